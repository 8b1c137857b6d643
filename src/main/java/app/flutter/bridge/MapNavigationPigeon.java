/*
 * Connects two Dart calls to a MapNavigationApi implementation over a BinaryMessenger. setUp
 * creates one message channel per method. With a non-null api, each channel decodes the arguments,
 * calls the implementation and replies with a map whose "result" or "error" key carries the
 * outcome. Passing null removes both handlers.
 */
package app.flutter.bridge;

import android.util.Log;

import androidx.annotation.NonNull;

import io.flutter.plugin.common.BasicMessageChannel;
import io.flutter.plugin.common.BinaryMessenger;
import io.flutter.plugin.common.MessageCodec;
import io.flutter.plugin.common.StandardMessageCodec;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

public abstract class MapNavigationPigeon {
  /**
   * Converts a caught throwable into the error map Dart receives, with its text, class name, cause
   * and stack trace.
   */
  private static Map<String, Object> wrapError(Throwable exception) {
    Map<String, Object> errorMap = new HashMap<>();
    errorMap.put("message", exception.toString());
    errorMap.put("code", exception.getClass().getSimpleName());
    errorMap.put("details",
            "Cause: " + exception.getCause() + ", Stacktrace: " + Log.getStackTraceString(exception));
    return errorMap;
  }

  /**
   * Generated interface from Pigeon that represents a handler of messages from Flutter.
   */
  public interface MapNavigationApi {

    /** {@link MessageCodec} used in MapNavigationApi communication. */
    static MessageCodec<Object> getCodec() {
      return MapNavigationCodec.INSTANCE;
    }

    /** Sets up an instance of `MapNavigationApi` to handle messages through the `binaryMessenger`. */
    static void setUp(BinaryMessenger binaryMessenger, MapNavigationApi api) {
      {
        // The channel name is the contract with the Dart side; both sides must use the same
        // string.
        BasicMessageChannel<Object> channel =
                new BasicMessageChannel<>(
                        binaryMessenger, "dev.flutter.pigeon.NativeMapNavigationApi.fetchLocation", getCodec());
        if (api != null) {
          channel.setMessageHandler(
                  (message, reply) -> {
                    Map<String, Object> wrapped = new HashMap<>();
                    try {
                      // The reply is asynchronous. Dart receives an answer only when the
                      // implementation calls success, which may happen later. A synchronous throw
                      // from fetchLocation is caught below and sent as an error instead.
                      MapNavigationReply<String> resultReply =
                              new MapNavigationReply<String>() {
                                @Override
                                public void success(String result) {
                                  wrapped.put("result", result);
                                  reply.reply(wrapped);
                                }
                              };
                      api.fetchLocation(resultReply);
                    } catch (Error | RuntimeException exception) {
                      wrapped.put("error", wrapError(exception));
                      reply.reply(wrapped);
                    }
                  });
        } else {
          channel.setMessageHandler(null);
        }
      }
      {
        BasicMessageChannel<Object> channel =
                new BasicMessageChannel<>(
                        binaryMessenger,
                        "dev.flutter.pigeon.NativeMapNavigationApi.callNativeMapNavigation",
                        getCodec());
        if (api != null) {
          channel.setMessageHandler(
                  (message, reply) -> {
                    Map<String, Object> wrapped = new HashMap<>();
                    try {
                      // Arguments arrive as a list in declaration order: latitude first, then
                      // longitude, both as strings.
                      ArrayList<Object> args = (ArrayList<Object>) message;
                      String toLatArg = (String) args.get(0);
                      if (toLatArg == null) {
                        // A null argument is turned into an exception, so the catch below sends it
                        // to Dart as an error reply.
                        throw new NullPointerException("toLatArg unexpectedly null.");
                      }
                      String toLongArg = (String) args.get(1);
                      if (toLongArg == null) {
                        throw new NullPointerException("toLongArg unexpectedly null.");
                      }
                      api.callNativeMapNavigation(toLatArg, toLongArg);
                      // The call has no return value, so a null result signals success.
                      wrapped.put("result", null);
                    } catch (Error | RuntimeException exception) {
                      wrapped.put("error", wrapError(exception));
                    }
                    // Sent once on both paths, after either the call or the error capture.
                    reply.reply(wrapped);
                  });
        } else {
          channel.setMessageHandler(null);
        }
      }
    }

    void fetchLocation(MapNavigationReply<String> callback);

    void callNativeMapNavigation(@NonNull String toLat, @NonNull String toLong);
  }

  /**
   * A single shared codec. It adds no custom types, so values use the standard encoding.
   */
  private static class MapNavigationCodec extends StandardMessageCodec {
    public static final MapNavigationCodec INSTANCE = new MapNavigationCodec();
    private MapNavigationCodec() {}
  }

  /** Asynchronous return type for values sent back to Dart. */
  public interface MapNavigationReply<T> {
    void success(@NonNull T result);
  }
}
