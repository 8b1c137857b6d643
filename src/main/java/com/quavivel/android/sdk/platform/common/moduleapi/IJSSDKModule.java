/*
 * Defines the module that loads and clears JS SDK bundles, reads a bundle file by Uri and returns
 * a BaseBundleInfo for an SDK url. BaseBundleInfo holds a bundle's version, its BaseBundleType
 * (INNER, UPDATE or DEV) and three script texts: bootstrap, implementation and IIFE. Both bundle
 * types only carry data, and all behaviour sits behind the module interface.
 */
package com.quavivel.android.sdk.platform.common.moduleapi;

import android.net.Uri;

import module.Module;
import module.ModuleRegistry;

public interface IJSSDKModule extends Module {
    static IJSSDKModule get() {
        return ModuleRegistry.getModule(IJSSDKModule.class);
    }

    void loadBundle(core.SdkContext ctx);

    void clearBundles();

    String readBundleFile(launch.LaunchContext context, Uri fileUri);

    BaseBundleInfo getBundleInfo(core.SdkContext ctx, String sdkUrl);

    /**
     * Every field is final and is set once by the constructor; none is checked, so any of them can
     * hold null.
     */
    public static class BaseBundleInfo {
        private final String version;
        private final BaseBundleType type;
        private final String bootstrapJsContent;
        private final String implementJsContent;
        private final String iifeContent;

        public BaseBundleInfo(String v, BaseBundleType t, String bootstrapJsContent,
                              String implementJsContent, String iifeContent) {
            this.version = v;
            this.type = t;
            this.bootstrapJsContent = bootstrapJsContent;
            this.implementJsContent = implementJsContent;
            this.iifeContent = iifeContent;
        }

        public String getBootstrapJsContent() {
            return bootstrapJsContent;
        }

        public String getIifeContent() {
            return iifeContent;
        }

        public String getImplementJsContent() {
            return implementJsContent;
        }

        public BaseBundleType getType() {
            return type;
        }

        public String getVersion() {
            return version;
        }

        /**
         * Prints all three script texts in full, so the string grows with the size of the bundle.
         */
        @Override
        public String toString() {
            return "BaseBundle{" +
                    "version='" + version + '\'' +
                    ", type=" + type +
                    ", bootstrapJsContent='" + bootstrapJsContent + '\'' +
                    ", implementJsContent='" + implementJsContent + '\'' +
                    ", iifeContent='" + iifeContent + '\'' +
                    '}';
        }
    }

    public enum BaseBundleType {
        INNER,
        UPDATE,
        DEV,
    }
}
