/*
 * Holds one video quality option (bandwidth, resolution, codecs) and converts it to and from the
 * keyed BridgeCodec record layout the other models use. That layout is a field count, then the
 * name, value length and value bytes for each field. decode matches fields by name, so their order
 * in the stream does not matter.
 */
package com.rentavio.bridge.gen.models;

import com.rentavio.bridge.BridgeCodec;

/**
 * 视频清晰度
 */
public class VideoQuality {
    /** 带宽 */
    public int bandwidth;

    /** 分辨率 */
    public String resolution;

    /** 编解码 */
    public String codecs;
    /**
     * Used by decode; bandwidth stays 0 and the strings stay null when their keys are absent.
     */
    private VideoQuality() {}

    public VideoQuality(int bandwidth, String resolution, String codecs) {
        this.bandwidth = bandwidth;
        this.resolution = resolution;
        this.codecs = codecs;
    }

    public static VideoQuality create(int bandwidth, String resolution, String codecs) {
        return new VideoQuality(bandwidth, resolution, codecs);
    }

    public static VideoQuality decode(byte[] content) {
        BridgeCodec.BridgeReader reader = new BridgeCodec.BridgeReader(content);
        VideoQuality obj = new VideoQuality();
        int count = reader.readInt();
        for (int i = 0; i < count; i++) {
            String key = reader.readString();
            int size = reader.readInt();
            // The value is read by its length prefix, so a key that no case matches is skipped
            // whole and the next key starts at the right byte.
            byte[] valueBytes = reader.readFixedBytes(size);
            BridgeCodec.BridgeReader fieldReader = new BridgeCodec.BridgeReader(valueBytes);
            switch (key) {
            case "bandwidth":
                obj.bandwidth = fieldReader.readInt();
                break;

            case "resolution":
                obj.resolution = fieldReader.readString();
                break;

            case "codecs":
                obj.codecs = fieldReader.readString();
                break;

            }
        }
        return obj;
    }

    public byte[] encode() {
        BridgeCodec.BridgeWriter writer = new BridgeCodec.BridgeWriter();
        // Three pairs follow; adding a field here means raising this count and adding a decode
        // case with the same key string.
        writer.writeInt(3);
            writer.writeString("bandwidth");
        {
            BridgeCodec.BridgeWriter fieldWriter = new BridgeCodec.BridgeWriter();
            // bandwidth is written as an int and read back with readInt, so both sides must agree
            // on the type for this key.
            fieldWriter.writeInt(this.bandwidth);
            byte[] bytes = fieldWriter.toByteArray();
            writer.writeInt(bytes.length);
            writer.writeRawBytes(bytes);
        }
            writer.writeString("resolution");
        {
            BridgeCodec.BridgeWriter fieldWriter = new BridgeCodec.BridgeWriter();
            fieldWriter.writeString(this.resolution);
            byte[] bytes = fieldWriter.toByteArray();
            writer.writeInt(bytes.length);
            writer.writeRawBytes(bytes);
        }
            writer.writeString("codecs");
        {
            BridgeCodec.BridgeWriter fieldWriter = new BridgeCodec.BridgeWriter();
            fieldWriter.writeString(this.codecs);
            byte[] bytes = fieldWriter.toByteArray();
            writer.writeInt(bytes.length);
            writer.writeRawBytes(bytes);
        }
        return writer.toByteArray();
    }

}
