package br.com.ralronex.protocolo.signer;

import br.com.ralronex.domain.PDFonts;
import br.com.ralronex.protocolo.domain.AssinaturaConfiguracao;
import br.com.ralronex.protocolo.domain.ProcessoArquivo;
import br.com.ralronex.protocolo.exception.AssinadorDigitalException;
import br.com.ralronex.protocolo.utils.PdfUtils;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.util.Arrays;
import java.util.List;
import java.util.StringJoiner;
import java.util.concurrent.atomic.AtomicInteger;
import java.util.stream.Collectors;

import lombok.experimental.UtilityClass;
import lombok.extern.slf4j.Slf4j;

import org.apache.commons.lang3.StringUtils;
import org.apache.pdfbox.Loader;
import org.apache.pdfbox.io.IOUtils;
import org.apache.pdfbox.pdmodel.PDDocument;
import org.apache.pdfbox.pdmodel.PDPage;
import org.apache.pdfbox.pdmodel.PDPageContentStream;
import org.apache.pdfbox.pdmodel.PDResources;
import org.apache.pdfbox.pdmodel.common.PDRectangle;
import org.apache.pdfbox.pdmodel.font.PDFont;
import org.apache.pdfbox.pdmodel.graphics.image.PDImageXObject;
import org.apache.pdfbox.pdmodel.interactive.annotation.PDAnnotation;
import org.apache.pdfbox.pdmodel.interactive.annotation.PDAnnotationSquare;
import org.apache.pdfbox.pdmodel.interactive.annotation.PDAppearanceDictionary;
import org.apache.pdfbox.pdmodel.interactive.annotation.PDAppearanceStream;
import org.apache.pdfbox.util.Matrix;

@Slf4j
@UtilityClass
public class PdfMarginaliaUtils {
    /**
     * The QR code is a 35-point square and the text is set at font size 6.
     */
    private static final int QRCODE_LEN = 35;
    private static final float MARGINALIA_FONT = 6;
    private static final float MARGINALIA_BORDA = 10;
    private static final PDFont FONT_CONTENT = PDFonts.HELVETICA.getFont();
    private static final float BORDA = 5;
    /**
     * Font metrics are in thousandths of the font size, so this must stay MARGINALIA_FONT / 1000.
     * Change both together.
     */
    private static final float MARGINALIA_FONT_FACTOR = 0.006f;
    /**
     * Equals 40: the QR side plus a 5-point gap before the text starts.
     */
    private static final float QRCODE_LEN_WITH_BORDER = QRCODE_LEN + BORDA;

    /**
     * Stamps a vertical note on the right edge of every page and writes it as an incremental
     * update, leaving the original bytes before the appended changes.
     */
    public static void addMarginalia(AssinaturaConfiguracao assinaturaConfiguracao,
                                     ProcessoArquivo processoArquivo,
                                     File input,
                                     File output,
                                     Boolean hasAssinaturas) throws IOException {
        log.debug("Iniciando processo para adicionar marginália no arquivo {}", processoArquivo);

        // Input and output must be different files, because opening the output stream truncates it
        // before the input is read. Stream data is buffered in temp files instead of the heap.
        try (FileOutputStream fos = new FileOutputStream(output); PDDocument doc = Loader.loadPDF(input, IOUtils.createTempFileOnlyStreamCache())) {
            StringJoiner sj = new StringJoiner(" - ");
            // A null hasAssinaturas counts as false.
            sj.add(Boolean.TRUE.equals(hasAssinaturas) ? "Assinatura eletrônica" : "Validação do Arquivo");

            String urlAutenticidade = assinaturaConfiguracao.getUrlAutenticidade();

            if(StringUtils.isNotBlank(urlAutenticidade)) {
                sj.add(String.format("Verifique pelo QRCode ou pelo link %s", urlAutenticidade));
            }

            // The same text also serves as the marker that detects an existing marginalia.
            String textIdentificador = String.format("Identificador: %s", processoArquivo.getIdentificador());
            sj.add(textIdentificador);
            String textDefault = sj.toString();

            String amparo = StringUtils.trim(assinaturaConfiguracao.getDecreto());
            // The decree is added only for signed files, on its own line. That line break later
            // splits the text into separate rotated lines.
            final String text = Boolean.TRUE.equals(hasAssinaturas) && StringUtils.isNotBlank(amparo)
                                    ? String.format("%s%n%s", amparo, textDefault)
                                    : textDefault;

            // Skips stamping when the marker is already present, so repeated runs do not stack
            // notes. The output is still saved either way.
            if (shouldAddMarginalia(processoArquivo, doc, textIdentificador)) {
                // The lambda needs a mutable counter; pages are numbered from 1.
                AtomicInteger pageNumber = new AtomicInteger(1);
                doc.getPages().forEach(page ->
                    addPageMarginalia(assinaturaConfiguracao, processoArquivo, doc, page, text, pageNumber.getAndIncrement())
                );
            }

            try {
                doc.saveIncremental(fos);
            } catch (IOException e) {
                // Only save failures are wrapped here; loading errors still propagate as
                // IOException.
                throw new AssinadorDigitalException("Falha ao salvar o arquivo com a marginália: " + e.getLocalizedMessage(), e);
            }
        }
    }

    private static boolean shouldAddMarginalia(ProcessoArquivo processoArquivo,
                                               PDDocument doc,
                                               String text) {

        // Whitespace is removed on both sides so line breaks in the extracted text do not hide an
        // existing stamp.
        String pdfText = PdfUtils.extractPdfText(doc).replaceAll("\\s+", "");
        boolean alreadyInDoc = pdfText.contains(text.replaceAll("\\s+", ""));

        if(alreadyInDoc) {
            log.debug("A marginália já está no documento {}", processoArquivo);
        }

        return !alreadyInDoc;
    }

    /**
     * Adiciona marginália à página do PDF, incluindo um QR code para o identificador do processo.
     * A marginália é posicionada junto à borda direita da página, centralizada verticalmente.
     *
     * @param assinaturaConfiguracao A configuração da assinatura, que contém a URL de autenticidade.
     * @param processoArquivo        O arquivo do processo, que contém o identificador do processo.
     * @param doc                    O documento PDF onde a marginália será adicionada.
     * @param page                   A página do PDF onde a marginália será adicionada.
     * @param text                   O texto a ser adicionado como marginália.
     * @param pageNumber             O número da página atual, exibido no texto da marginália.
     * @throws AssinadorDigitalException Se ocorrer um erro ao adicionar a marginália no PDF.
     */
    private static void addPageMarginalia(AssinaturaConfiguracao assinaturaConfiguracao,
                                          ProcessoArquivo processoArquivo,
                                          PDDocument doc,
                                          PDPage page,
                                          String text,
                                          int pageNumber) {
        // IOException is rethrown unchecked because this runs inside a forEach lambda that cannot
        // throw checked exceptions.
        try {
            log.debug("Adicionando marginália na página {} do arquivo {}", pageNumber, processoArquivo);
            PDRectangle mediaBox = page.getMediaBox();

            // Obtém as dimensões da página
            float pageWidth = mediaBox.getWidth();
            float pageHeight = mediaBox.getHeight();

            String pageText = String.format("%s - Página %d/%d",
                    text, pageNumber, doc.getNumberOfPages());

            // Runs of CR/LF collapse, so blank lines are dropped and platform line separators are
            // all handled.
            List<String> lines = Arrays.stream(pageText.split("[\\r\\n]+"))
                    .collect(Collectors.toList());

            // Calculando largura com base no texto dividido
            float textWidth = 0;
            for (String line : lines) {
                // The widest line sets the length of the rotated block, in points.
                textWidth = Math.max(textWidth,
                        FONT_CONTENT.getStringWidth(line) * MARGINALIA_FONT_FACTOR);
            }
            // The line height comes from the font bounding box and is scaled like the widths.
            float lineHeight = FONT_CONTENT.getFontDescriptor().getFontBoundingBox().getHeight() * MARGINALIA_FONT_FACTOR;

            // Calculando altura com base no número de linhas
            float textHeight = lineHeight * lines.size();

            // Configuração da área para imagem
            PDRectangle box = getBox(assinaturaConfiguracao, textWidth, textHeight);

            // Posicionamento da anotação nas bordas da página
            float posX = pageWidth - MARGINALIA_BORDA - box.getWidth(); // Garantindo espaço das bordas
            // The box keeps a 10-point gap from the right edge and is centered vertically.
            float posY = (pageHeight - box.getHeight()) / 2;            // Centraliza na página

            PDRectangle rect = new PDRectangle(posX, posY, box.getWidth(), box.getHeight());

            // Adicionando borda anotação
            PDAnnotation annotation = new PDAnnotationSquare();
            annotation.setRectangle(rect);
            annotation.setPage(page);
            // These flags keep viewers from editing or moving the note and make it print with the
            // page.
            annotation.setLockedContents(true);
            annotation.setLocked(true);
            annotation.setNoRotate(false);
            annotation.setReadOnly(true);
            annotation.setPrinted(true);

            // Criar um stream de aparência para a anotação
            PDAppearanceStream appearanceStream = new PDAppearanceStream(doc);
            // The BBox has the same size as rect and starts at the origin, so the appearance maps
            // onto rect without scaling.
            appearanceStream.setBBox(new PDRectangle(rect.getWidth(), rect.getHeight()));
            appearanceStream.setResources(new PDResources());

            // Adiciona o conteúdo da página ao stream de aparência
            addPageMarginaliaQrCode(assinaturaConfiguracao,
                                    processoArquivo,
                                    doc,
                                    appearanceStream,
                textHeight, box
                    .getWidth(),
                lines,
                lineHeight);

            // Criar o dicionário de aparência
            PDAppearanceDictionary appearanceDict = new PDAppearanceDictionary();
            appearanceDict.setNormalAppearance(appearanceStream);
            annotation.setAppearance(appearanceDict);

            // Adicionando a anotação à página
            page.getAnnotations().add(annotation);

        } catch (IOException e) {
            log.error("Erro ao adicionar marginália na página {} do arquivo {}: {}", pageNumber, processoArquivo, e.getMessage());
            throw new AssinadorDigitalException("Erro ao adicionar marginália no PDF: " + e.getMessage(), e);
        }
    }

    /**
     * Example: textWidth 200, textHeight 14 gives 35 by 200; with a URL the height grows to 240
     * for the QR code. The width is never below 35.
     */
    private static PDRectangle getBox(AssinaturaConfiguracao assinaturaConfiguracao, float textWidth, float textHeight) {
        float boxH = textWidth;
        float boxW = Math.max(QRCODE_LEN, textHeight);

        if(StringUtils.isNotBlank(assinaturaConfiguracao.getUrlAutenticidade())) {
            boxH += QRCODE_LEN_WITH_BORDER;
            boxW = Math.max(QRCODE_LEN, boxW);
        }

        return new PDRectangle(boxW, boxH);
    }

    private static void addPageMarginaliaQrCode(AssinaturaConfiguracao assinaturaConfiguracao,
                                                ProcessoArquivo processoArquivo,
                                                PDDocument doc,
                                                PDAppearanceStream appearanceStream,
                                                float textHeight,
                                                float boxW,
                                                List<String> lines,
                                                float lineHeight) throws IOException {

        try (PDPageContentStream cs = new PDPageContentStream(doc, appearanceStream)) {

            cs.beginText();
            cs.setFont(FONT_CONTENT, MARGINALIA_FONT);

            // Definindo a matriz de transformação para rotacionar o texto
            cs.setTextMatrix(Matrix.getRotateInstance(Math.PI / 2, 0, 0));

            // Mover para o ponto inicial de desenho do texto
            float tx = StringUtils.isNotBlank(assinaturaConfiguracao.getUrlAutenticidade()) ? QRCODE_LEN_WITH_BORDER : 0;
            // Example: boxW 35, two lines of height 7, so ty is -21 and the first baseline sits at
            // x=21. The second lands at x=28, one line inside the right edge.
            float ty = (textHeight - boxW);
            cs.newLineAtOffset(tx, ty);

            // Desenhando o texto no stream de conteúdo
            for (String line : lines) {
                cs.showText(line);
                // A negative y step in rotated space moves the next line to the right.
                cs.newLineAtOffset(0, -lineHeight);
            }

            cs.endText();

            if (!StringUtils.isBlank(assinaturaConfiguracao.getUrlAutenticidade())) {
                // Gerar código QR e desenhar na marginália
                String url = String.format("%s?identificador=%s",
                        assinaturaConfiguracao.getUrlAutenticidade(),
                        processoArquivo.getIdentificador());

                // Drawn at the box's bottom-left only when a URL exists, matching the extra height
                // that getBox reserves. The URL carries the identificador as a query parameter.
                PDImageXObject pdImage = PdfUtils.generateQRCodePdImage(doc, url, QRCODE_LEN);
                cs.drawImage(pdImage, 0, 0, QRCODE_LEN, QRCODE_LEN);
            }
        } // O stream é fechado automaticamente ao final do bloco try.
    }
}
