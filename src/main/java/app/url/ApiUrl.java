/*
 * Plain concatenation of the ServerUrls host and the path, so the path supplies its own leading
 * slash, as in /api/games/progress.
 */
package app.url;

import app.config.ServerUrls;

public abstract class ApiUrl {

    public static String buildUrl(String relativeUrl) {
        return ServerUrls.getApiHost() + relativeUrl;
    }
}
