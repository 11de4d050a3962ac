/*
 * Returns a response body decompressed if its first two bytes carry the gzip magic number, and
 * unchanged otherwise. parse checks the header, wraps the bytes in a GZIPInputStream and drains it
 * into a new byte array. If the stream cannot be opened or read, the result is null rather than
 * the original bytes.
 */
package com.pelvoto.common.http;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.util.zip.GZIPInputStream;

public class GzipParser {
    public static byte[] parse(byte[] responseBody) {
        if (isInputStreamGZIPCompressed(responseBody)) {
            InputStream inputStream = new ByteArrayInputStream(responseBody);
            GZIPInputStream gzin = null;
            try {
                gzin = new GZIPInputStream(inputStream);
            } catch (IOException e) {
                e.printStackTrace();
            }
            responseBody = parseGZIPInputStream(gzin);
        }
        return responseBody;
    }

    private static boolean isInputStreamGZIPCompressed(byte[] data) {
        boolean res = false;
        if (data != null) {
            // Null or one-byte input is treated as not compressed and passed through unchanged.
            if (data.length >= 2) {
                byte[] header = new byte[] {data[0], data[1]};
                // The two bytes are combined little-endian, with the second byte masked to drop
                // sign extension. For example, 0x1f followed by 0x8b gives 0x1f | 0x8b00 = 0x8b1f,
                // which matches GZIPInputStream.GZIP_MAGIC.
                int magic = (header[0] & 0xff) | ((header[1] << 8) & 0xff00);
                res = (GZIPInputStream.GZIP_MAGIC == (magic));
            }
        }
        return res;
    }

    private static byte[] parseGZIPInputStream(GZIPInputStream in_gzip) {
        if (in_gzip == null) {
            return null;
        }
        byte[] buffer = new byte[1024];
        int offset = -1;
        ByteArrayOutputStream baos = new ByteArrayOutputStream();
        try {
            // read returns how many bytes it filled, at most 1024, or -1 at the end of the stream.
            // Only that count is copied on each pass.
            while ((offset = in_gzip.read(buffer, 0, buffer.length)) != -1) {
                baos.write(buffer, 0, offset);
            }
            buffer = baos.toByteArray();
            baos.flush();
            baos.close();
            in_gzip.close();

        } catch (IOException e) {
            // A read failure discards any partial output, so the caller gets null.
            buffer = null;
            e.printStackTrace();
            try {
                baos.close();
                in_gzip.close();
            } catch (IOException e1) {
                e1.printStackTrace();
            }
        }
        return buffer;
    }
}
