/*
 * Defines the package module that checks and verifies a locally stored package. It also loads a
 * package remotely, locally or as a preload; each load reports to a PkgLoadListener and returns a
 * JoliCancelAble. PackageSource wraps an IPkgStreamLoader to look up and open files inside a
 * loaded package, and PkgFileInfo describes one file entry. PkgError pairs error codes with
 * messages, and PkgSourceType tags a source as remote or local.
 */
package com.quavivel.android.sdk.platform.common.moduleapi;

import androidx.annotation.NonNull;

import com.quavivel.android.sdk.platform.api.core.JoliCancelAble;

import java.io.InputStream;
import java.util.List;

import module.Module;
import module.ModuleRegistry;

public interface IPackageModule extends Module {
    static IPackageModule get() {
        return ModuleRegistry.getModule(IPackageModule.class);
    }

    boolean checkLocalPackage(launch.LaunchContext ctx, IMetaModule.MetaInfo metaInfo);

    boolean verifyPackage(launch.LaunchContext ctx, IMetaModule.MetaInfo metaInfo);

    JoliCancelAble loadRemotePackage(launch.LaunchContext ctx, IMetaModule.MetaInfo metaInfo,
                                     IPkgStreamLoader.PkgLoadListener listener);

    JoliCancelAble loadLocalPackage(launch.LaunchContext ctx, IMetaModule.MetaInfo metaInfo,
                                    IPkgStreamLoader.PkgLoadListener listener);

    JoliCancelAble preloadPackage(launch.LaunchContext ctx, IMetaModule.MetaInfo metaInfo,
                                  IPkgStreamLoader.PkgLoadListener listener);

    /**
     * Delegates entry listing and reading to the IPkgStreamLoader given at construction. The entry
     * list is fetched from the loader on every call, so results follow whatever the loader holds
     * at that moment.
     */
    public static class PackageSource {
        private final IPackageModule.PkgSourceType sourceType;
        private final String packageName;
        private final String md5;
        private final String version;
        private final String path;

        private final IPkgStreamLoader streamLoader;

        public PackageSource(IPackageModule.PkgSourceType sourceType, String packageName, String md5,
                             String version, String path, IPkgStreamLoader streamLoader) {
            this.sourceType = sourceType;
            this.packageName = packageName;
            this.md5 = md5;
            this.version = version;
            this.path = path;
            this.streamLoader = streamLoader;
        }

        /**
         * Scans the entries in list order and compares each path exactly; unlike openStream, no
         * leading slash is stripped, so "/a.js" does not match "a.js". fileEntry must be non-null,
         * and every list element is cast to PkgFileInfo.
         */
        public boolean hasEntry(String fileEntry) {
            for (PkgFileInfo fileInfo : (List<PkgFileInfo>) streamLoader.getEntries()) {
                if (fileEntry.equals(fileInfo.getPath())) {
                    return true;
                }
            }
            return false;
        }

        public List getEntries() {
            return streamLoader.getEntries();
        }

        /**
         * Returns the first entry whose path equals filePath exactly, or null when none matches; a
         * leading slash is not stripped here either.
         */
        public PkgFileInfo getEntry(String filePath) {
            for (PkgFileInfo fileInfo : (List<PkgFileInfo>) streamLoader.getEntries()) {
                if (filePath.equals(fileInfo.getPath())) {
                    return fileInfo;
                }
            }
            return null;
        }

        // filePath 支持绝对路径
        public InputStream openStream(String filePath) {
            try {
                // Strips one leading slash, so "/js/main.js" opens entry "js/main.js" and "//x"
                // becomes "/x". Any exception from the loader, or a null filePath, yields null, so
                // callers must check for null.
                String entryName = filePath.startsWith("/") ? filePath.substring(1) : filePath;
                return streamLoader.openEntry(entryName);
            } catch (Exception e) {
                return null;
            }
        }
    }

    /**
     * Describes one file in a package: its path, size, offset and length as ints, which caps each
     * at 2,147,483,647. content stays null unless the five-argument constructor supplies bytes.
     */
    public static class PkgFileInfo {
        private final String path;
        private final int fileSize;
        private final int fileOffset;
        private byte[] content;
        private final int length;

        public PkgFileInfo(String path, int fileSize, int fileOffset, int length) {
            this(path, fileSize, fileOffset, length, null);
        }

        public PkgFileInfo(String path, int fileSize, int fileOffset, int length, byte[] content) {
            this.path = path;
            this.fileSize = fileSize;
            this.fileOffset = fileOffset;
            this.content = content;
            this.length = length;
        }

        public byte[] getContent() {
            return content;
        }

        public int getLength() {
            return length;
        }

        public int getFileOffset() {
            return fileOffset;
        }

        public int getFileSize() {
            return fileSize;
        }

        public String getPath() {
            return path;
        }

        /**
         * Prints the content's byte count rather than its bytes, and 0 when content is null;
         * length is left out.
         */
        @Override
        public String toString() {
            return "PkgFileInfo{" +
                    "path='" + path + '\'' +
                    ", fileSize=" + fileSize +
                    ", fileOffset=" + fileOffset +
                    ", contentBytesLen=" + (content != null ? content.length : 0) +
                    '}';
        }
    }

    /**
     * Codes run from PKG_1000 to PKG_1006 in declaration order, with PKG_UNKNOWN as the catch-all.
     */
    public enum PkgError {
        PKG_NOT_FOUND("PKG_1000", "package not found"),
        PKG_REQUEST_FAILED("PKG_1001", "package request failed"),
        PKG_PARSE_FAILED("PKG_1002", "package parse failed"),
        PKG_FAIL_READ_FAIL("PKG_1003", "package fail read failed"),
        PKG_FAIL_LOCAL_MD5_NOT_MATCH("PKG_1004", "package fail local md5 not match"),
        PKG_REQUEST_RANGE_FAIL_FAIL("PKG_1005", "package fail range request failed"),
        PKG_FAIL_LOCAL_SIZE_NOT_MATCH("PKG_1006", "package fail local size not match"),
        PKG_UNKNOWN_ERR("PKG_UNKNOWN", "unknown error");


        @NonNull
        private final String code;
        @NonNull
        private final String msg;

        PkgError(@NonNull String code, @NonNull String msg) {
            this.code = code;
            this.msg = msg;
        }

        @NonNull
        public String getCode() {
            return code;
        }

        @NonNull
        public String getMsg() {
            return msg;
        }
    }

    public enum PkgSourceType {
        REMOTE("remote"),
        LOCAL("local");

        @NonNull
        private final String type;

        PkgSourceType(@NonNull String type) {
            this.type = type;
        }

        @NonNull
        public String getType() {
            return type;
        }
    }
}
