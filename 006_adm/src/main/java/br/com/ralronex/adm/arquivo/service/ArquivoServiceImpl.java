/*
 * Implements file upload and download against the storage service reached through the Feign
 * client. An upload builds an ArquivoDTO from the multipart file, the logged user and the current
 * module, then sends the metadata and the bytes in one call. A download asks the client for a
 * signed URL, then streams the response body straight into the target path with the JDK
 * HttpClient. The id-based overload first loads the Arquivo from the repository, then delegates to
 * the entity-based one.
 */
package br.com.ralronex.adm.arquivo.service;

import br.com.ralronex.adm.arquivo.domain.Arquivo;
import br.com.ralronex.adm.arquivo.repository.ArquivoRepository;
import br.com.ralronex.adm.exception.DownloadArquivoException;
import br.com.ralronex.adm.parametro.BaseParametroService;
import br.com.ralronex.adm.service.UsuarioLogadoService;
import br.com.ralronex.adm.utils.CharsetConverterUtils;
import br.com.ralronex.console.dto.Modulo;
import br.com.ralronex.unico.client.ArquivoStorageFeignClient;
import br.com.ralronex.unico.client.domain.TipoArquivoEnum;
import br.com.ralronex.unico.client.dto.ArquivoDTO;

import java.io.File;
import java.io.IOException;
import java.net.URI;
import java.net.URLEncoder;
import java.net.http.HttpClient;
import java.net.http.HttpRequest;
import java.net.http.HttpResponse;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.time.Duration;
import java.time.LocalDate;

import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.context.annotation.Lazy;
import org.springframework.stereotype.Service;
import org.springframework.web.multipart.MultipartFile;

@Service
public class ArquivoServiceImpl implements ArquivoGenericService {

  /**
   * Per-request timeout for the signed-URL download; it bounds how long send waits for a response.
   */
  private static final Duration TIMEOUT = Duration.ofDays(10);

  @Autowired
  private ArquivoStorageFeignClient arquivoClient;

  @Autowired
  private ArquivoRepository arquivoRepository;

  @Autowired
  private UsuarioLogadoService usuarioLogadoService;

  @Autowired
  @Lazy
  private BaseParametroService<?, ?, ?> baseParametroService;

  @Override
  public ArquivoDTO addArquivo(MultipartFile file) {
    String fileNameUnaccent = CharsetConverterUtils.removeSymbols(file.getOriginalFilename());

    ArquivoDTO novoArquivo = new ArquivoDTO();
    novoArquivo.setNome(fileNameUnaccent);
    novoArquivo.setMimeType(file.getContentType());
    novoArquivo.setUsuario(usuarioLogadoService.getUsuarioLogado().getId());
    // The module code from the parameter service is mapped to a Modulo, and an unknown code falls
    // back to OXY_UNKNOWN instead of failing the upload.
    novoArquivo.setModulo(
        Modulo
            .findByCodigo(baseParametroService.getModulo().getValue())
            .orElse(Modulo.OXY_UNKNOWN));
    novoArquivo.setTipo(TipoArquivoEnum.OUTROS);
    novoArquivo.setDataCriacao(LocalDate.now());
    return arquivoClient.createWithFile(novoArquivo, file);
  }

  /**
   * Download arquivo físico utilizando o unico para obter o arquivo
   *
   * @param arquivo entidade do arquivo
   * @param path path do local onde o arquivo será salvo
   * @return {@link File} do arquivo baixado
   */
  @Override
  public File downloadArquivoFisico(Arquivo arquivo, String path) {
    // The name is URL-encoded in form style before it goes to the client, so "relatório final.pdf"
    // is sent as "relat%C3%B3rio+final.pdf".
    String nomeArquivoUTF8 = URLEncoder.encode(arquivo.getNome(), StandardCharsets.UTF_8);
    String urlDownload =
        arquivoClient.getUrlDownload(arquivo.getFullPath(), nomeArquivoUTF8).getUrlAssinada();
    Path actualPath = Path.of(path);
    // The target path must have a parent component. That directory is created when missing, and if
    // mkdirs fails the method throws before any network request is made.
    var pathFile = actualPath.getParent().toFile();
    if (!pathFile.exists() && !pathFile.mkdirs()) {
      throw new DownloadArquivoException(
          "Erro ao criar diretório para baixar o arquivo %d - %s"
              .formatted(arquivo.getId(), arquivo.getNome()));
    }
    Path responseBody;
    try {
      HttpResponse<Path> response =
          HttpClient
              .newBuilder()
              .build()
              .send(
                  HttpRequest
                      .newBuilder()
                      .uri(URI.create(urlDownload))
                      .timeout(TIMEOUT)
                      .GET()
                      .build(),
                  HttpResponse.BodyHandlers.ofFile(actualPath));
      // Any status outside 200–299 (for example 404 / 100 = 4) deletes the body already written to
      // the target path and fails the download. An IOException from that delete is wrapped by the
      // catch below.
      if (response.statusCode() / 100 != 2) {
        Files.deleteIfExists(actualPath);
        throw new DownloadArquivoException(
            "Erro ao baixar arquivo %d - %s: status %d"
                .formatted(arquivo.getId(), arquivo.getNome(), response.statusCode()));
      }
      responseBody = response.body();
    } catch (IOException | InterruptedException e) {
      // The interrupt flag is restored before wrapping, so callers up the stack can still see that
      // the thread was interrupted.
      if (e instanceof InterruptedException) {
        Thread.currentThread().interrupt();
      }
      throw new DownloadArquivoException(
          "Erro ao baixar arquivo %d - %s".formatted(arquivo.getId(), arquivo.getNome()), e);
    }
    // The returned File points at the path the body handler wrote to, which is the path argument.
    return new File(responseBody.toString());
  }

  /**
   * Download arquivo físico utilizando o {@code idArquivo} buscando a entidade arquivo no banco de
   * dados.
   *
   * @param idArquivo id do arquivo
   * @param path path do local onde o arquivo será salvo
   * @return {@link File} do arquivo baixado
   */
  @Override
  public File downloadArquivoFisico(Long idArquivo, String path) {
    // A missing id fails with DownloadArquivoException, the same type used for transfer errors,
    // before any storage call is made.
    Arquivo arquivo =
        arquivoRepository
            .findById(idArquivo)
            .orElseThrow(
                () ->
                    new DownloadArquivoException(
                        String.format("Arquivo com id %d não encontrado", idArquivo)));
    return downloadArquivoFisico(arquivo, path);
  }
}
