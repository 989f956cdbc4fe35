/*
 * Holds guard checks run before acting on processos; each check either returns normally or throws
 * a RestException with an HTTP status and a message. Access is judged by RestricaoService (403
 * FORBIDDEN), the parent link and tax payment by ProcessoService, and the tramitação rule locally
 * (400 BAD_REQUEST). The checks keep no state of their own and can be called in any order.
 */
package br.com.ralronex.protocolo.service;

import br.com.ralronex.core.exception.RestException;
import br.com.ralronex.protocolo.domain.Processo;
import br.com.ralronex.protocolo.dto.ConfigRestricao;
import br.com.ralronex.protocolo.dto.Funcao;

import java.util.List;

import org.springframework.http.HttpStatus;
import org.springframework.stereotype.Service;

@Service
public class ProcessoAgrupadaoValidacaoService {
    private final ProcessoService processoService;
    private final RestricaoService restricaoService;
    public ProcessoAgrupadaoValidacaoService(ProcessoService processoService, RestricaoService restricaoService) {
        this.processoService = processoService;
        this.restricaoService = restricaoService;
    }

    public void validarSigiloProcesso(Processo processo, ConfigRestricao configRestricao) {
        if (!this.restricaoService.permiteAcessoAoProcesso(configRestricao, processo)) {
            throw new RestException(HttpStatus.FORBIDDEN, "Processo bloqueado, o usuário não possui acesso aos locais aos quais o processo teve tramitação ou esta classificado como sigiloso.");
        }
    }

    public void validarVinculoProcessoPai(Processo processo) {
        // A non-null parent means the processo is attached to another one, so the request is
        // refused and the parent must be chosen instead.
        if (this.processoService.getProcessoPai(processo.getId()) != null) {
            throw new RestException(HttpStatus.BAD_REQUEST, "O processo selecionado está anexado a outro processo. Selecione o processo pai.");
        }
    }

    public void validarControleTramitacao(List<Processo> processos, Funcao funcao) {
        // Refused only when all three hold: more than one processo, at least one with tramitação
        // control, and funcao ENCAMINHADO; a single processo or any other funcao passes.
        if (processos.size() > 1 && Processo.possuiProcessoComControleDeTramitacao(processos) && Funcao.ENCAMINHADO.equals(funcao)) {
            throw new RestException(HttpStatus.BAD_REQUEST, "Só é possível tramitar um processo com controle de tramitação por vez!");
        }
    }

    public void validarPagamentoTributos(Processo processo) {
        // Payment is checked when either a tax processo id is linked or the possuiTaxa flag is
        // set; the outcome of an unpaid status is left to verificarStatusPagamento.
        if (processo.getIdProcessoTaxa() != null || processo.getPossuiTaxa()) {
            processoService.verificarStatusPagamento(processo);
        }
    }
}
