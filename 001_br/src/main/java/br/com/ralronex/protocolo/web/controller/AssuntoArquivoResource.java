/*
 * Serves the files attached to an assunto under /api/arquivos/assuntos: download by file id,
 * removal of a file from an assunto, and upload of a new file. Download turns both an absent file
 * and one without binary content into 404s. Upload first loads the assunto by id, failing with a
 * 404 if it is not found, then hands it and the multipart file to AssuntoArquivoService.
 */
package br.com.ralronex.protocolo.web.controller;

import br.com.ralronex.core.exception.RestException;
import br.com.ralronex.core.utils.web.ResponseUtils;
import br.com.ralronex.protocolo.domain.Assunto;
import br.com.ralronex.protocolo.dto.AssuntoDTO;
import br.com.ralronex.protocolo.service.AssuntoArquivoService;
import br.com.ralronex.protocolo.service.AssuntoService;
import br.com.ralronex.unico.client.dto.EloArquivoDTO;

import java.io.IOException;
import java.util.Optional;

import javax.servlet.http.HttpServletResponse;

import org.springframework.http.MediaType;
import org.springframework.http.ResponseEntity;
import org.springframework.stereotype.Controller;
import org.springframework.web.bind.annotation.DeleteMapping;
import org.springframework.web.bind.annotation.GetMapping;
import org.springframework.web.bind.annotation.PathVariable;
import org.springframework.web.bind.annotation.PostMapping;
import org.springframework.web.bind.annotation.RequestMapping;
import org.springframework.web.bind.annotation.RequestParam;
import org.springframework.web.multipart.MultipartFile;

@Controller
@RequestMapping("/api/arquivos/assuntos")
public class AssuntoArquivoResource {

    private final AssuntoArquivoService assuntoArquivoService;
    private final AssuntoService assuntoService;
    public AssuntoArquivoResource(AssuntoArquivoService assuntoArquivoService, AssuntoService assuntoService) {
        this.assuntoArquivoService = assuntoArquivoService;
        this.assuntoService = assuntoService;
    }

    @GetMapping("/{idArquivo}/download")
    public void downloadArquivo(@PathVariable("idArquivo") Long idArquivo, HttpServletResponse response) throws IOException {

        // An empty result is reported as a 404 in the else branch. A present file with null binary
        // content gets its own 404 message.
        Optional<EloArquivoDTO> arquivoDTO = assuntoArquivoService.downloadArquivo(idArquivo);
        if (arquivoDTO.isPresent()) {
            var arquivo = Optional.ofNullable(arquivoDTO.get()
                    .getContent()
                    .getBinary())
                    .orElseThrow(() -> RestException.notFound(String.format("O arquivo com chave %s não tem conteúdo ou está inválido", idArquivo)));
            // The generic download content type is set before the bytes are written under the
            // stored file name.
            response.setContentType("application/download");
            ResponseUtils.writePdfToResponse(response, arquivo, arquivoDTO.get()
                    .getNome());
        } else {
            throw RestException.notFound(String.format("O arquivo com chave %s não foi localizado", idArquivo));
        }
    }

    /**
     * The path carries the file id first, but the service takes the assunto id first, so the order
     * is reversed in the call below.
     */
    @DeleteMapping(value = "/{idArquivo}/{idAssunto}", produces = MediaType.APPLICATION_JSON_VALUE)
    public ResponseEntity<Void> deleteArquivoProcesso(@PathVariable("idArquivo") Long idArquivo, @PathVariable("idAssunto") Long idAssunto) {

        assuntoService.removerAssuntoArquivo(idAssunto, idArquivo);

        return ResponseEntity.ok()
                .build();
    }

    /**
     * The multipart field must be named files, even though only one file is bound to it.
     */
    @PostMapping(value = "/{idAssunto}")
    public ResponseEntity<AssuntoDTO> addArquivo(@RequestParam("files") MultipartFile file, @PathVariable(name = "idAssunto") Long idAssunto) {

        // The assunto must exist before the file is stored; otherwise a 404 is returned and the
        // service is never called.
        Assunto assunto = assuntoService.findById(idAssunto).orElseThrow(() -> RestException.notFound("Assunto não localizado."));

        return ResponseEntity.ok(assuntoArquivoService.addArquivo(assunto, file));
    }
}
