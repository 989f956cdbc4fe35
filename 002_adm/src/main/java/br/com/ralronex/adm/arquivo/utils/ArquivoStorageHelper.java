/*
 * Holds static helpers that move file content to and from storage URLs over one shared HTTP/1.1
 * client. doDownload returns the body as a stream and maps 404 to an empty result.
 * shouldUseMultipart reports whether a size exceeds 4 GB, getQuantidadePartes counts 50 MB parts,
 * and enviarPartes reads the stream in those blocks and PUTs each block to its own URL, collecting
 * the ETags, while uploadSimples sends a whole stream in one PUT. Every transport failure becomes
 * an ArquivoUnicoException through handleException.
 */
package br.com.ralronex.adm.arquivo.utils;

import br.com.ralronex.adm.exception.ArquivoUnicoException;
import br.com.ralronex.arquivos.domain.multipart.ArquivoMultipartUrl;
import br.com.ralronex.arquivos.domain.multipart.ArquivoParteUpload;

import java.io.IOException;
import java.io.InputStream;
import java.net.URI;
import java.net.http.HttpClient;
import java.net.http.HttpRequest;
import java.net.http.HttpResponse;
import java.nio.charset.StandardCharsets;
import java.time.Duration;
import java.util.ArrayList;
import java.util.List;
import java.util.Objects;
import java.util.Optional;

import lombok.Getter;
import lombok.Setter;
import lombok.extern.slf4j.Slf4j;

import org.apache.commons.lang3.StringUtils;
import org.springframework.http.HttpStatus;

@Slf4j
public final class ArquivoStorageHelper {

    /**
     * Applied as the per-request timeout on downloads and on both upload paths.
     */
    private static final Duration TIMEOUT = Duration.ofDays(10);
    /**
     * Strict lower bound: a size of exactly 4 GB still makes shouldUseMultipart return false, and
     * one byte more makes it return true.
     */
    private static final long MULTIPART_THRESHOLD_BYTES = 4L * 1024 * 1024 * 1024; // 4 GB
    /**
     * Used both to count parts and as the read size in lerParte; 52,428,800 fits in an int, so the
     * cast there keeps the value.
     */
    private static final long PART_SIZE_BYTES = 50L * 1024 * 1024; // 50 MB

    /**
     * Shared by all calls; replacing it through the setter changes the client that every later
     * request uses.
     */
    @Setter
    @Getter
    private static HttpClient httpClient = HttpClient.newBuilder().version(HttpClient.Version.HTTP_1_1).build();

    private ArquivoStorageHelper() {
    }

    public static boolean shouldUseMultipart(long size) {
        return size > MULTIPART_THRESHOLD_BYTES;
    }

    public static int getQuantidadePartes(long size) {
        // Divides as doubles and then takes the ceiling, so a partial last part counts: 120 MB
        // gives 2.4 and so 3 parts, and 4 GB plus one byte gives 82. A size of 0 yields 0.
        return (int) Math.ceil((double) size / PART_SIZE_BYTES);
    }

    /**
     * A non-blank fileName is returned as is; otherwise the text after the last '/' of fullPath,
     * so "docs/a/relatorio.pdf" gives "relatorio.pdf" and a path with no slash is returned whole.
     * fullPath must be non-null when fileName is blank.
     */
    public static String getBaseName(String fullPath, String fileName) {
        if (StringUtils.isNotBlank(fileName)) {
            return fileName;
        }
        int lastSeparator = fullPath.lastIndexOf('/');
        return lastSeparator >= 0 ? fullPath.substring(lastSeparator + 1) : fullPath;
    }

    /**
     * Returns the exception instead of throwing it, so callers write throw handleException(...)
     * and the compiler sees that branch end.
     */
    public static ArquivoUnicoException handleException(Exception e, String fullPath, String action) {
        log.debug("Falha ao {} {}: {}", action, fullPath, e.getLocalizedMessage(), e);
        // Restores the interrupt flag that catching InterruptedException cleared, so code further
        // up the stack can still see the interruption.
        if (e instanceof InterruptedException) {
            Thread.currentThread().interrupt();
        }
        return new ArquivoUnicoException(
                String.format("Falha ao %s %s: %s", action, fullPath, e.getLocalizedMessage()), e);
    }

    /**
     * The body is requested as a stream so large files are not buffered in memory; on success the
     * open stream passes to the caller, who must close it.
     */
    public static Optional<InputStream> doDownload(String fullPath, String urlDownload) {
        HttpResponse<InputStream> response;
        try {
            response = httpClient.send(
                    HttpRequest.newBuilder().uri(URI.create(urlDownload)).timeout(TIMEOUT).GET().build(),
                    HttpResponse.BodyHandlers.ofInputStream());
        } catch (IOException | InterruptedException e) {
            throw handleException(e, fullPath, "buscar arquivo");
        }

        log.debug("Download do arquivo {} retornou status {}", fullPath, response.statusCode());
        // resolve returns null for codes Spring does not know, and the check below treats null as
        // a failure.
        final HttpStatus status = HttpStatus.resolve(response.statusCode());
        // A missing object is reported as an empty Optional instead of an error.
        if (HttpStatus.NOT_FOUND.equals(status)) {
            return Optional.empty();
        }

        if (Objects.isNull(status) || !status.is2xxSuccessful()) {
            String resposta;
            // The error body is read whole into the message and the stream is closed; if reading
            // fails, the IOException message is used instead.
            try (InputStream body = response.body()) {
                resposta = new String(body.readAllBytes(), StandardCharsets.UTF_8);
            } catch (IOException e) {
                resposta = e.getLocalizedMessage();
            }
            throw new ArquivoUnicoException(
                    String.format(
                            "Erro durante download do arquivo: %s\nurlDownload: %s\nhttpStatusCode: %s\nresposta: %s",
                            fullPath, urlDownload, response.statusCode(), resposta));
        }

        return Optional.of(response.body());
    }

    /**
     * Sends the stream in one PUT with the given Content-Type; contentLength goes to fromPublisher
     * so the request carries a fixed length instead of a chunked body. No ETag is required here
     * because numeroParte is passed as null.
     */
    public static void uploadSimples(String fileName, String url, String contentType, InputStream inputStream,
            long contentLength) {
        log.debug("Enviando PUT de upload do arquivo {} (contentType={}) (size={})", fileName, contentType,
                contentLength);

        HttpResponse<String> response;
        try {
            response = httpClient.send(HttpRequest.newBuilder().uri(URI.create(url))
                    .header("Content-Type", contentType).timeout(TIMEOUT)
                    .PUT(HttpRequest.BodyPublishers.fromPublisher(
                            HttpRequest.BodyPublishers.ofInputStream(() -> inputStream), contentLength))
                    .build(), HttpResponse.BodyHandlers.ofString());
        } catch (IOException | InterruptedException e) {
            throw handleException(e, url, "upload");
        }

        log.debug("PUT de upload do arquivo {} retornou status {}", fileName, response.statusCode());
        validateResponseAndGetETag(fileName, url, response, null);
    }

    /**
     * Reads content in order, one 50 MB block per URL in list order, so the list must be sorted to
     * match the stream position. Each block is held in memory while its PUT runs. The last read
     * may be shorter; if the stream ends before the list does, the remaining parts are empty
     * arrays and are still sent. Any failure stops the loop with an exception, and parts already
     * sent are not returned.
     */
    public static List<ArquivoParteUpload> enviarPartes(String fileName, List<ArquivoMultipartUrl> urls,
            InputStream content) {
        List<ArquivoParteUpload> partes = new ArrayList<>();
        for (ArquivoMultipartUrl parteUrl : urls) {
            byte[] bytes = lerParte(fileName, content);
            String eTag = uploadParte(fileName, parteUrl.getUrlAssinada(), bytes, parteUrl.getNumeroParte());
            log.debug("Upload da parte {} do arquivo {} concluído (etag={})", parteUrl.getNumeroParte(), fileName,
                    eTag);
            partes.add(new ArquivoParteUpload(parteUrl.getNumeroParte(), eTag));
        }
        return partes;
    }

    private static String uploadParte(String fileName, String url, byte[] bytes, int numeroParte) {
        // Part-qualified name used only in the transport error message.
        String fileIdentifier = String.format("%s (parte %d)", fileName, numeroParte);
        log.debug("Enviando PUT da parte {} do arquivo {} ({} bytes)", numeroParte, fileName, bytes.length);

        HttpResponse<String> response;
        try {
            response = httpClient.send(
                    HttpRequest.newBuilder().uri(URI.create(url)).timeout(TIMEOUT)
                            .PUT(HttpRequest.BodyPublishers.ofByteArray(bytes)).build(),
                    HttpResponse.BodyHandlers.ofString());
        } catch (IOException | InterruptedException e) {
            throw handleException(e, fileIdentifier, "upload da parte do arquivo");
        }

        log.debug("PUT da parte {} do arquivo {} retornou status {}", numeroParte, fileName, response.statusCode());
        return validateResponseAndGetETag(fileName, url, response, numeroParte);
    }

    private static String validateResponseAndGetETag(String fileName, String url,
            HttpResponse<String> response, Integer numeroParte) {
        // Only exactly 200 passes; any other code, including other 2xx codes, fails with the
        // response body in the message.
        if (response.statusCode() != HttpStatus.OK.value()) {
            throw new ArquivoUnicoException(
                    String.format("Erro durante upload do arquivo: %s\nurlUpload: %s\nhttpStatusCode: %s\nresposta: %s",
                            fileName, url, response.statusCode(), response.body()));
        }

        // For parts the ETag is required because enviarPartes records it for each part; a simple
        // upload may return none.
        if (numeroParte != null && response.headers().firstValue("ETag").isEmpty()) {
            throw new ArquivoUnicoException(String.format(
                    "O upload da parte %d do arquivo %s pro storage não retornou o header ETag. Verifique se o bucket expõe Access-Control-Expose-Headers: ETag via CORS.",
                    numeroParte, fileName));
        }

        // Surrounding quotes are removed, so a header value "\"abc\"" becomes "abc". Returns null
        // when the header is absent.
        return response.headers().firstValue("ETag").map(eTag -> eTag.replace("\"", "")).orElse(null);
    }

    /**
     * readNBytes blocks until 50 MB are read or the stream ends, returning a shorter array at the
     * end and an empty one once the stream is exhausted.
     */
    public static byte[] lerParte(String fileName, InputStream content) {
        try {
            return content.readNBytes((int) PART_SIZE_BYTES);
        } catch (IOException e) {
            throw handleException(e, fileName, "ler parte do arquivo");
        }
    }
}
