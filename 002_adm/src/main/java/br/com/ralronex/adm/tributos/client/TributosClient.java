/*
 * Declares a Feign HTTP client for the remote tributos service under /api, used to fetch a
 * simplified requerimento and to check a document for debts. The base URL comes from the
 * eureka-host property (default localhost:8761) plus /tributos-api.
 */
package br.com.ralronex.adm.tributos.client;

import br.com.ralronex.adm.tributos.dto.PessoaDebitoDTO;
import br.com.ralronex.adm.tributos.dto.RequerimentoSimplificadoDTO;

import org.springframework.cloud.openfeign.FeignClient;
import org.springframework.web.bind.annotation.GetMapping;
import org.springframework.web.bind.annotation.PathVariable;
import org.springframework.web.bind.annotation.RequestHeader;

@FeignClient(name = "tributos", path = "/api",
    url = "${eureka-host:http://localhost:8761}/tributos-api")
public interface TributosClient {

    /**
     * Percent-encoded query appended to the mapping; %2C is an encoded comma, so it asks only for
     * the listed item and boleto fields.
     */
    String FIELDS =
        "?fields=itens.descricao%2Citens.quantidade%2Citens.valorUnitario%2Citens.valorTotal%2Cboleto.pago%2Cboleto.valorBloqueto";

    @GetMapping("/requerimentos/id/{entidade}/{exercicio}/{requerimento}" + FIELDS)
    RequerimentoSimplificadoDTO getRequerimentoSimplificado(
            @PathVariable("entidade") Long codigoEntidade,
            @PathVariable("exercicio") Long exercicio,
            @PathVariable("requerimento") Long numeroProtocolo
    );

    /**
     * The entity id travels in the ENTIDADE header, not in the path.
     */
    @GetMapping("/debitos/documento/{documento}")
    PessoaDebitoDTO consultarDebitos( @RequestHeader("ENTIDADE") Integer idEntidade,
                                      @PathVariable("documento") String documento
    );
}
