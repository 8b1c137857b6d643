/*
 * Holds one wallet snapshot as immutable fields and converts it to and from org.json objects.
 * fromJson fills defaults for missing keys and toJson writes the same key names back, so a
 * snapshot written by toJson can be read again by fromJson. equals and hashCode cover every field,
 * so two snapshots with the same values compare equal.
 */
package digital;

import com.quavivel.android.sdk.base.membership.SubsStatus;

import org.json.JSONException;
import org.json.JSONObject;

import java.util.Objects;

/**
 * The user's wallet: coin, gem and cash balances, the subscription (subUser) and the membership
 * state derived from it (loginState). Read from the server's JSON and cached as the same JSON.
 */
public class DigitalState {
    public final long coinBalance;
    public final int gemBalance;
    /**
     * Never null: the constructor turns null into "", which lets equals call cashBalanceStr.equals
     * without a null check.
     */
    public final String cashBalanceStr;
    /**
     * Null when the JSON has no "subUser" object; toJson then leaves the key out.
     */
    public final SubUser subUser;
    public final LoginState loginState;

    /** The subscription: tier, status, end time (ms since the epoch) and plan. */
    public static class SubUser {
        public final String tier;
        /**
         * Null when the server sent no status or a name that is not a SubsStatus constant, as
         * statusOf decides.
         */
        public final SubsStatus status;
        public final long validUntil;
        public final String planId;

        public SubUser(String tier, SubsStatus status, long validUntil, String planId) {
            this.tier = tier;
            this.status = status;
            this.validUntil = validUntil;
            this.planId = planId;
        }

        @Override
        public boolean equals(Object o) {
            if (this == o) return true;
            if (!(o instanceof SubUser)) return false;
            SubUser that = (SubUser) o;
            // Status compares with == because enum constants are singletons; tier and planId may
            // be null, hence Objects.equals.
            return validUntil == that.validUntil && status == that.status
                    && Objects.equals(tier, that.tier) && Objects.equals(planId, that.planId);
        }

        @Override
        public int hashCode() {
            return Objects.hash(tier, status, validUntil, planId);
        }
    }

    public DigitalState(long coinBalance, int gemBalance, String cashBalanceStr, SubUser subUser, LoginState loginState) {
        this.coinBalance = coinBalance;
        this.gemBalance = gemBalance;
        this.cashBalanceStr = cashBalanceStr == null ? "" : cashBalanceStr;
        this.subUser = subUser;
        this.loginState = loginState;
    }

    /**
     * Returns null instead of throwing for a null name or one SubsStatus does not define, so an
     * unknown status does not fail the whole parse.
     */
    static SubsStatus statusOf(String name) {
        if (name == null) {
            return null;
        }
        try {
            return SubsStatus.valueOf(name);
        } catch (IllegalArgumentException e) {
            return null;
        }
    }

    public static DigitalState fromJson(JSONObject json) {
        JSONObject sub = json.optJSONObject("subUser");
        // The null fallback keeps an absent tier or planId null rather than "", and an absent
        // validUntil reads as 0.
        SubUser subUser = sub == null ? null : new SubUser(sub.optString("tier", null),
                statusOf(sub.optString("status", null)), sub.optLong("validUntil"), sub.optString("planId", null));
        // Missing balances read as 0 and a missing cashBalanceStr as "".
        return new DigitalState(json.optLong("coinBalance"), json.optInt("gemBalance"),
                json.optString("cashBalanceStr", ""), subUser, LoginState.fromJson(json.optJSONObject("loginState")));
    }

    /**
     * Writes the same keys fromJson reads, so toJson followed by fromJson gives an equal snapshot
     * as far as these fields go.
     */
    public JSONObject toJson() throws JSONException {
        JSONObject json = new JSONObject()
                .put("coinBalance", coinBalance)
                .put("gemBalance", gemBalance)
                .put("cashBalanceStr", cashBalanceStr);
        if (subUser != null) {
            // org.json's put with a null value removes the key, so a null tier, status or planId
            // is left out and fromJson reads it back as null.
            json.put("subUser", new JSONObject().put("tier", subUser.tier)
                    .put("status", subUser.status == null ? null : subUser.status.name())
                    .put("validUntil", subUser.validUntil).put("planId", subUser.planId));
        }
        if (loginState != null) {
            json.put("loginState", loginState.toJson());
        }
        return json;
    }

    @Override
    public boolean equals(Object o) {
        if (this == o) return true;
        if (!(o instanceof DigitalState)) return false;
        DigitalState that = (DigitalState) o;
        return coinBalance == that.coinBalance && gemBalance == that.gemBalance
                && cashBalanceStr.equals(that.cashBalanceStr)
                && Objects.equals(subUser, that.subUser) && Objects.equals(loginState, that.loginState);
    }

    @Override
    public int hashCode() {
        return Objects.hash(coinBalance, gemBalance, cashBalanceStr, subUser, loginState);
    }
}
