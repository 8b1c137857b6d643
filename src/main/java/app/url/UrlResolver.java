package app.url;

import android.net.Uri;

/** URLs of the platform API that take an id. */
public abstract class UrlResolver {

    /** The game's meta (loading data): name, logo, version, orientation and package info. */
    public static String getMetaUrl(String mpId) {
        return ApiUrl.buildUrl("/api/games/loading-data?gameId=" + Uri.encode(mpId));
    }
}
