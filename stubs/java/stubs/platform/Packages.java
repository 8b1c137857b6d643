package stubs.platform;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.nio.ByteBuffer;
import java.nio.ByteOrder;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.security.MessageDigest;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.zip.ZipEntry;
import java.util.zip.ZipOutputStream;

import org.json.JSONObject;

/**
 * Stand-in for the platform's package store (oss.demosdk.example): game packages in the SDK's "JPKG" format
 * (see packages/PackageHeaderParser) and the JS-SDK base bundle zip (see app/jssdk/BaseBundleModule), both built at
 * start from the files under stubs/data/games/ID/files and stubs/data/jssdk/VERSION, with their md5 sums.
 */
public class Packages {
    /** gameId -> meta.json content (as in the data file). */
    final Map<String, JSONObject> games = new LinkedHashMap<>();
    final Map<String, byte[]> jpkg = new LinkedHashMap<>();
    final Map<String, String> jpkgMd5 = new LinkedHashMap<>();
    /** Compressed copies of the packages whose meta.json says "brotli": true (each file's body Brotli-compressed), and their md5 sums. */
    final Map<String, byte[]> br = new LinkedHashMap<>();
    final Map<String, String> brMd5 = new LinkedHashMap<>();
    private final Map<String, Integer> downloads = new java.util.concurrent.ConcurrentHashMap<>();
    final String jssdkVersion;
    final byte[] jssdkZip;
    final String jssdkZipMd5;

    Packages(File dataDir) throws Exception {
        File[] gameDirs = new File(dataDir, "games").listFiles(File::isDirectory);
        Arrays.sort(gameDirs);
        for (File g : gameDirs) {
            JSONObject meta = new JSONObject(new String(Files.readAllBytes(new File(g, "meta.json").toPath()), StandardCharsets.UTF_8));
            String id = meta.getString("gameId");
            byte[] pkg = buildJpkg(new File(g, "files"), false);
            games.put(id, meta);
            jpkg.put(id, pkg);
            jpkgMd5.put(id, md5(pkg));
            if (meta.optBoolean("brotli")) {
                br.put(id, buildJpkg(new File(g, "files"), true));
                brMd5.put(id, md5(br.get(id)));
            }
        }
        File[] versions = new File(dataDir, "jssdk").listFiles(File::isDirectory);
        Arrays.sort(versions);
        File v = versions[versions.length - 1];
        jssdkVersion = v.getName();
        jssdkZip = buildBundleZip(v);
        jssdkZipMd5 = md5(jssdkZip);
    }

    /**
     * "JPKG", LE int version 0, extra length 0, file count; per file: name length, name, absolute offset, size; then the
     * bodies (each Brotli-compressed when brotli is set, as the SDK's loaders read a compressed package).
     */
    static byte[] buildJpkg(File dir, boolean brotli) throws Exception {
        List<String> names = new ArrayList<>();
        collect(dir, "", names);
        List<byte[]> bodies = new ArrayList<>();
        int header = 16;
        for (String n : names) {
            byte[] body = Files.readAllBytes(new File(dir, n).toPath());
            bodies.add(brotli ? brotli(body) : body);
            header += 12 + n.getBytes(StandardCharsets.UTF_8).length;
        }
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        out.write("JPKG".getBytes(StandardCharsets.US_ASCII));
        out.write(le(0));
        out.write(le(0));
        out.write(le(names.size()));
        int offset = header;
        for (int i = 0; i < names.size(); i++) {
            byte[] name = names.get(i).getBytes(StandardCharsets.UTF_8);
            out.write(le(name.length));
            out.write(name);
            out.write(le(offset));
            out.write(le(bodies.get(i).length));
            offset += bodies.get(i).length;
        }
        for (byte[] b : bodies) out.write(b);
        return out.toByteArray();
    }

    private static void collect(File dir, String prefix, List<String> out) {
        File[] fs = dir.listFiles();
        Arrays.sort(fs);
        for (File f : fs) {
            if (f.isDirectory()) collect(f, prefix + f.getName() + "/", out);
            else out.add(prefix + f.getName());
        }
    }

    private static byte[] le(int v) { return ByteBuffer.allocate(4).order(ByteOrder.LITTLE_ENDIAN).putInt(v).array(); }

    /** The bundle's three scripts plus a manifest.json naming each with its md5, zipped. */
    static byte[] buildBundleZip(File dir) throws Exception {
        JSONObject js = new JSONObject();
        Map<String, byte[]> files = new LinkedHashMap<>();
        for (String[] part : new String[][]{{"bootstrap", "bootstrap.js"}, {"implement", "implement.js"}, {"sdk", "sdk.iife.js"}}) {
            byte[] b = Files.readAllBytes(new File(dir, part[1]).toPath());
            files.put(part[1], b);
            js.put(part[0], new JSONObject().put("path", part[1]).put("md5", md5(b)));
        }
        files.put("manifest.json", new JSONObject().put("jsSdkVersion", dir.getName()).put("js", js).toString().getBytes(StandardCharsets.UTF_8));
        ByteArrayOutputStream bo = new ByteArrayOutputStream();
        try (ZipOutputStream zip = new ZipOutputStream(bo)) {
            for (Map.Entry<String, byte[]> e : files.entrySet()) {
                zip.putNextEntry(new ZipEntry(e.getKey()));
                zip.write(e.getValue());
                zip.closeEntry();
            }
        }
        return bo.toByteArray();
    }

    static String md5(byte[] b) throws Exception {
        StringBuilder sb = new StringBuilder();
        for (byte x : MessageDigest.getInstance("MD5").digest(b)) sb.append(String.format("%02x", x));
        return sb.toString();
    }

    /** A game's package file ("main-MD5.jpkg", plain or compressed) by name, counting the request; null if none. */
    byte[] download(String gameId, String name) {
        byte[] file = name.equals("main-" + jpkgMd5.get(gameId) + ".jpkg") ? jpkg.get(gameId)
                : name.equals("main-" + brMd5.get(gameId) + ".jpkg") ? br.get(gameId) : null;
        if (file != null) downloads.merge(gameId, 1, Integer::sum);
        return file;
    }

    /**
     * A Brotli stream (RFC 7932) of data in stored meta-blocks: a 16-bit window, then blocks of at most 64 KiB kept
     * uncompressed (ISLAST 0, MNIBBLES 4, MLEN-1, ISUNCOMPRESSED 1, padding to the byte), then an empty last block.
     */
    static byte[] brotli(byte[] data) {
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        long[] bits = {0, 0}; // pending bits, their count
        java.util.function.BiConsumer<Integer, Integer> put = (value, count) -> {
            bits[0] |= (long) value << bits[1];
            bits[1] += count;
            for (; bits[1] >= 8; bits[1] -= 8, bits[0] >>>= 8) out.write((int) bits[0] & 0xFF);
        };
        Runnable pad = () -> { if (bits[1] > 0) put.accept(0, (int) (8 - bits[1])); };
        put.accept(0, 1);
        for (int off = 0; off < data.length; off += 65536) {
            int len = Math.min(65536, data.length - off);
            put.accept(0, 1);
            put.accept(0, 2);
            put.accept(len - 1, 16);
            put.accept(1, 1);
            pad.run();
            out.write(data, off, len);
        }
        put.accept(3, 2);
        pad.run();
        return out.toByteArray();
    }

    /** How many times the game's package was requested (whole or in part). */
    public int downloads(String gameId) {
        return downloads.getOrDefault(gameId, 0);
    }

    /** The meta in the platform's "loading-data" shape (see IMetaModule.MetaInfo.parseFromPackageInfo). */
    JSONObject meta(String gameId, String ossBase) throws Exception {
        JSONObject m = games.get(gameId);
        if (m == null) return null;
        JSONObject out = new JSONObject(m.toString());
        String md5 = jpkgMd5.get(gameId);
        out.put("packageInfo", new JSONObject().put("jPkgUrl", ossBase + "/games/" + gameId + "/main-" + md5 + ".jpkg")
                .put("md5", md5).put("jPkgSize", jpkg.get(gameId).length)
                .put("miniJSSdkVersion", m.optString("miniJSSdkVersion", jssdkVersion)));
        if (br.containsKey(gameId)) {
            out.getJSONObject("packageInfo").put("jPkgFileCompressPath", ossBase + "/games/" + gameId + "/main-" + brMd5.get(gameId) + ".jpkg")
                    .put("jPkgFileCompressMd5", brMd5.get(gameId)).put("jPkgFileCompressSize", br.get(gameId).length);
        }
        out.remove("miniJSSdkVersion");
        out.remove("brotli");
        return out;
    }
}
