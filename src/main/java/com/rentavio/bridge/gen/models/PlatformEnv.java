/*
 * Describes the running platform, its version string and numeric version code, an API environment
 * name and two storage directory paths, and turns them into and from BridgeCodec bytes. encode
 * writes a count of six and then, for each field, its name, the byte length of its value and the
 * value. decode reads the same blocks and assigns them by name to an instance from the private
 * constructor. Because matching is by name, blocks may come in any order, unknown names are
 * ignored and omitted names leave defaults.
 */
package com.rentavio.bridge.gen.models;

import com.rentavio.bridge.BridgeCodec;

public class PlatformEnv {

    public String platform;
    public String version;
    public int version_code;
    public String api_env;
    public String storage_dir;
    public String internal_storage_dir;

    /**
     * Only decode uses this; version_code stays 0 and string fields stay null unless their blocks
     * are present.
     */
    private PlatformEnv() {}

    public PlatformEnv(String platform, String version, int version_code, String api_env, String storage_dir, String internal_storage_dir) {
        this.platform = platform;
        this.version = version;
        this.version_code = version_code;
        this.api_env = api_env;
        this.storage_dir = storage_dir;
        this.internal_storage_dir = internal_storage_dir;
    }

    public static PlatformEnv create(String platform, String version, int version_code, String api_env, String storage_dir, String internal_storage_dir) {
        return new PlatformEnv(platform, version, version_code, api_env, storage_dir, internal_storage_dir);
    }

    public byte[] encode() {
        BridgeCodec.BridgeWriter w = new BridgeCodec.BridgeWriter();
        // Six blocks follow, one per field, and decode reads exactly this many, so the header must
        // change along with them.
        w.writeInt(6);
        w.writeString("platform"); { BridgeCodec.BridgeWriter fw = new BridgeCodec.BridgeWriter(); fw.writeString(platform); byte[] b = fw.toByteArray(); w.writeInt(b.length); w.writeRawBytes(b); }
        w.writeString("version"); { BridgeCodec.BridgeWriter fw = new BridgeCodec.BridgeWriter(); fw.writeString(version); byte[] b = fw.toByteArray(); w.writeInt(b.length); w.writeRawBytes(b); }
        // version_code is the only integer field; the rest are written with writeString.
        w.writeString("version_code"); { BridgeCodec.BridgeWriter fw = new BridgeCodec.BridgeWriter(); fw.writeInt(version_code); byte[] b = fw.toByteArray(); w.writeInt(b.length); w.writeRawBytes(b); }
        w.writeString("api_env"); { BridgeCodec.BridgeWriter fw = new BridgeCodec.BridgeWriter(); fw.writeString(api_env); byte[] b = fw.toByteArray(); w.writeInt(b.length); w.writeRawBytes(b); }
        w.writeString("storage_dir"); { BridgeCodec.BridgeWriter fw = new BridgeCodec.BridgeWriter(); fw.writeString(storage_dir); byte[] b = fw.toByteArray(); w.writeInt(b.length); w.writeRawBytes(b); }
        w.writeString("internal_storage_dir"); { BridgeCodec.BridgeWriter fw = new BridgeCodec.BridgeWriter(); fw.writeString(internal_storage_dir); byte[] b = fw.toByteArray(); w.writeInt(b.length); w.writeRawBytes(b); }
        return w.toByteArray();
    }

    public static PlatformEnv decode(byte[] data) {
        BridgeCodec.BridgeReader r = new BridgeCodec.BridgeReader(data);
        PlatformEnv obj = new PlatformEnv();
        int count = r.readInt();
        for (int i = 0; i < count; i++) {
            String key = r.readString();
            int len = r.readInt();
            // Reading a fixed-length slice before the switch keeps the outer reader positioned at
            // the next key whether or not this name is matched.
            byte[] fieldData = r.readFixedBytes(len);
            BridgeCodec.BridgeReader fr = new BridgeCodec.BridgeReader(fieldData);
            // With no default case, a block with an unknown name is dropped after being consumed,
            // and a repeated name overwrites the earlier value.
            switch (key) {
                case "platform": obj.platform = fr.readString(); break;
                case "version": obj.version = fr.readString(); break;
                case "version_code": obj.version_code = fr.readInt(); break;
                case "api_env": obj.api_env = fr.readString(); break;
                case "storage_dir": obj.storage_dir = fr.readString(); break;
                case "internal_storage_dir": obj.internal_storage_dir = fr.readString(); break;
            }
        }
        return obj;
    }

}
