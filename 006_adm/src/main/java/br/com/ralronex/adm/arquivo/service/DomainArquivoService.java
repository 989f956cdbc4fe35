/*
 * Abstract base for services that attach stored files to a domain entity, where each attachment
 * row T links an Arquivo to the entity. Adding a file either registers metadata remotely for an
 * existing fullPath or uploads the bytes; the Arquivo returned by the client is then stored on T
 * and saved. Templates and exported PDFs are turned into in-memory multipart files and follow the
 * upload path. Content is read back through a signed download URL fetched with the RestTemplate.
 * Subclasses customize behavior through the beforeAdd, beforeUpdate and beforeDelete hooks, which
 * run before the matching persistence step.
 */
package br.com.ralronex.adm.arquivo.service;

import br.com.ralronex.adm.arquivo.domain.Arquivo;
import br.com.ralronex.adm.arquivo.domain.DomainArquivoEntity;
import br.com.ralronex.adm.arquivo.domain.DomainEntity;
import br.com.ralronex.adm.arquivo.domain.enums.FilePathEnum;
import br.com.ralronex.adm.arquivo.domain.enums.TipoSigapEnum;
import br.com.ralronex.adm.arquivo.repository.DomainArquivoRepository;
import br.com.ralronex.adm.converter.ArquivoDTOConverter;
import br.com.ralronex.adm.exception.ExportacaoException;
import br.com.ralronex.adm.exception.RegistroNaoEncontradoException;
import br.com.ralronex.adm.exporter.ExportType;
import br.com.ralronex.adm.exporter.FileExportExecutorDTO;
import br.com.ralronex.adm.exporter.view.AbstractItextPdfView;
import br.com.ralronex.adm.service.ModeloExporterDefaultService;
import br.com.ralronex.adm.service.UsuarioLogadoService;
import br.com.ralronex.adm.utils.ByteMultipartFile;
import br.com.ralronex.adm.utils.CharsetConverterUtils;
import br.com.ralronex.arquivos.domain.response.ArquivoUrl;
import br.com.ralronex.arquivos.domain.support.ContentType;
import br.com.ralronex.console.dto.Modulo;
import br.com.ralronex.core.utils.ReflectionUtils;
import br.com.ralronex.oxy.repository.dto.ModeloArquivoTemplateDTO;
import br.com.ralronex.unico.client.ArquivoStorageFeignClient;
import br.com.ralronex.unico.client.domain.TipoArquivoEnum;
import br.com.ralronex.unico.client.dto.ArquivoDTO;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.net.URI;
import java.net.URISyntaxException;
import java.nio.charset.Charset;
import java.nio.charset.StandardCharsets;
import java.time.LocalDate;
import java.util.Collections;
import java.util.List;
import java.util.Objects;

import lombok.extern.slf4j.Slf4j;

import org.springframework.beans.BeanUtils;
import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.beans.factory.annotation.Qualifier;
import org.springframework.beans.factory.annotation.Value;
import org.springframework.context.annotation.Lazy;
import org.springframework.http.HttpEntity;
import org.springframework.http.HttpHeaders;
import org.springframework.http.HttpMethod;
import org.springframework.http.MediaType;
import org.springframework.http.ResponseEntity;
import org.springframework.transaction.annotation.Transactional;
import org.springframework.web.client.RestClientException;
import org.springframework.web.client.RestTemplate;
import org.springframework.web.multipart.MultipartFile;

@Slf4j
public abstract class DomainArquivoService<T extends DomainArquivoEntity<I, E>, I, E> {

  /**
   * Concrete class of T, resolved once per instance from the runtime class through
   * ReflectionUtils. saveTemplate and saveTemplatePdf instantiate it with BeanUtils, so T needs a
   * no-arg constructor.
   */
  private final Class<T> domainArquivoClass = ReflectionUtils.getClassParameterizedType(getClass(), 0);

  @Autowired private DomainArquivoRepository<T, I, E> repository;

  @Autowired private ArquivoStorageFeignClient arquivoClient;

  /**
   * Module name read by the add methods and the upload-URL method through Modulo.valueOf, so the
   * configured value must equal a Modulo constant name. It defaults to OXY_COMPRAS.
   */
  @Value("${multitenant.console.modulo:OXY_COMPRAS}")
  private String modulo;

  @Autowired private UsuarioLogadoService usuarioLogadoService;

  @Autowired private ModeloExporterDefaultService modeloExporterService;
  
  @Autowired private ArquivoGenericService arquivoService;

  @Autowired
  @Lazy
  @Qualifier("NoAuthRestTemplate")
  private RestTemplate restTemplate;

  @Transactional
  public T adicionarArquivo(T arquivoEntity, DomainEntity<E> domainEntity) {
    Arquivo arquivo = arquivoEntity.getArquivo();
    if (arquivo == null) {
      throw new IllegalArgumentException(
          "O atributo arquivo do parâmetro arquivoEntity não pode ser nulo.");
    }

    // The hook runs before the remote create, so a hook that throws stops the operation before any
    // storage record exists.
    beforeAdd(arquivoEntity, domainEntity);

    // Only metadata is sent here, no bytes, pointing at the Arquivo's existing fullPath. The
    // record returned by the client is converted back into an Arquivo.
    ArquivoDTO novoArquivo = new ArquivoDTO();
    novoArquivo.setDataCriacao(arquivo.getDataCriacao());
    novoArquivo.setFullPath(arquivo.getFullPath());
    novoArquivo.setMimeType(arquivo.getMimeType());
    novoArquivo.setNome(arquivo.getNome());
    novoArquivo.setTipo(TipoArquivoEnum.OUTROS);
    novoArquivo.setModulo(Modulo.valueOf(modulo));
    novoArquivo.setUsuario(usuarioLogadoService.getUsuarioLogado().getId());

    Arquivo arquivoSaved =
        ArquivoDTOConverter.getConverterInstance().from(arquivoClient.create(novoArquivo));

    arquivoEntity.setDomainEntity(domainEntity);
    arquivoEntity.setArquivo(arquivoSaved);
    // The ordem comes from the repository's next value for this domain entity's id.
    arquivoEntity.setOrdem(repository.getNextOrdemByEntityId(domainEntity.getId()));
    return repository.save(arquivoEntity);
  }

  @Transactional
  public T adicionarArquivoSemUrl(
      T arquivoEntity, DomainEntity<E> domainEntity, MultipartFile multipartFile, String name) {

    beforeAdd(arquivoEntity, domainEntity);

    ArquivoDTO novoArquivo = new ArquivoDTO();
    // The caller's name is stored exactly as given, without the removeSymbols step that the other
    // services' upload methods apply.
    novoArquivo.setNome(name);
    // The recorded mime type is the multipart file's own content type, or text/plain when it has
    // none. Unlike adicionarArquivo, no ordem is assigned.
    novoArquivo.setMimeType(
        Objects.requireNonNullElse(multipartFile.getContentType(), ContentType.TEXT_PLAIN.getType()));
    novoArquivo.setUsuario(usuarioLogadoService.getUsuarioLogado().getId());
    novoArquivo.setModulo(Modulo.valueOf(modulo));
    novoArquivo.setTipo(TipoArquivoEnum.OUTROS);
    novoArquivo.setDataCriacao(LocalDate.now());

    Arquivo arquivoSalvoS3 =
        ArquivoDTOConverter.getConverterInstance()
            .from(arquivoClient.createWithFile(novoArquivo, multipartFile));

    arquivoEntity.setDomainEntity(domainEntity);
    arquivoEntity.setArquivo(arquivoSalvoS3);
    return repository.save(arquivoEntity);
  }

  public T atualizarArquivoUrl(T entityArquivo, ArquivoUrl arquivoUrl) {
    Arquivo arquivo = entityArquivo.getArquivo();
    // A new storage record is built from the current Arquivo's metadata, with only fullPath taken
    // from arquivoUrl. Tipo falls back to OUTROS when null, and the module is copied from the
    // existing file instead of read from configuration.
    ArquivoDTO novoArquivo = new ArquivoDTO();
    novoArquivo.setDataCriacao(arquivo.getDataCriacao());
    novoArquivo.setFilePath(arquivo.getFilePath());
    novoArquivo.setFullPath(arquivoUrl.getFullPath());
    novoArquivo.setMimeType(arquivo.getMimeType());
    novoArquivo.setNome(arquivo.getNome());
    novoArquivo.setTipo(Objects.requireNonNullElse(arquivo.getTipo(), TipoArquivoEnum.OUTROS));
    novoArquivo.setModulo(arquivo.getModulo());
    novoArquivo.setUsuario(usuarioLogadoService.getUsuarioLogado().getId());

    Arquivo arquivoSaved =
        ArquivoDTOConverter.getConverterInstance().from(arquivoClient.create(novoArquivo));

    entityArquivo.setArquivo(arquivoSaved);
    // The entity now references the newly created record and is flushed at once; this method
    // carries no @Transactional of its own.
    return repository.saveAndFlush(entityArquivo);
  }

  public List<T> buscarArquivosPorEntidadeId(E idEntidade) {
    return repository.findAllByDomainEntityId(idEntidade);
  }

  public List<T> buscarArquivosPorEntidadeIdAndTipo(E idEntidade, String tipo) {
    return repository.findAllByDomainEntityIdAndTipo(idEntidade, tipo);
  }

  public boolean existsByEntidadeId(E idEntidade) {
    return repository.existsByDomainEntityId(idEntidade);
  }

  @Transactional
  public void deletarArquivo(T arquivoEntity) {
    beforeDelete(arquivoEntity);
    repository.delete(arquivoEntity);
    // Flushing makes the DELETE run now, so a database error surfaces inside this call instead of
    // at commit.
    repository.flush();
  }

  public T findEntityArquivoById(I id) {
    return repository
        .findById(id)
        .orElseThrow(() -> new RegistroNaoEncontradoException(repository.getClass(), id.toString()));
  }

  public ArquivoUrl gerarUrlParaDownload(String fullPath, String fileName) {
    // Only this download-URL request sanitizes the name; buscarArquivoContent passes the raw name
    // to the same client call.
    fileName = CharsetConverterUtils.sanitize(fileName);
    return arquivoClient.getUrlDownload(fullPath, fileName);
  }

  public ArquivoUrl gerarUrlParaUpload(FilePathEnum filePath, String fileName, String contentType) {
    return arquivoClient.getUrlUpload(
        Modulo.valueOf(modulo), filePath.getFilePath(), fileName, contentType);
  }

  public byte[] buscarArquivoContent(Arquivo arquivo) {
    ArquivoUrl arquivoUrl = arquivoClient.getUrlDownload(arquivo.getFullPath(), arquivo.getNome());

    byte[] contentByte = new byte[0];

    log.info("Iniciando busca do conteúdo do arquivo.");

    HttpHeaders headers = new HttpHeaders();
    headers.setAccept(Collections.singletonList(MediaType.APPLICATION_OCTET_STREAM));
    HttpEntity<String> entity = new HttpEntity<>(headers);

    // Fetch errors and a malformed signed URL are logged and swallowed, and a null body becomes an
    // empty array. An empty result can therefore mean either an empty file or a failed fetch.
    try {
      ResponseEntity<byte[]> response =
          restTemplate.exchange(
              new URI(arquivoUrl.getUrlAssinada()), HttpMethod.GET, entity, byte[].class);
      contentByte = Objects.requireNonNullElse(response.getBody(), new byte[0]);
    } catch (RestClientException | URISyntaxException e) {
      log.error("Erro na busca do conteúdo do arquivo. Erro: {}", e.getMessage());
    }
    return contentByte;
  }

  public T getArquivoContentByEntityArquivo(T entityArquivo) {
    byte[] contentByte = buscarArquivoContent(entityArquivo.getArquivo());

    entityArquivo.getArquivo().setContent(contentByte);

    String mimeHtml = "text/html";

    // The comparison is exact and case-sensitive, so a mime type such as "text/html;
    // charset=UTF-8" gets no contentHtml, and a null mime type throws here. The HTML text is
    // decoded with the platform default charset.
    if (entityArquivo.getArquivo().getMimeType().equals(mimeHtml)) {
      entityArquivo.getArquivo().setContentHtml(new String(contentByte, Charset.defaultCharset()));
    }

    return entityArquivo;
  }

  /**
   * Download arquivo físico utilizando o unico para obter o arquivo
   * @param arquivo entidade do arquivo
   * @param path path do local onde o arquivo será salvo
   * @return {@link File} do arquivo baixado
   */
  public File downloadArquivoFisico(Arquivo arquivo, String path) {
    return arquivoService.downloadArquivoFisico(arquivo, path);
  }

  @Transactional
  public T atualizarArquivo(T entity) {
    // An update requires an existing row with the entity's id; otherwise
    // RegistroNaoEncontradoException is thrown before the hook runs.
    if (!repository.existsById(entity.getId())) {
      throw new RegistroNaoEncontradoException(entity.getClass(), String.valueOf(entity.getId()));
    }
    beforeUpdate(entity);
    return repository.saveAndFlush(entity);
  }

  @Transactional
  public void deleteAllByDomainEntity(DomainEntity<E> entity) {
    List<T> listaArquivos = repository.findAllByDomainEntityId(entity.getId());
    // Every attachment of the entity goes through beforeDelete before the batch delete. Unlike
    // deletarArquivo, there is no explicit flush here.
    listaArquivos.forEach(this::beforeDelete);
    repository.deleteAll(listaArquivos);
  }

  @Transactional
  public void changeTipoSigap(I id, TipoSigapEnum tipoSigap) {
    T arquivo =
        repository
            .findById(id)
            .orElseThrow(() -> new RegistroNaoEncontradoException("Registro não encontrado"));
    arquivo.setTipoSigap(tipoSigap);
    repository.saveAndFlush(arquivo);
  }

  @Transactional
  public void reorder(List<I> ids) {
    // List positions become 1-based ordem values, so ids [7, 3, 9] get 1, 2 and 3. Ids absent from
    // the list keep their ordem, and a repeated id ends with the ordem of its last position.
    for (int i = 0; i < ids.size(); i++) {
      I id = ids.get(i);
      Long ordem = i + 1L;
      repository.updateOrdemById(id, ordem);
    }
  }

  @Transactional
  public T saveTemplate(
      DomainEntity<E> entity, ModeloArquivoTemplateDTO modeloArquivoTemplateDTO) {
    // A template with identificador "contrato" is stored as "contrato.html", with its content
    // encoded as UTF-8 and recorded as text/html.
    String fileName = modeloArquivoTemplateDTO.getIdentificador().concat(".html");
    ByteMultipartFile byteMultipartFile =
        new ByteMultipartFile(
            modeloArquivoTemplateDTO.getConteudo().getBytes(StandardCharsets.UTF_8),
            "text/html",
            fileName);
    // A fresh instance of T is created for each saved template and goes through the upload path,
    // beforeAdd included.
    return adicionarArquivoSemUrl(BeanUtils.instantiateClass(domainArquivoClass), entity, byteMultipartFile, fileName);
  }

  @Transactional
  public T saveTemplatePdf(
      DomainEntity<E> entity, FileExportExecutorDTO fileExportExecutorDTO) {
    // The caller's exporter parameters are switched to PDF in place before exporting.
    fileExportExecutorDTO.getExporterParam().setType(ExportType.PDF);
    // An empty export result throws ExportacaoException, and a result that is not an
    // AbstractItextPdfView fails on the cast.
    AbstractItextPdfView abstractItextPdfView =
        (AbstractItextPdfView)
            modeloExporterService
                .export(fileExportExecutorDTO)
                .orElseThrow(() -> new ExportacaoException(ExportType.PDF.name()));

    ByteArrayOutputStream byteArrayOutputStream =
        abstractItextPdfView.buildByteArrayOutputStreamPdfDocument();

    String fileName = fileExportExecutorDTO.getName().concat(".pdf");

    ByteMultipartFile byteMultipartFile =
        new ByteMultipartFile(
            byteArrayOutputStream.toByteArray(), "application/pdf", fileName);

    return adicionarArquivoSemUrl(BeanUtils.instantiateClass(domainArquivoClass), entity, byteMultipartFile, fileName);
  }

  /**
   * Extension hooks with empty defaults. beforeDelete runs before each deletion made by the two
   * delete methods, beforeAdd runs before the storage call in both add paths, and beforeUpdate
   * runs after the existence check in atualizarArquivo.
   */
  public void beforeDelete(T arquivoEntity) {}

  public void beforeAdd(T arquivoEntity, DomainEntity<E> domainEntity) {}

  public void beforeUpdate(T arquivoEntity) {}
}
