/*
 * Converts between String values and HTTP bodies, but only when the declared type is exactly
 * String; for any other type each factory method returns null so Retrofit asks other factories.
 * Outgoing strings become text/plain bodies. Incoming bodies flow through readBody, readAndClose
 * and readToString, which copies the stream into memory in 4096-byte chunks and decodes the whole
 * result as UTF-8.
 */
package app.converter;

import java.io.ByteArrayOutputStream;
import java.io.Closeable;
import java.io.IOException;
import java.io.InputStream;
import java.lang.annotation.Annotation;
import java.lang.reflect.Type;

import okhttp3.MediaType;
import okhttp3.RequestBody;
import okhttp3.ResponseBody;

import retrofit2.Converter;
import retrofit2.Retrofit;

public class StringConverterFactory extends Converter.Factory {

    private static final MediaType TEXT_MEDIA_TYPE = MediaType.parse("text/plain");

    /**
     * Failures on close are only printed, so they cannot replace the value or exception of the
     * read before them.
     */
    private void closeQuietly(Closeable closeable) {
        if (closeable != null) {
            try {
                closeable.close();
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    private String readAndClose(InputStream inputStream) throws IOException {
        try {
            // A null stream yields a null string rather than an exception, and the stream is
            // closed whether or not reading throws.
            return inputStream != null ? readToString(inputStream) : null;
        } finally {
            closeQuietly(inputStream);
        }
    }

    private String readBody(ResponseBody value) throws IOException {
        return readAndClose(value.byteStream());
    }

    private String copyToString(InputStream input, ByteArrayOutputStream output) throws IOException {
        int length;
        byte[] buffer = new byte[4096];

        while ((length = input.read(buffer)) != -1) {
            output.write(buffer, 0, length);
        }

        // Decoding once, after all bytes are collected, keeps a multibyte UTF-8 character intact
        // even when it is split across two reads.
        return output.toString("UTF-8");
    }

    private String readToString(InputStream in) throws IOException {
        ByteArrayOutputStream out = new ByteArrayOutputStream();

        try {
            return copyToString(in, out);
        } finally {
            closeQuietly(out);
        }
    }

    @Override
    public Converter requestBodyConverter(Type type,
                                          Annotation[] parameterAnnotations,
                                          Annotation[] methodAnnotations,
                                          Retrofit retrofit) {
        if (String.class.equals(type)) {
            return new Converter() {
                @Override
                public Object convert(Object value) {
                    return toRequestBody((String) value);
                }

                public RequestBody toRequestBody(String value) {
                    return RequestBody.create(TEXT_MEDIA_TYPE, value);
                }
            };
        }

        return null;
    }

    @Override
    public Converter responseBodyConverter(Type type,
                       Annotation[] annotations,
                       Retrofit retrofit) {
        if (String.class.equals(type)) {
            return new Converter() {
                @Override
                public Object convert(Object value) throws IOException {
                    return convertBody((ResponseBody) value);
                }

                public String convertBody(ResponseBody value) throws IOException {
                    // The body's stream is closed by readAndClose after reading, and an empty body
                    // gives an empty string.
                    return readBody(value);
                }
            };
        }

        return null;
    }
}
