/*
 * Wraps an output stream and counts the bytes written into RequestMetrics, forwarding each write
 * and flush to the wrapped stream. The count is pushed after every write that returns. close
 * pushes it once more and sets the request end time from timer.d() before closing the wrapped
 * stream. Every IOException records the response time, goes to MetricsUtils.recordError and is
 * rethrown.
 */
package network.metrics;

import perf.RequestMetrics;

import com.google.firebase.perf.util.Timer;

import java.io.IOException;
import java.io.OutputStream;

public final class MetricsOutputStream extends OutputStream {
   private final Timer timer;
   RequestMetrics metrics;
   private final OutputStream outputStream;
   /**
    * Starts at -1; close skips pushing the count while it is still -1.
    */
   long bytesWritten = -1L;

   @Override
   public void write(int value) throws IOException {
      try {
         this.outputStream.write(value);
         ++this.bytesWritten;
         this.metrics.setBytesWritten(this.bytesWritten);
      } catch (IOException e) {
         this.metrics.setResponseTime(this.timer.d());
         MetricsUtils.recordError(this.metrics);
         throw e;
      }
   }

   @Override
   public void write(byte[] buffer) throws IOException {
      try {
         this.outputStream.write(buffer);
         // Counts the whole array length, and only after the wrapped write returns without
         // throwing.
         this.bytesWritten += (long)buffer.length;
         this.metrics.setBytesWritten(this.bytesWritten);
      } catch (IOException e) {
         this.metrics.setResponseTime(this.timer.d());
         MetricsUtils.recordError(this.metrics);
         throw e;
      }
   }

   @Override
   public void write(byte[] buffer, int offset, int length) throws IOException {
      try {
         this.outputStream.write(buffer, offset, length);
         // Counts length rather than buffer.length, since only that slice is written.
         this.bytesWritten += (long)length;
         this.metrics.setBytesWritten(this.bytesWritten);
      } catch (IOException e) {
         this.metrics.setResponseTime(this.timer.d());
         MetricsUtils.recordError(this.metrics);
         throw e;
      }
   }

   public MetricsOutputStream(OutputStream outputStream, RequestMetrics metrics, Timer timer) {
      this.outputStream = outputStream;
      this.metrics = metrics;
      this.timer = timer;
   }

   @Override
   public void close() throws IOException {
      if (this.bytesWritten != -1L) {
         this.metrics.setBytesWritten(this.bytesWritten);
      }

      // Set before the wrapped close, so the request end time is recorded even if that close
      // throws.
      this.metrics.setRequestEndTime(this.timer.d());

      try {
         this.outputStream.close();
      } catch (IOException e) {
         this.metrics.setResponseTime(this.timer.d());
         MetricsUtils.recordError(this.metrics);
         throw e;
      }
   }

   @Override
   public void flush() throws IOException {
      try {
         this.outputStream.flush();
      } catch (IOException e) {
         this.metrics.setResponseTime(this.timer.d());
         MetricsUtils.recordError(this.metrics);
         throw e;
      }
   }
}
