/*
 * Builds a multipart/form-data body from a string map. Each entry becomes one part named by its
 * key, followed by a closing boundary, and the header value carries the same boundary.
 */
package com.pelvoto.common.http;

import java.io.IOException;
import java.io.OutputStream;
import java.util.Map;
import java.util.UUID;

/**
 * multipart/form-data body made of the string parameters, one part each.
 */
public class SimpleMultipartEntity {

    /**
     * A random boundary per instance, so the Content-Type header and the body agree only when both
     * come from the same object.
     */
    private final String boundary = UUID.randomUUID().toString();
    private final Map<String, String> params;

    public SimpleMultipartEntity(Map<String, String> params) {
        this.params = params;
    }

    public void writeTo(OutputStream out) throws IOException {
        for (Map.Entry<String, String> entry : params.entrySet()) {
            // Each part is the boundary line, a Content-Disposition header, a blank line, then the
            // value, written as UTF-8.
            out.write(("--" + boundary + "\r\n"
                    + "Content-Disposition: form-data; name=\"" + entry.getKey() + "\"\r\n\r\n"
                    + entry.getValue() + "\r\n").getBytes("UTF-8"));
        }
        // The trailing "--" closes the body; with no parameters the body is just this line.
        out.write(("--" + boundary + "--\r\n").getBytes("UTF-8"));
    }

    public String getContentTypeValue() {
        return "multipart/form-data; boundary=" + boundary;
    }
}
