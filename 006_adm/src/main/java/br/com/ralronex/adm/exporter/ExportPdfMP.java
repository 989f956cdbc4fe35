/*
 * Builds a Spring PDF view that renders the executor's formatted XHTML editor text into an A4
 * document and decorates the pages with a header table and fixed colored rules. export returns an
 * anonymous AbstractItextPdfView whose buildPdfDocument first registers a page-event helper and
 * then parses the XHTML. The helper counts pages and draws the header and the four lines in
 * onEndPage, then writes the final count into a small template in onCloseDocument. All drawing
 * coordinates are absolute points on the A4 page, which is 842 points high.
 */
package br.com.ralronex.adm.exporter;

import br.com.ralronex.adm.exporter.view.AbstractItextPdfView;

import com.itextpdf.text.BaseColor;
import com.itextpdf.text.Document;
import com.itextpdf.text.Element;
import com.itextpdf.text.Font;
import com.itextpdf.text.Image;
import com.itextpdf.text.PageSize;
import com.itextpdf.text.Paragraph;
import com.itextpdf.text.Phrase;
import com.itextpdf.text.Rectangle;
import com.itextpdf.text.pdf.ColumnText;
import com.itextpdf.text.pdf.PdfContentByte;
import com.itextpdf.text.pdf.PdfName;
import com.itextpdf.text.pdf.PdfPCell;
import com.itextpdf.text.pdf.PdfPTable;
import com.itextpdf.text.pdf.PdfPageEventHelper;
import com.itextpdf.text.pdf.PdfTemplate;
import com.itextpdf.text.pdf.PdfWriter;
import com.itextpdf.tool.xml.XMLWorkerHelper;

import java.io.ByteArrayOutputStream;
import java.io.StringReader;
import java.util.Objects;
import java.util.concurrent.atomic.AtomicLong;

import lombok.EqualsAndHashCode;
import lombok.NoArgsConstructor;
import lombok.SneakyThrows;
import lombok.ToString;

import org.springframework.web.servlet.view.AbstractView;

@NoArgsConstructor
@EqualsAndHashCode(callSuper = false)
@ToString
public class ExportPdfMP extends ExportPDF {
	private static final Rectangle PAGE_SIZE = PageSize.A4;
	private static final float PAGE_MARGIN_LEFT = 50.0F;
	private static final float PAGE_MARGIN_RIGHT = 45.0F;
	private static final float PAGE_MARGIN_TOP = 80.0F;
	private static final float PAGE_MARGIN_BOTTOM = 50.0F;
	/**
	 * Page width minus only the right margin: for A4, which is 595 points wide, this gives 550,
	 * the total width of the header table.
	 */
	private static final float PAGE_EFFECTIVE_WIDTH = PAGE_SIZE.getWidth() - PAGE_MARGIN_RIGHT;
	private static final float PAGE_HEADER_HEIGHT = 50.0F;
	private static final float PAGE_FOOTER_HEIGHT = 20.0F;
	private static final Font.FontFamily FONT_FAMILY = Font.FontFamily.HELVETICA;
	private static final float CONTENT_FONT_SIZE = 6.0F;
	private static final float GROUP_FONT_SIZE = 6.0F;

	@Override
	public AbstractView export(final FileExportExecutorDTO fileExportExecutor) {
		return new AbstractItextPdfView(PAGE_SIZE, PAGE_MARGIN_LEFT, PAGE_MARGIN_RIGHT, PAGE_MARGIN_TOP, PAGE_MARGIN_BOTTOM) {
			@Override
			protected void buildPdfDocument(
				final Document document,
				final PdfWriter writer,
				final ByteArrayOutputStream baos
			) throws Throwable {
				// The helper is registered before parsing because the parser ends pages as content
				// fills them, and a page ended before registration would get no header, no lines
				// and no count.
				writer.setPageEvent(createPageEventHelper(fileExportExecutor, writer));
				XMLWorkerHelper.getInstance().parseXHtml(writer, document,
					new StringReader(fileExportExecutor.getFormattedEditorXHtmlText())
				);
			}

			private PdfPageEventHelper createPageEventHelper(FileExportExecutorDTO fileExportExecutor, PdfWriter writer) {
				return new PdfPageEventHelper() {
					// A 30 by 16 point template on the direct content; its text is only known at
					// close time, when defineTotalPages fills it in.
					final PdfTemplate totalPagesTemplate = writer.getDirectContent()
						.createTemplate(30.0F, 16.0F);
					final AtomicLong pageCount = new AtomicLong(0);

					public void onEndPage(PdfWriter writer, Document document) {
						// Incremented once per finished page, so by onCloseDocument it holds the
						// total number of pages.
						pageCount.incrementAndGet();
						addHeader(writer, fileExportExecutor);
						desenharLinhaVerticalMargemEsquerdaAzul(writer);
						desenharLinhaHorizontalCinzaCabecalho(writer);
						// Drawn after the gray header line, so the thicker blue segment from x 472
						// to 540 lies over part of that gray line at the same height.
						desenharLinhaHorizontalAzul(writer);
						desenharLinhaHorizontalCinzaRodape(writer);
					}

					public void onCloseDocument(PdfWriter writer, Document document) {
						defineTotalPages(pageCount.get(), totalPagesTemplate);
					}
				};
			}
		};
	}

	/**
	 * Right-aligns the page count inside the template, estimating 5 points per digit for the
	 * anchor: for 12 pages the length is 2, the anchor x is 10 and the baseline sits at y 8.
	 */
	private void defineTotalPages(Long pageCount, PdfTemplate totalPages) {
		final int totalLength = String.valueOf(pageCount).length();
		final int totalWidth = totalLength * 5;
		ColumnText.showTextAligned(totalPages, Element.ALIGN_RIGHT,
			new Phrase(String.valueOf(pageCount), new Font(FONT_FAMILY, GROUP_FONT_SIZE)), totalWidth, 8, 0);
	}

	private void desenharLinhaVerticalMargemEsquerdaAzul(PdfWriter writer) {
		PdfContentByte canvas = writer.getDirectContent();

		// The stroke is centered on x 0, so only the right 9 of its 18 points fall on the page,
		// giving a blue band from the top edge at 842 down to 524.
		canvas.setLineWidth(18);
		canvas.setColorStroke(new BaseColor(61, 82, 155));
		canvas.moveTo(0, 842);
		canvas.lineTo(0, 524);

		canvas.stroke();
	}

	private void desenharLinhaHorizontalCinzaCabecalho(PdfWriter writer) {
		PdfContentByte canvas = writer.getDirectContent();

		canvas.setLineWidth(0.5f);
		canvas.setColorStroke(new BaseColor(86, 89, 90));
		canvas.moveTo(212, 773);
		canvas.lineTo(553, 773);

		canvas.stroke();
	}

	private void desenharLinhaHorizontalCinzaRodape(PdfWriter writer) {
		PdfContentByte canvas = writer.getDirectContent();

		canvas.setLineWidth(0.2f);
		canvas.setColorStroke(new BaseColor(86, 89, 90));
		// Thin gray rule near the page bottom at y 60, from x 38 to 571.
		canvas.moveTo(38, 60);
		canvas.lineTo(571, 60);

		canvas.stroke();
	}

	private void desenharLinhaHorizontalAzul(PdfWriter writer) {
		PdfContentByte canvas = writer.getDirectContent();

		canvas.setLineWidth(3.5f);
		canvas.setColorStroke(new BaseColor(61, 82, 155));
		canvas.moveTo(472, 773);
		canvas.lineTo(540, 773);
		canvas.stroke();
	}

	@SneakyThrows
	private void addHeader(PdfWriter writer, FileExportExecutorDTO fileExportExecutor) {
		PdfPTable header = new PdfPTable(3);

		// Relative column widths; with the 550-point total width they become about 38.5, 181.5 and
		// 330 points, and the middle column holds the brasao.
		header.setWidths(new int[] { 7, 33, 60 });
		header.setTotalWidth(PAGE_EFFECTIVE_WIDTH);
		header.getDefaultCell().setBorder(PdfPCell.NO_BORDER);

		Paragraph paragraphColumn1 = new Paragraph("");
		PdfPCell pdfPCellColumn1 = new PdfPCell(paragraphColumn1);
		pdfPCellColumn1.setBorder(PdfPCell.NO_BORDER);
		header.addCell(pdfPCellColumn1);

		// When an entidade is present, the middle cell is the brasao image if its byte array has
		// content, otherwise an empty paragraph cell.
		if (Objects.nonNull(fileExportExecutor.getEntidade())) {
			final byte[] brasao = fileExportExecutor
				.getEntidade()
				.getBrasao();

			if (Objects.nonNull(brasao) && brasao.length > 0) {
				header.addCell(createEntidadeHeaderBrasao(fileExportExecutor));
			} else {
				header.addCell(new PdfPCell(new Paragraph("")));
			}
		}

		Paragraph paragraphColumn3 = new Paragraph("");
		PdfPCell pdfPCellColumn3 = new PdfPCell(paragraphColumn3);
		pdfPCellColumn3.setBorder(PdfPCell.NO_BORDER);
		header.addCell(pdfPCellColumn3);

		PdfContentByte canvas = writer.getDirectContent();
		canvas.beginMarkedContentSequence(PdfName.PDF);
		// Writes all rows (end index -1) with the table's top-left corner at x 0 and y 812, 30
		// points below the top edge, so the left page margin does not apply here.
		header.writeSelectedRows(0, -1, 0, PAGE_SIZE.getHeight() - 30, canvas);
		canvas.endMarkedContentSequence();
	}

	@SneakyThrows
	private PdfPCell createEntidadeHeaderBrasao(final FileExportExecutorDTO fileExportExecutorDTO) {
		final Image brasao = Image.getInstance(fileExportExecutorDTO.getEntidade().getBrasao());
		// Fits the image into the middle column: 550 * 33 / 100 - 3 gives 178.5 points of width,
		// which leaves room for the 3-point left padding, with a height of at most 48 points and
		// the aspect ratio kept.
		brasao.scaleToFit(PAGE_EFFECTIVE_WIDTH * 33 / 100 - 3, 48f);
		final PdfPCell logoCell = new PdfPCell(brasao);
		logoCell.setPaddingLeft(3);
		logoCell.setBorder(PdfPCell.NO_BORDER);
		logoCell.setHorizontalAlignment(PdfPCell.ALIGN_LEFT);
		logoCell.setVerticalAlignment(PdfPCell.ALIGN_TOP);
		// The fixed height equals the scaling limit, so the header row is 48 points tall whatever
		// the image's proportions.
		logoCell.setFixedHeight(48f);

		return logoCell;
	}
}
