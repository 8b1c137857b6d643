/*
 * Wraps two blocking bridge calls that share one pattern. Each argument is serialized into its own
 * BridgeWriter and nested under a string key after a leading field count. The request is sent to a
 * named target through InfraBridge.executeBytes, and the returned bytes are unpacked into a
 * BridgeMessage whose payload starts with a status byte. Zero is followed by the result value; any
 * other status yields a failure built from the next two strings.
 */
package com.rentavio.bridge.gen;

public final class CryptoService {
  public CryptoService() {}

  /**
   * 执行加密
   */
  public result.ApiResponse2<String> encrypt(byte[] data) {
    com.rentavio.bridge.BridgeCodec.BridgeWriter __call_w = new com.rentavio.bridge.BridgeCodec.BridgeWriter();
    // This count equals the number of keyed fields written below, here the single data field.
    __call_w.writeRawInt(1);
    {
      com.rentavio.bridge.BridgeCodec.BridgeWriter __field_w_data = new com.rentavio.bridge.BridgeCodec.BridgeWriter();
      __field_w_data.writeBytes(data);
      __call_w.writeKeyedBytes("data", __field_w_data.toByteArray());
    }
    byte[] __result = com.rentavio.bridge.InfraBridge.executeBytes(com.rentavio.bridge.BridgeCodec.toBytes(com.rentavio.bridge.BridgeCodec.newRequest("crypto.encrypt").setPayload(__call_w.toByteArray()).build()));
    com.rentavio.bridge.BridgeCodec.BridgeMessage __response = com.rentavio.bridge.BridgeCodec.fromBytes(__result);
    com.rentavio.bridge.BridgeCodec.BridgeReader __res_r = new com.rentavio.bridge.BridgeCodec.BridgeReader(__response.payload);
    // The status byte must be read first; on a nonzero status the result value is never read, and
    // only the two failure strings are consumed.
    if (__res_r.readByte() != (byte) 0) {
      return result.ApiResponse2.failure(__res_r.readString(), __res_r.readString());
    }
    return result.ApiResponse2.success(__res_r.readString());
  }

  public result.ApiResponse2<byte[]> getApiEnv(String base64) {
    com.rentavio.bridge.BridgeCodec.BridgeWriter __call_w = new com.rentavio.bridge.BridgeCodec.BridgeWriter();
    __call_w.writeRawInt(1);
    {
      com.rentavio.bridge.BridgeCodec.BridgeWriter __field_w_base64 = new com.rentavio.bridge.BridgeCodec.BridgeWriter();
      __field_w_base64.writeString(base64);
      __call_w.writeKeyedBytes("base64", __field_w_base64.toByteArray());
    }
    byte[] __result = com.rentavio.bridge.InfraBridge.executeBytes(com.rentavio.bridge.BridgeCodec.toBytes(com.rentavio.bridge.BridgeCodec.newRequest("crypto.getApiEnv").setPayload(__call_w.toByteArray()).build()));
    com.rentavio.bridge.BridgeCodec.BridgeMessage __response = com.rentavio.bridge.BridgeCodec.fromBytes(__result);
    com.rentavio.bridge.BridgeCodec.BridgeReader __res_r = new com.rentavio.bridge.BridgeCodec.BridgeReader(__response.payload);
    if (__res_r.readByte() != (byte) 0) {
      return result.ApiResponse2.failure(__res_r.readString(), __res_r.readString());
    }
    // Unlike encrypt, the success value is read with readBytes, which matches the declared byte[]
    // result type.
    return result.ApiResponse2.success(__res_r.readBytes());
  }
}
