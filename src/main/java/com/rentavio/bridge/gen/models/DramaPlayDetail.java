/*
 * Holds a video id, an episode count and a list of play strings, and converts them to and from a
 * keyed binary layout built with BridgeCodec. encode writes a field count, then for each field its
 * name, the byte length of its encoded value and those bytes. decode reads the same layout back
 * into an instance made by the private constructor, so fields may arrive in any order and unknown
 * names are skipped.
 */
package com.rentavio.bridge.gen.models;

import com.rentavio.bridge.BridgeCodec;

import java.util.List;

public class DramaPlayDetail {

    public String vid;
    public int episode_count;
    public List<String> hls_h264_play_list;

    /**
     * Used only by decode, which fills fields one by one; any field absent from the input keeps
     * its Java default, null or 0.
     */
    private DramaPlayDetail() {}

    public DramaPlayDetail(String vid, int episode_count, List<String> hls_h264_play_list) {
        this.vid = vid;
        this.episode_count = episode_count;
        this.hls_h264_play_list = hls_h264_play_list;
    }

    public static DramaPlayDetail create(String vid, int episode_count, List<String> hls_h264_play_list) {
        return new DramaPlayDetail(vid, episode_count, hls_h264_play_list);
    }

    public byte[] encode() {
        BridgeCodec.BridgeWriter w = new BridgeCodec.BridgeWriter();
        // The header must equal the number of field blocks written below, because decode loops
        // exactly this many times.
        w.writeInt(3);
        w.writeString("vid"); { BridgeCodec.BridgeWriter fw = new BridgeCodec.BridgeWriter(); fw.writeString(vid); byte[] b = fw.toByteArray(); w.writeInt(b.length); w.writeRawBytes(b); }
        w.writeString("episode_count"); { BridgeCodec.BridgeWriter fw = new BridgeCodec.BridgeWriter(); fw.writeInt(episode_count); byte[] b = fw.toByteArray(); w.writeInt(b.length); w.writeRawBytes(b); }
        // The list block starts with kind tag 1, then the size, then each string; a list of three
        // entries gives tag 1, size 3, three strings. The list must be non-null, since size() is
        // called on it.
        w.writeString("hls_h264_play_list"); { BridgeCodec.BridgeWriter fw = new BridgeCodec.BridgeWriter(); fw.writeByte(1); fw.writeInt(hls_h264_play_list.size()); for (String item0 : hls_h264_play_list) { fw.writeString(item0); } byte[] b = fw.toByteArray(); w.writeInt(b.length); w.writeRawBytes(b); }
        return w.toByteArray();
    }

    public static DramaPlayDetail decode(byte[] data) {
        BridgeCodec.BridgeReader r = new BridgeCodec.BridgeReader(data);
        DramaPlayDetail obj = new DramaPlayDetail();
        int count = r.readInt();
        for (int i = 0; i < count; i++) {
            String key = r.readString();
            int len = r.readInt();
            // Reading exactly len bytes into a separate reader keeps the outer reader at the next
            // key, so keys not matched below are skipped cleanly.
            byte[] fieldData = r.readFixedBytes(len);
            BridgeCodec.BridgeReader fr = new BridgeCodec.BridgeReader(fieldData);
            switch (key) {
                case "vid": obj.vid = fr.readString(); break;
                case "episode_count": obj.episode_count = fr.readInt(); break;
                // The tag byte is read and discarded; only the count drives the loop.
                case "hls_h264_play_list": { fr.readByte(); int cnt0 = fr.readInt(); obj.hls_h264_play_list = new java.util.ArrayList<>(); for (int j0 = 0; j0 < cnt0; j0++) { obj.hls_h264_play_list.add(fr.readString()); } } break;
            }
        }
        return obj;
    }

}
