package app.jssdk;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;

import com.quavivel.android.sdk.platform.common.moduleapi.IJSSDKModule;

import java.io.File;
import java.nio.file.Files;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import app.config.SdkInfo;
import core.SdkContext;
import testing.Page;

/**
 * JS-SDK bundles: the app's inner bundle (2.0.0, unzipped from its assets) and the remote one the settings name (the
 * stand-in's 1.4.2). The remote one is taken when the page asks for no version or for its major version; else the
 * inner bundle of the asked major; else none.
 */
@RunWith(RobolectricTestRunner.class)
public class BundleChoiceTest {

    private static String chosen(IJSSDKModule module, String version) {
        IJSSDKModule.BaseBundleInfo b = module.getBundleInfo(SdkContext.getInstance(), version);
        return b == null ? null : b.getType() + " " + b.getVersion() + " " + b.getIifeContent().contains(b.getVersion());
    }

    @Test
    public void theRemoteBundleServesItsMajorVersionAndTheInnerOneItsOwn() throws Exception {
        Page.startSdk();
        IJSSDKModule module = IJSSDKModule.get();
        assertEquals("UPDATE 1.4.2 true", chosen(module, ""));
        assertEquals("UPDATE 1.4.2 true", chosen(module, "1.0.9"));
        assertEquals("INNER 2.0.0 true", chosen(module, "2.3.1"));
        assertNull(chosen(module, "3.0.0"));

        // The next start finds the downloaded bundle on disk and chooses alike.
        BaseBundleModule next = new BaseBundleModule();
        assertEquals("UPDATE 1.4.2 true", chosen(next, "1.4"));
        assertEquals("INNER 2.0.0 true", chosen(next, "2"));
    }

    @Test
    public void anInnerBundleTheAppNoLongerShipsIsRemoved() throws Exception {
        Page.startSdk();
        // Unzipped by an earlier version of the app, of the same major as the bundle the app ships now.
        File inner = new File(SdkInfo.getSdkFilesDir(), "inner_basebundle");
        File old = new File(inner, "2.9.0");
        old.mkdirs();
        for (File f : new File(inner, "2.0.0").listFiles()) {
            Files.copy(f.toPath(), new File(old, f.getName()).toPath());
        }

        BaseBundleModule next = new BaseBundleModule();
        assertFalse(old.exists());
        assertEquals("INNER 2.0.0 true", chosen(next, "2"));
    }
}
