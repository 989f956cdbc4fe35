/*
 * Renders rich-text content to PDF by building an XHTML document and running it through
 * openhtmltopdf. export and exportPdfView both return a view that renders nothing until
 * buildByteArrayOutputStreamPdfDocument is called. That call assembles page CSS, a repeating
 * header and the editor XHTML, renders them, and passes the bytes through postProcessPdf.
 * buildPageCss, buildHeaderHtml and postProcessPdf are the protected hooks a subclass overrides to
 * change margins, header and final bytes.
 */
package br.com.ralronex.adm.exporter;

import br.com.ralronex.adm.domain.dto.EntidadeDTO;
import br.com.ralronex.adm.exporter.view.AbstractPdfView;
import br.com.ralronex.adm.utils.HtmlUtils;
import br.com.ralronex.adm.utils.ImageUtils;
import br.com.ralronex.report.exception.EloReportBaseException;

import com.openhtmltopdf.pdfboxout.PdfRendererBuilder;

import java.io.ByteArrayOutputStream;
import java.util.Base64;
import java.util.Locale;
import java.util.Objects;

import lombok.extern.slf4j.Slf4j;

import org.springframework.web.servlet.view.AbstractView;

@Slf4j
public class ExportPDF implements Exporter {

  /**
   * Leaves the style element open so buildHtml can insert the page CSS between this and
   * HTML_BODY_OPEN.
   */
  private static final String HTML_OPEN =
      """
      <?xml version="1.0" encoding="UTF-8"?>
      <!DOCTYPE html PUBLIC "-//W3C//DTD XHTML 1.0 Transitional//EN"
          "http://www.w3.org/TR/xhtml1/DTD/xhtml1-transitional.dtd">
      <html xmlns="http://www.w3.org/1999/xhtml">
      <head>
      <meta http-equiv="Content-Type" content="text/html; charset=UTF-8"/>
      <style type="text/css">
      """;

  private static final String HTML_BODY_OPEN =
      """
      </style>
      </head>
      <body>
      """;

  private static final String HTML_CLOSE =
      """

      </body>
      </html>""";

  @Override
  public AbstractView export(final FileExportExecutorDTO dto) {
    return buildView(dto);
  }

  /**
   * Versão pública do export que devolve o view tipado como {@link AbstractPdfView}.
   */
  public AbstractPdfView exportPdfView(final FileExportExecutorDTO dto) {
    return buildView(dto);
  }

  protected AbstractPdfView buildView(final FileExportExecutorDTO dto) {
    // Nothing is rendered here; the anonymous view captures dto and renders again each time its
    // document method is called.
    return new AbstractPdfView() {
      @Override
      public ByteArrayOutputStream buildByteArrayOutputStreamPdfDocument() {
        final String html = buildHtml(dto);
        try {
          final ByteArrayOutputStream baos = new ByteArrayOutputStream();
          new PdfRendererBuilder()
              .withHtmlContent(html, null)
              .toStream(baos)
              .run();
          // Post-processing runs inside the try, so a subclass failure there is also logged with
          // the full HTML and rethrown as EloReportBaseException.
          return postProcessPdf(baos.toByteArray());
        } catch (final Exception e) {
          log.error("Falha ao renderizar PDF com o HTML {}", html, e);
          throw new EloReportBaseException(String.format("Falha ao renderizar PDF: %s", e.getMessage()), e);
        }
      }
    };
  }

  protected String buildHtml(final FileExportExecutorDTO dto) {
    // The editor XHTML is appended as is, without escaping, after the header div.
    return HTML_OPEN + buildPageCss() + HTML_BODY_OPEN
        + buildHeaderHtml(dto) + "\n"
        + dto.getFormattedEditorXHtmlText()
        + HTML_CLOSE;
  }

  protected String buildPageCss() {
    return PdfCssConstants.PAGE_CSS + PdfCssConstants.COMMON_CSS;
  }

  /**
   * Default hook copies the rendered bytes unchanged into a stream sized exactly to them.
   */
  protected ByteArrayOutputStream postProcessPdf(final byte[] pdfBytes) {
    final ByteArrayOutputStream baos = new ByteArrayOutputStream(pdfBytes.length);
    baos.writeBytes(pdfBytes);
    return baos;
  }

  protected String buildHeaderHtml(final FileExportExecutorDTO dto) {
    // With no entity an empty div is still emitted, giving an empty header area on each page.
    if (Objects.isNull(dto.getEntidade())) {
      return "<div id=\"page-header\"></div>";
    }
    return "<div id=\"page-header\">"
        + "<table style=\"width:100%;border-collapse:collapse;height:50pt;\"><tr>"
        + brasaoCell(dto.getEntidade())
        + infoCell(dto.getEntidade(), dto.getCabecalho())
        + "</tr></table>"
        + "</div>";
  }

  /**
   * Returns no cell for a null or zero-length brasao, so the info cell alone fills the full-width
   * table. Otherwise the image is embedded as a base64 data URI, with the MIME type that
   * ImageUtils.detectMimeType returns for the bytes.
   */
  private String brasaoCell(final EntidadeDTO entidade) {
    final byte[] brasao = entidade.getBrasao();
    if (Objects.isNull(brasao) || brasao.length == 0) {
      return "";
    }
    return "<td style=\"width:50pt;vertical-align:middle;padding:4px;border:none;\">"
        + "<img src=\"data:" + ImageUtils.detectMimeType(brasao) + ";base64,"
        + Base64.getEncoder().encodeToString(brasao)
        + "\" style=\"max-height:44pt;max-width:50pt;\"/>"
        + "</td>";
  }

  /**
   * The cabecalho text itself is never printed; only whether it is null matters. When it is null
   * the lines read, for example, "CAMPINAS/SP" and "Rua X - Nº 10"; otherwise the state and the
   * number are dropped. The city is upper-cased with the default locale and becomes empty when
   * null.
   */
  private String infoCell(final EntidadeDTO entidade, final String cabecalho) {
    final String cidade = Objects.nonNull(entidade.getCidadeDescricao()) ? entidade.getCidadeDescricao().toUpperCase(Locale.getDefault()) : "";
    final String cidadeEstado = Objects.isNull(cabecalho)
        ? HtmlUtils.escape(cidade) + "/" + HtmlUtils.escape(entidade.getSiglaUnidadeFederacaoCidade())
        : HtmlUtils.escape(cidade);
    final String endereco = Objects.isNull(cabecalho)
        ? HtmlUtils.escape(entidade.getLogradouroDescricao()) + " - Nº " + HtmlUtils.escape(entidade.getNumero())
        : HtmlUtils.escape(entidade.getLogradouroDescricao());

    return "<td style=\"vertical-align:middle;border:none;\">"
        + "<div style=\"margin-bottom: 0; font-size:10pt;font-weight:bold;\">" + HtmlUtils.escape(entidade.getNome()) + "</div>"
        + "<div style=\"margin-bottom: 0; font-size:7pt;\">" + cidadeEstado + "</div>"
        + "<div style=\"margin-bottom: 0; font-size:5pt;\">" + endereco + "</div>"
        + "</td>";
  }
}
