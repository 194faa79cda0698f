/*
 * Builds a multipart/form-data body from parts added in order, each a name paired with either a
 * string or a file, separated by a boundary fixed at construction from the current time.
 */
package com.drarator.net.volley;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.IOException;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.List;

/**
 * multipart/form-data 请求体
 */
public class MultipartEntity {
    private final String mBoundary = "----drarator" + System.currentTimeMillis();
    /**
     * 各部分: {name, String 或 File}
     */
    private final List<Object[]> mParts = new ArrayList<>();

    public void addStringPart(String name, String value) {
        mParts.add(new Object[]{name, value});
    }

    public void addFilePart(String name, File file) {
        mParts.add(new Object[]{name, file});
    }

    public String getContentType() {
        return "multipart/form-data; boundary=" + mBoundary;
    }

    /**
     * 生成请求体, 文件在此时读取
     */
    public byte[] toByteArray() throws IOException {
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        for (Object[] part : mParts) {
            // Each part opens with --boundary and a Content-Disposition line; file parts add a
            // filename and an octet-stream type, while string parts carry only the field name.
            StringBuilder head = new StringBuilder("--").append(mBoundary)
                    .append("\r\nContent-Disposition: form-data; name=\"").append(part[0]).append('"');
            if (part[1] instanceof File) {
                head.append("; filename=\"").append(((File) part[1]).getName())
                        .append("\"\r\nContent-Type: application/octet-stream");
            }
            out.write(head.append("\r\n\r\n").toString().getBytes(StandardCharsets.UTF_8));
            // Files are read whole into memory here, so a missing file throws IOException when the
            // body is built, not when the part is added.
            out.write(part[1] instanceof File ? Files.readAllBytes(((File) part[1]).toPath())
                    : String.valueOf(part[1]).getBytes(StandardCharsets.UTF_8));
            out.write("\r\n".getBytes(StandardCharsets.UTF_8));
        }
        // For one string part a=b with boundary B, the body is --B, the disposition line for name
        // a, a blank line, b, then --B--, each line ending in CRLF.
        out.write(("--" + mBoundary + "--\r\n").getBytes(StandardCharsets.UTF_8));
        return out.toByteArray();
    }
}
