/*
 * Performs HTTP requests over HttpURLConnection. The get2, post, postJson and postMultipart
 * helpers build a RequestConfig and pass it to executeWithRetry. executeWithRetry makes up to
 * three executeAndReport attempts, and each attempt runs executeOnce. executeOnce opens either an
 * HttpDnsClient connection or a Firebase-instrumented direct connection, then merges the
 * provider's headers with the config's, writes any POST body and reads the response. It does not
 * rethrow failures; they become status -1 responses. The start, success and failure analytics
 * events go through EventReporter2 under a shared clientRequestId.
 */
package app.network;

import app.archive.IdUtil;
import app.archive.StringUtil;
import analytics2.EventReporter2;
import app.config.AnalyticsEvent;
import app.config.SdkInfo;
import app.logging.AppLogger;

import com.google.firebase.perf.network.FirebasePerfUrlConnection;
import com.quavivel.android.sdk.base.net.HttpMethod;

import java.io.BufferedWriter;
import java.io.ByteArrayOutputStream;
import java.io.DataOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.io.OutputStreamWriter;
import java.net.HttpURLConnection;
import java.net.MalformedURLException;
import java.net.URL;
import java.nio.charset.StandardCharsets;
import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;
import java.util.Map.Entry;

import org.json.JSONObject;

class RequestExecutor {
  /**
   * Source of the generated headers, consulted once for each executeOnce attempt.
   */
  private final HeaderProvider provider;

  public RequestExecutor(HeaderProvider provider) {
    this.provider = provider;
  }

  /**
   * Builds a shell-style curl line for debugging. It is logged only in local-test mode.
   */
  private String buildCurlCommand(URL url, HttpMethod method, Map headers, String body) {
    StringBuilder curl = new StringBuilder();
    curl.append("curl -X ").append(method.toString()).append(" '").append(url.toString()).append("'");
    Iterator iterator = headers.entrySet().iterator();

    while(iterator.hasNext()) {
      Entry<String, String> header = (Entry)iterator.next();
      String key = (String)header.getKey();
      String value = (String)header.getValue();
      curl.append(" -H '").append(key).append(": ").append(value).append("'");
    }

    if (body != null && !body.isEmpty()) {
      curl.append(" -d '").append(body).append("'");
    }

    return curl.toString();
  }

  /**
   * Runs one attempt and reports only a successful one, and only when needReport is set; failed
   * attempts are left to executeWithRetry. The duration is measured from the start of the first
   * attempt, so a success on a retry includes the time spent on earlier attempts.
   */
  private NetworkResponse executeAndReport(RequestConfig config, boolean useHttpDns, int retryTimes, String clientRequestId, long start, boolean needReport) {
    Map<String, Object> params = new HashMap();
    params.put("clientRequestId", clientRequestId);
    params.put("url", StringUtil.truncate(config.getUrl(), 260));
    params.put("method", config.getMethod());
    NetworkResponse response = this.executeOnce(config, useHttpDns);
    if (response.isSuccess()) {
      params.put("success", 1);
      params.put("retry_times", retryTimes);
      params.put("duration", System.currentTimeMillis() - start);
      params.putAll(response.metrics);
      // The response text is attached only for textual bodies under 10000 bytes, truncated to 600
      // characters.
      if (response.getBodyLength() < 10000L && response.isTextual()) {
        params.put("response_str", StringUtil.truncate(response.getBodyString(), 600));
      }

      AppLogger.info("JoliNetter", "doRequestAndReportWhenSuccess:" + needReport + "," + retryTimes + "," + config.getUrl());
      if (needReport) {
        if (SdkInfo.isLocalTest() && response.isTextual()) {
          AppLogger.info("JoliNetter", "response for " + StringUtil.truncate(config.getUrl(), 260) + ":" + StringUtil.truncate(response.getBodyString(), 1500));
        }

        EventReporter2.reportWithSource(AnalyticsEvent.current(), "joli_rd_net_request_result", params);
      }
    }

    return response;
  }

  /**
   * In debug builds a host such as "api.sdkapi.com.example" becomes "stg-api.sdkapi.com.example".
   * Hosts that already start with "stg-", end in "-stg.sdkapi.com.example", or lack ".sdkapi."
   * stay unchanged.
   */
  private static URL toRequestUrl(RequestConfig config) throws MalformedURLException {
    URL url = new URL(config.getUrl());
    if (!DebugFlags.isDebug()) {
      return url;
    } else {
      // Staging builds send API hosts to their "stg-" counterparts
      String host = url.getHost();
      String stagingHost = host;
      if (!host.startsWith("stg-") && !host.endsWith("-stg.sdkapi.com.example") && host.contains(".sdkapi.")) {
        stagingHost = "stg-" + host;
      }

      int port = url.getPort();
      // A URL without an explicit port reports -1, so the scheme's default port is written
      // explicitly into the rebuilt URL.
      if (port == -1) {
        port = url.getDefaultPort();
      }

      return new URL(url.getProtocol(), DebugFlags.isDebug() ? stagingHost : host, port, url.getFile());
    }
  }

  /**
   * The stream is closed in finally, even when reading fails.
   */
  private byte[] readResponseBody(HttpURLConnection connection) throws IOException {
    InputStream is = connection.getInputStream();

    byte[] body;
    try {
      body = this.readAll(is);
    } finally {
      is.close();
    }

    return body;
  }

  /**
   * Copies the stream in 4096-byte chunks until read returns -1. An empty stream yields a
   * zero-length array.
   */
  private byte[] readAll(InputStream input) throws IOException {
    ByteArrayOutputStream output = new ByteArrayOutputStream();

    byte[] result;
    try {
      byte[] buffer = new byte[4096];

      int n;
      while((n = input.read(buffer)) != -1) {
        output.write(buffer, 0, n);
      }

      result = output.toByteArray();
    } finally {
      output.close();
    }

    return result;
  }

  public NetworkResponse get2(String url, Map headers) {
    RequestConfig config = new RequestConfig(url);
    config.setMethod(HttpMethod.GET);
    // A null header map is allowed and adds nothing.
    if (headers != null) {
      config.getHeaders().putAll(headers);
    }

    return this.executeWithRetry(config);
  }

  public NetworkResponse post(String url, String body, String contentType, Map headers) {
    RequestConfig config = new RequestConfig(url);
    config.setMethod(HttpMethod.POST);
    config.setBody(body);
    // A non-null headers map from the caller gains a lowercase "content-type" entry. executeOnce
    // matches header names ignoring case, so it does not add a second Content-Type.
    if (headers == null) {
      headers = new HashMap();
    }

    headers.put("content-type", contentType);
    config.getHeaders().putAll(headers);
    return this.executeWithRetry(config);
  }

  public NetworkResponse postJson(String url, JSONObject jsonBody, Map headers) {
    return this.post(url, jsonBody.toString(), "application/json", headers);
  }

  /**
   * Each entry of headers becomes a text form field. One file part follows, in which filename
   * names the field, filetype is the filename and fileKey is its Content-Type. The commonMap
   * entries become HTTP request headers, and the boundary is built from the current time in
   * milliseconds.
   */
  public NetworkResponse postMultipart(String url, Map headers, String filename, String filetype, byte[] fileBytes, String fileKey, Map commonMap) throws IOException {
    String boundary = "----WebKitFormBoundary" + System.currentTimeMillis();
    RequestConfig config = new RequestConfig(url);
    config.setMethod(HttpMethod.POST);
    config.setContentType("multipart/form-data; boundary=" + boundary);
    ByteArrayOutputStream bo = new ByteArrayOutputStream();
    DataOutputStream out = new DataOutputStream(bo);
    Iterator iterator = headers.entrySet().iterator();

    while(iterator.hasNext()) {
      Entry<String, String> entry = (Entry)iterator.next();
      out.writeBytes("--" + boundary + "\r\n");
      out.write(("Content-Disposition: form-data; name=\"" + (String)entry.getKey() + "\"\r\n\r\n").getBytes(StandardCharsets.UTF_8));
      out.write(((String)entry.getValue() + "\r\n").getBytes(StandardCharsets.UTF_8));
    }

    out.writeBytes("--" + boundary + "\r\n");
    out.writeBytes("Content-Disposition: form-data; name=\"" + filename + "\"; filename=\"" + filetype + "\"\r\n");
    out.writeBytes("Content-Type: " + fileKey + "\r\n\r\n");
    out.write(fileBytes);
    out.writeBytes("\r\n");
    out.writeBytes("--" + boundary + "--\r\n");
    out.flush();
    out.close();
    // RequestConfig holds the body as a String, so the bytes are decoded as UTF-8 here, and
    // executeOnce encodes them back to UTF-8.
    config.setBody(bo.toString(StandardCharsets.UTF_8.name()));
    if (commonMap != null) {
      config.getHeaders().putAll(commonMap);
    }

    return this.executeWithRetry(config);
  }

  /**
   * Makes up to three attempts. Only the third attempt's failure produces a failure event, and the
   * last response is returned either way.
   */
  public NetworkResponse executeWithRetry(RequestConfig config) {
    long start = System.currentTimeMillis();
    Map<String, Object> params = new HashMap();
    // Requests to these two endpoints never produce events, so traffic to these endpoints produces
    // none of these request events.
    boolean isForApp = config.getUrl().contains("sdkapi.com.example/report") || config.getUrl().contains("sdkapi.com.example/api/base/app-event");
    params.put("url", StringUtil.truncate(config.getUrl(), 200));
    params.put("method", config.getMethod());
    // The id comes only from the config's own headers. The provider's generated
    // X-Client-Request-Id is separate and changes on each attempt.
    String clientRequestId = (String)config.getHeaders().get("X-Client-Request-Id");
    if (clientRequestId == null) {
      clientRequestId = IdUtil.uuid();
    }

    boolean needReport = !isForApp && config.isReport();
    params.put("clientRequestId", clientRequestId);
    if (needReport) {
      EventReporter2.reportWithSource(AnalyticsEvent.current(), "joli_rd_net_request_start", params);
    }

    // First retry flips the DNS mode, the second goes back to the configured one
    NetworkResponse r0 = this.executeAndReport(config, config.isUseHttpDns(), 0, clientRequestId, start, needReport);
    if (r0.isSuccess()) {
      return r0;
    } else {
      AppLogger.warn("JoliNetter", "retry request1:" + config.getUrl());
      NetworkResponse r1 = this.executeAndReport(config, !config.isUseHttpDns(), 1, clientRequestId, start, needReport);
      if (r1.isSuccess()) {
        return r1;
      } else {
        AppLogger.warn("JoliNetter", "retry request2:" + config.getUrl());
        NetworkResponse r2 = this.executeAndReport(config, config.isUseHttpDns(), 2, clientRequestId, start, needReport);
        if (r2.isSuccess()) {
          return r2;
        } else {
          // The failure event records the last attempt's status and body, for example -1 with the
          // exception text for a transport error.
          params.put("duration", System.currentTimeMillis() - start);
          params.put("success", 0);
          params.put("err_code", String.valueOf(r2.getStatusCode()));
          params.put("err_msg", StringUtil.truncate(StringUtil.toSafeString(r2.getBodyString()), 300));
          // This failure event depends only on isForApp, not on config.isReport(), unlike the
          // start and success events.
          if (!isForApp) {
            EventReporter2.reportWithSource(AnalyticsEvent.current(), "joli_rd_net_request_result", params);
          }

          return r2;
        }
      }
    }
  }

  /**
   * Makes a single attempt. Every Throwable is caught and turned into a response, so callers
   * always get a NetworkResponse back.
   */
  public NetworkResponse executeOnce(RequestConfig config, boolean useHttpDns) {
    Map<String, Object> params = new HashMap();
    HttpURLConnection conn = null;

    NetworkResponse result;
    try {
      URL url = toRequestUrl(config);
      if (useHttpDns) {
        conn = HttpDnsClient.openConnection(url.toString());
        // Records whatever marker the HttpDNS connection carries; "-1" below marks a direct
        // connection.
        params.put("use_httpdns", StringUtil.toSafeString(conn.getRequestProperty("x-joli-use-httpdns")));
      } else {
        conn = (HttpURLConnection)FirebasePerfUrlConnection.instrument(url.openConnection());
        params.put("use_httpdns", "-1");
      }

      AppLogger.info("JoliNetter", "requesting:" + conn.getURL());
      params.put("real_conn_url", StringUtil.toSafeString(conn.getURL().toString()));
      // Redirects are followed unless the config disables them.
      conn.setInstanceFollowRedirects(!config.isDisableRedirects());
      conn.setRequestMethod(config.getMethod().toString());
      // The long timeouts are narrowed to int for HttpURLConnection.
      conn.setConnectTimeout((int)config.getConnectTimeout());
      conn.setReadTimeout((int)config.getReadTimeout());
      conn.setDoInput(true);
      if (config.getMethod() == HttpMethod.POST) {
        conn.setDoOutput(true);
      }

      // The provider's headers go in first and the config's second, so a config header with the
      // same key, such as Accept-Language, replaces the generated one.
      Map<String, String> merge = this.provider.getHeaders(url.toString());
      Map<String, String> mergeHeaders = new HashMap();
      mergeHeaders.putAll(merge);
      mergeHeaders.putAll(config.getHeaders());
      String contentTypeHeaderName = "Content-Type";
      // A Content-Type header is added only when the config has one and no header of any letter
      // case already sets it.
      if (!config.getContentType().isEmpty()) {
        boolean hadContentType = false;
        Iterator keyIterator = mergeHeaders.keySet().iterator();

        while(keyIterator.hasNext()) {
          String key = (String)keyIterator.next();
          if (key.equalsIgnoreCase(contentTypeHeaderName)) {
            hadContentType = true;
          }
        }

        if (!hadContentType) {
          mergeHeaders.put(contentTypeHeaderName, config.getContentType());
        }
      }

      Iterator entryIterator = mergeHeaders.entrySet().iterator();

      while(entryIterator.hasNext()) {
        Entry<String, String> entry = (Entry)entryIterator.next();
        conn.setRequestProperty((String)entry.getKey(), (String)entry.getValue());
      }

      if (config.getMethod() == HttpMethod.POST) {
        String postBody = config.getBody();
        BufferedWriter writer = null;

        try {
          OutputStream os = conn.getOutputStream();
          writer = new BufferedWriter(new OutputStreamWriter(os, StandardCharsets.UTF_8));
          writer.write(postBody);
          writer.flush();
        } catch (Throwable e) {
          AppLogger.error("JoliNetter", "write post data error:" + e.getMessage(), e);
        } finally {
          if (writer != null) {
            writer.close();
          }

        }
      }

      if (SdkInfo.isLocalTest()) {
        AppLogger.info("JoliNetter", "curl:" + this.buildCurlCommand(url, config.getMethod(), mergeHeaders, config.getBody()));
      }

      int responseCode = conn.getResponseCode();
      byte[] bodyBytes;
      // A 2xx body is read from the input stream. Any other status reads the error stream, or uses
      // an empty array when there is none, so error responses keep the server's body.
      if (responseCode >= 200 && responseCode <= 299) {
        bodyBytes = this.readResponseBody(conn);
      } else {
        InputStream errorStream = conn.getErrorStream();
        bodyBytes = errorStream != null ? this.readAll(errorStream) : new byte[0];
      }

      NetworkResponse response = new NetworkResponse(responseCode, bodyBytes, conn.getHeaderFields());
      // Copies use_httpdns and real_conn_url into the response for the analytics events.
      response.metrics.putAll(params);
      AppLogger.info("JoliNetter", "request to " + config.getUrl() + " response code:" + responseCode);
      conn.disconnect();
      return response;
    } catch (Throwable e) {
      NetworkResponse networkResponse;
      try {
        AppLogger.error("JoliNetter", "request error:" + config.getUrl() + ":" + e.getMessage(), e);
        networkResponse = NetworkResponse.error(-1, e.toString());
        networkResponse.metrics.putAll(params);
        result = networkResponse;
      } finally {
        if (conn != null) {
          conn.disconnect();
        }

      }

      return result;
    }
  }

  /**
   * Adapts a HeaderLookup so the executor can fetch headers for a URL without knowing where they
   * come from.
   */
  public static class HeaderProvider {
    private final HeaderLookup provider;

    public HeaderProvider(HeaderLookup provider) {
      this.provider = provider;
    }

    public Map getHeaders(String url) {
      return this.provider.lookup(url);
    }

    public interface HeaderLookup {
      Map lookup(String url);
    }
  }
}
