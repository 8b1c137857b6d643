package sql;

import java.util.List;

/**
 * An SQL command and its positional arguments as a channel call carries them ("sql", "arguments").
 */
public class SqlStatement {
  private final String sql;
  private final List arguments;

  public SqlStatement(String sql, List arguments) {
    this.sql = sql;
    this.arguments = arguments;
  }

  public String getSql() {
    return sql;
  }

  public List getArguments() {
    return arguments;
  }
}
