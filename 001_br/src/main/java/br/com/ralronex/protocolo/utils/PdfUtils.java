/*
 * Loads PDFs with PDFBox to prepare them for signing, inspect them or extract their text. The main
 * path is addBlankPageAndPrepareToPdf. It rejects documents that already hold signature
 * dictionaries and appends a blank page. When a URL is given, it draws a QR code and that link on
 * the new page. It then stamps a numbered footer on every page and saves to a fresh byte array. QR
 * images come from ZXing through generateQRCodeImage, and extraction joins page text with
 * annotation contents and appearance-stream text.
 */
package br.com.ralronex.protocolo.utils;

import br.com.ralronex.domain.PDFonts;
import br.com.ralronex.protocolo.exception.AssinadorDigitalException;
import br.com.ralronex.protocolo.exception.PDFPrecisaPosicionar;
import br.com.ralronex.utils.pdf.sign.PdfSignerUtil;

import com.google.zxing.BarcodeFormat;
import com.google.zxing.EncodeHintType;
import com.google.zxing.MultiFormatWriter;
import com.google.zxing.WriterException;
import com.google.zxing.client.j2se.MatrixToImageWriter;
import com.google.zxing.common.BitMatrix;

import java.awt.Color;
import java.awt.geom.AffineTransform;
import java.awt.image.BufferedImage;
import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.nio.charset.StandardCharsets;
import java.util.Arrays;
import java.util.HashMap;
import java.util.Map;
import java.util.Objects;
import java.util.Optional;

import lombok.experimental.UtilityClass;
import lombok.extern.slf4j.Slf4j;

import org.apache.commons.lang3.StringUtils;
import org.apache.pdfbox.Loader;
import org.apache.pdfbox.pdmodel.PDDocument;
import org.apache.pdfbox.pdmodel.PDPage;
import org.apache.pdfbox.pdmodel.PDPageContentStream;
import org.apache.pdfbox.pdmodel.common.PDRectangle;
import org.apache.pdfbox.pdmodel.font.PDFont;
import org.apache.pdfbox.pdmodel.graphics.image.LosslessFactory;
import org.apache.pdfbox.pdmodel.graphics.image.PDImageXObject;
import org.apache.pdfbox.pdmodel.interactive.annotation.PDAnnotation;
import org.apache.pdfbox.pdmodel.interactive.annotation.PDAppearanceDictionary;
import org.apache.pdfbox.pdmodel.interactive.annotation.PDAppearanceEntry;
import org.apache.pdfbox.pdmodel.interactive.annotation.PDAppearanceStream;
import org.apache.pdfbox.text.PDFTextStripper;
import org.apache.pdfbox.util.Matrix;

@Slf4j
@UtilityClass
public class PdfUtils {

	public static byte[] addBlankPageAndPrepareToPdf(byte[] pdf, String urlQrcode, String identificador) throws IOException, PDFPrecisaPosicionar {
		ByteArrayOutputStream output = new ByteArrayOutputStream();

		try (PDDocument document = Loader.loadPDF(pdf)) {
			// Não permitimos adicionar a página de assinaturas em um PDF que já possui assinaturas.
			if (pdfHasSignatures(document)) {
				throw new PDFPrecisaPosicionar("O arquivo PDF já possui assinaturas. Não é possível adicionar a nova página para assinaturas. Assine o arquivo manualmente ou tente novamente.");
			}

			// The added page copies only the first page's media box, so it matches that size but
			// carries no rotation.
			PDPage newPage = new PDPage(document.getPage(0).getMediaBox());
			document.addPage(newPage);

			// Counted after addPage, so lastPageNumber - 1 is the zero-based index of the new
			// page: a 3-page input gives 4 and index 3.
			int lastPageNumber = document.getNumberOfPages();
			if (StringUtils.isNotBlank(urlQrcode)) {
				addQRCode(document, urlQrcode, lastPageNumber - 1);
			}
			// Runs after the QR step and over all pages, so the new page gets a footer and is
			// included in the total.
			addFooter(document, identificador);

			document.save(output);
		}

		return output.toByteArray();
	}

	/**
	 * Retorna o número de páginas de um PDF anexado, considerando a primeira página como 1.
	 * @param pdf - O PDF que possui um prévio número de páginas
	 * @return o número de páginas contando-se a primeira página como 1
	 */
	public static Integer getNumberOfPages(byte[] pdf) {
		try (PDDocument document = Loader.loadPDF(pdf)) {
			return document.getNumberOfPages();
		} catch (Exception e) {
			log.warn("Falha ao carregar PDF", e);
			throw new AssinadorDigitalException("PDF Inválido", e);
		}
	}

	public static boolean pdfHasSignatures(byte[] pdf) {
		try (PDDocument document = Loader.loadPDF(pdf)) {
			return pdfHasSignatures(document);
		} catch (Exception e) {
			log.warn("Falha ao carregar PDF", e);
			throw new AssinadorDigitalException("PDF Inválido", e);
		}
	}

	private static boolean pdfHasSignatures(PDDocument document) {
		try {
			// A null or empty list means unsigned; if reading the dictionaries throws, the failure
			// is logged and the document is also treated as unsigned.
			return Objects.nonNull(document.getSignatureDictionaries()) && !document.getSignatureDictionaries().isEmpty();
		} catch (Exception e) {
			log.warn("Falha ao verificar se o PDF possui assinaturas: {}", e.getMessage());
			return false;
		}
	}

	private static void addFooter(PDDocument document, String identificador) throws IOException {
		int totalPages = document.getNumberOfPages();

		for (int i = 0; i < totalPages; i++) {
			PDPage page = document.getPage(i);
			int rotation = page.getRotation();
			PDRectangle mediaBox = page.getMediaBox();
			// Offsets in points from the page edge: unrotated, the text starts 24 from the left
			// and 14 above the bottom.
			float x = 24f;
			float y = 14f;
			String footerText = String.format(
					"Assinatura eletrônica - Identificador: %s - Página %d / %d",
					identificador, i + 1, totalPages
			);

			// Append mode keeps the existing content, and the last true resets the graphics state
			// so transforms left by that content do not move the footer.
			try (PDPageContentStream contentStream = new PDPageContentStream(document, page, PDPageContentStream.AppendMode.APPEND, true, true)) {
				contentStream.beginText();
				contentStream.setFont(PDFonts.HELVETICA.getFont(), 8);

				// Only exactly 90, 180 and 270 rotate the text with the page so it reads along the
				// viewer's bottom edge. For 90 on a 612x792 page the origin is (612 - 14, 24) =
				// (598, 24); any other value uses the plain offset.
				switch (rotation) {
					case 90:
						contentStream.setTextMatrix(Matrix.getRotateInstance(Math.toRadians(90), mediaBox.getWidth() - y, x));
						break;
					case 180:
						contentStream.setTextMatrix(Matrix.getRotateInstance(Math.toRadians(180), mediaBox.getWidth() - x, mediaBox.getHeight() - y));
						break;
					case 270:
						contentStream.setTextMatrix(Matrix.getRotateInstance(Math.toRadians(270), y, mediaBox.getHeight() - x));
						break;
					default:
						contentStream.newLineAtOffset(x, y);
						break;
				}

				contentStream.showText(footerText);
				contentStream.endText();
			}
		}
	}

	private static void addQRCode(PDDocument document, String text, int pageIndex) throws IOException {
		PDPage page = document.getPage(pageIndex);
		PDRectangle mediaBox = page.getMediaBox();

		float pageWidth = mediaBox.getWidth();
		float pageHeight = mediaBox.getHeight();

		// A 90-point square centred horizontally whose top sits 30 points below the top edge; on a
		// 612-wide page x = (612 - 90) / 2 = 261.
		int qrCodeSize = 90;
		float x = (pageWidth - qrCodeSize) / 2f;
		float y = pageHeight - 120;

		BufferedImage qrImage = generateQRCodeImage(text, qrCodeSize);
		PDImageXObject pdImage = LosslessFactory.createFromImage(document, qrImage);

		// No context reset is requested here; it is used on the freshly added page, which has no
		// earlier content.
		try (PDPageContentStream contentStream = new PDPageContentStream(document, page, PDPageContentStream.AppendMode.APPEND, true)) {
			contentStream.drawImage(pdImage, x, y, qrCodeSize, qrCodeSize);

			// Texto informativo
			contentStream.beginText();
			// The caption sits 20 points below the top, the link 8 points under it, and the
			// underline 2 points under the link.
			showCenteredText(contentStream, pageWidth, pageHeight - 20, "Consulte autenticidade do arquivo através do QR Code, ou copie e cole o link no navegador:");
			contentStream.endText();

			// Texto do link
			contentStream.beginText();
			contentStream.setNonStrokingColor(Color.BLUE);
			float linkWidth = showCenteredText(contentStream, pageWidth, pageHeight - 28, text);
			contentStream.endText();

			// Linha azul sob o texto
			contentStream.setStrokingColor(Color.BLUE);
			// The underline spans the measured link width, centred the same way the text is.
			contentStream.moveTo((pageWidth - linkWidth) / 2f, pageHeight - 30);
			contentStream.lineTo((pageWidth + linkWidth) / 2f, pageHeight - 30);
			contentStream.stroke();
		}
	}

	/**
	 * Must run inside beginText/endText. newLineAtOffset moves relative to the start of the
	 * current text object, so each call needs its own block to land at absolute coordinates.
	 */
	private static float showCenteredText(PDPageContentStream contentStream, float pageWidth, float y, String text) throws IOException {
		PDFont font = PDFonts.HELVETICA.getFont();
		float fontSize = 8;
		// Glyph widths are in thousandths of a unit, so a 500-unit string at size 8 is 500 / 1000
		// * 8 = 4 points wide.
		float textWidth = font.getStringWidth(text) / 1000 * fontSize;
		float x = (pageWidth - textWidth) / 2f;

		contentStream.setFont(font, fontSize);
		contentStream.newLineAtOffset(x, y);
		contentStream.showText(text);

		return textWidth;
	}

	public static PDImageXObject generateQRCodePdImage(PDDocument doc, String text, int length) throws IOException {
		BufferedImage qrImage = generateQRCodeImage(text, length);
		return LosslessFactory.createFromImage(doc, qrImage);
	}

	public static BufferedImage generateQRCodeImage(String text, int length) {
		try {
			Map<EncodeHintType, Object> hintMap = new HashMap<>();
			// Zero margin drops the quiet zone, so the code fills the whole length x length
			// square.
			hintMap.put(EncodeHintType.MARGIN, 0); // QRCode sem margem

			BitMatrix matrix = new MultiFormatWriter().encode(new String(text.getBytes(StandardCharsets.UTF_8), StandardCharsets.UTF_8),
					BarcodeFormat.QR_CODE, length, length, hintMap);
			return MatrixToImageWriter.toBufferedImage(matrix);
		} catch (WriterException e) {
			throw new AssinadorDigitalException("Falha ao gerar QRCode: " + e.getLocalizedMessage(), e);
		}
	}

	public static String extractPdfText(PDDocument doc) {
		try {
			PDFTextStripper stripper = new PDFTextStripper();
			// Page text comes first, then annotation text is appended to the same buffer.
			StringBuilder sb = new StringBuilder(stripper.getText(doc));
			appendAnnotationText(doc, sb);
			return sb.toString();
		} catch (IOException e) {
			// An IOException yields an empty string, the same result as a PDF with no text.
			log.warn("Falha ao extrair texto do PDF: " + e.getLocalizedMessage(), e);
			return "";
		}
	}

	private static void appendAnnotationText(PDDocument doc, StringBuilder sb) throws IOException {
		// Extrai texto de annotations
		for (PDPage page : doc.getPages()) {

			for (PDAnnotation annotation : page.getAnnotations()) {

				// Non-blank annotation contents are appended with no separator between them.
				Optional.ofNullable(annotation.getContents()).filter(StringUtils::isNotBlank).ifPresent(sb::append);

				Optional<PDAppearanceStream> appearanceStream = Optional.ofNullable(annotation.getAppearance())
						.map(PDAppearanceDictionary::getNormalAppearance)
						.filter(PDAppearanceEntry::isStream)
						.map(PDAppearanceEntry::getAppearanceStream);

				if (appearanceStream.isPresent()) {
					sb.append(extrairTextoDeAppearanceStream(appearanceStream.get()));
				}
			}

			// One line separator per page, even for pages without annotations.
			sb.append(System.lineSeparator());
		}
	}

	/**
	 * Renders the appearance stream as the only page of a throwaway document so the stripper can
	 * read it.
	 */
	private static String extrairTextoDeAppearanceStream(PDAppearanceStream apStream) throws IOException {
		try (PDDocument fakeDoc = new PDDocument()) {

			// setMatrix writes to the annotation's own stream, so the source document is changed
			// too; the identity matrix maps BBox coordinates directly onto the page.
			apStream.setMatrix(new AffineTransform());
			PDPage dummyPage = new PDPage(apStream.getBBox());
			dummyPage.setResources(apStream.getResources());
			dummyPage.setContents(apStream.getContentStream());

			fakeDoc.addPage(dummyPage);

			PDFTextStripper stripper = new PDFTextStripper();

			return stripper.getText(fakeDoc);
		}
	}

	/**
	 * Drops carriage returns and tabs, splits on line feeds, measures each line with PdfSignerUtil
	 * and keeps the widest. For "A\nBB" this is max(width("A"), width("BB")), and 0 is the
	 * starting value.
	 */
	public static float getTextAsImageWidth(String text, Optional<Integer> fontSize) {
		return Arrays.stream(text.replace("\r", "").replace("\t", "").split("\n"))
				.map(line -> PdfSignerUtil.getTextAsImageWidth(line, fontSize, Optional.empty()))
				.reduce(0f, Float::max);
	}
}
