/*
 * Test-only endpoints, registered only under the test profile, that trigger batch signing and PDF
 * grouping runs from a plain GET. Both methods return void, so Spring answers with an empty body
 * once the call returns.
 */
package br.com.ralronex.protocolo.web.rest;

import br.com.ralronex.protocolo.domain.Entidade;
import br.com.ralronex.protocolo.dto.params.PesquisaProcessoParams;
import br.com.ralronex.protocolo.service.assinatura.AssinaturaLoteService;

import java.io.IOException;

import lombok.RequiredArgsConstructor;

import org.springframework.context.annotation.Profile;
import org.springframework.web.bind.annotation.GetMapping;
import org.springframework.web.bind.annotation.RequestMapping;
import org.springframework.web.bind.annotation.RestController;

@RestController
@RequestMapping("/api/threadTest")
@Profile(value = "test")
@RequiredArgsConstructor
public class ProtocoloThreadingResource {
    private final AssinaturaLoteService assinaturaLoteService;
    private final ProcessoAgrupamentoResource agrupamentoResource;
    /**
     * Starts the on-premise batch signing with a null argument.
     */
    @GetMapping("/assinaturaLote")
    public void runTest() {
        this.assinaturaLoteService.callProcessarAssinaturaLoteOnPremise(null);

    }

    @GetMapping("/agrupamento")
    public void runTestAgrupamento() throws IOException, InterruptedException {
        // Builds fixed search parameters (ano 2023, tipo 1, numero 1, entidade 6) and runs the
        // grouping for entity 6, with null for the remaining arguments.
        PesquisaProcessoParams params = new PesquisaProcessoParams();
        params.setAno(2023L);
        params.setTipo(1L);
        params.setNumero(1L);
        params.setEntidade(6L);
        this.agrupamentoResource.callAsyncMontarDocumentoPdf(null, params, Entidade.of(6L), null);

    }
}
