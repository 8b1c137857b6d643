/*
 * Maps hostnames to fixed IP addresses, read from the http_dns_map setting with a built-in table
 * as default, and opens connections that dial the mapped IP while the original host goes in the
 * Host header and drives certificate checks. The map is loaded on the first resolve. Each
 * connection is tagged with x-joli-use-httpdns set to 1 when a mapping was used and 0 otherwise.
 */
package app.network;

import android.text.TextUtils;

import com.google.firebase.perf.network.FirebasePerfUrlConnection;

import java.io.IOException;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.Iterator;
import java.util.concurrent.ConcurrentHashMap;

import javax.net.ssl.HttpsURLConnection;

import org.json.JSONException;
import org.json.JSONObject;

import app.logging.AppLogger;
import app.settings.SettingsManager;

abstract public class HttpDnsClient {

    /**
     * Stays null until a usable entry is loaded; loadConfig only adds or overwrites entries, so a
     * host dropped from the settings keeps its old mapping in this process.
     */
    private static ConcurrentHashMap hostMap = null;
    public static void loadConfig() {
        JSONObject defDnsConfig = new JSONObject();
        try {
            // Passed as the default to the settings lookup; a parse failure is only logged and
            // leaves an empty object.
            defDnsConfig = new JSONObject(" {\n      \"app.gamehub.example\": \"203.0.113.10\",\n      \"oss.gamehub.example\": \"203.0.113.10\",\n      \"api.gamehub.example\": \"203.0.113.10\",\n      \"collect.gamehub.example\": \"203.0.113.10\",\n      \"gcp-app.gamehub.example\": \"203.0.113.20\",\n      \"cdn.gamehub.example\":\"203.0.113.30\"\n  }");
        } catch (JSONException e) {
            AppLogger.error("HttpDns",e.getMessage());
        }
        JSONObject httpDnsConfig = SettingsManager.getInstance().getSettingsOrDefault("http_dns_map",defDnsConfig,null);

        Iterator<String> keys = httpDnsConfig.keys();
        while(keys.hasNext()) {
            String key = keys.next();
            String value = httpDnsConfig.optString(key);
            // Entries with an empty host or IP are skipped.
            if(!TextUtils.isEmpty(key) && !TextUtils.isEmpty(value)) {
                if(hostMap == null) {
                    hostMap = new ConcurrentHashMap();
                }
                hostMap.put(key,value);
            }
        }
        AppLogger.info("HttpDns","httpDnsConfig:"+hostMap);
    }



    /**
     * Returns null for unmapped hosts; while no usable entry exists, every call reloads the
     * config.
     */
    public static String resolve(String host) {
        if(hostMap == null) {
            loadConfig();
        }
        // the map stays null when the config holds no usable entries
        return hostMap == null ? null : (String) hostMap.get(host);
    }

    private static void applyHostHeader(HttpURLConnection conn, String host) {


        conn.setRequestProperty("Host", host);
        // Only HTTPS gets the verifier and SNI factory. The verifier checks the
        // certificate against the Host header, not the IP in the URL, and falls back to the URL
        // host when the header is unset.
        if(conn instanceof HttpsURLConnection) {
            HttpsURLConnection https = (HttpsURLConnection)conn;
            https.setRequestProperty("x-joli-use-httpdns", "1");
            https.setHostnameVerifier((hostname, session) -> {
                String hostHeader = https.getRequestProperty("Host");
                if (hostHeader == null) {
                    hostHeader = https.getURL().getHost();
                }
                return HttpsURLConnection.getDefaultHostnameVerifier().verify(hostHeader, session);
            });
            https.setSSLSocketFactory(new SniSocketFactory(https));
        }

    }

    public static HttpURLConnection openConnection(String url) throws IOException {
        URL parsedUrl = new URL(url);
        String host = parsedUrl.getHost();
        String IP = resolve(parsedUrl.getHost());
        if(!TextUtils.isEmpty(IP)) {
            parsedUrl = new URL(parsedUrl.toString().replaceFirst(parsedUrl.getHost(),IP));
            HttpURLConnection conn = (HttpURLConnection)FirebasePerfUrlConnection.instrument(parsedUrl.openConnection());
            // Passes the original host name, not the IP, so the Host header and verifier see the
            // name.
            applyHostHeader(conn, host);
            return conn;
        }else {
            HttpURLConnection conn = (HttpURLConnection)FirebasePerfUrlConnection.instrument(parsedUrl.openConnection());
            conn.setRequestProperty("x-joli-use-httpdns","0");
            return conn;
        }
    }

}
