/*
 * Client stubs that send playerSupport.* requests across the bridge and turn the replies into
 * ApiResponse2 values. Each method builds a payload of a raw argument count followed by one keyed
 * bytes field per argument, wraps it in a request named after the method, and serializes it.
 * Synchronous methods pass it to InfraBridge.executeBytes and parse the returned message. The two
 * async methods first register a listener in CallbackRegistry under the request's target and
 * decode the later reply there. Every reply starts with a status byte: non-zero means an error
 * code and a message follow, zero means the typed value follows.
 */
package com.rentavio.bridge.gen;

import result.ResponseListener;
import result.ApiResponse2;

import com.rentavio.bridge.BridgeCodec;
import com.rentavio.bridge.CallbackRegistry;
import com.rentavio.bridge.InfraBridge;
import com.rentavio.bridge.gen.models.SubtitleInfo;
import com.rentavio.bridge.gen.models.VideoInfo;

/**
 * Holds no fields, so a single instance can serve every call; RServiceManager keeps the shared
 * one.
 */
public final class PlayerSupportService {
    /**
     * cancelPreloadVideoAllResources(videoId: string) -> bool
     */
    public ApiResponse2 cancelPreloadVideoAllResources(String videoId) {
        BridgeCodec.BridgeWriter __w = new BridgeCodec.BridgeWriter();
        // Equals the number of keyed fields written next, here one; each field pairs a name key
        // with a separately encoded value.
        __w.writeRawInt(1); // argCount
        { BridgeCodec.BridgeWriter __enc = new BridgeCodec.BridgeWriter(); __enc.writeString(videoId); __w.writeKeyedBytes("video_id", __enc.toByteArray()); }
        // The request name is the route on the other side and must match its registered method
        // name exactly.
        BridgeCodec.BridgeMessage __msg = BridgeCodec.newRequest("playerSupport.cancelPreloadVideoAllResources").setPayload(__w.toByteArray()).build();
        // The reply comes back as the return value in the same serialized form as the request and
        // is parsed with fromBytes before its payload is read.
        byte[] __respBytes = InfraBridge.executeBytes(BridgeCodec.toBytes(__msg));
        BridgeCodec.BridgeMessage __resp2 = BridgeCodec.fromBytes(__respBytes);
        BridgeCodec.BridgeReader __r = new BridgeCodec.BridgeReader(__resp2.payload);
        // Status byte first: any non-zero value counts as failure, and the next two strings are
        // read as error code then message, in that order.
        if (__r.readByte() != 0) {
            return ApiResponse2.failure(__r.readString(), __r.readString());
        }
        // On success the payload holds a single boolean.
        boolean __d = __r.readBoolean();
        return ApiResponse2.success(__d);
    }
    /**
     * getPlayUrl(videoId: string, originalUrl: string) -> string?
     */
    public ApiResponse2 getPlayUrl(String videoId, String originalUrl) {
        BridgeCodec.BridgeWriter __w = new BridgeCodec.BridgeWriter();
        // Two keyed fields follow, video_id then original_url, each wrapping a string.
        __w.writeRawInt(2); // argCount
        { BridgeCodec.BridgeWriter __enc = new BridgeCodec.BridgeWriter(); __enc.writeString(videoId); __w.writeKeyedBytes("video_id", __enc.toByteArray()); }
        { BridgeCodec.BridgeWriter __enc = new BridgeCodec.BridgeWriter(); __enc.writeString(originalUrl); __w.writeKeyedBytes("original_url", __enc.toByteArray()); }
        BridgeCodec.BridgeMessage __msg = BridgeCodec.newRequest("playerSupport.getPlayUrl").setPayload(__w.toByteArray()).build();
        byte[] __respBytes = InfraBridge.executeBytes(BridgeCodec.toBytes(__msg));
        BridgeCodec.BridgeMessage __resp2 = BridgeCodec.fromBytes(__respBytes);
        BridgeCodec.BridgeReader __r = new BridgeCodec.BridgeReader(__resp2.payload);
        if (__r.readByte() != 0) {
            return ApiResponse2.failure(__r.readString(), __r.readString());
        }
        // Read as a plain string; this code draws no separate null case from the payload.
        String __d = __r.readString();
        return ApiResponse2.success(__d);
    }
    /**
     * getSubtitleInfo(videoId: string, language: string) -> SubtitleInfo[]?
     */
    public ApiResponse2 getSubtitleInfo(String videoId, String language) {
        BridgeCodec.BridgeWriter __w = new BridgeCodec.BridgeWriter();
        __w.writeRawInt(2); // argCount
        { BridgeCodec.BridgeWriter __enc = new BridgeCodec.BridgeWriter(); __enc.writeString(videoId); __w.writeKeyedBytes("video_id", __enc.toByteArray()); }
        { BridgeCodec.BridgeWriter __enc = new BridgeCodec.BridgeWriter(); __enc.writeString(language); __w.writeKeyedBytes("language", __enc.toByteArray()); }
        BridgeCodec.BridgeMessage __msg = BridgeCodec.newRequest("playerSupport.getSubtitleInfo").setPayload(__w.toByteArray()).build();
        byte[] __respBytes = InfraBridge.executeBytes(BridgeCodec.toBytes(__msg));
        BridgeCodec.BridgeMessage __resp2 = BridgeCodec.fromBytes(__respBytes);
        BridgeCodec.BridgeReader __r = new BridgeCodec.BridgeReader(__resp2.payload);
        // Same status check as the other calls; on failure the list fields are never read.
        if (__r.readByte() != 0) {
            return ApiResponse2.failure(__r.readString(), __r.readString());
        }
        // 列表类型标记，跳过
        __r.readByte();
        // Follows the skipped list marker; each element is one bytes field decoded by
        // SubtitleInfo.decode, so a count of 3 means three readBytes calls, and 0 yields an empty
        // list.
        int __d_len = __r.readInt();
        java.util.List<SubtitleInfo> __d = new java.util.ArrayList<>();
        for (int __i = 0; __i < __d_len; __i++) {
            __d.add(SubtitleInfo.decode(__r.readBytes()));
        }
        return ApiResponse2.success(__d);
    }
    /**
     * getVideoInfoAsync(videoId: string, originalUrl: string) -> VideoInfo
     */
    public void getVideoInfoAsync(String videoId, String originalUrl, ResponseListener<ApiResponse2> callback) {
        BridgeCodec.BridgeWriter __w = new BridgeCodec.BridgeWriter();
        __w.writeRawInt(2); // argCount
        { BridgeCodec.BridgeWriter __enc = new BridgeCodec.BridgeWriter(); __enc.writeString(videoId); __w.writeKeyedBytes("video_id", __enc.toByteArray()); }
        { BridgeCodec.BridgeWriter __enc = new BridgeCodec.BridgeWriter(); __enc.writeString(originalUrl); __w.writeKeyedBytes("original_url", __enc.toByteArray()); }
        BridgeCodec.BridgeMessage __msg = BridgeCodec.newRequest("playerSupport.getVideoInfoAsync").setPayload(__w.toByteArray()).build();
        // Registered before the request is sent so a reply that arrives while executeBytes is
        // still running finds its listener; the key is the target the builder assigned to this
        // request.
        CallbackRegistry.registerCallback(__msg.target, new ResponseListener<byte[]>() {
            @Override
            public void onResult(byte[] __respBytes) {
                // The listener's bytes are read directly with a BridgeReader, without fromBytes,
                // so they are read starting at the status byte.
                BridgeCodec.BridgeReader __r = new BridgeCodec.BridgeReader(__respBytes);
                if (__r.readByte() != 0) {
                    String __errCode = __r.readString();
                    String __errMsg = __r.readString();
                    // Failure reaches the caller through the same callback as success; the return
                    // keeps the success path from reading error data.
                    callback.onResult(ApiResponse2.failure(__errCode, __errMsg));
                    return;
                }
                // VideoInfo arrives as one bytes field and is decoded in a second step.
                byte[] __d = __r.readBytes();
                callback.onResult(ApiResponse2.success(VideoInfo.decode(__d)));
            }
        });
        // The bytes returned here are not used; the result reaches the caller only through
        // callback.
        InfraBridge.executeBytes(BridgeCodec.toBytes(__msg));
    }
    /**
     * getVideoLatestBitmap(videoId: string) -> uint8[]?
     */
    public ApiResponse2 getVideoLatestBitmap(String videoId) {
        BridgeCodec.BridgeWriter __w = new BridgeCodec.BridgeWriter();
        __w.writeRawInt(1); // argCount
        { BridgeCodec.BridgeWriter __enc = new BridgeCodec.BridgeWriter(); __enc.writeString(videoId); __w.writeKeyedBytes("video_id", __enc.toByteArray()); }
        BridgeCodec.BridgeMessage __msg = BridgeCodec.newRequest("playerSupport.getVideoLatestBitmap").setPayload(__w.toByteArray()).build();
        byte[] __respBytes = InfraBridge.executeBytes(BridgeCodec.toBytes(__msg));
        BridgeCodec.BridgeMessage __resp2 = BridgeCodec.fromBytes(__respBytes);
        BridgeCodec.BridgeReader __r = new BridgeCodec.BridgeReader(__resp2.payload);
        if (__r.readByte() != 0) {
            return ApiResponse2.failure(__r.readString(), __r.readString());
        }
        // The payload is one bytes field returned to the caller as is.
        byte[] __d = __r.readBytes();
        return ApiResponse2.success(__d);
    }
    /**
     * preloadVideoAllResources(videoId: string, originalUrl: string) -> bool
     */
    public ApiResponse2 preloadVideoAllResources(String videoId, String originalUrl) {
        BridgeCodec.BridgeWriter __w = new BridgeCodec.BridgeWriter();
        __w.writeRawInt(2); // argCount
        { BridgeCodec.BridgeWriter __enc = new BridgeCodec.BridgeWriter(); __enc.writeString(videoId); __w.writeKeyedBytes("video_id", __enc.toByteArray()); }
        { BridgeCodec.BridgeWriter __enc = new BridgeCodec.BridgeWriter(); __enc.writeString(originalUrl); __w.writeKeyedBytes("original_url", __enc.toByteArray()); }
        // Same wire shape as getPlayUrl, with a boolean result instead of a string.
        BridgeCodec.BridgeMessage __msg = BridgeCodec.newRequest("playerSupport.preloadVideoAllResources").setPayload(__w.toByteArray()).build();
        byte[] __respBytes = InfraBridge.executeBytes(BridgeCodec.toBytes(__msg));
        BridgeCodec.BridgeMessage __resp2 = BridgeCodec.fromBytes(__respBytes);
        BridgeCodec.BridgeReader __r = new BridgeCodec.BridgeReader(__resp2.payload);
        if (__r.readByte() != 0) {
            return ApiResponse2.failure(__r.readString(), __r.readString());
        }
        boolean __d = __r.readBoolean();
        return ApiResponse2.success(__d);
    }
    /**
     * preloadVideoBasicInfo(videoId: string, originalUrl: string) -> bool
     */
    public ApiResponse2 preloadVideoBasicInfo(String videoId, String originalUrl) {
        BridgeCodec.BridgeWriter __w = new BridgeCodec.BridgeWriter();
        __w.writeRawInt(2); // argCount
        { BridgeCodec.BridgeWriter __enc = new BridgeCodec.BridgeWriter(); __enc.writeString(videoId); __w.writeKeyedBytes("video_id", __enc.toByteArray()); }
        { BridgeCodec.BridgeWriter __enc = new BridgeCodec.BridgeWriter(); __enc.writeString(originalUrl); __w.writeKeyedBytes("original_url", __enc.toByteArray()); }
        BridgeCodec.BridgeMessage __msg = BridgeCodec.newRequest("playerSupport.preloadVideoBasicInfo").setPayload(__w.toByteArray()).build();
        byte[] __respBytes = InfraBridge.executeBytes(BridgeCodec.toBytes(__msg));
        BridgeCodec.BridgeMessage __resp2 = BridgeCodec.fromBytes(__respBytes);
        BridgeCodec.BridgeReader __r = new BridgeCodec.BridgeReader(__resp2.payload);
        if (__r.readByte() != 0) {
            return ApiResponse2.failure(__r.readString(), __r.readString());
        }
        boolean __d = __r.readBoolean();
        return ApiResponse2.success(__d);
    }
    /**
     * saveVideoLatestBitmapAsync(videoId: string, vec: uint8[]) -> bool
     */
    public void saveVideoLatestBitmapAsync(String videoId, byte[] vec, ResponseListener<ApiResponse2> callback) {
        BridgeCodec.BridgeWriter __w = new BridgeCodec.BridgeWriter();
        // Two keyed fields: the id as a string and the contents of vec as a bytes field under the
        // key vec.
        __w.writeRawInt(2); // argCount
        { BridgeCodec.BridgeWriter __enc = new BridgeCodec.BridgeWriter(); __enc.writeString(videoId); __w.writeKeyedBytes("video_id", __enc.toByteArray()); }
        { BridgeCodec.BridgeWriter __enc = new BridgeCodec.BridgeWriter(); __enc.writeBytes(vec); __w.writeKeyedBytes("vec", __enc.toByteArray()); }
        BridgeCodec.BridgeMessage __msg = BridgeCodec.newRequest("playerSupport.saveVideoLatestBitmapAsync").setPayload(__w.toByteArray()).build();
        // Same pattern as getVideoInfoAsync: listener registered under the request's target before
        // sending, status byte checked in the reply.
        CallbackRegistry.registerCallback(__msg.target, new ResponseListener<byte[]>() {
            @Override
            public void onResult(byte[] __respBytes) {
                BridgeCodec.BridgeReader __r = new BridgeCodec.BridgeReader(__respBytes);
                if (__r.readByte() != 0) {
                    String __errCode = __r.readString();
                    String __errMsg = __r.readString();
                    callback.onResult(ApiResponse2.failure(__errCode, __errMsg));
                    return;
                }
                // On success the later reply carries a single boolean.
                boolean __d = __r.readBoolean();
                callback.onResult(ApiResponse2.success(__d));
            }
        });
        InfraBridge.executeBytes(BridgeCodec.toBytes(__msg));
    }
    /**
     * startLocalServer() -> string
     */
    public ApiResponse2 startLocalServer() {
        BridgeCodec.BridgeWriter __w = new BridgeCodec.BridgeWriter();
        // No arguments, so the payload is only the count 0.
        __w.writeRawInt(0); // argCount
        BridgeCodec.BridgeMessage __msg = BridgeCodec.newRequest("playerSupport.startLocalServer").setPayload(__w.toByteArray()).build();
        byte[] __respBytes = InfraBridge.executeBytes(BridgeCodec.toBytes(__msg));
        BridgeCodec.BridgeMessage __resp2 = BridgeCodec.fromBytes(__respBytes);
        BridgeCodec.BridgeReader __r = new BridgeCodec.BridgeReader(__resp2.payload);
        if (__r.readByte() != 0) {
            return ApiResponse2.failure(__r.readString(), __r.readString());
        }
        String __d = __r.readString();
        return ApiResponse2.success(__d);
    }
    /**
     * stopLocalServer() -> string?
     */
    public ApiResponse2 stopLocalServer() {
        BridgeCodec.BridgeWriter __w = new BridgeCodec.BridgeWriter();
        __w.writeRawInt(0); // argCount
        // Same shape as startLocalServer: empty argument list and a string result.
        BridgeCodec.BridgeMessage __msg = BridgeCodec.newRequest("playerSupport.stopLocalServer").setPayload(__w.toByteArray()).build();
        byte[] __respBytes = InfraBridge.executeBytes(BridgeCodec.toBytes(__msg));
        BridgeCodec.BridgeMessage __resp2 = BridgeCodec.fromBytes(__respBytes);
        BridgeCodec.BridgeReader __r = new BridgeCodec.BridgeReader(__resp2.payload);
        if (__r.readByte() != 0) {
            return ApiResponse2.failure(__r.readString(), __r.readString());
        }
        String __d = __r.readString();
        return ApiResponse2.success(__d);
    }
}
