/*
 * Carries an identity, scalar values of each supported type, one nested InnerModel and seven typed
 * lists, and serializes them with BridgeCodec in the same keyed layout as the other models here.
 * encode writes a count of 15, then name, length and value bytes for each field. decode walks
 * those blocks, reads each value from a reader limited to its block and assigns it by name.
 * Scalars use the matching write and read pair, lists add a one-byte kind tag and a size, and
 * InnerModel values travel as embedded byte arrays handled by InnerModel's own encode and decode.
 */
package com.rentavio.bridge.gen.models;

import com.rentavio.bridge.BridgeCodec;

import java.util.List;

public class EchoObj {

    public String id;
    public String name;
    public int age;
    public long score;
    public float rate;
    public double price;
    public boolean active;
    public InnerModel inner_model;
    public List<String> tags;
    public List<Integer> numbers;
    public List<Long> amounts;
    public List<Float> rates;
    public List<Double> prices;
    public List<Boolean> flags;
    public List<InnerModel> nested_models;

    /**
     * Reserved for decode; fields whose names never appear in the input keep null, 0, 0.0 or
     * false.
     */
    private EchoObj() {}

    public EchoObj(String id, String name, int age, long score, float rate, double price, boolean active, InnerModel inner_model, List<String> tags, List<Integer> numbers, List<Long> amounts, List<Float> rates, List<Double> prices, List<Boolean> flags, List<InnerModel> nested_models) {
        this.id = id;
        this.name = name;
        this.age = age;
        this.score = score;
        this.rate = rate;
        this.price = price;
        this.active = active;
        this.inner_model = inner_model;
        this.tags = tags;
        this.numbers = numbers;
        this.amounts = amounts;
        this.rates = rates;
        this.prices = prices;
        this.flags = flags;
        this.nested_models = nested_models;
    }

    public static EchoObj create(String id, String name, int age, long score, float rate, double price, boolean active, InnerModel inner_model, List<String> tags, List<Integer> numbers, List<Long> amounts, List<Float> rates, List<Double> prices, List<Boolean> flags, List<InnerModel> nested_models) {
        return new EchoObj(id, name, age, score, rate, price, active, inner_model, tags, numbers, amounts, rates, prices, flags, nested_models);
    }

    public byte[] encode() {
        BridgeCodec.BridgeWriter w = new BridgeCodec.BridgeWriter();
        // Fifteen blocks follow, and decode reads exactly this many, so the value has to change
        // whenever a field block is added or removed.
        w.writeInt(15);
        w.writeString("id"); { BridgeCodec.BridgeWriter fw = new BridgeCodec.BridgeWriter(); fw.writeString(id); byte[] b = fw.toByteArray(); w.writeInt(b.length); w.writeRawBytes(b); }
        w.writeString("name"); { BridgeCodec.BridgeWriter fw = new BridgeCodec.BridgeWriter(); fw.writeString(name); byte[] b = fw.toByteArray(); w.writeInt(b.length); w.writeRawBytes(b); }
        w.writeString("age"); { BridgeCodec.BridgeWriter fw = new BridgeCodec.BridgeWriter(); fw.writeInt(age); byte[] b = fw.toByteArray(); w.writeInt(b.length); w.writeRawBytes(b); }
        w.writeString("score"); { BridgeCodec.BridgeWriter fw = new BridgeCodec.BridgeWriter(); fw.writeLong(score); byte[] b = fw.toByteArray(); w.writeInt(b.length); w.writeRawBytes(b); }
        w.writeString("rate"); { BridgeCodec.BridgeWriter fw = new BridgeCodec.BridgeWriter(); fw.writeFloat(rate); byte[] b = fw.toByteArray(); w.writeInt(b.length); w.writeRawBytes(b); }
        w.writeString("price"); { BridgeCodec.BridgeWriter fw = new BridgeCodec.BridgeWriter(); fw.writeDouble(price); byte[] b = fw.toByteArray(); w.writeInt(b.length); w.writeRawBytes(b); }
        w.writeString("active"); { BridgeCodec.BridgeWriter fw = new BridgeCodec.BridgeWriter(); fw.writeBoolean(active); byte[] b = fw.toByteArray(); w.writeInt(b.length); w.writeRawBytes(b); }
        // inner_model must be non-null, as its encode is called before its bytes are embedded.
        w.writeString("inner_model"); { BridgeCodec.BridgeWriter fw = new BridgeCodec.BridgeWriter(); fw.writeBytes(inner_model.encode()); byte[] b = fw.toByteArray(); w.writeInt(b.length); w.writeRawBytes(b); }
        // List blocks share one shape: a kind tag, the element count, then the elements. Tags used
        // here are 1 strings, 2 ints, 3 longs, 4 floats, 5 doubles, 6 booleans and 8 nested
        // models. For tags = ["a", "b"] the block is tag 1, count 2, then two strings.
        w.writeString("tags"); { BridgeCodec.BridgeWriter fw = new BridgeCodec.BridgeWriter(); fw.writeByte(1); fw.writeInt(tags.size()); for (String item0 : tags) { fw.writeString(item0); } byte[] b = fw.toByteArray(); w.writeInt(b.length); w.writeRawBytes(b); }
        // Integer elements are unboxed for writeInt, so a null element throws
        // NullPointerException; the same holds for the Long, Float, Double and Boolean lists
        // below.
        w.writeString("numbers"); { BridgeCodec.BridgeWriter fw = new BridgeCodec.BridgeWriter(); fw.writeByte(2); fw.writeInt(numbers.size()); for (Integer item0 : numbers) { fw.writeInt(item0); } byte[] b = fw.toByteArray(); w.writeInt(b.length); w.writeRawBytes(b); }
        w.writeString("amounts"); { BridgeCodec.BridgeWriter fw = new BridgeCodec.BridgeWriter(); fw.writeByte(3); fw.writeInt(amounts.size()); for (Long item1 : amounts) { fw.writeLong(item1); } byte[] b = fw.toByteArray(); w.writeInt(b.length); w.writeRawBytes(b); }
        w.writeString("rates"); { BridgeCodec.BridgeWriter fw = new BridgeCodec.BridgeWriter(); fw.writeByte(4); fw.writeInt(rates.size()); for (Float item2 : rates) { fw.writeFloat(item2); } byte[] b = fw.toByteArray(); w.writeInt(b.length); w.writeRawBytes(b); }
        w.writeString("prices"); { BridgeCodec.BridgeWriter fw = new BridgeCodec.BridgeWriter(); fw.writeByte(5); fw.writeInt(prices.size()); for (Double item3 : prices) { fw.writeDouble(item3); } byte[] b = fw.toByteArray(); w.writeInt(b.length); w.writeRawBytes(b); }
        w.writeString("flags"); { BridgeCodec.BridgeWriter fw = new BridgeCodec.BridgeWriter(); fw.writeByte(6); fw.writeInt(flags.size()); for (Boolean item4 : flags) { fw.writeBoolean(item4); } byte[] b = fw.toByteArray(); w.writeInt(b.length); w.writeRawBytes(b); }
        // Each nested model is written as a separate byte array so decode can recover element
        // boundaries with readBytes.
        w.writeString("nested_models"); { BridgeCodec.BridgeWriter fw = new BridgeCodec.BridgeWriter(); fw.writeByte(8); fw.writeInt(nested_models.size()); for (InnerModel item5 : nested_models) { fw.writeBytes(item5.encode()); } byte[] b = fw.toByteArray(); w.writeInt(b.length); w.writeRawBytes(b); }
        return w.toByteArray();
    }

    public static EchoObj decode(byte[] data) {
        BridgeCodec.BridgeReader r = new BridgeCodec.BridgeReader(data);
        EchoObj obj = new EchoObj();
        int count = r.readInt();
        // Key order is not fixed: each block is matched by name, and a repeated name overwrites
        // the earlier value.
        for (int i = 0; i < count; i++) {
            String key = r.readString();
            int len = r.readInt();
            // Slicing len bytes first keeps the outer reader aligned at the next key even when the
            // key is unknown and no case matches.
            byte[] fieldData = r.readFixedBytes(len);
            BridgeCodec.BridgeReader fr = new BridgeCodec.BridgeReader(fieldData);
            switch (key) {
                case "id": obj.id = fr.readString(); break;
                case "name": obj.name = fr.readString(); break;
                case "age": obj.age = fr.readInt(); break;
                case "score": obj.score = fr.readLong(); break;
                case "rate": obj.rate = fr.readFloat(); break;
                case "price": obj.price = fr.readDouble(); break;
                case "active": obj.active = fr.readBoolean(); break;
                // The block contains one byte array holding a full InnerModel encoding, decoded
                // recursively.
                case "inner_model": obj.inner_model = InnerModel.decode(fr.readBytes()); break;
                // Each list case discards the tag byte, then builds a fresh ArrayList of exactly
                // the stored count; the tag is not compared with the expected kind.
                case "tags": { fr.readByte(); int cnt0 = fr.readInt(); obj.tags = new java.util.ArrayList<>(); for (int j0 = 0; j0 < cnt0; j0++) { obj.tags.add(fr.readString()); } } break;
                // readInt results are boxed into Integer when added; the next four cases box
                // longs, floats, doubles and booleans the same way.
                case "numbers": { fr.readByte(); int cnt1 = fr.readInt(); obj.numbers = new java.util.ArrayList<>(); for (int j1 = 0; j1 < cnt1; j1++) { obj.numbers.add(fr.readInt()); } } break;
                case "amounts": { fr.readByte(); int cnt2 = fr.readInt(); obj.amounts = new java.util.ArrayList<>(); for (int j2 = 0; j2 < cnt2; j2++) { obj.amounts.add(fr.readLong()); } } break;
                case "rates": { fr.readByte(); int cnt3 = fr.readInt(); obj.rates = new java.util.ArrayList<>(); for (int j3 = 0; j3 < cnt3; j3++) { obj.rates.add(fr.readFloat()); } } break;
                case "prices": { fr.readByte(); int cnt4 = fr.readInt(); obj.prices = new java.util.ArrayList<>(); for (int j4 = 0; j4 < cnt4; j4++) { obj.prices.add(fr.readDouble()); } } break;
                case "flags": { fr.readByte(); int cnt5 = fr.readInt(); obj.flags = new java.util.ArrayList<>(); for (int j5 = 0; j5 < cnt5; j5++) { obj.flags.add(fr.readBoolean()); } } break;
                // Each element is its own byte array, passed to InnerModel.decode.
                case "nested_models": { fr.readByte(); int cnt6 = fr.readInt(); obj.nested_models = new java.util.ArrayList<>(); for (int j6 = 0; j6 < cnt6; j6++) { obj.nested_models.add(InnerModel.decode(fr.readBytes())); } } break;
            }
        }
        return obj;
    }

}
