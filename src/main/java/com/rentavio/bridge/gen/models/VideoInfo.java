/*
 * Carries a video's id, source and playback addresses, plus its lists of supported languages and
 * qualities, and converts them to and from a keyed BridgeCodec record. encode writes a field count
 * and then, for each field, its name, the value length and the value. A list value is itself a
 * marker byte, an element count and each element's bytes from Language.encode or
 * VideoQuality.encode. decode walks the same layout, dispatching on field names and rebuilding
 * list elements through Language.decode and VideoQuality.decode.
 */
package com.rentavio.bridge.gen.models;

import com.rentavio.bridge.BridgeCodec;

import java.util.ArrayList;
import java.util.List;

/**
 * 视频信息
 */
public class VideoInfo {
    /** 视频ID */
    public String video_id;

    /** 原始视频地址 */
    public String original_url;

    /** 播放地址 */
    public String play_url;

    /** 支持的语言 */
    public List<Language> support_language_list;

    /** 支持的清晰度 */
    public List<VideoQuality> support_quality_list;
    /**
     * Only decode uses this; fields whose keys are absent stay null, including both lists.
     */
    private VideoInfo() {}

    public VideoInfo(String videoID, String originalURL, String playURL, List<Language> supportLanguageList, List<VideoQuality> supportQualityList) {
        this.video_id = videoID;
        this.original_url = originalURL;
        this.play_url = playURL;
        this.support_language_list = supportLanguageList;
        this.support_quality_list = supportQualityList;
    }

    public static VideoInfo create(String videoID, String originalURL, String playURL, List<Language> supportLanguageList, List<VideoQuality> supportQualityList) {
        return new VideoInfo(videoID, originalURL, playURL, supportLanguageList, supportQualityList);
    }

    public static VideoInfo decode(byte[] content) {
        BridgeCodec.BridgeReader reader = new BridgeCodec.BridgeReader(content);
        VideoInfo obj = new VideoInfo();
        int count = reader.readInt();
        for (int i = 0; i < count; i++) {
            String key = reader.readString();
            int size = reader.readInt();
            // Slicing out exactly size bytes skips unmatched keys cleanly and confines each case
            // to its own value.
            byte[] valueBytes = reader.readFixedBytes(size);
            BridgeCodec.BridgeReader fieldReader = new BridgeCodec.BridgeReader(valueBytes);
            switch (key) {
            case "video_id":
                obj.video_id = fieldReader.readString();
                break;

            case "original_url":
                obj.original_url = fieldReader.readString();
                break;

            case "play_url":
                obj.play_url = fieldReader.readString();
                break;

            case "support_language_list":
                // The marker byte written by encode is read and discarded; its value is not
                // checked.
                fieldReader.readByte();
                // A fresh list replaces any earlier one, so a repeated key keeps only its last
                // occurrence.
                obj.support_language_list = new ArrayList<Language>();
                int subCount0 = fieldReader.readInt();
                for (int index = 0; index < subCount0; index++) {
                    // readBytes pairs with writeBytes in encode and yields one element's encoded
                    // bytes for Language.decode.
                    byte[] subBytes = fieldReader.readBytes();
                    Language subObj = Language.decode(subBytes);
                    obj.support_language_list.add(subObj);
                }
                break;

            case "support_quality_list":
                fieldReader.readByte();
                obj.support_quality_list = new ArrayList<VideoQuality>();
                int subCount1 = fieldReader.readInt();
                for (int index = 0; index < subCount1; index++) {
                    byte[] subBytes = fieldReader.readBytes();
                    VideoQuality subObj = VideoQuality.decode(subBytes);
                    obj.support_quality_list.add(subObj);
                }
                break;

            }
        }
        return obj;
    }

    public byte[] encode() {
        BridgeCodec.BridgeWriter writer = new BridgeCodec.BridgeWriter();
        // Five pairs follow; this count must track the blocks below, or decode misreads the
        // stream.
        writer.writeInt(5);
            writer.writeString("video_id");
        {
            BridgeCodec.BridgeWriter fieldWriter = new BridgeCodec.BridgeWriter();
            fieldWriter.writeString(this.video_id);
            byte[] bytes = fieldWriter.toByteArray();
            writer.writeInt(bytes.length);
            writer.writeRawBytes(bytes);
        }
            writer.writeString("original_url");
        {
            BridgeCodec.BridgeWriter fieldWriter = new BridgeCodec.BridgeWriter();
            fieldWriter.writeString(this.original_url);
            byte[] bytes = fieldWriter.toByteArray();
            writer.writeInt(bytes.length);
            writer.writeRawBytes(bytes);
        }
            writer.writeString("play_url");
        {
            BridgeCodec.BridgeWriter fieldWriter = new BridgeCodec.BridgeWriter();
            fieldWriter.writeString(this.play_url);
            byte[] bytes = fieldWriter.toByteArray();
            writer.writeInt(bytes.length);
            writer.writeRawBytes(bytes);
        }
            // Encode requires this list to be non-null, since size() is called on it; an empty
            // list writes a count of 0 and no elements.
            writer.writeString("support_language_list");
        {
            BridgeCodec.BridgeWriter fieldWriter = new BridgeCodec.BridgeWriter();
            // Written before the element count and skipped by decode's readByte.
            fieldWriter.writeByte(8);
            fieldWriter.writeInt(this.support_language_list.size());
            for (Language obj : this.support_language_list) {
                byte[] bytes = obj.encode();
                // writeBytes, unlike the writeRawBytes used for outer values, is paired with
                // readBytes when decoding each element.
                fieldWriter.writeBytes(bytes);
            }
            byte[] bytes = fieldWriter.toByteArray();
            writer.writeInt(bytes.length);
            writer.writeRawBytes(bytes);
        }
            writer.writeString("support_quality_list");
        {
            // Same layout as the language list; support_quality_list must also be non-null.
            BridgeCodec.BridgeWriter fieldWriter = new BridgeCodec.BridgeWriter();
            fieldWriter.writeByte(8);
            fieldWriter.writeInt(this.support_quality_list.size());
            for (VideoQuality obj : this.support_quality_list) {
                byte[] bytes = obj.encode();
                fieldWriter.writeBytes(bytes);
            }
            byte[] bytes = fieldWriter.toByteArray();
            writer.writeInt(bytes.length);
            writer.writeRawBytes(bytes);
        }
        return writer.toByteArray();
    }

}
