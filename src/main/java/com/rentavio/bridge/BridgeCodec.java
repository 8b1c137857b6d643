/*
 * Defines the binary message envelope and the value encoding used across the bridge. BridgeMessage
 * carries a status, three strings and a payload, and toBytes and fromBytes map it to and from a
 * little-endian layout. BridgeWriter and BridgeReader encode primitives, strings and tagged maps
 * in the same byte order, so data written by one is read back by the other. Most decode paths
 * return empty or zero values on short input instead of throwing.
 */
package com.rentavio.bridge;

import java.io.ByteArrayOutputStream;
import java.nio.Buffer;
import java.nio.ByteBuffer;
import java.nio.ByteOrder;
import java.nio.charset.StandardCharsets;
import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;
import java.util.UUID;

/**
 * BridgeCodec
 */
public abstract class BridgeCodec {
    /**
     * Starts a request with status 1, the given origin and a random UUID as target, so each
     * request gets a fresh target.
     */
    public static BridgeMessage.BridgeMessageBuilder newRequest(String origin) {
        return new BridgeMessage.BridgeMessageBuilder().status(1).origin(origin).target(UUID.randomUUID().toString());
    }

    /**
     * The reply's requestId is the request's target, and CallbackRegistry.completeRequest looks
     * listeners up by that requestId.
     */
    public static BridgeMessage.BridgeMessageBuilder newResponse(BridgeMessage msg) {
        return new BridgeMessage.BridgeMessageBuilder().status(1).requestId(msg.target);
    }

    public static BridgeMessage ofError(String msg) {
        // The error text goes into target, with status 1 and an empty requestId, origin and
        // payload.
        return new BridgeMessage(1, msg, "", "", new byte[0]);
    }

    /**
     * Parses the layout written by toBytes: an int status, then target, requestId and origin, each
     * as an int length plus UTF-8 bytes, then an int payload length and the payload. Null input,
     * fewer than 4 bytes or any thrown error give status 1 with empty fields.
     */
    public static BridgeMessage fromBytes(byte[] bytes) {
        try {
            if (bytes == null) {
                return new BridgeMessage(1, "", "", "", new byte[0]);
            }
            ByteBuffer buffer = ByteBuffer.wrap(bytes).order(ByteOrder.LITTLE_ENDIAN);
            if (buffer.remaining() < 4) {
                return new BridgeMessage(1, "", "", "", new byte[0]);
            }

            int status = buffer.getInt();
            String target = readString(buffer);
            String requestId = readString(buffer);
            String origin = readString(buffer);

            // Strings already read are kept when the payload header is missing. A truncated string
            // earlier has moved the position to the end, so that case lands here too.
            if (buffer.remaining() < 4) {
                return new BridgeMessage(status, target, requestId, origin, new byte[0]);
            }

            int payloadLength = buffer.getInt();
            // A negative or oversized length drops the payload instead of reading past the end, so
            // length 10 with 3 bytes left gives an empty payload.
            if (payloadLength < 0 || buffer.remaining() < payloadLength) {
                return new BridgeMessage(status, target, requestId, origin, new byte[0]);
            }

            byte[] payload = new byte[payloadLength];
            buffer.get(payload);
            return new BridgeMessage(status, target, requestId, origin, payload);
        } catch (Throwable ignored) {
            return new BridgeMessage(1, "", "", "", new byte[0]);
        }
    }

    /**
     * target, requestId and origin must be non-null or getBytes throws, while payload is non-null
     * by construction. The size is five 4-byte headers plus the data: status 1, target ab, an
     * empty requestId, origin x and a one-byte payload give 20 + 2 + 0 + 1 + 1 = 24 bytes.
     */
    public static byte[] toBytes(BridgeMessage msg) {
        byte[] targetBytes = msg.target.getBytes(StandardCharsets.UTF_8);
        byte[] requestIdBytes = msg.requestId.getBytes(StandardCharsets.UTF_8);
        byte[] originBytes = msg.origin.getBytes(StandardCharsets.UTF_8);
        int size = 4 + 4 + targetBytes.length + 4 + requestIdBytes.length + 4 + originBytes.length + 4 + msg.payload.length;
        ByteBuffer buffer = ByteBuffer.allocate(size).order(ByteOrder.LITTLE_ENDIAN);
        buffer.putInt(msg.status);
        buffer.putInt(targetBytes.length);
        buffer.put(targetBytes);
        buffer.putInt(requestIdBytes.length);
        buffer.put(requestIdBytes);
        buffer.putInt(originBytes.length);
        buffer.put(originBytes);
        buffer.putInt(msg.payload.length);
        buffer.put(msg.payload);
        return buffer.array();
    }

    /**
     * Reads an int length and then that many UTF-8 bytes. A missing header or a length of zero or
     * less yields an empty string.
     */
    private static String readString(ByteBuffer buffer) {
        if (buffer.remaining() < 4) {
            return "";
        }

        int length = buffer.getInt();
        if (length <= 0) {
            return "";
        }
        // When the length exceeds what remains, the position jumps to the limit, so the later
        // reads in fromBytes find nothing instead of misreading leftover bytes. The cast binds the
        // call to Buffer.position(int) rather than the covariant ByteBuffer override, so it links
        // on runtimes before Java 9.
        if (buffer.remaining() < length) {
            ((Buffer) buffer).position(buffer.limit());
            return "";
        }

        byte[] data = new byte[length];
        buffer.get(data);
        return new String(data, StandardCharsets.UTF_8);
    }

    /**
     * Appends little-endian values to a growing stream. Calls chain, and toByteArray copies out
     * everything written so far.
     */
    public static final class BridgeWriter {
        private final ByteArrayOutputStream buffer = new ByteArrayOutputStream();

        /**
         * A boolean takes four bytes, written as the int 1 or 0, to match readBoolean.
         */
        public BridgeWriter writeBoolean(boolean value) {
            writeInt(value ? 1 : 0);
            return this;
        }

        /**
         * Only the low 8 bits are kept, so 257 is written as 1.
         */
        public BridgeWriter writeByte(int value) {
            buffer.write(value & 0xFF);
            return this;
        }

        /**
         * Writes an int length and then the bytes. Null is written as length 0, so it reads back
         * as an empty array.
         */
        public BridgeWriter writeBytes(byte[] value) {
            byte[] data = value == null ? new byte[0] : value;
            writeInt(data.length);
            buffer.write(data, 0, data.length);
            return this;
        }

        /**
         * Raw bit patterns keep NaN payloads exact, and the reader reverses them with
         * intBitsToFloat and longBitsToDouble.
         */
        public BridgeWriter writeFloat(float value) {
            return writeInt(Float.floatToRawIntBits(value));
        }

        public BridgeWriter writeDouble(double value) {
            return writeLong(Double.doubleToRawLongBits(value));
        }

        /**
         * Writes the least significant byte first, so 0x01020304 becomes 04 03 02 01.
         */
        public BridgeWriter writeInt(int value) {
            buffer.write(value & 0xFF);
            buffer.write((value >>> 8) & 0xFF);
            buffer.write((value >>> 16) & 0xFF);
            buffer.write((value >>> 24) & 0xFF);
            return this;
        }

        public BridgeWriter writeLong(long value) {
            for (int i = 0; i < 8; i++) {
                buffer.write((int) (value >>> (8 * i)) & 0xFF);
            }
            return this;
        }

        public BridgeWriter writeRawInt(int value) {
            return writeInt(value);
        }

        public BridgeWriter writeKeyedBytes(String key, byte[] value) {
            writeString(key);
            writeInt((value == null ? 0 : value.length));
            if (value != null && value.length > 0) {
                buffer.write(value, 0, value.length);
            }
            return this;
        }

        /**
         * No length prefix is written, so the reader must already know the count, as
         * readFixedBytes does.
         */
        public BridgeWriter writeRawBytes(byte[] value) {
            if (value != null && value.length > 0) {
                buffer.write(value, 0, value.length);
            }
            return this;
        }

        /**
         * Null and empty strings produce the same four zero bytes, so a reader cannot tell them
         * apart.
         */
        public BridgeWriter writeString(String value) {
            if (value == null) {
                return writeBytes(new byte[0]);
            } else {
                return writeBytes(value.getBytes(StandardCharsets.UTF_8));
            }
        }

        /**
         * Writes a marker byte 1 and an int count, then each key and value as strings. A null map
         * writes the same bytes as an empty one. Keys and values must be Strings or the casts
         * throw, and entries follow the map's iteration order.
         */
        public BridgeWriter writeStringMap(Map values) {
            if (values == null) {
                writeByte(1);
                writeInt(0);
                return this;
            } else {
                writeByte(1);
                writeInt(values.size());
                Iterator iterator = values.entrySet().iterator();

                while (iterator.hasNext()) {
                    Map.Entry entry = (Map.Entry) iterator.next();
                    writeString((String) entry.getKey());
                    writeString((String) entry.getValue());
                }

                return this;
            }
        }

        /**
         * Writes a marker byte 0 and an int count, then for each entry the key string, a one-byte
         * type tag and the value in that type's encoding. Each value must be a non-null
         * TypedValue2 whose value matches its tag, or a cast or unboxing throws. For example, key
         * n with ofInt(5) adds 01 00 00 00, the byte for n, 02, then 05 00 00 00.
         */
        public BridgeWriter writeValueMap(Map values) {
            if (values == null) {
                writeByte(0);
                writeInt(0);
                return this;
            } else {
                writeByte(0);
                writeInt(values.size());
                Iterator iterator = values.entrySet().iterator();

                // The outer loop runs only once, because the method returns as soon as the
                // iterator is exhausted.
                while (true) {
                    while (iterator.hasNext()) {
                        Map.Entry entry = (Map.Entry) iterator.next();
                        String key = (String) entry.getKey();
                        BridgeCodec.TypedValue2 value = (BridgeCodec.TypedValue2) entry.getValue();
                        writeString(key);
                        switch (value.type) {
                            case 1:
                                writeByte(1);
                                writeString((String) value.value);
                                break;
                            case 2:
                                writeByte(2);
                                writeInt((Integer) value.value);
                                break;
                            case 3:
                                writeByte(3);
                                writeLong((Long) value.value);
                                break;
                            case 4:
                                writeByte(4);
                                writeFloat((Float) value.value);
                                break;
                            case 5:
                                writeByte(5);
                                writeDouble((Double) value.value);
                                break;
                            case 6:
                                writeByte(6);
                                writeBoolean((Boolean) value.value);
                                break;
                            case 7:
                                writeByte(7);
                                writeBytes((byte[]) value.value);
                                break;
                            // Tags outside 1 to 7 are written as tag 1 with String.valueOf of the
                            // value, so they read back as strings.
                            default:
                                writeByte(1);
                                writeString(String.valueOf(value.value));
                        }
                    }

                    return this;
                }
            }
        }

        public byte[] toByteArray() {
            return this.buffer.toByteArray();
        }
    }

    /**
     * BridgeMessage
     */
    public static final class BridgeMessage {
        /**
         * Defaults to 1 in the builder, in ofError and in each fallback of fromBytes.
         */
        public final int status;

        public final String target;
        public final String requestId;
        public final String origin;

        /**
         * Never null after construction, but the array is stored without a copy and stays mutable.
         */
        public final byte[] payload;

        public BridgeMessage(int status, String target, String requestId, String origin, byte[] payload) {
            this.status = status;
            this.target = target;
            this.requestId = requestId;
            this.origin = origin;
            // A null payload becomes an empty array so toBytes can read its length. The strings
            // are stored as given, null included.
            this.payload = payload == null ? new byte[0] : payload;
        }

        public static class BridgeMessageBuilder {
            int status = 1;
            String target = "";
            String requestId = "";
            String origin = "";
            byte[] payload = new byte[0];

            public BridgeMessageBuilder status(int status) {
                this.status = status;
                return this;
            }

            public BridgeMessageBuilder target(String target) {
                this.target = target;
                return this;
            }

            public BridgeMessageBuilder requestId(String requestId) {
                this.requestId = requestId;
                return this;
            }

            public BridgeMessageBuilder origin(String origin) {
                this.origin = origin;
                return this;
            }

            public BridgeMessageBuilder setPayload(byte[] payload) {
                this.payload = payload;
                return this;
            }

            public BridgeCodec.BridgeMessage build() {
                return new BridgeCodec.BridgeMessage(this.status, this.target, this.requestId, this.origin, this.payload);
            }
        }
    }

    /**
     * Pairs a tag with a boxed value for value maps. The tags are 1 string, 2 int, 3 long, 4
     * float, 5 double, 6 boolean and 7 bytes, matching writeValueMap and readValueMap, and the
     * private constructor limits instances to these factories.
     */
    public static final class TypedValue2 {
        public final int type;
        public final Object value;

        private TypedValue2(int type, Object value) {
            this.type = type;
            this.value = value;
        }

        public static BridgeCodec.TypedValue2 ofBoolean(boolean value) {
            return new BridgeCodec.TypedValue2(6, value);
        }

        public static BridgeCodec.TypedValue2 ofBytes(byte[] value) {
            return new BridgeCodec.TypedValue2(7, value);
        }

        public static BridgeCodec.TypedValue2 ofDouble(double value) {
            return new BridgeCodec.TypedValue2(5, value);
        }

        public static BridgeCodec.TypedValue2 ofFloat(float value) {
            return new BridgeCodec.TypedValue2(4, value);
        }

        public static BridgeCodec.TypedValue2 ofInt(int value) {
            return new BridgeCodec.TypedValue2(2, value);
        }

        public static BridgeCodec.TypedValue2 ofLong(long value) {
            return new BridgeCodec.TypedValue2(3, value);
        }

        public static BridgeCodec.TypedValue2 ofString(String value) {
            return new BridgeCodec.TypedValue2(1, value);
        }
    }

    /**
     * Reads back what BridgeWriter produced, in the same order, from a buffer whose position
     * advances with each call.
     */
    public static final class BridgeReader {
        private final ByteBuffer buffer;

        public BridgeReader(byte[] data) {
            this.buffer = ByteBuffer.wrap(data).order(ByteOrder.LITTLE_ENDIAN);
        }

        public int readByte() {
            // Masking with 255 gives 0 to 255 instead of a signed byte. An exhausted buffer throws
            // BufferUnderflowException.
            return this.buffer.get() & 255;
        }

        public boolean readBoolean() {
            return this.readInt() != 0;
        }

        public byte[] readBytes() {
            // A length of zero or less gives an empty array. If fewer bytes remain than the
            // length, the rest is returned, so the result can be shorter than the length read.
            int len = this.readInt();
            if (len <= 0) {
                return new byte[0];
            } else {
                if (this.buffer.remaining() < len) {
                    byte[] rest = new byte[this.buffer.remaining()];
                    this.buffer.get(rest);
                    return rest;
                }

                byte[] data = new byte[len];
                this.buffer.get(data);
                return data;
            }
        }

        public float readFloat() {
            return Float.intBitsToFloat(this.readInt());
        }

        public double readDouble() {
            return Double.longBitsToDouble(this.readLong());
        }

        public int readInt() {
            // With fewer than 4 bytes left it returns 0 and consumes nothing, which also makes
            // readBytes and readString return empty values.
            if (this.buffer.remaining() < 4) {
                return 0;
            } else {
                int b0 = this.buffer.get() & 255;
                int b1 = this.buffer.get() & 255;
                int b2 = this.buffer.get() & 255;
                int b3 = this.buffer.get() & 255;
                return b0 | b1 << 8 | b2 << 16 | b3 << 24;
            }
        }

        public long readLong() {
            // Unlike readInt, this has no length check, so fewer than 8 remaining bytes throw
            // BufferUnderflowException.
            long value = 0L;

            for (int i = 0; i < 8; ++i) {
                value |= (long) (this.buffer.get() & 255) << 8 * i;
            }

            return value;
        }

        public byte[] readFixedBytes(int len) {
            // Reads exactly len bytes with no prefix, to pair with writeRawBytes. Too few bytes
            // throw BufferUnderflowException.
            byte[] data = new byte[len];
            this.buffer.get(data);
            return data;
        }

        public String readString() {
            byte[] data = this.readBytes();
            return new String(data, StandardCharsets.UTF_8);
        }

        public Map readStringMap() {
            // Any marker other than 1 yields an empty map and consumes only the marker byte.
            if (this.readByte() != 1) {
                return new HashMap();
            } else {
                int count = this.readInt();
                Map values = new HashMap();

                for (int i = 0; i < count; ++i) {
                    String key = this.readString();
                    String value = this.readString();
                    values.put(key, value);
                }

                return values;
            }
        }

        public Map readValueMap() {
            if (this.readByte() != 0) {
                return new HashMap();
            } else {
                int count = this.readInt();
                Map values = new HashMap();

                for (int i = 0; i < count; ++i) {
                    String key = this.readString();
                    BridgeCodec.TypedValue2 value;
                    switch (this.readByte()) {
                        case 1:
                            value = BridgeCodec.TypedValue2.ofString(this.readString());
                            break;
                        case 2:
                            value = BridgeCodec.TypedValue2.ofInt(this.readInt());
                            break;
                        case 3:
                            value = BridgeCodec.TypedValue2.ofLong(this.readLong());
                            break;
                        case 4:
                            value = BridgeCodec.TypedValue2.ofFloat(this.readFloat());
                            break;
                        case 5:
                            value = BridgeCodec.TypedValue2.ofDouble(this.readDouble());
                            break;
                        case 6:
                            value = BridgeCodec.TypedValue2.ofBoolean(this.readBoolean());
                            break;
                        case 7:
                            value = BridgeCodec.TypedValue2.ofBytes(this.readBytes());
                            break;
                        default:
                            // An unknown tag yields an empty string and consumes no value bytes,
                            // so the next read starts right after the tag.
                            value = BridgeCodec.TypedValue2.ofString("");
                    }

                    values.put(key, value);
                }

                return values;
            }
        }
    }
}
