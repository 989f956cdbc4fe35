package br.com.ralronex.adm.parametro;

import br.com.ralronex.adm.arquivo.service.ArquivoGenericService;
import br.com.ralronex.adm.config.ReportFileResolverFactoryConfig;
import br.com.ralronex.core.enumerable.common.ModuloEnum;
import br.com.ralronex.core.utils.ReflectionUtils;
import br.com.ralronex.multitenant.filter.TenantContextHolder;
import br.com.ralronex.report.file.ReportFileResolverFactory;
import br.com.ralronex.unico.client.dto.ArquivoDTO;

import java.io.File;
import java.io.Serializable;
import java.nio.file.Path;
import java.nio.file.Paths;
import java.util.List;
import java.util.Objects;

import lombok.Getter;
import lombok.Setter;
import lombok.extern.java.Log;

import org.apache.commons.lang3.StringUtils;
import org.springframework.beans.BeanUtils;
import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.context.annotation.Lazy;
import org.springframework.data.jpa.repository.JpaRepository;
import org.springframework.stereotype.Service;
import org.springframework.transaction.annotation.Transactional;
import org.springframework.web.multipart.MultipartFile;

@Log
@Service
public abstract class BaseParametroServiceAbstract<
        E extends BaseParametroEnum, P extends BaseParametroEntity<PK>, PK extends Serializable> {

  private static final String ARQUIVO_PREFIX = "arquivo://";
  private static final String ARQUIVO_NOME_SEPARATOR = "/";

  /**
   * Index 1 picks P among the type parameters E, P and PK of the concrete subclass.
   */
  @Getter private final Class<P> typeOfDto = ReflectionUtils.getClassParameterizedType(getClass(), 1);

  @Autowired @Lazy private ArquivoGenericService arquivoGenericService;
  @Autowired private ReportFileResolverFactory reportResolver;

  @Setter @Autowired protected JpaRepository<P, PK> repository;

  public abstract ModuloEnum getModulo();

  /**
   * The enum entries listed here define which codigos exist, and only the visible ones appear in
   * findAllOrDefaults.
   */
  protected abstract List<E> getEnumValues();

  /**
   * Receives the full merged list after the submitted values are applied and before
   * saveAllAndFlush.
   */
  protected abstract void beforeSaveAll(List<P> parametros);

  public P initializeTemplate() {
    return BeanUtils.instantiateClass(typeOfDto);
  }

  @Transactional
  public String multipartFileToParamValueString(final MultipartFile file) {
    log.info(String.format("Convertendo arquivo para valor de parâmetro: %s", file.getOriginalFilename()));

    ArquivoDTO arquivo = arquivoGenericService.addArquivo(file);
    String parametroValue = ARQUIVO_PREFIX + arquivo.getId() + ARQUIVO_NOME_SEPARATOR + arquivo.getNome();
    log.fine(String.format("Valor do parâmetro gerado: %s", parametroValue));
    return parametroValue;
  }

  public File getParamValueAsFile(final P parametro) {
    ArquivoDTO arquivoDTO = parametro.getArquivo();
    if (Objects.isNull(arquivoDTO)) {
      // Without a file reference, valor, or else valorPadrao, is taken as a report name; if both
      // are blank the result is null.
      String reportName = StringUtils.firstNonBlank(parametro.getValor(), parametro.getValorPadrao());
      if (StringUtils.isBlank(reportName)) return null;

      return reportResolver.fromFile(reportName).resolve();
    }

    // The cache file name is tenant_id_nome, for example "t1_42_modelo.pdf", so tenants and files
    // get separate names in the shared directory; "no_tenant" is used when no tenant is set.
    String tenant = TenantContextHolder.getTenantId().orElse("no_tenant");
    Path basePath = Paths.get(ReportFileResolverFactoryConfig.REPORTS_PATH.get().getAbsolutePath()).normalize();
    Path filePath = basePath
            .resolve(String.format("%s_%d_%s", tenant, arquivoDTO.getId(), arquivoDTO.getNome()))
            .normalize();
    // Names whose normalized path leaves the base directory, or resolves to the base directory
    // itself, are rejected with IllegalArgumentException.
    if (!filePath.startsWith(basePath) || filePath.equals(basePath)) {
      throw new IllegalArgumentException(
          String.format("Nome de arquivo inválido: %s", arquivoDTO.getNome()));
    }
    String path = filePath.toString();

    File existentFile = new File(path);
    // A regular file already at the cache path is reused without downloading.
    if (existentFile.isFile()) {
      log.fine("Arquivo já existe em cache.");
      return existentFile;
    }

    // A directory at the cache path is removed so the download can be written there; File.delete
    // only succeeds on an empty directory.
    if (existentFile.exists() && existentFile.isDirectory()) {
      existentFile.delete();
    }

    File result = arquivoGenericService.downloadArquivoFisico(arquivoDTO.getId(), path);
    // The download is deleted when the JVM exits normally, so the cache lasts for one process run.
    result.deleteOnExit();
    return result;
  }
}
