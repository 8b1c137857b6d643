package app.sdkconfig;

import org.json.JSONObject;

import source.JoliSource;
import source.JoliSourceUtil;

/**
 * The SDK's configuration from the host: the joliSource it was started with. Requests carry the
 * token (x-joli-source), and pages opened by the SDK get copies of it with their own payload.
 */
public class SdkConfig {
    private final JoliSource source;

    public SdkConfig(JoliSource source) {
        this.source = JoliSource.of(source.getSource());
    }

    /** The source's id, which names the host's channel for this SDK. */
    public String getId() {
        return source.getId();
    }

    public String getSource() {
        return source.getSource();
    }

    /** A copy of the host's source, which the caller may change. */
    public JoliSource defaultSource() {
        return JoliSource.of(source.getSource());
    }

    /** A copy of the host's source whose payload also holds the extra keys (they win on a clash). */
    public JoliSource sourceWith(JSONObject extraPayload) {
        return JoliSource.of(JoliSourceUtil.merge(source.getSource(), extraPayload));
    }
}
