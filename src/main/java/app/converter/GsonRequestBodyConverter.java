/*
 * Turns a value into a JSON request body: the type adapter writes it through a JsonWriter built by
 * the Gson instance, so that instance's writer settings apply, into an in-memory okio Buffer as
 * UTF-8, and the bytes become an application/json body.
 */
package app.converter;

import com.blankj.utilcode.util.CloseUtils;
import com.google.gson.Gson;
import com.google.gson.TypeAdapter;
import com.google.gson.stream.JsonWriter;

import java.io.IOException;
import java.io.OutputStreamWriter;
import java.io.Writer;
import java.nio.charset.Charset;

import okhttp3.MediaType;
import okhttp3.RequestBody;

import okio.Buffer;

import retrofit2.Converter;

/**
 * Serializes a value to a UTF-8 JSON request body with the configured type adapter.
 */
public class GsonRequestBodyConverter implements Converter {
    private static final MediaType JSON_MEDIA_TYPE =
            MediaType.parse("application/json; charset=UTF-8");
    private static final Charset UTF_8 = Charset.forName("UTF-8");

    private final Gson gson;
    private final TypeAdapter adapter;

    public GsonRequestBodyConverter(Gson gson, TypeAdapter adapter) {
        this.gson = gson;
        this.adapter = adapter;
    }

    @Override public RequestBody convert(Object value) throws IOException {
        Buffer buffer = new Buffer();
        JsonWriter jsonWriter = null;
        try {
            Writer writer = new OutputStreamWriter(buffer.outputStream(), UTF_8);
            jsonWriter = gson.newJsonWriter(writer);
            adapter.write(jsonWriter, value);
        } finally {
            // Closing the JsonWriter also closes the OutputStreamWriter beneath it, which flushes
            // characters it still holds into the buffer, so this must happen before the bytes are
            // read below.
            CloseUtils.closeIO(jsonWriter, buffer);
        }
        return RequestBody.create(JSON_MEDIA_TYPE, buffer.readByteString());
    }
}
