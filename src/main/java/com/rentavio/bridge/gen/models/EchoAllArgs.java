/*
 * Bundles a string, one value of each numeric and boolean kind, three byte arrays, one EchoObj and
 * a list of InnerModel into one record, and turns it into and from BridgeCodec bytes. Each field
 * is written as name, byte length and value bytes. Nested objects are encoded by their own encode
 * and embedded as byte arrays, so decode hands those bytes back to EchoObj.decode and
 * InnerModel.decode. Decoding matches on names, so order does not matter, unknown names are
 * skipped and a repeated name overwrites the earlier value.
 */
package com.rentavio.bridge.gen.models;

import com.rentavio.bridge.BridgeCodec;

import java.util.List;

public class EchoAllArgs {

    public String prefix;
    public int a_i32;
    public long a_i64;
    public float a_f32;
    public double a_f64;
    public boolean a_bool;
    public byte[] data;
    public byte[] attrs;
    public byte[] vmap;
    public EchoObj obj;
    public List<InnerModel> obj_list;

    /**
     * Only decode calls this; a field missing from the input stays null, 0 or false.
     */
    private EchoAllArgs() {}

    public EchoAllArgs(String prefix, int a_i32, long a_i64, float a_f32, double a_f64, boolean a_bool, byte[] data, byte[] attrs, byte[] vmap, EchoObj obj, List<InnerModel> obj_list) {
        this.prefix = prefix;
        this.a_i32 = a_i32;
        this.a_i64 = a_i64;
        this.a_f32 = a_f32;
        this.a_f64 = a_f64;
        this.a_bool = a_bool;
        this.data = data;
        this.attrs = attrs;
        this.vmap = vmap;
        this.obj = obj;
        this.obj_list = obj_list;
    }

    public static EchoAllArgs create(String prefix, int a_i32, long a_i64, float a_f32, double a_f64, boolean a_bool, byte[] data, byte[] attrs, byte[] vmap, EchoObj obj, List<InnerModel> obj_list) {
        return new EchoAllArgs(prefix, a_i32, a_i64, a_f32, a_f64, a_bool, data, attrs, vmap, obj, obj_list);
    }

    public byte[] encode() {
        BridgeCodec.BridgeWriter w = new BridgeCodec.BridgeWriter();
        // Must match the eleven blocks written below, since decode loops exactly this many times.
        w.writeInt(11);
        w.writeString("prefix"); { BridgeCodec.BridgeWriter fw = new BridgeCodec.BridgeWriter(); fw.writeString(prefix); byte[] b = fw.toByteArray(); w.writeInt(b.length); w.writeRawBytes(b); }
        w.writeString("a_i32"); { BridgeCodec.BridgeWriter fw = new BridgeCodec.BridgeWriter(); fw.writeInt(a_i32); byte[] b = fw.toByteArray(); w.writeInt(b.length); w.writeRawBytes(b); }
        w.writeString("a_i64"); { BridgeCodec.BridgeWriter fw = new BridgeCodec.BridgeWriter(); fw.writeLong(a_i64); byte[] b = fw.toByteArray(); w.writeInt(b.length); w.writeRawBytes(b); }
        w.writeString("a_f32"); { BridgeCodec.BridgeWriter fw = new BridgeCodec.BridgeWriter(); fw.writeFloat(a_f32); byte[] b = fw.toByteArray(); w.writeInt(b.length); w.writeRawBytes(b); }
        w.writeString("a_f64"); { BridgeCodec.BridgeWriter fw = new BridgeCodec.BridgeWriter(); fw.writeDouble(a_f64); byte[] b = fw.toByteArray(); w.writeInt(b.length); w.writeRawBytes(b); }
        w.writeString("a_bool"); { BridgeCodec.BridgeWriter fw = new BridgeCodec.BridgeWriter(); fw.writeBoolean(a_bool); byte[] b = fw.toByteArray(); w.writeInt(b.length); w.writeRawBytes(b); }
        // data, attrs and vmap are passed through as opaque byte arrays; their contents are not
        // interpreted here.
        w.writeString("data"); { BridgeCodec.BridgeWriter fw = new BridgeCodec.BridgeWriter(); fw.writeBytes(data); byte[] b = fw.toByteArray(); w.writeInt(b.length); w.writeRawBytes(b); }
        w.writeString("attrs"); { BridgeCodec.BridgeWriter fw = new BridgeCodec.BridgeWriter(); fw.writeBytes(attrs); byte[] b = fw.toByteArray(); w.writeInt(b.length); w.writeRawBytes(b); }
        w.writeString("vmap"); { BridgeCodec.BridgeWriter fw = new BridgeCodec.BridgeWriter(); fw.writeBytes(vmap); byte[] b = fw.toByteArray(); w.writeInt(b.length); w.writeRawBytes(b); }
        // obj must be non-null because its encode is called; its own keyed encoding is nested
        // whole inside this field's block.
        w.writeString("obj"); { BridgeCodec.BridgeWriter fw = new BridgeCodec.BridgeWriter(); fw.writeBytes(obj.encode()); byte[] b = fw.toByteArray(); w.writeInt(b.length); w.writeRawBytes(b); }
        // Tag 8 marks a list of nested models. Each element is encoded on its own and written as a
        // byte array, so decode can split them with readBytes. Both the list and each element must
        // be non-null.
        w.writeString("obj_list"); { BridgeCodec.BridgeWriter fw = new BridgeCodec.BridgeWriter(); fw.writeByte(8); fw.writeInt(obj_list.size()); for (InnerModel item0 : obj_list) { fw.writeBytes(item0.encode()); } byte[] b = fw.toByteArray(); w.writeInt(b.length); w.writeRawBytes(b); }
        return w.toByteArray();
    }

    public static EchoAllArgs decode(byte[] data) {
        BridgeCodec.BridgeReader r = new BridgeCodec.BridgeReader(data);
        EchoAllArgs obj = new EchoAllArgs();
        int count = r.readInt();
        for (int i = 0; i < count; i++) {
            String key = r.readString();
            int len = r.readInt();
            // Each value is read into its own reader of exactly len bytes, so an unmatched key
            // leaves the outer reader already at the next key.
            byte[] fieldData = r.readFixedBytes(len);
            BridgeCodec.BridgeReader fr = new BridgeCodec.BridgeReader(fieldData);
            switch (key) {
                case "prefix": obj.prefix = fr.readString(); break;
                case "a_i32": obj.a_i32 = fr.readInt(); break;
                case "a_i64": obj.a_i64 = fr.readLong(); break;
                case "a_f32": obj.a_f32 = fr.readFloat(); break;
                case "a_f64": obj.a_f64 = fr.readDouble(); break;
                case "a_bool": obj.a_bool = fr.readBoolean(); break;
                case "data": obj.data = fr.readBytes(); break;
                case "attrs": obj.attrs = fr.readBytes(); break;
                case "vmap": obj.vmap = fr.readBytes(); break;
                // The field bytes hold one byte array, which is the complete EchoObj encoding and
                // is decoded recursively.
                case "obj": obj.obj = EchoObj.decode(fr.readBytes()); break;
                // The leading tag byte is skipped without checking; cnt0 alone decides how many
                // InnerModel byte arrays are read.
                case "obj_list": { fr.readByte(); int cnt0 = fr.readInt(); obj.obj_list = new java.util.ArrayList<>(); for (int j0 = 0; j0 < cnt0; j0++) { obj.obj_list.add(InnerModel.decode(fr.readBytes())); } } break;
            }
        }
        return obj;
    }

}
