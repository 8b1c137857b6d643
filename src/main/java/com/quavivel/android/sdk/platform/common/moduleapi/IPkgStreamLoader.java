/*
 * Defines how a loaded package's files are listed and opened by name, plus the types a package
 * load reports through. PkgLoadListener receives download and load progress, the parsed header,
 * each entry, the ready PackageSource, the loaded signal and errors. PackageHeader holds the
 * header fields and a concurrent map of files, and PkgLoadError is the unchecked error type for
 * load failures.
 */
package com.quavivel.android.sdk.platform.common.moduleapi;

import java.io.InputStream;
import java.util.Arrays;
import java.util.List;
import java.util.concurrent.ConcurrentMap;

public interface IPkgStreamLoader {
    public List getEntries();

    public InputStream openEntry(String name);

    public interface PkgLoadListener {
        void onDownloadProgress(float progress);

        void onLoadProgress(float progress);

        void onHeaderLoaded(PackageHeader header);

        void onEntryLoaded(PkgEntry entry);

        void onPackageReady(IPackageModule.PackageSource packageSource);

        void onPackageLoaded(PackageHeader header);

        void onError(String message, String tip);
    }

    /**
     * Extends Error, not Exception, so catch (Exception) blocks such as the one in
     * PackageSource.openStream let it pass.
     */
    public class PkgLoadError extends Error {
        public PkgLoadError(String message) {
            super(message);
        }
    }

    public static class PackageHeader {
        private final int headerSize;       // 头部长度
        private final String magicNumber;    // 格式标识
        private final int jpkgVersion;      // 格式版本
        private final int filesCount;
        private final byte[] extInfo;
        private final ConcurrentMap filesMap;
        private final boolean readable;

        public PackageHeader(int headerSize, String magicNumber, int jpkgVersion, int filesCount, byte[] extInfo, ConcurrentMap filesMap, boolean readable) {
            this.headerSize = headerSize;
            this.magicNumber = magicNumber;
            this.jpkgVersion = jpkgVersion;
            this.filesCount = filesCount;
            this.extInfo = extInfo;
            this.filesMap = filesMap;
            this.readable = readable;
        }

        public int getFilesCount() {
            return filesCount;
        }

        /**
         * Returns the header's own map, not a copy, so a change made by any holder is seen by all.
         */
        public ConcurrentMap getFilesMap() {
            return filesMap;
        }

        public boolean getReadable() {
            return readable;
        }

        /**
         * Includes every extInfo byte and the whole files map, so the text grows with the package.
         */
        @Override
        public String toString() {
            return "PackageHeader{" +
                    "headerSize=" + headerSize +
                    ", magicNumber='" + magicNumber + '\'' +
                    ", jpkgVersion=" + jpkgVersion +
                    ", filesCount=" + filesCount +
                    ", extInfo=" + Arrays.toString(extInfo) +
                    ", filesMap=" + filesMap +
                    ", readable=" + readable +
                    '}';
        }
    }

    public static class PkgEntry {
        private final String key;
        private final String value;

        public PkgEntry(String key, String value) {
            this.key = key;
            this.value = value;
        }
    }
}
