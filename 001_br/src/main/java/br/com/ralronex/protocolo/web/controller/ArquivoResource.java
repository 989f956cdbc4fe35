/*
 * Serves the /api/arquivos endpoints for process attachments. Requests for cloud URLs and
 * multipart upload steps go straight to ProcessoArquivoService, while downloads and existence
 * checks look the attachment up by its identificador in ProcessoArquivoRepository. Deletion runs
 * in a fixed order: resolve the entity, load the process, run the permission and e-mail history
 * checks, detach the file, save the process, mark its zip as pending, and only then delete the
 * stored file. Renaming saves and flushes the entity the service returns, and downloads by numeric
 * id go to ArquivoService.
 */
package br.com.ralronex.protocolo.web.controller;

import br.com.ralronex.adm.arquivo.dto.ArquivoMultipartAbortDTO;
import br.com.ralronex.arquivos.domain.multipart.ArquivoMultipartUrl;
import br.com.ralronex.arquivos.domain.response.ArquivoUrl;
import br.com.ralronex.core.exception.RestException;
import br.com.ralronex.core.utils.web.ResponseUtils;
import br.com.ralronex.protocolo.domain.Entidade;
import br.com.ralronex.protocolo.domain.Processo;
import br.com.ralronex.protocolo.domain.ProcessoArquivo;
import br.com.ralronex.protocolo.dto.ArquivoAtualizarNomeDTO;
import br.com.ralronex.protocolo.dto.params.PesquisaProcessoParams;
import br.com.ralronex.protocolo.repository.ProcessoArquivoRepository;
import br.com.ralronex.protocolo.service.EntidadeService;
import br.com.ralronex.protocolo.service.ProcessoArquivoService;
import br.com.ralronex.protocolo.service.ProcessoArquivoZipService;
import br.com.ralronex.protocolo.service.ProcessoPesquisaService;
import br.com.ralronex.protocolo.service.ProcessoService;
import br.com.ralronex.protocolo.service.arquivo.ArquivoService;
import br.com.ralronex.protocolo.web.request.RequestHeaderHelper;
import br.com.ralronex.unico.client.dto.ArquivoMultipartFinalizarRequestDTO;
import br.com.ralronex.unico.client.dto.EloArquivoDTO;

import java.io.IOException;
import java.util.List;
import java.util.Optional;

import javax.servlet.ServletRequest;
import javax.servlet.http.HttpServletResponse;

import lombok.RequiredArgsConstructor;
import lombok.extern.slf4j.Slf4j;

import org.springframework.http.HttpStatus;
import org.springframework.http.MediaType;
import org.springframework.http.ResponseEntity;
import org.springframework.security.core.Authentication;
import org.springframework.security.core.context.SecurityContextHolder;
import org.springframework.stereotype.Controller;
import org.springframework.transaction.annotation.Transactional;
import org.springframework.web.bind.annotation.DeleteMapping;
import org.springframework.web.bind.annotation.GetMapping;
import org.springframework.web.bind.annotation.PathVariable;
import org.springframework.web.bind.annotation.PostMapping;
import org.springframework.web.bind.annotation.PutMapping;
import org.springframework.web.bind.annotation.RequestBody;
import org.springframework.web.bind.annotation.RequestMapping;
import org.springframework.web.bind.annotation.RequestParam;

@Slf4j
@Controller
@RequestMapping("/api/arquivos")
@RequiredArgsConstructor
public class ArquivoResource {

    /**
     * Body of the 400 response sent when the identifier is not among the loaded process's
     * attachments. The leading spaces and line breaks are part of the text.
     */
    public static final String ARQUIVO_NAO_ENCONTRADO_MSG = "    Arquivo não encontrado na entidade atual!\n" +
            "    Para excluir arquivos de processos de outras entidades,\n" +
            "    é necessário fazer login na entidade referente ao processo.\n";

    private final ProcessoArquivoService processoArquivoService;
    private final ProcessoArquivoRepository processoArquivoRepository;
    private final ProcessoPesquisaService processoPesquisaService;
    private final ProcessoService processoService;
    private final EntidadeService entidadeService;
    private final ArquivoService arquivoService;
    private final ProcessoArquivoZipService arquivoZipService;

    /**
     * Returns a URL for fetching the stored object at fullPath, with fileName forwarded alongside
     * it. Both query parameters are required.
     */
    @GetMapping("/cloud/url/download")
    public ResponseEntity<ArquivoUrl> getUrlDownload(@RequestParam("fullPath") String fullPath, @RequestParam("fileName") String fileName) {
        return ResponseEntity.ok(processoArquivoService.getUrlDownload(fullPath, fileName));
    }

    /**
     * contentType may be omitted, in which case null is forwarded to the service.
     */
    @GetMapping("/cloud/url/upload")
    public ResponseEntity<ArquivoUrl> getUrlUpload(
            @RequestParam("fileName") String fileName,
            @RequestParam(value = "contentType", required = false) String contentType) {
        return ResponseEntity.ok(processoArquivoService.getUrlUpload(fileName, contentType));
    }

    /**
     * Asks the service for the part upload URLs of a multipart upload. quantidadeDePartes is a
     * required int, so a missing or non-numeric value fails binding before the service is called.
     */
    @PostMapping("/cloud/url/multipart")
    public ResponseEntity<List<ArquivoMultipartUrl>> gerarUrlsParaMultipartUpload(
            @RequestParam("fileName") String fileName,
            @RequestParam(value = "contentType", required = false) String contentType,
            @RequestParam("quantidadeDePartes") int quantidadeDePartes) {
        return ResponseEntity.ok(processoArquivoService.gerarUrlsParaMultipartUpload(fileName, contentType, quantidadeDePartes));
    }

    /**
     * Completes a multipart upload by passing the path, upload id and part list from the JSON body
     * to the service.
     */
    @PostMapping("/cloud/url/multipart/finalizar")
    public ResponseEntity<ArquivoUrl> finalizarMultipartUpload(
            @RequestBody ArquivoMultipartFinalizarRequestDTO finalizarRequest) {
        return ResponseEntity.ok(processoArquivoService.finalizarMultipartUpload(
                finalizarRequest.getFullPath(),
                finalizarRequest.getUploadId(),
                finalizarRequest.getPartes()));
    }

    /**
     * Cancels a multipart upload identified by path, file name and upload id. Answers 204 with no
     * body when the service call returns without throwing.
     */
    @PostMapping("/cloud/url/multipart/abortar")
    public ResponseEntity<Void> abortarMultipartUpload(@RequestBody ArquivoMultipartAbortDTO abortRequest) {
        processoArquivoService.abortarMultipartUpload(
                abortRequest.getFullPath(),
                abortRequest.getFileName(),
                abortRequest.getUploadId());
        return ResponseEntity.noContent().build();
    }

    /**
     * Streams an attachment found by its identificador. An unknown identificador yields a 404
     * before any storage call is made.
     */
    @Transactional
    @GetMapping("/{identificador}/download")
    public void downloadArquivo(@PathVariable("identificador") String identificador, HttpServletResponse response) throws IOException {
        ProcessoArquivo processoArquivo = Optional.ofNullable(processoArquivoRepository.findByIdentificador(identificador))
                .orElseThrow(() -> RestException.notFound(String.format("O arquivo com chave %s não foi encontrado", identificador)));
        Optional<EloArquivoDTO> arquivoDTO = processoArquivoService.downloadArquivo(processoArquivo);
        // When the service returns an empty Optional, nothing is written and the method just
        // returns. A present result with null binary content becomes a 404.
        if (arquivoDTO.isPresent()) {
            var arquivo = Optional.ofNullable(arquivoDTO.get().getContent().getBinary())
                    .orElseThrow(() -> RestException.notFound(String.format("O arquivo com chave %s não tem conteúdo ou está inválido", identificador)));
            // The generic download content type is set before writing, and the stored file name is
            // passed to the writer.
            response.setContentType("application/download");
            ResponseUtils.writePdfToResponse(response, arquivo, arquivoDTO.get().getNome());
        }
    }

    /**
     * Only confirms that an attachment with this identificador exists: 200 with no body if found,
     * 404 otherwise.
     */
    @Transactional
    @GetMapping("/{identificador}/valida")
    public ResponseEntity<Void> validaArquivo(@PathVariable("identificador") String identificador, HttpServletResponse response) {
        Optional.ofNullable(processoArquivoRepository.findByIdentificador(identificador))
                .orElseThrow(() -> RestException.notFound(String.format("O arquivo com chave %s não foi encontrado", identificador)));
        return ResponseEntity.ok().build();
    }

    /**
     * The params attribute makes the route match only when the tipo, numero and ano query
     * parameters are present. PesquisaProcessoParams is bound from the query string.
     */
    @DeleteMapping(value = "/{idArquivo}", params = {"tipo", "numero", "ano"}, produces = MediaType.APPLICATION_JSON_VALUE)
    public ResponseEntity<Void> deleteArquivoProcesso(PesquisaProcessoParams params, @PathVariable("idArquivo") String identificadorArquivo) {
        // Authentication is read first because its name is needed for the permission check further
        // down.
        Authentication auth = SecurityContextHolder.getContext()
                .getAuthentication();
        // An entidade given in the params is resolved through EntidadeService; without one, the
        // entity held in the request context is used.
        Entidade entidade = Optional.ofNullable(params.getEntidade())
                .map(entidadeService::findByIdOrEntidadePrincipal)
                .orElseGet(RequestHeaderHelper::getEntidadeContextHolder);

        Processo processo = processoPesquisaService.loadProcesso(entidade, params.getTipo(), params.getNumero(), params.getAno());

        // The file must belong to the process loaded for that entity, so a file from another
        // entity's process gives a 400 with the message above.
        ProcessoArquivo arquivo = processo.buscarArquivoPorIdentificador(identificadorArquivo)
                .orElseThrow(() -> new RestException(HttpStatus.BAD_REQUEST, ARQUIVO_NAO_ENCONTRADO_MSG));

        processoService.validaPermissoesExclusaoArquivoProcesso(processo, arquivo, auth.getName());

        // Both checks run before anything is changed.
        processoService.permiteExcluirArquivoProcessoVinculadoHistoricoProcessoArquivoEmail(processo, arquivo);

        // The attachment is detached from the list and the process saved before the stored file is
        // deleted. The stored file is therefore removed only after the saved process no longer
        // lists it.
        processo.getArquivos()
                .remove(arquivo);

        processoService.save(processo, null);
        // The set of attachments has changed, so the process's zip is reset to pending.
        arquivoZipService.resetarParaPendente(processo);

        processoArquivoService.deletarArquivo(arquivo);

        return ResponseEntity.ok()
                .build();
    }

    /**
     * Applies the rename through the service, then saves and flushes the returned entity inside
     * this transaction and sends it back as the JSON body.
     */
    @Transactional
    @PutMapping("/arquivo-editar-nome")
    public ResponseEntity<ProcessoArquivo> updateNomeArquivo(@RequestBody ArquivoAtualizarNomeDTO arquivoAtualizarNomeDTO) {
        return ResponseEntity.ok(processoArquivoRepository.saveAndFlush(processoArquivoService.atualizarNomeArquivo(arquivoAtualizarNomeDTO)));
    }

    /**
     * Downloads by numeric id rather than by identificador. inline defaults to false and is
     * handed, with the raw request and response, to ArquivoService, which writes the body.
     */
    @GetMapping("/by-id/{id}/download")
    public void downloadAvulsoById(@PathVariable("id") Long id,
                            @RequestParam(value = "inline", required = false, defaultValue = "false") Boolean inline,
                            ServletRequest request,
                            HttpServletResponse response) throws IOException {
        arquivoService.downloadArquivo(id, request, response, inline);
    }

}
