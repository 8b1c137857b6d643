/*
 * Declares what the host platform must supply to the bridge code. This covers logging at four
 * levels, base64 and encryption helpers, network headers and environment data. It also includes
 * test hooks whose argument lists mirror EchoService. Every member is abstract, so implementations
 * do all the work.
 */
package com.rentavio.bridge.gen;

import com.rentavio.bridge.gen.models.PlatformEnv;

import java.util.List;
import java.util.Map;

public interface IPlatformDepend {
  void logD(String tag, String msg);

  void logE(String tag, String msg);

  void logW(String tag, String msg);

  void logI(String tag, String msg);

  String encodeToBase64(byte[] data, String text);

  byte[] encryptWithPubKey(byte[] plainData, String pubkey);

  byte[] decodeFromBase64(String base64, String text);

  byte[] encryptAesGcmData(byte[] iv, byte[] plainData);

  byte[] decryptAesGcmData(byte[] cipherData, byte[] aad);

  String encryptAesGcmDataToBase64(byte[] plainData, byte[] aesKey, String aad);

  byte[] decryptAesGcmDataFromBase64(String base64, byte[] aesKey, String aad);

  byte[] generateAesKey();

  Map<String, String> getNetHeaderMap();

  PlatformEnv getPlatformEnv();

  /**
   * The sync form takes a model and returns an InnerModel directly; getRandomInfoAsync takes no
   * model and hands its InnerModel to callback.
   */
  com.rentavio.bridge.gen.models.InnerModel getRandomInfoSync(String biz_id, com.rentavio.bridge.gen.models.InnerModel model);

  void getRandomInfoAsync(String biz_id, result.ResponseListener<com.rentavio.bridge.gen.models.InnerModel> callback);

  Map<String, com.rentavio.bridge.BridgeCodec.TypedValue2> testVMap(Map<String, com.rentavio.bridge.BridgeCodec.TypedValue2> vmap);

  /**
   * Takes the same eleven arguments, in the same order, as EchoService.echoAsync. This async form
   * answers through callback with an EchoAllArgs, while echoSyncFromPlatform returns a TypedValue2
   * map.
   */
  void echoAsyncFromPlatform(String prefix, int a_i32, long a_i64, float a_f32, double a_f64, boolean a_bool, byte[] data, Map<String, String> attrs, Map<String, com.rentavio.bridge.BridgeCodec.TypedValue2> vmap, com.rentavio.bridge.gen.models.EchoObj obj, List<com.rentavio.bridge.gen.models.InnerModel> obj_list, result.ResponseListener<com.rentavio.bridge.gen.models.EchoAllArgs> callback);

  Map<String, com.rentavio.bridge.BridgeCodec.TypedValue2> echoSyncFromPlatform(String prefix, int a_i32, long a_i64, float a_f32, double a_f64, boolean a_bool, byte[] data, Map<String, String> attrs, Map<String, com.rentavio.bridge.BridgeCodec.TypedValue2> vmap, com.rentavio.bridge.gen.models.EchoObj obj, List<com.rentavio.bridge.gen.models.InnerModel> obj_list);
}
