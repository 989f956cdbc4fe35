/*
 * Wraps an in-memory byte array as a Spring MultipartFile, so generated content can be passed
 * where an uploaded file is expected. The name and original filename hold the same value.
 */
package br.com.ralronex.adm.utils;

import java.io.ByteArrayInputStream;
import java.io.File;
import java.io.IOException;
import java.io.InputStream;

import org.springframework.lang.Nullable;
import org.springframework.util.FileCopyUtils;
import org.springframework.web.multipart.MultipartFile;

public class ByteMultipartFile implements MultipartFile {

    private final String name;

    private final String originalFilename;

    @Nullable
    private final String contentType;

    private final byte[] content;

    public ByteMultipartFile(@Nullable byte[] content, @Nullable String contentType) {
        // Uses "file" as both the name and the original filename when none is given.
        this(content, contentType, "file");
    }

    public ByteMultipartFile(@Nullable byte[] content, @Nullable String contentType, String filename) {
        this.name = filename;
        this.originalFilename = filename;
        // A null content becomes an empty array, so isEmpty, getSize and the streams work on zero
        // bytes instead of failing.
        this.content = content != null ? content : new byte[0];
        this.contentType = contentType;
    }

    public String getName() {
        return this.name;
    }

    public String getOriginalFilename() {
        return this.originalFilename;
    }


    @Nullable
    public String getContentType() {
        return this.contentType;
    }

    public boolean isEmpty() {
        return this.content.length == 0;
    }

    public long getSize() {
        return this.content.length;
    }

    public byte[] getBytes() throws IOException {
        // Returns the internal array itself, so changes made by the caller alter this file's
        // content.
        return this.content;
    }

    public InputStream getInputStream() throws IOException {
        // Each call gives a new stream starting at byte 0, so the content can be read more than
        // once.
        return new ByteArrayInputStream(this.content);
    }

    public void transferTo(File dest) throws IOException {
        // Writes the whole array into dest, replacing whatever the file held.
        FileCopyUtils.copy(this.content, dest);
    }
}
