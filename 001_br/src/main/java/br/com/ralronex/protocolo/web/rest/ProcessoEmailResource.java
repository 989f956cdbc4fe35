/*
 * Triggers overdue-process email sending for a single entity. enviaEmailsProcessosAtrasados takes
 * no arguments, so the entity id from the path is stored beforehand as a request-scoped attribute
 * named "entidade". Code reading the request context can find it there. The attribute must be set
 * before the service call, and the endpoint answers 204 once sending returns.
 */
package br.com.ralronex.protocolo.web.rest;

import br.com.ralronex.protocolo.service.ProcessoService;

import java.util.Objects;

import lombok.RequiredArgsConstructor;
import lombok.extern.slf4j.Slf4j;

import org.springframework.http.ResponseEntity;
import org.springframework.web.bind.annotation.PathVariable;
import org.springframework.web.bind.annotation.PostMapping;
import org.springframework.web.bind.annotation.RequestMapping;
import org.springframework.web.bind.annotation.RestController;
import org.springframework.web.context.request.RequestAttributes;
import org.springframework.web.context.request.RequestContextHolder;

@Slf4j
@RestController
@RequiredArgsConstructor
@RequestMapping("/api/processos/email/")
public class ProcessoEmailResource {

    private final ProcessoService processoService;

    @PostMapping("processos-vencidos/{entidade}")
    public ResponseEntity<Void> enviaEmailProcessosEmAtraso(@PathVariable("entidade") Long entidade) {
        log.info("Iniciando envio de emails para processos em atraso para a entidade [{}]", entidade);
        // requireNonNull throws if no request is bound to the current thread. Inside a Spring MVC
        // handler one is bound, so the attribute lands in the current request scope.
        Objects.requireNonNull(RequestContextHolder.getRequestAttributes())
                .setAttribute("entidade", entidade, RequestAttributes.SCOPE_REQUEST);

        processoService.enviaEmailsProcessosAtrasados();
        log.info("Finalizado envio de emails para processos em atraso para a entidade [{}]", entidade);
        return ResponseEntity.noContent().build();
    }
}
