package br.com.ralronex.protocolo.service;

import br.com.ralronex.adm.utils.CharsetConverterUtils;
import br.com.ralronex.adm.validator.ArquivoValidator;
import br.com.ralronex.arquivos.domain.multipart.ArquivoMultipartUrl;
import br.com.ralronex.arquivos.domain.multipart.ArquivoParteUpload;
import br.com.ralronex.arquivos.domain.response.ArquivoUrl;
import br.com.ralronex.arquivos.domain.support.ContentType;
import br.com.ralronex.core.exception.EloValidationException;
import br.com.ralronex.core.web.request.ContextHolder;
import br.com.ralronex.outbox.domain.OutboxActions;
import br.com.ralronex.protocolo.config.ProtocoloHibernateIntegratorDatabaseEncodingConverter;
import br.com.ralronex.protocolo.domain.AssinaturaConfiguracao;
import br.com.ralronex.protocolo.domain.ParametroEnum;
import br.com.ralronex.protocolo.domain.Processo;
import br.com.ralronex.protocolo.domain.ProcessoArquivo;
import br.com.ralronex.protocolo.domain.ProcessoArquivoAssinatura;
import br.com.ralronex.protocolo.domain.ProcessoArquivoPK;
import br.com.ralronex.protocolo.domain.ProcessoPK;
import br.com.ralronex.protocolo.domain.ProtocoloMapper;
import br.com.ralronex.protocolo.domain.TipoProcesso;
import br.com.ralronex.protocolo.domain.Usuario;
import br.com.ralronex.protocolo.dto.ArquivoAtualizarNomeDTO;
import br.com.ralronex.protocolo.dto.ArquivoDocumentoDTO;
import br.com.ralronex.protocolo.dto.AssinantesIntegracaoDTO;
import br.com.ralronex.protocolo.dto.AssinaturaIntegracaoRequestDTO;
import br.com.ralronex.protocolo.dto.ProcessoArquivoDTO;
import br.com.ralronex.protocolo.dto.ProcessoDTO;
import br.com.ralronex.protocolo.enums.AssinaturaSituacaoEnum;
import br.com.ralronex.protocolo.exception.RegistroNaoEncontradoException;
import br.com.ralronex.protocolo.repository.ProcessoArquivoRepository;
import br.com.ralronex.protocolo.repository.ProcessoRepository;
import br.com.ralronex.protocolo.service.arquivo.ArquivoService;
import br.com.ralronex.protocolo.service.assinatura.AssinaturaIntegracaoService;
import br.com.ralronex.protocolo.signer.PdfMarginaliaUtils;
import br.com.ralronex.protocolo.utils.UsuarioUtils;
import br.com.ralronex.unico.client.dto.ArquivoDTO;
import br.com.ralronex.unico.client.dto.EloArquivoContentDTO;
import br.com.ralronex.unico.client.dto.EloArquivoDTO;

import java.awt.Color;
import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.nio.file.Files;
import java.nio.file.Path;
import java.time.LocalDateTime;
import java.time.format.DateTimeFormatter;
import java.time.temporal.ChronoUnit;
import java.util.ArrayList;
import java.util.List;
import java.util.Objects;
import java.util.Optional;
import java.util.UUID;
import java.util.concurrent.atomic.AtomicInteger;

import javax.servlet.http.HttpServletResponse;

import lombok.extern.slf4j.Slf4j;

import org.apache.commons.io.FileUtils;
import org.apache.commons.lang.WordUtils;
import org.apache.pdfbox.Loader;
import org.apache.pdfbox.io.IOUtils;
import org.apache.pdfbox.pdmodel.PDDocument;
import org.apache.pdfbox.pdmodel.PDPage;
import org.apache.pdfbox.pdmodel.PDPageContentStream;
import org.apache.pdfbox.pdmodel.common.PDRectangle;
import org.apache.pdfbox.pdmodel.font.PDType1Font;
import org.apache.pdfbox.pdmodel.font.Standard14Fonts;
import org.springframework.context.annotation.Lazy;
import org.springframework.stereotype.Service;
import org.springframework.transaction.annotation.Transactional;
import org.springframework.web.multipart.MultipartFile;

@Slf4j
@Service
public class ProcessoArquivoService {

  /**
   * Stamped in large bold type across the middle of every page of a cancelled PDF by
   * cancelarDocumento.
   */
  private static final String TEXTO_CANCELADO = "CANCELADO";
  /**
   * Special login name for the external user; every comparison against it ignores case, so
   * "user_externo" takes the same path as "USER_EXTERNO".
   */
  private static final String USER_EXTERNO = "USER_EXTERNO";
  /**
   * Error shown when the entity parameter blocks uploads from users with no access to the
   * process's current location; thrown only by permiteIncluirArquivoLocalAtual.
   */
  private static final String MSG_PERMISSAO_USUARIO_LOCAL_ATUAL =
      "Conforme parametrização na Entidade, não é possível a inclusão de novos arquivos caso "
          + "usuário não possua permissão ao local atual do processo.";
  /**
   * Standard 14 Helvetica fonts are built into PDF readers, so the cancellation text can be drawn
   * without embedding a font file. Both fonts are shared by every call.
   */
  private final static PDType1Font FONT_BOLD = new PDType1Font(Standard14Fonts.FontName.HELVETICA_BOLD);
  private final static PDType1Font FONT_DEFAULT = new PDType1Font(Standard14Fonts.FontName.HELVETICA);

  private final ArquivoService arquivoService;
  private final DocumentoService documentoService;
  private final ProcessoRepository processoRepository;
  private final ProtocoloMapper protocoloMapper;
  private final ProcessoArquivoRepository processoArquivoRepository;
  private final ProcessoIntegracaoService processoIntegracaoService;
  private final UsuarioService usuarioService;
  private final ParametroService parametroService;
  private final ProcessoAndamentoService processoAndamentoService;
  private final AssinaturaIntegracaoService assinaturaIntegracaoService;
  private final AssinaturaConfiguracaoService assinaturaConfiguracaoService;
  private final ProcessoArquivoZipService arquivoZipService;

  /**
   * The andamento and signature integration services are injected as lazy proxies, so Spring
   * resolves those beans on their first method call rather than when this service is built.
   */
  public ProcessoArquivoService(ArquivoService arquivoService,
      DocumentoService documentoService,
      ProcessoRepository processoRepository,
      ProtocoloMapper protocoloMapper,
      ProcessoArquivoRepository processoArquivoRepository,
      ProcessoIntegracaoService processoIntegracaoService,
      UsuarioService usuarioService, ParametroService parametroService,
      @Lazy ProcessoAndamentoService processoAndamentoService,
      @Lazy AssinaturaIntegracaoService assinaturaIntegracaoService,
      AssinaturaConfiguracaoService assinaturaConfiguracaoService,
      ProcessoArquivoZipService arquivoZipService) {
    this.arquivoService = arquivoService;
    this.documentoService = documentoService;
    this.processoRepository = processoRepository;
    this.protocoloMapper = protocoloMapper;
    this.processoArquivoRepository = processoArquivoRepository;
    this.processoIntegracaoService = processoIntegracaoService;
    this.usuarioService = usuarioService;
    this.parametroService = parametroService;
    this.processoAndamentoService = processoAndamentoService;
    this.assinaturaIntegracaoService = assinaturaIntegracaoService;
    this.assinaturaConfiguracaoService = assinaturaConfiguracaoService;
    this.arquivoZipService = arquivoZipService;
  }

  /**
   * Stores an uploaded file through the file service only; no ProcessoArquivo row is created here.
   */
  public ArquivoDTO addEloArquivo(MultipartFile file) {
    return arquivoService.addArquivo(file);
  }

  public ArquivoDTO addEloArquivo(ArquivoUrl arquivoUrl, String fileName, String contentType) {
    return arquivoService.addArquivoEntity(arquivoUrl, fileName, contentType);
  }

  /**
   * Links a file that is already stored to a process. The external user gets an "external
   * attachment" andamento, whose id is stored on the record; any other user must pass the
   * current-location check, with no way to skip it. The sequence is fixed at 1. The
   * external-visibility flag is always taken from the entity parameter, even for the external
   * user. The final save goes through addArquivo(Processo, ProcessoArquivo).
   */
  public ProcessoDTO vincularArquivoProcesso(Processo processo,
      ArquivoDocumentoDTO arquivo, String userAuth) {

    var usuario = usuarioService.findUsuarioByName(userAuth);
    Long idAndamento = null;
    if (userAuth.equalsIgnoreCase(USER_EXTERNO)) {
      idAndamento =
          processoAndamentoService.createAndamentoAnexoExterno(processo, arquivo.getNome());
    } else {
      permiteIncluirArquivoLocalAtual(processo, usuario);
    }

    ProcessoArquivo processoArquivo = new ProcessoArquivo();
    processoArquivo.setId(new ProcessoArquivoPK(processo));
    processoArquivo.setDescricao(arquivo.getNome());
    processoArquivo.setNome(arquivo.getNome());
    processoArquivo.setUsuario(userAuth);
    processoArquivo.setIdArquivo(arquivo.getId());
    processoArquivo.setUrlS3(arquivo.getFullPath());
    processoArquivo.setIdentificador(UUID.randomUUID().toString());
    processoArquivo.setDocumento(documentoService.findDocumentoArquivo(arquivo.getDocumento()));
    processoArquivo.setUsuarioNome(Optional.ofNullable(usuario).map(Usuario::getNome).orElse(userAuth));
    processoArquivo.setSigiloExterno(parametroService
        .getParamValueAsBoolean(ParametroEnum.MARCA_BLOQUEADA_VISUALIZACAO_EXTERNA.getCodigo()));
    processoArquivo.setAgrupamento(false);
    processoArquivo.setSalvoPeloSistema(false);
    processoArquivo.setSequenciaTramitacao(1L);
    processoArquivo.setIdAndamento(idAndamento);
    return addArquivo(processo, processoArquivo);
  }

  /**
   * Uploads a multipart file and attaches it to the process.
   */
  @Transactional
  public ProcessoDTO addArquivo(Processo processo, String userAuth, MultipartFile file,
      Long documentoId, Boolean isAgrupamento, Boolean isSalvoPeloSistema,
      Boolean ignoraValidacaoLocal, Boolean hasSignatures) {
    var usuario = usuarioService.findUsuarioByName(userAuth);
    var fileName = file.getOriginalFilename();
    Long idAndamento = null;
    // Validation runs for any internal user. For the external user it runs only once the process
    // is more than five minutes old, compared to the second. Example: registered at 10:00:00 and
    // now 10:03:00 gives 09:58:00, which is not after 10:00:00, so the check is skipped and
    // idAndamento stays null. At 10:06:00 it gives 10:01:00, so an andamento is created.
    if (!userAuth.equalsIgnoreCase(USER_EXTERNO) || LocalDateTime.now().minusMinutes(5)
        .truncatedTo(ChronoUnit.SECONDS)
        .isAfter(processo.getDataRegistro().truncatedTo(ChronoUnit.SECONDS))) {
      // Validation happens before the upload, so a rejected user never causes a stored file.
      idAndamento = validacoesUsuario(processo, userAuth, usuario, fileName, ignoraValidacaoLocal);
    }
    var arquivoDTOSalvo = arquivoService.addArquivo(file);
    ProcessoArquivo processoArquivo =
        gerarProcessoArquivo(processo, userAuth, fileName, documentoId, isAgrupamento,
            isSalvoPeloSistema, usuario, arquivoDTOSalvo);

    processoArquivo.setIdAndamento(idAndamento);
    // Grouping files keep the false signature flags set by gerarProcessoArquivo. Other files copy
    // hasSignatures into both flags, and a null there is stored as is.
    if (!Boolean.TRUE.equals(isAgrupamento)) {
      processoArquivo.setObrigaPosicionamentoAssinatura(hasSignatures);
      processoArquivo.setPossuiAssinaturaExterna(hasSignatures);
    }
    return addArquivo(processo, processoArquivo);
  }

  /**
   * Variant for a file already on local disk. The process is loaded by key and
   * NoSuchElementException is raised if it is missing. Unlike the multipart variant, user
   * validation always runs here, with no five-minute grace for the external user.
   */
  @Transactional
  public ProcessoDTO addArquivo(ProcessoPK processoPK, String userAuth, File file,
      Long documentoId, Boolean isAgrupamento, Boolean isSalvoPeloSistema,
      Boolean ignoraValidacaoLocal) {
    var processo = this.processoRepository.findById(processoPK).orElseThrow();

    var usuario = usuarioService.findUsuarioByName(userAuth);
    var fileName = file.getName();
    var idAndamento =
        validacoesUsuario(processo, userAuth, usuario, fileName, ignoraValidacaoLocal);
    var arquivoDTOSalvo = arquivoService.addArquivo(file);
    var processoArquivo =
        gerarProcessoArquivo(processo, userAuth, fileName, documentoId, isAgrupamento,
            isSalvoPeloSistema, usuario, arquivoDTOSalvo);
    processoArquivo.setIdAndamento(idAndamento);
    return addArquivo(processo, processoArquivo);
  }

  /**
   * Builds an unsaved ProcessoArquivo from a file just stored by the file service. Name and
   * description both take the file name. A fresh random UUID becomes the public identificador used
   * by the later lookups. The sequence comes from the process's last tramite.
   */
  public ProcessoArquivo gerarProcessoArquivo(Processo processo, String userAuth, String fileName,
      Long documentoId, Boolean isAgrupamento, Boolean isSalvoPeloSistema, Usuario usuario,
      ArquivoDTO arquivoDTOSalvo) {
    ProcessoArquivo processoArquivo = new ProcessoArquivo();
    processoArquivo.setId(new ProcessoArquivoPK(processo));
    processoArquivo.setDescricao(fileName);
    processoArquivo.setNome(fileName);
    processoArquivo.setUsuario(userAuth);
    processoArquivo.setIdArquivo(arquivoDTOSalvo.getId());
    processoArquivo.setUrlS3(arquivoDTOSalvo.getFullPath());
    processoArquivo.setIdentificador(UUID.randomUUID().toString());
    processoArquivo.setDocumento(documentoService.findDocumentoArquivo(documentoId));
    processoArquivo.setAgrupamento(isAgrupamento);
    processoArquivo.setUsuarioNome(Optional.ofNullable(usuario).map(Usuario::getNome).orElse(userAuth));
    processoArquivo.setSalvoPeloSistema(isSalvoPeloSistema);
    processoArquivo.setSequenciaTramitacao(processo.getUltimaSequenciaTramite());
    // The external user never gets the external-visibility flag from the parameter; it stays at
    // whatever the entity's default is.
    if (!USER_EXTERNO.equalsIgnoreCase(userAuth)) {
      processoArquivo.setSigiloExterno(parametroService
          .getParamValueAsBoolean(ParametroEnum.MARCA_BLOQUEADA_VISUALIZACAO_EXTERNA.getCodigo()));
    }
    // A grouping file is marked as having no external signature and needing no signature
    // placement. A null or false isAgrupamento leaves those fields to the caller.
    if (Boolean.TRUE.equals(isAgrupamento)) {
      processoArquivo.setPossuiAssinaturaExterna(false);
      processoArquivo.setObrigaPosicionamentoAssinatura(false);
    }
    return processoArquivo;
  }

  /**
   * Returns the id of the external-attachment andamento for the external user and null for
   * everyone else. Internal users get the location check unless ignoraValidacaoLocal is exactly
   * TRUE; a null value still validates.
   */
  private Long validacoesUsuario(Processo processo, String userAuth, Usuario usuario,
      String fileName, Boolean ignoraValidacaoLocal) {
    Long idAndamento = null;
    if (userAuth.equalsIgnoreCase(USER_EXTERNO)) {
      idAndamento = processoAndamentoService.createAndamentoAnexoExterno(processo, fileName);
    } else if (!Boolean.TRUE.equals(ignoraValidacaoLocal)) {
      permiteIncluirArquivoLocalAtual(processo, usuario);
    }
    return idAndamento;
  }

  /**
   * Maps a DTO onto a new entity. The mapper's result does not decide idArquivo or the key: they
   * are set explicitly, and the key is a new one bound to this process.
   */
  @Transactional
  public ProcessoDTO addArquivo(Processo processo, ProcessoArquivoDTO processoArquivoDTO) {
    var processoArquivo = protocoloMapper.toProcessoArquivo(processoArquivoDTO, new ProcessoArquivo());
    processoArquivo.setIdArquivo(processoArquivoDTO.getIdArquivo());
    processoArquivo.setId(new ProcessoArquivoPK(processo));
    return addArquivo(processo, processoArquivo);
  }

  /**
   * Single persistence path used by every addArquivo overload, vincularArquivoProcesso and
   * addArquivoEntity.
   */
  @Transactional
  public ProcessoDTO addArquivo(Processo processo, ProcessoArquivo processoArquivo) {
    // When the database-encoding integrator is active, name and description are sanitized before
    // saving so they fit the database charset.
    if(ProtocoloHibernateIntegratorDatabaseEncodingConverter.didIntegrate) {
      processoArquivo.setNome(CharsetConverterUtils.sanitize(processoArquivo.getNome()));
      processoArquivo.setDescricao(CharsetConverterUtils.sanitize(processoArquivo.getDescricao()));
    }
    // The file is saved through the process aggregate. Flushing before the steps that follow makes
    // the new row exist in the database when the zip status is reset and integration data is
    // written.
    processo.getArquivos().add(processoArquivo);
    processo.setUltimaAtualizacao(LocalDateTime.now());
    var saved = processoRepository.saveAndFlush(processo);
    arquivoZipService.resetarParaPendente(processo);
    processoIntegracaoService.salvarProcessoIntegracao(processo);
    // After the save, the first saved file whose idArquivo matches the new one gets its ordem set
    // to the new key's sequence. Files with a null idArquivo are skipped, and nothing changes if
    // none match. This runs before mapping, so the returned DTO already shows the order.
    saved.getArquivos().stream()
        .filter(
            a -> Objects.nonNull(a.getIdArquivo()) && a.getIdArquivo()
                .equals(processoArquivo.getIdArquivo()))
        .findFirst().ifPresent(a -> a.setOrdem(processoArquivo.getId().getSequencia()));
    return protocoloMapper.toProcessoDTO(saved);
  }

  public Optional<EloArquivoDTO> downloadArquivo(ProcessoArquivo processoArquivo) {
    return arquivoService.downloadArquivo(processoArquivo.getIdArquivo());
  }

  public Optional<EloArquivoDTO> downloadArquivoByIdEloArquivo(Long idArquivo) {
    return arquivoService.downloadArquivo(idArquivo);
  }

  public File downloadArquivoFisico(Long idArquivo, String path) {
    return arquivoService.downloadArquivoFisico(idArquivo, path);
  }

  public void deletarArquivo(ProcessoArquivo processoArquivo) {
    arquivoService.deletarArquivo(processoArquivo.getIdArquivo());
  }

  /**
   * Rewrites each listed file from its DTO while keeping the stored file id, signatures and
   * uploader fields of the matching saved row. A DTO therefore cannot change those.
   */
  @Transactional
  public void atualizarArquivos(Processo processo, List<ProcessoArquivoDTO> arquivos) {
    var sigiloAlterado = false;
    var processoArquivos = new ArrayList<ProcessoArquivo>();
    for (var dto : arquivos) {

      var encontrado = processoArquivoRepository.findByIdentificador(dto.getIdentificador());
      // Null and false count as the same here. Stored null against DTO false is no change; stored
      // null against DTO TRUE is a change.
      if (Boolean.TRUE.equals(encontrado.getSigiloExterno()) != Boolean.TRUE.equals(dto.getSigiloExterno())) {
        sigiloAlterado = true;
      }
      // A fresh entity is mapped from the DTO. Its key is then pointed at the given process, so
      // the save in saveAll writes over the existing row with the same key.
      var novoProcessoArquivo = new ProcessoArquivo();
      var processoArquivo = protocoloMapper.toProcessoArquivo(dto, novoProcessoArquivo);
      processoArquivo.getId().setProcesso(processo);
      processoArquivo.setIdArquivo(encontrado.getIdArquivo());
      // Signatures are replaced with the stored ones rather than taken from the DTO, so an update
      // request cannot add or drop signatures.
      processoArquivo.getAssinaturas().clear();
      processoArquivo.getAssinaturas().addAll(encontrado.getAssinaturas());
      processoArquivo.setUsuario(encontrado.getUsuario());
      processoArquivo.setUsuarioNome(encontrado.getUsuarioNome());
      processoArquivo.setUsuarioAnalise(encontrado.getUsuarioAnalise());
      processoArquivo.setUsuarioCpf(encontrado.getUsuarioCpf());
      processoArquivos.add(processoArquivo);
    }
    processoArquivoRepository.saveAll(processoArquivos);
    // Any file change marks the process zip as pending. Integration data is re-sent only when at
    // least one visibility flag actually changed.
    arquivoZipService.resetarParaPendente(processo);
    if (sigiloAlterado) {
      processoIntegracaoService.salvarProcessoIntegracao(processo);
    }
  }

  @Transactional
  public ProcessoArquivo findByIdentificador(String identificador) {
    return this.processoArquivoRepository.findByIdentificador(identificador);
  }

  public ArquivoUrl getUrlDownload(String fullPath, String fileName) {
    return arquivoService.getUrlDownload(fullPath, fileName);
  }

  public ArquivoUrl getUrlUpload(String fileName, String contentType) {
    return arquivoService.getUrlUpload(fileName, contentType);
  }

  public List<ArquivoMultipartUrl> gerarUrlsParaMultipartUpload(String fileName, String contentType,
      int quantidadeDePartes) {
    return arquivoService.gerarUrlsParaMultipartUpload(fileName, contentType, quantidadeDePartes);
  }

  public ArquivoUrl finalizarMultipartUpload(String fullPath, String uploadId,
      List<ArquivoParteUpload> partes) {
    return arquivoService.finalizarMultipartUpload(fullPath, uploadId, partes);
  }

  public void abortarMultipartUpload(String fullPath, String fileName, String uploadId) {
    arquivoService.abortarMultipartUpload(fullPath, fileName, uploadId);
  }

  /**
   * Registers a file that was already uploaded straight to storage through a pre-signed URL.
   * Internal users must pass the location check first. If the file service returns null, the
   * method returns without creating any ProcessoArquivo and without reporting it.
   */
  @Transactional
  public void addArquivoEntity(Processo processo, String userAuth, ArquivoUrl arquivoUrl,
      String fileName, String contentType, Long documentoId, Boolean hasSignatures) {
    var usuario = usuarioService.findUsuarioByName(userAuth);
    if (!userAuth.equalsIgnoreCase(USER_EXTERNO)) {
      permiteIncluirArquivoLocalAtual(processo, usuario);
    }
    var arquivoDTOSalvo = arquivoService.addArquivoEntity(arquivoUrl, fileName, contentType);
    if (Objects.isNull(arquivoDTOSalvo)) {
      return;
    }
    ProcessoArquivo processoArquivo = new ProcessoArquivo();
    processoArquivo.setId(new ProcessoArquivoPK(processo));
    processoArquivo.setDescricao(fileName);
    processoArquivo.setNome(fileName);
    processoArquivo.setUsuario(userAuth);
    processoArquivo.setIdArquivo(arquivoDTOSalvo.getId());
    processoArquivo.setUrlS3(arquivoDTOSalvo.getFullPath());
    processoArquivo.setIdentificador(UUID.randomUUID().toString());
    // The same hasSignatures value drives both signature flags, and grouping is always false for
    // this path.
    processoArquivo.setObrigaPosicionamentoAssinatura(hasSignatures);
    processoArquivo.setPossuiAssinaturaExterna(hasSignatures);
    processoArquivo.setDocumento(documentoService.findDocumentoArquivo(documentoId));
    processoArquivo.setAgrupamento(Boolean.FALSE);
    processoArquivo.setUsuarioNome(Optional.ofNullable(usuario).map(Usuario::getNome).orElse(userAuth));
    processoArquivo.setSigiloExterno(parametroService
        .getParamValueAsBoolean(ParametroEnum.MARCA_BLOQUEADA_VISUALIZACAO_EXTERNA.getCodigo()));
    processoArquivo.setSequenciaTramitacao(processo.getUltimaSequenciaTramite());
    addArquivo(processo, processoArquivo);
  }

  /**
   * Throws EloValidationException when a user may not add files at the process's current location.
   * Files are allowed at once if the process type permits unrestricted uploads; a null type counts
   * as not permitting. Otherwise the check applies only when the blocking parameter is TRUE.
   */
  public void permiteIncluirArquivoLocalAtual(Processo processo, Usuario usuario) {
    var permiteUploadSemRestricao =
        Optional.ofNullable(processo.getId().getTipo()).map(TipoProcesso::getUploadAnexoSemRestricao)
            .orElse(false);
    if (permiteUploadSemRestricao) {
      return;
    }
    var bloqueiaUsuarioPorLocalAtual =
        parametroService.getParamValueAsBoolean(ParametroEnum.BLOQUEIA_UPLOAD_ANEXOS_PROCESSOS_USUARIO_SEM_PERMISSAO_LOCAL_ATUAL.getCodigo());
    if (Boolean.TRUE.equals(bloqueiaUsuarioPorLocalAtual)) {
      // A user passes the check by having a UsuarioLocal whose local equals the process's current
      // location, or by being allowed to change all processes.
      var usuarioSemPermissaoLocalAtual = usuario.getUsuarioLocal().stream().noneMatch(
          usuarioLocal -> usuarioLocal.getId().getLocal().equals(processo.getLocalAtual()));
      if (!UsuarioUtils.isAlteraTodosProc(usuario, processo) && usuarioSemPermissaoLocalAtual) {
        throw new EloValidationException(MSG_PERMISSAO_USUARIO_LOCAL_ATUAL);
      }
    }
  }

  /**
   * Applied to the already-adjusted name. Renaming must be enabled by parameter, the name must
   * have at least one character before its extension, and it must contain no invalid characters.
   */
  private void validaAtualizarNomeArquivo(String novoNome){

    if (!Boolean.TRUE.equals(parametroService.getParamValueAsBoolean(ParametroEnum.PERMITE_RENOMEAR_ANEXOS.getCodigo()))){
      throw new EloValidationException("Não é permitido alterar a nomenclatura dos anexos");
    }

    // Example: ".pdf" has length 4 and extension ".pdf" of length 4, so it is rejected, while
    // "a.pdf" (5 > 4) passes. A name with no dot has an extension of length 0, so only an empty
    // name fails.
    if (novoNome.length() <= getExtension(novoNome).length()){
      throw new EloValidationException("O arquivo não poderá ser salvo sem um nome");
    }

    ArquivoValidator.validateInvalidChars(novoNome);
  }

  /**
   * Normalises a requested name and restores the old extension if the user dropped or changed it.
   */
  private String ajustarNomeArquivo(String nomeNovo, String nomeAntigo) {
    // Leading and trailing dots and spaces are removed, and runs of dots collapse to one. Example:
    // " relatorio..final. " becomes "relatorio.final".
    nomeNovo = nomeNovo.replaceAll("^[. ]+|[. ]+$", "").replaceAll("[.]+", ".");

    String extensao = getExtension(nomeAntigo);
    // Continuing the example with old name "doc.pdf": ".final" differs from ".pdf", so the result
    // is "relatorio.final.pdf". "x.PDF" is kept because case is ignored. An old name with no dot,
    // or one ending in a bare ".", has extension length 0 or 1, so nothing is appended.
    if (!extensao.equalsIgnoreCase(getExtension(nomeNovo)) && extensao.length() > 1) {
      nomeNovo += extensao;
    }

    return nomeNovo;
  }

  /**
   * Adjusting comes before validating, so the rules see the final name. Example: a new name of
   * "..." strips to "", gains ".pdf" from "a.pdf", and is then rejected as having no name. The new
   * values are set on the entity loaded in this transaction, with no explicit save call here.
   */
  @Transactional
  public ProcessoArquivo atualizarNomeArquivo(ArquivoAtualizarNomeDTO arquivoAtualizarNomeDTO) {
    var file = processoArquivoRepository.findByIdentificador(arquivoAtualizarNomeDTO.getIdentificador());
    var nomeArquivo = ajustarNomeArquivo(arquivoAtualizarNomeDTO.getNome(), file.getNome());

    validaAtualizarNomeArquivo(nomeArquivo);

    file.setNome(nomeArquivo);
    file.setDescricao(nomeArquivo);

    arquivoZipService.resetarParaPendente(file.getId().getProcesso());
    return file;
  }

  /**
   * Returns everything from the last dot, dot included, or "" when there is none. Example:
   * "a.tar.gz" gives ".gz".
   */
  protected String getExtension(String nomeArquivo) {
    var lastIndex = nomeArquivo.lastIndexOf(".");
    return lastIndex >= 0 ? nomeArquivo.substring(lastIndex) : "";
  }

  /**
   * Pulls the raw bytes out of a downloaded file. A missing DTO, content or binary raises
   * IllegalArgumentException naming the file's identificador.
   */
  private byte[] getArquivoBinary(EloArquivoDTO eloArquivoDTO, ProcessoArquivo arquivo) {
    return Optional.ofNullable(eloArquivoDTO).map(EloArquivoDTO::getContent)
        .map(EloArquivoContentDTO::getBinary).orElseThrow(
            () -> new IllegalArgumentException(
                String.format("O arquivo com chave %s não tem conteúdo ou está inválido",
                    arquivo.getIdentificador())));
  }

  /**
   * Cancels a stored PDF. Every page is crossed out, a details page is appended, the record and
   * its signatures are marked, and the stored content is replaced with the edited copy. A missing
   * record or content raises RegistroNaoEncontradoException, and an already cancelled file raises
   * EloValidationException.
   */
  @Transactional
  public void cancelarArquivo(String identificador, String motivo) throws IOException {
    log.debug("Iniciando cancelamento do arquivo {}", identificador);
    ProcessoArquivo processoArquivo = Optional.ofNullable(
        processoArquivoRepository.findByIdentificador(identificador))
        .orElseThrow(() -> new RegistroNaoEncontradoException("Arquivo não encontrado"));

    if (Boolean.TRUE.equals(processoArquivo.getCancelado())) {
      throw new EloValidationException("O documento já está cancelado");
    }

    log.trace("Baixando arquivo {}", identificador);
    final EloArquivoDTO arquivoDTO = downloadArquivo(processoArquivo).orElseThrow(
        () -> new RegistroNaoEncontradoException("Não foi possível localizar o conteúdo do arquivo"));

    // The cancellation date is set before the PDF is edited because the details page prints it and
    // the signatures reuse it as their refusal date.
    processoArquivo.setCancelado(true);
    processoArquivo.setDataCancelamento(LocalDateTime.now());
    processoArquivo.setMotivoCancelamento(motivo);

    File tmpFile = null;
    log.trace("Carregando PDF do arquivo {}", identificador);
    // The PDF is parsed from memory, and PDFBox buffers its streams in temporary files instead of
    // on the heap, which keeps large documents out of memory.
    try (PDDocument document = Loader.loadPDF(getArquivoBinary(arquivoDTO, processoArquivo), "",
        null, null, IOUtils.createTempFileOnlyStreamCache())) {
      // Pages are crossed out before the details page is added, so the details page itself is not
      // struck through.
      log.trace("Vai editar PDF do arquivo {}", identificador);

      if (document.isEncrypted()) {
        log.debug("O arquivo {} precisa ser descriptografado", identificador);
        // With security removed, the edited copy is saved unencrypted, so PDFBox can write it
        // without the original permissions.
        document.setAllSecurityToBeRemoved(true);
      }

      // Adiciona o textos cancelados
      cancelarDocumento(document);

      // Adiciona o documento de cancelamento
      adicionarDetalhesCancelamento(document, processoArquivo);

      tmpFile = Files.createTempFile("cancelamento", ".pdf").toFile();
      log.trace("Salvando temporariamente arquivo de cancelamento do {} em {}", identificador,
          tmpFile.getAbsolutePath());
      document.save(tmpFile);
      log.trace("Arquivo {} editado salvo", identificador);
    } catch (IOException e) {
      // On a PDF failure the temporary copy is removed if it was created, and the error is
      // rethrown wrapped. The record changes made above are not saved on this path.
      if (tmpFile != null && !tmpFile.delete()) {
        log.warn("Arquivo {} não pôde ser deletado no cancelamento do arquivo {}", tmpFile,
            identificador);
      }
      throw new IOException("Falha ao atualizar conteúdo do arquivo", e);
    }

    // Every signature on a cancelled file becomes REJEITADO, with the cancellation time as its
    // refusal date.
    processoArquivo.getAssinaturas().forEach(assinatura -> {
      assinatura.setDataRecusa(processoArquivo.getDataCancelamento());
      assinatura.setSituacao(AssinaturaSituacaoEnum.REJEITADO);
    });

    try {
      // Order matters: the record is flushed first, then the zip is reset, then an UPDATED outbox
      // event is published for signature integration, and only then is the stored content
      // overwritten with the edited PDF.
      processoArquivoRepository.saveAndFlush(processoArquivo);
      arquivoZipService.resetarParaPendente(processoArquivo.getId().getProcesso());
      assinaturaIntegracaoService.publicarAtualizacaoArquivo(processoArquivo, OutboxActions.UPDATED);

      log.trace("Carregando arquivo temporário para atualizar o conteúdo do arquivo {}", identificador);
      log.trace("Atualizando conteúdo do arquivo {}", identificador);
      arquivoService.updateContent(processoArquivo, tmpFile.toPath());
      log.trace("Conteúdo do arquivo {} atualizado", identificador);
    } finally {
      // The temporary PDF is deleted whether or not the save and upload succeed; a failed delete
      // is only logged.
      if (!tmpFile.delete()) {
        log.warn("Arquivo {} não pôde ser deletado no cancelamento do arquivo {}", tmpFile,
            identificador);
      }
    }
    log.debug("Cancelamento do arquivo {} finalizado com sucesso", identificador);
  }

  /**
   * Builds an A4 page with the heading, cancellation time, process number/year with its type, and
   * the wrapped reason, and appends it as the document's last page.
   */
  private void adicionarDetalhesCancelamento(PDDocument document, ProcessoArquivo processoArquivo)
      throws IOException {
    log.trace("Adicionando detalhes do cancelamento. Data: {}, Motivo: {}",
        processoArquivo.getDataCancelamento(), processoArquivo.getMotivoCancelamento());

    PDPage page = new PDPage();
    page.setMediaBox(PDRectangle.A4);
    try (PDPageContentStream contentStream = new PDPageContentStream(document, page)) {

      contentStream.beginText();
      contentStream.setFont(FONT_BOLD, 15);
      // newLineAtOffset moves relative to the start of the current line. The first call puts the
      // text 50 points from the left and 50 below the top, and each later (0, -20) moves down one
      // 20-point line.
      contentStream.newLineAtOffset(50, page.getMediaBox().getUpperRightY() - 50);
      contentStream.showText("DOCUMENTO CANCELADO");

      contentStream.setFont(FONT_DEFAULT, 15);
      contentStream.newLineAtOffset(0, -20);
      contentStream.showText(String.format("Cancelado em: %s", processoArquivo.getDataCancelamento()
          .format(DateTimeFormatter.ofPattern("dd/MM/yyyy HH:mm:ss"))));

      ProcessoPK processoId = processoArquivo.getId().getProcesso().getId();
      contentStream.newLineAtOffset(0, -20);
      contentStream.showText(
          String.format("Documento vinculado ao Processo %d/%d do Tipo %s (%d)",
              processoId.getNumero(), processoId.getAno(), processoId.getTipo().getDescricao(),
              processoId.getTipo().getId()));

      contentStream.newLineAtOffset(0, -20);
      contentStream.setFont(FONT_BOLD, 15);
      contentStream.showText("Motivo:");
      // The reason lines are indented 20 points under the "Motivo:" label.
      contentStream.newLineAtOffset(20, -20);

      contentStream.setFont(FONT_DEFAULT, 12);
      // The reason is wrapped at 75 columns and split on both \n and \r\n, because showText cannot
      // draw line breaks itself. Each piece is then drawn on its own line.
      for (String texto : WordUtils.wrap(processoArquivo.getMotivoCancelamento(), 75)
          .split("\\r?\\n")) {
        contentStream.showText(texto);
        contentStream.newLineAtOffset(0, -20);
      }
      contentStream.endText();
    }
    document.addPage(page);
  }

  /**
   * Works only on the pages that exist when it is called. Each page gets a red X from corner to
   * corner and "CANCELADO" centred in black on top of the existing content.
   */
  private void cancelarDocumento(PDDocument document) throws IOException {
    // Page counter used only for the trace log and the failure message.
    AtomicInteger pageNumber = new AtomicInteger(1);
    for (PDPage page : document.getPages()) {

      log.trace("Adicionando cancelamento na página {}", pageNumber.getAndIncrement());
      // The overlay is appended after each page's content, compressed, with the graphics state
      // reset. Any transform or colour left by the original content therefore does not move or
      // tint the overlay.
      try (PDPageContentStream contentStream = new PDPageContentStream(document, page,
          PDPageContentStream.AppendMode.APPEND, true, true)) {

        float pageWidth = page.getMediaBox().getWidth();
        float pageHeight = page.getMediaBox().getHeight();

        // Define a linha em vermelho
        contentStream.setLineWidth(3);
        contentStream.setStrokingColor(Color.RED);

        // Desenha as linhas x
        contentStream.moveTo(0, 0);
        contentStream.lineTo(pageWidth, pageHeight);
        contentStream.stroke();
        contentStream.moveTo(0, pageHeight);
        contentStream.lineTo(pageWidth, 0);
        contentStream.stroke();

        // Define o tamanho da fonte
        float fontSize = 50;

        // Calcula o tamanho do texto
        float textWidth = FONT_BOLD.getStringWidth(TEXTO_CANCELADO) / 1000 * fontSize;

        contentStream.setFont(FONT_BOLD, fontSize);
        contentStream.setNonStrokingColor(Color.BLACK);

        // Escreve CANCELADO no centro da página
        contentStream.beginText();
        // The vertical position centres the baseline area by subtracting the font size from the
        // page height before halving.
        contentStream.newLineAtOffset((pageWidth - textWidth) / 2, (pageHeight - fontSize) / 2);
        contentStream.showText(TEXTO_CANCELADO);
        contentStream.endText();
      } catch (IOException e) {
        throw new IOException(
            String.format("Falha ao adicionar cancelamento na página %d", pageNumber.get()), e);
      }
    }
  }

  /**
   * Creates an unsaved ProcessoArquivo from an integration request and adds it to the process
   * together with one pending signature per signer. Nothing is saved here; persistence is left to
   * whoever saves the process.
   */
  public void addProcessoArquivoAssinatura(Processo processo,
      AssinaturaIntegracaoRequestDTO assinaturaIntegracao) {

    // Null integration data makes the supplier itself throw RegistroNaoEncontradoException.
    Objects.requireNonNull(assinaturaIntegracao, () -> {
      throw new RegistroNaoEncontradoException(
          "Não foi possível localizar as informações de integração.");
    });

    // A request with no file id, or whose file cannot be downloaded, adds nothing and returns
    // normally; only the second case is logged as a warning.
    if (Objects.isNull(assinaturaIntegracao.getIdArquivo())) {
      log.debug("Não precisa integrar arquivo no processo");
      return;
    }
    var eloArquivoDTO = downloadArquivoByIdEloArquivo(assinaturaIntegracao.getIdArquivo());
    if (eloArquivoDTO.isEmpty()) {
      log.warn("O Arquivo de integração do processo {} não foi encontrado", processo);
      return;
    }

    // The requesting user must exist by id, otherwise RegistroNaoEncontradoException is thrown
    // before any file or signature is built.
    var usuarioSolicitacao = usuarioService.findById(assinaturaIntegracao.getUsuarioSolicitante())
        .orElseThrow(() -> new RegistroNaoEncontradoException(
            String.format("Nenhum usuário solicitante ativo para para o cpf: %s",
                assinaturaIntegracao.getUsuarioSolicitante())));
    var pk = new ProcessoArquivoPK(processo);
    var processoArquivo = new ProcessoArquivo();
    processoArquivo.setId(pk);
    processoArquivo.setNome(eloArquivoDTO.get().getNome());
    processoArquivo.setDescricao(eloArquivoDTO.get().getNome());
    processoArquivo.setUsuario(assinaturaIntegracao.getUsuarioSolicitante());
    processoArquivo.setIdArquivo(eloArquivoDTO.get().getId());
    processoArquivo.setIdentificador(UUID.randomUUID().toString());
    // The storage key comes from the request rather than from the downloaded file's data, and the
    // order is set directly from the new key's sequence.
    processoArquivo.setUrlS3(assinaturaIntegracao.getFileKey());
    processoArquivo.setAgrupamento(Boolean.FALSE);
    processoArquivo.setOrdem(pk.getSequencia());

    // Controle de validação de movimento integrado
    if(assinaturaIntegracao.getArquivoIntegracao()) {
      processoArquivo.setTipoIntegracaoAssinatura(assinaturaIntegracao.getTipoIntegracao());
      processoArquivo.setIdIntegracaoAssinatura(assinaturaIntegracao.getIdMovimento());
      processoArquivo.setFilaIntegracaoAssinatura(assinaturaIntegracao.getProcessoFila());
    }

    assinaturaIntegracao.getAssinantes().forEach(
        assinante -> adicionarArquivoAssinante(assinaturaIntegracao, assinante, usuarioSolicitacao,
            processoArquivo));
    processo.addArquivo(processoArquivo);
  }

  /**
   * Resolves a signer by CPF to the first active user, throwing if none is active, and attaches a
   * PENDENTE signature. The signature is linked to the requester and to the request's signer-flow
   * sequence.
   */
  private void adicionarArquivoAssinante(AssinaturaIntegracaoRequestDTO assinaturaIntegracao,
      AssinantesIntegracaoDTO assinante, Usuario usuarioSolicitacao,
      ProcessoArquivo processoArquivo) {
    var usuario = usuarioService.findByCpf(assinante.getCpf()).stream().filter(Usuario::getAtivo)
        .findFirst().orElseThrow(() -> new RegistroNaoEncontradoException(
            String.format("Nenhum usuário assinatura ativo para para o cpf: %s", assinante)));
    var arquivoAssinatura = new ProcessoArquivoAssinatura();
    arquivoAssinatura.setUsuarioSolicitante(usuarioSolicitacao);
    arquivoAssinatura.setUsuario(usuario);
    arquivoAssinatura.setDataCriacao(LocalDateTime.now());
    arquivoAssinatura.setSituacao(AssinaturaSituacaoEnum.PENDENTE);
    arquivoAssinatura.setTipoAssinante(assinante.getTipo());
    arquivoAssinatura.setFluxoAssinanteSequencia(assinaturaIntegracao.getFluxoAssinanteSequencia());
    processoArquivo.addArquivoAssinatura(arquivoAssinatura);
  }

  /**
   * Streams a file to the HTTP response inline with margin annotations added. The file is
   * downloaded to a temporary PDF, PdfMarginaliaUtils writes a second temporary PDF, and that copy
   * is sent with its exact length.
   */
  public void imprimirArquivo(String identificador, HttpServletResponse response)
      throws IOException {
    final ProcessoArquivo processoArquivo = processoArquivoRepository.findByIdentificadorIn(
            List.of(identificador)).stream().findFirst()
        .orElseThrow(() -> new RegistroNaoEncontradoException(
            String.format("Arquivo não encontrado para o identificador: %s", identificador)));

    // The content type is inferred from the stored name's extension.
    response.setContentType(ContentType.fromExtension(processoArquivo.getNome()).getType());

    // Quotes are removed and symbols stripped so the name cannot break the quoted filename in the
    // Content-Disposition header.
    final String nomeSanitizado = CharsetConverterUtils.removeSymbols(
        processoArquivo.getNome().replace("\"", ""));
    response.setHeader("Content-Disposition",
        String.format("inline; filename=\"%s\"", nomeSanitizado));

    final Path inputPdfPath = Files.createTempFile(String.format("%s-input-", identificador),
        ".pdf").toAbsolutePath();
    final File inputPdfFile = arquivoService.downloadArquivoFisico(processoArquivo.getIdArquivo(),
        inputPdfPath.toString());
    // If the download produced no file, the reserved temporary path is removed before
    // RegistroNaoEncontradoException is thrown.
    if (!inputPdfFile.exists()) {
      Files.deleteIfExists(inputPdfPath);
      throw new RegistroNaoEncontradoException(
          String.format("Dados do arquivo %s não encontrados", nomeSanitizado));
    }

    final File outputPdfFile = Files.createTempFile(String.format("%s-output-", identificador),
        ".pdf").toFile();

    // The file counts as signed if any signature is ASSINADO or it is flagged as having an
    // external signature; addMarginalia receives this flag.
    Boolean hasAssinaturas = processoArquivo.possuiAssinaturaSituacao(AssinaturaSituacaoEnum.ASSINADO) ||
        processoArquivo.getPossuiAssinaturaExterna();
    try {
      // The signature configuration is chosen by the entity id taken from the current request
      // header.
      AssinaturaConfiguracao assinaturaConfiguracao =
          assinaturaConfiguracaoService.getAssinaturaConfiguracao(
              (long) ContextHolder.getHeaderValueEntidade().intValue());

      PdfMarginaliaUtils.addMarginalia(
          assinaturaConfiguracao, processoArquivo, inputPdfFile, outputPdfFile, hasAssinaturas);

      // The length is set from the finished output file before streaming, so the response carries
      // an exact Content-Length.
      response.setContentLengthLong(outputPdfFile.length());
      try (FileInputStream fis = FileUtils.openInputStream(outputPdfFile)) {
        fis.transferTo(response.getOutputStream());
      }
      response.flushBuffer();
    } finally {
      // Both temp files are deleted here; one that cannot be deleted is scheduled for removal at
      // JVM exit.
      if (!outputPdfFile.delete()) {
        outputPdfFile.deleteOnExit();
      }
      if (!inputPdfFile.delete()) {
        inputPdfFile.deleteOnExit();
      }
    }
  }
}
