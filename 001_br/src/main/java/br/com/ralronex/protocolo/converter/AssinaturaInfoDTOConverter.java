/*
 * Flattens a stored signature request into an AssinaturaInfoDTO for output. It copies the process
 * key fields, the type description and the creation and signature dates, then the requesting
 * user's id and name, the file's id and name with its storage URL, and the signature-position
 * flag. The requester fields on the DTO stay unset when the entity has no usuarioSolicitante.
 */
package br.com.ralronex.protocolo.converter;

import br.com.ralronex.adm.converter.DTOConverter;
import br.com.ralronex.protocolo.domain.ProcessoArquivoAssinatura;
import br.com.ralronex.protocolo.dto.AssinaturaInfoDTO;

import java.util.Objects;

import org.apache.commons.lang3.NotImplementedException;

public class AssinaturaInfoDTOConverter implements DTOConverter<ProcessoArquivoAssinatura, AssinaturaInfoDTO> {

	@Override
	public ProcessoArquivoAssinatura from(final AssinaturaInfoDTO dto) {
		throw new NotImplementedException("FROM with dto and entity not implemented.");
	}

	@Override
	public AssinaturaInfoDTO to(final ProcessoArquivoAssinatura entity) {
		// A null entity maps to null, so optional references can be passed straight through.
		if (Objects.isNull(entity)) {
			return null;
		}

		final var dto = new AssinaturaInfoDTO();

		dto.setEntidade(entity.getEntidade());
		dto.setTipo(entity.getTipoProcesso());
		dto.setNumero(entity.getNumeroProcesso());
		dto.setAno(entity.getAnoProcesso());
		dto.setTipoDescricao(entity.getTipoProcessoDescricao());
		dto.setDataCriacao(entity.getDataCriacao());
		dto.setDataAssinatura(entity.getDataAssinatura());

		// Unlike usuarioSolicitante below, usuario and arquivo are read without a null check, so
		// the entity must carry both or this throws NullPointerException.
		dto.setSolicitadoUsuario(entity.getUsuario().getId());
		dto.setSolicitadoNome(entity.getUsuario().getNome());

		dto.setArquivoId(entity.getArquivo().getIdArquivo());
		dto.setArquivoNome(entity.getArquivo().getNome());
		dto.setArquivoUrl(entity.getUrlS3());

		dto.setObrigaPosicionamentoAssinatura(entity.getObrigaPosicionamentoAssinatura());

		if (Objects.nonNull(entity.getUsuarioSolicitante())) {
			dto.setSolicitanteUsuario(entity.getUsuarioSolicitante().getId());
			dto.setSolicitanteNome(entity.getUsuarioSolicitante().getNome());
		}

		return dto;
	}
}
