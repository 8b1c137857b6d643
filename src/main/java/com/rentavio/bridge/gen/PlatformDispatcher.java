/*
 * Routes messages aimed at the platform side to one injected IPlatformDepend and turns each call
 * into a serialized reply. dispatch first passes the message to CallbackRegistry.completeRequest,
 * then switches on msg.origin to one private handler per method. Each handler reads its arguments
 * from msg.payload in a fixed order, calls impl, writes any result with a BridgeWriter and wraps
 * it in a response built from the incoming message. The two async handlers reply with an empty
 * response at once and later push the real result through InfraBridge.executeBytes. setImpl must
 * run first, or every message gets an empty response.
 */
package com.rentavio.bridge.gen;

import com.rentavio.bridge.BridgeCodec;
import com.rentavio.bridge.CallbackRegistry;
import com.rentavio.bridge.InfraBridge;
import com.rentavio.bridge.gen.models.EchoAllArgs;
import com.rentavio.bridge.gen.models.EchoObj;
import com.rentavio.bridge.gen.models.InnerModel;
import com.rentavio.bridge.gen.models.PlatformEnv;

import java.util.Map;

import result.ResponseListener;

/**
 * Platform 消息分发器
 * 将方法名映射到对应的 IPlatformDepend 实现
 */
public final class PlatformDispatcher {

    /**
     * Read by every handler on every dispatch and written only by setImpl, so replacing it changes
     * the target of all later messages at once.
     */
    private static IPlatformDepend impl;

    /**
     * 分发 Platform 消息到对应的方法。
     */
    public static byte[] dispatch(BridgeCodec.BridgeMessage msg) {
        // 分发前自动处理 callbackId
        CallbackRegistry.completeRequest(msg);

        // completeRequest has already run for this message, so callback handling happens even with
        // no impl; the reply is then the same payload-less response the log handlers return.
        if (impl == null) {
            return BridgeCodec.toBytes(BridgeCodec.newResponse(msg).build());
        }

        // Cases are the full origin strings, platform. prefix included; any name that matches none
        // of them, even by one character, falls to default and gets an empty response rather than
        // an error.
        switch (msg.origin) {
            case "platform.decodeFromBase64":
                return handle_decode_from_base64(msg);
            case "platform.decryptAesGcmData":
                return handle_decrypt_aes_gcm_data(msg);
            case "platform.decryptAesGcmDataFromBase64":
                return handle_decrypt_aes_gcm_data_from_base64(msg);
            case "platform.echoAsyncFromPlatform":
                return handle_echo_async_from_platform(msg);
            case "platform.echoSyncFromPlatform":
                return handle_echo_sync_from_platform(msg);
            case "platform.encodeToBase64":
                return handle_encode_to_base64(msg);
            case "platform.encryptAesGcmData":
                return handle_encrypt_aes_gcm_data(msg);
            case "platform.encryptAesGcmDataToBase64":
                return handle_encrypt_aes_gcm_data_to_base64(msg);
            case "platform.encryptWithPubKey":
                return handle_encrypt_with_pub_key(msg);
            case "platform.generateAesKey":
                return handle_generate_aes_key(msg);
            case "platform.getNetHeaderMap":
                return handle_get_net_header_map(msg);
            case "platform.getPlatformEnv":
                return handle_get_platform_env(msg);
            case "platform.getRandomInfoAsync":
                return handle_get_random_info_async(msg);
            case "platform.getRandomInfoSync":
                return handle_get_random_info_sync(msg);
            case "platform.logD":
                return handle_log_d(msg);
            case "platform.logE":
                return handle_log_e(msg);
            case "platform.logI":
                return handle_log_i(msg);
            case "platform.logW":
                return handle_log_w(msg);
            case "platform.testVMap":
                return handle_test_v_map(msg);
            default:
                return BridgeCodec.toBytes(BridgeCodec.newResponse(msg).build());
        }
    }

    // ========== 内部方法 ==========

    private static byte[] handle_decode_from_base64(BridgeCodec.BridgeMessage msg) {
        // The reader consumes fields in sequence, so these reads must follow the exact order and
        // types the sender wrote: first __p_str, then __p_alphabet, both as strings.
        BridgeCodec.BridgeReader r = new BridgeCodec.BridgeReader(msg.payload);
        String __p_str = r.readString();
        String __p_alphabet = r.readString();

        // No try block surrounds the impl calls, so an exception thrown by impl leaves dispatch
        // instead of turning into an error reply.
        byte[] __result = impl.decodeFromBase64(__p_str, __p_alphabet);

        BridgeCodec.BridgeWriter __w = new BridgeCodec.BridgeWriter();
        // The result goes back as a single bytes field, so the receiver reads it with one
        // readBytes call.
        __w.writeBytes(__result);
        // newResponse(msg) ties the reply to the incoming message; setPayload gets the writer's
        // finished byte array.
        return BridgeCodec.toBytes(BridgeCodec.newResponse(msg).setPayload(__w.toByteArray()).build());
    }

    private static byte[] handle_decrypt_aes_gcm_data(BridgeCodec.BridgeMessage msg) {
        BridgeCodec.BridgeReader r = new BridgeCodec.BridgeReader(msg.payload);
        // Value first, key second; swapping these two reads would still parse because both are
        // bytes fields, but impl would get the arguments reversed.
        byte[] __p_value = r.readBytes();
        byte[] __p_key = r.readBytes();

        byte[] __result = impl.decryptAesGcmData(__p_value, __p_key);

        BridgeCodec.BridgeWriter __w = new BridgeCodec.BridgeWriter();
        __w.writeBytes(__result);
        return BridgeCodec.toBytes(BridgeCodec.newResponse(msg).setPayload(__w.toByteArray()).build());
    }

    private static byte[] handle_decrypt_aes_gcm_data_from_base64(BridgeCodec.BridgeMessage msg) {
        BridgeCodec.BridgeReader r = new BridgeCodec.BridgeReader(msg.payload);
        // Three fields in this order: a string, raw bytes for the IV, and another string for the
        // key.
        String __p_base64Value = r.readString();
        byte[] __p_iv = r.readBytes();
        String __p_base64Key = r.readString();

        byte[] __result = impl.decryptAesGcmDataFromBase64(__p_base64Value, __p_iv, __p_base64Key);

        BridgeCodec.BridgeWriter __w = new BridgeCodec.BridgeWriter();
        __w.writeBytes(__result);
        return BridgeCodec.toBytes(BridgeCodec.newResponse(msg).setPayload(__w.toByteArray()).build());
    }

    /**
     * Decodes eleven arguments, gives impl a listener, and replies at once with an empty response;
     * the real result travels later as a separate message.
     */
    private static byte[] handle_echo_async_from_platform(BridgeCodec.BridgeMessage msg) {
        BridgeCodec.BridgeReader r = new BridgeCodec.BridgeReader(msg.payload);
        String __p_a_s = r.readString();
        int __p_b_i = r.readInt();
        long __p_c_l = r.readLong();
        float __p_d_f = r.readFloat();
        double __p_e_d = r.readDouble();
        boolean __p_f_b = r.readBoolean();
        byte[] __p_g_vec = r.readBytes();
        // Raw Map types: entries are whatever readStringMap and readValueMap produce, handed to
        // impl as read.
        Map __p_h_m_s_s_ = r.readStringMap();
        Map __p_h_m_a_a_ = r.readValueMap();
        // The nested object is one bytes field whose contents EchoObj.decode parses on their own.
        EchoObj __p_i_o = EchoObj.decode(r.readBytes());
        // 列表类型标记，跳过
        r.readByte();
        // The list is laid out as a skipped type marker byte, an int count, then count bytes
        // fields each decoded by InnerModel.decode; a count of 2 means two readBytes calls, and a
        // count of 0 or less leaves the list empty.
        int __p_list_len = r.readInt();
        java.util.List<InnerModel> __p_listOfStuff = new java.util.ArrayList<>();
        for (int __i = 0; __i < __p_list_len; __i++) {
            __p_listOfStuff.add(InnerModel.decode(r.readBytes()));
        }

        // msg.target is captured now because the listener can run after this handler has returned.
        final String __cbId = msg.target;
        ResponseListener<EchoAllArgs> __callback = new ResponseListener<EchoAllArgs>() {
            @Override
            public void onResult(EchoAllArgs result) {
                BridgeCodec.BridgeWriter __w = new BridgeCodec.BridgeWriter();
                __w.writeBytes(result.encode());
                // The reply is built from BridgeCodec.ofError(__cbId) rather than from msg, so it
                // is tied to the captured id; the result is encoded first and then wrapped as one
                // bytes field.
                byte[] __resp = BridgeCodec.toBytes(BridgeCodec.newResponse(BridgeCodec.ofError(__cbId)).setPayload(__w.toByteArray()).build());
                // Sent back across the bridge as a new outgoing message; the bytes executeBytes
                // returns are not used.
                com.rentavio.bridge.InfraBridge.executeBytes(__resp);
            }
        };

        // If impl calls the listener inside this call, the result message goes out before the
        // empty reply below is returned.
        impl.echoAsyncFromPlatform(__p_a_s, __p_b_i, __p_c_l, __p_d_f, __p_e_d, __p_f_b, __p_g_vec, __p_h_m_s_s_, __p_h_m_a_a_, __p_i_o, __p_listOfStuff, __callback);

        // Only acknowledges receipt; the data comes in the later message tied to the captured id.
        return BridgeCodec.toBytes(BridgeCodec.newResponse(msg).build());
    }

    /**
     * Reads the same eleven fields in the same order as the async variant, but puts impl's result
     * straight into this reply as a value map.
     */
    private static byte[] handle_echo_sync_from_platform(BridgeCodec.BridgeMessage msg) {
        BridgeCodec.BridgeReader r = new BridgeCodec.BridgeReader(msg.payload);
        String __p_a_s = r.readString();
        int __p_b_i = r.readInt();
        long __p_c_l = r.readLong();
        float __p_d_f = r.readFloat();
        double __p_e_d = r.readDouble();
        boolean __p_f_b = r.readBoolean();
        byte[] __p_g_vec = r.readBytes();
        Map __p_h_m_s_s_ = r.readStringMap();
        Map __p_h_m_a_a_ = r.readValueMap();
        EchoObj __p_i_o = EchoObj.decode(r.readBytes());
        // 列表类型标记，跳过
        r.readByte();
        int __p_list_len = r.readInt();
        java.util.List<InnerModel> __p_listOfStuff = new java.util.ArrayList<>();
        for (int __i = 0; __i < __p_list_len; __i++) {
            __p_listOfStuff.add(InnerModel.decode(r.readBytes()));
        }

        // The declared return type is a map of String to TypedValue2, which writeValueMap
        // serializes below.
        Map<String, BridgeCodec.TypedValue2> __result = impl.echoSyncFromPlatform(__p_a_s, __p_b_i, __p_c_l, __p_d_f, __p_e_d, __p_f_b, __p_g_vec, __p_h_m_s_s_, __p_h_m_a_a_, __p_i_o, __p_listOfStuff);

        BridgeCodec.BridgeWriter __w = new BridgeCodec.BridgeWriter();
        __w.writeValueMap(__result);
        return BridgeCodec.toBytes(BridgeCodec.newResponse(msg).setPayload(__w.toByteArray()).build());
    }

    private static byte[] handle_encode_to_base64(BridgeCodec.BridgeMessage msg) {
        BridgeCodec.BridgeReader r = new BridgeCodec.BridgeReader(msg.payload);
        // Raw bytes first, then the alphabet string.
        byte[] __p_data = r.readBytes();
        String __p_alphabet = r.readString();

        String __result = impl.encodeToBase64(__p_data, __p_alphabet);

        BridgeCodec.BridgeWriter __w = new BridgeCodec.BridgeWriter();
        __w.writeString(__result);
        return BridgeCodec.toBytes(BridgeCodec.newResponse(msg).setPayload(__w.toByteArray()).build());
    }

    /**
     * Same wire shape as the decrypt handler: value bytes, then key bytes, and a bytes result.
     */
    private static byte[] handle_encrypt_aes_gcm_data(BridgeCodec.BridgeMessage msg) {
        BridgeCodec.BridgeReader r = new BridgeCodec.BridgeReader(msg.payload);
        byte[] __p_value = r.readBytes();
        byte[] __p_key = r.readBytes();

        byte[] __result = impl.encryptAesGcmData(__p_value, __p_key);

        BridgeCodec.BridgeWriter __w = new BridgeCodec.BridgeWriter();
        __w.writeBytes(__result);
        return BridgeCodec.toBytes(BridgeCodec.newResponse(msg).setPayload(__w.toByteArray()).build());
    }

    private static byte[] handle_encrypt_aes_gcm_data_to_base64(BridgeCodec.BridgeMessage msg) {
        BridgeCodec.BridgeReader r = new BridgeCodec.BridgeReader(msg.payload);
        // Bytes value, bytes IV, then the key as a string; the result goes back as a string, not
        // bytes.
        byte[] __p_value = r.readBytes();
        byte[] __p_iv = r.readBytes();
        String __p_base64Key = r.readString();

        String __result = impl.encryptAesGcmDataToBase64(__p_value, __p_iv, __p_base64Key);

        BridgeCodec.BridgeWriter __w = new BridgeCodec.BridgeWriter();
        __w.writeString(__result);
        return BridgeCodec.toBytes(BridgeCodec.newResponse(msg).setPayload(__w.toByteArray()).build());
    }

    private static byte[] handle_encrypt_with_pub_key(BridgeCodec.BridgeMessage msg) {
        BridgeCodec.BridgeReader r = new BridgeCodec.BridgeReader(msg.payload);
        // Bytes value followed by the public key as a string.
        byte[] __p_value = r.readBytes();
        String __p_pub_key = r.readString();

        byte[] __result = impl.encryptWithPubKey(__p_value, __p_pub_key);

        BridgeCodec.BridgeWriter __w = new BridgeCodec.BridgeWriter();
        __w.writeBytes(__result);
        return BridgeCodec.toBytes(BridgeCodec.newResponse(msg).setPayload(__w.toByteArray()).build());
    }

    private static byte[] handle_generate_aes_key(BridgeCodec.BridgeMessage msg) {
        new BridgeCodec.BridgeReader(msg.payload);

        // Takes no arguments, so nothing in the payload is read.
        byte[] __result = impl.generateAesKey();

        BridgeCodec.BridgeWriter __w = new BridgeCodec.BridgeWriter();
        __w.writeBytes(__result);
        return BridgeCodec.toBytes(BridgeCodec.newResponse(msg).setPayload(__w.toByteArray()).build());
    }

    private static byte[] handle_get_net_header_map(BridgeCodec.BridgeMessage msg) {
        new BridgeCodec.BridgeReader(msg.payload);

        // The header map is written with writeStringMap, the writer-side counterpart of
        // readStringMap.
        Map<String, String> __result = impl.getNetHeaderMap();

        BridgeCodec.BridgeWriter __w = new BridgeCodec.BridgeWriter();
        __w.writeStringMap(__result);
        return BridgeCodec.toBytes(BridgeCodec.newResponse(msg).setPayload(__w.toByteArray()).build());
    }

    private static byte[] handle_get_platform_env(BridgeCodec.BridgeMessage msg) {
        new BridgeCodec.BridgeReader(msg.payload);

        PlatformEnv __result = impl.getPlatformEnv();

        BridgeCodec.BridgeWriter __w = new BridgeCodec.BridgeWriter();
        // PlatformEnv is first encoded to bytes and then wrapped as one bytes field, the same way
        // nested models are read on the way in.
        __w.writeBytes(__result.encode());
        return BridgeCodec.toBytes(BridgeCodec.newResponse(msg).setPayload(__w.toByteArray()).build());
    }

    /**
     * Same pattern as the echo async handler with one string argument: capture msg.target, give
     * impl a listener that later sends the encoded InnerModel, and acknowledge now.
     */
    private static byte[] handle_get_random_info_async(BridgeCodec.BridgeMessage msg) {
        BridgeCodec.BridgeReader r = new BridgeCodec.BridgeReader(msg.payload);
        String __p_inputA = r.readString();

        final String __cbId = msg.target;
        ResponseListener<InnerModel> __callback = new ResponseListener<InnerModel>() {
            @Override
            public void onResult(InnerModel result) {
                BridgeCodec.BridgeWriter __w = new BridgeCodec.BridgeWriter();
                __w.writeBytes(result.encode());
                byte[] __resp = BridgeCodec.toBytes(BridgeCodec.newResponse(BridgeCodec.ofError(__cbId)).setPayload(__w.toByteArray()).build());
                com.rentavio.bridge.InfraBridge.executeBytes(__resp);
            }
        };

        impl.getRandomInfoAsync(__p_inputA, __callback);

        return BridgeCodec.toBytes(BridgeCodec.newResponse(msg).build());
    }

    private static byte[] handle_get_random_info_sync(BridgeCodec.BridgeMessage msg) {
        BridgeCodec.BridgeReader r = new BridgeCodec.BridgeReader(msg.payload);
        String __p_input = r.readString();
        // A string followed by a nested model carried as one bytes field.
        InnerModel __p_input2 = InnerModel.decode(r.readBytes());

        InnerModel __result = impl.getRandomInfoSync(__p_input, __p_input2);

        BridgeCodec.BridgeWriter __w = new BridgeCodec.BridgeWriter();
        // The result is encoded and sent in this reply, unlike the async variant.
        __w.writeBytes(__result.encode());
        return BridgeCodec.toBytes(BridgeCodec.newResponse(msg).setPayload(__w.toByteArray()).build());
    }

    /**
     * The four log handlers share one shape: tag then content, both strings, and an empty reply
     * because impl returns nothing.
     */
    private static byte[] handle_log_d(BridgeCodec.BridgeMessage msg) {
        BridgeCodec.BridgeReader r = new BridgeCodec.BridgeReader(msg.payload);
        String __p_tag = r.readString();
        String __p_content = r.readString();

        impl.logD(__p_tag, __p_content);

        return BridgeCodec.toBytes(BridgeCodec.newResponse(msg).build());
    }

    private static byte[] handle_log_e(BridgeCodec.BridgeMessage msg) {
        BridgeCodec.BridgeReader r = new BridgeCodec.BridgeReader(msg.payload);
        String __p_tag = r.readString();
        String __p_content = r.readString();

        impl.logE(__p_tag, __p_content);

        return BridgeCodec.toBytes(BridgeCodec.newResponse(msg).build());
    }

    private static byte[] handle_log_i(BridgeCodec.BridgeMessage msg) {
        BridgeCodec.BridgeReader r = new BridgeCodec.BridgeReader(msg.payload);
        String __p_tag = r.readString();
        String __p_content = r.readString();

        impl.logI(__p_tag, __p_content);

        return BridgeCodec.toBytes(BridgeCodec.newResponse(msg).build());
    }

    private static byte[] handle_log_w(BridgeCodec.BridgeMessage msg) {
        BridgeCodec.BridgeReader r = new BridgeCodec.BridgeReader(msg.payload);
        String __p_tag = r.readString();
        String __p_content = r.readString();

        impl.logW(__p_tag, __p_content);

        return BridgeCodec.toBytes(BridgeCodec.newResponse(msg).build());
    }

    private static byte[] handle_test_v_map(BridgeCodec.BridgeMessage msg) {
        BridgeCodec.BridgeReader r = new BridgeCodec.BridgeReader(msg.payload);
        // A raw Map read with readValueMap; the result goes back in the same value-map form.
        Map __p_map = r.readValueMap();

        Map<String, BridgeCodec.TypedValue2> __result = impl.testVMap(__p_map);

        BridgeCodec.BridgeWriter __w = new BridgeCodec.BridgeWriter();
        __w.writeValueMap(__result);
        return BridgeCodec.toBytes(BridgeCodec.newResponse(msg).setPayload(__w.toByteArray()).build());
    }

    // ========== 注入 ==========

    /** 注入 Java 侧的 Platform 实现 */
    public static void setImpl(IPlatformDepend platformImpl) {
        // Replaces any earlier implementation; handlers that run after this assignment use the new
        // one.
        impl = platformImpl;
    }
}
