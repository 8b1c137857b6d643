package digital;

import com.quavivel.android.sdk.base.membership.SubsStatus;

import org.json.JSONException;
import org.json.JSONObject;

import java.util.Objects;

/** The user's membership as the wallet reports it: tier (e.g. "STANDARD") and subscription status. */
public class LoginState {
    public final String tier;
    public final SubsStatus status;

    public LoginState(String tier, SubsStatus status) {
        this.tier = tier;
        this.status = status;
    }

    /** Null for a null object; an unknown status name gives a null status. */
    static LoginState fromJson(JSONObject json) {
        if (json == null) {
            return null;
        }
        return new LoginState(json.optString("tier", null), DigitalState.statusOf(json.optString("status", null)));
    }

    JSONObject toJson() throws JSONException {
        return new JSONObject().put("tier", tier).put("status", status == null ? null : status.name());
    }

    @Override
    public boolean equals(Object o) {
        if (this == o) return true;
        if (!(o instanceof LoginState)) return false;
        LoginState that = (LoginState) o;
        return Objects.equals(tier, that.tier) && status == that.status;
    }

    @Override
    public int hashCode() {
        return Objects.hash(tier, status);
    }
}
