/*
 * Fetches the meta info of puzzle-2048, downloads its package through NetStreamLoader and checks
 * the package format. A wrong md5 fails verification and leaves no file behind. The right md5
 * keeps a package whose header maps each file to an offset and size matching the source files.
 * Truncated or altered bytes give a partial or empty header. The second test cuts a stored package
 * one byte short and reads its last entry through LocalPkgStreamLoader.
 */
package packages;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import com.quavivel.android.sdk.platform.common.moduleapi.IMetaModule;
import com.quavivel.android.sdk.platform.common.moduleapi.IPackageModule;
import com.quavivel.android.sdk.platform.common.moduleapi.IPkgStreamLoader;

import java.io.File;
import java.io.InputStream;
import java.nio.file.Files;
import java.nio.file.Paths;
import java.util.Arrays;
import java.util.concurrent.FutureTask;
import java.util.concurrent.TimeUnit;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import app.archive.FileUtil;
import app.config.SdkInfo;
import app.pkg.LocalPkgStreamLoader;
import app.pkg.NetStreamLoader;
import testing.Page;

/**
 * A JPKG package: its header names each file with its place in the package, a header cut short is not readable, and a
 * downloaded package is kept only when its md5 is the meta's.
 */
@RunWith(RobolectricTestRunner.class)
public class PackageRulesTest {

    /** Streams the meta's package under the given md5; returns the error code, or "" once the download ended well. */
    private static String download(IMetaModule.MetaInfo meta, String md5) {
        // end stays null until a callback answers; onEntryLoaded writes "" and onError writes its
        // code, so the last of these callbacks to fire decides the result.
        String[] end = {null};
        new NetStreamLoader(meta.getId(), meta.getVersion(), md5, meta.getPackageUrl(), meta.getPackageSize(), "index.html", false)
                .startLoad(new IPkgStreamLoader.PkgLoadListener() {
                    public void onDownloadProgress(float p) { }
                    public void onLoadProgress(float p) { }
                    public void onHeaderLoaded(IPkgStreamLoader.PackageHeader h) { }
                    public void onEntryLoaded(IPkgStreamLoader.PkgEntry e) { end[0] = ""; }
                    public void onPackageReady(IPackageModule.PackageSource s) { }
                    public void onPackageLoaded(IPkgStreamLoader.PackageHeader h) { }
                    public void onError(String code, String msg) { end[0] = code; }
                });
        // If neither callback fires within 10 s the method returns null.
        Page.waitFor(10000, () -> end[0] != null);
        return end[0];
    }

    @Test
    public void headerPlacesEachFileAndOnlyAPackageWithTheMetasMd5IsKept() throws Exception {
        Page.startSdk();
        IMetaModule.MetaInfo meta = (IMetaModule.MetaInfo) MetaPackageManager.getMetaInfo("puzzle-2048", SdkInfo.getConfig().getSource()).getData();

        // Thirty-two hex digits, the form of an md5, but not the package's own.
        String wrong = "0123456789abcdef0123456789abcdef";
        assertEquals("FAIL_FILE_VERIFY", download(meta, wrong));
        // Neither the finished package file nor the file used while streaming may remain for the
        // rejected md5.
        assertFalse(MetaPackageManager.getPackageFile(meta.getId(), wrong).exists());
        assertFalse(MetaPackageManager.getStreamLoadingFile(meta.getId(), wrong).exists());

        assertEquals("", download(meta, meta.getMd5()));
        byte[] pkg = FileUtil.readBytes(MetaPackageManager.getPackageFile(meta.getId(), meta.getMd5()));
        IPkgStreamLoader.PackageHeader header = PackageHeaderParser.parseBytes(pkg);
        assertTrue(header.getReadable());
        // Exactly two files: index.html and js/game.js.
        assertEquals(2, header.getFilesMap().size());
        for (String name : new String[]{"index.html", "js/game.js"}) {
            IPackageModule.PkgFileInfo file = (IPackageModule.PkgFileInfo) header.getFilesMap().get(name);
            // Each file's bytes in the package, from its offset up to offset plus size, must equal
            // the source file byte for byte.
            assertArrayEquals(name, Files.readAllBytes(Paths.get("stubs/data/games/puzzle-2048/files", name)),
                    Arrays.copyOfRange(pkg, file.getFileOffset(), file.getFileOffset() + file.getFileSize()));
        }

        // Cut inside the second file's entry: the first is known, the header is not complete.
        IPkgStreamLoader.PackageHeader cut = PackageHeaderParser.parseBytes(Arrays.copyOf(pkg, 40));
        // With the first 40 bytes only one entry is complete, so the header reports itself
        // unreadable but still lists that entry.
        assertFalse(cut.getReadable());
        assertEquals(1, cut.getFilesMap().size());
        byte[] other = pkg.clone();
        // Changing only the first byte leaves a header with no entries at all.
        other[0] = 'Z';
        assertTrue(PackageHeaderParser.parseBytes(other).getFilesMap().isEmpty());
    }

    @Test
    public void anEntryPastTheEndOfAStoredPackageCutShortReadsAsMissing() throws Exception {
        Page.startSdk();
        IMetaModule.MetaInfo meta = (IMetaModule.MetaInfo) MetaPackageManager.getMetaInfo("puzzle-2048", SdkInfo.getConfig().getSource()).getData();
        assertEquals("", download(meta, meta.getMd5()));
        byte[] pkg = FileUtil.readBytes(MetaPackageManager.getPackageFile(meta.getId(), meta.getMd5()));
        IPackageModule.PkgFileInfo game = (IPackageModule.PkgFileInfo) PackageHeaderParser.parseBytes(pkg).getFilesMap().get("js/game.js");
        File cut = File.createTempFile("cut", ".jpkg");
        // One byte short of the end of js/game.js, so that entry's data cannot be read in full.
        Files.write(cut.toPath(), Arrays.copyOf(pkg, game.getFileOffset() + game.getFileSize() - 1));

        LocalPkgStreamLoader loader = new LocalPkgStreamLoader(cut, meta.getId(), meta.getVersion(), meta.getMd5(), cut.length(), false);
        // openEntry runs on a daemon thread through a FutureTask, so a read that blocks cannot
        // hold the test past the 60 s get or keep the JVM alive.
        FutureTask<InputStream> read = new FutureTask<>(() -> loader.openEntry("js/game.js"));
        Thread reader = new Thread(read);
        reader.setDaemon(true);
        reader.start();
        // A cut-off entry must come back as null, not as a shorter stream.
        assertNull(read.get(60, TimeUnit.SECONDS));
    }
}
