/*
 * Answers WebView resource requests for a game from local sources, returning null whenever the
 * WebView should fetch the resource itself. Only GET requests with a path are handled, and the two
 * favicon paths are passed through. A JS SDK bundle file for the URL is served first as
 * JavaScript; otherwise, for URLs under the game's base URL, the file is read from the package
 * source.
 */
package app.jsbridge;

import launch.LaunchContext;
import app.archive.MimeTypes;
import app.logging.AppLogger;

import android.net.Uri;
import android.webkit.WebResourceRequest;
import android.webkit.WebResourceResponse;

import com.quavivel.android.sdk.platform.common.moduleapi.IJSSDKModule;
import com.quavivel.android.sdk.platform.common.moduleapi.IPackageModule;

import java.io.ByteArrayInputStream;
import java.io.InputStream;
import java.util.HashMap;
import java.util.List;

public class GameResourceInterceptor {

    public GameResourceInterceptor() {
    }

    public WebResourceResponse intercept(LaunchContext launchContext, IPackageModule.PackageSource packageSource, WebResourceRequest request) {
        // Built on every call; listOf gives an unmodifiable two-element list.
        List<String> ignoreFileList = ListHelper.listOf("/favicon.ico", "/favicon.png");
        if (request == null || !"GET".equalsIgnoreCase(request.getMethod())) {
            return null;
        }
        Uri url = request.getUrl();
        if (url == null) {
            return null;
        }
        String uriPath = url.getPath();
        if (uriPath == null) {
            AppLogger.warn("GameResourceHelper", "uriPath null " + uriPath);
            return null;
        }
        if (ignoreFileList.contains(uriPath)) {
            AppLogger.info("PKGInfo", "file in ignoreFileList " + uriPath);
            return null;
        }
        // Checked before the base-URL test, so bundle files are served for any host; an empty
        // result counts as absent.
        String fileContent = IJSSDKModule.get().readBundleFile(launchContext, url);
        if (fileContent != null && !fileContent.isEmpty()) {
            return new WebResourceResponse("text/javascript", "utf-8", new ByteArrayInputStream(fileContent.getBytes()));
        }
        if (!url.toString().startsWith(JsBridgeHelper.getBaseUrl(launchContext.getMpId()))) {
            return null;
        }
        if (packageSource == null) {
            AppLogger.error("GameResourceHelper", "package info is null");
            return null;
        }
        // Package entries are looked up without a leading slash, e.g. /js/main.js becomes
        // js/main.js.
        if (uriPath.startsWith("/")) {
            uriPath = uriPath.substring(1);
        }
        // Any path missing from the package gets index.html instead, e.g. /level/3 returns the
        // entry page.
        if (!packageSource.hasEntry(uriPath)) {
            AppLogger.info("GameResourceHelper", "file not in jpkg " + uriPath + " lists:" + packageSource.getEntries());
            uriPath = "index.html";
        }
        InputStream inputStream = packageSource.openStream(uriPath);
        if (inputStream == null) {
            AppLogger.warn("GameResourceHelper", "fileContent null filePath is " + uriPath + " uri:" + url);
            return null;
        }
        // The MIME type comes from the name after the last slash; with no slash lastIndexOf gives
        // -1 and the whole path is used.
        String mimeType = MimeTypes.getMimeType(uriPath.substring(uriPath.lastIndexOf("/") + 1));
        HashMap<String, String> respHeaders = new HashMap<String, String>();
        IPackageModule.PkgFileInfo entry = packageSource.getEntry(uriPath);
        // Content-Length is sent only when the package has metadata for the entry.
        if (entry != null) {
            respHeaders.put("Content-Length", String.valueOf(entry.getLength()));
        }
        return new WebResourceResponse(mimeType, "utf-8", 200, "ok", respHeaders, inputStream);
    }
}
