/*
 * Wraps the storage Feign client for uploads, signed URLs and content reads. enviarArquivo sends
 * content either in one request or, when the helper says the size calls for it, as a multipart
 * upload. In that case part URLs are requested, the parts are sent through the helper, and the
 * upload is completed. Any runtime failure after the URLs arrive triggers an abort before the
 * original exception is rethrown. buscarConteudo reads stored content by first asking for a signed
 * download URL, and addFile and findOne hand metadata operations to the same client.
 */
package br.com.ralronex.adm.arquivo.service;

import br.com.ralronex.adm.arquivo.utils.ArquivoStorageHelper;
import br.com.ralronex.adm.domain.support.UsuarioLogado;
import br.com.ralronex.adm.utils.CharsetConverterUtils;
import br.com.ralronex.arquivos.domain.multipart.ArquivoMultipartUrl;
import br.com.ralronex.arquivos.domain.multipart.ArquivoParteUpload;
import br.com.ralronex.arquivos.domain.response.ArquivoUrl;
import br.com.ralronex.console.dto.Modulo;
import br.com.ralronex.unico.client.ArquivoStorageFeignClient;
import br.com.ralronex.unico.client.domain.TipoArquivoEnum;
import br.com.ralronex.unico.client.dto.ArquivoMultipartAbortRequestDTO;
import br.com.ralronex.unico.client.dto.ArquivoMultipartFinalizarRequestDTO;
import br.com.ralronex.unico.client.dto.ArquivoMultipartUploadRequestDTO;

import java.io.InputStream;
import java.time.LocalDate;
import java.util.List;
import java.util.Optional;

import lombok.RequiredArgsConstructor;
import lombok.extern.slf4j.Slf4j;

import org.springframework.web.multipart.MultipartFile;

@Slf4j
@RequiredArgsConstructor
public class ArquivoStorageService {

    /**
     * Set once through the Lombok-generated constructor.
     */
    private final ArquivoStorageFeignClient client;

    public ArquivoUrl enviarArquivo(Modulo modulo,
                                    String filePath,
                                    String fileName,
                                    String contentType,
                                    InputStream content,
                                    long size) {

        log.debug("Iniciando upload do arquivo {} (modulo={}, filePath={}, contentType={}, size={} bytes)",
                fileName, modulo, filePath, contentType, size);

        // The size alone picks the path, and both branches return an ArquivoUrl with the final
        // full path and a creation time.
        return ArquivoStorageHelper.shouldUseMultipart(size)
                ? enviarMultipart(modulo, filePath, fileName, contentType, content, size)
                : enviarSimples(modulo, filePath, fileName, contentType, content, size);
    }

    public ArquivoUrl gerarUrlParaUpload(Modulo modulo,
                                         String filePath,
                                         String fileName,
                                         String contentType) {
        log.debug("Gerando URL de upload (modulo={}, filePath={}, fileName={})", modulo, filePath, fileName);
        return this.client.getUrlUpload(modulo, filePath, fileName, contentType);
    }

    public ArquivoUrl gerarUrlParaDownload(String fullPath, String fileName, Boolean inline) {
        String nome = ArquivoStorageHelper.getBaseName(fullPath, fileName);
        log.debug("Gerando URL de download (fullPath={}, fileName={})", fullPath, nome);
        // A null inline counts as false. The display branch passes fileName as given. The download
        // branch passes the name from getBaseName, URL-encoded as form data, so "relatorio
        // final.pdf" becomes "relatorio+final.pdf".
        return Boolean.TRUE.equals(inline)
                ? this.client.getUrlDisplay(fullPath, fileName)
                : this.client.getUrlDownload(fullPath, java.net.URLEncoder.encode(nome, java.nio.charset.StandardCharsets.UTF_8));
    }

    public List<ArquivoMultipartUrl> gerarUrlsParaMultipartUpload(Modulo modulo,
                                                                   String filePath,
                                                                   String fileName,
                                                                   String contentType,
                                                                   int quantidadeDePartes) {

        // One request asks for the URLs of all quantidadeDePartes parts at once.
        ArquivoMultipartUploadRequestDTO request = new ArquivoMultipartUploadRequestDTO();
        request.setModulo(modulo);
        request.setFilePath(filePath);
        request.setFileName(fileName);
        request.setContentType(contentType);
        request.setQuantidadeDePartes(quantidadeDePartes);

        return client.getUrlsMultipartUpload(request);
    }

    public ArquivoUrl finalizarMultipartUpload(String fullPath,
                                               String fileName,
                                               String uploadId,
                                               List<ArquivoParteUpload> partes) {

        // uploadId must be the one returned with the part URLs. In enviarMultipart, partes is the
        // list the helper produced while sending the parts.
        ArquivoMultipartFinalizarRequestDTO request = new ArquivoMultipartFinalizarRequestDTO();
        request.setFullPath(fullPath);
        request.setFileName(fileName);
        request.setUploadId(uploadId);
        request.setPartes(partes);

        log.debug("Finalizando multipart upload (fullPath={}, uploadId={}, partes={})",
                fullPath, uploadId, partes.size());

        return this.client.completeMultipartUpload(request);
    }

    public void abortarMultipartUpload(String fullPath, String fileName, String uploadId) {
        ArquivoMultipartAbortRequestDTO request = new ArquivoMultipartAbortRequestDTO();
        request.setFullPath(fullPath);
        request.setFileName(fileName);
        request.setUploadId(uploadId);

        log.debug("Cancelando multipart upload (fullPath={}, uploadId={})", fullPath, uploadId);
        this.client.abortMultipartUpload(request);
    }

    public Optional<InputStream> buscarConteudo(String fullPath) {
        log.debug("Buscando arquivo {}", fullPath);
        // fileName is null and inline is false, so this always takes the download branch, and the
        // name comes from getBaseName with only fullPath to work from.
        String urlDownload = gerarUrlParaDownload(fullPath, null, false).getUrlAssinada();
        // A missing file is reported as an empty Optional, which ArquivoServiceImpl turns into
        // DownloadArquivoException.
        return ArquivoStorageHelper.doDownload(fullPath, urlDownload);
    }

    /**
     * Cancelamento best effort após uma falha durante o envio das partes. Falhas no abort são
     * registradas mas não escondem a exceção original.
     */
    private void abortarSilenciosamente(String fullPath, String fileName, String uploadId) {
        try {
            abortarMultipartUpload(fullPath, fileName, uploadId);
        } catch (RuntimeException e) {
            // Passing e as the last argument makes SLF4J log its stack trace with the warning.
            log.warn("Falha ao cancelar o multipart upload do arquivo {} (uploadId={}). "
                            + "As partes já enviadas podem seguir ocupando espaço no storage.",
                    fileName, uploadId, e);
        }
    }


    /**
     * Builds the same metadata as ArquivoServiceImpl.addArquivo, but the caller supplies the user
     * and module. No OXY_UNKNOWN fallback applies, and the module is set exactly as passed.
     */
    public br.com.ralronex.unico.client.dto.ArquivoDTO addFile(MultipartFile file, UsuarioLogado usuarioLogado, Modulo modulo) {

        String fileNameUnaccent = CharsetConverterUtils.removeSymbols(file.getOriginalFilename());
        br.com.ralronex.unico.client.dto.ArquivoDTO novoArquivo = new br.com.ralronex.unico.client.dto.ArquivoDTO();
        novoArquivo.setNome(fileNameUnaccent);
        novoArquivo.setMimeType(file.getContentType());
        novoArquivo.setUsuario(usuarioLogado.getId());
        novoArquivo.setModulo(modulo);
        novoArquivo.setTipo(TipoArquivoEnum.OUTROS);
        // The creation date is the server's local date, with no time part.
        novoArquivo.setDataCriacao(LocalDate.now());
        return client.createWithFile(novoArquivo, file);
    }

    public br.com.ralronex.unico.client.dto.ArquivoDTO findOne(Long id) {
        return this.client.findOne(id);
    }

    private ArquivoUrl enviarSimples(Modulo modulo,
                                     String filePath,
                                     String fileName,
                                     String contentType,
                                     InputStream content,
                                     long size) {

        log.debug("Solicitando URL de upload simples para o arquivo {} (modulo={}, filePath={}, contentType={})",
                fileName, modulo, filePath, contentType);
        // Works in two steps: obtain a signed URL and a full path, then upload the bytes to that
        // URL through the helper. The returned full path comes from the first step.
        ArquivoUrl arquivoUrl = gerarUrlParaUpload(modulo, filePath, fileName, contentType);
        log.debug("URL de upload obtida para o arquivo {}: fullPath={}", fileName, arquivoUrl.getFullPath());
        ArquivoStorageHelper.uploadSimples(fileName, arquivoUrl.getUrlAssinada(), contentType, content, size);
        log.debug("Upload simples do arquivo {} concluído (fullPath={})", fileName, arquivoUrl.getFullPath());
        // A new ArquivoUrl is returned with a null first argument and the full path. If the
        // storage gave no creation time, the current local time is used.
        return new ArquivoUrl(null, arquivoUrl.getFullPath(),
                Optional.ofNullable(arquivoUrl.getDataCriacao()).orElseGet(java.time.LocalDateTime::now));
    }

    private ArquivoUrl enviarMultipart(Modulo modulo,
                                       String filePath,
                                       String fileName,
                                       String contentType,
                                       InputStream content,
                                       long size) {

        // The helper turns the byte size into a part count, which sets how many URLs are
        // requested.
        int quantidadeDePartes = ArquivoStorageHelper.getQuantidadePartes(size);
        log.debug("Iniciando multipart upload do arquivo {} em {} partes ({} bytes)",
                fileName, quantidadeDePartes, size);

        List<ArquivoMultipartUrl> urls = gerarUrlsParaMultipartUpload(
                modulo, filePath, fileName, contentType, quantidadeDePartes);

        // uploadId and fullPath are read from the first URL only. List.getFirst throws
        // NoSuchElementException on an empty list, before any part is sent.
        String uploadId = urls.getFirst().getUploadId();
        String fullPath = urls.getFirst().getFullPath();
        log.debug("URLs de multipart upload obtidas para o arquivo {}: uploadId={}, fullPath={}",
                fileName, uploadId, fullPath);

        ArquivoUrl finalizado;
        // The try covers both sending the parts and completing the upload, so a failure in either
        // one aborts the upload. A failure while requesting URLs does not abort, since no uploadId
        // exists yet.
        try {
            List<ArquivoParteUpload> partes = ArquivoStorageHelper.enviarPartes(fileName, urls, content);
            finalizado = finalizarMultipartUpload(fullPath, fileName, uploadId, partes);
        } catch (RuntimeException e) {
            abortarSilenciosamente(fullPath, fileName, uploadId);
            // Rethrowing e keeps the original failure visible to the caller even when the abort
            // also failed.
            throw e;
        }

        log.debug("Multipart upload do arquivo {} concluído (fullPath={})", fileName, finalizado.getFullPath());
        // Same shape as the simple path: a null first argument, the full path reported at
        // completion, and a fallback creation time.
        return new ArquivoUrl(null, finalizado.getFullPath(),
                Optional.ofNullable(finalizado.getDataCriacao()).orElseGet(java.time.LocalDateTime::now));
    }

}
