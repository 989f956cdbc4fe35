/*
 * Presents an in-memory or network InputStream as a Spring MultipartFile so it can go where an
 * uploaded file is expected. Both constructors make sure the stream supports mark/reset. isEmpty
 * and getSize look ahead and then rewind, while getBytes and transferTo use up the stream, so call
 * the checks first.
 */
package br.com.ralronex.adm.utils;

import java.io.BufferedInputStream;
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
        // isEmpty and getSize rely on mark/reset, so streams without it get wrapped.
        this.inputStream = inputStream.markSupported() ? inputStream : new BufferedInputStream(inputStream);
    }

    public StreamMultipartFile(String filename, InputStream inputStream, String contentType) {
        this.name = filename;
        this.originalFilename = filename;
        this.contentType = contentType;
        this.inputStream = inputStream.markSupported() ? inputStream : new BufferedInputStream(inputStream);
    }

    public boolean isEmpty() {
        try {
            // A read limit of 1 is enough because exactly one byte is read before reset.
            inputStream.mark(1);
            int first = inputStream.read();
            inputStream.reset();
            return first == -1;
        } catch (IOException ex) {
            // A failed read is reported as empty.
            return true;
        }
    }

    // Size is counted by reading the remaining bytes and resetting the stream to its mark.
    @Override
    public long getSize() {
        try {
            // A limit of Integer.MAX_VALUE lets reset still work after reading everything, which
            // keeps the whole content in memory.
            inputStream.mark(Integer.MAX_VALUE);
            byte[] all = inputStream.readAllBytes();
            inputStream.reset();
            return all.length;
        } catch (IOException ex) {
            return -1;
        }
    }

    public byte[] getBytes() throws IOException {
        // Uses up the stream, so a later call gets an empty array and isEmpty returns true.
        return inputStream.readAllBytes();
    }

    public void transferTo(File dest) throws IOException, IllegalStateException {
        // try-with-resources closes only the file stream; the source stream stays open.
        try (OutputStream out = new FileOutputStream(dest)) {
            inputStream.transferTo(out);
        }
    }
}
