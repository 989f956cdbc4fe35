package br.com.ralronex.adm.exporter.view;

import java.io.ByteArrayOutputStream;
import java.util.Map;

import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;

import lombok.SneakyThrows;

import org.springframework.web.servlet.view.AbstractView;

/**
 * Abstract superclass for PDF views.
 * Application-specific view classes will extend this class.
 *
 * <p>
 * Application view classes can implement {@link #buildByteArrayOutputStreamPdfDocument}
 * </p>
 */
public abstract class AbstractPdfView extends AbstractView {

    /**
     * Init the content type field with the PDF mime type.
     */
    protected AbstractPdfView() {
        setContentType("application/pdf");
    }

    /**
     * The default value is true.
     */
    protected boolean generatesDownloadContent() {
        // Spring's AbstractView reads this when preparing the response for download content.
        return true;
    }

    @Override
    @SneakyThrows
    protected void renderMergedOutputModel(
            Map<String, Object> model, HttpServletRequest request, HttpServletResponse response) {
        // The model and request are not passed on, so the subclass must build the whole PDF by
        // itself, once per render.
        ByteArrayOutputStream byteArrayOutputStream = buildByteArrayOutputStreamPdfDocument();
        writeToResponse(response, byteArrayOutputStream);
    }

    /**
     * Must return a stream that already holds the complete PDF bytes, because they are written to
     * the response as given.
     */
    public abstract ByteArrayOutputStream buildByteArrayOutputStreamPdfDocument();

}
