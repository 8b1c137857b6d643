/*
 * Adapts a Flutter MethodCall and its MethodChannel.Result to SqlMethodCall. Argument lookups and
 * the method name read straight from the call. Success and error replies go through the inherited
 * DelegatingResult methods to ResultDelegate, which passes them to the channel result.
 */
package sqlcall;

import io.flutter.plugin.common.MethodCall;
import io.flutter.plugin.common.MethodChannel;

public class ChannelMethodCall extends DelegatingResult {

  final MethodCall call;
  public final ResultDelegate result;

  public ChannelMethodCall(MethodCall call, MethodChannel.Result result) {
    this.call = call;
    // Wrapped once at construction; getSink hands out this same delegate.
    this.result = new ResultDelegate(result);
  }

  @Override
  public Object getArgument(String key) {
    return call.argument(key);
  }

  @Override
  public boolean hasArgument(String key) {
    return call.hasArgument(key);
  }

  @Override
  public String getMethod() {
    return call.method;
  }

  @Override
  public ResultSink getSink() {
    return result;
  }

  class ResultDelegate implements ResultSink {

    final MethodChannel.Result delegate;

    ResultDelegate(MethodChannel.Result delegate) {
      this.delegate = delegate;
    }


    @Override
    public void error(String errorCode, String errorMessage, Object errorDetails) {
      delegate.error(errorCode, errorMessage, errorDetails);
    }

    @Override
    public void success(Object result) {
      delegate.success(result);
    }
  }
}
