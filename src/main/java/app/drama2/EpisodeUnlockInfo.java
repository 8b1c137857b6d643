package app.drama2;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * Episode unlock info model.
 * Domain DTO: episodeNum, unlocked, unlockOptions.
 */
public class EpisodeUnlockInfo {
    /**
     * Set only by fromJson; 0 when the backend omits episodeNum.
     */
    private int episodeNum;
    private boolean unlocked;
    /** -1 when extra.joliGem.balance is absent, otherwise the parsed balance. */
    private int gemBalance = -1;
    private List<JSONObject> unlockOptions = new ArrayList<>();

    /** Options that can be used to unlock the episode. Backend field: unlockOptions. */
    public List<JSONObject> getUnlockOptions() { return unlockOptions; }

    /**
     * Builds an {@link EpisodeUnlockInfo} from a backend DTO (fields: episodeNum, unlocked, unlockOptions).
     *
     * @param json backend DTO
     * @return parsed episode unlock info
     */
    public static EpisodeUnlockInfo fromJson(JSONObject json) {
        // A null DTO gives null, not an empty info, so callers must null-check.
        if (json == null) return null;
        EpisodeUnlockInfo info = new EpisodeUnlockInfo();
        info.episodeNum = json.optInt("episodeNum", 0);
        info.unlocked = json.optBoolean("unlocked", false);

        JSONObject ex = json.optJSONObject("extra");
        if (ex != null) {
            JSONObject gem = ex.optJSONObject("joliGem");
            if (gem != null) {
                // Stays -1 when extra, extra.joliGem or its balance is missing.
                info.gemBalance = gem.optInt("balance", -1);
            }
        }

        JSONArray actionsArr = json.optJSONArray("unlockOptions");
        if (actionsArr != null) {
            // Entries that are not JSON objects are skipped, so the list may be shorter than the
            // array.
            List<JSONObject> tmp = new ArrayList<>(actionsArr.length());
            for (int i = 0; i < actionsArr.length(); i++) {
                JSONObject option = actionsArr.optJSONObject(i);
                if (option != null) tmp.add(option);
            }
            info.unlockOptions = tmp;
        } else {
            // The list is never null, even when unlockOptions is absent.
            info.unlockOptions = new ArrayList<>();
        }
        return info;

    }

}
