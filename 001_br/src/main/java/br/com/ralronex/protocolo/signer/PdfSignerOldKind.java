/*
 * Draws the legacy signature appearance. The box is sized from the signature text at the DTO
 * position, and the position ratio is not used. setSignatureVisual draws a horizontal rule, an
 * optional stamp image on the left and the word-wrapped signature text to its right. The wrap
 * width depends on the configured font size.
 */
package br.com.ralronex.protocolo.signer;

import br.com.ralronex.protocolo.domain.AssinaturaConfiguracao;
import br.com.ralronex.protocolo.domain.ProcessoArquivo;
import br.com.ralronex.protocolo.domain.Usuario;
import br.com.ralronex.utils.pdf.sign.PdfSignerUtil;

import java.awt.Color;
import java.awt.geom.Rectangle2D;
import java.io.ByteArrayInputStream;
import java.io.IOException;
import java.util.Objects;
import java.util.Optional;
import java.util.stream.Stream;

import org.apache.commons.lang.WordUtils;
import org.apache.pdfbox.pdmodel.PDDocument;
import org.apache.pdfbox.pdmodel.PDPageContentStream;

public class PdfSignerOldKind extends PdfSigner {
    public PdfSignerOldKind(ByteArrayInputStream keyStoreFile, AssinaturaConfiguracao assinaturaConfiguracao, Usuario usuario, ProcessoArquivo processoArquivo) {
        super(keyStoreFile, assinaturaConfiguracao, usuario, processoArquivo);
    }

    @Override
    protected Rectangle2D getHumanRect(AssinaturaPosicaoDTO assinaturaPosicaoDTO) {
        // The position ratio is ignored here, unlike in the positional layout.
        return createSignatureBox(getSignatureText(), assinaturaPosicaoDTO.getX(), assinaturaPosicaoDTO.getY());
    }

    @Override
    protected void setSignatureVisual(PDPageContentStream cs, PDDocument doc, float height, float width, AssinaturaPosicaoDTO assinaturaPosicaoDTO) throws IOException {
        String signatureText = getSignatureText();

        // The rule spans the width of the first page's media box, whatever the width of the
        // signature box.
        float x = doc.getPage(0).getMediaBox().getWidth();
        cs.moveTo(0, 0);
        cs.lineTo(x, 0);
        cs.stroke();

        // The stamp is drawn only with a non-null name, non-null bytes and at least one byte. The
        // name's extension selects how the image is read.
        if (Stream.of(getCarimbo(), getCarimboNome()).allMatch(Objects::nonNull) && getCarimbo().length > 0) {
            // show signature image
            cs.saveGraphicsState();
            cs.drawImage(PdfSignerUtil.createFromFileByExtension(getCarimboNome(),
                            new ByteArrayInputStream(getCarimbo()), doc),
                    0, 5, 65, 50
            );
            cs.restoreGraphicsState();
        }

        // show text information
        if (Objects.nonNull(signatureText)) {
            // Line spacing is 1.5 times the font size. With size 8 the text starts at x = 68, just
            // right of the 65-wide stamp area, and 32 units below the top.
            float leading = (this.getFontSize()) * 1.5f;
            // Wrapping inserts line breaks, and splitting on \r?\n yields the separate lines that
            // showText draws one at a time.
            String[] wrT = WordUtils.wrap(signatureText, getWrapLength()).split("\\r?\\n");
            cs.beginText();
            cs.setFont(PdfSignerUtil.getFont(Optional.empty()), getFontSize());
            cs.setNonStrokingColor(Color.black);
            cs.newLineAtOffset(getFontSize() + 60.0f, height - leading - 20.0f);
            cs.setLeading(leading);
            for (String value : wrT) {
                cs.showText(value);
                cs.newLine();
            }
            cs.endText();
        }
    }

    /**
     * At font size 8 lines wrap at 60 characters. Any other size wraps at 50.
     */
    private int getWrapLength() {
        int font60Size = 8;
        if (this.getFontSize().intValue() == font60Size) {
            return 60;
        } else {
            return 50;
        }
    }

    @Override
    public boolean isNewKind() {
        return false;
    }
}
