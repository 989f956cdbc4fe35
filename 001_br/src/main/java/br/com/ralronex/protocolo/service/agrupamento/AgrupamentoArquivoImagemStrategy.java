package br.com.ralronex.protocolo.service.agrupamento;

import br.com.ralronex.protocolo.dto.ProcessoArquivoDTO;
import br.com.ralronex.protocolo.exception.AgrupamentoException;
import br.com.ralronex.protocolo.service.ProcessoArquivoService;

import java.awt.image.BufferedImage;
import java.io.File;
import java.io.IOException;
import java.nio.file.Paths;
import java.text.Normalizer;
import java.util.Set;

import javax.imageio.ImageIO;

import lombok.Getter;
import lombok.extern.slf4j.Slf4j;

import org.apache.commons.lang3.StringUtils;
import org.apache.pdfbox.pdmodel.PDDocument;
import org.apache.pdfbox.pdmodel.PDPage;
import org.apache.pdfbox.pdmodel.PDPageContentStream;
import org.apache.pdfbox.pdmodel.common.PDRectangle;
import org.apache.pdfbox.pdmodel.font.PDType1Font;
import org.apache.pdfbox.pdmodel.font.Standard14Fonts;
import org.apache.pdfbox.pdmodel.graphics.image.LosslessFactory;
import org.springframework.stereotype.Component;

/**
 * Turns one raster image into a single-page PDF, with the file name printed above the image.
 */
@Slf4j
@Getter
@Component
public class AgrupamentoArquivoImagemStrategy extends AbstractAgrupamentoArquivoStrategy {

    /**
     * Sizes are in PDF points. The image is placed at one pixel per point.
     */
    private static final float PAGE_MARGIN = 24f;
    private static final float HEADER_HEIGHT = 24f;

    private final Set<String> extensoesSuportadas = Set.of(
            ".bmp",
            ".gif",
            ".jpeg",
            ".jpg",
            ".png",
            ".tif",
            ".tiff",
            ".wbmp"
    );

    public AgrupamentoArquivoImagemStrategy(final ProcessoArquivoService processoArquivoService) {
        super(processoArquivoService);
    }

    @Override
    public AgrupamentoArquivoPreparado preparar(final ProcessoArquivoDTO arquivo, final String pathDiretorioBase) {
        var nomeOriginal = getNomeOriginal(arquivo);
        var imagemBaixada = downloadArquivo(arquivo, pathDiretorioBase);
        var bufferedImage = carregarImagemValida(imagemBaixada, nomeOriginal);
        var pdfConvertido = converterImagemParaPdf(bufferedImage, arquivo, pathDiretorioBase);

        // The downloaded image is deleted only after the PDF exists. If deletion fails, it is
        // retried at JVM exit. The prepared path points to the PDF.
        if (!imagemBaixada.delete()) {
            imagemBaixada.deleteOnExit();
            log.debug("[AGRUPAMENTO] - Não foi possível remover a imagem temporária {}", imagemBaixada.getName());
        }

        return new AgrupamentoArquivoPreparado(pdfConvertido.getPath(), pdfConvertido.length());
    }

    /**
     * ImageIO.read returns null when no installed reader can decode the file. Both that case and
     * an IOException become AgrupamentoArquivoInvalidoException, not AgrupamentoException.
     */
    private BufferedImage carregarImagemValida(final File imagemBaixada, final String nomeOriginal) {
        try {
            var bufferedImage = ImageIO.read(imagemBaixada);
            if (bufferedImage == null) {
                log.warn("[AGRUPAMENTO] - Imagem inválida para agrupamento: {}", nomeOriginal);
                throw new AgrupamentoArquivoInvalidoException(nomeOriginal, "Imagem inválida");
            }
            return bufferedImage;
        } catch (IOException e) {
            log.warn("[AGRUPAMENTO] - Falha ao validar imagem {} para agrupamento: {}", nomeOriginal, e.getMessage());
            throw new AgrupamentoArquivoInvalidoException(nomeOriginal, "Imagem inválida");
        }
    }

    private File converterImagemParaPdf(final BufferedImage bufferedImage,
                                        final ProcessoArquivoDTO arquivo,
                                        final String pathDiretorioBase) {
        var nomeOriginal = getNomeOriginal(arquivo);
        var arquivoPdf = new File(Paths.get(pathDiretorioBase, buildSafeTempFileName(arquivo).concat(".pdf")).toString());

        try (PDDocument document = new PDDocument()) {
            var page = new PDPage(createPageSize(bufferedImage));
            document.addPage(page);

            // LosslessFactory keeps the pixel data unchanged, so the PDF can be much larger than a
            // compressed source.
            var image = LosslessFactory.createFromImage(document, bufferedImage);

            try (PDPageContentStream contentStream = new PDPageContentStream(document, page)) {
                addFileName(contentStream, page, nomeOriginal);
                // The PDF origin is bottom-left, so the bottom margin puts the image below the
                // header strip.
                contentStream.drawImage(image, PAGE_MARGIN, PAGE_MARGIN, bufferedImage.getWidth(), bufferedImage.getHeight());
            }

            document.save(arquivoPdf);

            log.info("[AGRUPAMENTO] - Imagem {} convertida para PDF - Tamanho: {}",
                    nomeOriginal, arquivoPdf.length());

            return arquivoPdf;
        } catch (IOException e) {
            throw new AgrupamentoException(String.format("Falha ao converter imagem %s para PDF", nomeOriginal), e);
        }
    }

    /**
     * For an 800x600 image the page is 848 x 672 points: 24 on each side plus a 24-point header.
     */
    private PDRectangle createPageSize(final BufferedImage bufferedImage) {
        return new PDRectangle(bufferedImage.getWidth() + PAGE_MARGIN * 2, bufferedImage.getHeight() + PAGE_MARGIN * 2 + HEADER_HEIGHT);
    }

    private void addFileName(final PDPageContentStream contentStream,
                             final PDPage page,
                             final String nomeOriginal) throws IOException {
        // Names longer than 140 characters are cut, with the ellipsis counted in the 140.
        var nomePdf = sanitizeTextForPdf(StringUtils.abbreviate(nomeOriginal, 140));

        contentStream.beginText();
        contentStream.setFont(new PDType1Font(Standard14Fonts.FontName.HELVETICA_BOLD), 10);
        // The baseline sits 24 points below the top. On a 672-point page that is 648, above the
        // image top at 624.
        contentStream.newLineAtOffset(PAGE_MARGIN, page.getMediaBox().getHeight() - PAGE_MARGIN);
        contentStream.showText(nomePdf);
        contentStream.endText();
    }

    /**
     * Standard 14 Helvetica cannot encode arbitrary characters, and showText throws on them.
     * Accents are stripped ("Ação" becomes "Acao"), and anything outside printable ASCII becomes
     * "_". Null becomes "".
     */
    private String sanitizeTextForPdf(final String value) {
        return Normalizer.normalize(StringUtils.defaultString(value), Normalizer.Form.NFD)
                .replaceAll("\\p{M}", "")
                .replaceAll("[^\\x20-\\x7E]", "_");
    }

}
