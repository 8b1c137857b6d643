/*
 * Records response metrics from an Apache HttpClient response before handing it to the wrapped
 * handler. These are the response time from timer.d(), the status code, and the content length and
 * type when MetricsUtils finds them. finish is called before the delegate runs, so the delegate's
 * own processing time and any exception it throws are not part of these metrics.
 */
package network.metrics;

import perf.RequestMetrics;

import com.google.firebase.perf.util.Timer;

import java.io.IOException;

import org.apache.http.HttpResponse;
import org.apache.http.client.ResponseHandler;

public class MetricsResponseHandler implements ResponseHandler {
   private final RequestMetrics metrics;
   private final Timer timer;
   private final ResponseHandler delegate;

   public MetricsResponseHandler(ResponseHandler delegate, Timer timer, RequestMetrics metrics) {
      this.delegate = delegate;
      this.timer = timer;
      this.metrics = metrics;
   }

   @Override
   public Object handleResponse(HttpResponse response) throws IOException {
      this.metrics.setResponseTime(this.timer.d());
      this.metrics.setStatusCode(response.getStatusLine().getStatusCode());
      Long contentLength = MetricsUtils.getContentLength(response);
      if (contentLength != null) {
         this.metrics.setBytesRead(contentLength);
      }

      String contentType = MetricsUtils.getContentType(response);
      if (contentType != null) {
         this.metrics.setContentType(contentType);
      }

      this.metrics.finish();
      return this.delegate.handleResponse(response);
   }
}
