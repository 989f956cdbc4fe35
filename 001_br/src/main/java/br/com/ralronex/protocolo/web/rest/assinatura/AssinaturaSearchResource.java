/*
 * Provides read-only queries over ProcessoArquivoAssinatura under the same
 * /api/arquivos-assinaturas base path, using the service supplied by ReadOnlyResource through
 * getService(). Both endpoints turn the entities into AssinaturaInfoDTO through one shared
 * converter and wrap the result in a Page. The /app endpoint runs a paged RSQL search. The
 * /pendentes endpoint fetches a user's full pending list and presents it as a single page.
 */
package br.com.ralronex.protocolo.web.rest.assinatura;

import br.com.ralronex.core.resource.support.ReadOnlyResource;
import br.com.ralronex.protocolo.converter.AssinaturaInfoDTOConverter;
import br.com.ralronex.protocolo.domain.ProcessoArquivoAssinatura;
import br.com.ralronex.protocolo.dto.AssinaturaInfoDTO;
import br.com.ralronex.protocolo.service.assinatura.AssinaturaSearchService;

import java.util.List;
import java.util.stream.Collectors;

import org.springframework.data.domain.Page;
import org.springframework.data.domain.PageImpl;
import org.springframework.data.domain.Pageable;
import org.springframework.http.ResponseEntity;
import org.springframework.web.bind.annotation.GetMapping;
import org.springframework.web.bind.annotation.PathVariable;
import org.springframework.web.bind.annotation.RequestMapping;
import org.springframework.web.bind.annotation.RequestParam;
import org.springframework.web.bind.annotation.RestController;

@RestController
@RequestMapping("/api/arquivos-assinaturas")
public class AssinaturaSearchResource extends ReadOnlyResource<ProcessoArquivoAssinatura, Long> {

    /**
     * Created once per controller instance and reused by every request.
     */
    private final AssinaturaInfoDTOConverter converter = new AssinaturaInfoDTOConverter();

    @GetMapping("/app")
    public ResponseEntity<Page<AssinaturaInfoDTO>> findAllApp(
            @RequestParam(value = "search", required = false, defaultValue = "") String search,
            Pageable pageable) {

        // When search is absent, findByRsql receives an empty string.
        Page<ProcessoArquivoAssinatura> assinaturasPendentes = getService().findByRsql(search, pageable);
        // The page is rebuilt from the converted content, keeping the request's pageable and
        // the query's total.
        Page<AssinaturaInfoDTO> result = new PageImpl<>(assinaturasPendentes.stream().map(converter::to).collect(Collectors.toList()),
                pageable, assinaturasPendentes.getTotalElements());
        return ResponseEntity.ok(result);

    }

    @GetMapping("/pendentes/{usuario}")
    public ResponseEntity<Page<AssinaturaInfoDTO>> findAssinaturasPendentesUsuario(@PathVariable("usuario") String usuario) {

        // Casting requires the inherited service to be an AssinaturaSearchService, or a
        // ClassCastException is thrown here.
        List<ProcessoArquivoAssinatura> assinaturasPendentes = ((AssinaturaSearchService) getService())
                .findAssinaturasPendentesUsuario(usuario);

        // The single-argument PageImpl has no Pageable, so every element lands on one page whose
        // total is the list size. For example, 3 pending entries give a page of 3 with a total of
        // 3. An empty list gives an empty page.
        Page<AssinaturaInfoDTO> result = new PageImpl<>(assinaturasPendentes.stream().map(converter::to)
                .collect(Collectors.toList()));

        return ResponseEntity.ok(result);
    }

}
