/*
 * Front service for protocol files that, on each call, picks either the cloud or the standalone
 * ArquivoStrategyService implementation and forwards the call to it. Writes are first checked with
 * throwExceptionIfSomenteLeitura and then go to the implementation chosen by the system config.
 * Most reads of an existing file go to the implementation that the file's own isFileCloud answer
 * points to. It can also stream a file to an HTTP response through a temporary file, with
 * ETag-based caching.
 */
package br.com.ralronex.protocolo.service.arquivo;

import br.com.ralronex.adm.arquivo.domain.Arquivo;
import br.com.ralronex.adm.arquivo.service.ArquivoGenericService;
import br.com.ralronex.adm.utils.CharsetConverterUtils;
import br.com.ralronex.arquivos.domain.multipart.ArquivoMultipartUrl;
import br.com.ralronex.arquivos.domain.multipart.ArquivoParteUpload;
import br.com.ralronex.arquivos.domain.response.ArquivoUrl;
import br.com.ralronex.arquivos.domain.support.ContentType;
import br.com.ralronex.core.web.request.ContextHolder;
import br.com.ralronex.protocolo.domain.ProcessoArquivo;
import br.com.ralronex.protocolo.service.ProtocoloConfigService;
import br.com.ralronex.unico.client.ArquivoStorageFeignClient;
import br.com.ralronex.unico.client.dto.ArquivoDTO;
import br.com.ralronex.unico.client.dto.EloArquivoDTO;

import java.io.File;
import java.io.IOException;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.List;
import java.util.Optional;

import javax.servlet.ServletRequest;
import javax.servlet.http.HttpServletResponse;

import lombok.RequiredArgsConstructor;
import lombok.extern.slf4j.Slf4j;

import org.apache.commons.lang3.StringUtils;
import org.springframework.stereotype.Service;
import org.springframework.transaction.annotation.Propagation;
import org.springframework.transaction.annotation.Transactional;
import org.springframework.web.filter.ShallowEtagHeaderFilter;
import org.springframework.web.multipart.MultipartFile;

/**
 * Serviço principal para manipulação de arquivos.
 * 
 * <p>Roteia as operações de arquivo para o serviço apropriado (Cloud ou Standalone)
 * baseado na configuração do sistema e na origem do arquivo.</p>
 * 
 */
@Service
@Slf4j
@RequiredArgsConstructor
public class ArquivoService implements ArquivoGenericService {

	private final ArquivoStandaloneService arquivoStandaloneService;
	private final ArquivoCloudService arquivoCloudService;
	private final ProtocoloConfigService protocoloConfigService;
	private final ArquivoStorageFeignClient arquivoStorageFeignClient;
	
	/**
	 * The choice rests on configuration only: cloud when getIsFileCloud is Boolean.TRUE,
	 * standalone when it is false or null.
	 */
	private ArquivoStrategyService getService() {
		if (Boolean.TRUE.equals(protocoloConfigService.getConfig().getIsFileCloud())) {
			log.debug("Utilizando arquivos cloud");
			
			return arquivoCloudService;
		}
		
		log.debug("Utilizando arquivos banco");
		return arquivoStandaloneService;
	}

	private ArquivoStrategyService getServiceByArquivo(Long idArquivo) {
		// The configured implementation is asked whether this file is cloud-stored, and that
		// answer, not the config, picks the service. A null answer counts as not cloud.
		if (Boolean.TRUE.equals(getService().isFileCloud(idArquivo))) {
			log.debug("O arquivo {} é cloud", idArquivo);
			return arquivoCloudService;
		}

		log.debug("O arquivo {} não é cloud", idArquivo);
		return arquivoStandaloneService;
	}

	/**
	 * Adiciona um novo arquivo ao sistema.
	 * 
	 * @param arquivo arquivo multipart a ser adicionado
	 * @return DTO do arquivo criado
	 */
	public ArquivoDTO addArquivo(MultipartFile arquivo) {
		// The read-only check runs first, so when it throws, no upload starts and no record is
		// created.
		protocoloConfigService.throwExceptionIfSomenteLeitura();
	    return getService().addArquivo(arquivo);
	}

    public ArquivoDTO addArquivo(File arquivo) {
        protocoloConfigService.throwExceptionIfSomenteLeitura();
        return getService().addArquivo(arquivo);
    }
	
	/**
	 * Remove um arquivo do sistema.
	 * 
	 * @param id identificador do arquivo
	 */
	public void deletarArquivo(Long id) {
		protocoloConfigService.throwExceptionIfSomenteLeitura();
		getService().deletarArquivo(id);
	}

	/**
	 * Baixa um arquivo do sistema.
	 * 
	 * @param idArquivo identificador do arquivo
	 * @return optional contendo o arquivo
	 */
	public Optional<EloArquivoDTO> downloadArquivo(Long idArquivo) {
		return getServiceByArquivo(idArquivo).downloadArquivo(idArquivo);
	}

	public ArquivoDTO getArquivoDTO(Long idArquivo) {
		return getServiceByArquivo(idArquivo).getArquivoDTO(idArquivo);
	}

	/**
	 * Baixa o conteúdo binário de um arquivo fora de transação.
	 * 
	 * <p>Utiliza {@link Propagation#NOT_SUPPORTED}, suspendendo a transação
	 * corrente durante a operação de I/O de arquivo.</p>
	 * 
	 * @param idArquivo identificador do arquivo
	 * @param pathArquivo caminho de destino para o arquivo físico
	 * @return arquivo físico baixado
	 */
	@Transactional(propagation = Propagation.NOT_SUPPORTED)
	public File downloadArquivoFisico(Long idArquivo, String pathArquivo) {
		// The service is chosen by the file itself, not by the config, since the id may belong to
		// either store.
		return getServiceByArquivo(idArquivo).downloadArquivoFisico(idArquivo, pathArquivo);
	}

	public File downloadArquivoFisico(Arquivo arquivo, String diretorioArquivo) {
		// Only the id of the Arquivo is used, and the directory argument is passed on as the
		// destination file path.
		return downloadArquivoFisico(arquivo.getId(), diretorioArquivo);
	}

	public void updateContent(ProcessoArquivo processoArquivo, Path path) {
		protocoloConfigService.throwExceptionIfSomenteLeitura();
		getService().updateContent(processoArquivo, path);
	}

    public ArquivoUrl getUrlDownload(String fullPath, String fileName) {
		return getService().getUrlDownload(fullPath, fileName);
    }
	
	public ArquivoUrl getUrlUpload(String fileName, String contentType) {
		protocoloConfigService.throwExceptionIfSomenteLeitura();
		return getService().getUrlUpload(fileName, contentType);
	}
	
	public List<ArquivoMultipartUrl> gerarUrlsParaMultipartUpload(String fileName,
			String contentType, int quantidadeDePartes) {
		protocoloConfigService.throwExceptionIfSomenteLeitura();
		return getService().gerarUrlsParaMultipartUpload(fileName, contentType, quantidadeDePartes);
	}

	public ArquivoUrl finalizarMultipartUpload(String fullPath, String uploadId,
			List<ArquivoParteUpload> partes) {
		protocoloConfigService.throwExceptionIfSomenteLeitura();
		return getService().finalizarMultipartUpload(fullPath, uploadId, partes);
	}

	public void abortarMultipartUpload(String fullPath, String fileName, String uploadId) {
		protocoloConfigService.throwExceptionIfSomenteLeitura();
		getService().abortarMultipartUpload(fullPath, fileName, uploadId);
	}

	public ArquivoDTO addArquivoEntity(ArquivoUrl uploadUrl, String fileName, String contentType) {
		protocoloConfigService.throwExceptionIfSomenteLeitura();
		return getService().addArquivoEntity(uploadUrl, fileName, contentType);
    }

    public String getFullPath(Long arquivoId) {
        // Unlike the per-file reads, this call is routed by configuration rather than by where the
        // file is stored.
        return getService().getFullPath(arquivoId);
    }

    public void markAsSigned(Long id) {
		protocoloConfigService.throwExceptionIfSomenteLeitura();
		// Goes straight to the remote file client, whichever implementation the configuration
		// selects.
		arquivoStorageFeignClient.markAsSigned(id);
    }

    public void downloadArquivo(Long id, ServletRequest servletRequest, HttpServletResponse response, Boolean inline) throws IOException {
        // Turns off ShallowEtagHeaderFilter content caching for this request, so the body is
        // streamed rather than buffered for hashing, and the ETag set below is the one sent.
        ShallowEtagHeaderFilter.disableContentCaching(servletRequest);

        // The ETag is the quoted id; for example, id 42 gives "42". Together with the one-year
        // immutable Cache-Control, it treats the content for an id as fixed.
        String etag = "\"" + id + "\"";
        response.setHeader("ETag", etag);
        response.setHeader("Cache-Control", "public, max-age=31536000, immutable");
        response.setBufferSize(8192);

        String ifNoneMatch = ContextHolder.getHeaderValueStr("If-None-Match");
        // Only an exact string match with If-None-Match returns 304 with no body. A list of tags
        // or a weak tag does not match and falls through to a full download.
        if (etag.equals(ifNoneMatch)) {
            log.debug("ETag corresponde. Retornando 304 Not Modified.");
            response.setStatus(304);
            return;
        }

        ArquivoDTO arquivoDTO = getServiceByArquivo(id).getArquivoDTO(id);

        // Double quotes are removed so the name can sit inside the quoted filename of
        // Content-Disposition, and then symbols are removed. The same name is used as the temp
        // file suffix and as the source of the fallback MIME type.
        String nomeSanitizado = CharsetConverterUtils.removeSymbols(arquivoDTO.getNome().replace("\"", ""));
        // Files.createTempFile leaves an empty file at this path, which the download then writes
        // into; the cloud implementation overwrites it through REPLACE_EXISTING.
        String tempPath = Files.createTempFile("downloading-", "-" + nomeSanitizado).toAbsolutePath().toString();

        File tmpFile = null;
        try {
            tmpFile = downloadArquivoFisico(id, tempPath);

            if (tmpFile.exists()) {
                // The stored MIME type is used when non-blank; otherwise the type is inferred from
                // the cleaned name's extension.
                response.setContentType(StringUtils.firstNonBlank(arquivoDTO.getMimeType(),
                        ContentType.fromExtension(nomeSanitizado).getType()));
                // A null inline counts as false and gives attachment.
                String dispositionType = Boolean.TRUE.equals(inline) ?  "inline" : "attachment";

                response.setHeader("Content-Disposition", String.format("%s; filename=\"%s\"",
                        dispositionType, nomeSanitizado));

                // The content length comes from the downloaded file and is set before any of the
                // body is written.
                response.setContentLengthLong(tmpFile.length());

                // The temporary file is deleted once the response has been written or has failed.
                Files.copy(tmpFile.toPath(), response.getOutputStream());
                response.flushBuffer();
            } else {
                throw new IOException("Erro ao baixar o arquivo temporário.");
            }
        } finally {
            // Both the pre-created temp path and the returned file are deleted, which also covers
            // an implementation that wrote somewhere other than tempPath. This runs on success, on
            // the missing-file IOException and on any other failure.
            new File(tempPath).delete();
            if (tmpFile != null) {
                tmpFile.delete();
            }
        }
    }
}
