/*
 * Parses a JPKG package header from a byte stream. The stream holds a 4-byte "JPKG" magic, then
 * little-endian ints for version, extra-info length and file count, then the extra-info bytes.
 * Each file follows with a name length, a UTF-8 name, a decompressed size and a compressed size.
 * Any outcome yields a PackageHeader with an offset of the header bytes accepted so far. Its
 * finished flag is set only when every entry was read, so a truncated stream gives a partial
 * header holding the entries parsed so far.
 */
package packages;

import app.archive.IoUtil;
import app.logging.AppLogger;

import com.quavivel.android.sdk.platform.common.moduleapi.IPackageModule;
import com.quavivel.android.sdk.platform.common.moduleapi.IPkgStreamLoader;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.nio.charset.StandardCharsets;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.ConcurrentMap;

public abstract class PackageHeaderParser {
    /**
     * Path for partial results: the same as buildHeader but with the finished flag false.
     */
    private static IPkgStreamLoader.PackageHeader createHeader(int finishOffset, String magicNumber, int jpkgVersion, int fileTotal, byte[] extInfoArray, ConcurrentMap<String, IPackageModule.PkgFileInfo> downloadFiles) {
        return buildHeader(finishOffset, magicNumber, jpkgVersion, fileTotal, extInfoArray, downloadFiles, false);
    }

    private static IPkgStreamLoader.PackageHeader buildHeader(int finishOffset, String magicNumber, int jpkgVersion, int fileTotal, byte[] extInfoArray, ConcurrentMap<String, IPackageModule.PkgFileInfo> downloadFiles, boolean headerFilesFinish) {
        // A null map is replaced by an empty one, so a header never carries a null file map.
        return new IPkgStreamLoader.PackageHeader(finishOffset, magicNumber, jpkgVersion, fileTotal, extInfoArray, downloadFiles != null ? downloadFiles : new ConcurrentHashMap(), headerFilesFinish);
    }

    public static IPkgStreamLoader.PackageHeader  parseBytes(byte[] bytes) {
        return parseStream(new ByteArrayInputStream(bytes));
    }

    /**
     * Reads exactly length bytes, looping because a single read may return fewer. Returns null for
     * a negative length, for end of stream before length bytes, or on an IOException, and an empty
     * array for zero. The starting buffer is capped at 8192 bytes, so a large declared length is
     * not allocated up front.
     */
    private static byte[] readExactly(InputStream is, int length) {
        if (length < 0) return null;
        ByteArrayOutputStream out = new ByteArrayOutputStream(Math.min(length, 8192));
        byte[] buffer = new byte[8192];
        int remaining = length;
        try {
            while (remaining > 0) {
                int read = is.read(buffer, 0, Math.min(buffer.length, remaining));
                if (read < 0) return null;
                out.write(buffer, 0, read);
                remaining -= read;
            }
        } catch (IOException e) {
            return null;
        }
        return out.toByteArray();
    }

    /**
     * Example: bytes 0x10, 0, 0, 0 at the offset give 16. Returns null when fewer than four bytes
     * remain.
     */
    private static Integer readLeInt(byte[] data, int offset) {
        if (offset + 4 > data.length) return null;
        return ((data[offset] & 0xFF)
                | ((data[offset+1] & 0xFF) << 8)
                | ((data[offset+2] & 0xFF) << 16)
                | ((data[offset+3] & 0xFF) << 24));
    }

    public static IPkgStreamLoader.PackageHeader parseStream(InputStream is) {
        int finishedSize = 0;
        String magicNumber = IoUtil.readUtf8String(is, 4);
        // A short or wrong magic reports offset 0 and an empty magic.
        if (magicNumber == null) {
            return createHeader(finishedSize, "", 0, 0, null, null);
        } else if (!"JPKG".equals(magicNumber)) {
            AppLogger.error("PackageHeaderHelper", "magicNumber:" + magicNumber + " not JPKG");
            return createHeader(finishedSize, "", 0, 0, null, null);
        } else {
            // Each early return reports the fixed fields accepted before it: 4 with the magic, 8
            // with the version, 12 with the extra length, and 16 once the file count is read.
            Integer jpkgVersion = IoUtil.readIntLittleEndian(is);
            if (jpkgVersion == null) {
                return createHeader(finishedSize + 4, magicNumber, 0, 0, null, null);
            }
            Integer extraInfoFieldLength = IoUtil.readIntLittleEndian(is);
            if (extraInfoFieldLength == null) {
                return createHeader(finishedSize + 8, magicNumber, jpkgVersion, 0, null, null);
            }
            if (extraInfoFieldLength < 0) {
                AppLogger.error("PackageHeaderHelper", "invalid extra info length:" + extraInfoFieldLength);
                return createHeader(finishedSize + 8, magicNumber, jpkgVersion, 0, null, null);
            }
            Integer fileCount = IoUtil.readIntLittleEndian(is);
            if (fileCount == null) {
                return createHeader(finishedSize + 12, magicNumber, jpkgVersion, 0, null, null);
            }
            byte[] ext_info_array = null;
            if (extraInfoFieldLength > 0) {
                ext_info_array = readExactly(is, extraInfoFieldLength);
                if (ext_info_array == null) {
                    return createHeader(finishedSize + 16, magicNumber, jpkgVersion, fileCount, null, null);
                }
            }
            // Example: an extra length of 8 gives 24 here. Two entries with 5-byte names then add
            // 4 + 5 + 4 + 4 = 17 each, ending at 58.
            finishedSize += 16 + extraInfoFieldLength;
            String downloadPath;
            ConcurrentMap<String, IPackageModule.PkgFileInfo> downloadFiles = new ConcurrentHashMap<String, IPackageModule.PkgFileInfo>();
            // The offset grows field by field, so a cut inside an entry counts that entry's
            // completed fields even though the entry is not added. These partial results also drop
            // the extra-info bytes.
            for(int index = 0; index < fileCount; index++) {
                Integer fileNameLength = IoUtil.readIntLittleEndian(is);
                if (fileNameLength == null || fileNameLength < 0) {
                    return createHeader(finishedSize, magicNumber, jpkgVersion, fileCount, null, downloadFiles);
                }
                finishedSize += 4;
                byte[] fileNameBytes = readExactly(is, fileNameLength);
                if (fileNameBytes == null) {
                    return createHeader(finishedSize, magicNumber, jpkgVersion, fileCount, null, downloadFiles);
                }
                downloadPath = new String(fileNameBytes, StandardCharsets.UTF_8);
                finishedSize += fileNameLength;
                Integer decompressFileSize = IoUtil.readIntLittleEndian(is);
                if (decompressFileSize == null) {
                    return createHeader(finishedSize, magicNumber, jpkgVersion, fileCount, null, downloadFiles);
                }
                finishedSize += 4;
                Integer fileSize = IoUtil.readIntLittleEndian(is);
                if (fileSize == null) {
                    return createHeader(finishedSize, magicNumber, jpkgVersion, fileCount, null, downloadFiles);
                }
                finishedSize += 4;
                // The body size defaults to the entry's compressed size.
                int headerFileBodySize = fileSize;
                //如果是版本1，优先从扩展字段中获取压缩包的文件信息
                if (jpkgVersion == 1) {
                    if (ext_info_array != null) {
                        int arrayIndex = index * 4;
                        if (arrayIndex + 4 <= ext_info_array.length) {
                            Integer bodySize = readLeInt(ext_info_array, arrayIndex);
                            if (bodySize != null) {
                                headerFileBodySize = bodySize;
                            }
                        }
                    }
                }
                IPackageModule.PkgFileInfo fileInfo = new IPackageModule.PkgFileInfo(downloadPath, fileSize, decompressFileSize, headerFileBodySize);
                // Entries are keyed by name, so a repeated name replaces the earlier entry and the
                // map can hold fewer than fileCount entries.
                downloadFiles.put(downloadPath, fileInfo);
            }
            return buildHeader(finishedSize, magicNumber, jpkgVersion, fileCount, ext_info_array, downloadFiles, true);
        }
    }
}
