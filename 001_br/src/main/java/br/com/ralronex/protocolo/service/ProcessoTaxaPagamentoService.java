/*
 * Reconciles fee payment status with the tax system in one transaction. It returns early when the
 * integration is not valid. Otherwise it loads the current entity's processes with unpaid debits
 * from a start date some months back, asks ProcessoTaxaService which of their debit ids are paid,
 * and marks the matching boletos paid through ProcessoRepository.
 */
package br.com.ralronex.protocolo.service;

import br.com.ralronex.protocolo.domain.ProcessoTaxaPOJO;
import br.com.ralronex.protocolo.dto.IdDebitoDTO;
import br.com.ralronex.protocolo.repository.ProcessoRepository;

import java.sql.Date;
import java.time.LocalDate;
import java.util.List;
import java.util.Objects;
import java.util.stream.Collectors;

import lombok.RequiredArgsConstructor;
import lombok.extern.slf4j.Slf4j;

import org.springframework.beans.factory.annotation.Value;
import org.springframework.stereotype.Service;
import org.springframework.transaction.annotation.Propagation;
import org.springframework.transaction.annotation.Transactional;
import org.springframework.web.client.HttpServerErrorException;

@Service
@Slf4j
@RequiredArgsConstructor
public class ProcessoTaxaPagamentoService {
    private final ProcessoRepository processoRepository;
    private final EntidadeService entidadeService;
    private final ProcessoTaxaService processoTaxaService;
    private final TributosService tributosService;

    /**
     * Holds a number of months, not a date, and is used only when the caller passes null.
     */
    @Value("${schedulerTributos.quantidadeMesesAnteriores}")
    private long dataInicialProcessos;

    @Transactional(propagation = Propagation.REQUIRED)
    public void atualizaStatusPagamentoProcesso(Long meses) {
        log.info("Integração com as taxas - ProcessoTaxaPagamentoService.");
        if (!tributosService.isIntegracaoTributosValida()) return;
        meses = Objects.requireNonNullElse(meses, dataInicialProcessos);

        Date dataInicial = Date.valueOf(LocalDate.now().minusMonths(meses));
        List<ProcessoTaxaPOJO> processos = processoRepository.findAllProcessosComDebitosNaoPago(entidadeService.getEntidadeAtual().getId(), dataInicial);

        try {
            log.info("Iniciando integração com o Tributário -  ProcessoTaxaPagamentoService. Qtd. Processos {} ", processos.size());
            // Each paid debit is matched to the first process with an equal debit id. It is
            // updated only if that boleto is not already paid, so later processes sharing the id
            // are not touched.
            List<IdDebitoDTO> debitosPago = processoTaxaService.verificaStatusDebitoTributos(
                    processos.stream().map(processo -> new IdDebitoDTO(processo.getIdDebitoDTO())).collect(Collectors.toList()),
                    processoTaxaService.uriTributosBuilder()
            );

            // Marca como pago o boleto de cada processo cujo débito o Tributário informou como pago
            for (IdDebitoDTO debito : debitosPago)
                processos.stream()
                    .filter(processoTaxa -> Objects.equals(processoTaxa.getIdDebitoDTO(), debito.getIdDebito()))
                    .findFirst()
                    .filter(processoTaxa -> !processoTaxa.getBoletoPago())
                    .ifPresent(
                            processoTaxa ->
                            processoRepository.atualizaStatusBoletoParaPago(
                                processoTaxa.getTipo(), processoTaxa.getAno(), processoTaxa.getNumero(), processoTaxa.getEntidade()
                            )
                    );

            log.info("Integração com o tributos concluída com sucesso!");
        } catch (HttpServerErrorException e) {
            // Only HttpServerErrorException is caught, so server errors end the method normally.
            // Other runtime exceptions propagate and, under Spring's default rules, roll back the
            // transaction.
            log.error("Erro na integração com o Tributário. {}", e.getMessage(), e);
        }
    }
}
