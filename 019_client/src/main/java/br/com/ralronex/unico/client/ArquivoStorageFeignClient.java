/*
 * Declares the HTTP calls this service makes to the remote file-storage API, and Spring Cloud
 * OpenFeign builds the implementation at runtime. Stored files can be read by id with or without
 * their content, created from JSON metadata or from metadata plus an uploaded file, updated,
 * deleted and marked signed. Separate calls ask for URLs to upload, download or display a file.
 * Multipart uploads take three calls: one returns a list of part URLs, and the same upload is then
 * finished with complete or cancelled with abort.
 */
package br.com.ralronex.unico.client;

import br.com.ralronex.arquivos.domain.multipart.ArquivoMultipartUrl;
import br.com.ralronex.arquivos.domain.response.ArquivoUrl;
import br.com.ralronex.console.dto.Modulo;
import br.com.ralronex.unico.client.dto.ArquivoDTO;
import br.com.ralronex.unico.client.dto.ArquivoMultipartAbortRequestDTO;
import br.com.ralronex.unico.client.dto.ArquivoMultipartFinalizarRequestDTO;
import br.com.ralronex.unico.client.dto.ArquivoMultipartUploadRequestDTO;

import java.util.List;

import javax.validation.Valid;

import org.springframework.cloud.openfeign.FeignClient;
import org.springframework.http.MediaType;
import org.springframework.web.bind.annotation.GetMapping;
import org.springframework.web.bind.annotation.PathVariable;
import org.springframework.web.bind.annotation.PostMapping;
import org.springframework.web.bind.annotation.PutMapping;
import org.springframework.web.bind.annotation.RequestBody;
import org.springframework.web.bind.annotation.RequestMapping;
import org.springframework.web.bind.annotation.RequestMethod;
import org.springframework.web.bind.annotation.RequestParam;
import org.springframework.web.bind.annotation.RequestPart;
import org.springframework.web.multipart.MultipartFile;

/**
 * The base URL comes from the eureka-host property, which defaults to localhost on port 8761, and
 * /unico-api is put in front of every path below.
 */
@FeignClient(name = "unico-arquivos-storage", url = "${eureka-host:http://localhost:8761}/unico-api")
public interface ArquivoStorageFeignClient {

	@GetMapping("/rest/arquivos-storage/{id}")
	ArquivoDTO findOne(@PathVariable("id") Long id);

	@GetMapping("/rest/arquivos-storage/{id}/with-content")
	ArquivoDTO findOneWithContent(@PathVariable("id") Long id);

	@GetMapping("/rest/arquivos-storage/url/upload")
	ArquivoUrl getUrlUpload(@RequestParam("modulo") Modulo modulo, @RequestParam("filePath") String filePath,
			@RequestParam("fileName") String fileName, @RequestParam("contentType") String contentType);

	@PostMapping("/rest/arquivos-storage/url/upload-multipart")
	List<ArquivoMultipartUrl> getUrlsMultipartUpload(@RequestBody ArquivoMultipartUploadRequestDTO request);

	@PostMapping("/rest/arquivos-storage/url/upload-multipart/complete")
	ArquivoUrl completeMultipartUpload(@RequestBody ArquivoMultipartFinalizarRequestDTO request);

	@PostMapping("/rest/arquivos-storage/url/upload-multipart/abort")
	void abortMultipartUpload(@RequestBody ArquivoMultipartAbortRequestDTO request);

	@GetMapping("/rest/arquivos-storage/url/download")
	ArquivoUrl getUrlDownload(@RequestParam("fullPath") String fullPath, @RequestParam("fileName") String fileName);

	@GetMapping("/rest/arquivos-storage/url/display")
	ArquivoUrl getUrlDisplay(@RequestParam("fullPath") String fullPath, @RequestParam("fileName") String fileName);

	/**
	 * This call and createWithFile use the same path and method, and only their consumes value
	 * tells them apart: this one sends the DTO as a JSON body.
	 */
	@PostMapping(value = "/rest/arquivos-storage", consumes = MediaType.APPLICATION_JSON_VALUE)
	ArquivoDTO create(@Valid @RequestBody ArquivoDTO arquivo);

	/**
	 * Sends multipart form data, with the metadata in the part named arquivo and the bytes in the
	 * part named file, so the server must read both part names.
	 */
	@PostMapping(value = "/rest/arquivos-storage", consumes = MediaType.MULTIPART_FORM_DATA_VALUE)
	ArquivoDTO createWithFile(@RequestPart("arquivo") ArquivoDTO arquivo, @RequestPart("file") MultipartFile file);

	/**
	 * Unlike the other file calls, delete and markAsSigned go to the rest/arquivos path rather
	 * than rest/arquivos-storage.
	 */
	@RequestMapping(value = "rest/arquivos/{id}", method = RequestMethod.DELETE)
	void delete(@PathVariable("id") Long id);

	@RequestMapping(value = "rest/arquivos/mark-signed/{id}", method = RequestMethod.POST)
	void markAsSigned(@PathVariable("id") Long id);

	@PutMapping("/rest/arquivos-storage/{id}")
	ArquivoDTO update(@PathVariable("id") Long id, @RequestBody ArquivoDTO arquivo);
}
