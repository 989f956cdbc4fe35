/*
 * Implements the file strategy by handing each call to ArquivoRepository, so lookups, saves,
 * deletions, content updates and the cloud check all come from the repository. The URL-based
 * upload, download and multipart operations return null or do nothing here. Entity reads and
 * downloads go through the same repository lookup but with different flags. Methods marked
 * @SneakyThrows let checked exceptions from the repository or file reads escape unchecked, so
 * callers cannot catch them as declared exceptions.
 */
package br.com.ralronex.protocolo.service.arquivo;

import br.com.ralronex.arquivos.domain.multipart.ArquivoMultipartUrl;
import br.com.ralronex.arquivos.domain.multipart.ArquivoParteUpload;
import br.com.ralronex.arquivos.domain.response.ArquivoUrl;
import br.com.ralronex.protocolo.converter.EloArquivoDTOConverter;
import br.com.ralronex.protocolo.domain.ProcessoArquivo;
import br.com.ralronex.protocolo.repository.ArquivoRepository;
import br.com.ralronex.unico.client.dto.ArquivoDTO;
import br.com.ralronex.unico.client.dto.EloArquivoDTO;

import java.io.File;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.List;
import java.util.Optional;

import lombok.SneakyThrows;

import org.springframework.stereotype.Service;
import org.springframework.web.multipart.MultipartFile;

/**
 * Spring injects the repository through the single constructor, so this bean is built only where
 * an ArquivoRepository bean exists.
 */
@Service
public class ArquivoStandaloneService implements ArquivoStrategyService {

  private final ArquivoRepository arquivoRepository;

  public ArquivoStandaloneService(ArquivoRepository arquivoRepository) {
    this.arquivoRepository = arquivoRepository;
  }

  @Override
  public ArquivoDTO getArquivoDTO(final Long idArquivo) {
    // Passes false as the second argument, while downloadArquivo passes true to the same lookup.
    // An empty result becomes null rather than an empty Optional, so callers must check for null.
    // A new converter is built on each call.
    return arquivoRepository
        .getArquivo(idArquivo, false)
        .map(eloArquivoDTO -> new EloArquivoDTOConverter().to(eloArquivoDTO))
        .orElse(null);
  }

  @Override
  @SneakyThrows
  public ArquivoDTO addArquivo(final MultipartFile file) {
    // Any checked exception thrown by the save is rethrown unchecked by @SneakyThrows.
    return arquivoRepository.saveArquivo(file);
  }

  @Override
  @SneakyThrows
  public ArquivoDTO addArquivo(final File file) {
    return arquivoRepository.saveArquivo(file);
  }

  @Override
  public ArquivoDTO addArquivoEntity(final ArquivoUrl arquivoUrl, final String fileName,
      final String contentType) {
    return null;
  }

  @Override
  public Optional<EloArquivoDTO> downloadArquivo(final Long arquivoId) {
    // Returns the repository's Optional unchanged, so a missing id gives an empty Optional here,
    // unlike getArquivoDTO.
    return arquivoRepository.getArquivo(arquivoId, true);
  }

  @Override
  public File downloadArquivoFisico(final Long arquivoId, final String pathArquivo) {
    return arquivoRepository.getArquivoFisico(arquivoId, pathArquivo);
  }

  @Override
  public void deletarArquivo(final Long idArquivo) {
    arquivoRepository.deletarArquivo(idArquivo);
  }

  @Override
  @SneakyThrows
  public void updateContent(final ProcessoArquivo processoArquivo, final Path path) {
    // Reads the whole file into memory before the update, so a large file is held on the heap at
    // once. An IOException from the read escapes unchecked and leaves the stored content
    // unchanged.
    arquivoRepository.updateContent(processoArquivo, Files.readAllBytes(path));
  }

  @Override
  public ArquivoUrl getUrlDownload(final String fullPath, final String fileName) {
    return null;
  }

  @Override
  public ArquivoUrl getUrlUpload(String fileName, String contentType) {
    return null;
  }

  @Override
  public List<ArquivoMultipartUrl> gerarUrlsParaMultipartUpload(final String fileName,
      final String contentType, final int quantidadeDePartes) {
    return null;
  }

  @Override
  public ArquivoUrl finalizarMultipartUpload(final String fullPath, final String uploadId,
      final List<ArquivoParteUpload> partes) {
    return null;
  }

  @Override
  public void abortarMultipartUpload(final String fullPath, final String fileName,
      final String uploadId) {

  }

  @Override
  public ArquivoUrl uploadArquivo(final String fileName, final String contentType,
      final MultipartFile file) {
    return null;
  }

  @Override
  public ArquivoUrl uploadArquivo(final String fileName, final String contentType,
      final File file) {
    return null;
  }

  @Override
  public Boolean isFileCloud(final Long idArquivo) {
    return arquivoRepository.isFileCloud(idArquivo);
  }

  @Override
  public String getFullPath(final Long arquivoId) {
    return null;
  }
}
