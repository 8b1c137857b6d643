package sqlcall;

/**
 * Where a call's answer goes: a success value or an error code, message and details.
 */
public interface ResultSink {
  void error(String errorCode, String errorMessage, Object errorDetails);

  void success(Object result);
}
