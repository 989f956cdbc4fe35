/*
 * Builds the Processo for an ombudsman submission and checks it before returning it. The public
 * criar methods find the Entidade, from a parameter or from the id given, and fail if it is
 * missing; criarProcesso then completes the DTO with values configured for that entity. It then
 * maps the DTO to a Processo and fills the key, registering user, locations and confidentiality
 * flags. The validator runs last, and the Processo is returned without any save call in this
 * class.
 */
package br.com.ralronex.protocolo.strategy.impl.processo;

import br.com.ralronex.protocolo.domain.Entidade;
import br.com.ralronex.protocolo.domain.ParametroEnum;
import br.com.ralronex.protocolo.domain.Processo;
import br.com.ralronex.protocolo.domain.ProcessoPK;
import br.com.ralronex.protocolo.domain.ProtocoloMapper;
import br.com.ralronex.protocolo.dto.ProcessoDTO;
import br.com.ralronex.protocolo.exception.RegistroNaoEncontradoException;
import br.com.ralronex.protocolo.service.EntidadeService;
import br.com.ralronex.protocolo.service.ExercicioService;
import br.com.ralronex.protocolo.service.ParametroService;
import br.com.ralronex.protocolo.service.PessoaService;
import br.com.ralronex.protocolo.strategy.SalvaProcessoStrategy;
import br.com.ralronex.protocolo.validator.ProcessoOuvidoriaValidator;

import java.time.LocalDate;
import java.util.Objects;
import java.util.UUID;

import lombok.AllArgsConstructor;
import lombok.NoArgsConstructor;
import lombok.extern.slf4j.Slf4j;

@Slf4j
@NoArgsConstructor
@AllArgsConstructor
public class SalvaProcessoOuvidoriaStrategy implements SalvaProcessoStrategy {

	/**
	 * Written to usuarioRegistro only when the mapped Processo arrives without a registering user.
	 */
	private static final String USUARIO_DEFAULT_PROCESSO_EXTERNO = "USER_EXTERNO";

	/**
	 * Lombok builds the all-args constructor in field order, which the factory relies on: mapper,
	 * entidadeService, exercicioService, parametroService, pessoaService. Reordering these fields
	 * changes that constructor's signature.
	 */
	private ProtocoloMapper mapper;
	private EntidadeService entidadeService;
	private ExercicioService exercicioService;
	private ParametroService parametroService;
	private PessoaService pessoaService;

	@Override
	public Processo criar(ProcessoDTO processoDTO) {
		// The target entity comes from a parameter, not from the DTO, and is then resolved by the
		// two-argument overload.
		Long idEntidade = parametroService.getParamLongEntidadeProcessoOuvidoria();
		return criar(processoDTO, idEntidade);
	}

	@Override
	public Processo criar(ProcessoDTO processoDTO, Long idEntidade) {

		Entidade entidade = entidadeService.findOne(idEntidade);
		// A parameter value that matches no Entidade is logged and turned into
		// RegistroNaoEncontradoException, so criarProcesso never gets a null entity.
		if (Objects.isNull(entidade)) {
			log.error("O parâmetro referente a Entidade da ouvidoria está incorreto, pois, não encontrou nenhuma entidade com seu valor");
			throw new RegistroNaoEncontradoException("Entidade não localizada, configure corretamente o valor do parâmetro");
		}
		return criarProcesso(processoDTO, entidade);
	}

	private Processo criarProcesso(ProcessoDTO processoDto, Entidade entidade) {

		ProcessoOuvidoriaValidator validator = new ProcessoOuvidoriaValidator();

		// Type, origin, person, situation and entity are written into the DTO before
		// mapper.toProcesso runs, because the mapping reads them from the DTO.
		processoDto.setTipo(
				mapper.toTipoProcessoSimpleDTO(
						parametroService.getParamTipoProcessoOuvidoria(entidade)));

		processoDto.setTipoOrigemProtocolo(
				mapper.toTipoOrigemProtocoloDTO(
						parametroService.getParamTipoOrigemProtocoloOuvidoria(entidade)));

		// An anonymous submission gets the entity's configured anonymous person. Any other
		// submission has its person saved through PessoaService, and the returned value is used.
		if (processoDto.isOuvidoriaAnonima()) {
			processoDto.setPessoa(
					mapper.toPessoaDTO(
							parametroService.getParamPessoaAnonima(entidade)));
		} else {
			processoDto.setPessoa(
					pessoaService.savePessoaProcessoExterno(processoDto));
		}

		processoDto.setSituacao(
				mapper.toSituacaoDTO(
						parametroService.getParamSituacaoProcessoExterno(entidade)));

		processoDto.setEntidade(mapper.toEntidadeDTO(entidade));

		Processo processo = mapper.toProcesso(processoDto, new Processo());

		// The key combines entity, process type and the current calendar year from the system
		// clock, as a Long, with its third component left null.
		ProcessoPK pkProcesso = ProcessoPK.of(
				entidade,
				mapper.toTipoProcesso(processoDto.getTipo()),
				null,
				(long) LocalDate.now().getYear());

		processo.setId(pkProcesso);
		processo.setExterno(Boolean.FALSE);
		processo.setUuid(UUID.randomUUID().toString());

		if (processo.getUsuarioRegistro() == null) {
			processo.setUsuarioRegistro(USUARIO_DEFAULT_PROCESSO_EXTERNO);
		}

		processo.setLocalOrigem(
				parametroService.getParamLocalOrigemProcessoOuvidoria(entidade));

		// This runs after the mapping because the destination is looked up by the process's
		// assunto.
		processo.setLocalDestino(
				parametroService.getParamLocalDestinoProcessoOuvidoria(
						entidade, processo.getAssunto()));

		// Confidential if either the assunto or the process type is. Only when both are false does
		// the PADRAO_SIGILOSO_OUVIDORIA parameter for this entity and the current exercise decide.
		boolean isSigiloso = processo.getAssunto().getSigiloso() || processo.getId().getTipo().getSigiloso();
		if (Boolean.FALSE.equals(isSigiloso)) {
			isSigiloso = parametroService.getParamValueAsBoolean(
					ParametroEnum.PADRAO_SIGILOSO_OUVIDORIA.getCodigo(), entidade.getId(), Long.valueOf(exercicioService.getExercicioAtual()));
		}
		processo.setSigiloso(isSigiloso);

		processo.setTipoOuvidoria(processoDto.getTipoOuvidoria());

		processo.setBloqueioAnexoExterno(
				parametroService.getParamValueAsBoolean(
						ParametroEnum.BLOQUEIA_ANEXOS_CONSULTA_EXTERNA_SEM_LIBERACAO_USUARIO_INTERNO.getCodigo(),
						entidade.getId(), Long.valueOf(exercicioService.getExercicioAtual())));

		// The validator runs after every field is set, so it checks the finished Processo.
		validator.validar(processo);

		return processo;
	}
}
