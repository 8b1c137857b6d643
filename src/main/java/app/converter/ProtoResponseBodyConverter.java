/*
 * Parses an HTTP response body into a protobuf message with the parser and extension registry
 * fixed at construction, streaming the body's bytes straight into the parser and closing the body
 * on success and failure alike.
 */
package app.converter;

import com.google.protobuf.InvalidProtocolBufferException;
import com.google.protobuf.MessageLite;
import com.google.protobuf.Parser;
import com.google.protobuf.ExtensionRegistryLite;

import okhttp3.ResponseBody;

import retrofit2.Converter;

final class ProtoResponseBodyConverter implements Converter {
    private final Parser parser;
    private final ExtensionRegistryLite extensionRegistry;

    ProtoResponseBodyConverter(Parser parser, ExtensionRegistryLite extensionRegistry) {
        this.parser = parser;
        this.extensionRegistry = extensionRegistry;
    }

    @Override public Object convert(Object value) {
        return parseBody((ResponseBody) value);
    }

    public MessageLite parseBody(ResponseBody value) {
        try {
            // The registry is null for converters made by ProtoConverterFactory.create().
            return (MessageLite) parser.parseFrom(value.byteStream(), extensionRegistry);
        } catch (InvalidProtocolBufferException e) {
            throw new RuntimeException(e); // Despite extending IOException, this is a data mismatch.
        } finally {
            value.close();
        }
    }
}
