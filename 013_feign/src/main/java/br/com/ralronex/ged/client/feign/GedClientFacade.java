/*
 * Wraps the GED file and document Feign clients and adds direct transfers. It first asks the GED
 * service for a presigned URL, then moves bytes to or from that URL with the JDK HttpClient,
 * adding S3 customer-key encryption headers when the service marks the file secure. Most
 * operations come in pairs, where the shorter overload reads the bucket from RequestContext. Large
 * uploads follow a multipart flow: initiate, read the stream part by part, PUT the parts on up to
 * four worker threads, then complete with the collected ETags, or abort if any step throws. Every
 * direct transfer accepts only HTTP 200 and otherwise throws FileTransferException.
 */
package br.com.ralronex.ged.client.feign;

import br.com.ralronex.console.dto.Modulo;
import br.com.ralronex.console.utils.Page;
import br.com.ralronex.core.utils.SecurityUtils;
import br.com.ralronex.ged.client.exception.FileTransferException;
import br.com.ralronex.ged.dto.DocumentDTO;
import br.com.ralronex.ged.dto.DocumentListDTO;
import br.com.ralronex.ged.dto.DocumentPublishableDTO;
import br.com.ralronex.ged.dto.DocumentSavedDTO;
import br.com.ralronex.ged.dto.DocumentWithFileDTO;
import br.com.ralronex.ged.dto.FileCopyDTO;
import br.com.ralronex.ged.dto.FileDTO;
import br.com.ralronex.ged.dto.FileToUploadRequestDTO;
import br.com.ralronex.ged.dto.MultipartPartPresignedDTO;
import br.com.ralronex.ged.dto.MultipartUploadAbortRequestDTO;
import br.com.ralronex.ged.dto.MultipartUploadCompleteRequestDTO;
import br.com.ralronex.ged.dto.MultipartUploadInitRequestDTO;
import br.com.ralronex.ged.dto.MultipartUploadResponseDTO;
import br.com.ralronex.ged.dto.PrepareUploadDTO;
import br.com.ralronex.ged.dto.UploadedPartDTO;
import br.com.ralronex.ged.request.RequestContext;

import java.io.InputStream;
import java.net.http.HttpClient;
import java.net.http.HttpRequest;
import java.net.http.HttpResponse;
import java.time.Duration;
import java.util.ArrayList;
import java.util.List;
import java.util.UUID;
import java.util.concurrent.CompletableFuture;
import java.util.concurrent.Executors;

import lombok.SneakyThrows;
import org.springframework.data.domain.Pageable;
import org.springframework.http.HttpStatus;

public class GedClientFacade {
    /**
     * These are the header names for S3 server-side encryption with customer-provided keys.
     * applySecure and uploadPart fill them with the matching values from the GED response.
     */
    private static final String SERVER_SIDE_ENCRYPTION_CUSTOMER_ALGORITHM = "x-amz-server-side-encryption-customer-algorithm";
    private static final String SERVER_SIDE_ENCRYPTION_CUSTOMER_KEY = "x-amz-server-side-encryption-customer-key";
    private static final String SERVER_SIDE_ENCRYPTION_CUSTOMER_KEY_MD5 = "x-amz-server-side-encryption-customer-key-MD5";
    /**
     * Per-request timeout in seconds for each direct PUT or GET to a presigned URL; it does not
     * apply to the Feign calls to the GED service.
     */
    private static final long TIMEOUT_VALUE = 600L;
    /**
     * Upper bound on worker threads in sendFileBinaryMultipart; fewer are used when the server
     * returns fewer parts.
     */
    private static final int MULTIPART_PARALLEL_UPLOADS = 4;

    /**
     * One client with default settings, shared by all instances and by the multipart worker
     * threads.
     */
    private final static HttpClient HTTP_CLIENT = HttpClient.newBuilder()
            .build();

    private final GedClientFeign gedClientFeign;
    private final GedClientDocumentFeign gedClientDocumentFeign;
    /**
     * Supplies the default bucket for every overload that takes no bucket argument; it is read on
     * each call.
     */
    private final RequestContext requestContext;

    public FileDTO urlToDownloadByKey(String bucket, String key, Boolean secure, String owner, Boolean attachment) {
        return gedClientFeign.urlToDownloadByKey(bucket, key, secure, owner, attachment);
    }

    public byte[] thumbnailByKey(String bucket, String key, Boolean secure) {
        return gedClientFeign.thumbnailByKey(bucket, key, secure);
    }

    public FileCopyDTO copyByKey(String bucket, String key, Boolean secure, String newKey) {
        return gedClientFeign.copyByKey(bucket, key, secure, newKey);
    }

    public FileDTO urlToUpload(String bucket, FileToUploadRequestDTO fileToUploadRequestDTO) {
        return gedClientFeign.urlToUpload(fileToUploadRequestDTO, bucket);
    }

    /**
     * Like the other bucket-less overloads, this delegates to the bucket-taking variant using the
     * bucket from RequestContext.
     */
    public FileDTO urlToUpload(FileToUploadRequestDTO fileToUploadRequestDTO) {
        return urlToUpload(requestContext.getBucket(), fileToUploadRequestDTO);
    }

    public byte[] thumbnailByKey(String key, Boolean secure) {
        return thumbnailByKey(requestContext.getBucket(), key, secure);
    }

    public FileDTO urlToDownloadByKey(String key, Boolean secure, String owner, Boolean attachment) {
        return urlToDownloadByKey(requestContext.getBucket(), key, secure, owner, attachment);
    }

    public FileCopyDTO copyByKey(String key, Boolean secure, String newKey) {
        return copyByKey(requestContext.getBucket(), key, secure, newKey);
    }

    public void copy(String sourceBucket, String sourceKey, Boolean sourceSecure, String destinationBucket, String destinationKey, Boolean destinationSecure) {
        gedClientFeign.copy(sourceBucket, sourceKey, sourceSecure, destinationBucket, destinationKey, destinationSecure);
    }

    /**
     * Copies within one bucket: the RequestContext bucket is passed as both source and
     * destination.
     */
    public void copy(String sourceKey, Boolean sourceSecure, String destinationKey, Boolean destinationSecure) {
        copy(requestContext.getBucket(), sourceKey, sourceSecure, requestContext.getBucket(), destinationKey, destinationSecure);
    }

    @SneakyThrows
    public FileDTO sendFileBinary(String bucket, FileToUploadRequestDTO fileToUploadRequestDTO, byte[] fileBinary) {
        // The service returns the presigned URL, the MIME type to send and, for secure files, the
        // key values. The bytes then go straight to that URL rather than through Feign.
        var fileDto = gedClientFeign.urlToUpload(fileToUploadRequestDTO, bucket);
        var httpRequestBuilder = HttpRequest.newBuilder()
                .uri(fileDto.getUrl().toURI())
                .timeout(Duration.ofSeconds(TIMEOUT_VALUE))
                .PUT(HttpRequest.BodyPublishers.ofByteArray(fileBinary))
                .header("Content-Type", fileDto.getMimeType());

        // The three encryption headers are added only when the service marks the file secure.
        if (fileDto.getSecure()) {
            applySecure(fileDto, httpRequestBuilder);
        }

        // The response body is discarded; only the status code is checked.
        var response = HTTP_CLIENT.send(httpRequestBuilder.build(), HttpResponse.BodyHandlers.discarding());

        responseStatusHandling(response.statusCode(), "Error to send file, status %s", response.statusCode());

        // Returns the DTO from the URL request; the PUT response adds nothing to it.
        return fileDto;
    }

    @SneakyThrows
    public FileDTO sendFileBinary(FileToUploadRequestDTO fileToUploadRequestDTO, InputStream inputStream, long contentLength) {
        // This variant always uses the RequestContext bucket.
        var fileDto = gedClientFeign.urlToUpload(fileToUploadRequestDTO, requestContext.getBucket());
        // The supplier hands back the same stream on each call, and contentLength is declared as
        // the body size, so it must equal the number of bytes the stream yields.
        var httpRequestBuilder = HttpRequest.newBuilder()
                .uri(fileDto.getUrl().toURI())
                .timeout(Duration.ofSeconds(TIMEOUT_VALUE))
                .PUT(HttpRequest.BodyPublishers.fromPublisher(HttpRequest.BodyPublishers.ofInputStream(() -> inputStream), contentLength))
                .header("Content-Type", fileDto.getMimeType());

        if (fileDto.getSecure()) {
            applySecure(fileDto, httpRequestBuilder);
        }

        var response = HTTP_CLIENT.send(httpRequestBuilder.build(), HttpResponse.BodyHandlers.discarding());

        responseStatusHandling(response.statusCode(), "Error to send file, status %s", response.statusCode());

        return fileDto;
    }

    /**
     * Accepts only status 200. Any other code, including other 2xx codes such as 204, throws
     * FileTransferException with s formatted by statusCode1; for example, 403 gives "Error to send
     * file, status 403".
     */
    private static void responseStatusHandling(int statusCode, String s, int statusCode1) {
        if (statusCode != HttpStatus.OK.value()) {
            throw new FileTransferException(String.format(s, statusCode1));
        }
    }

    /**
     * Adds the algorithm, key and key-MD5 headers taken from the FileDTO; used for both upload
     * PUTs and download GETs.
     */
    private static void applySecure(FileDTO fileDto, HttpRequest.Builder httpRequestBuilder) {
        httpRequestBuilder.header(SERVER_SIDE_ENCRYPTION_CUSTOMER_ALGORITHM, fileDto.getCustomerAlgorithm());
        httpRequestBuilder.header(SERVER_SIDE_ENCRYPTION_CUSTOMER_KEY, fileDto.getCustomerKey());
        httpRequestBuilder.header(SERVER_SIDE_ENCRYPTION_CUSTOMER_KEY_MD5, fileDto.getCustomerKeyMD5());
    }

    public FileDTO sendFileBinary(FileToUploadRequestDTO fileToUploadRequestDTO, byte[] fileBinary) {
        return sendFileBinary(requestContext.getBucket(), fileToUploadRequestDTO, fileBinary);
    }

    /**
     * Sends a file to the GED service using multipart upload.
     * Reads from InputStream and uploads parts in parallel.
     *
     * @param fileToUploadRequestDTO file metadata
     * @param inputStream            file content as InputStream
     * @param fileSize               total size of file in bytes
     * @return FileDTO with upload information
     */
    @SneakyThrows
    public FileDTO sendFileBinaryMultipart(FileToUploadRequestDTO fileToUploadRequestDTO, InputStream inputStream, long fileSize) {
        // 1. Initiate multipart upload
        var initRequest = MultipartUploadInitRequestDTO.builder()
                .fileName(fileToUploadRequestDTO.getFileName())
                .modulo(fileToUploadRequestDTO.getModulo())
                .fileSize(fileSize)
                .secure(fileToUploadRequestDTO.getSecure())
                .owner(fileToUploadRequestDTO.getOwner())
                .path(fileToUploadRequestDTO.getPath())
                .key(fileToUploadRequestDTO.getKey())
                .mimeType(fileToUploadRequestDTO.getMimeType())
                .hash(fileToUploadRequestDTO.getHash())
                .build();

        // The server answers with an uploadId, the final key, a part size and one presigned URL
        // per part. The number of parts it returns decides how many reads and PUTs follow.
        var uploadResponse = gedClientFeign.multipartInitiate(initRequest, requestContext.getBucket());

        // Prepare abort request in case of failure
        var abortRequest = MultipartUploadAbortRequestDTO.builder()
                .uploadId(uploadResponse.getUploadId())
                .key(uploadResponse.getKey())
                .build();

        // The abort request is built before this try so the catch can use it. The initiate call
        // sits outside the try, so a failure there propagates as is, with nothing to abort.
        try {
            // 2. Bytes per part, as given by the server
            int partSizeBytes = (int) uploadResponse.getPartSizeBytes();

            // 3. Determine how many parts to upload in parallel
            int parallelism = Math.min(uploadResponse.getParts().size(), MULTIPART_PARALLEL_UPLOADS);

            // 4. Upload parts with controlled parallelism
            List<UploadedPartDTO> uploadedParts;
            // Parallelism is min(parts, 4): 3 parts give 3 threads, 10 parts give 4. With no parts
            // it is 0, which newFixedThreadPool rejects with IllegalArgumentException, so the
            // catch aborts. Closing the executor at the end of this block waits for the submitted
            // tasks.
            try (var executor = Executors.newFixedThreadPool(parallelism)) {
                List<CompletableFuture<UploadedPartDTO>> futures = new ArrayList<>();

                // Reads stay on this thread and run in list order, so each part takes the next
                // partSizeBytes bytes; readNBytes returns fewer bytes only at end of stream. With
                // fileSize 25,000,000, a part size of 10,000,000 and three parts, the reads give
                // 10,000,000, then 10,000,000, then 5,000,000 bytes. Each chunk stays in memory
                // until its PUT ends.
                for (MultipartPartPresignedDTO part : uploadResponse.getParts()) {
                    // Read part data from InputStream
                    byte[] partData = inputStream.readNBytes(partSizeBytes);

                    // part and partData are captured fresh on each iteration, so no two tasks
                    // share a buffer.
                    var future = CompletableFuture.supplyAsync(
                            () -> uploadPart(part, partData, uploadResponse),
                            executor
                    );
                    // Futures are kept in submission order, so the joined list below matches the
                    // server's part order. If any part failed, join throws CompletionException,
                    // which the catch handles like any other failure.
                    futures.add(future);
                }

                // Wait for all futures to complete
                uploadedParts = CompletableFuture.allOf(futures.toArray(new CompletableFuture[0]))
                        .thenApply(v -> futures.stream()
                                .map(CompletableFuture::join)
                                .toList()
                        )
                        .join();
            }

            // 5. Complete multipart upload
            var completeRequest = MultipartUploadCompleteRequestDTO.builder()
                    .uploadId(uploadResponse.getUploadId())
                    .key(uploadResponse.getKey())
                    .parts(uploadedParts)
                    .build();

            // Completing sends every part number with its ETag, and the server returns the final
            // FileDTO.
            return gedClientFeign.multipartComplete(completeRequest, requestContext.getBucket());

        } catch (Exception e) {
            // Abort on failure
            gedClientFeign.multipartAbort(abortRequest, requestContext.getBucket());
            // The abort call runs first; if the abort itself throws, that exception replaces this
            // one. Otherwise the cause is wrapped, with its message appended after the prefix.
            throw new FileTransferException("Multipart upload aborted: " + e.getMessage(), e);
        }
    }

    @SneakyThrows
    private UploadedPartDTO uploadPart(MultipartPartPresignedDTO part, byte[] partData, MultipartUploadResponseDTO uploadResponse) {
        // No Content-Type header is set on part PUTs, unlike the single-PUT uploads.
        var httpRequestBuilder = HttpRequest.newBuilder()
                .uri(part.getUrl().toURI())
                .timeout(Duration.ofSeconds(TIMEOUT_VALUE))
                .PUT(HttpRequest.BodyPublishers.ofByteArray(partData));

        // Boolean.TRUE.equals treats a null secure flag as false. The key values come from the
        // initiate response and are the same for every part.
        if (Boolean.TRUE.equals(uploadResponse.getSecure())) {
            httpRequestBuilder.header(SERVER_SIDE_ENCRYPTION_CUSTOMER_ALGORITHM, uploadResponse.getCustomerAlgorithm());
            httpRequestBuilder.header(SERVER_SIDE_ENCRYPTION_CUSTOMER_KEY, uploadResponse.getCustomerKey());
            httpRequestBuilder.header(SERVER_SIDE_ENCRYPTION_CUSTOMER_KEY_MD5, uploadResponse.getCustomerKeyMD5());
        }

        var response = HTTP_CLIENT.send(httpRequestBuilder.build(), HttpResponse.BodyHandlers.discarding());

        if (response.statusCode() != HttpStatus.OK.value()) {
            throw new FileTransferException(String.format("Error uploading part %d, status %d", part.getPartNumber(), response.statusCode()));
        }

        // The ETag is required because complete pairs each part number with it. A 200 response
        // without an ETag still fails the part, and with it the whole upload.
        String etag = response.headers().firstValue("ETag")
                .orElseThrow(() -> new FileTransferException("ETag not found in response for part " + part.getPartNumber()));

        return UploadedPartDTO.builder()
                .partNumber(part.getPartNumber())
                .etag(etag)
                .build();
    }

    @SneakyThrows
    public byte[] getFileContentByKey(String bucket, String key, Boolean secure, String owner) {
        // attachment is always true here. The presigned URL comes from the GED service and is then
        // read directly.
        var fileDTO = gedClientFeign.urlToDownloadByKey(bucket, key, secure, owner, true);

        var httpRequestBuilder = HttpRequest.newBuilder()
                .uri(fileDTO.getUrl().toURI())
                .timeout(Duration.ofSeconds(TIMEOUT_VALUE))
                .GET();

        if (fileDTO.getSecure()) {
            applySecure(fileDTO, httpRequestBuilder);
        }

        // The whole body is buffered into memory.
        var response = HTTP_CLIENT.send(httpRequestBuilder.build(), HttpResponse.BodyHandlers.ofByteArray());

        responseStatusHandling(response.statusCode(), "Error to get file, status %s", response.statusCode());

        return response.body();
    }

    @SneakyThrows
    public InputStream getFileInputStream(String key, Boolean secure, String owner) {
        var fileDTO = gedClientFeign.urlToDownloadByKey(requestContext.getBucket(), key, secure, owner, true);

        var httpRequestBuilder = HttpRequest.newBuilder()
                .uri(fileDTO.getUrl().toURI())
                .timeout(Duration.ofSeconds(TIMEOUT_VALUE))
                .GET();

        if (fileDTO.getSecure()) {
            applySecure(fileDTO, httpRequestBuilder);
        }

        // The body is streamed instead of buffered.
        var response = HTTP_CLIENT.send(httpRequestBuilder.build(), HttpResponse.BodyHandlers.ofInputStream());

        // On a failed status the stream is closed before the exception, since no caller will
        // receive it. On success the caller owns the returned stream and must close it.
        if (response.statusCode() != HttpStatus.OK.value()) {
            response.body().close();
        }
        responseStatusHandling(response.statusCode(), "Error to get file, status %s", response.statusCode());

        return response.body();
    }

    public byte[] getFileContentByKey(String key, Boolean secure, String owner) {
        return getFileContentByKey(requestContext.getBucket(), key, secure, owner);
    }

    public void deleteByKey(String bucket, String key) {
        gedClientFeign.deleteByKey(bucket, key);
    }

    public void deleteByKey(String key) {
        deleteByKey(requestContext.getBucket(), key);
    }

    public Boolean existsByKey(String bucket, String key, Boolean secure) {
        // parseBoolean returns true only for the text "true" in any letter case; any other body,
        // including null, gives false.
        return Boolean.parseBoolean(gedClientFeign.existsByKey(bucket, key, secure));
    }

    public Boolean existsByKey(String key, Boolean secure) {
        return existsByKey(requestContext.getBucket(), key, secure);
    }

    public List<String> listByPrefix(String bucket, String prefix) {
        return gedClientFeign.listByPrefix(bucket, prefix);
    }

    public List<String> listByPrefix(String prefix) {
        return listByPrefix(requestContext.getBucket(), prefix);
    }

    public DocumentSavedDTO addDocument(DocumentDTO documentDTO) {
        return gedClientDocumentFeign.addDocument(documentDTO);
    }

    public Page<DocumentPublishableDTO> findAllPublishable(String search, Pageable pageable) {
        return gedClientDocumentFeign.findAllPublishable(search, pageable);
    }

    /**
     * Registers a document for a file the caller uploads later. It first gets a presigned URL for
     * the RequestContext bucket, then posts the document and file together, and returns the file
     * DTO so the caller can PUT to its URL.
     */
    public FileDTO prepareFileUpload(PrepareUploadDTO request) {
        // The upload owner is the username from SecurityUtils, while the document below uses the
        // user id.
        FileToUploadRequestDTO fileRequest = FileToUploadRequestDTO.builder()
                .fileName(request.getFileName())
                .key(request.getKey())
                .secure(request.isSecure())
                .owner(SecurityUtils.getUsername())
                .modulo(request.getModule())
                .build();

        FileDTO fileDTO = urlToUpload(fileRequest);
        // The size comes from the request, not the service, and is set before the DTO is sent with
        // the document.
        fileDTO.setSize(request.getSize());

        DocumentDTO documentDTO = DocumentDTO.builder()
                .module(request.getModule())
                .owner(SecurityUtils.getUserId())
                .secure(request.isSecure())
                .key(request.getKey())
                .build();

        // This call must follow urlToUpload because its payload includes the filled FileDTO. Its
        // DocumentSavedDTO result is ignored.
        gedClientDocumentFeign.createDocument(new DocumentWithFileDTO(documentDTO, fileDTO));

        return fileDTO;
    }

    public void disablePublishable(Long id, Long publicationEdition, UUID userId) {
        gedClientDocumentFeign.disablePublishable(id, publicationEdition, userId);
    }

    public Page<DocumentListDTO> findAll(Modulo module, String search, Pageable pageable) {
        return gedClientDocumentFeign.findAllByModule(module, search, pageable);
    }

    public GedClientFacade(GedClientFeign gedClientFeign, GedClientDocumentFeign gedClientDocumentFeign, RequestContext requestContext) {
        this.gedClientFeign = gedClientFeign;
        this.gedClientDocumentFeign = gedClientDocumentFeign;
        this.requestContext = requestContext;
    }
}
