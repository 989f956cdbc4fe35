/*
 * Converts a Local into a LocalDTO through the DTO's builder, reading id and Entidade from the
 * composite LocalPK. Each related object (diretoria, gerencia, coordenadoria, responsible user and
 * budget unit) is handed to its own converter, with a new instance created per call. The parent
 * Local is converted by this same method, so the whole chain of ancestors ends up nested in the
 * result. Only the entity-to-DTO direction is implemented.
 */
package br.com.ralronex.protocolo.converter;

import br.com.ralronex.adm.converter.DTOConverter;
import br.com.ralronex.protocolo.domain.Entidade;
import br.com.ralronex.protocolo.domain.Local;
import br.com.ralronex.protocolo.domain.LocalPK;
import br.com.ralronex.protocolo.dto.LocalDTO;

import org.apache.commons.lang3.NotImplementedException;

public class LocalDTOConverter implements DTOConverter<Local, LocalDTO> {

	@Override
	public Local from(LocalDTO dto) {
		throw new NotImplementedException("FROM with dto and entity not implemented.");
	}

	@Override
	public LocalDTO to(Local entity) {
		if ( entity == null ) {
			return null;
		}

		LocalDTO.LocalDTOBuilder localDTO = LocalDTO.builder();

		localDTO.entidade( new EntidadeDTOConverter().to( localIdEntidade( entity ) ) );
		localDTO.id( localIdId( entity ) );
		localDTO.descricao( entity.getDescricao() );
		localDTO.ativo( entity.getAtivo() );
		localDTO.sigla( entity.getSigla() );
		localDTO.telefone( entity.getTelefone() );
		localDTO.diretoria( new DiretoriaDTOConverter().to( entity.getDiretoria() ) );
		localDTO.gerencia( new GerenciaDTOConverter().to( entity.getGerencia() ) );
		localDTO.coordenadoria( new CoordenadoriaDTOConverter().to( entity.getCoordenadoria() ) );
		localDTO.responsavel( new UsuarioResponsavelDTOConverter().to( entity.getResponsavel() ) );
		localDTO.unidadeOrcamentaria( new UnidadeOrcamentariaDTOConverter().to( entity.getUnidadeOrcamentaria() ) );
		localDTO.email( entity.getEmail() );
		// Recurses up the parent chain and stops at the first Local whose getLocalPai returns
		// null, since to returns null for a null entity. A Local with a parent and a grandparent
		// yields three nested LocalDTOs.
		localDTO.localPai( this.to( entity.getLocalPai() ) );
		localDTO.quantidadeFilhos( entity.getQuantidadeFilhos() );
		localDTO.roteiroAtivo( entity.getRoteiroAtivo() );

		return localDTO.build();
	}

	/**
	 * Null-safe path to the Entidade inside LocalPK, returning null at the first missing step.
	 */
	private Entidade localIdEntidade(Local local) {
		if ( local == null ) {
			return null;
		}
		LocalPK id = local.getId();
		if ( id == null ) {
			return null;
		}
		Entidade entidade = id.getEntidade();
		if ( entidade == null ) {
			return null;
		}
		return entidade;
	}

	private Long localIdId(Local local) {
		if ( local == null ) {
			return null;
		}
		LocalPK id = local.getId();
		if ( id == null ) {
			return null;
		}
		Long id1 = id.getId();
		if ( id1 == null ) {
			return null;
		}
		return id1;
	}
}
