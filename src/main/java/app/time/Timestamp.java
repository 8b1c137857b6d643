/*
 * Records the local wall-clock time at construction and can attach a zone later.
 */
package app.time;

import java.time.LocalDateTime;
import java.time.ZonedDateTime;
import java.util.TimeZone;

public class Timestamp {
  private final LocalDateTime createdAt;

  public Timestamp() {
    this.createdAt = LocalDateTime.now();
  }

  public LocalDateTime getCreatedAt() {
    return this.createdAt;
  }

  public ZonedDateTime atZone2(TimeZone timeZone) {
    // Attaches the zone without shifting the stored clock reading.
    return this.getCreatedAt().atZone(timeZone.toZoneId());
  }
}
