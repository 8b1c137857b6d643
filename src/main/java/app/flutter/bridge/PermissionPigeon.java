/*
 * Connects the Dart permission calls to a PermissionApi implementation. PermissionParams carries
 * the request fields. It is converted to and from a map, and the codec carries it as a tagged
 * value. setUp installs two handlers. fetchPermission replies only when the implementation calls
 * back. checkPermission replies at once with the returned map. Both replies are wrapped as
 * "result" or "error". Passing null unregisters both handlers.
 */
package app.flutter.bridge;

import android.util.Log;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import io.flutter.plugin.common.BasicMessageChannel;
import io.flutter.plugin.common.BinaryMessenger;
import io.flutter.plugin.common.MessageCodec;
import io.flutter.plugin.common.StandardMessageCodec;

import java.io.ByteArrayOutputStream;
import java.nio.ByteBuffer;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

public abstract class PermissionPigeon {
  /**
   * Converts a caught throwable into the error map Dart receives, with its text, class name, cause
   * and stack trace.
   */
  private static Map<String, Object> wrapError(Throwable exception) {
    Map<String, Object> errorMap = new HashMap<>();
    errorMap.put("message", exception.toString());
    errorMap.put("code", exception.getClass().getSimpleName());
    errorMap.put(
            "details",
            "Cause: " + exception.getCause() + ", Stacktrace: " + Log.getStackTraceString(exception));
    return errorMap;
  }

  /**
   * Permission request fields. name and showGuideSheet are required, and both config maps may be
   * null.
   */
  public static class PermissionParams {
    private @NonNull String name;

    public @NonNull String getName() {
      return name;
    }

    public void setName(@NonNull String setterArg) {
      // Rejects null for a required field. This also makes fromMap fail when the incoming map
      // lacks this key.
      if (setterArg == null) {
        throw new IllegalStateException("Nonnull field \"name\" is null.");
      }
      this.name = setterArg;
    }

    private @NonNull Boolean showGuideSheet;

    public @NonNull Boolean getShowGuideSheet() {
      return showGuideSheet;
    }

    public void setShowGuideSheet(@NonNull Boolean setterArg) {
      if (setterArg == null) {
        throw new IllegalStateException("Nonnull field \"showGuideSheet\" is null.");
      }
      this.showGuideSheet = setterArg;
    }

    private @Nullable Map<String, Object> guideConfig;

    public @Nullable Map<String, Object> getGuideConfig() {
      return guideConfig;
    }

    public void setGuideConfig(@Nullable Map<String, Object> setterArg) {
      this.guideConfig = setterArg;
    }

    private @Nullable Map<String, Object> goSettingConfig;

    public @Nullable Map<String, Object> getGoSettingConfig() {
      return goSettingConfig;
    }

    public void setGoSettingConfig(@Nullable Map<String, Object> setterArg) {
      this.goSettingConfig = setterArg;
    }

    /**
     * The private constructor means instances come from fromMap, which the codec uses when
     * decoding.
     */
    private PermissionParams() {}

    @NonNull
    Map<String, Object> toMap() {
      Map<String, Object> toMapResult = new HashMap<>();
      toMapResult.put("name", name);
      toMapResult.put("showGuideSheet", showGuideSheet);
      toMapResult.put("guideConfig", guideConfig);
      toMapResult.put("goSettingConfig", goSettingConfig);
      return toMapResult;
    }

    @NonNull
    static PermissionParams fromMap(@NonNull Map<String, Object> map) {
      // Any value of the wrong type causes a ClassCastException. A missing name or showGuideSheet
      // causes an IllegalStateException from the setters.
      PermissionParams pigeonResult = new PermissionParams();
      Object name = map.get("name");
      pigeonResult.setName((String) name);
      Object showGuideSheet = map.get("showGuideSheet");
      pigeonResult.setShowGuideSheet((Boolean) showGuideSheet);
      Object guideConfig = map.get("guideConfig");
      pigeonResult.setGuideConfig((Map<String, Object>) guideConfig);
      Object goSettingConfig = map.get("goSettingConfig");
      pigeonResult.setGoSettingConfig((Map<String, Object>) goSettingConfig);
      return pigeonResult;
    }
  }

  /**
   * Generated interface from Pigeon that represents a handler of messages from Flutter.
   */
  public interface PermissionApi {

    /** {@link MessageCodec} used in PermissionApi communication. */
    static @NonNull MessageCodec<Object> getCodec() {
      return PermissionCodec.INSTANCE;
    }

    /** Sets up an instance of `PermissionApi` to handle messages through the `binaryMessenger`. */
    static void setUp(@NonNull BinaryMessenger binaryMessenger, @Nullable PermissionApi api) {
      {
        BasicMessageChannel<Object> channel =
                new BasicMessageChannel<>(
                        binaryMessenger, "dev.flutter.pigeon.NativePermissionApi.fetchPermission", getCodec());
        if (api != null) {
          channel.setMessageHandler(
                  (message, reply) -> {
                    Map<String, Object> wrapped = new HashMap<>();
                    try {
                      ArrayList<Object> args = (ArrayList<Object>) message;
                      // The codec has already decoded this argument into PermissionParams through
                      // its tag 128 branch.
                      PermissionParams paramsArg = (PermissionParams) args.get(0);
                      if (paramsArg == null) {
                        throw new NullPointerException("paramsArg unexpectedly null.");
                      }
                      // The reply is asynchronous. Dart receives the string only when the
                      // implementation calls success, and a synchronous throw is sent as an error
                      // instead.
                      PermissionReply<String> resultReply =
                              new PermissionReply<String>() {
                                @Override
                                public void success(String result) {
                                  wrapped.put("result", result);
                                  reply.reply(wrapped);
                                }
                              };
                      api.fetchPermission(paramsArg, resultReply);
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
                        binaryMessenger, "dev.flutter.pigeon.NativePermissionApi.checkPermission", getCodec());
        if (api != null) {
          channel.setMessageHandler(
                  (message, reply) -> {
                    Map<String, Object> wrapped = new HashMap<>();
                    try {
                      ArrayList<Object> args = (ArrayList<Object>) message;
                      String nameArg = (String) args.get(0);
                      if (nameArg == null) {
                        throw new NullPointerException("nameArg unexpectedly null.");
                      }
                      // Synchronous: the returned map becomes the result, and the reply follows
                      // right after.
                      Map<String, Object> output = api.checkPermission(nameArg);
                      wrapped.put("result", output);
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

    void fetchPermission(
            @NonNull PermissionParams params, @NonNull PermissionReply<String> callback);

    @NonNull
    Map<String, Object> checkPermission(@NonNull String name);
  }

  private static class PermissionCodec extends StandardMessageCodec {
    public static final PermissionCodec INSTANCE = new PermissionCodec();

    private PermissionCodec() {}

    @Override
    protected Object readValueOfType(byte type, @NonNull ByteBuffer buffer) {
      switch (type) {
        // Tag 128 sits above the tags the standard codec uses for its own types. Bytes for a
        // PermissionParams are read back as its map, then rebuilt with fromMap.
        case (byte) 128:
          return PermissionParams.fromMap((Map<String, Object>) readValue(buffer));

        default:
          return super.readValueOfType(type, buffer);
      }
    }

    @Override
    protected void writeValue(@NonNull ByteArrayOutputStream stream, Object value) {
      if (value instanceof PermissionParams) {
        // Writes the tag byte and then the field map. For example, params named "camera" with
        // showGuideSheet true become tag 128 followed by a four-entry map whose two config entries
        // are null.
        stream.write(128);
        writeValue(stream, ((PermissionParams) value).toMap());
      } else {
        // All other values keep the standard encoding.
        super.writeValue(stream, value);
      }
    }
  }

  /** Asynchronous return type for values sent back to Dart. */
  public interface PermissionReply<T> {
    /**
     * Called by the implementation to send a result back to Dart.
     */
    void success(@NonNull T result);
  }
}
