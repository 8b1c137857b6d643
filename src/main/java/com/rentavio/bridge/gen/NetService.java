/*
 * Posts a JSON body through the bridge target net.encryptPostJson without waiting for the answer.
 * Four keyed fields are written after a count of 4, a listener is registered on the request's
 * target, and the request is sent. The listener reads a status byte from the raw reply payload. It
 * passes either the string result or a failure from the next two strings to the caller's callback.
 */
package com.rentavio.bridge.gen;

import java.util.Map;

public final class NetService {
  public NetService() {}

  public void encryptPostJson(String biz_key, String url, Map<String, String> header, String json_body, result.ResponseListener<result.ApiResponse2<String>> callback) {
    com.rentavio.bridge.BridgeCodec.BridgeWriter __call_w = new com.rentavio.bridge.BridgeCodec.BridgeWriter();
    __call_w.writeRawInt(4);
    {
      com.rentavio.bridge.BridgeCodec.BridgeWriter __field_w_biz_key = new com.rentavio.bridge.BridgeCodec.BridgeWriter();
      __field_w_biz_key.writeString(biz_key);
      __call_w.writeKeyedBytes("biz_key", __field_w_biz_key.toByteArray());
    }
    {
      com.rentavio.bridge.BridgeCodec.BridgeWriter __field_w_url = new com.rentavio.bridge.BridgeCodec.BridgeWriter();
      __field_w_url.writeString(url);
      __call_w.writeKeyedBytes("url", __field_w_url.toByteArray());
    }
    {
      com.rentavio.bridge.BridgeCodec.BridgeWriter __field_w_header = new com.rentavio.bridge.BridgeCodec.BridgeWriter();
      // header is a string-to-string map encoded with writeStringMap; the other three fields are
      // plain strings.
      __field_w_header.writeStringMap(header);
      __call_w.writeKeyedBytes("header", __field_w_header.toByteArray());
    }
    {
      com.rentavio.bridge.BridgeCodec.BridgeWriter __field_w_json_body = new com.rentavio.bridge.BridgeCodec.BridgeWriter();
      __field_w_json_body.writeString(json_body);
      __call_w.writeKeyedBytes("json_body", __field_w_json_body.toByteArray());
    }
    com.rentavio.bridge.BridgeCodec.BridgeMessage __internalRequest = com.rentavio.bridge.BridgeCodec.newRequest("net.encryptPostJson").setPayload(__call_w.toByteArray()).build();
    // Registered before the send, so a reply for this target finds a listener waiting.
    com.rentavio.bridge.CallbackRegistry.registerCallback(__internalRequest.target, new result.ResponseListener<byte[]>() {
      @Override
      public void onResult(byte[] __internalResponsePayload) {
        com.rentavio.bridge.BridgeCodec.BridgeReader __res_r = new com.rentavio.bridge.BridgeCodec.BridgeReader(__internalResponsePayload);
        if (__res_r.readByte() != (byte) 0) {
          callback.onResult(result.ApiResponse2.failure(__res_r.readString(), __res_r.readString()));
          return;
        }
        callback.onResult(result.ApiResponse2.success(__res_r.readString()));
      }
    });
    // The return value is dropped; the outcome reaches the caller only through callback.
    com.rentavio.bridge.InfraBridge.executeBytes(com.rentavio.bridge.BridgeCodec.toBytes(__internalRequest));
  }
}
