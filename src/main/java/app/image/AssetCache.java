/*
 * Looks up images bundled under the image_cache assets folder. The asset name list is read once
 * and kept in a static field. findAssetBytes returns the bytes of the first listed asset whose
 * name starts with the key, or null if none matches.
 */
package app.image;

import android.content.Context;

import app.archive.AssetUtils;
import app.config.SdkInfo;
import app.logging.AppLogger;

import java.util.List;

public abstract class AssetCache {

    private static List cachedAssets;

    public static List getAssetList(Context ctx) {
        if (cachedAssets != null) {
            return cachedAssets;
        }
        cachedAssets = AssetUtils.listAssets("image_cache");
        return cachedAssets;
    }

    public static byte[] findAssetBytes(Context ctx, String url) {
        List<String> assetList = getAssetList(SdkInfo.getContext());
        for (String asset : assetList) {
            // Prefix match: a key "abc" matches an asset named "abc.png".
            if (asset.startsWith(url)) {
                AppLogger.info("AssetCache", "use assetCache:" + asset);
                return AssetUtils.readAsset("image_cache/" + asset);
            }
        }
        return null;
    }

}
