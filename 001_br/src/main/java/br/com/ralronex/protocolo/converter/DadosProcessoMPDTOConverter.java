/*
 * Builds a DadosProcessoMPDTO from the MP data attached to a Processo. The class has only static
 * members and a private constructor, so it is called as DadosProcessoMPDTOConverter.to(processo)
 * and is not instantiated. The MP data is read through processo.getProcessoMp(), and when it is
 * absent the method returns null. Most fields are copied one to one. The distribution user becomes
 * a UsuarioPermissaoLocalDTO whose alteraTodosProc flag UsuarioUtils decides against the same
 * process.
 */
package br.com.ralronex.protocolo.converter;

import br.com.ralronex.protocolo.domain.Processo;
import br.com.ralronex.protocolo.domain.Usuario;
import br.com.ralronex.protocolo.dto.UsuarioPermissaoLocalDTO;
import br.com.ralronex.protocolo.dto.mp.DadosProcessoMPDTO;
import br.com.ralronex.protocolo.mp.domain.DadosProcessoMP;
import br.com.ralronex.protocolo.utils.UsuarioUtils;

import java.util.Objects;

public final class DadosProcessoMPDTOConverter {

	private DadosProcessoMPDTOConverter() { }

	public static DadosProcessoMPDTO to(final Processo processo) {
		// The method takes the process rather than the MP data because the process is also needed
		// to judge the distribution user's permissions. A null processo throws
		// NullPointerException here.
		final DadosProcessoMP entity = processo.getProcessoMp();
		
		if(Objects.isNull(entity)) {
			return null;
		}
		
		final DadosProcessoMPDTO dto = new DadosProcessoMPDTO();

		dto.setId(entity.getId());
		dto.setTitulo(entity.getTitulo());
		dto.setDescricao(entity.getDescricao());
		dto.setInteressado(entity.getInteressado());
		dto.setTipoDocumento(entity.getTipoDocumento());
		dto.setRequerente(entity.getRequerente());
		dto.setRequerido(entity.getRequerido());
		dto.setRequerenteSigiloso(entity.getRequerenteSigiloso());
		dto.setDataAutuacao(entity.getDataAutuacao());
		dto.setNumeroAutuacao(entity.getNumeroAutuacao());
		dto.setTipoRequerente(entity.getTipoRequerente());
		dto.setTipoRequerido(entity.getTipoRequerido());
		// The distribution user is the only field that is not copied as-is; it goes through the
		// helper below together with the process.
		dto.setDistribuicao(usuarioToUsuarioPermissaoLocalDTO(entity.getDistribuicao(), processo));
		dto.setProtocoloGeral(entity.getProtocoloGeral());
		dto.setNumeroProcedimentoOrigem(entity.getNumeroProcedimentoOrigem());
		dto.setComarca(entity.getComarca());
		dto.setPromotor(entity.getPromotor());
		dto.setPromotoria(entity.getPromotoria());
		dto.setDataRecomendacao(entity.getDataRecomendacao());
		dto.setDataCienciaRecomendacao(entity.getDataCienciaRecomendacao());
		dto.setDataCitacao(entity.getDataCitacao());
		dto.setDataAlegacoesFinais(entity.getDataAlegacoesFinais());
		dto.setResolucaoRestauradora(entity.getResolucaoRestauradora());
		dto.setConclusaoPAD(entity.getConclusaoPAD());
		dto.setSancaoDisciplinar(entity.getSancaoDisciplinar());
		dto.setComissao(entity.getComissao());
		dto.setDataRecurso(entity.getDataRecurso());
		dto.setRecursoCG(entity.getRecursoCG());
		dto.setDataPublicacao(entity.getDataPublicacao());
		dto.setNumeroProcedimento(entity.getNumeroProcedimento());
		dto.setDataInstauracao(entity.getDataInstauracao());
		dto.setDataInterrogatorio(entity.getDataInterrogatorio());
		dto.setNome(entity.getNome());
		dto.setOrigem(entity.getOrigem());
		dto.setDiligencias(entity.getDiligencias());
		dto.setResolucaoInstauradora(entity.getResolucaoInstauradora());
		dto.setDataVista(entity.getDataVista());
		dto.setTipoProcedimento(entity.getTipoProcedimento());
		dto.setDataOitiva(entity.getDataOitiva());
		dto.setPrazoPrescricional(entity.getPrazoPrescricional());
		dto.setRecursoProcessado(entity.getRecursoProcessado());
		dto.setPrazoConclusao(entity.getPrazoConclusao());
		dto.setPrivado(entity.getPrivado());
		dto.setDispositivoLegal(entity.getDispositivoLegal());
		dto.setTad(entity.getTad());
		dto.setDataAcordo(entity.getDataAcordo());
		dto.setPrazo(entity.getPrazo());

		return dto;
	}

	/**
	 * Turns a user into a permission view: name, login (the user id), active flag, and whether the
	 * user may change every process, as decided by UsuarioUtils.isAlteraTodosProc for this
	 * process. A null user yields null, which leaves the DTO without a distribution entry.
	 */
	private static UsuarioPermissaoLocalDTO usuarioToUsuarioPermissaoLocalDTO(final Usuario usuario, final Processo processo) {
		if ( usuario == null ) {
			return null;
		}
		UsuarioPermissaoLocalDTO.UsuarioPermissaoLocalDTOBuilder usuarioPermissaoLocalDTO = UsuarioPermissaoLocalDTO.builder();
		usuarioPermissaoLocalDTO.nomeUsuario( usuario.getNome() );
		usuarioPermissaoLocalDTO.loginUsuario( usuario.getId() );
		usuarioPermissaoLocalDTO.ativo( usuario.getAtivo() );
		usuarioPermissaoLocalDTO.alteraTodosProc(UsuarioUtils.isAlteraTodosProc(usuario, processo ) );
		return usuarioPermissaoLocalDTO.build();
	}
}
