/*
 * Runs the permission channel's generated handlers against an in-memory messenger that plays
 * Dart's side. Each call is encoded with the API's codec, delivered to the handler registered
 * under that channel name, and its reply map is decoded. Three cases are checked: a plain call, a
 * call whose argument is a custom-encoded params object, and a null argument that comes back as an
 * error entry instead of a result.
 */
package app.flutter.bridge;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;

import io.flutter.plugin.common.BinaryMessenger;
import io.flutter.plugin.common.MessageCodec;

import java.io.ByteArrayOutputStream;
import java.nio.ByteBuffer;
import java.util.Arrays;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class PermissionPigeonTest {

    /** The engine's side: the handlers set per channel, and a message sent to one as Dart sends it. */
    private static final class Engine implements BinaryMessenger {
        /**
         * One handler per channel name; setting a handler again replaces the earlier one.
         */
        final Map<String, BinaryMessageHandler> handlers = new HashMap<>();

        @Override
        public void send(String channel, ByteBuffer message, BinaryReply callback) {
            // Delivers synchronously to the registered handler; for a channel with no handler, get
            // returns null and the call throws NullPointerException.
            handlers.get(channel).onMessage(message, callback);
        }

        @Override
        public void setMessageHandler(String channel, BinaryMessageHandler handler) {
            handlers.put(channel, handler);
        }

        /**
         * Works only when the handler replies before send returns; a later reply would leave
         * answer[0] null.
         */
        Map<?, ?> call(String channel, ByteBuffer message, MessageCodec<Object> codec) {
            Object[] answer = new Object[1];
            // Each reply is an envelope map: a "result" entry on success or an "error" entry on
            // failure, which is why the asserts read those keys.
            send(channel, message, reply -> answer[0] = codec.decodeMessage(reply));
            return (Map<?, ?>) answer[0];
        }
    }

    @Test
    public void messagesFromDartReachTheApiAndItsAnswerGoesBack() {
        String[] fetched = new String[2];
        PermissionPigeon.PermissionApi api = new PermissionPigeon.PermissionApi() {
            @Override
            public void fetchPermission(PermissionPigeon.PermissionParams params,
                    PermissionPigeon.PermissionReply<String> callback) {
                // Records what the decoded params held, so the test can check that the custom
                // value came through the codec intact.
                fetched[0] = params.getName();
                fetched[1] = String.valueOf(params.getShowGuideSheet());
                callback.success("granted");
            }

            @Override
            public Map<String, Object> checkPermission(String name) {
                return Collections.singletonMap(name, (Object) "denied");
            }
        };
        Engine engine = new Engine();
        PermissionPigeon.PermissionApi.setUp(engine, api);
        MessageCodec<Object> codec = PermissionPigeon.PermissionApi.getCodec();
        String prefix = "dev.flutter.pigeon.NativePermissionApi.";

        // Arguments travel as a list with one element per parameter.
        Map<?, ?> check = engine.call(prefix + "checkPermission",
                codec.encodeMessage(Arrays.asList("camera")), codec);
        assertEquals(Collections.singletonMap("camera", "denied"), check.get("result"));

        // [PermissionParams] as Dart writes it: a list of one value under the codec's tag 128.
        Map<String, Object> params = new HashMap<>();
        params.put("name", "location");
        params.put("showGuideSheet", true);
        ByteArrayOutputStream bytes = new ByteArrayOutputStream();
        // In the standard codec, 12 is the list type and 1 its length; the bytes of the encoded
        // map follow the 128 tag.
        bytes.write(12);
        bytes.write(1);
        bytes.write(128);
        ByteBuffer map = codec.encodeMessage(params);
        // rewind moves the position back to 0 after encoding, so remaining() counts the whole
        // encoded map.
        byte[] mapBytes = new byte[map.rewind().remaining()];
        map.get(mapBytes);
        bytes.write(mapBytes, 0, mapBytes.length);
        ByteBuffer message = ByteBuffer.allocateDirect(bytes.size()).put(bytes.toByteArray());
        Map<?, ?> fetch = engine.call(prefix + "fetchPermission", message, codec);
        assertEquals("granted", fetch.get("result"));
        assertEquals(Arrays.asList("location", "true"), Arrays.asList(fetched));

        Map<?, ?> bad = engine.call(prefix + "checkPermission",
                codec.encodeMessage(Arrays.asList((Object) null)), codec);
        // A null argument fails inside the handler. The error map's code is the exception's simple
        // class name, and no result is set.
        assertEquals("NullPointerException", ((Map<?, ?>) bad.get("error")).get("code"));
        assertNull(bad.get("result"));
    }
}
