/*
 * Fans each log call out to a built-in LogSink and then to every LogSink in a shared synchronized
 * set. The built-in sink prints to Logcat only when SdkInfo.isLocalTest() is true, with a "joli-"
 * tag prefix and the caller's location. It passes info, warn and error lines to LogWriter, which
 * buffers them for files. Null messages become the text "null" before any sink sees them. An
 * exception from one listener is printed to stdout so the remaining listeners still run. flush()
 * asks LogWriter to write pending records on its background executor.
 */
package app.logging;

import android.util.Log;

import io.sentry.android.core.SentryLogcatAdapter;

import java.util.Collections;
import java.util.HashSet;
import java.util.Iterator;
import java.util.Set;

import app.config.SdkInfo;

public abstract class AppLogger {

    /**
     * Extra sinks, called after the built-in one. As a set, it holds each sink at most once.
     */
    private static final Set listeners = Collections.synchronizedSet(new HashSet());
    private static final LogSink defaultLogger = new LogSink() {

        /**
         * 給 tag 加上統一前綴。
         */
        private String prefixTag(String tag) {
            return "joli-" + tag;
        }

        /**
         * 在訊息前加上 caller 資訊 (thread + file:line)。
         */
        private String withCaller(String msg) {
            // Depth 4 skips formatWithStack (0), withCaller (1), the sink method (2) and the
            // AppLogger static method (3), and lands on the code that called AppLogger.
            return formatWithStack(msg, 4);
        }

        /**
         * 使用 StackTraceElement 解析 caller 訊息，取 index=depth 的呼叫點；
         * 非本地測試或解析失敗時回傳空字串。
         */
        private String formatWithStack(String msg, int depth) {
            try {
                if (!SdkInfo.isLocalTest()) {
                    return "";
                }
                StackTraceElement[] stacks = new Exception().getStackTrace();
                // A stack shorter than depth+1 frames returns the message without a caller prefix.
                // For example, depth 4 needs at least 5 frames.
                if (stacks.length < depth + 1) {
                    return msg;
                }
                StackTraceElement stack = stacks[depth];
                String fileName = stack.getFileName();
                int lineNumber = stack.getLineNumber();
                String threadName = Thread.currentThread().getName();
                long threadId = Thread.currentThread().getId();
                // Produces text like "[main2]Foo.java:42 msg", with the thread name and id run
                // together.
                return "[" + threadName + threadId + "]" + fileName + ":" + lineNumber + " " + msg;
            } catch (Throwable e) {
                return "";
            }
        }

        @Override
        public void error(String tag, String msg, Throwable t) {
            if (SdkInfo.isLocalTest()) {
                String finalMsg = null;
                if (t != null) {
                    // Here the stack trace is appended only for the Logcat output. Error and warn
                    // lines reach Logcat through SentryLogcatAdapter rather than Log.
                    finalMsg = msg + "\n" + Log.getStackTraceString(t);
                } else {
                    finalMsg = msg;
                }
                SentryLogcatAdapter.e(prefixTag(tag), withCaller(finalMsg));
            }
            // Runs whatever the local-test flag says, but LogWriter.write drops records outside
            // local tests. With t null, Log.getStackTraceString returns an empty string, so the
            // record ends with a trailing newline.
            LogWriter.write("E", tag, msg + "\n" + Log.getStackTraceString(t));
        }

        @Override
        public void debug(String tag, String msg) {
            // debug makes no LogWriter call, so debug lines never reach the log files.
            if (SdkInfo.isLocalTest()) {
                Log.d(prefixTag(tag), withCaller(msg));
            }
        }

        @Override
        public void info(String tag, String msg) {
            if (SdkInfo.isLocalTest()) {
                Log.i(prefixTag(tag), withCaller(msg));
            }
            LogWriter.write("I", tag, msg);
        }

        @Override
        public void warn(String tag, String msg) {
            if (SdkInfo.isLocalTest()) {
                SentryLogcatAdapter.w(prefixTag(tag), withCaller(msg));
            }
            LogWriter.write("W", tag, msg);
        }
    };

    public static void flush() {
        LogWriter.flushAsync();
    }

    public static void debug(String tag, String msg) {
        // Normalised first so the built-in sink and every listener all see the same non-null text.
        if (msg == null) {
            msg = "null";
        }

        try {
            defaultLogger.debug(tag, msg);

            Iterator iterator = listeners.iterator();
            while (iterator.hasNext()) {
                LogSink logger = (LogSink) iterator.next();
                try {
                    logger.debug(tag, msg);
                } catch (Exception ex) {
                    // One failing listener is reported to stdout, and the loop goes on to the next
                    // one.
                    System.out.println("JoliLogger: Error while logging through " + logger.getClass().getSimpleName() + ": " + ex.getMessage());
                }
            }
        } catch (Throwable e) {
            e.printStackTrace();
        }
    }

    public static void error(String tag, String msg) {
        try {
            if (msg == null) {
                msg = "null";
            }

            defaultLogger.error(tag, msg, null);

            Iterator iterator = listeners.iterator();
            while (iterator.hasNext()) {
                LogSink logger = (LogSink) iterator.next();
                try {
                    logger.error(tag, msg, null);
                } catch (Exception ex) {
                    System.out.println("JoliLogger: Error while logging through " + logger.getClass().getSimpleName() + ": " + ex.getMessage());
                }
            }
        } catch (Throwable t) {
            // An outer failure here goes to Logcat through Sentry's adapter, while the other
            // methods print a stack trace.
            SentryLogcatAdapter.e("JoliLogger", "LOGE FAIL:" + t);
        }
    }

    public static void error(String tag, String msg, Throwable tr) {
        if (msg == null) {
            msg = "null";
        }

        try {
            defaultLogger.error(tag, msg, tr);

            Iterator iterator = listeners.iterator();
            while (iterator.hasNext()) {
                LogSink logger = (LogSink) iterator.next();
                try {
                    logger.error(tag, msg, tr);
                } catch (Exception ex) {
                    System.out.println("JoliLogger: Error while logging through " + logger.getClass().getSimpleName() + ": " + ex.getMessage());
                }
            }
        } catch (Throwable e) {
            e.printStackTrace();
        }
    }

    public static void info(String tag, String msg) {
        if (msg == null) {
            msg = "null";
        }

        // info has no outer try, so an exception from the built-in sink or from iteration reaches
        // the caller. Each listener call here catches Throwable rather than Exception.
        defaultLogger.info(tag, msg);

        Iterator iterator = listeners.iterator();
        while (iterator.hasNext()) {
            LogSink logger = (LogSink) iterator.next();
            try {
                logger.info(tag, msg);
            } catch (Throwable ex) {
                System.out.println("JoliLogger: Error while logging through " + logger.getClass().getSimpleName() + ": " + ex.getMessage());
            }
        }
    }

    public static void warn(String tag, String msg) {
        if (msg == null) {
            msg = "null";
        }

        try {
            defaultLogger.warn(tag, msg);

            Iterator iterator = listeners.iterator();
            while (iterator.hasNext()) {
                LogSink logger = (LogSink) iterator.next();
                try {
                    logger.warn(tag, msg);
                } catch (Exception ex) {
                    System.out.println("JoliLogger: Error while logging through " + logger.getClass().getSimpleName() + ": " + ex.getMessage());
                }
            }
        } catch (Throwable e) {
            e.printStackTrace();
        }
    }
}
