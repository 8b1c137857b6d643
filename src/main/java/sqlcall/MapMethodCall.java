/*
 * Serves a call described by a plain map, taking the method name from its "method" entry. The
 * outcome is recorded in MapResultHolder instead of being sent at once. Afterwards, toSuccessMap
 * or toErrorMap turn the recorded outcome into a map. addSuccessResponse and addErrorResponse
 * append that map to a shared results list unless noResult is set, and sendError forwards a
 * recorded error to a channel result.
 */
package sqlcall;

import io.flutter.plugin.common.MethodChannel;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class MapMethodCall extends DelegatingResult {

  final Map arguments;
  final boolean noResult;

  final MapResultHolder result = new MapResultHolder();

  public MapMethodCall(Map arguments, boolean noResult) {
    this.arguments = arguments;
    this.noResult = noResult;
  }


  @Override
  public Object getArgument(String key) {
    return arguments.get(key);
  }

  @Override
  public boolean hasArgument(String key) {
    return arguments.containsKey(key);
  }

  /**
   * Replaces the base class's "noResult" argument lookup with the flag given to the constructor.
   */
  @Override
  public boolean isNoResult() {
    return noResult;
  }

  @Override
  public String getMethod() {
    return (String) arguments.get("method");
  }

  @Override
  public ResultSink getSink() {
    return result;
  }

  /**
   * Yields {"error": {"code", "message", "data"}}; any field never set stays null.
   */
  public Map toErrorMap() {
    Map map = new HashMap();
    Map error = new HashMap();
    map.put("error", error);
    error.put("code", result.errorCode);
    error.put("message", result.errorMessage);
    error.put("data", result.errorDetails);
    return map;
  }

  public Map toSuccessMap() {
    Map map = new HashMap();
    map.put("result", result.successValue);
    return map;
  }

  public void sendError(MethodChannel.Result result) {
    result.error(this.result.errorCode, this.result.errorMessage, this.result.errorDetails);
  }

  public void addErrorResponse(List results) {
    if (!isNoResult()) {
      results.add(toErrorMap());
    }
  }

  public void addSuccessResponse(List results) {
    if (!isNoResult()) {
      results.add(toSuccessMap());
    }
  }

  /**
   * Each call overwrites that side's earlier values; success and error fields are stored
   * separately, so both can end up set.
   */
  public class MapResultHolder implements ResultSink {
    Object successValue;
    String errorCode;
    String errorMessage;
    Object errorDetails;

    @Override
    public void error(String errorCode, String errorMessage, Object errorDetails) {
      this.errorCode = errorCode;
      this.errorMessage = errorMessage;
      this.errorDetails = errorDetails;
    }

    @Override
    public void success(Object result) {
      this.successValue = result;
    }
  }

}
