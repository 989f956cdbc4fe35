package br.com.ralronex.adm.utils;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;

import lombok.Getter;

import org.springframework.web.multipart.MultipartFile;

public class StreamMultipartFile implements MultipartFile {

    @Getter private final String name;
    @Getter private final String originalFilename;
    @Getter private final String contentType;
    @Getter private final InputStream inputStream;

    public StreamMultipartFile(InputStream inputStream, String contentType) {
        this.name = "file";
        this.originalFilename = "file";
        this.contentType = contentType;
        this.inputStream = inputStream;
    }

    public StreamMultipartFile(String filename, InputStream inputStream, String contentType) {
        this.name = filename;
        this.originalFilename = filename;
        this.contentType = contentType;
        this.inputStream = inputStream;
    }

    public boolean isEmpty() {
        try {
            // An IOException counts as empty.
            return inputStream.available() == 0;
        } catch (IOException ex) {
            return true;
        }
    }

    // Size is estimated from the bytes the stream reports as available.
    @Override
    public long getSize() {
        try {
            return inputStream.available();
        } catch (IOException ex) {
            // -1 marks a size the stream could not report.
            return -1;
        }
    }

    public byte[] getBytes() throws IOException {
        // Reads the shared stream to its end, so a later getBytes or transferTo gets only the
        // bytes still left.
        return inputStream.readAllBytes();
    }

    public void transferTo(File dest) throws IOException, IllegalStateException {
        // Copies from the stream's current position and closes only the output file; the input
        // stream stays open.
        try (OutputStream out = new FileOutputStream(dest)) {
            inputStream.transferTo(out);
        }
    }
}
