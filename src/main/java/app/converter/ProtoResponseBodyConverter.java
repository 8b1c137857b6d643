package app.converter;

import com.google.protobuf.InvalidProtocolBufferException;
import com.google.protobuf.N_2;
import com.google.protobuf.W_2;
import com.google.protobuf.o_2;

import okhttp3.ResponseBody;

import retrofit2.Converter;

final class ProtoResponseBodyConverter implements Converter {
    private final W_2 parser;
    private final o_2 extensionRegistry;

    ProtoResponseBodyConverter(W_2 parser, o_2 extensionRegistry) {
        this.parser = parser;
        // extensionRegistry may be null.
        this.extensionRegistry = extensionRegistry;
    }

    @Override public Object convert(Object value) {
        return parseBody((ResponseBody) value);
    }

    /**
     * The body is closed whether parsing succeeds or throws. Malformed data surfaces as an
     * unchecked exception, not an IOException.
     */
    public N_2 parseBody(ResponseBody value) {
        try {
            return (N_2) parser.a(value.byteStream(), extensionRegistry);
        } catch (InvalidProtocolBufferException e) {
            throw new RuntimeException(e); // Despite extending IOException, this is a data mismatch.
        } finally {
            value.close();
        }
    }
}
