/*
 * Thin service over the storage Feign client for signed URLs, metadata lookup and uploads. The
 * caller passes the logged user and the module explicitly instead of having them resolved here.
 */
package br.com.ralronex.adm.arquivo.service;

import br.com.ralronex.adm.domain.support.UsuarioLogado;
import br.com.ralronex.adm.utils.CharsetConverterUtils;
import br.com.ralronex.arquivos.domain.response.ArquivoUrl;
import br.com.ralronex.console.dto.Modulo;
import br.com.ralronex.unico.client.ArquivoStorageFeignClient;
import br.com.ralronex.unico.client.domain.TipoArquivoEnum;
import br.com.ralronex.unico.client.dto.ArquivoDTO;

import java.time.LocalDate;

import org.springframework.stereotype.Service;
import org.springframework.web.multipart.MultipartFile;

@Service
public class ArquivoStorageService {

  private final ArquivoStorageFeignClient arquivoStorageClient;

  public ArquivoStorageService(ArquivoStorageFeignClient arquivoStorageClient) {
    this.arquivoStorageClient = arquivoStorageClient;
  }

  public ArquivoUrl getUrlAssinada(String fullPath, String fileName, Boolean inline) {
    // Only an explicit TRUE asks for a display URL; null and false both yield a download URL.
    return Boolean.TRUE.equals(inline)
        ? arquivoStorageClient.getUrlDisplay(fullPath, fileName)
        : arquivoStorageClient.getUrlDownload(fullPath, fileName);
  }

  public ArquivoDTO findOne(Long id) {
    return arquivoStorageClient.findOne(id);
  }

  /**
   * Builds the same metadata as ArquivoServiceImpl.addArquivo: the name passed through
   * removeSymbols, type OUTROS and today's date. It then uploads the metadata and the bytes
   * together.
   */
  public ArquivoDTO addArquivo(
      MultipartFile file, UsuarioLogado usuarioLogado, Modulo modulo) {
    String fileNameUnaccent = CharsetConverterUtils.removeSymbols(file.getOriginalFilename());

    ArquivoDTO novoArquivo = new ArquivoDTO();
    novoArquivo.setNome(fileNameUnaccent);
    novoArquivo.setMimeType(file.getContentType());
    novoArquivo.setUsuario(usuarioLogado.getId());
    novoArquivo.setModulo(modulo);
    novoArquivo.setTipo(TipoArquivoEnum.OUTROS);
    novoArquivo.setDataCriacao(LocalDate.now());
    return arquivoStorageClient.createWithFile(novoArquivo, file);
  }
}
