/*
 * Defines the contract for storing and fetching process files, so callers can swap one storage
 * strategy for another. Entity operations take Long ids and return DTOs or local files. URL
 * operations take a full path or file name and return ArquivoUrl values. Multipart uploads are
 * split into generating part URLs, finishing with the uploaded parts, or aborting.
 */
package br.com.ralronex.protocolo.service.arquivo;

import br.com.ralronex.arquivos.domain.multipart.ArquivoMultipartUrl;
import br.com.ralronex.arquivos.domain.multipart.ArquivoParteUpload;
import br.com.ralronex.arquivos.domain.response.ArquivoUrl;
import br.com.ralronex.protocolo.domain.ProcessoArquivo;
import br.com.ralronex.unico.client.dto.ArquivoDTO;
import br.com.ralronex.unico.client.dto.EloArquivoDTO;

import java.io.File;
import java.nio.file.Path;
import java.util.List;
import java.util.Optional;

import org.springframework.web.multipart.MultipartFile;

public interface ArquivoStrategyService {

  ArquivoDTO getArquivoDTO(Long idArquivo);

  ArquivoDTO addArquivo(MultipartFile file);

  ArquivoDTO addArquivo(File file);

  ArquivoDTO addArquivoEntity(ArquivoUrl arquivoUrl, String fileName,
      String contentType);

  void deletarArquivo(Long idArquivo);

  /**
   * Returns an Optional, unlike getArquivoDTO, whose declared type does not by itself signal
   * absence.
   */
  Optional<EloArquivoDTO> downloadArquivo(Long idArquivo);

  File downloadArquivoFisico(Long arquivoId, String pathArquivo);

  void updateContent(ProcessoArquivo processoArquivo, Path path);

  ArquivoUrl getUrlDownload(String fullPath, String fileName);

  ArquivoUrl getUrlUpload(String fileName, String contentType);

  /**
   * Takes the number of parts to upload and returns one ArquivoMultipartUrl per part in a list.
   */
  List<ArquivoMultipartUrl> gerarUrlsParaMultipartUpload(String fileName, String contentType,
      int quantidadeDePartes);

  ArquivoUrl finalizarMultipartUpload(String fullPath, String uploadId,
      List<ArquivoParteUpload> partes);

  void abortarMultipartUpload(String fullPath, String fileName, String uploadId);

  ArquivoUrl uploadArquivo(String fileName, String contentType, MultipartFile file);

  ArquivoUrl uploadArquivo(String fileName, String contentType, File file);

  /**
   * Returns a Boolean wrapper rather than a primitive, so an implementation may return null.
   */
  Boolean isFileCloud(Long idArquivo);

  String getFullPath(Long arquivoId);
}
