/*
 * Builds a multipart/form-data request body for Apache HttpClient. Text and stream parts are
 * encoded into an in-memory buffer as soon as they are added, while file parts are kept as
 * FileParam records and read from disk only in writeTo. writeTo emits the buffered parts first,
 * then the file parts in insertion order, then the closing boundary, so buffered parts always
 * precede file parts whatever the call order. getContentLength sums the same pieces, and writeTo
 * reports progress against that total through the optional listener.
 */
package com.zentero.framework.http;

import com.zentero.framework.FrameworkLog;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;
import java.util.UUID;

import org.apache.http.Header;
import org.apache.http.HttpEntity;
import org.apache.http.message.BasicHeader;

class MultipartEntity implements HttpEntity {

    static final String OCTET_STREAM_TYPE = "application/octet-stream";

    private static final String LOG_TAG = "HttpMultipartEntity";

    private static final byte[] CRLF = "\r\n".getBytes();

    private static final byte[] CONTENT_TRANSFER_ENCODING_HEADER = "Content-Transfer-Encoding: 8bit\r\n".getBytes();

    /**
     * Holds the complete encoded text and stream parts, each beginning with boundaryLine.
     */
    private ByteArrayOutputStream paramBuffer = new ByteArrayOutputStream();

    /**
     * FileParam entries, written after the contents of paramBuffer.
     */
    private List fileParams = new ArrayList();

    private String boundary;

    private byte[] boundaryLine;

    private byte[] closingBoundary;

    /**
     * Set from getContentLength at the start of writeTo; progressDone counts the bytes written so
     * far.
     */
    private int progressTotal;

    private int progressDone;

    private ProgressListener progressListener;

    MultipartEntity(ProgressListener progressListener) {
        // A random UUID string is 36 characters, so boundaryLine is 2 + 36 + 2 = 40 bytes and
        // closingBoundary 2 + 36 + 2 + 2 = 42 bytes; each entity gets its own boundary.
        boundary = UUID.randomUUID().toString();
        boundaryLine = ("--" + boundary + "\r\n").getBytes();
        closingBoundary = ("--" + boundary + "--\r\n").getBytes();
        this.progressListener = progressListener;
    }

    void addParam(String name, String value) {
        addParamWithType(name, value, "text/plain; charset=UTF-8");
    }

    /**
     * Part layout: boundary line, Content-Disposition, Content-Type, a blank line, the value
     * bytes, then CRLF.
     */
    void addParamWithType(String name, String value, String type) {
        try {
            paramBuffer.write(boundaryLine);
            paramBuffer.write(contentDispositionHeader(name));
            paramBuffer.write(contentTypeHeader(type));
            paramBuffer.write(CRLF);
            paramBuffer.write(value.getBytes());
            paramBuffer.write(CRLF);
        } catch (IOException e) {
            FrameworkLog.logException(LOG_TAG, "addParam to RequestParamBufferStream exception", e);
        }
    }

    void addFileParam(String name, File value, String filename, String type) {
        fileParams.add(new FileParam(name, value, filename, type));
    }

    /**
     * Reads the stream to its end into memory, so its size counts in getContentLength like a text
     * part; read errors propagate, and the stream is closed only after a full read, with a failed
     * close merely logged.
     */
    void addStreamParam(String name, String filename, InputStream stream, String type) throws IOException {
        paramBuffer.write(boundaryLine);
        paramBuffer.write(contentDispositionFileHeader(name, filename));
        paramBuffer.write(contentTypeHeader(type));
        paramBuffer.write(MultipartEntity.CONTENT_TRANSFER_ENCODING_HEADER);
        paramBuffer.write(MultipartEntity.CRLF);
        int l;
        byte[] tmp = new byte[4096];
        while ((l = stream.read(tmp)) != -1) {
            paramBuffer.write(tmp, 0, l);
        }
        paramBuffer.write(MultipartEntity.CRLF);
        paramBuffer.flush();
        try {
            stream.close();
        } catch (IOException e) {
            FrameworkLog.logException(LOG_TAG, "Cannot close input stream", e);
        }
    }

    private byte[] contentTypeHeader(String type) {
        return ("Content-Type: " + type + "\r\n").getBytes();
    }

    private byte[] contentDispositionHeader(String name) {
        return ("Content-Disposition: form-data; name=\"" + name + "\"\r\n").getBytes();
    }

    private byte[] contentDispositionFileHeader(String name, String filename) {
        return ("Content-Disposition: form-data; name=\"" + name + "\"; filename=\"" + filename + "\"\r\n").getBytes();
    }

    /**
     * Adds increment and passes the running and total byte counts to the listener when one is set.
     */
    private void updateProgress(int increment) {
        progressDone += increment;
        if (progressListener != null) {
            progressListener.sendRequestProgressMessage(progressDone, progressTotal);
        }
    }

    @Override
    public long getContentLength() {
        // Example: one text part of 100 encoded bytes plus one file part with a 60-byte header and
        // a 1,000-byte file gives 100 + (1000 + 2 + 60) + 42 = 1204.
        long entityLength = 0;

        // 获取散装的参数的长度（因为paramBuffer是按项输出的）
        entityLength += paramBuffer.size();

        // 获取上传文件的长度
        for (Iterator iter = fileParams.iterator(); iter.hasNext();) {
            FileParam attachfile = (FileParam)iter.next();
            long fileLength = attachfile.getLength();
            if (fileLength < 0) {
                FrameworkLog.logError(LOG_TAG, "get FileParam length failed.");
                // A negative length is the HttpEntity way of saying the length is unknown.
                return -1;
            }
            entityLength += fileLength;
        }

        // 获取boundary长度
        entityLength += closingBoundary.length;

        return entityLength;
    }

    @Override
    public Header getContentType() {
        return new BasicHeader("Content-Type", "multipart/form-data; boundary=" + boundary);
    }

    @Override
    public void writeTo(OutputStream outstream) throws IOException {
        // Resetting progressDone lets a repeated writeTo report from zero; the total is narrowed
        // to int for the listener.
        progressDone = 0;
        progressTotal = (int)getContentLength();
        // The buffered parts are written in one go and reported as a single progress step.
        paramBuffer.writeTo(outstream);
        updateProgress(paramBuffer.size());
        for (Iterator iter = fileParams.iterator(); iter.hasNext();) {
            FileParam attachfile = (FileParam)iter.next();
            attachfile.writeFileTo(outstream);
        }
        outstream.write(closingBoundary);
        updateProgress(closingBoundary.length);
    }

    @Override
    public boolean isChunked() {
        // Use content length
        return false;
    }

    @Override
    public boolean isRepeatable() {
        // Repeats work because paramBuffer is kept and each file is reopened on every writeTo.
        return true;
    }

    @Override
    public boolean isStreaming() {
        return false;
    }

    @Override
    public Header getContentEncoding() {
        return null;
    }

    @Override
    public void consumeContent() throws IOException, UnsupportedOperationException {


    }

    @Override
    public InputStream getContent() throws IOException, IllegalStateException {
        return new ByteArrayInputStream(this.toString().getBytes());
    }

    /**
     * A file part whose header is built once at construction; getLength and writeFileTo cover the
     * same bytes: header, file contents, CRLF.
     */
    private class FileParam {
        private byte[] header;
        private File file;

        public FileParam(String paramName, File file, String filename,
                         String contentType) {
            header = createHeader(paramName, filename, contentType);
            this.file = file;
        }

        private byte[] createHeader(String paramName, String fileName,
                                    String contentType) {
            // 设置参数项
            ByteArrayOutputStream out = new ByteArrayOutputStream();
            try {
                out.write(boundaryLine);
                out.write(contentDispositionFileHeader(paramName, fileName));
                out.write(contentTypeHeader(contentType));
                out.write(MultipartEntity.CONTENT_TRANSFER_ENCODING_HEADER);
                out.write(MultipartEntity.CRLF);
            } catch (IOException e) {
                FrameworkLog.logException(LOG_TAG, "FileParam createHeader to RequestParamBufferStream exception", e);
            }
            return out.toByteArray();
        }

        public long getLength() {
            // Must match what writeFileTo writes byte for byte, or the declared Content-Length
            // differs from the body sent.
            return (file.length() + MultipartEntity.CRLF.length + header.length);
        }

        public void writeFileTo(OutputStream out) throws IOException {
            out.write(header);
            updateProgress(header.length);
            // The file is opened on each call, so its current contents are what gets sent;
            // progress is reported after each read of up to 4096 bytes.
            FileInputStream fis = new FileInputStream(file);
            int l;
            byte[] tmp = new byte[4096];
            while ((l = fis.read(tmp)) != -1) {
                out.write(tmp, 0, l);
                updateProgress(l);
            }
            out.write(MultipartEntity.CRLF);
            updateProgress(MultipartEntity.CRLF.length);
            out.flush();
            try {
                fis.close();
            } catch (IOException e) {
                FrameworkLog.logException(LOG_TAG, "Cannot close input stream", e);
            }
        }
    }
}
