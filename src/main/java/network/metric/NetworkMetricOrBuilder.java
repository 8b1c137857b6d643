/*
 * Read-only view of a network request metric record, with presence checks and getters for it and
 * three further metric parts.
 */
package network.metric;

import com.google.firebase.perf.v1.NetworkRequestMetric;
import com.google.firebase.perf.v1.f_2;
import com.google.firebase.perf.v1.i_2;
import com.google.protobuf.O_2;

public abstract interface NetworkMetricOrBuilder extends O_2 {
  public abstract boolean hasFirstMetric();

  public abstract boolean hasSecondMetric();

  public abstract NetworkRequestMetric getNetworkRequestMetric();

  public abstract boolean hasThirdMetric();

  public abstract i_2 getSecondMetric();

  public abstract f_2 getThirdMetric();
}
