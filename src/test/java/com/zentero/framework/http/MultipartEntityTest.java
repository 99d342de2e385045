/*
 * Builds a multipart body with a plain text field, a field with its own content type, a file and a
 * stream, writes it to memory and checks the headers of every part and the closing boundary. It
 * also checks that the bytes written match getContentLength. It also checks that the progress
 * listener's calls strictly increase and end at that full size.
 */
package com.zentero.framework.http;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.util.ArrayList;
import java.util.List;

public class MultipartEntityTest {
    @Rule
    public TemporaryFolder tmp = new TemporaryFolder();

    @Test
    public void bodyHoldsEveryPartAndProgressEndsAtContentLength() throws Exception {
        File file = tmp.newFile("shot.png");
        byte[] fileBytes = new byte[10000];
        // The file holds a to z repeated, all ASCII, so its bytes survive the ISO-8859-1 decoding
        // below unchanged.
        for (int i = 0; i < fileBytes.length; i++) fileBytes[i] = (byte) ('a' + i % 26);
        FileOutputStream fos = new FileOutputStream(file);
        fos.write(fileBytes);
        fos.close();

        final List<int[]> progress = new ArrayList<int[]>();
        MultipartEntity entity = new MultipartEntity(new ProgressListener() {
            public void sendRequestProgressMessage(int done, int total) {
                progress.add(new int[] {done, total});
            }
        });
        entity.addParam("name", "sniper");
        entity.addParamWithType("data", "{\"level\":3}", "application/json");
        entity.addFileParam("shot", file, "shot.png", "image/png");
        entity.addStreamParam("log", "log.txt", new ByteArrayInputStream("stream body".getBytes()), MultipartEntity.OCTET_STREAM_TYPE);

        ByteArrayOutputStream out = new ByteArrayOutputStream();
        entity.writeTo(out);
        // ISO-8859-1 maps each byte to one char, so the string matches the written bytes one to
        // one and the file part can be compared exactly.
        String body = out.toString("ISO-8859-1");
        // The boundary is taken from the content type header by removing its fixed prefix.
        String boundary = entity.getContentType().getValue().replace("multipart/form-data; boundary=", "");

        assertEquals(entity.getContentLength(), out.size());
        assertTrue(body.startsWith("--" + boundary + "\r\nContent-Disposition: form-data; name=\"name\"\r\n"
                + "Content-Type: text/plain; charset=UTF-8\r\n\r\nsniper\r\n"));
        // The middle parts are checked with contains, so their order in the body is not tested;
        // only the first part and the closing boundary are tied to a position.
        assertTrue(body.contains("name=\"data\"\r\nContent-Type: application/json\r\n\r\n{\"level\":3}\r\n"));
        assertTrue(body.contains("name=\"log\"; filename=\"log.txt\"\r\nContent-Type: application/octet-stream\r\n"
                + "Content-Transfer-Encoding: 8bit\r\n\r\nstream body\r\n"));
        // The file and stream parts carry a filename and an 8bit transfer encoding; the plain
        // fields have neither.
        assertTrue(body.contains("name=\"shot\"; filename=\"shot.png\"\r\nContent-Type: image/png\r\n"
                + "Content-Transfer-Encoding: 8bit\r\n\r\n" + new String(fileBytes, "ISO-8859-1") + "\r\n"));
        assertTrue(body.endsWith("--" + boundary + "--\r\n"));

        int[] last = progress.get(progress.size() - 1);
        // The last progress call reports both done and total as the full number of bytes written.
        assertEquals(out.size(), last[0]);
        assertEquals(out.size(), last[1]);
        for (int i = 1; i < progress.size(); i++) assertTrue(progress.get(i)[0] > progress.get(i - 1)[0]);
    }
}
