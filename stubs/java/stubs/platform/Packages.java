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
            byte[] pkg = buildJpkg(new File(g, "files"));
            games.put(id, meta);
            jpkg.put(id, pkg);
            jpkgMd5.put(id, md5(pkg));
        }
        File[] versions = new File(dataDir, "jssdk").listFiles(File::isDirectory);
        Arrays.sort(versions);
        File v = versions[versions.length - 1];
        jssdkVersion = v.getName();
        jssdkZip = buildBundleZip(v);
        jssdkZipMd5 = md5(jssdkZip);
    }

    /** "JPKG", LE int version 0, extra length 0, file count; per file: name length, name, absolute offset, size; then the bodies. */
    static byte[] buildJpkg(File dir) throws Exception {
        List<String> names = new ArrayList<>();
        collect(dir, "", names);
        List<byte[]> bodies = new ArrayList<>();
        int header = 16;
        for (String n : names) {
            bodies.add(Files.readAllBytes(new File(dir, n).toPath()));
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

    /** A game's package bytes, counting the request. */
    byte[] download(String gameId) {
        downloads.merge(gameId, 1, Integer::sum);
        return jpkg.get(gameId);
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
        out.remove("miniJSSdkVersion");
        return out;
    }
}
