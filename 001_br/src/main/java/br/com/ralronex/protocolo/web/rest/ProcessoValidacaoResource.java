/*
 * Exposes read-only checks that decide whether a set of processes can be forwarded, received,
 * archived or reopened. Each GET handler reads the caller's name from the security context and
 * picks the Funcao states that fit the action. It then loads the matching processes through
 * findProcessosByFuncao and hands the list to the validation service. A handler answers 200 with
 * no body only when the service call returns; anything thrown there skips the response building.
 */
package br.com.ralronex.protocolo.web.rest;

import br.com.ralronex.protocolo.domain.Processo;
import br.com.ralronex.protocolo.dto.Funcao;
import br.com.ralronex.protocolo.dto.params.PesquisaMultiplosProcessosParams;
import br.com.ralronex.protocolo.service.ProcessoPesquisaService;
import br.com.ralronex.protocolo.service.ProcessoValidacaoService;

import com.google.common.collect.Sets;

import java.util.List;
import java.util.Set;

import org.springframework.http.ResponseEntity;
import org.springframework.security.core.Authentication;
import org.springframework.security.core.context.SecurityContextHolder;
import org.springframework.web.bind.annotation.GetMapping;
import org.springframework.web.bind.annotation.RequestMapping;
import org.springframework.web.bind.annotation.RestController;

/**
 * All four endpoints share the /api/processos/validacao prefix and bind their query parameters by
 * name into PesquisaMultiplosProcessosParams.
 */
@RestController
@RequestMapping("/api/processos/validacao")
public class ProcessoValidacaoResource {

    private final ProcessoValidacaoService processoValidacaoService;

    private final ProcessoPesquisaService processoPesquisaService;

    public ProcessoValidacaoResource(ProcessoValidacaoService processoValidacaoService,
                                     ProcessoPesquisaService processoPesquisaService) {
        this.processoValidacaoService = processoValidacaoService;
        this.processoPesquisaService = processoPesquisaService;
    }

    /**
     * Spring maps this method only when tipo, numero, ano and entidade are all present in the
     * query, so a request missing any of them never reaches it.
     */
    @GetMapping(value = "/encaminhamento", params = {"tipo", "numero", "ano", "entidade"})
    public ResponseEntity<Void> validarEncaminhamento(PesquisaMultiplosProcessosParams params) {

        final Authentication auth = SecurityContextHolder.getContext().getAuthentication();
        // Forwarding looks only at this user's processes in the RECEBIDO state.
        final Set<Funcao> funcoes = Sets.newHashSet(Funcao.RECEBIDO);
        final List<Processo> processos = findProcessosByFuncao(params, funcoes, auth.getName());

        processoValidacaoService.validarEncaminhamentoProcesso(processos);
        return ResponseEntity.ok().build();
    }

    @GetMapping(value = "/recebimento", params = {"tipo", "numero", "ano", "entidade"})
    public ResponseEntity<Void> validarRecebimento(PesquisaMultiplosProcessosParams params) {

        final Authentication auth = SecurityContextHolder.getContext().getAuthentication();
        // Receiving looks only at processes in the ENCAMINHADO state.
        final Set<Funcao> funcoes = Sets.newHashSet(Funcao.ENCAMINHADO);
        final List<Processo> processos = findProcessosByFuncao(params, funcoes, auth.getName());

        processoValidacaoService.validarRecebimentoProcesso(processos);
        return ResponseEntity.ok().build();
    }

    @GetMapping(value = "/arquivamento", params = {"tipo", "numero", "ano", "entidade"})
    public ResponseEntity<Void> validarArquivamento(PesquisaMultiplosProcessosParams params) {

        final Authentication auth = SecurityContextHolder.getContext().getAuthentication();
        // Archiving accepts a process in any of three states: ABERTO, RECEBIDO or ENCAMINHADO.
        final Set<Funcao> funcoes = Sets.newHashSet(Funcao.ABERTO, Funcao.RECEBIDO, Funcao.ENCAMINHADO);
        final List<Processo> processos = findProcessosByFuncao(params, funcoes, auth.getName());

        processoValidacaoService.validarArquivamentoProcesso(processos);
        return ResponseEntity.ok().build();
    }

    @GetMapping(value = "/reabertura", params = {"tipo", "numero", "ano", "entidade"})
    public ResponseEntity<Void> validarReabertura(PesquisaMultiplosProcessosParams params) {

        final Authentication auth = SecurityContextHolder.getContext().getAuthentication();
        // Reopening searches only ARQUIVADO processes.
        final Set<Funcao> funcoes = Sets.newHashSet(Funcao.ARQUIVADO);
        final List<Processo> processos = findProcessosByFuncao(params, funcoes, auth.getName());

        processoValidacaoService.validarArquivamentoProcesso(processos);
        return ResponseEntity.ok().build();
    }

    /**
     * Shared lookup: the search service receives the user name, tipo, numero, ano and the state
     * set, so the handlers differ only in the set they pass and the validation they call.
     */
    private List<Processo> findProcessosByFuncao(PesquisaMultiplosProcessosParams params,
                                                 Set<Funcao> funcoes,
                                                 String user) {
        return processoPesquisaService.getProcessosByFuncao(
                user, params.getTipo(), params.getNumero(), params.getAno(), funcoes);
    }

}
