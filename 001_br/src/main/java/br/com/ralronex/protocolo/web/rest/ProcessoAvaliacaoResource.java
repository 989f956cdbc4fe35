/*
 * Records an evaluation of a process by the logged-in user. The entity comes from the request
 * context holder, while tipo, numero and ano come from the body. The process is loaded through
 * ProcessoPesquisaService and then passed with the user name to ProcessoAvaliacaoService. The
 * response echoes the request body.
 */
package br.com.ralronex.protocolo.web.rest;

import br.com.ralronex.protocolo.domain.Entidade;
import br.com.ralronex.protocolo.domain.Processo;
import br.com.ralronex.protocolo.dto.ProcessoAvaliacaoDTO;
import br.com.ralronex.protocolo.service.ProcessoAvaliacaoService;
import br.com.ralronex.protocolo.service.ProcessoPesquisaService;
import br.com.ralronex.protocolo.web.request.RequestHeaderHelper;

import org.springframework.http.ResponseEntity;
import org.springframework.security.core.Authentication;
import org.springframework.security.core.context.SecurityContextHolder;
import org.springframework.web.bind.annotation.PostMapping;
import org.springframework.web.bind.annotation.RequestBody;
import org.springframework.web.bind.annotation.RequestMapping;
import org.springframework.web.bind.annotation.RestController;

@RestController
@RequestMapping("/api/processos/avaliacao")
public class ProcessoAvaliacaoResource {

    private final ProcessoPesquisaService processoPesquisaService;
    private final ProcessoAvaliacaoService processoAvaliacaoService;

    public ProcessoAvaliacaoResource(ProcessoPesquisaService processoPesquisaService,
            ProcessoAvaliacaoService processoAvaliacaoService) {
        this.processoPesquisaService = processoPesquisaService;
        this.processoAvaliacaoService = processoAvaliacaoService;
    }

    @PostMapping
    public ResponseEntity<ProcessoAvaliacaoDTO> avaliar(@RequestBody ProcessoAvaliacaoDTO processoAvaliacaoDTO) {
        // The authentication is read up front because its name identifies who is evaluating the
        // process.
        Authentication authentication = SecurityContextHolder.getContext().getAuthentication();
        // The entity is taken from RequestHeaderHelper's context holder, not from the DTO. The
        // body's fields select only tipo, numero and ano within that entity.
        Entidade entidade = RequestHeaderHelper.getEntidadeContextHolder();
        Processo processo = processoPesquisaService.loadProcesso(
            entidade,
            processoAvaliacaoDTO.getTipo(),
            processoAvaliacaoDTO.getNumero(),
            processoAvaliacaoDTO.getAno()
        );

        processoAvaliacaoService.avaliarProcesso(authentication.getName(), processo);
        // Returns the DTO exactly as received, not a reloaded process. Changes made by
        // avaliarProcesso are not reflected in the response.
        return ResponseEntity.ok(processoAvaliacaoDTO);
    }


}
