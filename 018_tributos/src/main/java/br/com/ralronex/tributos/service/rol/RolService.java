/*
 * Generates a debt roll in the background: it saves the Rol header, writes its id and the ignore
 * list into the dto, opens a task execution and sends a STARTED notification. It then works
 * through each exercício the repository returns, inserting debts and then, only when debts were
 * inserted, installments and taxes. Taxes are either inserted by the repository directly or first
 * run through the surcharge calculation and inserted from one concatenated string of values. A
 * zero total raises a validation error. Every exception inside the generation step ends the task
 * as FAILED, with a second notification that reuses the first notification's id.
 */
package br.com.ralronex.tributos.service.rol;

import br.com.ralronex.core.enumerable.common.ModuloEnum;
import br.com.ralronex.core.exception.EloValidationException;
import br.com.ralronex.core.service.support.CrudService;
import br.com.ralronex.lib.painel.dto.NotificationStatus;
import br.com.ralronex.tributos.domain.FormaPagamento;
import br.com.ralronex.tributos.domain.ParametroGeralEnum;
import br.com.ralronex.tributos.domain.rol.Rol;
import br.com.ralronex.tributos.domain.tarefaassincrona.TarefaAssincrona;
import br.com.ralronex.tributos.domain.tarefaassincrona.TarefaAssincronaExecucao;
import br.com.ralronex.tributos.dto.ListasNecessariasCalculaAcrescimoDTO;
import br.com.ralronex.tributos.dto.UserSecurityDTO;
import br.com.ralronex.tributos.dto.acrescimo.AcrescimoDTO;
import br.com.ralronex.tributos.dto.rol.GeraRolDTO;
import br.com.ralronex.tributos.dto.rol.RolDebitoParcelaTributoDTO;
import br.com.ralronex.tributos.repository.rol.GeraRolRepository;
import br.com.ralronex.tributos.repository.rol.RolRepository;
import br.com.ralronex.tributos.service.FormaPagamentoService;
import br.com.ralronex.tributos.service.NotificacaoService;
import br.com.ralronex.tributos.service.ParametroGeralService;
import br.com.ralronex.tributos.service.TarefaAssincronaService;
import br.com.ralronex.tributos.service.acrescimo.calculo.CalculoAcrescimoService;

import java.time.LocalDate;
import java.util.Arrays;
import java.util.Collections;
import java.util.List;
import java.util.Map;
import java.util.Optional;
import java.util.UUID;
import java.util.stream.Collectors;

import lombok.RequiredArgsConstructor;
import lombok.extern.slf4j.Slf4j;

import org.apache.commons.lang3.StringUtils;
import org.springframework.scheduling.annotation.Async;
import org.springframework.stereotype.Service;
import org.springframework.transaction.annotation.Transactional;

@Slf4j
@Service
@RequiredArgsConstructor
public class RolService extends CrudService<Rol, Long> {

	private final ParametroGeralService parametroGeralService;
	private final CalculoAcrescimoService calculoAcrescimoService;
	private final FormaPagamentoService formaPagamentoService;
	private final TarefaAssincronaService tarefaAssincronaService;
	private final NotificacaoService notificacaoService;
	private final RolRepository rolRepository;
	private final GeraRolRepository geraRolRepository;

	/**
	 * Only STARTED, COMPLETED and FAILED have messages; Map.get returns null for any other status
	 * passed to notificaCliente.
	 */
	private static final Map<NotificationStatus, String> messagesNotificacao = Map.of(
			NotificationStatus.STARTED, "Iniciado geração do rol de dívidas",
			NotificationStatus.COMPLETED, "Concluído geração do rol de dívidas",
			NotificationStatus.FAILED, "Geração do rol de dívidas falhou");

	@Async
	@Transactional
	public void gerarRolAsync(GeraRolDTO dto, UserSecurityDTO user) {
		log.debug("Criando e persistindo estado inicial do rol de dívidas, no caso o rol sem os seus débitos. "
				+ "Utilizado os seguintes dados como base de criação: {}", dto);

		// Must run first: it sets idRol on the dto, which the task creation on the next statement
		// and every repository query then read.
		var rol = createRolAndPrepareDTO(dto);

		TarefaAssincronaExecucao tarefaEmExecucao = tarefaAssincronaService
				.createTarefaAssincronaGerarRol(dto.getIdRol());
		// A null id makes send create a notification; its returned UUID is passed back when the
		// task stops, so both notifications share one id.
		var idNotificacao = notificaCliente(tarefaEmExecucao, null, user, NotificationStatus.STARTED);

		try {
			gerarDebitosParcelasTributosPorExercicio(dto);
			// The end date is written only after generation succeeds, so a failed roll keeps no
			// end date.
			updateRolDataFim(rol);

			stopTarefaAssincrona(tarefaEmExecucao, idNotificacao, user, NotificationStatus.COMPLETED, null);
			log.debug("Finalizado a geração do rol de dívidas");
		} catch (Exception ex) {
			log.error("Erro ao realizar rotina de geração do rol de dívidas", ex);
			stopTarefaAssincrona(tarefaEmExecucao, idNotificacao, user, NotificationStatus.FAILED, ex);
		}
	}

	private void gerarDebitosParcelasTributosPorExercicio(GeraRolDTO dto) {
		// Sums rows from all three inserts over all exercícios. Example: exercício A gives 3
		// debts, 5 installments and 5 taxes, and exercício B gives 0 debts and is skipped; the
		// total of 13 passes validation.
		long rows = 0;
		List<Long> exercicios = geraRolRepository.findExercicios(dto);
		for (var exercicio : exercicios) {
			log.debug("Iniciando geração dos débitos do rol de dívidas para o exercício {}", exercicio);
			var rowsDebitos = gerarDebitos(dto, exercicio);
			// Installments and taxes are generated only for exercícios that produced at least one
			// debt row.
			if (rowsDebitos > 0) {
				rows += rowsDebitos;

				log.debug("Iniciando geração das parcelas do rol de dívidas para o exercício {}", exercicio);
				rows += gerarParcelas(dto, exercicio);

				log.debug("Iniciando geração dos tributos do rol de dívidas para o exercício {}", exercicio);
				rows += gerarTributos(dto, exercicio);
			}
		}

		validateAfterGerarDebitosParcelasTributos(rows);
	}

	private void validateAfterGerarDebitosParcelasTributos(Long rows) {
		if (rows < 1) {
			throw new EloValidationException(
					"Não foi gerado nenhum débito/parcela/tributo para o rol. "
							+ "Possíveis soluções: 1. O débito deve estar constituído; 2. Data de inclusão ou "
							+ "data de contabilização devem ser menor ou igual a data de referência; 3. Deve ser "
							+ "débito/parcela com a situação aberta ou a data de situação da parcela deve ser "
							+ "maior que a data de referência; 4. Verifique se existe algum débito com o filtro informado.");
		}
	}

	private UUID notificaCliente(
			TarefaAssincronaExecucao execucao, UUID idNotificacao, UserSecurityDTO user, NotificationStatus status) {
		var titulo = "Geração do Rol de Dívidas";
		var message = messagesNotificacao.get(status);

		TarefaAssincrona tarefa = execucao.getTarefaAssincrona();

		return notificacaoService.send(
				titulo, message, tarefa, Optional.ofNullable(idNotificacao), user, status).orElse(null);
	}

	private void stopTarefaAssincrona(TarefaAssincronaExecucao execucao, UUID idNotificacao,
			UserSecurityDTO user, NotificationStatus status, Exception exception) {
		// On FAILED, exception.getMessage() is read, so a non-null exception is required there;
		// the COMPLETED call passes null and takes the other branch.
		if (status.equals(NotificationStatus.FAILED)) {
			tarefaAssincronaService.marcarExecucaoComErro(execucao, exception.getMessage());
		} else {
			tarefaAssincronaService.finalizarExecucao(execucao);
		}

		notificaCliente(execucao, idNotificacao, user, status);
	}

	private Rol createRolAndPrepareDTO(GeraRolDTO dto) {
		var rol = rolRepository.saveAndFlush(dto.toEntity());
		dto.setIgnorarIntervaloDividas(getIgnorarIntervaloDividas());
		dto.setIdRol(rol.getId());
		return rol;
	}

	/**
	 * Parses a comma-separated parameter: " 10, 20" becomes [10, 20], and a blank value gives an
	 * empty list. A non-numeric entry makes Long.valueOf throw NumberFormatException, and since
	 * this runs before the try block in gerarRolAsync, no task execution is created in that case.
	 */
	private List<Long> getIgnorarIntervaloDividas() {
		String ignorarIntervaloDividas = parametroGeralService.getParamValueAsString(
				ParametroGeralEnum.ROL_GERACAO_IGNORAR_DIVIDAS, ModuloEnum.MODULO_TRIBUTARIO.getValue());

		if (StringUtils.isBlank(ignorarIntervaloDividas)) {
			return Collections.emptyList();
		}

		return Arrays.stream(ignorarIntervaloDividas.split(","))
				.map(String::trim)
				.map(Long::valueOf)
				.collect(Collectors.toList());
	}

	private long gerarDebitos(GeraRolDTO dto, Long exercicio) {
		return geraRolRepository.insertDebitos(dto, exercicio);
	}

	private long gerarParcelas(GeraRolDTO dto, Long exercicio) {
		return geraRolRepository.insertParcelas(dto, exercicio);
	}

	private long gerarTributos(GeraRolDTO dto, Long exercicio) {
		// The dto decides whether taxes get surcharges computed here or are inserted as they stand
		// by the repository.
		if (dto.calcularAcrescimos()) {
			return gerarTributosComAcrescimos(dto, exercicio);
		}
		return geraRolRepository.insertTributosSemAcrescimos(dto, exercicio);
	}

	private long gerarTributosComAcrescimos(GeraRolDTO dto, Long exercicio) {
		// The default payment method, the calculation lists and both boolean parameters are loaded
		// once per exercício and shared by every tax row in the stream.
		FormaPagamento formaPagamentoPadrao = formaPagamentoService.findFormaPagamentoPadrao(Optional.empty());
		ListasNecessariasCalculaAcrescimoDTO listas = calculoAcrescimoService.createNecessariasCalculaAcrescimo();
		Boolean usaCalculoJurosPorExercicio = parametroGeralService.getParamValueAsBoolean(ParametroGeralEnum.ALIQUOTAJUROSPOREXERCICIO);
		Boolean calculaAcrescimoIndiceCorrecaoValorAtual = parametroGeralService.getParamValueAsBoolean(ParametroGeralEnum.CALC_ACRESCIMO_INDICE_CORRECAO_VALOR_ATUAL);

		// Each tax row is recalculated, turned into its insert values and given a trailing comma,
		// and the pieces are then joined. Example: rows A and B give "A,B,", which is trimmed to
		// "A,B". With no rows, an empty string is passed to insertTributosComAcrescimos.
		String insertValues = geraRolRepository.findTributos(dto, exercicio).stream()
				.map(t -> calcularAcrescimos(t, listas, formaPagamentoPadrao.getId(),
						dto.getDataReferencia(), usaCalculoJurosPorExercicio, calculaAcrescimoIndiceCorrecaoValorAtual))
				.map(RolDebitoParcelaTributoDTO::buildInsertValues)
				.map(RolDebitoParcelaTributoDTO::addComma)
				.reduce(String::concat)
				// remove a vírgula após o último valor
				.map(s -> s.substring(0, s.length() - 1))
				.orElse("");

		return geraRolRepository.insertTributosComAcrescimos(insertValues, exercicio);
	}

	/**
	 * Builds an AcrescimoDTO from the row, sets the reference date, turns off the discount
	 * calculation, and copies the computed value, interest, fine and correction back onto the same
	 * row object, which is then returned.
	 */
	private RolDebitoParcelaTributoDTO calcularAcrescimos(RolDebitoParcelaTributoDTO tributo,
			ListasNecessariasCalculaAcrescimoDTO listas, Long formaPagamento,
			LocalDate dataReferencia, Boolean usaCalculoJurosPorExercicio, Boolean calculaAcrescimoIndiceCorrecaoValorAtual) {
		log.debug("Calculando acréscimo para o débito/parcela/tributo: {}", tributo);
		var acrescimo = AcrescimoDTO.of(tributo, formaPagamento);
		acrescimo.setDataReferencia(dataReferencia);
		acrescimo.setCalculaValorDesconto(Boolean.FALSE);
		calculoAcrescimoService.calculaAcrescimos(acrescimo, Optional.ofNullable(listas),
				usaCalculoJurosPorExercicio, calculaAcrescimoIndiceCorrecaoValorAtual);

		tributo.setValor(acrescimo.getValor());
		tributo.setValorJuros(acrescimo.getValorJuros());
		tributo.setValorMulta(acrescimo.getValorMulta());
		tributo.setValorCorrecao(acrescimo.getValorCorrecao());
		return tributo;
	}

	private void updateRolDataFim(Rol rol) {
		// LocalDate.now() uses the JVM default time zone.
		rol.setDataFim(LocalDate.now());
		rolRepository.save(rol);
	}

}
