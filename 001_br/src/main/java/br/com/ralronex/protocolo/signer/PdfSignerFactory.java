/*
 * Picks the signer that stamps and signs a process file: the positional "new kind" layout or the
 * legacy "old kind" layout. getPdfSigner wraps the certificate bytes in a stream and chooses
 * positional when a valid position is given or when utilizaAssinaturaPosicional agrees. That check
 * first reads the configuration, then runs a short-circuiting chain of file checks, and each check
 * that fires writes a readable reason into a shared AtomicReference. Some steps change the
 * ProcessoArquivo itself: they cache the external-signature flag and force the positioning flag,
 * so later calls on the same object reach the same choice.
 */
package br.com.ralronex.protocolo.signer;

import br.com.ralronex.protocolo.domain.AssinaturaConfiguracao;
import br.com.ralronex.protocolo.domain.ProcessoArquivo;
import br.com.ralronex.protocolo.domain.Usuario;
import br.com.ralronex.protocolo.enums.AssinaturaSituacaoEnum;
import br.com.ralronex.protocolo.service.arquivo.ArquivoService;
import br.com.ralronex.protocolo.utils.PdfUtils;
import br.com.ralronex.unico.client.dto.EloArquivoDTO;

import java.io.ByteArrayInputStream;
import java.io.IOException;
import java.util.Objects;
import java.util.Optional;
import java.util.concurrent.atomic.AtomicReference;

import lombok.extern.slf4j.Slf4j;

@Slf4j
public final class PdfSignerFactory {
    /**
     * Cap on signed signatures per column in the legacy layout, multiplied by the configured
     * column count in atingiuLimiteAssinaturasAntigas.
     */
    static final long MAX_ASSINATURAS_POR_COLUNA = 10;
    private static final int ZERO = 0;
    /**
     * Public so callers can compare the reason string against it when the limit check fires.
     */
    public static final String MSG_LIMITE = "O arquivo esgotou o limite de assinaturas automáticas";

    /**
     * Only static members, so instances are never created.
     */
    private PdfSignerFactory() {
    }

    /**
     * Returns the signer built from the certificate keystore bytes. forceUseOldKind overrides
     * every other check. The stream is closed once the constructor returns, so each signer must
     * read the keystore while it is being built.
     */
    public static PdfSigner getPdfSigner(ArquivoService arquivoService,
                                         ProcessoArquivo arquivo,
                                         AssinaturaConfiguracao assinaturaConfiguracao,
                                         EloArquivoDTO eloArquivoCertificadoDigital,
                                         Usuario usuario,
                                         EloArquivoDTO eloArquivoDTO,
                                         AssinaturaPosicaoDTO assinaturaPosicaoDTO,
                                         boolean forceUseOldKind) throws IOException {
        var binary = eloArquivoCertificadoDigital.getContent().getBinary();
        try (var binaryStream = new ByteArrayInputStream(binary)) {
            // A valid position DTO short-circuits the call to utilizaAssinaturaPosicional, which
            // can download the whole file in pdfAssinadoPorFora.
            boolean usingNewKind = !forceUseOldKind &&
                    (AssinaturaPosicaoDTO.isValid(assinaturaPosicaoDTO) ||
                    utilizaAssinaturaPosicional(arquivoService, assinaturaConfiguracao, arquivo, eloArquivoDTO));
            if (usingNewKind) {
                // Once positional is chosen, the flag is stored on the file so that
                // arquivoConfiguradoParaPosicionar keeps choosing positional on later signatures.
                if (!Boolean.TRUE.equals(arquivo.getObrigaPosicionamentoAssinatura())) {
                    log.info("Arquivo {} não obriga posicionamento de assinatura, mas está sendo forçado a usar assinatura posicional", arquivo);
                    arquivo.setObrigaPosicionamentoAssinatura(true);
                }
                return new PdfSignerNewKind(binaryStream, assinaturaConfiguracao, usuario, arquivo);
            } else {
                return new PdfSignerOldKind(binaryStream, assinaturaConfiguracao, usuario, arquivo);
            }
        }
    }

    /**
     * Grouped files (agrupamento TRUE) follow only their explicit flag and never set a reason.
     * Other files run the checks from cheapest to costliest. The first one that returns true stops
     * the chain and leaves its reason, and the check that may download the file runs last.
     */
    public static boolean arquivoPrecisaUsarAssinaturaPosicional(ArquivoService arquivoService,
                                                                  AssinaturaConfiguracao configuracao,
                                                                  ProcessoArquivo arquivo,
                                                                  EloArquivoDTO eloArquivo,
                                                                  AtomicReference<String> reason) {
        if (Boolean.TRUE.equals(arquivo.getAgrupamento())) {
            return Boolean.TRUE.equals(arquivo.getObrigaPosicionamentoAssinatura());
        } else {
            return pdfAssinadoPeloSigner(arquivo, reason) ||
                    arquivoConfiguradoParaPosicionar(arquivo, reason) ||
                    atingiuLimiteAssinaturasAntigas(configuracao, arquivo, reason) ||
                    pdfAssinadoPorFora(arquivoService, arquivo, eloArquivo, reason);
        }
    }

    /**
     * The configuration-wide setting is checked first. The reason is discarded by passing a fresh
     * AtomicReference.
     */
    public static boolean utilizaAssinaturaPosicional(ArquivoService arquivoService,
                                                       AssinaturaConfiguracao configuracao,
                                                       ProcessoArquivo arquivo,
                                                       EloArquivoDTO eloArquivo) {
        return configuracaoObrigaPosicionar(configuracao) ||
                arquivoPrecisaUsarAssinaturaPosicional(arquivoService, configuracao, arquivo, eloArquivo, new AtomicReference<>());
    }

    /**
     * Reads only the flag stored on the file, including the one that getPdfSigner sets when it
     * forces positional mode.
     */
    static boolean arquivoConfiguradoParaPosicionar(ProcessoArquivo arquivo, AtomicReference<String> reason) {
        if (Boolean.TRUE.equals(arquivo.getObrigaPosicionamentoAssinatura())) {
            log.debug("Arquivo está obrigando posicionamento de assinatura");
            reason.set("A assinatura precisa ser posicionada");
            return true;
        }
        return false;
    }

    /**
     * A null setting counts as false, as with every Boolean.TRUE.equals check in this class.
     */
    static boolean configuracaoObrigaPosicionar(AssinaturaConfiguracao configuracao) {
        if (Boolean.TRUE.equals(configuracao.getPosicionaAssinatura())) {
            log.debug("Assinatura posicional configurada");
            return true;
        }
        return false;
    }

    /**
     * Retorna true se o arquivo foi assinado através do Signer, e portanto, se precisa de assinatura posicional.
     *
     * @param arquivo o arquivo
     * @param reason  o motivo
     * @return true se o arquivo foi assinado através do Signer, e portanto, se precisa de assinatura posicional
     */
    static boolean pdfAssinadoPeloSigner(ProcessoArquivo arquivo, AtomicReference<String> reason) {
        // A storage URL ending in "_signed" marks a file that was signed digitally before, and
        // that is taken to require positional signing.
        if (Objects.nonNull(arquivo.getUrlS3()) && arquivo.getUrlS3().endsWith("_signed")) {
            log.info("Arquivo {} foi assinado pelo Signer, então precisa de assinatura posicional", arquivo);
            reason.set("O arquivo foi assinado digitalmente");
            return true;
        }
        return false;
    }

    /**
     * Retorna se o arquivo possui assinaturas externas, e portanto, se precisa de assinatura posicional.
     * Quando {@code eloArquivoDTO} é nulo, o conteúdo do arquivo é baixado.
     *
     * @param arquivoService o serviço de arquivos
     * @param arquivo        o arquivo
     * @param eloArquivoDTO  o conteúdo do arquivo, ou nulo
     * @param reason         Retorno por parâmetro do motivo
     * @return o valor booleano
     */
    static boolean pdfAssinadoPorFora(ArquivoService arquivoService,
                                      ProcessoArquivo arquivo,
                                      EloArquivoDTO eloArquivoDTO,
                                      AtomicReference<String> reason) {
        boolean result;
        // A cached flag avoids the download. On this path reason is set only when the flag is
        // true.
        if (Objects.nonNull(arquivo.getPossuiAssinaturaExterna())) {
            log.debug("Arquivo {} possuiAssinaturaExterna={}", arquivo, arquivo.getPossuiAssinaturaExterna());
            if (arquivo.getPossuiAssinaturaExterna()) {
                reason.set("O arquivo possui assinaturas externas");
            }
            return arquivo.getPossuiAssinaturaExterna();
        } else if (arquivo.getQtdAssinaturas() > 0L) {
            log.debug("Arquivo {} já foi assinado pela ralronex, então pode continuar assinando", arquivo);
            result = false;
        } else {
            // orElseThrow raises NoSuchElementException when the download returns no file.
            if (Objects.isNull(eloArquivoDTO)) {
                eloArquivoDTO = arquivoService.downloadArquivo(arquivo.getIdArquivo()).orElseThrow();
            }
            result = PdfUtils.pdfHasSignatures(eloArquivoDTO.getContent().getBinary());
            if (result) {
                log.info("Presença de assinaturas no arquivo {} é {}. Então {} precisa de assinatura posicional", arquivo, result, result ? "" : "não ");
                reason.set("O arquivo possui assinaturas externas");
            }
            // Both true and false are cached, so the next call takes the cached-flag branch and
            // skips the PDF scan.
            arquivo.setPossuiAssinaturaExterna(result);
        }
        return result;
    }

    /**
     * Verifica se o arquivo já atingiu o limite de assinaturas antigas.
     *
     * @param configuracao configuração da assinatura
     * @param arquivo      processo arquivo
     * @param reason       Retorno por parâmetro do motivo
     * @return um boleano, caso o limite seja atingido será verdadeiro, caso contrário será falso.
     */
    static boolean atingiuLimiteAssinaturasAntigas(AssinaturaConfiguracao configuracao, ProcessoArquivo arquivo, AtomicReference<String> reason) {
        // A file with no signature rows returns early without reading the configuration.
        if (arquivo.getAssinaturas().isEmpty()) {
            return false;
        }
        // Example: quantidadeColunas null gives 1 * 10 = 10, and 3 columns give 30.
        var maxAssinaturas = Optional.ofNullable(configuracao.getQuantidadeColunas()).orElse(1L) * MAX_ASSINATURAS_POR_COLUNA;
        // Only signatures in the ASSINADO state count toward the limit. Rows in any other state
        // are ignored.
        var assinaturas = arquivo.getAssinaturas().stream().filter(a -> AssinaturaSituacaoEnum.ASSINADO.equals(a.getSituacao())).count();
        // The comparison is inclusive: with a limit of 10, the tenth signed signature already
        // triggers positional signing.
        var result = assinaturas >= maxAssinaturas;
        log.info("Arquivo {} já tem {} assinaturas, então {} precisa de assinatura posicional pois o máximo é {}",
                arquivo,
                assinaturas,
                result ? "" : "não ",
                maxAssinaturas);
        if (result) {
            reason.set(MSG_LIMITE);
        }
        return result;
    }
}
