/*
 * Reads and sets an API environment value through two blocking bridge calls, to env.getApiEnv and
 * env.setApiEnv. Both read the status byte at the start of the reply payload. They return either
 * the string result or a failure built from the next two strings.
 */
package com.rentavio.bridge.gen;

public final class EnvService {
  public EnvService() {}

  /**
   * 获取接口环境
   */
  public result.ApiResponse2<String> getApiEnv() {
    com.rentavio.bridge.BridgeCodec.BridgeWriter __call_w = new com.rentavio.bridge.BridgeCodec.BridgeWriter();
    // There are no arguments, so the count is zero and the payload holds nothing but that count.
    __call_w.writeRawInt(0);
    byte[] __result = com.rentavio.bridge.InfraBridge.executeBytes(com.rentavio.bridge.BridgeCodec.toBytes(com.rentavio.bridge.BridgeCodec.newRequest("env.getApiEnv").setPayload(__call_w.toByteArray()).build()));
    com.rentavio.bridge.BridgeCodec.BridgeMessage __response = com.rentavio.bridge.BridgeCodec.fromBytes(__result);
    com.rentavio.bridge.BridgeCodec.BridgeReader __res_r = new com.rentavio.bridge.BridgeCodec.BridgeReader(__response.payload);
    if (__res_r.readByte() != (byte) 0) {
      return result.ApiResponse2.failure(__res_r.readString(), __res_r.readString());
    }
    return result.ApiResponse2.success(__res_r.readString());
  }

  /**
   * 设置接口环境
   */
  public result.ApiResponse2<String> setApiEnv(String api_env) {
    com.rentavio.bridge.BridgeCodec.BridgeWriter __call_w = new com.rentavio.bridge.BridgeCodec.BridgeWriter();
    // One field follows: the new value, under key api_env.
    __call_w.writeRawInt(1);
    {
      com.rentavio.bridge.BridgeCodec.BridgeWriter __field_w_api_env = new com.rentavio.bridge.BridgeCodec.BridgeWriter();
      __field_w_api_env.writeString(api_env);
      __call_w.writeKeyedBytes("api_env", __field_w_api_env.toByteArray());
    }
    byte[] __result = com.rentavio.bridge.InfraBridge.executeBytes(com.rentavio.bridge.BridgeCodec.toBytes(com.rentavio.bridge.BridgeCodec.newRequest("env.setApiEnv").setPayload(__call_w.toByteArray()).build()));
    com.rentavio.bridge.BridgeCodec.BridgeMessage __response = com.rentavio.bridge.BridgeCodec.fromBytes(__result);
    com.rentavio.bridge.BridgeCodec.BridgeReader __res_r = new com.rentavio.bridge.BridgeCodec.BridgeReader(__response.payload);
    // As in getApiEnv, the status byte is read before the result, and a nonzero status consumes
    // only the two failure strings.
    if (__res_r.readByte() != (byte) 0) {
      return result.ApiResponse2.failure(__res_r.readString(), __res_r.readString());
    }
    return result.ApiResponse2.success(__res_r.readString());
  }
}
