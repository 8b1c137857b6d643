/*
 * Routes success and error replies to whatever sink the subclass returns from getSink.
 */
package sqlcall;

public abstract class DelegatingResult extends MethodCallBase {
  @Override
  public void error(String errorCode, String errorMessage, Object errorDetails) {
    getSink().error(errorCode, errorMessage, errorDetails);
  }

  protected abstract ResultSink getSink();

  @Override
  public void success(Object result) {
    getSink().success(result);
  }
}
