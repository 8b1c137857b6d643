/*
 * Provides echo calls that send a fixed set of arguments over the bridge: one async, one blocking,
 * plus a single-string ping. Each call writes a field count, then each argument as a keyed byte
 * field, and sends the request to a named target via InfraBridge.executeBytes. Replies start with
 * a status byte: zero means success, anything else yields a failure from two strings. The async
 * call decodes inside a listener registered on the request's target before sending; the blocking
 * calls decode what executeBytes returns. echoAsync and echoSync write the same field order and
 * count.
 */
package com.rentavio.bridge.gen;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

public final class EchoService {
  public EchoService() {}

  /**
   * Sends all eleven arguments to echo.echoAsync and returns nothing; the decoded list of EchoObj,
   * or a failure, is delivered only through callback.
   */
  public void echoAsync(String prefix, int a_i32, long a_i64, float a_f32, double a_f64, boolean a_bool, byte[] data, Map<String, String> attrs, Map<String, com.rentavio.bridge.BridgeCodec.TypedValue2> vmap, com.rentavio.bridge.gen.models.EchoObj obj, List<com.rentavio.bridge.gen.models.InnerModel> obj_list, result.ResponseListener<result.ApiResponse2<List<com.rentavio.bridge.gen.models.EchoObj>>> callback) {
    com.rentavio.bridge.BridgeCodec.BridgeWriter __call_w = new com.rentavio.bridge.BridgeCodec.BridgeWriter();
    // Eleven matches the keyed fields written below, so this count has to change together with any
    // added or removed parameter, here and in echoSync.
    __call_w.writeRawInt(11);
    {
      // Each argument gets a fresh writer, so its encoding is complete before it is stored as one
      // keyed byte field under its name.
      com.rentavio.bridge.BridgeCodec.BridgeWriter __field_w_prefix = new com.rentavio.bridge.BridgeCodec.BridgeWriter();
      __field_w_prefix.writeString(prefix);
      __call_w.writeKeyedBytes("prefix", __field_w_prefix.toByteArray());
    }
    {
      com.rentavio.bridge.BridgeCodec.BridgeWriter __field_w_a_i32 = new com.rentavio.bridge.BridgeCodec.BridgeWriter();
      __field_w_a_i32.writeInt(a_i32);
      __call_w.writeKeyedBytes("a_i32", __field_w_a_i32.toByteArray());
    }
    {
      com.rentavio.bridge.BridgeCodec.BridgeWriter __field_w_a_i64 = new com.rentavio.bridge.BridgeCodec.BridgeWriter();
      __field_w_a_i64.writeLong(a_i64);
      __call_w.writeKeyedBytes("a_i64", __field_w_a_i64.toByteArray());
    }
    {
      com.rentavio.bridge.BridgeCodec.BridgeWriter __field_w_a_f32 = new com.rentavio.bridge.BridgeCodec.BridgeWriter();
      __field_w_a_f32.writeFloat(a_f32);
      __call_w.writeKeyedBytes("a_f32", __field_w_a_f32.toByteArray());
    }
    {
      com.rentavio.bridge.BridgeCodec.BridgeWriter __field_w_a_f64 = new com.rentavio.bridge.BridgeCodec.BridgeWriter();
      __field_w_a_f64.writeDouble(a_f64);
      __call_w.writeKeyedBytes("a_f64", __field_w_a_f64.toByteArray());
    }
    {
      com.rentavio.bridge.BridgeCodec.BridgeWriter __field_w_a_bool = new com.rentavio.bridge.BridgeCodec.BridgeWriter();
      __field_w_a_bool.writeBoolean(a_bool);
      __call_w.writeKeyedBytes("a_bool", __field_w_a_bool.toByteArray());
    }
    {
      com.rentavio.bridge.BridgeCodec.BridgeWriter __field_w_data = new com.rentavio.bridge.BridgeCodec.BridgeWriter();
      __field_w_data.writeBytes(data);
      __call_w.writeKeyedBytes("data", __field_w_data.toByteArray());
    }
    {
      // attrs holds only strings and goes through writeStringMap, while vmap carries TypedValue2
      // values and goes through writeValueMap.
      com.rentavio.bridge.BridgeCodec.BridgeWriter __field_w_attrs = new com.rentavio.bridge.BridgeCodec.BridgeWriter();
      __field_w_attrs.writeStringMap(attrs);
      __call_w.writeKeyedBytes("attrs", __field_w_attrs.toByteArray());
    }
    {
      com.rentavio.bridge.BridgeCodec.BridgeWriter __field_w_vmap = new com.rentavio.bridge.BridgeCodec.BridgeWriter();
      __field_w_vmap.writeValueMap(vmap);
      __call_w.writeKeyedBytes("vmap", __field_w_vmap.toByteArray());
    }
    {
      com.rentavio.bridge.BridgeCodec.BridgeWriter __field_w_obj = new com.rentavio.bridge.BridgeCodec.BridgeWriter();
      // obj is encoded by its own encode method and stored as bytes, so a null obj throws
      // NullPointerException here before any request is sent.
      __field_w_obj.writeBytes(obj.encode());
      __call_w.writeKeyedBytes("obj", __field_w_obj.toByteArray());
    }
    {
      com.rentavio.bridge.BridgeCodec.BridgeWriter __field_w_obj_list = new com.rentavio.bridge.BridgeCodec.BridgeWriter();
      // The list is written as a leading byte 8, an int element count, then each InnerModel's
      // encoding as a byte field. Two items give byte 8, int 2, then two byte fields; an empty
      // list writes the byte and a count of 0. A null obj_list throws at size().
      __field_w_obj_list.writeByte((byte) 8);
      __field_w_obj_list.writeInt(obj_list.size());
      for (com.rentavio.bridge.gen.models.InnerModel __item : obj_list) {
        __field_w_obj_list.writeBytes(__item.encode());
      }
      __call_w.writeKeyedBytes("obj_list", __field_w_obj_list.toByteArray());
    }
    com.rentavio.bridge.BridgeCodec.BridgeMessage __internalRequest = com.rentavio.bridge.BridgeCodec.newRequest("echo.echoAsync").setPayload(__call_w.toByteArray()).build();
    // The listener is registered on the request's target before the send, so it exists when the
    // reply comes back.
    com.rentavio.bridge.CallbackRegistry.registerCallback(__internalRequest.target, new result.ResponseListener<byte[]>() {
      @Override
      public void onResult(byte[] __internalResponsePayload) {
        List<com.rentavio.bridge.gen.models.EchoObj> __res_ve;
        {
          // A new list is created on every listener invocation, so results from separate replies
          // never share a list.
          __res_ve = new ArrayList<>();
          com.rentavio.bridge.BridgeCodec.BridgeReader __res_r = new com.rentavio.bridge.BridgeCodec.BridgeReader(__internalResponsePayload);
          // A nonzero status delivers a failure made from the next two strings and returns before
          // any list data is read.
          if (__res_r.readByte() != (byte) 0) {
            callback.onResult(result.ApiResponse2.failure(__res_r.readString(), __res_r.readString()));
            return;
          }
          // The list's leading byte is consumed so the reader reaches the count. Elements are then
          // decoded with one readBytes call each, so a count of 3 yields three EchoObj entries in
          // wire order.
          int __res_et = __res_r.readByte();
          int __res_len = __res_r.readInt();
          for (int __res_i = 0; __res_i < __res_len; __res_i++) {
            __res_ve.add(com.rentavio.bridge.gen.models.EchoObj.decode(__res_r.readBytes()));
          }
          callback.onResult(result.ApiResponse2.success(__res_ve));
        }
      }
    });
    // The returned bytes are ignored; the result comes only through the listener registered above.
    com.rentavio.bridge.InfraBridge.executeBytes(com.rentavio.bridge.BridgeCodec.toBytes(__internalRequest));
  }

  /**
   * Blocking counterpart of echoAsync. It writes the identical eleven-field payload to
   * echo.echoSync and parses the same list layout from the returned message, returning the result
   * instead of calling back.
   */
  public result.ApiResponse2<List<com.rentavio.bridge.gen.models.EchoObj>> echoSync(String prefix, int a_i32, long a_i64, float a_f32, double a_f64, boolean a_bool, byte[] data, Map<String, String> attrs, Map<String, com.rentavio.bridge.BridgeCodec.TypedValue2> vmap, com.rentavio.bridge.gen.models.EchoObj obj, List<com.rentavio.bridge.gen.models.InnerModel> obj_list) {
    com.rentavio.bridge.BridgeCodec.BridgeWriter __call_w = new com.rentavio.bridge.BridgeCodec.BridgeWriter();
    __call_w.writeRawInt(11);
    {
      com.rentavio.bridge.BridgeCodec.BridgeWriter __field_w_prefix = new com.rentavio.bridge.BridgeCodec.BridgeWriter();
      __field_w_prefix.writeString(prefix);
      __call_w.writeKeyedBytes("prefix", __field_w_prefix.toByteArray());
    }
    {
      com.rentavio.bridge.BridgeCodec.BridgeWriter __field_w_a_i32 = new com.rentavio.bridge.BridgeCodec.BridgeWriter();
      __field_w_a_i32.writeInt(a_i32);
      __call_w.writeKeyedBytes("a_i32", __field_w_a_i32.toByteArray());
    }
    {
      com.rentavio.bridge.BridgeCodec.BridgeWriter __field_w_a_i64 = new com.rentavio.bridge.BridgeCodec.BridgeWriter();
      __field_w_a_i64.writeLong(a_i64);
      __call_w.writeKeyedBytes("a_i64", __field_w_a_i64.toByteArray());
    }
    {
      com.rentavio.bridge.BridgeCodec.BridgeWriter __field_w_a_f32 = new com.rentavio.bridge.BridgeCodec.BridgeWriter();
      __field_w_a_f32.writeFloat(a_f32);
      __call_w.writeKeyedBytes("a_f32", __field_w_a_f32.toByteArray());
    }
    {
      com.rentavio.bridge.BridgeCodec.BridgeWriter __field_w_a_f64 = new com.rentavio.bridge.BridgeCodec.BridgeWriter();
      __field_w_a_f64.writeDouble(a_f64);
      __call_w.writeKeyedBytes("a_f64", __field_w_a_f64.toByteArray());
    }
    {
      com.rentavio.bridge.BridgeCodec.BridgeWriter __field_w_a_bool = new com.rentavio.bridge.BridgeCodec.BridgeWriter();
      __field_w_a_bool.writeBoolean(a_bool);
      __call_w.writeKeyedBytes("a_bool", __field_w_a_bool.toByteArray());
    }
    {
      com.rentavio.bridge.BridgeCodec.BridgeWriter __field_w_data = new com.rentavio.bridge.BridgeCodec.BridgeWriter();
      __field_w_data.writeBytes(data);
      __call_w.writeKeyedBytes("data", __field_w_data.toByteArray());
    }
    {
      com.rentavio.bridge.BridgeCodec.BridgeWriter __field_w_attrs = new com.rentavio.bridge.BridgeCodec.BridgeWriter();
      __field_w_attrs.writeStringMap(attrs);
      __call_w.writeKeyedBytes("attrs", __field_w_attrs.toByteArray());
    }
    {
      com.rentavio.bridge.BridgeCodec.BridgeWriter __field_w_vmap = new com.rentavio.bridge.BridgeCodec.BridgeWriter();
      __field_w_vmap.writeValueMap(vmap);
      __call_w.writeKeyedBytes("vmap", __field_w_vmap.toByteArray());
    }
    {
      com.rentavio.bridge.BridgeCodec.BridgeWriter __field_w_obj = new com.rentavio.bridge.BridgeCodec.BridgeWriter();
      __field_w_obj.writeBytes(obj.encode());
      __call_w.writeKeyedBytes("obj", __field_w_obj.toByteArray());
    }
    {
      com.rentavio.bridge.BridgeCodec.BridgeWriter __field_w_obj_list = new com.rentavio.bridge.BridgeCodec.BridgeWriter();
      __field_w_obj_list.writeByte((byte) 8);
      __field_w_obj_list.writeInt(obj_list.size());
      for (com.rentavio.bridge.gen.models.InnerModel __item : obj_list) {
        __field_w_obj_list.writeBytes(__item.encode());
      }
      __call_w.writeKeyedBytes("obj_list", __field_w_obj_list.toByteArray());
    }
    byte[] __result = com.rentavio.bridge.InfraBridge.executeBytes(com.rentavio.bridge.BridgeCodec.toBytes(com.rentavio.bridge.BridgeCodec.newRequest("echo.echoSync").setPayload(__call_w.toByteArray()).build()));
    // The reply is unwrapped with fromBytes and only its payload is read, whereas the async
    // listener receives the payload directly.
    com.rentavio.bridge.BridgeCodec.BridgeMessage __response = com.rentavio.bridge.BridgeCodec.fromBytes(__result);
    com.rentavio.bridge.BridgeCodec.BridgeReader __res_r = new com.rentavio.bridge.BridgeCodec.BridgeReader(__response.payload);
    if (__res_r.readByte() != (byte) 0) {
      return result.ApiResponse2.failure(__res_r.readString(), __res_r.readString());
    }
    List<com.rentavio.bridge.gen.models.EchoObj> __result_v;
    {
      __result_v = new ArrayList<>();
      // Parsing matches echoAsync: skip the leading byte, read the count, and decode that many
      // EchoObj values. A count of 0 returns an empty list rather than null.
      int __res_et = __res_r.readByte();
      int __res_len = __res_r.readInt();
      for (int __res_i = 0; __res_i < __res_len; __res_i++) {
        __result_v.add(com.rentavio.bridge.gen.models.EchoObj.decode(__res_r.readBytes()));
      }
    }
    return result.ApiResponse2.success(__result_v);
  }

  /**
   * 测试参数与返回值
   */
  public result.ApiResponse2<String> ping(String a) {
    com.rentavio.bridge.BridgeCodec.BridgeWriter __call_w = new com.rentavio.bridge.BridgeCodec.BridgeWriter();
    __call_w.writeRawInt(1);
    {
      com.rentavio.bridge.BridgeCodec.BridgeWriter __field_w_a = new com.rentavio.bridge.BridgeCodec.BridgeWriter();
      __field_w_a.writeString(a);
      __call_w.writeKeyedBytes("a", __field_w_a.toByteArray());
    }
    // A one-field round trip to echo.ping; on success the value is read as a single string.
    byte[] __result = com.rentavio.bridge.InfraBridge.executeBytes(com.rentavio.bridge.BridgeCodec.toBytes(com.rentavio.bridge.BridgeCodec.newRequest("echo.ping").setPayload(__call_w.toByteArray()).build()));
    com.rentavio.bridge.BridgeCodec.BridgeMessage __response = com.rentavio.bridge.BridgeCodec.fromBytes(__result);
    com.rentavio.bridge.BridgeCodec.BridgeReader __res_r = new com.rentavio.bridge.BridgeCodec.BridgeReader(__response.payload);
    if (__res_r.readByte() != (byte) 0) {
      return result.ApiResponse2.failure(__res_r.readString(), __res_r.readString());
    }
    return result.ApiResponse2.success(__res_r.readString());
  }
}
