/*
 * REST endpoints under /api/arquivos-storage that hand out signed storage URLs, look up stored
 * file records, accept parameter file uploads and stream parameter files back. Reads delegate to
 * ArquivoStorageService, and the upload goes to a parameter service. The download asks each
 * BaseParametroArquivoService in turn whether it owns the requested parameter code, then copies
 * the returned local file into the servlet response. Entity and fiscal year for the download come
 * from the request headers through ContextHolder.
 */
package br.com.ralronex.adm.arquivo.resource;

import br.com.ralronex.adm.arquivo.service.ArquivoStorageService;
import br.com.ralronex.adm.parametro.BaseParametroServiceAbstract;
import br.com.ralronex.adm.utils.CharsetConverterUtils;
import br.com.ralronex.arquivos.domain.response.ArquivoUrl;
import br.com.ralronex.arquivos.domain.support.ContentType;
import br.com.ralronex.core.web.request.ContextHolder;
import br.com.ralronex.unico.client.dto.ArquivoDTO;

import java.io.File;
import java.io.IOException;
import java.nio.file.Files;
import java.time.LocalDate;
import java.util.List;
import java.util.Optional;

import javax.servlet.ServletRequest;
import javax.servlet.http.HttpServletResponse;

import lombok.RequiredArgsConstructor;

import org.springframework.http.HttpHeaders;
import org.springframework.http.ResponseEntity;
import org.springframework.web.bind.annotation.GetMapping;
import org.springframework.web.bind.annotation.PathVariable;
import org.springframework.web.bind.annotation.PostMapping;
import org.springframework.web.bind.annotation.RequestMapping;
import org.springframework.web.bind.annotation.RequestParam;
import org.springframework.web.bind.annotation.RestController;
import org.springframework.web.filter.ShallowEtagHeaderFilter;
import org.springframework.web.multipart.MultipartFile;

@RestController
@RequestMapping("/api/arquivos-storage")
@RequiredArgsConstructor
public class ArquivoStorageResource {

    private final ArquivoStorageService service;
    /**
     * Every BaseParametroArquivoService bean; the download uses the first one that reports owning
     * the parameter code.
     */
    private final List<BaseParametroArquivoService> parametroArquivoServices;
    private final List<BaseParametroServiceAbstract<?, ?, ?>> parametroServices;

    @GetMapping
    public ResponseEntity<ArquivoUrl> getUrlAssinada(
            @RequestParam(value = "fullPath") String fullPath,
            @RequestParam(value = "fileName") String fileName,
            @RequestParam(value = "inline", required = false, defaultValue = "false") Boolean inline
    ) {
        return ResponseEntity.ok(service.getUrlAssinada(fullPath, fileName, inline));
    }

    @GetMapping("/{id}")
    public ResponseEntity<ArquivoDTO> findOne(@PathVariable("id") Long id) {
        return ResponseEntity.ok(service.findOne(id));
    }

    @PostMapping("/parametro-arquivo")
    public ResponseEntity<String> postArquivoParametro(@RequestParam(value = "file") MultipartFile file) {
        // Only the first injected parameter service converts the upload; with no such bean the
        // request fails with IllegalStateException.
        var parametroService = parametroServices.stream()
                .findFirst()
                .orElseThrow(() -> new IllegalStateException("Nenhum serviço de parâmetro encontrado para upload de arquivo."));
        return ResponseEntity.ok(parametroService.multipartFileToParamValueString(file));
    }

    @GetMapping("/parametro-arquivo/{parametroCodigo}")
    public void downloadArquivoParametro(
            @PathVariable("parametroCodigo") Long parametroCodigo,
            ServletRequest request,
            HttpServletResponse response
    ) throws IOException {
        // Stops ShallowEtagHeaderFilter from buffering this response to compute an ETag, so the
        // file is streamed rather than held in memory.
        ShallowEtagHeaderFilter.disableContentCaching(request);
        var entidade = ContextHolder.getHeaderValueEntidade().longValue();
        // exercício 0 no cabeçalho significa o ano corrente
        var exercicio = Optional.of(ContextHolder.getHeaderValueExercicio())
                .filter(ex -> ex != 0)
                .orElseGet(() -> LocalDate.now().getYear())
                .longValue();

        // The entidade and exercicio read from the headers are passed on to getParamFile; when no
        // service knows the code, the request ends with IllegalArgumentException.
        var file = parametroArquivoServices.stream()
                .filter(parametroService -> parametroService.hasParametroArquivo(parametroCodigo))
                .findFirst()
                .map(parametroService -> parametroService.getParamFile(parametroCodigo, entidade, exercicio))
                .orElseThrow(() -> new IllegalArgumentException("Parâmetro de arquivo não encontrado."));

        // The sanitized name feeds both the content type lookup by extension and the inline
        // Content-Disposition filename.
        var nomeSanitizado = CharsetConverterUtils.removeSymbols(file.getName());
        response.setContentType(ContentType.fromExtension(nomeSanitizado).getType());
        response.setHeader(HttpHeaders.CONTENT_DISPOSITION, String.format("inline; filename=\"%s\"", nomeSanitizado));
        response.setContentLengthLong(file.length());

        // Marks the served file for removal at JVM exit; it is not deleted when the copy finishes.
        file.deleteOnExit();
        Files.copy(file.toPath(), response.getOutputStream());
        response.flushBuffer();
    }

}
