/*
 * Defines the module that fetches the meta for a schema and reports it through a JoliCallback, and
 * that validates meta JSON text. MetaInfo is the immutable meta record. It can be built from
 * either of two JSON shapes: one with the package fields nested under packageInfo under other key
 * names, or the flat shape that toJson writes. A failed parse logs a warning and yields null
 * rather than throwing. MetaResult pairs a record with a success flag, and MetaError lists the
 * codes and messages for meta failures.
 */
package com.quavivel.android.sdk.platform.common.moduleapi;

import androidx.annotation.NonNull;

import com.quavivel.android.sdk.platform.api.core.JoliCallback;
import com.quavivel.android.sdk.platform.api.core.JoliResult;

import java.util.Objects;

import org.json.JSONObject;

import app.logging.AppLogger;
import module.Module;
import module.ModuleRegistry;

public interface IMetaModule extends Module {

    static IMetaModule get() {
        return ModuleRegistry.getModule(IMetaModule.class);
    }

    void fetchMeta(launch.LaunchContext ctx, ISchemaModule.SchemaInfo schema, JoliCallback completionAction);
    JoliResult validateMeta(String metaJson);

    /**
     * Pairs a success flag with the parsed meta; both fields are public and writable, and nothing
     * here keeps meta from being null.
     */
    class MetaResult {
        public boolean success;
        public MetaInfo meta;

        public MetaResult(boolean success, MetaInfo meta) {
            this.success = success;
            this.meta = meta;
        }
    }

    /**
     * The compress path and compress md5 getters filter the text "null"; every other getter
     * returns its field as stored.
     */
    public static class MetaInfo {
        private final String id;
        private final String name;
        private final String icon;
        private final String md5;
        private final String version;
        private final String orientation;
        private final String packageUrl;
        private final long packageSize;
        private final String minJsSDKVersion;
        private final boolean inWhitelist;
        private final String progressFileUrl;
        private final String jPkgFileCompressPath;
        private final String jPkgFileCompressMd5;
        private final long jPkgFileCompressSize;
        private final boolean leaderboardEnabled;
        private final String leaderboardMetric;

        /**
         * Parameters are positional, and their order differs from the field order: inWhitelist
         * comes ninth, before progressFileUrl and minJsSDKVersion. Both parse methods depend on
         * this exact order.
         */
        public MetaInfo(
                String id, String name, String icon, String md5, String version,
                String orientation, String packageUrl, long packageSize, boolean inWhitelist,
                String progressFileUrl, String minJsSDKVersion, String jPkgFileCompressPath,
                String jPkgFileCompressMd5, long jPkgFileCompressSize,
                boolean leaderboardEnabled, String leaderboardMetric
        ) {
            this.id = id;
            this.name = name;
            this.icon = icon;
            this.md5 = md5;
            this.version = version;
            this.orientation = orientation;
            this.packageUrl = packageUrl;
            this.packageSize = packageSize;
            this.inWhitelist = inWhitelist;
            this.progressFileUrl = progressFileUrl;
            this.minJsSDKVersion = minJsSDKVersion;
            this.jPkgFileCompressPath = jPkgFileCompressPath;
            this.jPkgFileCompressMd5 = jPkgFileCompressMd5;
            this.jPkgFileCompressSize = jPkgFileCompressSize;
            this.leaderboardEnabled = leaderboardEnabled;
            this.leaderboardMetric = leaderboardMetric;
        }


        /**
         * Reads the nested shape. Identity and display keys come from the top level (gameId,
         * logo), and package keys come from the packageInfo object (jPkgUrl, jPkgSize,
         * miniJSSdkVersion). gameId, name, logo, version, orientation, packageInfo and its jPkgUrl
         * are required; if one is missing the call throws, and the catch logs and returns null.
         * Missing optional longs become 0, booleans false and strings empty.
         */
        public static MetaInfo parseFromPackageInfo(JSONObject json) {
            try {
                JSONObject packageInfo = json.getJSONObject("packageInfo");
                return new MetaInfo(
                        json.getString("gameId"),
                        json.getString("name"),
                        json.getString("logo"),
                        packageInfo.optString("md5", ""),
                        json.getString("version"),
                        json.getString("orientation"),
                        packageInfo.getString("jPkgUrl"),
                        packageInfo.optLong("jPkgSize"),
                        json.optBoolean("inWhitelist"),
                        json.optString("progressFileUrl"),
                        packageInfo.optString("miniJSSdkVersion"),
                        packageInfo.optString("jPkgFileCompressPath"),
                        packageInfo.optString("jPkgFileCompressMd5"),
                        packageInfo.optLong("jPkgFileCompressSize"),
                        json.optBoolean("leaderboardEnabled", false),
                        json.optString("leaderboardMetric", "")
                );
            } catch (Exception e) {
                AppLogger.warn("Meta", "parse meta info failed json=" + json + ", error="
                        + e.getMessage());
                return null;
            }
        }

        /**
         * Reads the flat shape that toJson writes, with every key at the top level. id, name,
         * icon, version, orientation and packageUrl are required, and any failure, including a
         * null json, is logged and gives null.
         */
        public static MetaInfo parseFromJson(JSONObject json) {
            try {
                return new MetaInfo(
                        json.getString("id"),
                        json.getString("name"),
                        json.getString("icon"),
                        json.optString("md5", ""),
                        json.getString("version"),
                        json.getString("orientation"),
                        json.getString("packageUrl"),
                        json.optLong("packageSize"),
                        json.optBoolean("inWhitelist"),
                        json.optString("progressFileUrl"),
                        json.optString("minJsSDKVersion"),
                        json.optString("jPkgFileCompressPath"),
                        json.optString("jPkgFileCompressMd5"),
                        json.optLong("jPkgFileCompressSize"),
                        json.optBoolean("leaderboardEnabled", false),
                        json.optString("leaderboardMetric", "")
                );
            } catch (Exception e) {
                AppLogger.warn("Meta", "parse meta info from jsonObj failed, json=" + json +
                        ", error=" + e.getMessage());
                return null;
            }
        }


        /**
         * Text that is not a JSON object fails in the JSONObject constructor and is logged here. A
         * valid object with missing keys is logged inside parseFromJson, which returns null
         * without throwing, so each failure logs once.
         */
        public static MetaInfo parseFromString(String json) {
            try {
                JSONObject info = new JSONObject(json);
                return MetaInfo.parseFromJson(info);
            } catch (Exception e) {
                AppLogger.warn("Meta",
                        "parse meta info failed, json=" + json + ", error=" + e.getMessage());
                return null;
            }
        }


        public String getIcon() {
            return icon;
        }

        public String getId() {
            return id;
        }

        public String getLeaderboardMetric() {
            return leaderboardMetric;
        }

        public String getMd5() {
            return md5;
        }

        public String getName() {
            return name;
        }

        public String getOrientation() {
            return orientation;
        }

        public long getPackageSize() {
            return packageSize;
        }

        public String getPackageUrl() {
            return packageUrl;
        }

        public String getVersion() {
            return version;
        }

        /**
         * A stored value equal to the text "null" is reported as an empty string, and anything
         * else, including a Java null, is returned as is. getJPkgFileCompressPath follows the same
         * rule.
         */
        public String getJPkgFileCompressMd5() {
            if (Objects.equals(jPkgFileCompressMd5, "null")) {
                return "";
            }
            return jPkgFileCompressMd5;
        }

        public String getJPkgFileCompressPath() {
            if (Objects.equals(jPkgFileCompressPath, "null")) {
                return "";
            }
            return jPkgFileCompressPath;
        }

        public long getJPkgFileCompressSize() {
            return jPkgFileCompressSize;
        }

        public boolean getInWhitelist() {
            return inWhitelist;
        }

        public boolean getLeaderboardEnabled() {
            return leaderboardEnabled;
        }

        /**
         * Writes the same keys that parseFromJson reads, so parseFromJson(toJson()) rebuilds the
         * record. org.json's put drops a key whose value is null, so a record with a null required
         * field such as id won't parse back. Stored "null" text in the compress fields is written
         * raw, not filtered as the getters do.
         */
        public JSONObject toJson() {
            JSONObject json = new JSONObject();
            try {
                json.put("id", this.id);
                json.put("name", this.name);
                json.put("icon", this.icon);
                json.put("version", this.version);
                json.put("md5", this.md5);
                json.put("packageUrl", this.packageUrl);
                json.put("packageSize", this.packageSize);
                json.put("orientation", this.orientation);
                json.put("minJsSDKVersion", this.minJsSDKVersion);
                json.put("inWhitelist", this.inWhitelist);
                json.put("progressFileUrl", this.progressFileUrl);
                json.put("jPkgFileCompressPath", this.jPkgFileCompressPath);
                json.put("jPkgFileCompressMd5", this.jPkgFileCompressMd5);
                json.put("jPkgFileCompressSize", this.jPkgFileCompressSize);
                json.put("leaderboardEnabled", this.leaderboardEnabled);
                json.put("leaderboardMetric", this.leaderboardMetric);
            } catch (Exception e) {
                // On failure the error is logged, and the object built so far is still returned.
                AppLogger.error("Meta", "Error creating JSON", e);
            }
            return json;
        }
    }

    /**
     * Two codes differ from their constant names (META_REQUEST_FAIL, META_PARSE_FAIL), and
     * META_EXPIRED uses META_1004, so getCode() and name() disagree for these.
     */
    public enum MetaError {
        META_NOT_FOUND("META_NOT_FOUND", "meta not found"),
        META_REQUEST_FAILED("META_REQUEST_FAIL", "meta request failed"),
        META_PARSE_FAILED("META_PARSE_FAIL", "meta parse failed"),
        META_INVALID("META_INVALID", "meta invalid"),

        META_EXPIRED("META_1004", "meta expired");


        @NonNull
        private final String code;
        @NonNull
        private final String msg;

        MetaError(@NonNull String code, @NonNull String msg) {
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


}
