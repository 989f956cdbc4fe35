/*
 * Converts a subject (Assunto) to an AssuntoDTO through its builder, copying the flat flags and
 * texts directly. Nested parts go to other converters: document requirements to
 * AssuntoDocumentoDTOConverter, files to AssuntoArquivoDTOConverter, and the route to
 * RoteiroDTOConverter. The parent subject goes back through this same method. The reverse
 * direction only rebuilds an Assunto from the id and description.
 */
package br.com.ralronex.protocolo.converter;

import br.com.ralronex.adm.converter.DTOConverter;
import br.com.ralronex.protocolo.domain.Assunto;
import br.com.ralronex.protocolo.domain.AssuntoArquivo;
import br.com.ralronex.protocolo.domain.AssuntoDocumento;
import br.com.ralronex.protocolo.dto.AssuntoArquivoDTO;
import br.com.ralronex.protocolo.dto.AssuntoDTO;
import br.com.ralronex.protocolo.dto.AssuntoDocumentoDTO;

import java.util.ArrayList;
import java.util.List;

public class AssuntoDTOConverter implements DTOConverter<Assunto, AssuntoDTO> {

	@Override
	public Assunto from(final AssuntoDTO dto) {
		// Only id and description are read from the DTO, and its other fields are ignored. A null
		// dto throws NullPointerException here, since getId is called on it directly.
		var assunto = Assunto.of(dto.getId());
		assunto.setDescricao(dto.getDescricao());
		return assunto;
	}

	@Override
	public AssuntoDTO to(Assunto entity) {
		if (entity == null) {
			return null;
		}

		final var assuntoDTO = AssuntoDTO.builder();

		assuntoDTO.id(entity.getId());
		assuntoDTO.descricao(entity.getDescricao());
		assuntoDTO.possuiTaxas(entity.getPossuiTaxas());
		assuntoDTO.controlaTramitacao(entity.getControlaTramitacao());
		assuntoDTO.assuntoInterno(entity.getAssuntoInterno());
		assuntoDTO.ativo(entity.getAtivo());
		assuntoDTO.possuiParticipantesExtrasExterno(entity.getPossuiParticipantesExtrasExterno());
		assuntoDTO.mensagem(entity.getMensagem());
		assuntoDTO.complemento(entity.getComplemento());
		// A null list stays null in the DTO, and an empty list becomes an empty list.
		assuntoDTO.assuntoDocumento(assuntoDocumentoListToAssuntoDocumentoDTOList(entity.getAssuntoDocumento()));
		assuntoDTO.roteiro(new RoteiroDTOConverter().to(entity.getRoteiro()));
		assuntoDTO.prazoArquivamento(entity.getPrazoArquivamento());
		assuntoDTO.destinacaoFinal(entity.getDestinacaoFinal());
		assuntoDTO.obrigaDadosImovel(entity.getObrigaDadosImovel());
		assuntoDTO.ouvidoria(entity.getOuvidoria());
		assuntoDTO.termoAceite(entity.getTermoAceite());
		assuntoDTO.notaExplicativa(entity.getNotaExplicativa());
		assuntoDTO.termoResponsabilidade(entity.getTermoResponsabilidade());
		assuntoDTO.obrigaArquivosAssuntoInterno(entity.getObrigaArquivosAssuntoInterno());
		assuntoDTO.sigiloso(entity.getSigiloso());
		assuntoDTO.obrigaArquivosAssuntoExterno(entity.getObrigaArquivosAssuntoExterno());
		assuntoDTO.carregaRequerimentoExterno(entity.getCarregaRequerimentoExterno());
		assuntoDTO.exibeDadosImovel(entity.getExibeDadosImovel());
		assuntoDTO.requerimento(entity.getRequerimento());
		assuntoDTO.observacao(entity.getObservacao());
		assuntoDTO.arquivos(assuntoArquivoListToAssuntoArquivoDTOList(entity.getArquivos()));
		// Recursion walks up the parent chain. A subject with parent P and grandparent G yields a
		// DTO that nests P's DTO, which in turn nests G's. It ends when getAssuntoPai returns
		// null.
		assuntoDTO.assuntoPai(to(entity.getAssuntoPai()));
		assuntoDTO.obrigaEnderecoComplementar(entity.getObrigaEnderecoComplementar());
		assuntoDTO.denunciado(entity.getDenunciado());
		assuntoDTO.obrigaComplementoAssunto(entity.getObrigaComplementoAssunto());
		assuntoDTO.esic(entity.getEsic());

		return assuntoDTO.build();
	}

	/**
	 * Builds the DTO list element by element in source order, sized to the input, with one
	 * converter reused across the loop. Null elements become null entries, since the converter's
	 * to returns null for them.
	 */
	private List<AssuntoDocumentoDTO> assuntoDocumentoListToAssuntoDocumentoDTOList(List<AssuntoDocumento> list) {
		if (list == null) {
			return null;
		}

		AssuntoDocumentoDTOConverter assuntoDocumentoDTOConverter = new AssuntoDocumentoDTOConverter();

		List<AssuntoDocumentoDTO> list1 = new ArrayList<AssuntoDocumentoDTO>(list.size());
		for (AssuntoDocumento assuntoDocumento : list) {
			list1.add(assuntoDocumentoDTOConverter.to(assuntoDocumento));
		}

		return list1;
	}

	/**
	 * Same element-by-element mapping for the files, in source order, with a new converter per
	 * element. Null elements become null entries, because AssuntoArquivoDTOConverter.to returns
	 * null for them.
	 */
	private List<AssuntoArquivoDTO> assuntoArquivoListToAssuntoArquivoDTOList(List<AssuntoArquivo> list) {
		if (list == null) {
			return null;
		}

		List<AssuntoArquivoDTO> list1 = new ArrayList<AssuntoArquivoDTO>(list.size());
		for (AssuntoArquivo assuntoArquivo : list) {
			list1.add(new AssuntoArquivoDTOConverter().to(assuntoArquivo));
		}

		return list1;
	}

}
