/*
 * Holds a language id and display name and converts them to and from BridgeCodec bytes in the
 * keyed layout: a field count, then name, length and value bytes per field. decode assigns fields
 * by name, so a missing name leaves that field null.
 */
package com.rentavio.bridge.gen.models;

import com.rentavio.bridge.BridgeCodec;

public class Language {

    public String lang_id;
    public String lang_name;

    /**
     * Used only by decode, which fills fields as matching blocks are found.
     */
    private Language() {}

    public Language(String lang_id, String lang_name) {
        this.lang_id = lang_id;
        this.lang_name = lang_name;
    }

    public static Language create(String lang_id, String lang_name) {
        return new Language(lang_id, lang_name);
    }

    public byte[] encode() {
        BridgeCodec.BridgeWriter w = new BridgeCodec.BridgeWriter();
        // Matches the two blocks written below; decode reads exactly this many.
        w.writeInt(2);
        w.writeString("lang_id"); { BridgeCodec.BridgeWriter fw = new BridgeCodec.BridgeWriter(); fw.writeString(lang_id); byte[] b = fw.toByteArray(); w.writeInt(b.length); w.writeRawBytes(b); }
        w.writeString("lang_name"); { BridgeCodec.BridgeWriter fw = new BridgeCodec.BridgeWriter(); fw.writeString(lang_name); byte[] b = fw.toByteArray(); w.writeInt(b.length); w.writeRawBytes(b); }
        return w.toByteArray();
    }

    public static Language decode(byte[] data) {
        BridgeCodec.BridgeReader r = new BridgeCodec.BridgeReader(data);
        Language obj = new Language();
        int count = r.readInt();
        for (int i = 0; i < count; i++) {
            String key = r.readString();
            int len = r.readInt();
            // Each value is read from its own len-byte slice, so an unrecognized name is skipped
            // without disturbing the next block.
            byte[] fieldData = r.readFixedBytes(len);
            BridgeCodec.BridgeReader fr = new BridgeCodec.BridgeReader(fieldData);
            switch (key) {
                case "lang_id": obj.lang_id = fr.readString(); break;
                case "lang_name": obj.lang_name = fr.readString(); break;
            }
        }
        return obj;
    }

}
