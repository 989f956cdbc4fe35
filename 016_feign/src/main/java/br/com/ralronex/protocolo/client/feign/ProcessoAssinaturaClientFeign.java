/*
 * Declares HTTP calls to a remote signature-process API; each method posts or deletes, and Feign
 * encodes the unannotated parameter as the request body.
 */
package br.com.ralronex.protocolo.client.feign;

import br.com.ralronex.protocolo.dto.AssinaturaIntegracaoRequestDTO;
import br.com.ralronex.protocolo.dto.RetornoIntegracaoAssinaturaDTO;

import java.util.List;
import java.util.UUID;

import org.springframework.cloud.openfeign.FeignClient;
import org.springframework.web.bind.annotation.DeleteMapping;
import org.springframework.web.bind.annotation.PathVariable;
import org.springframework.web.bind.annotation.PostMapping;

/**
 * The base URL is the eureka-host property, defaulting to localhost:8761, plus /protocolo-api, and
 * then the path prefix.
 */
@FeignClient(name = "processoAssinatura", path = "/api/processos-assinatura",
        url = "${eureka-host:http://localhost:8761}/protocolo-api")
public interface ProcessoAssinaturaClientFeign {

    @PostMapping("/gerar-protocolo-assinatura")
        RetornoIntegracaoAssinaturaDTO gerarProcessoAssinatura(AssinaturaIntegracaoRequestDTO assinaturaIntegracaoRequest);

    /**
     * The overload is chosen by parameter type: a list goes in one request to the plural endpoint.
     */
    @PostMapping("/gerar-protocolo-assinaturas")
    List<RetornoIntegracaoAssinaturaDTO> gerarProcessoAssinatura(List<AssinaturaIntegracaoRequestDTO> documentosAssinatura);

    @PostMapping("/gerar-processo-fluxo-assinatura")
    RetornoIntegracaoAssinaturaDTO gerarProcessoFluxoAssinatura(AssinaturaIntegracaoRequestDTO request);

    /**
     * The UUID is written into the path, and nothing is returned.
     */
    @DeleteMapping("/remover-processo/{processoId}")
    void removerProcesso(@PathVariable("processoId") UUID processoId);

}
