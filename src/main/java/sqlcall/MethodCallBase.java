/*
 * Derives the SQL-specific view of a call from any argument source, so subclasses supply only
 * getArgument, hasArgument and getMethod. The "sql" and "arguments" entries become a SqlStatement.
 * "transactionId", "inTransaction", "noResult" and "continueOnError" become typed values.
 */
package sqlcall;

import sql.SqlStatement;

import java.util.List;

public abstract class MethodCallBase implements SqlMethodCall {
  private String getSql() {
    return (String) getArgument("sql");
  }

  private Boolean getBooleanArgument(String key) {
    Object value = getArgument(key);
    // Anything other than a Boolean, including a missing key, gives null.
    if (value instanceof Boolean) {
      return (Boolean) value;
    }
    return null;
  }

  private List getArguments() {
    return (List) getArgument("arguments");
  }

  @Override
  public boolean hasInvalidTransactionId() {
    // True only when the key is present but mapped to null.
    return (hasArgument("transactionId") && getTransactionId() == null);
  }

  @Override
  public Boolean isInTransaction() {
    return getBooleanArgument("inTransaction");
  }

  @Override
  public SqlStatement getSqlCommand() {
    final String sql = getSql();
    final List arguments = getArguments();
    return new SqlStatement(sql, arguments);
  }

  @Override
  public boolean isNoResult() {
    final Object noResult = getArgument("noResult");
    // Only a Boolean true counts; a missing key or any other value gives false.
    return Boolean.TRUE.equals(noResult);
  }

  @Override
  public Integer getTransactionId() {
    return (Integer) getArgument("transactionId");
  }

  public boolean isContinueOnError() {
    final Object noResult = getArgument("continueOnError");
    return Boolean.TRUE.equals(noResult);
  }

  @Override
  public String toString() {
      return getMethod() + " "
        + getSql() + " "
        + getArguments();
  }
}
