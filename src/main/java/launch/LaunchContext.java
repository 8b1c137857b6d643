package launch;

import app.config.AnalyticsEvent;
import app.remoteconfig.BooleanConfig;
import com.quavivel.android.sdk.platform.common.moduleapi.ISchemaModule;
import jsb.handlers.LocalStorage;
import timing.Clock;

/**
 * One launch of a game or mini app: its analytics event (whose value is the client session id),
 * the schema it was opened with, the game's local storage, and the launch's timings.
 * LaunchModuleImpl builds one per open.
 */
public class LaunchContext {

    public final AnalyticsEvent event;
    public final ISchemaModule.SchemaInfo schemaInfo;
    /**
     * Simulated loading progress (ProgressCoordinator's timer and animation): on for games; mini
     * apps show only the host's loading view, so only their real progress counts.
     */
    public final BooleanConfig config;
    /** Time the launch has been loading in the foreground; the container stops it when it pauses. */
    public final Clock progressTracker = Clock.get();
    /** The game's key-value storage, scoped by its mpId; null after release until prepare. */
    public LocalStorage localStorage;

    private long startTime;
    private long domReadyTime;
    private long launchResultTime;
    private long cpLoadStartTime;

    public LaunchContext(AnalyticsEvent event, ISchemaModule.SchemaInfo schemaInfo) {
        this.event = event;
        this.schemaInfo = schemaInfo;
        this.config = new BooleanConfig(!schemaInfo.isMiniApp());
        this.startTime = System.currentTimeMillis();
        progressTracker.start();
        prepare();
    }

    /** Opens the game's local storage if it is not open. */
    public void prepare() {
        if (localStorage == null) {
            localStorage = new LocalStorage(getMpId(), event.getValue());
        }
    }

    public String getMpId() {
        return schemaInfo.getMpId();
    }

    /** Log tag of this launch: mpId and client session id. */
    public String getTag() {
        return getMpId() + "@" + event.getValue();
    }

    /** Milliseconds since the launch started, or since the last reset (a reload). */
    public long elapsed() {
        return System.currentTimeMillis() - startTime;
    }

    /** Starts the launch timings again, for a reload of the same launch. */
    public void reset() {
        startTime = System.currentTimeMillis();
        domReadyTime = 0;
        launchResultTime = 0;
        cpLoadStartTime = 0;
        progressTracker.reset();
        progressTracker.start();
    }

    /** Ends the launch: closes its local storage. */
    public void release() {
        if (localStorage != null) {
            localStorage.destroy();
            localStorage = null;
        }
    }

    public void setDomReadyTime(long time) {
        domReadyTime = time;
    }

    public void setLaunchResultTime(long time) {
        launchResultTime = time;
    }

    public void setCpLoadStartTime(long time) {
        cpLoadStartTime = time;
    }

    public long getCpLoadStartTime() {
        return cpLoadStartTime;
    }
}
