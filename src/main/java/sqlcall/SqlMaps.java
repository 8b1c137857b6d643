/*
 * Copies a call's SQL text and argument list into a new map with "sql" and "arguments" keys, or
 * returns null when the call has no SQL command.
 */
package sqlcall;

import sql.SqlStatement;

import java.util.HashMap;
import java.util.Map;

public abstract class SqlMaps {

  public static Map toMap(SqlMethodCall call) {
    SqlStatement broken = call.getSqlCommand();
    if (broken != null) {
      Map data = new HashMap();
      data.put("sql", broken.getSql());
      data.put("arguments", broken.getArguments());
      return data;
    } else {
      return null;
    }
  }


}
