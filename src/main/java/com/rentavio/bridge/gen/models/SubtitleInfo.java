/*
 * Holds one subtitle entry and converts it to and from a keyed binary record built with
 * BridgeCodec. encode writes a field count, then for each field its name, the byte length of its
 * value and the value bytes. decode reads the same layout back and matches fields by name rather
 * than by position. The create factory and the public constructor build filled instances, while
 * the private constructor serves decode, which starts from Java defaults and fills only the fields
 * it finds.
 */
package com.rentavio.bridge.gen.models;

import com.rentavio.bridge.BridgeCodec;

/**
 * 字幕
 */
public class SubtitleInfo {
    /** 字幕对应的时间范围信息 */
    public String time_position_text;

    /** 字幕开始的时刻，ms为单位 */
    public int time_position_start_ms;

    /** 字幕结束的时刻，ms为单位 */
    public int time_position_end_ms;

    /** 字幕语言信息 */
    public String language;

    /** 字幕文本 */
    public String text;
    /**
     * Used only by decode, so any field absent from the input stays null or 0.
     */
    private SubtitleInfo() {}

    public SubtitleInfo(String timePositionText, int timePositionStartMs, int timePositionEndMs, String language, String text) {
        this.time_position_text = timePositionText;
        this.time_position_start_ms = timePositionStartMs;
        this.time_position_end_ms = timePositionEndMs;
        this.language = language;
        this.text = text;
    }

    public static SubtitleInfo create(String timePositionText, int timePositionStartMs, int timePositionEndMs, String language, String text) {
        return new SubtitleInfo(timePositionText, timePositionStartMs, timePositionEndMs, language, text);
    }

    /**
     * Reads records until the leading count runs out; for example, a count of 2 holding text and
     * language leaves both time fields at 0 and time_position_text null.
     */
    public static SubtitleInfo decode(byte[] content) {
        BridgeCodec.BridgeReader reader = new BridgeCodec.BridgeReader(content);
        SubtitleInfo obj = new SubtitleInfo();
        int count = reader.readInt();
        for (int i = 0; i < count; i++) {
            String key = reader.readString();
            int size = reader.readInt();
            // Reading exactly size bytes per value moves the outer reader past fields whose key
            // matches no case, so unknown keys are skipped instead of corrupting the next read.
            byte[] valueBytes = reader.readFixedBytes(size);
            BridgeCodec.BridgeReader fieldReader = new BridgeCodec.BridgeReader(valueBytes);
            // A key seen twice keeps the last value decoded.
            switch (key) {
            case "time_position_text":
                obj.time_position_text = fieldReader.readString();
                break;

            case "time_position_start_ms":
                obj.time_position_start_ms = fieldReader.readInt();
                break;

            case "time_position_end_ms":
                obj.time_position_end_ms = fieldReader.readInt();
                break;

            case "language":
                obj.language = fieldReader.readString();
                break;

            case "text":
                obj.text = fieldReader.readString();
                break;

            }
        }
        return obj;
    }

    public byte[] encode() {
        BridgeCodec.BridgeWriter writer = new BridgeCodec.BridgeWriter();
        // This count must equal the number of key and value pairs below, or decode stops early or
        // reads past them.
        writer.writeInt(5);
            writer.writeString("time_position_text");
        {
            // Each value is written through its own writer so that its length is known and can be
            // written before it.
            BridgeCodec.BridgeWriter fieldWriter = new BridgeCodec.BridgeWriter();
            fieldWriter.writeString(this.time_position_text);
            byte[] bytes = fieldWriter.toByteArray();
            writer.writeInt(bytes.length);
            writer.writeRawBytes(bytes);
        }
            writer.writeString("time_position_start_ms");
        {
            BridgeCodec.BridgeWriter fieldWriter = new BridgeCodec.BridgeWriter();
            fieldWriter.writeInt(this.time_position_start_ms);
            byte[] bytes = fieldWriter.toByteArray();
            writer.writeInt(bytes.length);
            writer.writeRawBytes(bytes);
        }
            writer.writeString("time_position_end_ms");
        {
            BridgeCodec.BridgeWriter fieldWriter = new BridgeCodec.BridgeWriter();
            fieldWriter.writeInt(this.time_position_end_ms);
            byte[] bytes = fieldWriter.toByteArray();
            writer.writeInt(bytes.length);
            writer.writeRawBytes(bytes);
        }
            writer.writeString("language");
        {
            BridgeCodec.BridgeWriter fieldWriter = new BridgeCodec.BridgeWriter();
            fieldWriter.writeString(this.language);
            byte[] bytes = fieldWriter.toByteArray();
            writer.writeInt(bytes.length);
            writer.writeRawBytes(bytes);
        }
            writer.writeString("text");
        {
            BridgeCodec.BridgeWriter fieldWriter = new BridgeCodec.BridgeWriter();
            fieldWriter.writeString(this.text);
            byte[] bytes = fieldWriter.toByteArray();
            writer.writeInt(bytes.length);
            writer.writeRawBytes(bytes);
        }
        return writer.toByteArray();
    }

}
