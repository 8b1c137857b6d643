/*
 * Wraps an input stream and records its reads into RequestMetrics, passing data and exceptions
 * through unchanged. Each read or skip adds its count to bytesRead and pushes the running total.
 * The first end of stream sets endTime and the response time, and calls finish. Every IOException
 * records the timer.d() value as the response time, is passed to MetricsUtils.recordError and is
 * rethrown. close pushes the byte count, the first-byte time and the end time, then calls finish
 * again.
 */
package network.metrics;

import perf.RequestMetrics;

import com.google.firebase.perf.util.Timer;

import java.io.IOException;
import java.io.InputStream;

public final class MetricsInputStream extends InputStream {
   private final InputStream inputStream;
   private final RequestMetrics metrics;
   // -1 marks a value that has not been recorded yet
   private long endTime = -1L;
   /**
    * Starts as the metrics' start time. The -1 checks in read and skip replace it only when that
    * start time was -1.
    */
   private long startTime;
   /**
    * Stays -1 until something is counted, so close does not push a byte count when nothing was
    * counted.
    */
   private long bytesRead = -1L;
   private final Timer timer;

   @Override
   public int read() throws IOException {
      try {
         int result = this.inputStream.read();
         long now = this.timer.d();
         long start = this.startTime;
         if (start == -1L) {
            this.startTime = now;
         }

         // Only the first -1 ends the timing. For example, a 10-byte stream read one byte at a
         // time pushes bytesRead 1, 2 and so on up to 10; the eleventh call returns -1, sets
         // endTime and calls finish.
         if (result == -1 && this.endTime == -1L) {
            this.endTime = now;
            this.metrics.setResponseTime(now);
            this.metrics.finish();
         } else {
            this.addBytesRead(1L);
            this.metrics.setBytesRead(this.bytesRead);
         }

         return result;
      } catch (IOException e) {
         this.metrics.setResponseTime(this.timer.d());
         MetricsUtils.recordError(this.metrics);
         throw e;
      }
   }

   @Override
   public int read(byte[] buffer, int offset, int length) throws IOException {
      try {
         int count = this.inputStream.read(buffer, offset, length);
         long now = this.timer.d();
         long start = this.startTime;
         if (start == -1L) {
            this.startTime = now;
         }

         if (count == -1 && this.endTime == -1L) {
            this.endTime = now;
            this.metrics.setResponseTime(now);
            this.metrics.finish();
         } else {
            this.addBytesRead((long)count);
            this.metrics.setBytesRead(this.bytesRead);
         }

         return count;
      } catch (IOException e) {
         this.metrics.setResponseTime(this.timer.d());
         MetricsUtils.recordError(this.metrics);
         throw e;
      }
   }

   @Override
   public int read(byte[] buffer) throws IOException {
      try {
         int count = this.inputStream.read(buffer);
         long now = this.timer.d();
         long start = this.startTime;
         if (start == -1L) {
            this.startTime = now;
         }

         if (count == -1 && this.endTime == -1L) {
            this.endTime = now;
            this.metrics.setResponseTime(now);
            this.metrics.finish();
         } else {
            this.addBytesRead((long)count);
            this.metrics.setBytesRead(this.bytesRead);
         }

         return count;
      } catch (IOException e) {
         this.metrics.setResponseTime(this.timer.d());
         MetricsUtils.recordError(this.metrics);
         throw e;
      }
   }

   public MetricsInputStream(InputStream inputStream, RequestMetrics metrics, Timer timer) {
      this.timer = timer;
      this.inputStream = inputStream;
      this.metrics = metrics;
      this.startTime = metrics.getStartTime();
   }

   /**
    * Turns the -1 sentinel into the first count instead of adding to it, so a first read of 5
    * bytes gives 5, not 4.
    */
   private void addBytesRead(long count) {
      long current = this.bytesRead;
      if (current == -1L) {
         this.bytesRead = count;
      } else {
         this.bytesRead = current + count;
      }

   }

   @Override
   public int available() throws IOException {
      try {
         return this.inputStream.available();
      } catch (IOException e) {
         this.metrics.setResponseTime(this.timer.d());
         MetricsUtils.recordError(this.metrics);
         throw e;
      }
   }

   @Override
   public void close() throws IOException {
      // endTime keeps the first end-of-stream reading if there was one; otherwise the timer.d()
      // value taken at close is used.
      long now = this.timer.d();
      if (this.endTime == -1L) {
         this.endTime = now;
      }

      try {
         this.inputStream.close();
         // Unset -1 fields are skipped. endTime is always set by this point.
         if (this.bytesRead != -1L) {
            this.metrics.setBytesRead(this.bytesRead);
         }

         if (this.startTime != -1L) {
            this.metrics.setTimeToFirstByte(this.startTime);
         }

         this.metrics.setResponseTime(this.endTime);
         this.metrics.finish();
      } catch (IOException e) {
         this.metrics.setResponseTime(this.timer.d());
         MetricsUtils.recordError(this.metrics);
         throw e;
      }
   }

   /**
    * mark and markSupported delegate with no metrics handling, since InputStream declares no
    * IOException for them.
    */
   @Override
   public void mark(int readLimit) {
      this.inputStream.mark(readLimit);
   }

   @Override
   public boolean markSupported() {
      return this.inputStream.markSupported();
   }

   @Override
   public void reset() throws IOException {
      try {
         this.inputStream.reset();
      } catch (IOException e) {
         this.metrics.setResponseTime(this.timer.d());
         MetricsUtils.recordError(this.metrics);
         throw e;
      }
   }

   @Override
   public long skip(long count) throws IOException {
      try {
         long skipped = this.inputStream.skip(count);
         long now = this.timer.d();
         long start = this.startTime;
         if (start == -1L) {
            this.startTime = now;
         }

         // A zero skip for a nonzero request is treated as end of stream. It sets endTime and the
         // response time but, unlike read, does not call finish. A zero-length request counts as a
         // skip of 0 bytes.
         if (skipped == 0L && count != 0L && this.endTime == -1L) {
            this.endTime = now;
            this.metrics.setResponseTime(now);
         } else {
            this.addBytesRead(skipped);
            this.metrics.setBytesRead(this.bytesRead);
         }

         return skipped;
      } catch (IOException e) {
         this.metrics.setResponseTime(this.timer.d());
         MetricsUtils.recordError(this.metrics);
         throw e;
      }
   }
}
