/*
 * Tests ChannelMethodCall and MapMethodCall, which wrap Flutter method calls for SQL operations.
 * Answer records each reply it gets, in order, so a test can compare the whole reply sequence. The
 * first test checks that a channel call exposes the engine's method, arguments and transaction
 * flag, and that it forwards replies. The second checks how transactionId is read. The third
 * checks that a batch call stores its reply and appends it to a results list, while a no-result
 * call appends nothing.
 */
package sqlcall;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import io.flutter.plugin.common.MethodCall;
import io.flutter.plugin.common.MethodChannel;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.junit.Test;

public class SqlMethodCallTest {

    private static final class Answer implements MethodChannel.Result {
        final List<Object> got = new ArrayList<>();

        @Override
        public void success(Object result) {
            got.add(result);
        }

        @Override
        public void error(String errorCode, String errorMessage, Object errorDetails) {
            // An error is stored as a three-element list, so a null details value still shows up
            // in the comparison.
            got.add(Arrays.asList(errorCode, errorMessage, errorDetails));
        }

        @Override
        public void notImplemented() {
            got.add("notImplemented");
        }
    }

    @Test
    public void channelCallReadsTheEnginesCallAndAnswersThroughItsResult() {
        Map<String, Object> args = new HashMap<>();
        args.put("sql", "SELECT * FROM t WHERE id = ?");
        args.put("arguments", Arrays.asList(7));
        args.put("inTransaction", true);
        Answer answer = new Answer();
        ChannelMethodCall call = new ChannelMethodCall(new MethodCall("query", args), answer);

        assertEquals("query", call.getMethod());
        Map<?, ?> sql = SqlMaps.toMap(call);
        assertEquals("SELECT * FROM t WHERE id = ?", sql.get("sql"));
        assertEquals(Arrays.asList(7), sql.get("arguments"));
        assertEquals(Boolean.TRUE, call.isInTransaction());
        assertFalse(call.isNoResult());
        call.success(3);
        call.error("sqlite_error", "no such table", null);
        // Both replies reach the Result in order: success 3, then the error, so the wrapper does
        // not stop after the first reply.
        assertEquals(Arrays.asList(3, Arrays.asList("sqlite_error", "no such table", null)), answer.got);
    }

    @Test
    public void transactionIdIsInvalidOnlyWhenPresentAsNull() {
        Map<String, Object> args = new HashMap<>();
        // With a HashMap an absent key and a key mapped to null differ: absent gives false, a null
        // value gives true, and 2 gives false.
        assertFalse(new MapMethodCall(args, false).hasInvalidTransactionId());
        args.put("transactionId", null);
        assertTrue(new MapMethodCall(args, false).hasInvalidTransactionId());
        args.put("transactionId", 2);
        assertFalse(new MapMethodCall(args, false).hasInvalidTransactionId());
    }

    @Test
    public void batchCallKeepsItsAnswerAndNoResultCallsAddNone() {
        Map<String, Object> args = new HashMap<>();
        args.put("method", "insert");
        MapMethodCall call = new MapMethodCall(args, false);
        MapMethodCall silent = new MapMethodCall(args, true);
        List<Object> results = new ArrayList<>();
        // The batch call stores the error and addErrorResponse appends {"error": {code, message,
        // data}}; the silent call, built with noResult true, appends nothing. The success of 1L
        // then appends {"result": 1L}, so results ends with two entries.
        call.error("c", "m", "d");
        call.addErrorResponse(results);
        silent.addErrorResponse(results);
        call.success(1L);
        call.addSuccessResponse(results);
        silent.addSuccessResponse(results);

        Map<String, Object> error = new HashMap<>();
        error.put("code", "c");
        error.put("message", "m");
        error.put("data", "d");
        assertEquals(2, results.size());
        assertEquals(error, ((Map<?, ?>) results.get(0)).get("error"));
        assertEquals(1L, ((Map<?, ?>) results.get(1)).get("result"));
        Answer answer = new Answer();
        // A new call that was never answered sends an error with code, message and details all
        // null.
        new MapMethodCall(args, false).sendError(answer);
        assertEquals(Arrays.asList(Arrays.asList(null, null, null)), answer.got);
        // The args map has no transactionId key, so getTransactionId returns null.
        assertNull(silent.getTransactionId());
    }
}
