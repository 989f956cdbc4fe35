/*
 * Stores and retrieves protocol files in object storage and keeps each file's metadata record in a
 * remote file service reached through arquivoUnicoClient. An upload first goes through the self
 * proxy to uploadArquivo, which streams the content to storageService under the PROTOCOLO folder.
 * The full path in the returned ArquivoUrl is then written into a new ArquivoDTO record by
 * addArquivoEntity. Reads look up the record by id and fetch the content at its fullPath from
 * storageService, either into memory or onto disk. URL-based uploads, including multipart ones,
 * are handed to storageService with the same module and folder.
 */
package br.com.ralronex.protocolo.service.arquivo;

import br.com.ralronex.adm.arquivo.domain.enums.FilePathEnum;
import br.com.ralronex.adm.arquivo.service.ArquivoStorageService;
import br.com.ralronex.adm.utils.CharsetConverterUtils;
import br.com.ralronex.arquivos.domain.multipart.ArquivoMultipartUrl;
import br.com.ralronex.arquivos.domain.multipart.ArquivoParteUpload;
import br.com.ralronex.arquivos.domain.response.ArquivoUrl;
import br.com.ralronex.arquivos.domain.support.ContentType;
import br.com.ralronex.console.dto.Modulo;
import br.com.ralronex.protocolo.domain.ProcessoArquivo;
import br.com.ralronex.protocolo.service.ProtocoloConfigService;
import br.com.ralronex.protocolo.service.UsuarioService;
import br.com.ralronex.unico.client.ArquivoStorageFeignClient;
import br.com.ralronex.unico.client.domain.TipoArquivoEnum;
import br.com.ralronex.unico.client.dto.ArquivoDTO;
import br.com.ralronex.unico.client.dto.EloArquivoContentDTO;
import br.com.ralronex.unico.client.dto.EloArquivoDTO;

import java.io.File;
import java.io.InputStream;
import java.nio.file.Files;
import java.nio.file.Path;
import java.nio.file.StandardCopyOption;
import java.time.LocalDate;
import java.util.List;
import java.util.Optional;
import java.util.UUID;
import java.util.stream.Stream;

import lombok.SneakyThrows;

import org.apache.commons.lang3.StringUtils;
import org.springframework.context.annotation.Lazy;
import org.springframework.security.core.Authentication;
import org.springframework.security.core.context.SecurityContextHolder;
import org.springframework.stereotype.Service;
import org.springframework.transaction.annotation.Propagation;
import org.springframework.transaction.annotation.Transactional;
import org.springframework.web.multipart.MultipartFile;

@Service
public class ArquivoCloudService implements ArquivoStrategyService {

	/**
	 * Client for the remote file records. Lookups, creates, updates and deletes of an ArquivoDTO
	 * go through it, while the bytes themselves live in storageService.
	 */
	private final ArquivoStorageFeignClient arquivoUnicoClient;
	private final ArquivoStorageService storageService;
	private final UsuarioService usuarioService;
	private final ProtocoloConfigService protocoloConfigService;
	private final GedArquivoResolver gedArquivoResolver;

	/**
	 * Spring proxy of this same bean, injected lazily so the bean can depend on itself. Calling
	 * uploadArquivo through it lets the NOT_SUPPORTED transaction setting take effect, which a
	 * plain this.uploadArquivo call would bypass.
	 */
	private final ArquivoCloudService self;

	protected ArquivoCloudService(ArquivoStorageFeignClient arquivoUnicoClient, ArquivoStorageService storageService,
			UsuarioService usuarioService, ProtocoloConfigService protocoloConfigService,
			GedArquivoResolver gedArquivoResolver, @Lazy ArquivoCloudService self) {
		this.arquivoUnicoClient = arquivoUnicoClient;
		this.storageService = storageService;
		this.usuarioService = usuarioService;
		this.protocoloConfigService = protocoloConfigService;
		this.gedArquivoResolver = gedArquivoResolver;
		this.self = self;
	}

	/** {@inheritDoc} */
	@Override
	public ArquivoDTO getArquivoDTO(Long idArquivo) {
		return arquivoUnicoClient.findOne(idArquivo);
	}

	/** {@inheritDoc} */
	@Override
	public ArquivoDTO addArquivo(MultipartFile file) {
		String fileName = file.getOriginalFilename();
		String contentType = file.getContentType();

		// The upload goes through self so it runs with the current transaction suspended. The
		// record is created only after the bytes are stored, so an upload that throws creates no
		// record.
		ArquivoUrl arquivoUrl = self.uploadArquivo(fileName, contentType, file);

		return addArquivoEntity(arquivoUrl, fileName, contentType);
	}

	@Override
	public ArquivoDTO addArquivo(File file) {
		String fileName = file.getName();
		// The MIME type comes from the extension, with application/octet-stream as the fallback
		// when there is no match or the match is OCTET_STREAM or APPLICATION_RAR. For example, a
		// name whose extension maps to APPLICATION_RAR is stored as application/octet-stream. The
		// result is never blank, so buildNovoArquivoDTO keeps it as given.
		String contentType = Optional.ofNullable(ContentType.fromExtension(fileName))
				.filter(x -> Stream.of(ContentType.OCTET_STREAM, ContentType.APPLICATION_RAR).noneMatch(x::equals))
				.map(ContentType::getType)
				.orElse("application/octet-stream");

		ArquivoUrl arquivoUrl = self.uploadArquivo(fileName, contentType, file);

		return addArquivoEntity(arquivoUrl, fileName, contentType);
	}

	@Override
	public ArquivoDTO addArquivoEntity(ArquivoUrl arquivoUrl, String fileName, String contentType) {
		// Both fullPath and fullPathOriginal start as the storage path just returned, so the new
		// record points at the uploaded object.
		final var novoArquivo = buildNovoArquivoDTO(fileName, contentType, arquivoUrl.getFullPath());
		novoArquivo.setFullPathOriginal(arquivoUrl.getFullPath());

		return arquivoUnicoClient.create(novoArquivo);
	}

	private ArquivoDTO buildNovoArquivoDTO(String fileName, String contentType, String fullPath) {
		final var novoArquivo = new ArquivoDTO();
		// A blank type is replaced by the one inferred from the file name. The record name is only
		// sanitized here, not also run through removeSymbols as the storage key is in
		// enviarParaStorage.
		if (StringUtils.isBlank(contentType)) {
			contentType = ContentType.fromExtension(fileName).getType();
		}
		novoArquivo.setMimeType(contentType);
		novoArquivo.setNome(CharsetConverterUtils.sanitize(fileName));
		novoArquivo.setTipo(TipoArquivoEnum.OUTROS);
		novoArquivo.setModulo(Modulo.OXY_PROCESSOS);
		novoArquivo.setDataCriacao(LocalDate.now());
		novoArquivo.setFullPath(fullPath);

		Authentication authentication = SecurityContextHolder.getContext().getAuthentication();

		// The owner is set only in cloud mode, for an authenticated principal that is a String
		// other than anonymousUser. In every other case the record is created with no user.
		if (authentication != null && protocoloConfigService.isModoCloud()) {
			Object principal = authentication.getPrincipal();

			if (principal instanceof String && !principal.equals("anonymousUser")) {
				UUID idUsuarioLogado = usuarioService.getIdUsuarioLogadoKeycloak();
				novoArquivo.setUsuario(idUsuarioLogado);
			}
		}
		return novoArquivo;
	}

	/** {@inheritDoc} */
	@SneakyThrows
	@Override
	public Optional<EloArquivoDTO> downloadArquivo(Long idArquivo) {
		final var arquivoUnico = arquivoUnicoClient.findOne(idArquivo);
		final var nomeArquivoSemAcentos = StringUtils.stripAccents(arquivoUnico.getNome());

		final byte[] responseBody;
		// The whole stored object is read into memory and the stream is closed before the DTO is
		// built. A missing object throws from buscarArquivoContent instead of producing an empty
		// Optional.
		try (InputStream content = buscarArquivoContent(arquivoUnico.getFullPath())) {
			responseBody = content.readAllBytes();
		}

		EloArquivoContentDTO fileContent = new EloArquivoContentDTO();
		fileContent.setBinary(responseBody);
		fileContent.setMimeType(arquivoUnico.getMimeType());

		EloArquivoDTO file = new EloArquivoDTO();
		file.setId(arquivoUnico.getId());
		file.setNome(nomeArquivoSemAcentos);
		file.setContent(fileContent);
		file.setDataCriacao(arquivoUnico.getDataCriacao());

		return Optional.of(file);
	}

	@SneakyThrows
	@Override
	public File downloadArquivoFisico(Long idArquivo, String pathArquivo) {
		final var arquivoUnico = arquivoUnicoClient.findOne(idArquivo);
		final Path destino = Path.of(pathArquivo);
		try (InputStream content = buscarArquivoContent(arquivoUnico.getFullPath())) {
			// REPLACE_EXISTING lets the copy overwrite a file already at pathArquivo, such as a
			// temp file created beforehand. Without it Files.copy would throw
			// FileAlreadyExistsException.
			Files.copy(content, destino, StandardCopyOption.REPLACE_EXISTING);
		}

		return destino.toFile();

	}

	/**
	 * An empty lookup becomes an IllegalStateException naming the path, so callers always receive
	 * an open stream, which they must close.
	 */
	private InputStream buscarArquivoContent(String fullPath) {
		return storageService.buscarConteudo(fullPath)
				.orElseThrow(() -> new IllegalStateException("Arquivo não encontrado no storage: " + fullPath));
	}

	/** {@inheritDoc} */
	@Override
	public void deletarArquivo(Long idArquivo) {
		arquivoUnicoClient.delete(idArquivo);
	}

	/** {@inheritDoc} */
	@SneakyThrows
	@Transactional
	@Override
	public void updateContent(ProcessoArquivo processoArquivo, Path path) {
		final var arquivo = arquivoUnicoClient.findOne(processoArquivo.getIdArquivo());
		// The new object is named from the record's name with symbols removed. It is always sent
		// as application/pdf, whatever the file at path contains.
		final var nomeArquivoSemAcento = CharsetConverterUtils.removeSymbols(arquivo.getNome());
		final ArquivoUrl arquivoCriado;
		try (InputStream content = Files.newInputStream(path)) {
			arquivoCriado = storageService.enviarArquivo(Modulo.OXY_PROCESSOS,
					FilePathEnum.PROTOCOLO.getFilePath(),
					nomeArquivoSemAcento,
					ContentType.APPLICATION_PDF.getType(),
					content,
					Files.size(path));
		}
		// The new storage path is written to both the process link and the remote record. The
		// record update is sent last, after the upload has succeeded.
		processoArquivo.setUrlS3(arquivoCriado.getFullPath());
		arquivo.setFullPath(arquivoCriado.getFullPath());
		arquivoUnicoClient.update(processoArquivo.getIdArquivo(), arquivo);
	}

	/** {@inheritDoc} */
	@Override
	public ArquivoUrl getUrlDownload(String fullPath, String fileName) {
		// A URL resolved by gedArquivoResolver takes priority; a storage download URL is generated
		// for the path only when the resolver returns empty.
		return gedArquivoResolver.resolveDownloadUrl(fullPath)
				.orElseGet(() -> storageService.gerarUrlParaDownload(fullPath, fileName, false));
	}

	/** {@inheritDoc} */
	@Override
	public ArquivoUrl getUrlUpload(String fileName, String contentType) {
		// Same blank-type fallback as in buildNovoArquivoDTO, applied before asking storage for an
		// upload URL.
		if (StringUtils.isBlank(contentType)) {
			contentType = ContentType.fromExtension(fileName).getType();
		}
		return storageService.gerarUrlParaUpload(Modulo.OXY_PROCESSOS, 
				FilePathEnum.PROTOCOLO.getFilePath(), 
				fileName, 
				contentType);
	}

	/** {@inheritDoc} */
	@Override
	public List<ArquivoMultipartUrl> gerarUrlsParaMultipartUpload(String fileName,
			String contentType, int quantidadeDePartes) {
		if (StringUtils.isBlank(contentType)) {
			contentType = ContentType.fromExtension(fileName).getType();
		}
		return storageService.gerarUrlsParaMultipartUpload(Modulo.OXY_PROCESSOS, 
				FilePathEnum.PROTOCOLO.getFilePath(), 
				fileName, 
				contentType, 
				quantidadeDePartes);
	}

	/** {@inheritDoc} */
	@Override
	public ArquivoUrl finalizarMultipartUpload(String fullPath, String uploadId,
			List<ArquivoParteUpload> partes) {
		return storageService.finalizarMultipartUpload(fullPath, null, uploadId, partes);
	}

	/** {@inheritDoc} */
	@Override
	public void abortarMultipartUpload(String fullPath, String fileName, String uploadId) {
		storageService.abortarMultipartUpload(fullPath, fileName, uploadId);
	}

	/**
	 * Realiza upload do arquivo para o storage fora de transação.
	 * 
	 * <p>Utiliza {@link Propagation#NOT_SUPPORTED}, suspendendo a transação
	 * corrente durante o envio.</p>
	 * 
	 * @param fileName nome do arquivo
	 * @param contentType tipo MIME do arquivo
	 * @param file arquivo multipart
	 */
	@SneakyThrows
	@Override
	@Transactional(propagation = Propagation.NOT_SUPPORTED)
	public ArquivoUrl uploadArquivo(String fileName, String contentType, MultipartFile file) {
		// The stream is closed by try-with-resources once enviarParaStorage returns or throws. The
		// size is taken from the multipart file.
		try (InputStream content = file.getInputStream()) {
			return enviarParaStorage(fileName, contentType, content, file.getSize());
		}
	}

	/**
	 * Realiza upload do arquivo para o storage fora de transação.
	 * 
	 * <p>Utiliza {@link Propagation#NOT_SUPPORTED}, suspendendo a transação
	 * corrente durante o envio.</p>
	 * 
	 * @param fileName nome do arquivo
	 * @param contentType tipo MIME do arquivo
	 * @param file arquivo
	 */
	@SneakyThrows
	@Override
	@Transactional(propagation = Propagation.NOT_SUPPORTED)
	public ArquivoUrl uploadArquivo(String fileName, String contentType, File file) {
		// The size is taken from File.length, and the stream opened from the path is closed after
		// the send.
		try (InputStream content = Files.newInputStream(file.toPath())) {
			return enviarParaStorage(fileName, contentType, content, file.length());
		}
	}
	
	private ArquivoUrl enviarParaStorage(String fileName, String contentType, InputStream content, long size) {
		// Symbols are removed first and the name is then sanitized, so both upload overloads store
		// under the same cleaned form of the name.
		final var fileNameUnaccent = CharsetConverterUtils.sanitize(CharsetConverterUtils.removeSymbols(fileName));
		
		return storageService.enviarArquivo(Modulo.OXY_PROCESSOS, 
				FilePathEnum.PROTOCOLO.getFilePath(), 
				fileNameUnaccent, 
				contentType,
				content,
				size);
	}

	@Override
	public Boolean isFileCloud(Long idArquivo) {
		// Returns true only when the record exists and has a non-blank fullPath; a null record
		// maps to an empty string and therefore to false.
		return StringUtils.isNotBlank(Optional.ofNullable(arquivoUnicoClient.findOne(idArquivo))
				.map(ArquivoDTO::getFullPath)
				.orElse(""));
	}

    @Override
    public String getFullPath(Long arquivoId) {
		return arquivoUnicoClient.findOne(arquivoId).getFullPath();
    }
}
