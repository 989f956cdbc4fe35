/*
 * Draws the positional signature box: the entity, signer name and optional CPF/CNPJ, a date/time
 * line, an optional stamp image, and an optional QR code with the authenticity URL and decree
 * text. The constructor fixes all the texts once. getHumanRect sizes the box from those texts, and
 * setSignatureVisual scales the content stream by the position ratio and then draws in unscaled
 * units with the same constants. prepareSignature can add side marginalia to the input file, but
 * only when the file has no signature yet.
 */
package br.com.ralronex.protocolo.signer;

import br.com.ralronex.adm.utils.CpfCnpjAdmUtils;
import br.com.ralronex.domain.PDFonts;
import br.com.ralronex.protocolo.domain.AssinaturaConfiguracao;
import br.com.ralronex.protocolo.domain.ProcessoArquivo;
import br.com.ralronex.protocolo.domain.Usuario;
import br.com.ralronex.protocolo.enums.AssinaturaSituacaoEnum;
import br.com.ralronex.protocolo.exception.AssinadorDigitalException;
import br.com.ralronex.protocolo.utils.PdfUtils;
import br.com.ralronex.protocolo.web.request.RequestHeaderHelper;

import java.awt.Color;
import java.awt.geom.Rectangle2D;
import java.io.ByteArrayInputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.time.LocalDate;
import java.time.LocalDateTime;
import java.time.format.DateTimeFormatter;
import java.util.Objects;

import lombok.SneakyThrows;
import lombok.extern.slf4j.Slf4j;

import org.apache.commons.lang3.StringUtils;
import org.apache.pdfbox.pdmodel.PDDocument;
import org.apache.pdfbox.pdmodel.PDPageContentStream;
import org.apache.pdfbox.pdmodel.font.PDFont;
import org.apache.pdfbox.pdmodel.font.PDType1Font;
import org.apache.pdfbox.pdmodel.font.Standard14Fonts;
import org.apache.pdfbox.pdmodel.graphics.image.LosslessFactory;
import org.apache.pdfbox.pdmodel.graphics.image.PDImageXObject;
import org.apache.pdfbox.util.Matrix;

@Slf4j
public class PdfSignerNewKind extends PdfSigner {

    /**
     * Null becomes empty, and every run of whitespace, including newlines and tabs, becomes one
     * space before trimming. For example, "  Ana\n  Souza " becomes "Ana Souza".
     */
    private String handleSpaces(String s) {
        if (Objects.isNull(s)) {
            return StringUtils.EMPTY;
        }
        return s.replaceAll("\\s+", " ").trim();
    }

    /**
     * Layout constants are in unscaled user-space units. setSignatureVisual multiplies all of them
     * by the position ratio.
     */
    private static final float BORDA = 5f;
    private static final float MARGEM_TEXTO = 2f;
    private static final float CURVA = 10f;
    private static final float LINHA = 20f;
    private static final float ANNOTATION_FONT_SIZE = 8f;
    private static final float ANNOTATION_FONT_SIZE_DATA = 6f;
    private static final float CONTENT_X = 13f;
    private static final float ANNOTATION_X = 37f;
    private static final float ALTURA = 50f;
    private static final float QR_CODE_SIZE = 40f;
    /**
     * The regular font is used both to measure widths in getHumanRect and to draw the body text.
     * The bold font draws the label and the QR caption.
     */
    private static final PDFont FONT_CONTENT = PDFonts.HELVETICA.getFont();
    private static final PDFont FONT_ANNOTATION = new PDType1Font(Standard14Fonts.FontName.HELVETICA_BOLD);
    private final String nome;
    private final String cpfCnpj;
    /**
     * Holds "dd/MM/yyyy HH:mm:ss". Either part is empty when its flag is not TRUE, and trimming
     * removes the spare space, so a time-only setting gives just "HH:mm:ss".
     */
    private final String data;

    /**
     * Taken from the request context when the instance is created, so the signer has to be built
     * where that context is set.
     */
    private final String entidade = handleSpaces(RequestHeaderHelper.getEntidadeContextHolder().getNome());

    public PdfSignerNewKind(ByteArrayInputStream keyStoreFile, AssinaturaConfiguracao assinaturaConfiguracao, Usuario usuario, ProcessoArquivo processoArquivo) {
        super(keyStoreFile, assinaturaConfiguracao, usuario, processoArquivo);
        this.nome = handleSpaces(usuario.getNome());
        // The CPF/CNPJ line is empty unless showCpf is TRUE. An empty line still takes its slot in
        // desenharTextoInterno.
        this.cpfCnpj = Boolean.TRUE.equals(assinaturaConfiguracao.getShowCpf())
                ? CpfCnpjAdmUtils.getNoLGPDMaskCnpjCpf(usuario.getCpf()) : StringUtils.EMPTY;
        this.data = StringUtils.trim(
                String.format("%s %s",
                        Boolean.TRUE.equals(assinaturaConfiguracao.getShowData())
                                ? LocalDate.now().format(DateTimeFormatter.ofPattern("dd/MM/yyyy")) : StringUtils.EMPTY,
                        Boolean.TRUE.equals(assinaturaConfiguracao.getShowHora())
                                ? LocalDateTime.now().format(DateTimeFormatter.ofPattern("HH:mm:ss")) : StringUtils.EMPTY
                )
        );
    }

    @Override
    @SneakyThrows
    protected Rectangle2D getHumanRect(AssinaturaPosicaoDTO assinaturaPosicaoDTO) {
        final var isUsingQrCodeNaAssinatura = getAssinaturaConfiguracao().isUsingQrCodeNaAssinatura();

        var h = ALTURA;
        // Widths come back per unit of font size, so they are multiplied by the 8-unit size.
        // Example: a widest text of 12.5 per unit gives 12.5 * 8 + 13 = 113, which is below 3 * 50
        // = 150, so w = 150.
        var contentMaxWidth = Math.max(Math.max(getTextWidthFromFont(this.entidade), getTextWidthFromFont(this.nome)), getTextWidthFromFont(this.cpfCnpj)) * ANNOTATION_FONT_SIZE + CONTENT_X;
        var w = Math.max(3f * h, contentMaxWidth);
        // With a QR code the box grows to 150 + 45 = 195 wide and 50 + 8 = 58 high before the
        // ratio is applied.
        if (isUsingQrCodeNaAssinatura) {
            w += QR_CODE_SIZE + BORDA;
            h += ANNOTATION_FONT_SIZE;
        }

        float x = assinaturaPosicaoDTO.getX();
        float y = assinaturaPosicaoDTO.getY();
        float r = assinaturaPosicaoDTO.getRatio();
        // The box is anchored at the DTO position and scaled by its ratio. A ratio of 0.5 turns
        // 150x50 into 75x25.
        return new Rectangle2D.Float(x, y, w * r, h * r);
    }

    /**
     * Calcula a largura de uma string de texto na fonte de conteúdo,
     * para uma fonte de tamanho 1.
     *
     * @param text o texto
     * @return a largura do texto por unidade de tamanho da fonte
     */
    private static float getTextWidthFromFont(String text) throws IOException {
        // Takes the widest line after removing carriage returns and tabs. Widths are in glyph
        // units, where 1000 equals one unit of font size.
        var w = 0f;
        for (String line : text.replace("\r", "").replace("\t", "").split("\n")) {
            w = Math.max(w, FONT_CONTENT.getStringWidth(line));
        }

        // The 1-unit floor makes an empty string measure 0.001 instead of 0, and desenharQrCode
        // divides by this value.
        return Math.max(w, 1f) / 1000.0f;
    }

    @Override
    protected void setSignatureVisual(PDPageContentStream cs, PDDocument doc, float height, float width, AssinaturaPosicaoDTO assinaturaPosicaoDTO) throws IOException {
        float ratio = assinaturaPosicaoDTO.getRatio();
        // The stream is scaled by the ratio and the dimensions are divided by it, so every drawing
        // helper works in the same units that getHumanRect used before scaling.
        cs.transform(Matrix.getScaleInstance(ratio, ratio));
        height /= ratio;
        width /= ratio;
        final var isUsingQrCodeNaAssinatura = getAssinaturaConfiguracao().isUsingQrCodeNaAssinatura();
        // Shifts the whole text block to the right of the 40-unit QR code and its border.
        final var left = isUsingQrCodeNaAssinatura ? QR_CODE_SIZE + BORDA : 0;
        // The background is painted first because each fill covers what is already drawn. The
        // helpers that follow set their own positions.
        desenharFundoBranco(cs, height, width);
        desenharTextoSuperior(cs, height, left);
        desenharTextoInterno(cs, height, left);
        desenharTextoInferior(cs, doc, height, left);
        desenharContorno(cs, height, left);
        desenharQrCode(cs, doc, height, width);
    }

    private static void desenharFundoBranco(PDPageContentStream cs, float h, float w) throws IOException {
        // Fills the whole box white, then returns the fill colour to black for the text drawn
        // next.
        cs.setNonStrokingColor(Color.WHITE);
        cs.addRect(0, 0, w, h);
        cs.fill();
        cs.setNonStrokingColor(Color.BLACK);
    }

    private void desenharQrCode(PDPageContentStream cs, PDDocument doc, float h, float w) throws IOException {
        if (!getAssinaturaConfiguracao().isUsingQrCodeNaAssinatura()) {
            return;
        }
        var qrImage = PdfUtils.generateQRCodeImage(
                getUrlAutenticidade(),
                Math.round(QR_CODE_SIZE)
        );
        PDImageXObject pdImage = LosslessFactory.createFromImage(doc, qrImage);
        // QR code no canto superior esquerdo, uma borda abaixo do topo
        cs.drawImage(pdImage, 0, h - BORDA - QR_CODE_SIZE, QR_CODE_SIZE, QR_CODE_SIZE);
        // Shrinks the caption so the URL fits the box width, with 8 as the upper bound. Example: a
        // width of 195 and a URL measuring 30 per unit give 195 / 30 - 1 = 5.5.
        var fontSize = Math.min(w / getTextWidthFromFont(getUrlAutenticidade()) - 1f, ANNOTATION_FONT_SIZE);
        // The line height comes from the bold font's bounding box, scaled from glyph units to the
        // chosen size.
        var fontHeight = FONT_ANNOTATION.getFontDescriptor().getFontBoundingBox().getHeight() / 1000.0f * fontSize;

        cs.moveTo(0, 0);
        cs.beginText();
        cs.setFont(FONT_ANNOTATION, fontSize);
        cs.setNonStrokingColor(Color.BLUE);
        // The caption begins under the QR image, leaving an 8-unit gap below it.
        var yInicial = h - BORDA - QR_CODE_SIZE - ANNOTATION_FONT_SIZE - fontHeight;
        cs.newLineAtOffset(0, yInicial);
        cs.showText(getUrlAutenticidade());
        // The decree text is read whenever the QR code is enabled, so it must be non-null on that
        // path. Each of its lines goes one line height lower.
        for (var decretoLine : getAssinaturaConfiguracao().getDecreto().replace("\r", "").split("\n")) {
            cs.newLineAtOffset(0, -fontHeight);
            cs.showText(decretoLine);
        }
        cs.endText();
    }

    private static void desenharTextoSuperior(PDPageContentStream cs, float h, float left) throws IOException {
        cs.moveTo(0, 0);
        cs.beginText();
        cs.setFont(FONT_ANNOTATION, ANNOTATION_FONT_SIZE);
        // The label sits at the top edge, to the right of the contour's open end.
        cs.newLineAtOffset(left + ANNOTATION_X, h - ANNOTATION_FONT_SIZE);
        cs.showText("Assinado por:");
        cs.endText();
    }

    private void desenharTextoInterno(PDPageContentStream cs, float h, float left) throws IOException {
        final var contentLead = -ANNOTATION_FONT_SIZE;
        cs.moveTo(0, 0);
        cs.beginText();
        cs.setFont(FONT_CONTENT, ANNOTATION_FONT_SIZE);
        // abaixo do texto superior
        cs.newLineAtOffset(left + CONTENT_X, h - ANNOTATION_FONT_SIZE - BORDA - 2 * MARGEM_TEXTO);

        cs.showText(this.entidade);

        cs.newLineAtOffset(0, contentLead);
        cs.showText(this.nome);

        cs.newLineAtOffset(0, contentLead);
        cs.showText(this.cpfCnpj);
        cs.endText();
    }

    private void desenharTextoInferior(PDPageContentStream cs, PDDocument doc, float h, float left) throws IOException {
        var x = left + ANNOTATION_X;

        if (Objects.nonNull(getCarimbo())) {
            PDImageXObject pdImage = PDImageXObject.createFromByteArray(doc, getCarimbo(), getCarimboNome());

            float imgH = 16f;
            // The stamp keeps its aspect ratio at a height of 16, so a 200x100 image is drawn 32
            // wide.
            float imgW = imgH * pdImage.getWidth() / pdImage.getHeight();

            // centraliza o carimbo verticalmente na linha inferior do contorno
            cs.drawImage(pdImage, x, h - ALTURA + BORDA - imgH / 2f, imgW, imgH);

            // ajusta x para considerar o espaço da primeira imagem
            x += imgW + MARGEM_TEXTO;
        }
        cs.moveTo(0, 0);
        cs.beginText();
        cs.setFont(FONT_CONTENT, ANNOTATION_FONT_SIZE_DATA);
        // The bottom row is measured from ALTURA, not h, so it stays 5 units above the base box.
        // With the QR code, where h = 58, the date baseline is at 58 - 50 + 5 - 1 = 12.
        cs.newLineAtOffset(x, h - ALTURA + BORDA - 1f);
        cs.showText(this.data);
        cs.endText();
    }

    private static void desenharContorno(PDPageContentStream cs, float h, float left) throws IOException {
        // contorno aberto à direita, com cantos arredondados à esquerda
        var y0 = h - BORDA;
        var y1 = h - ALTURA + BORDA;
        var y2 = y0 - CURVA;
        var y3 = y1 + CURVA;

        var x0 = left + BORDA;
        var x1 = left + ANNOTATION_X - MARGEM_TEXTO;
        var x2 = x0 + CURVA;
        cs.moveTo(x1, y0);
        cs.lineTo(x2, y0);
        // The first control point equals the current point, so each corner bends toward the single
        // point (x0,y0) or (x0,y1).
        cs.curveTo(x2, y0, x0, y0, x0, y2);

        cs.lineTo(x0, y3);
        cs.curveTo(x0, y3, x0, y1, x2, y1);
        cs.lineTo(x1, y1);
        cs.stroke();
    }

    @Override
    public boolean isNewKind() {
        return true;
    }

    @Override
    protected File prepareSignature(File inFile, AssinaturaPosicaoDTO assinaturaPosicaoDTO) {
        final var newInFile = super.prepareSignature(inFile, assinaturaPosicaoDTO);
        if (!Boolean.TRUE.equals(assinaturaPosicaoDTO.getInformacoesNaLateral())) {
            return newInFile;
        }
        try {
            if (fileAlreadySigned(newInFile)) {
                return newInFile;
            }
            // The new content goes into a temp file. On failure that file is deleted, or scheduled
            // for deletion at exit, and the exception is rethrown. On success it is kept until the
            // JVM exits so the caller can sign it.
            final var tempFile = File.createTempFile(newInFile.getName(), ".pdf");
            try {
                PdfMarginaliaUtils.addMarginalia(this.getAssinaturaConfiguracao(), this.getProcessoArquivo(), newInFile, tempFile, true);
            } catch (Exception e) {
                if (!tempFile.delete()) {
                    tempFile.deleteOnExit();
                }
                throw e;
            }
            tempFile.deleteOnExit();
            return tempFile;
        } catch (IOException e) {
            // Only IOException is wrapped here. Other exceptions from addMarginalia propagate
            // unchanged after the temp-file cleanup.
            throw new AssinadorDigitalException("Falha ao preparar o arquivo para assinatura: " + e.getLocalizedMessage(), e);
        }
    }

    /**
     * True when the stored external-signature flag is set, when the file has a signature row in
     * the ASSINADO state, or when the PDF bytes contain signatures. The file is opened in every
     * case, but it is read only when the first two checks are false.
     */
    private boolean fileAlreadySigned(File newInFile) throws IOException {
        try (final var fis = new FileInputStream(newInFile)) {
            return Boolean.TRUE.equals(getProcessoArquivo().getPossuiAssinaturaExterna())
                    || Boolean.TRUE.equals(getProcessoArquivo().possuiAssinaturaSituacao(AssinaturaSituacaoEnum.ASSINADO))
                    || PdfUtils.pdfHasSignatures(fis.readAllBytes());
        }
    }
}
