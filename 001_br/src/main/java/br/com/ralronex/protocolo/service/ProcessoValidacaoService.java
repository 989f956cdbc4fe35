/*
 * Checks whether a list of already-selected processes may be forwarded, received, archived or
 * reopened, and throws RestException when a rule fails. An empty list means no process matched the
 * action and yields NOT_FOUND; otherwise only the first element is examined further. Forwarding
 * and receiving first ask ProcessoService to check payment when exactly one process carries a fee.
 * Forwarding also reads a parameter that turns on the idle-days limit.
 * validarTramitacaoProcessoByFuncao picks one of the four validators from the function code.
 */
package br.com.ralronex.protocolo.service;

import br.com.ralronex.core.exception.RestException;
import br.com.ralronex.protocolo.domain.ParametroEnum;
import br.com.ralronex.protocolo.domain.Processo;
import br.com.ralronex.protocolo.dto.Funcao;

import java.util.List;

import org.springframework.http.HttpStatus;
import org.springframework.stereotype.Service;

@Service
public class ProcessoValidacaoService {
    private final ProcessoService processoService;
    private final ParametroService parametroService;

    public ProcessoValidacaoService(ProcessoService processoService, ParametroService parametroService) {
        this.processoService = processoService;
        this.parametroService = parametroService;
    }

    public void validarEncaminhamentoProcesso(List<Processo> processos) {
        // The payment check runs before the empty-list check, but an empty list skips it anyway
        // because its size is not 1.
        verificarSituacaoPagamentoEmProcessoComTaxa(processos);

        throwIfProcessoNaoEncontrado(processos, Funcao.ENCAMINHADO.getStatus());

        // get(0) is reached only after the helper has thrown for an empty list, so at least one
        // element exists; any further elements are not checked.
        Processo processo = processos.get(0);
        // When the subject controls routing and the process has no further routing step, archiving
        // is the only allowed action.
        if (processo.getAssunto().getControlaTramitacao() && !processo.podeSerTramitado()) {
            throw new RestException(HttpStatus.BAD_REQUEST, "Processo encontra-se no ultimo nível de tramitação, só é possível arquivá-lo.");
        }

        Boolean possuiParametroBloqueioTramitacao = parametroService.getParamValueAsBoolean(ParametroEnum.BLOQUEIA_TRAMITACAO.getCodigo());
        // The idle-days limit applies only when both the subject controls routing and the
        // BLOQUEIA_TRAMITACAO parameter is on; validarQuantidadeDiasParadoLocalTramite does the
        // check and any throwing.
        if (processo.getAssunto().getControlaTramitacao() && possuiParametroBloqueioTramitacao) {
            processo.validarQuantidadeDiasParadoLocalTramite();
        }
    }

    public void validarRecebimentoProcesso(List<Processo> processos) {
        verificarSituacaoPagamentoEmProcessoComTaxa(processos);

        throwIfProcessoNaoEncontrado(processos, Funcao.RECEBIDO.getStatus());
    }

    public void validarArquivamentoProcesso(List<Processo> processos) {
        // Archiving does not run the payment check.
        throwIfProcessoNaoEncontrado(processos, Funcao.ARQUIVADO.getStatus());

        Processo processo = processos.get(0);
        if (processo.getFechado()) {
            throw new RestException(HttpStatus.BAD_REQUEST,
                    "Processo com fechamento completo finalizado. Não é possível reabrir sem antes desfazer o procedimento");
        }
    }

    public void validarReaberturaProcesso(List<Processo> processos) {
        // Reopening builds its own NOT_FOUND message instead of calling
        // throwIfProcessoNaoEncontrado.
        if (processos.isEmpty()) {
            throw new RestException(HttpStatus.NOT_FOUND, "O processo não foi encontrado, ou não está Arquivado.");
        }

        Processo processo = processos.get(0);
        if (processo.getAssunto().getControlaTramitacao() && !processo.podeSerTramitado()) {
            throw new RestException(HttpStatus.BAD_REQUEST,
                    "Não é possível reabrir o processo pois o fluxo de tramitação foi encerrado");
        }
    }

    private void verificarSituacaoPagamentoEmProcessoComTaxa(List<Processo> processos) {
        // The fee check runs only for a single process with a fee id; a list of two processes
        // skips it entirely.
        if (processos.size() == 1 && processos.get(0).getIdProcessoTaxa() != null) {
            processoService.verificarStatusPagamento(processos.get(0));
        }
    }

    private void throwIfProcessoNaoEncontrado(List<Processo> processos, Character status) {
        if (processos.isEmpty()) {
            throw new RestException(HttpStatus.NOT_FOUND,
                    String.format("O processo não foi encontrado, ou não está pronto para %S",
                            Funcao.fromStatus(status).getAcao()));
        }
    }

    public void validarTramitacaoProcessoByFuncao(List<Processo> processos, Funcao funcao) {
        // Only "A", "E" and "R" are matched; any other code falls through to the reopening
        // validator.
        switch (funcao.getValue()) {
            case "A":
                validarArquivamentoProcesso(processos);
                break;
            case "E":
                validarEncaminhamentoProcesso(processos);
                break;
            case "R":
                validarRecebimentoProcesso(processos);
                break;
            default:
                validarReaberturaProcesso(processos);
                break;
        }
    }

}
