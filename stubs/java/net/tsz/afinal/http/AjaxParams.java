/** Stand-in for afinal's AjaxParams: request parameters, sent url-encoded, or as multipart/form-data once a file or stream is added. */
package net.tsz.afinal.http;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.URLEncoder;
import java.nio.charset.StandardCharsets;
import java.util.LinkedHashMap;
import java.util.Map;
import java.util.UUID;

public class AjaxParams {

    private final Map<String, String> urlParams = new LinkedHashMap<String, String>();
    /** Each value is a File (opened at every send) or an InputStream (rewound at every send when it can be). */
    private final Map<String, Object> streamParams = new LinkedHashMap<String, Object>();
    private final String boundary = UUID.randomUUID().toString();

    /** A null key or value is ignored. */
    public void put(String key, String value) {
        if (key != null && value != null) {
            urlParams.put(key, value);
        }
    }

    public void put(String key, InputStream stream) {
        if (key != null && stream != null) {
            if (stream.markSupported()) {
                stream.mark(Integer.MAX_VALUE);
            }
            streamParams.put(key, stream);
        }
    }

    /**
     * afinal opens the file as a stream right here, so a missing file fails through that open.
     * This keeps the File and opens it again at each writeTo, so sending the same params twice
     * still writes the whole file.
     */
    public void put(String key, File file) throws FileNotFoundException {
        if (!file.isFile()) {
            throw new FileNotFoundException(file.getPath());
        }
        if (key != null) {
            streamParams.put(key, file);
        }
    }

    /** The text parameters as a url-encoded query string. */
    public String getParamString() {
        StringBuilder result = new StringBuilder();
        for (Map.Entry<String, String> entry : urlParams.entrySet()) {
            if (result.length() > 0) {
                result.append('&');
            }
            result.append(URLEncoder.encode(entry.getKey(), StandardCharsets.UTF_8)).append('=')
                    .append(URLEncoder.encode(entry.getValue(), StandardCharsets.UTF_8));
        }
        return result.toString();
    }

    public String getContentType() {
        return streamParams.isEmpty() ? "application/x-www-form-urlencoded; charset=UTF-8"
                : "multipart/form-data; boundary=" + boundary;
    }

    /** Writes the request body that matches getContentType(). */
    public void writeTo(OutputStream out) throws IOException {
        if (streamParams.isEmpty()) {
            out.write(getParamString().getBytes(StandardCharsets.UTF_8));
            return;
        }
        for (Map.Entry<String, String> entry : urlParams.entrySet()) {
            write(out, "--" + boundary + "\r\nContent-Disposition: form-data; name=\"" + entry.getKey() + "\"\r\n\r\n"
                    + entry.getValue() + "\r\n");
        }
        for (Map.Entry<String, Object> entry : streamParams.entrySet()) {
            Object value = entry.getValue();
            String fileName = value instanceof File ? ((File) value).getName() : "nofilename";
            write(out, "--" + boundary + "\r\nContent-Disposition: form-data; name=\"" + entry.getKey()
                    + "\"; filename=\"" + fileName + "\"\r\nContent-Type: application/octet-stream\r\n\r\n");
            if (value instanceof File) {
                try (InputStream in = new FileInputStream((File) value)) {
                    in.transferTo(out);
                }
            } else {
                InputStream in = (InputStream) value;
                if (in.markSupported()) {
                    in.reset();
                }
                in.transferTo(out);
            }
            write(out, "\r\n");
        }
        write(out, "--" + boundary + "--\r\n");
    }

    private static void write(OutputStream out, String text) throws IOException {
        out.write(text.getBytes(StandardCharsets.UTF_8));
    }

    @Override
    public String toString() {
        StringBuilder result = new StringBuilder();
        for (Map.Entry<String, String> entry : urlParams.entrySet()) {
            if (result.length() > 0) {
                result.append('&');
            }
            result.append(entry.getKey()).append('=').append(entry.getValue());
        }
        for (String key : streamParams.keySet()) {
            if (result.length() > 0) {
                result.append('&');
            }
            result.append(key).append("=FILE");
        }
        return result.toString();
    }
}
