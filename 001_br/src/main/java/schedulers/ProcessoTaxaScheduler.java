/*
 * Runs a repeating job that refreshes process fee payment statuses. The delay comes from the
 * schedulerTributos.delay property. The job skips itself whenever the "cloud" profile is active.
 * Otherwise it calls the payment service once per run, between start and end log lines.
 */
package schedulers;

import br.com.ralronex.protocolo.service.ProcessoTaxaPagamentoService;
import br.com.ralronex.protocolo.service.util.ActiveProfileUtils;

import lombok.RequiredArgsConstructor;
import lombok.extern.slf4j.Slf4j;

import org.springframework.core.env.Environment;
import org.springframework.scheduling.annotation.Scheduled;
import org.springframework.stereotype.Service;

@Service
@RequiredArgsConstructor
@Slf4j
public class ProcessoTaxaScheduler {

    private final ProcessoTaxaPagamentoService processoTaxaPagamentoService;
    private final Environment environment;

    /**
     * With a fixed delay, each wait is counted from the end of the previous run, so runs never
     * overlap.
     */
    @Scheduled(fixedDelayString="${schedulerTributos.delay}")
    public void scheduleAtualizaStatusPagamentoProcesso() {
        // Boolean.TRUE.equals treats a null result as false, so the job still runs in that case.
        if (Boolean.TRUE.equals(ActiveProfileUtils.isProfileActive(environment, "cloud"))) {
            log.info("Scheduled em ambiente Cloud, forçando a não execução!");
            return;
        }
        log.info("Iniciando Scheduled Pagamento Taxa");
        processoTaxaPagamentoService.atualizaStatusPagamentoProcesso(null);
        log.info("Finalizando Scheduled Pagamento Taxa");
    }
}
