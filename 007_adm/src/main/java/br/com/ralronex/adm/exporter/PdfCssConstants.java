/*
 * Holds the CSS strings that ExportPDF and ExportPdfMP splice into the style element: one @page
 * rule per layout, followed by COMMON_CSS. Each page rule places element(page-header) in the
 * top-centre margin box. That only works because COMMON_CSS makes #page-header the running
 * element, so COMMON_CSS must accompany either page rule.
 */
package br.com.ralronex.adm.exporter;

public final class PdfCssConstants {

  private PdfCssConstants() {
    // utilitária
  }

  /**
   * A4 layout whose bottom-right margin box prints, for example, "Pág. 2 / 5" from the page and
   * pages counters in 6pt type.
   */
  public static final String PAGE_CSS =
      "@page {\n"
      + "    size: A4;\n"
      + "    margin-top: 60pt;\n"
      + "    margin-right: 15pt;\n"
      + "    margin-bottom: 45pt;\n"
      + "    margin-left: 30pt;\n"
      + "    @top-center { content: element(page-header); vertical-align: bottom; }\n"
      + "    @bottom-right {\n"
      + "        content: \"Pág. \" counter(page) \" / \" counter(pages);\n"
      + "        font-size: 6pt;\n"
      + "        font-family: Helvetica, Arial, sans-serif;\n"
      + "        vertical-align: middle;\n"
      + "    }\n"
      + "}\n";

  /**
   * Wider margins on every side than PAGE_CSS and no page counter; the 80pt top leaves room for
   * the 48pt brasão header.
   */
  public static final String PAGE_MP_CSS =
      "@page {\n"
      + "    size: A4;\n"
      + "    margin-top: 80pt;\n"
      + "    margin-right: 45pt;\n"
      + "    margin-bottom: 50pt;\n"
      + "    margin-left: 50pt;\n"
      + "    @top-center { content: element(page-header); vertical-align: bottom; }\n"
      + "}\n";

  /**
   * Rows and cells avoid page breaks inside them while tables may break, so a long table splits
   * only between rows.
   */
  public static final String COMMON_CSS =
      "#page-header { position: running(page-header); width: 100%; }\n"
      + "body { font-family: Helvetica, Arial, sans-serif; font-size: 12pt; margin: 0; line-height: 1.1; padding: 0; }\n"
      + "h1 { font-size: 2em; font-weight: bold; margin: 0.67em 0; }\n"
      + "h2 { font-size: 1.5em; font-weight: bold; margin: 0.83em 0; }\n"
      + "h3 { font-size: 1.17em; font-weight: bold; margin: 1em 0; }\n"
      + "h4 { font-size: 1em; font-weight: bold; margin: 1.33em 0; }\n"
      + "h5 { font-size: 0.83em; font-weight: bold; margin: 1.67em 0; }\n"
      + "h6 { font-size: 0.67em; font-weight: bold; margin: 2.33em 0; }\n"
      + "pre, code, tt, kbd, samp { font-family: Courier, \"Courier New\", monospace; font-size: 9pt; }\n"
      + "a { text-decoration: none; color: #000000; }\n"
      + "p { margin: 0.5em 0; }\n"
      + "table { border-collapse: collapse; border: 1px; font-size: 11px; page-break-inside: auto; }\n"
      + "tr { page-break-inside: avoid; page-break-after: auto; }\n"
      + "td, th { page-break-inside: avoid; }\n"
      + "td { padding: 1px; vertical-align: top; }\n"
      + "table[border], table[border] td, table[border] th { border: 2px solid black; }\n"
      + "ul, menu, dir { list-style-type: disc; }\n"
      + "ul li ul { list-style-type: circle; }\n"
      + "ol { list-style-type: decimal; }\n"
      + "hr { border-top: 1px solid gray; }\n"
      + "sub { font-size: smaller; vertical-align: sub; }\n"
      + "sup { font-size: smaller; vertical-align: super; }\n";
}
