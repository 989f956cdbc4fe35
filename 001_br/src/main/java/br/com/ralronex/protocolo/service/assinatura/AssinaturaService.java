/*
 * Signs PDF attachments of processes and manages signature requests through the PENDENTE,
 * ASSINANDO, ASSINADO and REJEITADO situations. For an individual signing, assinarIndividual
 * checks the user's password and loads the entity's certificate and stamp. It then passes them to
 * assinar, which finds or creates the request, has assinarArquivoPdf produce a signed temporary
 * file, and lets salvarAssinatura record the state and publish updates or advance the signing
 * flow. Other entry points reset requests to pending, cancel, remove, reject singly or in batch,
 * and record signatures finished outside this service. Several methods use REQUIRES_NEW so their
 * status changes commit independently of the caller's transaction.
 */
package br.com.ralronex.protocolo.service.assinatura;

import br.com.ralronex.adm.exception.ExclusaoNaoPermitidaException;
import br.com.ralronex.core.exception.EloValidationException;
import br.com.ralronex.core.web.request.ContextHolder;
import br.com.ralronex.outbox.domain.OutboxActions;
import br.com.ralronex.protocolo.domain.AssinaturaConfiguracao;
import br.com.ralronex.protocolo.domain.ParametroEnum;
import br.com.ralronex.protocolo.domain.Processo;
import br.com.ralronex.protocolo.domain.ProcessoArquivo;
import br.com.ralronex.protocolo.domain.ProcessoArquivoAssinatura;
import br.com.ralronex.protocolo.domain.Usuario;
import br.com.ralronex.protocolo.dto.AssinaturaDTO;
import br.com.ralronex.protocolo.dto.AssinaturaDigitalFinalizadaDTO;
import br.com.ralronex.protocolo.dto.RejeitarAssinaturaLoteDTO;
import br.com.ralronex.protocolo.enums.AssinaturaSituacaoEnum;
import br.com.ralronex.protocolo.exception.PDFPrecisaPosicionar;
import br.com.ralronex.protocolo.exception.RegistroNaoEncontradoException;
import br.com.ralronex.protocolo.repository.ProcessoArquivoAssinaturaRepository;
import br.com.ralronex.protocolo.repository.ProcessoArquivoRepository;
import br.com.ralronex.protocolo.service.AssinaturaConfiguracaoService;
import br.com.ralronex.protocolo.service.ParametroService;
import br.com.ralronex.protocolo.service.ProcessoIntegracaoService;
import br.com.ralronex.protocolo.service.ProtocoloConfigService;
import br.com.ralronex.protocolo.service.UsuarioService;
import br.com.ralronex.protocolo.service.arquivo.ArquivoService;
import br.com.ralronex.protocolo.signer.AssinaturaPosicaoDTO;
import br.com.ralronex.protocolo.signer.PdfSigner;
import br.com.ralronex.protocolo.signer.PdfSignerFactory;
import br.com.ralronex.unico.client.dto.EloArquivoDTO;

import com.google.zxing.WriterException;

import java.io.IOException;
import java.nio.file.Files;
import java.nio.file.Path;
import java.security.cert.CertificateExpiredException;
import java.util.HashSet;
import java.util.List;
import java.util.Objects;
import java.util.Optional;
import java.util.concurrent.atomic.AtomicReference;
import java.util.function.Predicate;
import java.util.stream.Collectors;

import javax.ws.rs.BadRequestException;

import lombok.RequiredArgsConstructor;
import lombok.extern.slf4j.Slf4j;

import org.apache.commons.lang3.StringUtils;
import org.springframework.security.core.context.SecurityContextHolder;
import org.springframework.stereotype.Service;
import org.springframework.transaction.annotation.Propagation;
import org.springframework.transaction.annotation.Transactional;

import static br.com.ralronex.protocolo.domain.ParametroEnum.DESCARTA_ASSINATURAS_AO_REJEITAR;
import static br.com.ralronex.protocolo.enums.AssinaturaSituacaoEnum.ASSINADO;
import static br.com.ralronex.protocolo.enums.AssinaturaSituacaoEnum.ASSINANDO;
import static br.com.ralronex.protocolo.enums.AssinaturaSituacaoEnum.PENDENTE;
import static br.com.ralronex.protocolo.enums.AssinaturaSituacaoEnum.REJEITADO;
import static br.com.ralronex.protocolo.signer.AssinaturaPosicaoDTO.invisivel;
import static br.com.ralronex.protocolo.signer.PdfSignerFactory.arquivoPrecisaUsarAssinaturaPosicional;
import static br.com.ralronex.protocolo.utils.PdfUtils.addBlankPageAndPrepareToPdf;
import static br.com.ralronex.protocolo.utils.PdfUtils.getNumberOfPages;
import static java.nio.file.Files.readAllBytes;
import static java.time.LocalDateTime.now;
import static java.util.Objects.isNull;
import static java.util.Objects.nonNull;
import static org.apache.commons.lang3.StringUtils.isNotBlank;
import static org.springframework.security.core.context.SecurityContextHolder.getContext;

@Service
@RequiredArgsConstructor
@Slf4j
public class AssinaturaService {

	/**
	 * Shown to the user when signing raises CertificateExpiredException.
	 */
	public static final String MENSAGEM_CERTIFICADO_INVALIDO = "Dados do certificado expirado ou inválido.";
	/**
	 * Column count that switches fulfillNewAssinaturaPosicao to a two-column layout.
	 */
	public static final int TWO = 2;
	/**
	 * Appended to urlS3 when a file is marked as externally signed; the endsWith check before
	 * appending keeps it from being added twice when one file receives several such signatures.
	 */
	public static final String SIGNED_SUFFIX = "_signed";

	private final ParametroService parametroService;
	private final UsuarioService usuarioService;
	private final AssinaturaConfiguracaoService assinaturaConfiguracaoService;
	private final ProcessoArquivoRepository repository;
	private final ProcessoArquivoAssinaturaRepository processoArquivoAssinaturaRepository;
	private final ArquivoService arquivoService;
	private final AssinaturaIntegracaoService assinaturaIntegracaoService;
	private final ProcessoIntegracaoService processoIntegracaoService;
	private final AssinaturaSolicitaService assinaturaSolicitaService;
	private final ProtocoloConfigService protocoloConfigService;

	/**
	 * Asks the factory whether the file needs positional signing, using the entity from the
	 * request header. An unknown identifier makes orElseThrow raise NoSuchElementException.
	 */
	@Transactional
	public boolean utilizaAssinaturaPosicional(String identificadorProcessoArquivo){
		AssinaturaConfiguracao configuracao = assinaturaConfiguracaoService.getAssinaturaConfiguracao((long)ContextHolder.getHeaderValueEntidade());
		ProcessoArquivo arquivo = repository.findByIdentificadorIn(List.of(identificadorProcessoArquivo)).stream().findFirst().orElseThrow();
		// Snapshots the two flags because the factory call below can change them on the entity;
		// comparing afterwards decides whether a write is needed.
		var oldObrigaPosicionamentoAssinatura = arquivo.getObrigaPosicionamentoAssinatura();
		var oldPossuiAssinaturaExterna = arquivo.getPossuiAssinaturaExterna();
		var result = PdfSignerFactory.utilizaAssinaturaPosicional(arquivoService, configuracao, arquivo, null);
		if (!Objects.equals(oldObrigaPosicionamentoAssinatura, arquivo.getObrigaPosicionamentoAssinatura())
				|| !Objects.equals(oldPossuiAssinaturaExterna, arquivo.getPossuiAssinaturaExterna())) {
			log.info("Assinatura posicional alterada para o arquivo {}, obrigaPosicionamentoAssinatura: {}, possuiAssinaturaExterna: {}",
					arquivo.getIdentificador(), arquivo.getObrigaPosicionamentoAssinatura(), arquivo.getPossuiAssinaturaExterna());
			// Persists only when a flag actually changed, so a plain query does not write the file
			// row.
			repository.saveAndFlush(arquivo);
		}
		return result;
	}

	/**
	 * Runs in its own transaction. The password check throws only on an explicit FALSE, so a null
	 * result from validarSenha does not stop the signing.
	 */
	@Transactional(propagation = Propagation.REQUIRES_NEW)
	public void assinarIndividual(AssinaturaDTO assinaturaDTO) throws EloValidationException, IOException, WriterException, PDFPrecisaPosicionar {
		Usuario usuario = usuarioService.findUsuarioByName(SecurityContextHolder.getContext().getAuthentication().getName());

		if (Boolean.FALSE.equals(usuarioService.validarSenha(assinaturaDTO.getSenha(), usuario))) {
			throw new EloValidationException("Senha não confere!");
		}

		AssinaturaConfiguracao configuracaoAssinatura = assinaturaConfiguracaoService.getAssinaturaConfiguracao((long)ContextHolder.getHeaderValueEntidade());
		EloArquivoDTO eloArquivoCertificadoDigital = assinaturaConfiguracaoService.getEloArquivoCertificadoDigital(configuracaoAssinatura);
		EloArquivoDTO eloArquivoCarimbo = assinaturaConfiguracaoService.getEloArquivoCarimbo(configuracaoAssinatura);

		ProcessoArquivo processoArquivo = repository.findByIdentificador(assinaturaDTO.getIdentificador());
		// Runs before any PDF work, so an exception here leaves the file and its requests
		// untouched.
		processoArquivo.verificaSeExisteSolicitacaoAssinaturaParaUsuario(usuario);

		try {
			// A null idAssinatura makes assinar reuse the user's open request or create one;
			// isLote is false for this path.
			assinar(null, assinaturaDTO.getIdentificador(), usuario, configuracaoAssinatura, eloArquivoCertificadoDigital, eloArquivoCarimbo, assinaturaDTO.getPosicao(), false);
		} catch (CertificateExpiredException e) {
			throw new EloValidationException(MENSAGEM_CERTIFICADO_INVALIDO);
		}
	}

	/**
	 * Returns true after signing and false, doing nothing, when aindaNaoFoiAssinadaOuRecusada is
	 * false for the chosen request. The PDF is signed before salvarAssinatura sets dataAssinatura,
	 * so getQuantidadeAssinaturas inside assinarArquivoPdf does not yet count the current
	 * signature.
	 */
	@Transactional(propagation = Propagation.REQUIRES_NEW)
	public boolean assinar(Long idAssinatura, String identificadoProcessoArquivo, Usuario usuario, AssinaturaConfiguracao configuracaoAssinatura, EloArquivoDTO eloArquivoCertificadoDigital, EloArquivoDTO eloArquivoCarimbo,
						AssinaturaPosicaoDTO assinaturaPosicaoDTO, boolean isLote) throws EloValidationException, CertificateExpiredException, IOException, WriterException, PDFPrecisaPosicionar {
		ProcessoArquivo processoArquivo = repository.findByIdentificador(identificadoProcessoArquivo);
		ProcessoArquivoAssinatura processoArquivoAssinatura = getOrCreateProcessoArquivoAssinatura(processoArquivo, usuario, idAssinatura);

		if(processoArquivoAssinatura.aindaNaoFoiAssinadaOuRecusada()){
			Path arquivoAssinado = assinarArquivoPdf(processoArquivo, usuario, configuracaoAssinatura, eloArquivoCertificadoDigital, eloArquivoCarimbo, assinaturaPosicaoDTO, isLote);
			salvarAssinatura(processoArquivoAssinatura, processoArquivo);
			// Replaces the stored content with the signed file, then the temporary file returned
			// by signPdf is removed.
			arquivoService.updateContent(processoArquivo, arquivoAssinado);
			Files.deleteIfExists(arquivoAssinado);
			// Records an integration entry for the owning process after every successful
			// signature.
			processoIntegracaoService.salvarProcessoIntegracao(processoArquivo.getId().getProcesso());
			return true;
		}
		return false;
	}

	@Transactional(propagation = Propagation.REQUIRES_NEW)
	public void voltarAssinaturaParaPendente(Long idAssinatura, String erro) {
		ProcessoArquivoAssinatura assinatura = processoArquivoAssinaturaRepository.findOne(idAssinatura);
		assinatura.setSituacao(PENDENTE);
		assinatura.setDataAssinatura(null);
		assinatura.setErro(StringUtils.left(erro,500));
		processoArquivoAssinaturaRepository.saveAndFlush(assinatura);
	}

	@Transactional(propagation = Propagation.REQUIRES_NEW)
	public void setObrigaPosicionamentoAssinatura(String identificador) {
		repository.setObrigaPosicionamentoAssinatura(identificador);
	}

	@Transactional(propagation = Propagation.REQUIRES_NEW)
	public void voltarAssinaturasParaPendenteByIdProcessamento(String idProcessamento, String erro) {
		processoArquivoAssinaturaRepository.voltarAssinaturasParaPendente(StringUtils.left(erro,500),idProcessamento);
	}

	@Transactional
	public void cancelarAssinatura(Long idAssinatura) {
		ProcessoArquivoAssinatura assinatura = processoArquivoAssinaturaRepository.findOne(idAssinatura);
		if(!ASSINANDO.equals(assinatura.getSituacao())){
			throw new EloValidationException("A assinatura não está em processamento.");
		}
		assinatura.setSituacao(PENDENTE);
		assinatura.setErro("Assinatura cancelada pelo usuário.");
		processoArquivoAssinaturaRepository.saveAndFlush(assinatura);
	}

	/**
	 * Downloads the current PDF, picks a signer and returns the path of a temporary signed file
	 * that the caller must delete.
	 */
	private Path assinarArquivoPdf(ProcessoArquivo processoArquivo, Usuario usuario, AssinaturaConfiguracao configuracaoAssinatura, EloArquivoDTO eloArquivoCertificadoDigital, EloArquivoDTO eloArquivoCarimbo, AssinaturaPosicaoDTO assinaturaPosicaoDTO,
								   boolean isLote) throws IOException, CertificateExpiredException, PDFPrecisaPosicionar {

		EloArquivoDTO eloArquivoDTO = getEloArquivoAssinatura(processoArquivo);
		long quantidadeAssinaturas = getQuantidadeAssinaturas(processoArquivo);
		// No dated signatures means this call is the first one and triggers the blank page and the
		// invisible pre-signature below.
		boolean primeiraAssinatura = quantidadeAssinaturas == 0;
		PdfSigner pdfSign = PdfSignerFactory.getPdfSigner(arquivoService, processoArquivo, configuracaoAssinatura, eloArquivoCertificadoDigital, usuario, eloArquivoDTO, assinaturaPosicaoDTO, isLote);
		byte[] pdfBinary = eloArquivoDTO.getContent().getBinary();
		// Stays an empty string when no authenticity URL is configured; otherwise it is the
		// configured base followed by ?identificador= and the file identifier.
		var urlConsultaAutenticidade = "";
		if(Objects.nonNull(configuracaoAssinatura.getUrlAutenticidade())) {
			urlConsultaAutenticidade = configuracaoAssinatura.getUrlAutenticidade().concat(String.format("?identificador=%s", processoArquivo.getIdentificador()));
		}

		pdfSign.setUrlAutenticidade(urlConsultaAutenticidade);
		pdfSign.setCarimbo(eloArquivoCarimbo.getContent().getBinary());
		// A position is generated when the signer is the old kind or the supplied position fails
		// AssinaturaPosicaoDTO.isValid.
		if (shouldCreateAssianturaPosicao(assinaturaPosicaoDTO, pdfSign)) {
			AtomicReference<String> reason = new AtomicReference<>();
			// The factory fills reason through the AtomicReference; it is used only in the error
			// message.
			var arquivoPrecisaPosicionar = arquivoPrecisaUsarAssinaturaPosicional(arquivoService, configuracaoAssinatura, processoArquivo, eloArquivoDTO, reason);
			var estaPosicionando = pdfSign.isNewKind();
			var precisa = arquivoPrecisaPosicionar || estaPosicionando;
			var reasonMsg = reason.get();
			// Aborts when the file requires positional signing or the signer is the new kind. The
			// message talks about inserting a signature page when there are no signatures yet, and
			// about batch signing otherwise.
			if (precisa) throw new PDFPrecisaPosicionar(String.format("Não é possível %s: %s. Por favor, assine o arquivo %s manualmente ou tente novamente", quantidadeAssinaturas == 0 ? "inserir uma nova página para assinaturas" : "assinar o arquivo em lote", reasonMsg, processoArquivo.getNome()));
			// On the first signature a blank page is appended and prepared with the URL and
			// identifier. The generated position then targets that page, because it uses the page
			// count of pdfBinary.
			if (quantidadeAssinaturas==0) {
				pdfBinary = addBlankPageAndPrepareToPdf(eloArquivoDTO.getContent().getBinary(), urlConsultaAutenticidade, processoArquivo.getIdentificador());
			}
			// Any caller-supplied position is discarded in favour of the computed one.
			assinaturaPosicaoDTO = new AssinaturaPosicaoDTO();
			fulfillNewAssinaturaPosicao(configuracaoAssinatura, quantidadeAssinaturas, pdfBinary, assinaturaPosicaoDTO);
		}
		if(primeiraAssinatura){
			pdfBinary = pdfSign.preparePdfToSign(pdfBinary, assinaturaPosicaoDTO);
			// Na primeira assinatura, aplica antes uma assinatura invisível
			PdfSigner pdfSignInvisivel = PdfSignerFactory.getPdfSigner(arquivoService, processoArquivo, configuracaoAssinatura, eloArquivoCertificadoDigital, usuario, eloArquivoDTO, null, true);
			pdfSignInvisivel.setUrlAutenticidade(urlConsultaAutenticidade);
			pdfSignInvisivel.setCarimbo(eloArquivoCarimbo.getContent().getBinary());
			var arquivoComAssinaturaInvisivel = pdfSignInvisivel.signPdf(pdfBinary, invisivel());
			// The invisibly signed bytes become the input for the visible signature, and that
			// intermediate temporary file is deleted.
			pdfBinary = readAllBytes(arquivoComAssinaturaInvisivel);
			Files.deleteIfExists(arquivoComAssinaturaInvisivel);
		}
		// The visible signature is applied last, on top of any invisible one.
		return pdfSign.signPdf(pdfBinary, assinaturaPosicaoDTO);
	}

	/**
	 * True for an old-kind signer, or for a new-kind signer without a valid position.
	 */
	private boolean shouldCreateAssianturaPosicao(AssinaturaPosicaoDTO assinaturaPosicaoDTO, PdfSigner pdfSign) {
		return pdfSign.isOldKind() || !AssinaturaPosicaoDTO.isValid(assinaturaPosicaoDTO);
	}

	/**
	 * Places the next signature on the last page at X 5 and Y 100 + row × 65. With two columns and
	 * at least one existing signature, odd counts move to X 290 and the row is count / 2. For
	 * example, counts 0, 1, 2 and 3 give (5,100), (290,100), (5,165) and (290,165). With one
	 * column, count 2 gives (5,230). quantidadeColunas is unboxed for the comparison, so it must
	 * be non-null once a signature exists.
	 */
	private static void fulfillNewAssinaturaPosicao(AssinaturaConfiguracao configuracaoAssinatura, long quantidadeAssinaturas, byte[] pdfBinary, AssinaturaPosicaoDTO assinaturaPosicaoDTO) {
		long factorY = quantidadeAssinaturas;
		assinaturaPosicaoDTO.setX(5F);
		Long quantidadeColunas = configuracaoAssinatura.getQuantidadeColunas();
		if (quantidadeAssinaturas > 0 && quantidadeColunas == TWO) {
			if (quantidadeAssinaturas % 2 != 0){
				assinaturaPosicaoDTO.setX(290F);
			}
			factorY = factorY / 2;
		}
		assinaturaPosicaoDTO.setY(100F + (float) factorY * 65F);

		assinaturaPosicaoDTO.setPage(getNumberOfPages(pdfBinary));
	}

	/**
	 * Counts requests with a dataAssinatura, whatever their situation, so a reset request (date
	 * cleared) is not counted.
	 */
	private static long getQuantidadeAssinaturas(ProcessoArquivo processoArquivo){
		return processoArquivo.getAssinaturas().stream().map(ProcessoArquivoAssinatura::getDataAssinatura).filter(Objects::nonNull).count();
	}

	/**
	 * Any download failure, including an empty Optional, is logged with its cause and rethrown as
	 * a validation error; %S prints the id in upper case.
	 */
	private EloArquivoDTO getEloArquivoAssinatura(ProcessoArquivo processoArquivo) {
		EloArquivoDTO eloArquivoDTO;
		try {
			eloArquivoDTO = arquivoService.downloadArquivo(processoArquivo.getIdArquivo()).orElseThrow();
		} catch (Exception e) {
			log.error("Erro na assinatura, não foi possível fazer o download do arquivo, idAarquivo: {}:", processoArquivo.getIdArquivo(), e);
			throw new EloValidationException(String.format("Problemas com download do arquivo. Idarquivo: %S", processoArquivo.getIdArquivo()));
		}
		return eloArquivoDTO;
	}

	/**
	 * Delegates the count of pending requests for a user within an entity to the repository.
	 */
	public Long getQuantidadeAssinaturasPendentesByUsuarioAndEntidade(String usuario, Long entidade) {
		return processoArquivoAssinaturaRepository.countProcessosPendentesByUsuarioAndEntidade(usuario, entidade);
	}

	@Transactional
	public void removerPendentes(String identificador) {
		protocoloConfigService.throwExceptionIfSomenteLeitura();
		Boolean permiteExcluirSolicitacoes = parametroService.getParamValueAsBoolean(ParametroEnum.PERMITE_EXCLUSAO_SOLICITACOES_ASSINATURA_SOLICITANTE.getCodigo());
		if (Boolean.FALSE.equals(permiteExcluirSolicitacoes)) {
			throw new ExclusaoNaoPermitidaException(ProcessoArquivoAssinatura.class);
		}

		ProcessoArquivo processoArquivo = repository.findByIdentificador(identificador);
		// Keeps only ASSINADO requests, so pending, in-progress and rejected ones are all dropped.
		// The same collection is cleared and refilled rather than replaced.
		List<ProcessoArquivoAssinatura> assinados = processoArquivo.getAssinaturas().stream()
				.filter(a -> ASSINADO.equals(a.getSituacao())).collect(Collectors.toList());
		processoArquivo.getAssinaturas().clear();
		processoArquivo.getAssinaturas().addAll(assinados);
		repository.saveAndFlush(processoArquivo);
	}

	@Transactional
	public void assinarArquivosDigitalmente(AssinaturaDigitalFinalizadaDTO assinaturaDigitalFinalizadaDTO) {
		var updatedProcessos = new HashSet<Processo>();
		assinaturaDigitalFinalizadaDTO.getIds().forEach(idAssinatura -> {
			ProcessoArquivoAssinatura processoArquivoAssinatura = processoArquivoAssinaturaRepository.findById(idAssinatura).orElseThrow();
			ProcessoArquivo processoArquivo = processoArquivoAssinatura.getArquivo();
			String userName = SecurityContextHolder.getContext().getAuthentication().getName();

			if (!userName.equals(processoArquivoAssinatura.getUsuario().getId())) {
				throw new BadRequestException("Não existe solicitação para seu usuário!");
			}

			// Marks the stored file as signed only once, guarded by the suffix check.
			if (!processoArquivo.getUrlS3().endsWith(SIGNED_SUFFIX)) {
				arquivoService.markAsSigned(processoArquivo.getIdArquivo());
				processoArquivo.setUrlS3(processoArquivo.getUrlS3().concat(SIGNED_SUFFIX));
			}

			// Once signed externally, the file is flagged to always require positioned signatures.
			processoArquivo.setObrigaPosicionamentoAssinatura(true);

			salvarAssinatura(processoArquivoAssinatura, processoArquivo);
			// Processes go into a set so each one gets a single integration entry, however many of
			// its files were signed.
			updatedProcessos.add(processoArquivo.getId().getProcesso());
		});
		updatedProcessos.forEach(processoIntegracaoService::salvarProcessoIntegracao);
	}

	@Transactional
	public void deleteOutrasSolicitacoesDoMesmoTipo(ProcessoArquivoAssinatura processoArquivoAssinatura) {
		ProcessoArquivo processoArquivo = processoArquivoAssinatura.getArquivo();

		if (isNotBlank(processoArquivoAssinatura.getTipoAssinante())) {
			processoArquivo.getAssinaturas().removeIf(a ->
					Objects.nonNull(a.getTipoAssinante()) && a.getTipoAssinante().equals(processoArquivoAssinatura.getTipoAssinante())
							&& !a.getId().equals(processoArquivoAssinatura.getId()) && PENDENTE.equals(a.getSituacao()));

			repository.saveAndFlush(processoArquivo);
		}
	}

	@Transactional
	public void rejeitarAssinatura(final String identificadorArquivo, final String motivo) {
		protocoloConfigService.throwExceptionIfSomenteLeitura();
		final Usuario usuario = usuarioService.findUsuarioByName(getContext().getAuthentication().getName());
		final ProcessoArquivo processoArquivo = repository.findByIdentificador(identificadorArquivo);
		Predicate<ProcessoArquivoAssinatura> predAssinaturaPendenteUsuario = a -> a.getUsuario().getId().equals(usuario.getId())
				&& isNull(a.getDataRecusa()) && isNull(a.getDataAssinatura());
		var processoArquivoAssinatura = processoArquivo.getAssinaturas()
				.stream()
				.filter(predAssinaturaPendenteUsuario)
				.findFirst()
				.orElseThrow(()-> new EloValidationException("Esse arquivo não possui nenhuma solicitação de assinatura pendente, para ser recusada."));

		rejeitarProcessoArquivoAssinatura(processoArquivoAssinatura, motivo);
		// When discarding applies, every other open request is rejected too, with a null reason.
		// The integration calls then run for the request that the user actually refused.
		if (deveDescartarAssinaturasAoRejeitar(processoArquivo)) {
			Predicate<ProcessoArquivoAssinatura> predAssinaturaNaoAssinada = a -> Objects.isNull(a.getDataAssinatura()) && isNull(a.getDataRecusa())
					&& !a.equals(processoArquivoAssinatura);
			processoArquivo.getAssinaturas().stream()
					.filter(predAssinaturaNaoAssinada)
					.forEach(processoArquivoAssinatura1 -> rejeitarProcessoArquivoAssinatura(processoArquivoAssinatura1,null));
		}
		assinaturaIntegracaoService.finalizarRecusaAssinatura(processoArquivoAssinatura, motivo);
		assinaturaIntegracaoService.publicarAtualizacaoArquivo(processoArquivo, OutboxActions.UPDATED);
	}

    /**
     * Marks the request ASSINADO with the current time, clears any error and saves the file. Files
     * outside the queue just publish an update. Queued files first drop same-type pending
     * requests.
     */
    private void salvarAssinatura(ProcessoArquivoAssinatura processoArquivoAssinatura, ProcessoArquivo processoArquivo) {
		protocoloConfigService.throwExceptionIfSomenteLeitura();
		processoArquivoAssinatura.setDataAssinatura(now());
		processoArquivoAssinatura.setSituacao(ASSINADO);
		processoArquivoAssinatura.setErro(null);
		repository.saveAndFlush(processoArquivo);
		if (!processoArquivo.integraFila()) {
			assinaturaIntegracaoService.publicarAtualizacaoArquivo(processoArquivo, OutboxActions.UPDATED);
			return;
		}
		deleteOutrasSolicitacoesDoMesmoTipo(processoArquivoAssinatura);
		// On the last signature, a request that is part of a flow sequence generates the next
		// request and returns without publishing here. Otherwise the process is finalized and then
		// the update is published.
		if (processoArquivo.wasLastSignature(processoArquivoAssinatura.getId())) {
			if (nonNull(processoArquivoAssinatura.getFluxoAssinanteSequencia())) {
				assinaturaSolicitaService.gerarProximaSolicitacaoAssinaturaDoFluxo(processoArquivo, processoArquivoAssinatura.getUsuario().getId());
				return;
			}
			assinaturaIntegracaoService.finalizarProcessoAssinatura(processoArquivo.getId().getProcesso(), processoArquivoAssinatura.getUsuario().getId());
		}
		assinaturaIntegracaoService.publicarAtualizacaoArquivo(processoArquivo, OutboxActions.UPDATED);
	}

	/**
	 * With an id, the request must belong to this file, or RegistroNaoEncontradoException is
	 * thrown.
	 */
	private ProcessoArquivoAssinatura getOrCreateProcessoArquivoAssinatura(ProcessoArquivo processoArquivo, Usuario usuario, Long idAssinatura) {
		ProcessoArquivoAssinatura processoArquivoAssinatura;
		if (Objects.nonNull(idAssinatura)) {
				processoArquivoAssinatura = processoArquivo.getAssinaturas().stream().filter(a -> a.getId().equals(idAssinatura))
						.findFirst()
						.orElseThrow(() -> new RegistroNaoEncontradoException(String.format("Assinatura não encontrada. \nIdentificadorArquivo: %s \nIdAssinatura: %s Usuario: %s", processoArquivo.getIdentificador(), idAssinatura, usuario.getId())));
		} else {
			// Matches the user's first request without a signature date. A rejected one also
			// matches, because only dataRecusa is set on it; assinar then skips signing.
			Predicate<ProcessoArquivoAssinatura> possuiAssinaturaPendente = processoArquivoAssinaturaFilter -> usuario.getId().equals(processoArquivoAssinaturaFilter.getUsuario().getId())
					&& isNull(processoArquivoAssinaturaFilter.getDataAssinatura());

			processoArquivoAssinatura = processoArquivo.getAssinaturas()
					.stream()
					.filter(possuiAssinaturaPendente)
					.findFirst()
					.orElse(new ProcessoArquivoAssinatura());

			// A request is created only when none matched. It is attached to the file in
			// ASSINANDO, with the user as both signer and requester.
			if (processoArquivoAssinatura.isNew()) {
				processoArquivoAssinatura.setUsuarioSolicitante(usuario);
				processoArquivoAssinatura.setSituacao(ASSINANDO);
				processoArquivoAssinatura.setUsuario(usuario);
				processoArquivoAssinatura.setArquivo(processoArquivo);
				processoArquivo.addArquivoAssinatura(processoArquivoAssinatura);
			}
		}
		return processoArquivoAssinatura;
	}

	/**
	 * Runs without its own transaction annotation. It applies the same read-only and permission
	 * checks as removerPendentes, and it refuses to delete a request already in ASSINADO.
	 */
	public void removerAssinatura(Long id) {
		protocoloConfigService.throwExceptionIfSomenteLeitura();
		Boolean permiteExcluirSolicitacoes = parametroService.getParamValueAsBoolean(ParametroEnum.PERMITE_EXCLUSAO_SOLICITACOES_ASSINATURA_SOLICITANTE.getCodigo());
		if(Boolean.FALSE.equals(permiteExcluirSolicitacoes))
		{
			throw new ExclusaoNaoPermitidaException(ProcessoArquivoAssinatura.class);
		}
		Optional<ProcessoArquivoAssinatura> toRemove = processoArquivoAssinaturaRepository.findById(id);
		if (toRemove.isEmpty()) {
			throw new EloValidationException("Arquivo não foi encontrado.");
		}
	
		if (toRemove.get().getSituacao().equals(AssinaturaSituacaoEnum.ASSINADO)) {
			throw new EloValidationException("Não é possível remover uma solicitação já assinada.");
		}
		processoArquivoAssinaturaRepository.delete(toRemove.get());
	}

	@Transactional
	public void rejeitarAssinaturasEmLote(RejeitarAssinaturaLoteDTO  rejeitarAssinaturaLoteDTO) {
	for (String identificador : rejeitarAssinaturaLoteDTO.getIdentificadores()) {
			rejeitarAssinatura(identificador, rejeitarAssinaturaLoteDTO.getMotivo());
			}
	}

	/**
	 * Stamps the refusal time, sets REJEITADO and saves right away. The reason is null when the
	 * rejection cascades from another user's refusal.
	 */
	private void rejeitarProcessoArquivoAssinatura(ProcessoArquivoAssinatura processoArquivoAssinatura, String motivo) {
		processoArquivoAssinatura.setDataRecusa(now());
		processoArquivoAssinatura.setSituacao(REJEITADO);
		processoArquivoAssinatura.setMotivoRecusa(motivo);
		processoArquivoAssinaturaRepository.saveAndFlush(processoArquivoAssinatura);
	}

	/**
	 * Discards the other requests when the parameter is enabled or the file or its process is tied
	 * to integration. The parameter is unboxed by the ||, so a null value throws.
	 */
	private Boolean deveDescartarAssinaturasAoRejeitar(ProcessoArquivo processoArquivo) {
		Boolean descartaDemaisAssinaturasParam = parametroService.getParamValueAsBoolean(DESCARTA_ASSINATURAS_AO_REJEITAR.getCodigo());
		var isArquivoOuProcessoIntegracao = processoArquivo.isArquivoIntegracao() || processoArquivo.getId().getProcesso().hasFilaIntegracaoAssinatura();

		return descartaDemaisAssinaturasParam || isArquivoOuProcessoIntegracao;
	}

}
