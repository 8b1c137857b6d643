/*
 * Contract for a SQL request that exposes its arguments, statement, transaction details and method
 * name, and also takes the reply as a ResultSink.
 */
package sqlcall;

import sql.SqlStatement;

public interface SqlMethodCall extends ResultSink {

  Object getArgument(String key);

  boolean hasInvalidTransactionId();

  boolean hasArgument(String key);

  Boolean isInTransaction();

  SqlStatement getSqlCommand();

  boolean isNoResult();

  String getMethod();

  Integer getTransactionId();

}
