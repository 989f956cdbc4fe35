/*
 * Declares Spring Cloud OpenFeign bindings for the GED file API, covering presigned upload and
 * download URLs, thumbnails, copies, deletion, existence checks, prefix listing and a three-step
 * multipart upload. Every method except copy takes the target bucket as a query parameter.
 * Multipart calls must run in order: initiate first, then complete or abort, using the uploadId
 * and key that initiate returned; GedClientFacade drives that order. The interface is
 * package-private, so only code in this package can call it.
 */
package br.com.ralronex.ged.client.feign;

import br.com.ralronex.ged.dto.FileCopyDTO;
import br.com.ralronex.ged.dto.FileDTO;
import br.com.ralronex.ged.dto.FileToUploadRequestDTO;
import br.com.ralronex.ged.dto.MultipartUploadAbortRequestDTO;
import br.com.ralronex.ged.dto.MultipartUploadCompleteRequestDTO;
import br.com.ralronex.ged.dto.MultipartUploadInitRequestDTO;
import br.com.ralronex.ged.dto.MultipartUploadResponseDTO;

import java.util.List;

import org.springframework.cloud.openfeign.FeignClient;
import org.springframework.web.bind.annotation.DeleteMapping;
import org.springframework.web.bind.annotation.GetMapping;
import org.springframework.web.bind.annotation.PostMapping;
import org.springframework.web.bind.annotation.RequestBody;
import org.springframework.web.bind.annotation.RequestParam;

/**
 * The base URL comes from the eureka-host property and falls back to a local default when that
 * property is unset.
 */
@FeignClient(name = "ged", url = "${eureka-host:http://localhost:8761}/ged-api/api/file")
interface GedClientFeign {

    /**
     * The unannotated request DTO is sent as the JSON body, and the bucket goes in the query.
     */
    @PostMapping("/url-to-upload")
    FileDTO urlToUpload(FileToUploadRequestDTO fileToUploadRequestDTO, @RequestParam("bucket") String bucket);

    /**
     * Returns a presigned GET URL plus, for secure files, the key values the caller must send as
     * headers.
     */
    @GetMapping("/url-download-by-key")
    FileDTO urlToDownloadByKey(@RequestParam("bucket") String bucket,
                               @RequestParam("key") String key,
                               @RequestParam("secure") Boolean secure,
                               @RequestParam("owner") String owner,
                               @RequestParam("attachment") Boolean attachment);

    @GetMapping("/thumbnail-by-key")
    byte[] thumbnailByKey(@RequestParam("bucket") String bucket,
                          @RequestParam("key") String key,
                          @RequestParam("secure") Boolean secure);

    @GetMapping("/copy-by-key")
    FileCopyDTO copyByKey(@RequestParam("bucket") String bucket,
                          @RequestParam("key") String key,
                          @RequestParam("secure") Boolean secure,
                          @RequestParam("newKey") String newKey);

    @DeleteMapping("/delete-by-key")
    void deleteByKey(@RequestParam("bucket") String bucket,
                     @RequestParam("key") String key);

    /**
     * The answer comes back as text; GedClientFacade turns it into a Boolean with parseBoolean.
     */
    @GetMapping("/exists-by-key")
    String existsByKey(@RequestParam("bucket") String bucket,
                       @RequestParam("key") String key,
                       @RequestParam("secure") Boolean secure);

    /**
     * Returns the keys under prefix as plain strings.
     */
    @GetMapping("/list-by-prefix")
    List<String> listByPrefix(@RequestParam("bucket") String bucket,
                              @RequestParam("prefix") String prefix);

    /**
     * Initiates a multipart upload to the GED server.
     */
    @PostMapping("/multipart/initiate")
    MultipartUploadResponseDTO multipartInitiate(@RequestBody MultipartUploadInitRequestDTO request,
                                                 @RequestParam("bucket") String bucket);

    /**
     * Completes a multipart upload after all parts have been uploaded.
     */
    @PostMapping("/multipart/complete")
    FileDTO multipartComplete(@RequestBody MultipartUploadCompleteRequestDTO request,
                              @RequestParam("bucket") String bucket);

    /**
     * Aborts a multipart upload.
     */
    @PostMapping("/multipart/abort")
    void multipartAbort(@RequestBody MultipartUploadAbortRequestDTO request,
                        @RequestParam("bucket") String bucket);

    /**
     * All six values travel as query parameters. The three destination values may be omitted, but
     * the facade always passes them.
     */
    @PostMapping("/copy")
    void copy(@RequestParam("source-bucket") String sourceBucket,
              @RequestParam("source-key") String sourceKey,
              @RequestParam("source-secure") Boolean sourceSecure,
              @RequestParam(value = "destination-bucket", required = false) String destinationBucket,
              @RequestParam(value = "destination-key", required = false) String destinationKey,
              @RequestParam(value = "destination-secure", required = false) Boolean destinationSecure
              );

}
