/*
 * Manages file attachments tied to a domain entity: each attachment entity T wraps an Arquivo that
 * is registered in a remote storage service and persisted through a typed repository. Adding runs
 * the beforeAdd hook, creates the storage record through the Feign client, then saves T; the
 * variant without a URL first uploads the bytes through the self proxy. Downloads ask
 * ArquivoStorageService for a signed URL and fetch it with a RestTemplate. The HTML and PDF
 * template methods build bytes in memory and reuse the same add path, while subclasses fix the
 * generic types and may override the three before hooks.
 */
package br.com.ralronex.adm.arquivo.service;

import br.com.ralronex.adm.arquivo.domain.Arquivo;
import br.com.ralronex.adm.arquivo.domain.DomainArquivoEntity;
import br.com.ralronex.adm.arquivo.domain.DomainEntity;
import br.com.ralronex.adm.arquivo.domain.enums.FilePathEnum;
import br.com.ralronex.adm.arquivo.domain.enums.TipoSigapEnum;
import br.com.ralronex.adm.arquivo.repository.DomainArquivoRepository;
import br.com.ralronex.adm.converter.ArquivoDTOConverter;
import br.com.ralronex.adm.exception.DownloadArquivoException;
import br.com.ralronex.adm.exception.ExportacaoException;
import br.com.ralronex.adm.exception.RegistroNaoEncontradoException;
import br.com.ralronex.adm.exporter.ExportType;
import br.com.ralronex.adm.exporter.FileExportExecutorDTO;
import br.com.ralronex.adm.exporter.view.AbstractPdfView;
import br.com.ralronex.adm.service.ModeloExporterDefaultService;
import br.com.ralronex.adm.service.UsuarioLogadoService;
import br.com.ralronex.adm.utils.ByteMultipartFile;
import br.com.ralronex.adm.utils.CharsetConverterUtils;
import br.com.ralronex.adm.utils.FeignExceptionUtils;
import br.com.ralronex.arquivos.domain.multipart.ArquivoMultipartUrl;
import br.com.ralronex.arquivos.domain.multipart.ArquivoParteUpload;
import br.com.ralronex.arquivos.domain.response.ArquivoUrl;
import br.com.ralronex.arquivos.domain.support.ContentType;
import br.com.ralronex.console.dto.Modulo;
import br.com.ralronex.core.utils.ReflectionUtils;
import br.com.ralronex.oxy.repository.dto.ModeloArquivoTemplateDTO;
import br.com.ralronex.unico.client.ArquivoStorageFeignClient;
import br.com.ralronex.unico.client.domain.TipoArquivoEnum;
import br.com.ralronex.unico.client.dto.ArquivoDTO;

import feign.FeignException;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.URI;
import java.net.URISyntaxException;
import java.nio.charset.Charset;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.time.LocalDate;
import java.util.Collections;
import java.util.List;
import java.util.Objects;
import java.util.Optional;

import lombok.AccessLevel;
import lombok.Getter;
import lombok.SneakyThrows;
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
import org.springframework.transaction.annotation.Propagation;
import org.springframework.transaction.annotation.Transactional;
import org.springframework.web.client.RestClientException;
import org.springframework.web.client.RestTemplate;
import org.springframework.web.multipart.MultipartFile;

@Slf4j
public abstract class DomainArquivoService<T extends DomainArquivoEntity<I, E>, I, E> {

    /**
     * Text searched for in a Feign error message to treat the failure as a missing file even when
     * the HTTP status is not 404.
     */
    private static final String NOT_FOUND_EXCEPTION = "NotFoundException";

    /**
     * Resolved by ReflectionUtils from the generic type arguments of the runtime subclass; used by
     * the template methods to instantiate a fresh T.
     */
    @Getter(AccessLevel.PROTECTED)
    private final Class<T> domainArquivoClass = ReflectionUtils.getClassParameterizedType(getClass(), 0);

    @Autowired
    @Getter(AccessLevel.PROTECTED)
    private DomainArquivoRepository<T, I, E> repository;

    @Autowired
    @Getter(AccessLevel.PROTECTED)
    private ArquivoStorageFeignClient storageClient;

    @Autowired
    @Getter(AccessLevel.PROTECTED)
    private ArquivoStorageService storageService;

    /**
     * Must match a Modulo constant name, because every Modulo.valueOf(modulo) call throws
     * IllegalArgumentException for any other value.
     */
    @Value("${multitenant.console.modulo:OXY_COMPRAS}")
    @Getter(AccessLevel.PROTECTED)
    private String modulo;

    @Autowired
    @Getter(AccessLevel.PROTECTED)
    private UsuarioLogadoService usuarioLogadoService;

    @Autowired
    @Getter(AccessLevel.PROTECTED)
    private ModeloExporterDefaultService modeloExporterService;

    @Autowired
    @Getter(AccessLevel.PROTECTED)
    private ArquivoGenericService arquivoService;

    @Autowired
    @Lazy
    @Qualifier("NoAuthRestTemplate")
    @Getter(AccessLevel.PROTECTED)
    private RestTemplate restTemplate;

    /**
     * Lazy self-injection, so calls made through it pass the Spring proxy and uploadArquivo's
     * NOT_SUPPORTED transaction setting takes effect; a plain this call would skip the proxy.
     */
    @Lazy
    @Autowired
    @Getter(AccessLevel.PROTECTED)
    private DomainArquivoService<T, I, E> self;

    /**
     * Registers an already uploaded file (its fullPath must be set) and appends it to the end of
     * the entity's attachment order.
     */
    @Transactional
    public T adicionarArquivo(final T arquivoEntity, final DomainEntity<E> domainEntity) {
        final Arquivo arquivo = arquivoEntity.getArquivo();
        if (arquivo == null) {
            throw new IllegalArgumentException("O atributo arquivo do parâmetro arquivoEntity não pode ser nulo.");
        }

        // The hook runs before any remote record exists, so an exception thrown here aborts
        // without leaving a storage entry behind.
        beforeAdd(arquivoEntity, domainEntity);

        final ArquivoDTO novoArquivo = new ArquivoDTO();
        novoArquivo.setDataCriacao(arquivo.getDataCriacao());
        novoArquivo.setFullPath(arquivo.getFullPath());
        novoArquivo.setMimeType(arquivo.getMimeType());
        novoArquivo.setNome(arquivo.getNome());
        novoArquivo.setTipo(TipoArquivoEnum.OUTROS);
        novoArquivo.setModulo(Modulo.valueOf(modulo));
        novoArquivo.setUsuario(usuarioLogadoService.getUsuarioLogado().getId());

        // The storage service's response replaces the caller's Arquivo, so the saved entity
        // carries whatever the remote create returned.
        final Arquivo arquivoSaved = ArquivoDTOConverter.getConverterInstance().from(storageClient.create(novoArquivo));

        arquivoEntity.setDomainEntity(domainEntity);
        arquivoEntity.setArquivo(arquivoSaved);
        // Places the new attachment after the existing ones, using the next order value the
        // repository computes for this domain entity id.
        arquivoEntity.setOrdem(repository.getNextOrdemByEntityId(domainEntity.getId()));
        return repository.save(arquivoEntity);
    }

    /**
     * Uploads the multipart content first and only then registers it with storage and saves T;
     * unlike adicionarArquivo, the order value is not assigned here.
     */
    @Transactional
    public T adicionarArquivoSemUrl(final T arquivoEntity, final DomainEntity<E> domainEntity, final MultipartFile multipartFile, final String name) {
        beforeAdd(arquivoEntity, domainEntity);
        // A part without a declared content type falls back to the plain text type.
        final String mimeType = Objects.requireNonNullElse(multipartFile.getContentType(), ContentType.TEXT_PLAIN.getType());
        // Routed through self so the upload runs with any surrounding transaction suspended.
        final ArquivoUrl arquivoUrl = self.uploadArquivo(FilePathEnum.GERAIS, name, mimeType, multipartFile);
        final ArquivoDTO novoArquivo = new ArquivoDTO();
        novoArquivo.setNome(name);
        novoArquivo.setMimeType(mimeType);
        novoArquivo.setUsuario(usuarioLogadoService.getUsuarioLogado().getId());
        novoArquivo.setModulo(Modulo.valueOf(modulo));
        novoArquivo.setTipo(TipoArquivoEnum.OUTROS);
        novoArquivo.setDataCriacao(LocalDate.now());
        novoArquivo.setFullPath(arquivoUrl.getFullPath());
        final Arquivo arquivoSalvoS3 = ArquivoDTOConverter.getConverterInstance().from(storageClient.create(novoArquivo));

        arquivoEntity.setDomainEntity(domainEntity);
        arquivoEntity.setArquivo(arquivoSalvoS3);

        return repository.save(arquivoEntity);
    }

    /**
     * Points an attachment at a new storage location by creating a fresh storage record that
     * copies the old metadata but takes the new fullPath; the record is flushed immediately.
     */
    public T atualizarArquivoUrl(final T entityArquivo, final ArquivoUrl arquivoUrl) {
        final Arquivo arquivo = entityArquivo.getArquivo();

        final ArquivoDTO novoArquivo = new ArquivoDTO();
        novoArquivo.setDataCriacao(arquivo.getDataCriacao());
        novoArquivo.setFilePath(arquivo.getFilePath());
        novoArquivo.setFullPath(arquivoUrl.getFullPath());
        novoArquivo.setMimeType(arquivo.getMimeType());
        novoArquivo.setNome(arquivo.getNome());
        // An Arquivo without a tipo is sent as OUTROS.
        novoArquivo.setTipo(Objects.requireNonNullElse(arquivo.getTipo(), TipoArquivoEnum.OUTROS));
        novoArquivo.setModulo(arquivo.getModulo());
        novoArquivo.setUsuario(usuarioLogadoService.getUsuarioLogado().getId());

        final Arquivo arquivoSaved = ArquivoDTOConverter.getConverterInstance().from(storageClient.create(novoArquivo));

        entityArquivo.setArquivo(arquivoSaved);
        return repository.saveAndFlush(entityArquivo);
    }

    public List<T> buscarArquivosPorEntidadeId(final E idEntidade) {
        return repository.findAllByDomainEntityId(idEntidade);
    }

    public List<T> buscarArquivosPorEntidadeIdAndTipo(final E idEntidade, final String tipo) {
        return repository.findAllByDomainEntityIdAndTipo(idEntidade, tipo);
    }

    public boolean existsByEntidadeId(final E idEntidade) {
        return repository.existsByDomainEntityId(idEntidade);
    }

    /**
     * The flush forces the delete SQL to run inside this call, so constraint errors surface here
     * instead of at commit.
     */
    @Transactional
    public void deletarArquivo(final T arquivoEntity) {
        beforeDelete(arquivoEntity);
        repository.delete(arquivoEntity);
        repository.flush();
    }

    /**
     * Throws RegistroNaoEncontradoException when no row has this id.
     */
    public T findEntityArquivoById(final I id) {
        return repository.findById(id)
                .orElseThrow(() -> new RegistroNaoEncontradoException(repository.getClass(), id.toString()));
    }

    /**
     * The file name is passed through CharsetConverterUtils.sanitize before the signed download
     * URL is requested.
     */
    public ArquivoUrl gerarUrlParaDownload(final String fullPath, final String fileName) {
        return storageService.gerarUrlParaDownload(fullPath, CharsetConverterUtils.sanitize(fileName), false);
    }

    public ArquivoUrl gerarUrlParaUpload(final FilePathEnum filePath, final String fileName, final String contentType) {
        return storageService.gerarUrlParaUpload(Modulo.valueOf(modulo), filePath.getFilePath(), fileName, contentType);
    }

    public List<ArquivoMultipartUrl> gerarUrlsParaMultipartUpload(final FilePathEnum filePath,
                                                                  final String fileName,
                                                                  final String contentType,
                                                                  final int quantidadeDePartes) {
        return storageService.gerarUrlsParaMultipartUpload(Modulo.valueOf(modulo), filePath.getFilePath(), fileName, contentType,
                quantidadeDePartes);
    }

    /**
     * No file name is passed to the storage service when completing; only the path, upload id and
     * parts are used.
     */
    public ArquivoUrl finalizarMultipartUpload(final String fullPath, final String uploadId, final List<ArquivoParteUpload> partes) {
        return storageService.finalizarMultipartUpload(fullPath, null, uploadId, partes);
    }

    public void abortarMultipartUpload(final String fullPath, final String fileName, final String uploadId) {
        storageService.abortarMultipartUpload(fullPath, fileName, uploadId);
    }

    @SneakyThrows
    @Transactional(propagation = Propagation.NOT_SUPPORTED)
    public ArquivoUrl uploadArquivo(final FilePathEnum filePath, final String fileName, final String contentType, final MultipartFile file) {
        // Symbols are stripped from the name before it becomes part of the storage path.
        final String fileNameUnaccent = CharsetConverterUtils.removeSymbols(fileName);
        try (InputStream content = file.getInputStream()) {
            return storageService.enviarArquivo(Modulo.valueOf(modulo), filePath.getFilePath(), fileNameUnaccent, contentType, content,
                    file.getSize());
        }
    }

    /**
     * Fetches the whole file into memory from a signed URL; failures are only logged, leaving the
     * initial empty array as the result.
     */
    @Deprecated
    public byte[] buscarArquivoContent(final Arquivo arquivo) {
        final ArquivoUrl arquivoUrl = gerarUrlParaDownload(arquivo.getFullPath(), arquivo.getNome());

        byte[] contentByte = new byte[0];

        log.debug("Iniciando busca do conteúdo do arquivo.");

        // Usar o restTemplate sem TOKEN do usuário
        final HttpHeaders headers = new HttpHeaders();
        headers.setAccept(Collections.singletonList(MediaType.APPLICATION_OCTET_STREAM));
        final HttpEntity<String> entity = new HttpEntity<>(headers);

        try {
            final ResponseEntity<byte[]> response = restTemplate
                    .exchange(new URI(arquivoUrl.getUrlAssinada()), HttpMethod.GET, entity, byte[].class);
            contentByte = response.getBody();

        } catch (final RestClientException | URISyntaxException e) {
            log.error("Erro na busca do conteúdo do arquivo. Erro: {}", e.getMessage());
        }

        return contentByte;
    }

    /**
     * Returns empty when the storage service answers 404 or its error text contains
     * NOT_FOUND_EXCEPTION; any other Feign error is rethrown unchanged.
     */
    public Optional<ArquivoDTO> findOneByIdEloArquivo(final Long idEloArquivo) {
        try {
            return Optional.ofNullable(storageClient.findOne(idEloArquivo));
        } catch (FeignException e) {
            if (e.status() == 404 || FeignExceptionUtils.getMessage(e).contains(NOT_FOUND_EXCEPTION)) {
                log.warn("Arquivo com id {} não encontrado no único.", idEloArquivo, e);
                return Optional.empty();
            }

            throw e;
        }
    }

    /**
     * Buscar o conteudo do arquivo
     */
    public File buscarArquivoFileSemTransacao(final ArquivoDTO arquivo) {
        log.debug("Iniciando busca do conteúdo do arquivo.");
        final ArquivoUrl arquivoUrl = gerarUrlParaDownload(arquivo.getFullPath(), arquivo.getNome());
        try {
            final File tempFile = Files.createTempFile("arquivo-", ".tmp").toFile().getAbsoluteFile();
            // Safety net for files a caller forgets to delete.
            tempFile.deleteOnExit();
            try {
                restTemplate.execute(new URI(arquivoUrl.getUrlAssinada()), HttpMethod.GET,
                        request -> request.getHeaders().setAccept(Collections.singletonList(MediaType.APPLICATION_OCTET_STREAM)),
                        response -> {
                            // The body is copied as a stream, so large files never sit wholly in
                            // memory.
                            try (InputStream in = response.getBody();
                                 OutputStream out = Files.newOutputStream(tempFile.toPath())) {
                                in.transferTo(out);
                            }
                            return null;
                        });
            } catch (final RuntimeException | URISyntaxException e) {
                tempFile.delete();
                throw e;
            }

            return tempFile;
        } catch (final RestClientException | IOException | URISyntaxException e) {
            throw new DownloadArquivoException(
                    String.format("Falha ao buscar conteúdo do arquivo %s (id: %d). Erro: %s", arquivo.getNome(),
                            arquivo.getId(), e.getMessage()), e);
        }
    }

    /**
     * Loads the content into the entity's Arquivo and, for HTML files, also fills contentHtml.
     */
    @Deprecated
    public T getArquivoContentByEntityArquivo(final T entityArquivo) {
        final byte[] contentByte = buscarArquivoContent(entityArquivo.getArquivo());
        entityArquivo.getArquivo().setContent(contentByte);
        final String mimeHtml = "text/html";
        // Only an exact text/html value matches; for example "text/html; charset=UTF-8" leaves
        // contentHtml unset, and matching content is decoded with the JVM default charset.
        if (entityArquivo.getArquivo().getMimeType().equals(mimeHtml)) {
            entityArquivo.getArquivo().setContentHtml(new String(contentByte, Charset.defaultCharset()));
        }
        return entityArquivo;
    }

    public File downloadArquivoFisico(final Arquivo arquivo, final String path) {
        return arquivoService.downloadArquivoFisico(arquivo, path);
    }

    /**
     * Rejects entities whose id has no stored row before the hook runs, so beforeUpdate only ever
     * sees existing records.
     */
    @Transactional
    public T atualizarArquivo(T entity) {
        if (!repository.existsById(entity.getId())) {
            throw new RegistroNaoEncontradoException(entity.getClass(), String.valueOf(entity.getId()));
        }

        beforeUpdate(entity);

        return repository.saveAndFlush(entity);
    }

    /**
     * Every hook runs before any row is removed, so a hook that throws stops the whole batch;
     * unlike deletarArquivo, no flush is forced.
     */
    @Transactional
    public void deleteAllByDomainEntity(DomainEntity<E> entity) {
        final List<T> listaArquivos = repository.findAllByDomainEntityId(entity.getId());
        listaArquivos.forEach(this::beforeDelete);
        repository.deleteAll(listaArquivos);
    }

    @Transactional
    public void changeTipoSigap(final I id, final TipoSigapEnum tipoSigap) {
        final T arquivo = repository.findById(id)
                .orElseThrow(() -> new RegistroNaoEncontradoException("Registro não encontrado"));

        arquivo.setTipoSigap(tipoSigap);
        repository.saveAndFlush(arquivo);
    }

    /**
     * Assigns ordem from list position starting at 1; for example ids [7, 3, 9] give 7→1, 3→2,
     * 9→3. An empty list changes nothing, unlisted ids keep their order, and a repeated id ends
     * with its last position.
     */
    @Transactional
    public void reorder(final List<I> ids) {
        for (int i = 0; i < ids.size(); i++) {
            final I id = ids.get(i);

            final Long ordem = i + 1L;

            repository.updateOrdemById(id, ordem);
        }
    }


    /**
     * Stores the template text as an HTML attachment named after its identificador; for example
     * identificador "contrato" becomes "contrato.html", encoded as UTF-8.
     */
    @Transactional
    public T saveTemplate(final DomainEntity<E> entity, final ModeloArquivoTemplateDTO modeloArquivoTemplateDTO) {

        final String fileName = modeloArquivoTemplateDTO.getIdentificador().concat(".html");

        final ByteMultipartFile byteMultipartFile = new ByteMultipartFile(modeloArquivoTemplateDTO
                .getConteudo().getBytes(StandardCharsets.UTF_8), "text/html", fileName);

        // A new T is built through its no-argument constructor; this is a direct call, so it joins
        // the transaction saveTemplate already opened.
        return adicionarArquivoSemUrl(BeanUtils.instantiateClass(domainArquivoClass), entity, byteMultipartFile, fileName);
    }

    /**
     * Renders the export as a PDF in memory and stores it as an attachment named after the export,
     * plus ".pdf".
     */
    @Transactional
    public T saveTemplatePdf(final DomainEntity<E> entity, final FileExportExecutorDTO fileExportExecutorDTO) {

        // Mutates the caller's DTO so the exporter always produces PDF, whatever type was
        // requested.
        fileExportExecutorDTO.getExporterParam().setType(ExportType.PDF);
        // The exporter's result is cast to AbstractPdfView; an empty result raises
        // ExportacaoException before anything is stored.
        final AbstractPdfView abstractPdfView = (AbstractPdfView) modeloExporterService.export(fileExportExecutorDTO)
                .orElseThrow(() -> new ExportacaoException("PDF"));

        final ByteArrayOutputStream byteArrayOutputStream = abstractPdfView.buildByteArrayOutputStreamPdfDocument();

        final String fileName = fileExportExecutorDTO.getName().concat(".pdf");

        final ByteMultipartFile byteMultipartFile = new ByteMultipartFile(byteArrayOutputStream.toByteArray(),
                "application/pdf", fileName);

        return adicionarArquivoSemUrl(BeanUtils.instantiateClass(domainArquivoClass), entity, byteMultipartFile, fileName);
    }

    /**
     * Called once per attachment before its removal, by both deletarArquivo and
     * deleteAllByDomainEntity; empty by default.
     */
    public void beforeDelete(T arquivoEntity) {
        // Implementar se necessário
    }

    /**
     * Called by both add methods before storage is touched; empty by default.
     */
    public void beforeAdd(T arquivoEntity, DomainEntity<E> domainEntity) {
        // Implementar se necessário
    }

    /**
     * Called by atualizarArquivo after the existence check and before saving; empty by default.
     */
    public void beforeUpdate(T arquivoEntity) {
        // Implementar se necessário
    }
}
