package br.com.ralronex.protocolo.domain;

import br.com.ralronex.protocolo.dto.CoordenadoriaDTO;
import br.com.ralronex.protocolo.dto.EntidadeDTO;
import br.com.ralronex.protocolo.dto.EscolaridadeDTO;
import br.com.ralronex.protocolo.dto.GerenciaDTO;
import br.com.ralronex.protocolo.dto.GrauSigiloDTO;
import br.com.ralronex.protocolo.dto.ModuloDTO;
import br.com.ralronex.protocolo.dto.ParametroDTO;
import br.com.ralronex.protocolo.dto.ParametroGrupoDTO;
import br.com.ralronex.protocolo.dto.ProcessoInteressadoDTO;
import br.com.ralronex.protocolo.dto.ProcessoPKDTO;
import br.com.ralronex.protocolo.dto.RoteiroDTO;
import br.com.ralronex.protocolo.dto.RoteiroLocalDTO;
import br.com.ralronex.protocolo.dto.SecretariaDTO;
import br.com.ralronex.protocolo.dto.TipoParticipanteDTO;
import br.com.ralronex.protocolo.dto.UnidadeOrcamentariaDTO;
import br.com.ralronex.protocolo.dto.UsuarioResponsavelDTO;
import br.com.ralronex.protocolo.enums.ParametroSistemaEnum;
import br.com.ralronex.protocolo.enums.TipoGrauSigiloEnum;

import org.springframework.beans.factory.annotation.Qualifier;
import org.springframework.stereotype.Component;

/**
 * Mapper between domain entities and DTOs, registered under the qualifier "delegate" so injection
 * points naming that qualifier get this bean. Every method returns null when its source argument
 * is null.
 */
@Component
@Qualifier("delegate")
public class ProtocoloMapperImpl_ implements ProtocoloMapper {

	/**
	 * Returns null only when both arguments are null. Otherwise a key is built even if one part is
	 * missing, and the entity is handed to toEntidade even when entidadeDTO is null.
	 */
	@Override
	public DiretoriaPK toDiretoriaPK(Long diretoria, EntidadeDTO entidadeDTO) {
		if (diretoria == null && entidadeDTO == null) {
			return null;
		}
		DiretoriaPK diretoriaPK = new DiretoriaPK();
		if (diretoria != null) {
			diretoriaPK.setId(diretoria);
		}
		diretoriaPK.setEntidade(toEntidade(entidadeDTO));
		return diretoriaPK;
	}

	@Override
	public Gerencia toGerencia(GerenciaDTO gerenciaDTO) {
		if (gerenciaDTO == null) {
			return null;
		}
		Gerencia gerencia = new Gerencia();
		gerencia.setDescricao(gerenciaDTO.getDescricao());
		gerencia.setId(toGerenciaPK(gerenciaDTO.getId(), gerenciaDTO.getEntidade()));
		return gerencia;
	}

	@Override
	public GerenciaDTO toGerenciaDTO(Gerencia gerencia) {
		if (gerencia == null) {
			return null;
		}
		GerenciaDTO gerenciaDTOBuilder = new GerenciaDTO();
		gerenciaDTOBuilder.setEntidade(toEntidadeDTO(gerenciaIdEntidade(gerencia)));
		gerenciaDTOBuilder.setId(gerenciaIdId(gerencia));
		gerenciaDTOBuilder.setDescricao(gerencia.getDescricao());
		return gerenciaDTOBuilder;
	}

	@Override
	public GerenciaPK toGerenciaPK(Long id, EntidadeDTO entidadeDTO) {
		if (id == null && entidadeDTO == null) {
			return null;
		}
		GerenciaPK gerenciaPK = new GerenciaPK();
		if (id != null) {
			gerenciaPK.setId(id);
		}
		gerenciaPK.setEntidade(toEntidade(entidadeDTO));
		return gerenciaPK;
	}

	@Override
	public Coordenadoria toCoordenadoria(CoordenadoriaDTO coordenadoriaDTO) {
		if (coordenadoriaDTO == null) {
			return null;
		}
		Coordenadoria coordenadoria = new Coordenadoria();
		coordenadoria.setDescricao(coordenadoriaDTO.getDescricao());
		coordenadoria.setId(toCoordenadoriaPK(coordenadoriaDTO.getId(), coordenadoriaDTO.getEntidade()));
		return coordenadoria;
	}

	@Override
	public CoordenadoriaDTO toCoordenadoriaDTO(Coordenadoria coordenadoria) {
		if (coordenadoria == null) {
			return null;
		}
		CoordenadoriaDTO coordenadoriaDTOBuilder = new CoordenadoriaDTO();
		coordenadoriaDTOBuilder.setEntidade(toEntidadeDTO(coordenadoriaIdEntidade(coordenadoria)));
		coordenadoriaDTOBuilder.setId(coordenadoriaIdId(coordenadoria));
		coordenadoriaDTOBuilder.setDescricao(coordenadoria.getDescricao());
		return coordenadoriaDTOBuilder;
	}

	@Override
	public CoordenadoriaPK toCoordenadoriaPK(Long coordenadoria, EntidadeDTO entidadeDTO) {
		if (coordenadoria == null && entidadeDTO == null) {
			return null;
		}
		CoordenadoriaPK coordenadoriaPK = new CoordenadoriaPK();
		if (coordenadoria != null) {
			coordenadoriaPK.setId(coordenadoria);
		}
		// The entity is set only when the DTO is present, so a missing entity leaves the key's
		// default in place.
		if (entidadeDTO != null) {
			coordenadoriaPK.setEntidade(toEntidade(entidadeDTO));
		}
		return coordenadoriaPK;
	}

	@Override
	public ParametroDTO toParametroDTO(Parametro parametro) {
		if (parametro == null) {
			return null;
		}
		ParametroDTO parametroDTOBuilder = new ParametroDTO();
		parametroDTOBuilder.setEntidade(toEntidadeDTO(parametroIdEntidade(parametro)));
		parametroDTOBuilder.setId(parametroIdId(parametro));
		parametroDTOBuilder.setExercicio(parametroIdExercicio(parametro));
		parametroDTOBuilder.setModulo(toModuloDTO(parametroIdModulo(parametro)));
		parametroDTOBuilder.setDescricao(parametro.getDescricao());
		parametroDTOBuilder.setTipo(parametro.getTipo());
		parametroDTOBuilder.setObservacao(parametro.getObservacao());
		parametroDTOBuilder.setValor(parametro.getValor());
		parametroDTOBuilder.setGrupo(toParametroGrupo(parametro.getGrupo()));
		// sistema is written as the enum constant's name, which toParametro reads back with
		// Enum.valueOf. A null leaves the DTO field unset.
		if (parametro.getSistema() != null) {
			parametroDTOBuilder.setSistema(parametro.getSistema().name());
		}
		parametroDTOBuilder.setValorPadrao(parametro.getValorPadrao());
		parametroDTOBuilder.setArquivo(parametro.getArquivo());
		return parametroDTOBuilder;
	}

	@Override
	public DiretoriaPK toDiretoriaPK(EntidadeDTO entidade, Long id) {
		if (entidade == null && id == null) {
			return null;
		}
		DiretoriaPK diretoriaPK = new DiretoriaPK();
		if (entidade != null) {
			diretoriaPK.setEntidade(toEntidade(entidade));
			diretoriaPK.setId(entidade.getId());
		}
		return diretoriaPK;
	}

	/**
	 * Updates target in place and returns it, so target must be non-null whenever secretariaDTO
	 * is. For a null DTO, target is left untouched and null is returned.
	 */
	@Override
	public Secretaria toSecretaria(SecretariaDTO secretariaDTO, Secretaria target) {
		if (secretariaDTO == null) {
			return null;
		}

		target.setDescricao(secretariaDTO.getDescricao());
		// An existing responsible Pessoa is reused so toPessoa fills that instance instead of
		// replacing it. A null responsible in the DTO clears it on the entity.
		if (secretariaDTO.getResponsavel() != null) {
			if (target.getResponsavel() == null) {
				target.setResponsavel(new Pessoa());
			}
			toPessoa(secretariaDTO.getResponsavel(), target.getResponsavel());
		} else {
			target.setResponsavel(null);
		}
		target.setEmail(secretariaDTO.getEmail());
		target.setSenhaEmail(secretariaDTO.getSenhaEmail());
		// The key is rebuilt from the DTO's entity and id on every call and replaces any key
		// target already had.
		target.setId(toSecretariaPK(secretariaDTO.getEntidade(), secretariaDTO.getId()));
		return target;
	}

	@Override
	public SecretariaDTO toSecretariaDTO(Secretaria secretaria) {
		if (secretaria == null) {
			return null;
		}
		SecretariaDTO secretariaDTOBuilder = new SecretariaDTO();
		secretariaDTOBuilder.setEntidade(toEntidadeDTO(secretariaIdEntidade(secretaria)));
		secretariaDTOBuilder.setId(secretariaIdId(secretaria));
		secretariaDTOBuilder.setDescricao(secretaria.getDescricao());
		secretariaDTOBuilder.setResponsavel(toPessoaDTO(secretaria.getResponsavel()));
		secretariaDTOBuilder.setEmail(secretaria.getEmail());
		secretariaDTOBuilder.setSenhaEmail(secretaria.getSenhaEmail());
		return secretariaDTOBuilder;
	}

	@Override
	public SecretariaPK toSecretariaPK(EntidadeDTO entidade, Long id) {
		if (entidade == null && id == null) {
			return null;
		}
		SecretariaPK secretariaPK = new SecretariaPK();
		if (entidade != null) {
			secretariaPK.setEntidade(toEntidade(entidade));
		}
		if (id != null) {
			secretariaPK.setId(id);
		}
		return secretariaPK;
	}

	/**
	 * Returns null only when all four parts are null. Any other null part is simply left unset, so
	 * entidade and id with null modulo and exercicio give a partial key.
	 */
	@Override
	public ParametroPK toParametroPK(EntidadeDTO entidade, ModuloDTO modulo, Long exercicio, Long id) {
		if (entidade == null && modulo == null && exercicio == null && id == null) {
			return null;
		}
		ParametroPK parametroPK = new ParametroPK();
		if (entidade != null) {
			parametroPK.setEntidade(toEntidade(entidade));
		}
		if (modulo != null) {
			parametroPK.setModulo(toModulo(modulo));
		}
		if (exercicio != null) {
			parametroPK.setExercicio(exercicio);
		}
		if (id != null) {
			parametroPK.setId(id);
		}
		return parametroPK;
	}

	@Override
	public Parametro toParametro(ParametroDTO parametro) {
		if (parametro == null) {
			return null;
		}
		Parametro parametro1 = new Parametro();
		// exercicio is stored on the entity and again inside the key built below.
		parametro1.setExercicio(parametro.getExercicio());
		parametro1.setDescricao(parametro.getDescricao());
		parametro1.setTipo(parametro.getTipo());
		parametro1.setObservacao(parametro.getObservacao());
		parametro1.setValor(parametro.getValor());
		parametro1.setGrupo(toParametroGrupo(parametro.getGrupo()));
		// Enum.valueOf needs the exact, case-sensitive constant name, the form toParametroDTO
		// writes with name(). Any other text throws IllegalArgumentException.
		if (parametro.getSistema() != null) {
			parametro1.setSistema(Enum.valueOf(ParametroSistemaEnum.class, parametro.getSistema()));
		}
		parametro1.setId(toParametroPK(parametro.getEntidade(), parametro.getModulo(), parametro.getExercicio(), parametro.getId()));
		return parametro1;
	}

	/**
	 * Fills the given instance in place, so usuarioResponsavel must be non-null whenever the DTO
	 * is.
	 */
	@Override
	public UsuarioResponsavel toUsuarioResponsavel(UsuarioResponsavelDTO usuarioResponsavelDTO, UsuarioResponsavel usuarioResponsavel) {
		if (usuarioResponsavelDTO == null) {
			return null;
		}
		usuarioResponsavel.setId(usuarioResponsavelDTO.getId());
		usuarioResponsavel.setNome(usuarioResponsavelDTO.getNome());
		return usuarioResponsavel;
	}

	@Override
	public UsuarioResponsavelDTO toUsuarioResponsavelDTO(UsuarioResponsavel usuarioResponsavel) {
		if (usuarioResponsavel == null) {
			return null;
		}
		UsuarioResponsavelDTO usuarioResponsavelDTOBuilder = new UsuarioResponsavelDTO();
		usuarioResponsavelDTOBuilder.setId(usuarioResponsavel.getId_2());
		usuarioResponsavelDTOBuilder.setNome(usuarioResponsavel.getNome());
		return usuarioResponsavelDTOBuilder;
	}

	@Override
	public UnidadeOrcamentariaDTO toUnidadeOrcamentariaDTO(UnidadeOrcamentaria unidadeOrcamentaria) {
		if (unidadeOrcamentaria == null) {
			return null;
		}
		UnidadeOrcamentariaDTO unidadeOrcamentariaDTOBuilder = new UnidadeOrcamentariaDTO();
		unidadeOrcamentariaDTOBuilder.setCodigo(unidadeOrcamentariaIdCodigo(unidadeOrcamentaria));
		unidadeOrcamentariaDTOBuilder.setOrgao(toUnidadeDTO(unidadeOrcamentariaIdOrgao(unidadeOrcamentaria)));
		unidadeOrcamentariaDTOBuilder.setDescricao(unidadeOrcamentaria.getDescricao());
		// getId_2() must be non-null here, since getKey() is called on it directly.
		unidadeOrcamentariaDTOBuilder.setId(unidadeOrcamentaria.getId_2().getKey());
		return unidadeOrcamentariaDTOBuilder;
	}

	@Override
	public UnidadeOrcamentariaPK toUnidadeOrcamentariaPK(UnidadeOrcamentariaDTO unidadeOrcamentariaDTO) {

		if (unidadeOrcamentariaDTO == null) {
			return null;
		}

		UnidadeOrcamentariaPK unidadeOrcamentariaPK = new UnidadeOrcamentariaPK();
		unidadeOrcamentariaPK.setCodigo(unidadeOrcamentariaDTO.getCodigo());
		unidadeOrcamentariaPK.setOrgao(toUnidade(unidadeOrcamentariaDTO.getOrgao()));
		return unidadeOrcamentariaPK;
	}

	@Override
	public UnidadeOrcamentaria toUnidadeOrcamentaria(UnidadeOrcamentariaDTO unidadeOrcamentariaDTO) {
		if (unidadeOrcamentariaDTO == null) {
			return null;
		}

		UnidadeOrcamentaria unidadeOrcamentaria = new UnidadeOrcamentaria();
		unidadeOrcamentaria.setDescricao(unidadeOrcamentariaDTO.getDescricao());
		// The DTO's id is not copied. The entity's key comes only from codigo and orgao.
		unidadeOrcamentaria.setId(toUnidadeOrcamentariaPK(unidadeOrcamentariaDTO));
		return unidadeOrcamentaria;

	}

	/**
	 * Recurses up the parent chain, with the DTO's grupo becoming the entity's grupoPai. A chain
	 * of three levels makes four calls, the last one returning null. A cycle in the chain would
	 * recurse until the stack overflows.
	 */
	@Override
	public ParametroGrupo toParametroGrupo(ParametroGrupoDTO parametroGrupo) {
		if (parametroGrupo == null) {
			return null;
		}
		ParametroGrupo parametroGrupo1 = new ParametroGrupo();
		parametroGrupo1.setGrupoPai(toParametroGrupo(parametroGrupo.getGrupo()));
		parametroGrupo1.setId(parametroGrupo.getId());
		parametroGrupo1.setDescricao(parametroGrupo.getDescricao());
		return parametroGrupo1;
	}

	/**
	 * Inverse overload, chosen by argument type. It maps grupoPai back to the DTO's grupo using
	 * the same recursion and the same cycle limit.
	 */
	@Override
	public ParametroGrupoDTO toParametroGrupo(ParametroGrupo parametroGrupo) {
		if (parametroGrupo == null) {
			return null;
		}
		ParametroGrupoDTO parametroGrupoDTOBuilder = new ParametroGrupoDTO();
		parametroGrupoDTOBuilder.setGrupo(toParametroGrupo(parametroGrupo.getGrupoPai()));
		parametroGrupoDTOBuilder.setId(parametroGrupo.getId_2());
		parametroGrupoDTOBuilder.setDescricao(parametroGrupo.getDescricao());
		return parametroGrupoDTOBuilder;
	}

	@Override
	public Roteiro toRoteiro(RoteiroDTO roteiroDTO) {
		if (roteiroDTO == null) {
			return null;
		}
		// The roteiroLocal list is not mapped in this direction, even though toRoteiroDTO maps it.
		// The entity keeps whatever list a new Roteiro starts with.
		Roteiro roteiro = new Roteiro();
		roteiro.setDescricao(roteiroDTO.getDescricao());
		roteiro.setId(roteiroDTO.getId());
		roteiro.setEntidade(toEntidade(roteiroDTO.getEntidade()));
		roteiro.setAtivo(roteiroDTO.getAtivo());
		return roteiro;
	}

	@Override
	public RoteiroDTO toRoteiroDTO(Roteiro roteiro) {
		if (roteiro == null) {
			return null;
		}
		RoteiroDTO roteiroDTO = new RoteiroDTO();
		roteiroDTO.setId(roteiro.getId_2());
		roteiroDTO.setEntidade(toEntidadeDTO(roteiro.getEntidade()));
		roteiroDTO.setDescricao(roteiro.getDescricao());
		roteiroDTO.setRoteiroLocal(roteiroLocalListToRoteiroLocalDTOList(roteiro.getRoteiroLocal()));
		roteiroDTO.setAtivo(roteiro.getAtivo());
		return roteiroDTO;
	}

	@Override
	public RoteiroLocal toRoteiroLocal(RoteiroLocalDTO roteiroLocalDTO) {
		if (roteiroLocalDTO == null) {
			return null;
		}
		RoteiroLocal roteiroLocal = new RoteiroLocal();
		roteiroLocal.setQuantidadeDias(roteiroLocalDTO.getQuantidadeDias());
		roteiroLocal.setEntidade(toEntidade(roteiroLocalDTO.getEntidade()));
		roteiroLocal.setLocal(toLocal(roteiroLocalDTO.getLocal()));
		roteiroLocal.setSequencia(roteiroLocalDTO.getSequencia());
		roteiroLocal.setId(roteiroLocalDTO.getId());
		roteiroLocal.setPermiteArquivamento(roteiroLocalDTO.getPermiteArquivamento());
		return roteiroLocal;
	}

	@Override
	public RoteiroLocalDTO toRoteiroLocalDTO(RoteiroLocal roteiroLocal) {
		if (roteiroLocal == null) {
			return null;
		}
		RoteiroLocalDTO roteiroLocalDTO = new RoteiroLocalDTO();
		roteiroLocalDTO.setId(roteiroLocal.getId_2());
		roteiroLocalDTO.setLocal(toLocalDTO(roteiroLocal.getLocal()));
		roteiroLocalDTO.setEntidade(toEntidadeDTO(roteiroLocal.getEntidade()));
		roteiroLocalDTO.setQuantidadeDias(roteiroLocal.getQuantidadeDias());
		roteiroLocalDTO.setSequencia(roteiroLocal.getSequencia());
		roteiroLocalDTO.setPermiteArquivamento(roteiroLocal.getPermiteArquivamento());
		return roteiroLocalDTO;
	}

	@Override
	public ProcessoPKDTO toProcessoPKDTO(ProcessoPK processoPK) {
		if (processoPK == null) {
			return null;
		}
		// ProcessoPKDTO is filled through its builder. The other DTOs in this class are filled via
		// setters.
		ProcessoPKDTO.ProcessoPKDTOBuilder processoPKDTOBuilder = ProcessoPKDTO.builder();
		processoPKDTOBuilder.entidade(toEntidadeDTO(processoPK.getEntidade()));
		processoPKDTOBuilder.tipo(toTipoProcessoSimpleDTO(processoPK.getTipo()));
		processoPKDTOBuilder.ano(processoPK.getAno());
		processoPKDTOBuilder.numero(processoPK.getNumero());
		return processoPKDTOBuilder.build();
	}

	@Override
	public GrauSigilo toGrauSigilo(GrauSigiloDTO grauSigiloDTO) {
		if (grauSigiloDTO == null) {
			return null;
		}
		GrauSigilo grauSigilo = new GrauSigilo();
		// Same rule as for sistema: the text must match a TipoGrauSigiloEnum constant name
		// exactly, or Enum.valueOf throws IllegalArgumentException.
		if (grauSigiloDTO.getTipo() != null) {
			grauSigilo.setTipo(Enum.valueOf(TipoGrauSigiloEnum.class, grauSigiloDTO.getTipo()));
		}
		grauSigilo.setId(grauSigiloDTO.getId());
		grauSigilo.setDescricao(grauSigiloDTO.getDescricao());
		grauSigilo.setFundamentoLegal(grauSigiloDTO.getFundamentoLegal());
		return grauSigilo;
	}

	@Override
	public GrauSigiloDTO toGrauSigiloDTO(GrauSigilo grauSigilo) {
		if (grauSigilo == null) {
			return null;
		}
		GrauSigiloDTO grauSigiloDTOBuilder = new GrauSigiloDTO();
		if (grauSigilo.getTipo() != null) {
			grauSigiloDTOBuilder.setTipo(grauSigilo.getTipo().name());
		}
		grauSigiloDTOBuilder.setId(grauSigilo.getId_2());
		grauSigiloDTOBuilder.setDescricao(grauSigilo.getDescricao());
		grauSigiloDTOBuilder.setFundamentoLegal(grauSigilo.getFundamentoLegal());
		return grauSigiloDTOBuilder;
	}

	@Override
	public EscolaridadeDTO toEscolaridadeDTO(Escolaridade escolaridade) {
		if (escolaridade == null) {
			return null;
		}
		EscolaridadeDTO escolaridadeDTOBuilder = new EscolaridadeDTO();
		escolaridadeDTOBuilder.setId(escolaridade.getId_2());
		escolaridadeDTOBuilder.setDescricao(escolaridade.getDescricao());
		return escolaridadeDTOBuilder;
	}

	@Override
	public Escolaridade toEscolaridade(EscolaridadeDTO escolaridadeDTO) {
		if (escolaridadeDTO == null) {
			return null;
		}
		Escolaridade escolaridade = new Escolaridade();
		escolaridade.setId(escolaridadeDTO.getId());
		escolaridade.setDescricao(escolaridadeDTO.getDescricao());
		return escolaridade;
	}

	@Override
	public ProcessoInteressadoDTO toProcessoInteressadoDTO(ProcessoInteressado processoInteressado) {
		if (processoInteressado == null) {
			return null;
		}
		ProcessoInteressadoDTO processoInteressadoDTOBuilder = new ProcessoInteressadoDTO();
		processoInteressadoDTOBuilder.setCodigo(processoInteressadoIdCodigo(processoInteressado));
		processoInteressadoDTOBuilder.setPessoa(toPessoaDTO(processoInteressado.getPessoa()));
		// tipoInteresse is sent as the enum constant's name. A null leaves the DTO field unset.
		if (processoInteressado.getTipoInteresse() != null) {
			processoInteressadoDTOBuilder.setTipoInteresse(processoInteressado.getTipoInteresse().name());
		}
		processoInteressadoDTOBuilder.setTipoParticipante(toTipoParticipanteDTO(processoInteressado.getTipoParticipante()));
		processoInteressadoDTOBuilder.setLocalTrabalho(processoInteressado.getLocalTrabalho());
		return processoInteressadoDTOBuilder;
	}

	/**
	 * Only codigo goes into the key.
	 */
	@Override
	public ProcessoInteressadoPK toProcessoInteressadoPK(ProcessoInteressadoDTO processoInteressadoDTO) {
		if (processoInteressadoDTO == null) {
			return null;
		}
		ProcessoInteressadoPK processoInteressadoPK = new ProcessoInteressadoPK();
		processoInteressadoPK.setCodigo(processoInteressadoDTO.getCodigo());
		return processoInteressadoPK;
	}

	/**
	 * Updates only tipoParticipante and localTrabalho on the given entity. Pessoa, tipoInteresse
	 * and the key keep their current values. The entity must be non-null whenever the DTO is.
	 */
	@Override
	public ProcessoInteressado toProcessoInteressado(ProcessoInteressadoDTO processoInteressadoDTO, ProcessoInteressado processoInteressado) {
		if (processoInteressadoDTO == null) {
			return null;
		}
		processoInteressado.setTipoParticipante(toTipoParticipante(processoInteressadoDTO.getTipoParticipante()));
		processoInteressado.setLocalTrabalho(processoInteressadoDTO.getLocalTrabalho());
		return processoInteressado;
	}

	@Override
	public TipoParticipante toTipoParticipante(TipoParticipanteDTO dto) {
		if (dto == null) {
			return null;
		}
		TipoParticipante tipoParticipante = new TipoParticipante();
		tipoParticipante.setId(dto.getId());
		tipoParticipante.setDescricao(dto.getDescricao());
		return tipoParticipante;
	}

	@Override
	public TipoParticipanteDTO toTipoParticipanteDTO(TipoParticipante tipoParticipante) {
		if (tipoParticipante == null) {
			return null;
		}
		TipoParticipanteDTO tipoParticipanteDTO = new TipoParticipanteDTO();
		tipoParticipanteDTO.setId(tipoParticipante.getId_2());
		tipoParticipanteDTO.setDescricao(tipoParticipante.getDescricao());
		return tipoParticipanteDTO;
	}

}
