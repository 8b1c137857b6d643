/*
 * Pairs a tag string with an integer count and converts the pair to and from BridgeCodec bytes.
 * encode writes a field count of 2, then each field as name, value length and value bytes. decode
 * reads blocks by name, so order does not matter and unknown names are skipped. EchoObj and
 * EchoAllArgs embed its encoding as nested byte arrays.
 */
package com.rentavio.bridge.gen.models;

import com.rentavio.bridge.BridgeCodec;

public class InnerModel {

    public String tag;
    public int count;

    private InnerModel() {}

    public InnerModel(String tag, int count) {
        this.tag = tag;
        this.count = count;
    }

    public static InnerModel create(String tag, int count) {
        return new InnerModel(tag, count);
    }

    public byte[] encode() {
        BridgeCodec.BridgeWriter w = new BridgeCodec.BridgeWriter();
        w.writeInt(2);
        w.writeString("tag"); { BridgeCodec.BridgeWriter fw = new BridgeCodec.BridgeWriter(); fw.writeString(tag); byte[] b = fw.toByteArray(); w.writeInt(b.length); w.writeRawBytes(b); }
        w.writeString("count"); { BridgeCodec.BridgeWriter fw = new BridgeCodec.BridgeWriter(); fw.writeInt(count); byte[] b = fw.toByteArray(); w.writeInt(b.length); w.writeRawBytes(b); }
        return w.toByteArray();
    }

    public static InnerModel decode(byte[] data) {
        BridgeCodec.BridgeReader r = new BridgeCodec.BridgeReader(data);
        InnerModel obj = new InnerModel();
        // This local count is the number of field blocks in the input, not the model's count
        // field, which is set only by the "count" case.
        int count = r.readInt();
        for (int i = 0; i < count; i++) {
            String key = r.readString();
            int len = r.readInt();
            byte[] fieldData = r.readFixedBytes(len);
            BridgeCodec.BridgeReader fr = new BridgeCodec.BridgeReader(fieldData);
            switch (key) {
                case "tag": obj.tag = fr.readString(); break;
                case "count": obj.count = fr.readInt(); break;
            }
        }
        return obj;
    }

}
