/*
 * Overrides all three hooks of ExportPDF, so buildHtml picks up PAGE_MP_CSS and the image-only
 * header. The rendered bytes are then reopened with PDFBox, drawn over page by page and saved to a
 * new stream.
 */
package br.com.ralronex.adm.exporter;

import br.com.ralronex.adm.domain.dto.EntidadeDTO;
import br.com.ralronex.adm.utils.ImageUtils;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.util.Base64;
import java.util.Objects;

import lombok.SneakyThrows;

import org.apache.pdfbox.Loader;
import org.apache.pdfbox.io.RandomAccessReadBuffer;
import org.apache.pdfbox.pdmodel.PDDocument;
import org.apache.pdfbox.pdmodel.PDPage;
import org.apache.pdfbox.pdmodel.PDPageContentStream;

/**
 * Variante do {@link ExportPDF} com o brasão centralizado no cabeçalho e faixas decorativas
 * azul/cinza desenhadas com PDFBox em cada página do PDF gerado, sem cabeçalho textual de
 * entidade nem paginação.
 */
public class ExportPdfMP extends ExportPDF {

  @Override
  protected String buildPageCss() {
    return PdfCssConstants.PAGE_MP_CSS + PdfCssConstants.COMMON_CSS;
  }

  @Override
  protected String buildHeaderHtml(final FileExportExecutorDTO dto) {
    final EntidadeDTO entidade = dto.getEntidade();
    if (Objects.isNull(entidade)) {
      return "<div id=\"page-header\"></div>";
    }
    final byte[] brasao = entidade.getBrasao();

    if (Objects.isNull(brasao) || brasao.length == 0) {
      return "<div id=\"page-header\"></div>";
    }
    return "<div id=\"page-header\" style=\"height:48pt;text-align:center;\">"
        + "<img src=\"data:" + ImageUtils.detectMimeType(brasao) + ";base64," + Base64.getEncoder().encodeToString(brasao)
        + "\" style=\"height:48pt;\"/>"
        + "</div>";
  }

  @Override
  @SneakyThrows
  protected ByteArrayOutputStream postProcessPdf(final byte[] pdfBytes) {
    // The document is closed by try-with-resources after saving. An IOException escapes through
    // @SneakyThrows and is wrapped by the catch in ExportPDF's view.
    try (PDDocument doc = Loader.loadPDF(new RandomAccessReadBuffer(pdfBytes))) {
      for (final PDPage page : doc.getPages()) {
        // APPEND mode draws on top of the rendered content. The final true resets the graphics
        // state first, so the fixed coordinates below are not shifted by transforms the renderer
        // left behind.
        try (PDPageContentStream cs = new PDPageContentStream(doc, page, PDPageContentStream.AppendMode.APPEND, true, true)) {
          desenharBarraVerticalAzul(cs);
          desenharLinhaHorizontalCinzaCabecalho(cs);
          // Drawn after the thin gray header line, so this 3.5pt segment covers x 472 to 540 of
          // it.
          desenharLinhaHorizontalAzul(cs);
          desenharLinhaHorizontalCinzaRodape(cs);
        }
      }
      final ByteArrayOutputStream result = new ByteArrayOutputStream();
      doc.save(result);
      return result;
    }
  }

  // A4 portrait: 595 x 842 pontos. Origem (0,0) fica no canto inferior esquerdo.
  private void desenharBarraVerticalAzul(final PDPageContentStream cs) throws IOException {
    cs.setNonStrokingColor(0.23921569f, 0.32156864f, 0.60784316f); // #3D529B
    // Spans y 524 to 842 (524 + 318), so the bar reaches the top edge along the leftmost 18
    // points.
    cs.addRect(0, 524, 18, 318);
    cs.fill();
  }

  private void desenharLinhaHorizontalCinzaCabecalho(final PDPageContentStream cs) throws IOException {
    cs.setStrokingColor(0.33725490f, 0.34901962f, 0.35294120f); // #56595A
    cs.setLineWidth(0.5f);
    // At y 773 the line lies 69 points below the top edge, inside the 80pt top margin of
    // PAGE_MP_CSS.
    cs.moveTo(212, 773);
    cs.lineTo(553, 773);
    cs.stroke();
  }

  private void desenharLinhaHorizontalAzul(final PDPageContentStream cs) throws IOException {
    cs.setStrokingColor(0.23921569f, 0.32156864f, 0.60784316f); // #3D529B
    cs.setLineWidth(3.5f);
    cs.moveTo(472, 773);
    cs.lineTo(540, 773);
    cs.stroke();
  }

  private void desenharLinhaHorizontalCinzaRodape(final PDPageContentStream cs) throws IOException {
    cs.setStrokingColor(0.33725490f, 0.34901962f, 0.35294120f); // #56595A
    cs.setLineWidth(0.2f);
    cs.moveTo(38, 60);
    cs.lineTo(571, 60);
    cs.stroke();
  }
}
