/*
 * Keeps the JavaScript SDK bundles that readBundleFile serves for .iife.js requests and chooses
 * among three sources. The constructor runs initConfig first so the remote config is cached. It
 * then scans and extracts inner bundles from APK assets, loads the on-disk update bundle named by
 * that config, and in local test mode loads the localDevelopTemp bundle. loadBundle downloads,
 * MD5-checks and unpacks a newer remote bundle on a background thread and swaps it into
 * updateBundles, and a settings change re-triggers it through the listener. getBundleInfo prefers
 * the dev bundle, then the update bundle, then an inner bundle, matching on the major version.
 */
package app.jssdk;

import app.archive.AssetUtils;
import app.archive.FileUtil;
import app.archive.Md5Util;
import app.archive.ZipUtils;
import executor.BackgroundExecutor;
import app.config.SdkInfo;
import launch.LaunchContext;
import core.SdkContext;
import analytics.MiniAppStats;
import app.logging.AppLogger;
import app.network.NetworkApi;
import app.settings.SettingsListener;
import app.settings.SettingsManager;

import android.net.Uri;

import com.quavivel.android.sdk.platform.api.core.JoliResult;
import com.quavivel.android.sdk.platform.common.moduleapi.IJSSDKModule;

import java.io.File;
import java.io.IOException;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.HashSet;
import java.util.concurrent.ConcurrentHashMap;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import org.json.JSONObject;

/**
 * Implementation of the JavaScript SDK base bundle module.
 * <p>
 * This module handles the lifecycle of JavaScript SDK bundles, including:
 * <ul>
 *   <li>Loading inner bundles from APK assets</li>
 *   <li>Downloading and managing remote bundles</li>
 *   <li>Providing bundle content for application consumption</li>
 *   <li>Managing development bundles for local testing</li>
 * </ul>
 * <p>
 * The module maintains separate collections for inner and update bundles,
 * and provides mechanisms for bundle selection, loading, and storage management.
 */
public class BaseBundleModule implements IJSSDKModule {

    private static final String TAG = "JSSDKModuleImpl";

    /** Cached configuration for JS SDK bundling */
    private static JSONObject cachedConfig;
    /**
     * Bundle from localDevelopTemp, set once in the constructor and returned ahead of every other
     * source by getBundleInfo while local test mode is on; null when that mode is off or the
     * directory cannot be read or parsed.
     */
    private IJSSDKModule.BaseBundleInfo devBundle = null;

    /** Regular expression pattern for parsing bundle identifiers */
    private static final Pattern BUNDLE_PATTERN = Pattern.compile("@jolibox/([^@]+)@([^/]+)");

    /** Directory for storing remote update bundles */
    private final File bundleDir;
    /** Directory for storing inner bundles from APK assets */
    private final File innerBundleDir;
    /** Thread-safe map of inner bundles (bundled with APK) */
    private final ConcurrentHashMap innerBundles;
    /** Thread-safe map of downloaded update bundles */
    private final ConcurrentHashMap updateBundles;

    /**
     * Order matters: initConfig fills cachedConfig before loadUpdateBundles reads it, and both
     * directories are set before the loaders use them. Everything runs synchronously, so
     * construction does disk scans, MD5 checks and asset extraction on the calling thread.
     */
    public BaseBundleModule() {
        initConfig();
        bundleDir = new File(SdkInfo.getSdkFilesDir().getAbsolutePath() + "/basebundle/");
        innerBundleDir = new File(SdkInfo.getSdkFilesDir().getAbsolutePath() + "/inner_basebundle/");
        innerBundles = loadInnerBundles();
        updateBundles = loadUpdateBundles();
        devBundle = loadDevBundle();
    }

    /**
     * Name and version pulled from a bundle URI by parseBundleUri; only the version is used, by
     * readBundleFile.
     */
    private static class BundleSpec {
        final String name;
        final String version;

        BundleSpec(String name, String version) {
            this.name = name;
            this.version = version;
        }
    }

    private BundleSpec parseBundleUri(String bundleUri) {
        try {
            Matcher matcher = BUNDLE_PATTERN.matcher(bundleUri);
            if (matcher.find()) {
                String name = matcher.group(1);
                String version = matcher.group(2);

                // 名称和版本均不能为空
                if (name != null && !name.trim().isEmpty() &&
                    version != null && !version.trim().isEmpty()) {
                    return new BundleSpec(name, version);
                }
            }
            return null;

        } catch (Exception e) {
            return null;
        }
    }

    /**
     * Unpacks one asset zip into its own folder; any failure is only logged, so the remaining
     * assets still extract, and loadInnerBundles' rescan omits the broken folder, which its
     * cleanup pass then deletes.
     */
    private void extractInnerBundle(String fromAssets, String assetsBasePath) {
        try {
            ZipUtils.extractAssets(SdkInfo.getContext(), fromAssets, assetsBasePath);
        } catch (Throwable e) {
            AppLogger.error(TAG, "extractInnerBaseBundles error", e);
        }
    }

    /**
     * Always returns false, so in getBundleInfo the update bundle is considered whenever
     * updateBundles is non-empty.
     */
    private boolean isLocalBundleDisabled() {
        return false;
    }

    /**
     * Compares canonical paths, which resolve .. and symlinks, with a trailing separator appended
     * so a sibling like basebundle2 does not count as inside basebundle; the directory itself also
     * fails, so an empty version is rejected.
     */
    private static boolean isInsideDir(File baseDir, File target) throws IOException {
        String basePath = baseDir.getCanonicalPath() + File.separator;
        return target.getCanonicalPath().startsWith(basePath);
    }

    /**
     * May return null when no config is stored; cachedConfig is static, so every instance and the
     * settings listener share it.
     */
    private JSONObject getConfig() {
        return cachedConfig;
    }

    /**
     * Leaves the returned map holding only valid extracted bundles that still have a zip in
     * assets, keyed by folder name.
     */
    private ConcurrentHashMap loadInnerBundles() {
        // Initialize inner bundle mapping
        ConcurrentHashMap bundles = scanBundleDir(
            innerBundleDir.getAbsolutePath(),
            BaseBundleType.INNER
        );
        boolean needExtract = false;
        if (bundles.isEmpty()) {
            AppLogger.info(TAG, "inner baseBundle empty, should extract");
        }

        List<String> assets = AssetUtils.listAssets("basebundle", "zip");
        Set<String> assetFolders = new HashSet<>();
        if (!assets.isEmpty()) {
            for (String asset : assets) {
                // The folder is the asset name without its last extension, e.g. 2.1.0.zip becomes
                // 2.1.0, matching the directory names scanBundleDir uses as keys.
                int end = asset.lastIndexOf(".");
                String folder = asset.substring(0, end);
                assetFolders.add(folder);

                // Only assets with no valid extracted copy are unpacked, so versions already
                // extracted are not unpacked again on each start.
                if (!bundles.containsKey(folder)) {
                    needExtract = true;

                    AppLogger.info(TAG, "prepare extract inner baseBundle " + folder);
                    extractInnerBundle("basebundle/" + asset, innerBundleDir.getAbsolutePath() + "/" + folder);
                }
            }
        } else {
            AppLogger.warn(TAG, "inner baseBundle empty...");
        }

        // Rescan only after extraction, so newly unpacked folders are MD5-checked and added.
        if (needExtract) {
            bundles = scanBundleDir(
                innerBundleDir.getAbsolutePath(),
                BaseBundleType.INNER
            );
        }

        String[] list = innerBundleDir.list();
        if (list != null) {
            for (String file : list) {
                // Deletes each folder that failed validation or has no matching zip in assets and
                // drops it from the map, so disk and map hold the same set.
                if (!bundles.containsKey(file) || !assetFolders.contains(file)) {
                    AppLogger.info(TAG, "inner baseBundle " + file + " not in asset,delete");
                    FileUtil.deleteRecursively(new File(innerBundleDir.getAbsolutePath() + "/" + file));
                    bundles.remove(file);
                }
            }
        }

        return bundles;
    }

    /**
     * Holds at most one entry: the bundle whose directory name equals the config's version,
     * provided it passes parseBundle; other directories on disk are ignored here and deleted by
     * clearBundles.
     */
    private ConcurrentHashMap loadUpdateBundles() {
        // Update bundle mapping (within config, only one bundle at a time)
        ConcurrentHashMap bundles = new ConcurrentHashMap();
        JSONObject config = getConfig();
        if (config == null) {
            return bundles;
        }
        String version = config.optString("version");
        if (version.isEmpty()) {
            return bundles;
        }
        // scanBundleDir validates every directory under bundleDir, including localDevelopTemp,
        // though only the config's version is kept.
        BaseBundleInfo bundle = (BaseBundleInfo) scanBundleDir(
            bundleDir.getAbsolutePath(),
            BaseBundleType.UPDATE
        ).get(version);
        if (bundle != null) {
            bundles.put(version, bundle);
        }
        return bundles;
    }

    /**
     * Parse and validate a base bundle from the specified directory.
     * <p>
     * This method reads the given manifest, validates all required JavaScript
     * files with their MD5 checksums, and creates a BaseBundleInfo object.
     * <p>
     * The manifest should contain:
     * <ul>
     *   <li>js.bootstrap: Path and MD5 for the bootstrap script</li>
     *   <li>js.implement: Path and MD5 for the implementation script</li>
     *   <li>js.sdk: Path and MD5 for the SDK script</li>
     * </ul>
     * <p>
     * Each JavaScript file's MD5 checksum is verified against the manifest value
     * to ensure file integrity before the bundle is accepted.
     *
     * @param bundleDir     The directory containing the bundle files
     * @param versionName   The version name of the bundle
     * @param type          The type of bundle (inner, update, or dev)
     * @param manifestJson  The manifest content as a JSONObject
     * @return JoliResult containing the parsed BaseBundleInfo on success,
     *         or error information on failure
     */
    private JoliResult<BaseBundleInfo> parseBundle(
        File bundleDir,
        String versionName,
        BaseBundleType type,
        JSONObject manifestJson) {
        try {
            // getJSONObject and getString throw when a key is missing, which lands in the catch
            // and yields a failed result rather than an exception.
            JSONObject js = manifestJson.getJSONObject("js");

            JSONObject bootstrap = js.getJSONObject("bootstrap");
            JSONObject implement = js.getJSONObject("implement");
            JSONObject sdk = js.getJSONObject("sdk");

            // Get expected MD5 values from manifest
            String bootstrapMd5 = bootstrap.getString("md5");
            String implementMd5 = implement.getString("md5");
            String sdkMd5 = sdk.getString("md5");

            // Get file paths
            File bootstrapFile = new File(bundleDir.getAbsolutePath() + "/" + bootstrap.getString("path"));
            File implementFile = new File(bundleDir.getAbsolutePath() + "/" + implement.getString("path"));
            File sdkFile = new File(bundleDir.getAbsolutePath() + "/" + sdk.getString("path"));

            // The three checks run in order and stop at the first mismatch; files are read only
            // after all three hashes match, so a BaseBundleInfo is never built from unverified
            // content.
            String realMd5 = Md5Util.fileMd5(bootstrapFile);
            if (!bootstrapMd5.equals(realMd5)) {
                AppLogger.error(TAG, "bootstrap file md5 check fail.");
                return JoliResult.fail("-1", "bootstrap file md5 check fail. fileMd5 " + realMd5, null);
            }
            realMd5 = Md5Util.fileMd5(implementFile);
            if (!implementMd5.equals(realMd5)) {
                AppLogger.error(TAG, "implement file md5 check fail. fileMd5 " + realMd5);
                return JoliResult.fail("-1", "implement file md5 check fail. fileMd5 " + realMd5, null);
            }
            realMd5 = Md5Util.fileMd5(sdkFile);
            if (!sdkMd5.equals(realMd5)) {
                AppLogger.error(TAG, "iife file md5 check fail. fileMd5 " + realMd5);
                return JoliResult.fail("-1", "iife file md5 check fail. fileMd5 " + realMd5, null);
            }

            // Read file contents
            String bootstrapContent = FileUtil.readString(bootstrapFile);
            String implementContent = FileUtil.readString(implementFile);
            String sdkContent = FileUtil.readString(sdkFile);

            BaseBundleInfo bootstrapBundle = new BaseBundleInfo(
                versionName,
                type,
                bootstrapContent,
                implementContent,
                sdkContent);

            return JoliResult.success(bootstrapBundle);

        } catch (Exception e) {
            return JoliResult.fail(
                "-1",
                "Failed to parse base bundle: " + e.getMessage(),
                null);
        }
    }

    /**
     * Returns a map from each subdirectory name to its parsed bundle; a missing or unlistable
     * directory gives an empty map. Each entry has its own try/catch, so a folder with a missing
     * or malformed manifest.json is logged and skipped without stopping the scan.
     */
    private ConcurrentHashMap scanBundleDir(String path, BaseBundleType type) {
        ConcurrentHashMap bundles = new ConcurrentHashMap();
        File file = new File(path);
        if (!file.exists()) {
            return bundles;
        }
        String[] list = file.list();
        if (list == null) {
            return bundles;
        }
        for (String dirName : list) {
            try {
                AppLogger.info(TAG, "process base bundle,versionName:" + dirName + "," + file.getAbsolutePath() + "/" + dirName);
                File bootstrapDir = new File(file.getAbsolutePath() + "/" + dirName);
                // Plain files in the directory are skipped; only folders can be bundles.
                if (!bootstrapDir.isDirectory()) {
                    AppLogger.warn(TAG, "local baseBundle illegal,dirName:" + dirName + " is not a dir");
                    continue;
                }
                File manifestFile = new File(bootstrapDir.getAbsolutePath() + "/manifest.json");
                String manifestContent = FileUtil.readString(manifestFile);
                JSONObject manifestJson = new JSONObject(manifestContent);
                JoliResult<BaseBundleInfo> baseBundleJoliResult = parseBundle(bootstrapDir, dirName, type, manifestJson);
                if (!baseBundleJoliResult.isSuccess() || baseBundleJoliResult.getData() == null) {
                    AppLogger.warn(TAG, "local baseBundle illegal,dirName:" + dirName);
                    continue;
                }
                bundles.put(dirName, baseBundleJoliResult.getData());
            } catch (Throwable e) {
                AppLogger.error(TAG, "process local baseBundle error," + path + "," + dirName + " " + e.toString(), e);
            }
        }
        return bundles;
    }

    /**
     * Reads the native_jssdk_config setting into cachedConfig and registers a listener; each later
     * update replaces the cache and calls loadBundle on IJSSDKModule.get(), so a new remote
     * version is fetched while the app runs.
     */
    static void initConfig() {
        cachedConfig = SettingsManager.getInstance().getSettings("native_jssdk_config", new SettingsListener() {
            @Override
            public void onUpdate(JSONObject data) {
                AppLogger.info(TAG, "base bundle update config:" + data);
                cachedConfig = data;
                IJSSDKModule.get().loadBundle(SdkContext.getInstance());
            }
        });
    }


    @Override
    public void loadBundle(SdkContext context) {
        // All network, disk and unzip work runs on BackgroundExecutor, so callers return at once
        // and results appear later in updateBundles.
        BackgroundExecutor.execute(new Runnable() {
            @Override
            public void run() {
                String verDirPath = null;
                try {
                    JSONObject config = getConfig();
                    AppLogger.info(TAG, "remote jssdk config:" + config);
                    if (config == null) {
                        return;
                    }

                    // getString throws if version is missing, which the catch reports; verDirPath
                    // is still null then, so nothing is deleted.
                    String version = config.getString("version");

                    // 如果相同就跳过更新
                    if (updateBundles.containsKey(version)) {
                        // Reached only when this exact version is already loaded in memory; any
                        // other version is downloaded even if a folder for it exists.
                        AppLogger.info(TAG, "remote jssdk config is same as local,skip update");
                        return;
                    }

                    String zipUrl = config.getString("zipUrl");
                    String md5 = config.getString("md5");

                    File verDir = new File(bundleDir.getAbsolutePath() + "/" + version + "/");
                    // Rejects versions that would escape bundleDir, such as ../x, or resolve to
                    // bundleDir itself. verDirPath is assigned only after this check, so the
                    // failure cleanup can only delete a directory inside bundleDir.
                    if (!isInsideDir(bundleDir, verDir)) {
                        throw new Exception("remote jssdk version illegal, skip update,version " + version);
                    }
                    // Wiped so the zip unpacks into an empty directory with no files from an
                    // earlier attempt.
                    if (verDir.exists()) {
                        AppLogger.info(TAG, "clear verDir =>" + verDir.getAbsolutePath());
                        FileUtil.deleteRecursively(verDir);
                    }
                    verDirPath = verDir.getAbsolutePath();
                    verDir.mkdirs();

                    File zipFile = new File(verDir.getAbsolutePath() + "/basebundle.zip");
                    byte[] data = NetworkApi.request(zipUrl, null).getBodyBytes();
                    FileUtil.writeBytes(zipFile, data);
                    String fileMd5 = Md5Util.fileMd5(zipFile);
                    // The downloaded zip must hash to the config's md5 before it is unpacked; a
                    // mismatch throws into the cleanup path.
                    if (!md5.equals(fileMd5)) {
                        AppLogger.error(TAG, "remote jssdk zip verify fail, skip update");
                        throw new Exception("remote jssdk verify md5 fail, skip update,remoteMd5 " + md5 + ", fileMd5 " + fileMd5);
                    }

                    File parentFile = zipFile.getParentFile();
                    if (parentFile != null) {
                        parentFile.mkdirs();
                    }

                    FileUtil.writeBytes(zipFile, data);

                    ZipUtils.unzipFile(zipFile, verDir);

                    // 读取本地配置文件
                    File manifestFile = new File(verDir.getAbsolutePath() + "/manifest.json");
                    String manifestContent = FileUtil.readString(manifestFile);
                    JSONObject manifestJson = new JSONObject(manifestContent);

                    // The unpacked files are checked again against the hashes in manifest.json, so
                    // both the archive and its contents are verified.
                    JoliResult<BaseBundleInfo> baseBundleJoliResult = parseBundle(verDir, version, BaseBundleType.UPDATE, manifestJson);
                    if (!baseBundleJoliResult.isSuccess()) {
                        throw new Exception(baseBundleJoliResult.getMessage());
                    }
                    BaseBundleInfo baseBundleInfo = baseBundleJoliResult.getData();
                    if (baseBundleInfo == null) {
                        throw new Exception("base bundle is null");
                    }

                    // Clear then put keeps updateBundles at one entry, which getBundleInfo relies
                    // on when it takes the first value.
                    updateBundles.clear();
                    updateBundles.put(version, baseBundleInfo);
                    AppLogger.info(TAG, "update jssdk success");
                } catch (Exception e) {
                    // 记录更新jssdk过程中的错误
                    MiniAppStats.reportJsSdkException(app.config.AnalyticsEvent.current(), "update_unknown_error", e.toString());

                    // On any failure the half-written version directory is removed and
                    // updateBundles is left untouched, so a previously loaded bundle keeps
                    // serving.
                    if (verDirPath != null) {
                        File toClearFile = new File(verDirPath);
                        if (toClearFile.exists()) {
                            AppLogger.error(TAG, "tryUpdate jssdk fail,clear toClearFile =>" + toClearFile.getAbsolutePath());
                            FileUtil.deleteRecursively(toClearFile);
                        }
                    }

                    AppLogger.error(TAG, "tryUpdate jssdk fail:" + e.toString(), e);
                }
            }
        });
    }

    @Override
    public void clearBundles() {
        // Deletes every subdirectory of bundleDir except the one named by the config's version
        // and, in local test mode, localDevelopTemp; plain files are left. With no config or an
        // empty version nothing is deleted, so a missing config cannot wipe the current bundle.
        BackgroundExecutor.execute(new Runnable() {
            @Override
            public void run() {
                try {
                    JSONObject config = getConfig();
                    if (config == null) {
                        return;
                    }
                    String version = config.optString("version");
                    if (version.isEmpty()) {
                        return;
                    }

                    File[] files = bundleDir.listFiles();
                    if (files == null) {
                        return;
                    }

                    // 遍历清理
                    for (File file : files) {
                        if (file.isDirectory() && !version.equals(file.getName())) {
                            if (SdkInfo.isLocalTest() && "localDevelopTemp".equals(file.getName())) {
                                continue;
                            }

                            AppLogger.info(TAG, "local baseBundle clean => " + file.getAbsolutePath());
                            FileUtil.deleteRecursively(file);
                        }

                    }
                } catch (Exception e) {
                    AppLogger.error(TAG, "tryClean jssdk fail:" + e.toString(), e);
                }
            }
        });
    }

    @Override
    public String readBundleFile(LaunchContext launchContext, Uri uri) {
        String url = uri.toString();
        // The query is removed before the suffix test, so .../index.iife.js?t=1 still qualifies.
        String path = url.split("\\?")[0];

        if (path.endsWith(".iife.js")) {
            BundleSpec bundleSpec = parseBundleUri(url);
            // An empty version means the URI carried none, and getBundleInfo then accepts any
            // bundle.
            String targetJssdkVersion = bundleSpec != null ? bundleSpec.version : "";
            BaseBundleInfo bundleInfo = getBundleInfo(SdkContext.fromLaunch(launchContext), targetJssdkVersion);
            if (bundleInfo != null) {
                AppLogger.info(TAG, "checkOrLoadIIFEByUri,use baseBundle content:" + bundleInfo.getType() + " " + bundleInfo.getVersion());
                return bundleInfo.getIifeContent();
            }
        }
        // Null for non-.iife.js paths or when no bundle matches.
        return null;
    }

    /**
     * Load the development bundle from the localDevelopTemp directory.
     * Only available in local test mode.
     *
     * @return The development bundle, or null if not available
     */
    public IJSSDKModule.BaseBundleInfo loadDevBundle() {
        if (!SdkInfo.isLocalTest()) {
            return null;
        }
        File devDir = new File(bundleDir.getAbsolutePath() + "/localDevelopTemp/");
        if (!devDir.isDirectory()) {
            AppLogger.warn(TAG, "local baseBundle illegal,dirName:localDevelopTemp is not a dir");
            return null;
        }
        File manifestFile = new File(devDir.getAbsolutePath() + "/manifest.json");
        try {
            AppLogger.info(TAG, "manifestFile getAbsolutePath => " + manifestFile.getAbsolutePath());
            String manifestContent = FileUtil.readString(manifestFile);
            AppLogger.info(TAG, "local baseBundle manifestContent => " + manifestContent);
            JSONObject manifestJson = new JSONObject(manifestContent);
            // The version comes from the manifest's jsSdkVersion, not the folder name; a failed
            // parse is passed on through getData, and getBundleInfo uses devBundle only when it is
            // non-null, otherwise falling through to the other sources.
            return parseBundle(devDir, manifestJson.getString("jsSdkVersion"), BaseBundleType.DEV,
                manifestJson).getData();
        } catch (Exception e) {
            AppLogger.error(TAG, "process local baseBundle error,localDevelopTemp, " + e.toString(), e);
            return null;
        }
    }

    /**
     * Get base bundle info
     *
     * <p>Bundle will load in following order:
     * 1. Load update bundle if hit
     *    1.1. Read from config，ex:
                   {
                       "version": "1.0.0",
                       "md5": "d41d8cd98f00b204e9800998ecf8427e",
                       "zipUrl": "https://xxxxx/bundle.zip"
                   }
                   zip structure:
                   -- bundle.zip
                     |-- manifest.json
                     |-- bootstrap
                     |-- implement
     *    1.2. Match major version
     * 2. If update bundle fail, use inner bundle
     *    2.2. Inner bundle dir structure，ex:
                   config/
                     |-- basebundle
                        |-- [version]
                          |-- manifest.json
                          |-- bootstrap
                          |-- implement
     *    2.3. Match major version, if not hit, return null
     *
     *
     * @param targetJssdkVersion  jssdk version of targetJssdkVersion
     * @param context             sdk context
     * @return Base bundle info
     */
    @Override
    public IJSSDKModule.BaseBundleInfo getBundleInfo(SdkContext context, String targetJssdkVersion) {
        // In local test mode a loaded dev bundle is returned whatever version is requested.
        if (SdkInfo.isLocalTest()) {
            if (this.devBundle != null) {
                return this.devBundle;
            }
        }

        if (!updateBundles.isEmpty() && !isLocalBundleDisabled()) {
            IJSSDKModule.BaseBundleInfo baseBundleInfo;
            if (!updateBundles.isEmpty()) {
                // updateBundles holds at most one entry, so the first value is the only one.
                baseBundleInfo = (IJSSDKModule.BaseBundleInfo) updateBundles.values().iterator().next();
            } else {
                baseBundleInfo = null;
            }
            if (baseBundleInfo != null) {
                if (targetJssdkVersion.isEmpty()) {
                    return baseBundleInfo;
                } else {
                    // Only the part before the first dot is compared: bundle 2.3.1 serves target
                    // 2.0.0 since both majors are 2, while target 1.9.0 falls through to the inner
                    // bundles.
                    String[] baseBundleVersion = baseBundleInfo.getVersion().split("\\.");
                    String[] targetVersion = targetJssdkVersion.split("\\.");
                    if (baseBundleVersion.length > 0 && targetVersion.length > 0
                        && baseBundleVersion[0].equals(targetVersion[0])) {
                        return baseBundleInfo;
                    } else {
                        AppLogger.info(TAG, "local baseBundle major version is not same as targetJssdkVersion,update");
                    }
                }
            }
        }

        AppLogger.info(TAG, "use inner baseBundle... " + targetJssdkVersion);
        if (innerBundles.isEmpty()) {
            AppLogger.error(TAG, "no base bundle");
            return null;
        }

        if (targetJssdkVersion.isEmpty()) {
            // With no target any inner bundle is returned; ConcurrentHashMap iteration order is
            // unspecified, so which one is not fixed when several are present.
            return (BaseBundleInfo) innerBundles.values().iterator().next();
        } else {
            String targetMajorVersion = targetJssdkVersion.split("\\.")[0];

            // Inner keys are folder names, so the first folder in iteration order whose major part
            // equals the target's is returned, e.g. target 3.0.2 picks 3.1.0 over 2.9.0.
            for (Map.Entry<String, IJSSDKModule.BaseBundleInfo> entry : (Set<Map.Entry<String, IJSSDKModule.BaseBundleInfo>>) innerBundles.entrySet()) {
                String majorVersion = entry.getKey().split("\\.")[0];
                if (targetMajorVersion.equals(majorVersion)) {
                    return entry.getValue();
                }
            }
        }
        AppLogger.error(TAG, "innerBaseBundleMap is empty, no available baseBundle,return fake baseBundle");
        // Null when no inner bundle shares the requested major version.
        return null;
    }

}
