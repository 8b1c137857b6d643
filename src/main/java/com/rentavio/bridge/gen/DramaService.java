/*
 * Requests a drama play list without returning it. The id is sent under key drama_id, and a
 * listener is registered for the request's target. That listener decodes either a DramaPlayDetail
 * or a failure and delivers it to the caller's callback.
 */
package com.rentavio.bridge.gen;

public final class DramaService {
  public DramaService() {}

  public void getDramaPlayList(String dramaId, result.ResponseListener<result.ApiResponse2<com.rentavio.bridge.gen.models.DramaPlayDetail>> callback) {
    com.rentavio.bridge.BridgeCodec.BridgeWriter __call_w = new com.rentavio.bridge.BridgeCodec.BridgeWriter();
    __call_w.writeRawInt(1);
    {
      com.rentavio.bridge.BridgeCodec.BridgeWriter __field_w_dramaId = new com.rentavio.bridge.BridgeCodec.BridgeWriter();
      __field_w_dramaId.writeString(dramaId);
      __call_w.writeKeyedBytes("drama_id", __field_w_dramaId.toByteArray());
    }
    com.rentavio.bridge.BridgeCodec.BridgeMessage __internalRequest = com.rentavio.bridge.BridgeCodec.newRequest("drama.getDramaPlayList").setPayload(__call_w.toByteArray()).build();
    // Registration comes before the send, so the listener is already in place when a reply for
    // this target arrives. The listener receives the raw payload bytes directly, not a wrapped
    // BridgeMessage.
    com.rentavio.bridge.CallbackRegistry.registerCallback(__internalRequest.target, new result.ResponseListener<byte[]>() {
      @Override
      public void onResult(byte[] __internalResponsePayload) {
        com.rentavio.bridge.BridgeCodec.BridgeReader __res_r = new com.rentavio.bridge.BridgeCodec.BridgeReader(__internalResponsePayload);
        if (__res_r.readByte() != (byte) 0) {
          callback.onResult(result.ApiResponse2.failure(__res_r.readString(), __res_r.readString()));
          return;
        }
        callback.onResult(result.ApiResponse2.success(com.rentavio.bridge.gen.models.DramaPlayDetail.decode(__res_r.readBytes())));
      }
    });
    // The bytes returned here are discarded; the result reaches the caller only through the
    // registered listener.
    com.rentavio.bridge.InfraBridge.executeBytes(com.rentavio.bridge.BridgeCodec.toBytes(__internalRequest));
  }
}
