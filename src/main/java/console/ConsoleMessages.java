package console;

import com.quavivel.android.sdk.platform.biz.container.webview.models.ConsoleLevel;

/**
 * Events a WebView's clients report about its page: console output, load progress, title, page
 * start and finish, load errors and the renderer going away.
 */
public abstract class ConsoleMessages {

    private ConsoleMessages() {
    }

    /** A console message with its level and where the page wrote it. */
    public static final class ConsoleMessage2 extends ConsoleMessages {
        private final String message;
        private final ConsoleLevel level;
        private final int lineNumber;
        private final String sourceId;

        public ConsoleMessage2(String message, ConsoleLevel level, int lineNumber, String sourceId) {
            this.message = message;
            this.level = level;
            this.lineNumber = lineNumber;
            this.sourceId = sourceId;
        }

        public ConsoleLevel getLevel() {
            return level;
        }

        @Override
        public String toString() {
            return "[" + level + "] " + message + " (" + sourceId + ":" + lineNumber + ")";
        }
    }

    /** Load progress, 0 to 100. */
    public static final class Code extends ConsoleMessages {
        private final int progress;

        public Code(int progress) {
            this.progress = progress;
        }

        @Override
        public String toString() {
            return "Progress(" + progress + ")";
        }
    }

    /** The page's title. */
    public static final class Tag extends ConsoleMessages {
        private final String title;

        public Tag(String title) {
            this.title = title;
        }

        @Override
        public String toString() {
            return "Title(" + title + ")";
        }
    }

    /** A page started loading. */
    public static final class Id extends ConsoleMessages {
        private final String url;

        public Id(String url) {
            this.url = url;
        }

        @Override
        public String toString() {
            return "PageStarted(" + url + ")";
        }
    }

    /** A page finished loading. */
    public static final class Url extends ConsoleMessages {
        private final String url;

        public Url(String url) {
            this.url = url;
        }

        @Override
        public String toString() {
            return "PageFinished(" + url + ")";
        }
    }

    /**
     * A load error: the WebView's error code (getLineNumber), its description (getSourceId) and
     * the URL of the failed request (getFunctionName; null when unknown).
     */
    public static final class SourceLocation extends ConsoleMessages {
        private final int errorCode;
        private final String description;
        private final String url;

        public SourceLocation(int errorCode, String description, String url) {
            this.errorCode = errorCode;
            this.description = description;
            this.url = url;
        }

        public int getLineNumber() {
            return errorCode;
        }

        public String getSourceId() {
            return description;
        }

        public String getFunctionName() {
            return url;
        }

        @Override
        public String toString() {
            return "Error(" + errorCode + "," + description + "," + url + ")";
        }
    }

    /** The renderer process of the page went away; didCrash tells a crash from a kill. */
    public static final class Toggle extends ConsoleMessages {
        private final String url;
        private final boolean didCrash;

        public Toggle(String url, boolean didCrash) {
            this.url = url;
            this.didCrash = didCrash;
        }

        @Override
        public String toString() {
            return "RendererGone(" + url + ",crash=" + didCrash + ")";
        }
    }
}
