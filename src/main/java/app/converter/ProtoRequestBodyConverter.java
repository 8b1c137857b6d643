package app.converter;

import android.util.Base64;

import com.google.protobuf.MessageLite;

import java.io.IOException;

import okhttp3.MediaType;
import okhttp3.RequestBody;

import okio.Buffer;
import okio.BufferedSink;

import retrofit2.Converter;

/** Encodes protocol buffers as Base64 text of the binary wire format. */
final class ProtoRequestBodyConverter implements Converter {
    /**
     * The wrapper reports the inner body's type, so the Base64 text goes out as text/plain.
     */
    private static final MediaType TEXT_MEDIA_TYPE = MediaType.get("text/plain");

    /**
     * Decorates {@link RequestBody} with Base64 encoding
     *
     * @param delegate {@link RequestBody} to decorate
     * @return decorated {@link RequestBody}
     */
    private RequestBody encodeBase64Body(RequestBody delegate) {
        // contentLength keeps OkHttp's default of -1 (unknown), because Base64 changes the length:
        // a 3-byte message becomes 4 characters.
        return new RequestBody() {

            @Override
            public MediaType contentType() {
                return delegate.contentType();
            }

            @Override
            public void writeTo(BufferedSink sink) throws IOException {
                // Write delegate request body to pending sink
                Buffer pendingSink = new Buffer();
                // The full message is buffered in memory before encoding. NO_WRAP below gives a
                // single line with no line breaks.
                delegate.writeTo(pendingSink);

                // Acquire from pending sink directly
                byte[] rawBytes = pendingSink.readByteArray();

                // Encode with Base64 to the sink
                byte[] encoded = Base64.encode(rawBytes, Base64.NO_WRAP);
                sink.write(encoded);

                pendingSink.close();
                sink.close();
            }
        };
    }

    @Override public Object convert(Object value) {
        // The value must be an MessageLite; any other type fails the cast.
        return toRequestBody((MessageLite) value);
    }

    public RequestBody toRequestBody(MessageLite value) {
        // Serialize proto message
        byte[] rawBytes = value.toByteArray();

        // Create request body w/ media type
        RequestBody requestBody = RequestBody.create(TEXT_MEDIA_TYPE, rawBytes);

        requestBody = encodeBase64Body(requestBody);

        return requestBody;
    }
}
