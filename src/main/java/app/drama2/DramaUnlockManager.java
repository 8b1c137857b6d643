/*
 * Decides whether drama episodes are locked and unlocks them by membership, gems or rewarded ads.
 * Per-episode unlock options come from an UnlockRepository and are kept in a short-lived cache for
 * each instance. There are three unlock paths: membership, limited by a persisted prompt time and
 * daily count; gems, which fetch fresh options and check the gem option's price against the
 * balance; and rewarded ads, where the reward is reported to the server under the current session.
 * Membership and gem unlocks are saved in a shared preference store. Ad unlocks go into a static
 * in-memory map that getEpisodeState reads to override a locked status taken from the session's
 * episode list.
 */
package app.drama2;

import ad.preload.AdEvents;

import app.analytics.drama.DramaEventReporter;
import app.analytics.drama.DramaUnlockReporter;
import app.archive.StringUtil;
import app.logging.AppLogger;
import app.prefs.PreferenceStore;
import app.prefs.PreferenceStores;
import app.sdk.bridge.AdManager;

import config.DigitalManager;

import drama.detail.DramaDetailContext;

import app.dto.DramaEpisodeDto;

import android.app.Activity;

import com.quavivel.android.sdk.platform.api.AdService;
import com.quavivel.android.sdk.platform.api.MembershipConfig;
import com.quavivel.android.sdk.platform.api.core.JoliCallback;
import com.quavivel.android.sdk.platform.api.core.JoliResult;
import com.quavivel.android.sdk.platform.biz.ad.model.ScenarioEnum;

import java.util.List;
import java.util.concurrent.ConcurrentHashMap;

import org.json.JSONObject;

public class DramaUnlockManager implements UnlockApi {

    /**
     * Shared by all instances and created on the first construction. It persists the member prompt
     * time and daily count, plus the keys of episodes unlocked by membership or gems.
     */
    private static PreferenceStore unlockStore;
    /**
     * Performs the server calls: fetching unlock options, reporting an ad unlock and spending
     * gems.
     */
    private UnlockRepository gemService;
    private final DramaDetailContext userSession;
    /**
     * Maps episode number to an UnlockRecord that holds the fetched options and the time they
     * arrived. It belongs to this instance only, so a new manager starts with an empty cache.
     */
    private ConcurrentHashMap optionCache;
    /**
     * Static and memory-only keys of ad-unlocked episodes, built as drama id, "_", session id and
     * episode number, with no separator between the last two. For example, drama d1, session s9
     * and episode 3 give "d1_s93". An entry matches only while the session reports the same id,
     * and all entries are lost when the process ends.
     */
    private static ConcurrentHashMap unlockedEpisodes = new ConcurrentHashMap();

    public DramaUnlockManager(DramaDetailContext session) {
        gemService = new UnlockRepository();
        optionCache = new ConcurrentHashMap();
        // Only the first manager creates the store; later ones reuse the static instance.
        if (unlockStore == null) {
            unlockStore = PreferenceStores.create("drama_unlock_store");
        }
        userSession = session;
    }

    // Cached unlock options stay valid for five minutes
    public EpisodeUnlockInfo getCachedOptions(int episodeNum) {
        optionCache.get(episodeNum);
        UnlockRecord cached = (UnlockRecord) optionCache.get(episodeNum);
        if (cached != null) {
            long now = System.currentTimeMillis();
            if (now - cached.getUnlockedAt() <= 300000L) {
                return cached.getEpisode();
            }
            // An expired record is dropped, so the caller gets null and must fetch again.
            optionCache.remove(episodeNum);
        }
        return null;
    }

    @Override
    public void setEpisodeUnlocked(int episodeNum, boolean fromCache, final JoliCallback callback) {
        if (fromCache) {
            EpisodeUnlockInfo cached = getCachedOptions(episodeNum);
            if (cached != null) {
                callback.onResult(JoliResult.success(cached));
                return;
            }
        }
        gemService.requestUnlockOptions(userSession.getDramaId(), episodeNum, new JoliCallback() {
            @Override
            public void onResult(JoliResult result) {
                if (result.isSuccess()) {
                    // Only successful results are cached, stamped with their arrival time.
                    // Failures are passed on unchanged and leave the map untouched.
                    UnlockRecord record = new UnlockRecord(System.currentTimeMillis(), (EpisodeUnlockInfo) result.getData());
                    optionCache.put(episodeNum, record);
                    callback.onResult(result);
                } else {
                    callback.onResult(result);
                }
            }
        });
    }

    @Override
    public void preloadEpisode(int episodeNum) {
        // Forces a fresh fetch (fromCache false) only to refill optionCache. The result is
        // ignored, so a failure here is silent.
        setEpisodeUnlocked(episodeNum, false, new JoliCallback() {
            @Override
            public void onResult(JoliResult result) {
            }
        });
        DigitalManager.getInstance().forceUpdate("unlock", null);
    }

    @Override
    public void requestUnlockStatus(final int episodeNum, final JoliCallback callback) {
        AppLogger.info("DramaUnlockMod", "unlockByMember for episodeNum:" + episodeNum);
        long latestMemberPromptTime = unlockStore.getLong("latest_member_prompt_time", 0L);
        long now = System.currentTimeMillis();
        // Start of the current day in UTC+8
        long todayStart = now - ((now + 28800000L) % 86400000L);
        // Example: at 02:00 UTC, now + 8 h modulo one day is 10 h, so todayStart is 16:00 UTC of
        // the previous day, which is midnight UTC+8. A last prompt before that resets the daily
        // count. A stored time of 0 (no prompt yet) also falls before it, so the count starts at
        // 0.
        if (latestMemberPromptTime < todayStart) {
            unlockStore.putInt("today_member_prompt_count", 0);
        }
        int todayMemberPromptCount = unlockStore.getInt("today_member_prompt_count", 0);
        long sinceLastPrompt = now - latestMemberPromptTime;
        // Example: after a prompt at 09:00, a request at 15:00 is refused because only 6 hours
        // have passed. Two accepted prompts in one day refuse any third until the next UTC+8 day.
        if (sinceLastPrompt < 28800000L || todayMemberPromptCount >= 2) {
            AppLogger.info("DramaUnlockMod", "unlockByMember cannot unlock by member now, latestMemberPromptTime Dur:" + sinceLastPrompt + ", todayMemberPromptCount:" + todayMemberPromptCount);
            callback.onResult(JoliResult.fail("FAIL_CANNOT_MEMBER_UNLOCK", "cannot unlock by member now", null));
            return;
        }
        // The time and count are written before the membership screen opens, so a cancelled or
        // failed attempt still uses up a prompt.
        unlockStore.putLong("latest_member_prompt_time", now);
        unlockStore.putInt("today_member_prompt_count", todayMemberPromptCount + 1);
        // The config's first argument is true when either a reward or a native ad type is
        // supported.
        this.userSession.openMembership(new JoliCallback() {
            @Override
            public void onResult(JoliResult result) {
                // Success needs a successful result whose data is Boolean true, and DigitalManager
                // must also report isActiveOrCanceled and isStandard. A true result without those
                // states still ends as FAIL_MEMBER_UNLOCK.
                if (result.isSuccess() && ((Boolean) result.getData()).booleanValue() && DigitalManager.getInstance().isActiveOrCanceled() && DigitalManager.getInstance().isStandard()) {
                    // The persisted key is drama id, "_", episode number, for example "d1_5".
                    String key = userSession.getDramaId() + "_" + episodeNum;
                    unlockStore.putBoolean(key, true);
                    callback.onResult(JoliResult.success(new StringPair("MEMBER", "")));
                } else {
                    AppLogger.error("DramaUnlockMod", "unlockByMember fail to open membership:" + result.getMessage());
                    callback.onResult(JoliResult.fail("FAIL_MEMBER_UNLOCK", "failed to unlock by member" + result.getMessage(), null));
                }
            }
        }, new MembershipConfig(AdManager.get().isAdTypeSupported(AdService.AdType.REWARD) || AdManager.get().isAdTypeSupported(AdService.AdType.NATIVE), 2000L));
    }

    @Override
    public void unlockWithSession(int episodeNum, String sessionId, final JoliCallback callback) {
        gemService.reportAdUnlock(userSession.getDramaId(), episodeNum, sessionId, new JoliCallback() {
            @Override
            public void onResult(JoliResult result) {
                if (result.isSuccess()) {
                    // The key uses the session's current id, not the sessionId argument.
                    // unlockByAd passes that same value, so both match there.
                    String key = userSession.getDramaId() + "_" + userSession.getSessionId() + episodeNum;
                    unlockedEpisodes.put(key, true);
                    callback.onResult(JoliResult.success(true));
                } else {
                    AppLogger.error("DramaUnlockMod", "reportUnlockByAds fail to report unlock by ads:" + result.getMessage());
                    callback.onResult(JoliResult.fail("FAIL_REPORT_ADS_UNLOCK", "failed to report unlock by ads" + result.getMessage(), false));
                }
                // Runs after either outcome and calls getEpisodeState twice to log the locked flag
                // and the type.
                AppLogger.info("DramaUnlockMod", "verify unlockstatus for" + episodeNum + " " + getEpisodeState(episodeNum).isLocked() + " " + getEpisodeState(episodeNum).getType());
            }
        });
    }

    @Override
    public void refreshEpisode(final int episodeNum, final JoliCallback callback) {
        AppLogger.info("DramaUnlockMod", "unlockByGem for episodeNum:" + episodeNum);
        if (DigitalManager.getInstance().getDigitalState() != null && DigitalManager.getInstance().getDigitalState().gemBalance <= 0) {
            callback.onResult(JoliResult.fail("FAIL_INSUFFICIENT", "joli gem balance is insufficient", null));
        } else {
            // Always fetches fresh options (fromCache false), so the price checked is the latest
            // one the server returned. The options are then passed to tryGemOption.
            setEpisodeUnlocked(episodeNum, false, new JoliCallback() {
                @Override
                public void onResult(JoliResult result) {
                    if (result.isSuccess()) {
                        tryGemOption((EpisodeUnlockInfo) result.getData(), episodeNum, callback);
                    } else {
                        AppLogger.error("DramaUnlockMod", "unlockByGem fail to get unlock options:" + result.getMessage());
                        callback.onResult(JoliResult.fail("FAIL_GET_OPTION", "failed to get unlock options", null));
                    }
                }
            });
        }
    }

    /**
     * Scans the options in list order. The first option of the gem type settles the outcome and
     * ends the scan, whatever it yields. A list with no such option fails with FAIL_NO_GEM_OPTION.
     */
    private void tryGemOption(EpisodeUnlockInfo option, final int episodeNum, final JoliCallback callback) {
        List<JSONObject> unlockOptions = option.getUnlockOptions();
        for (JSONObject unlockOption : unlockOptions) {
            String type = unlockOption.optString("type");
            AppLogger.info("DramaUnlockMod", "tryUnlockByGem found unlock option type:" + type);
            if ("JOLI_GEM".equals(type)) {
                JSONObject joliGemChoice = unlockOption.optJSONObject("joliGemChoice");
                if (joliGemChoice == null) {
                    callback.onResult(JoliResult.fail("FAIL_NOT_SUPPORT_GEM_UNLOCK", "joli gem choice is null", null));
                    return;
                }
                // A missing quantity reads as 0, which passes any non-negative balance check.
                int joliGemQuantity = joliGemChoice.optInt("joliGemQuantity", 0);
                // Spends gems when the state is unknown or the balance covers the price. For
                // example, balance 10 and price 12 gives FAIL_INSUFFICIENT with no server call,
                // while balance 12 and price 12 proceeds.
                if (DigitalManager.getInstance().getDigitalState() == null || DigitalManager.getInstance().getDigitalState().gemBalance >= joliGemQuantity) {
                    gemService.unlockWithGems(userSession.getDramaId(), episodeNum, episodeNum, new JoliCallback() {
                        @Override
                        public void onResult(JoliResult result) {
                            if (result.isSuccess()) {
                                String key = userSession.getDramaId() + "_" + episodeNum;
                                unlockStore.putBoolean(key, true);
                                // Success carries type "GEM" and the quantity reported by the
                                // server, as a string such as "12".
                                callback.onResult(JoliResult.success(new StringPair("GEM", ((UnlockRepository.UnlockResult) result.getData()).quantity + "")));
                                return;
                            }
                            AppLogger.error("DramaUnlockMod", "unlockByGem fail to unlock by gem:" + result.getMessage());
                            callback.onResult(JoliResult.fail("FAIL_UNLOCK_GEM", "failed to unlock by gem" + result.getMessage(), null));
                        }
                    });
                } else {
                    callback.onResult(JoliResult.fail("FAIL_INSUFFICIENT", "joli gem balance is insufficient", null));
                }
                return;
            }
        }
        callback.onResult(JoliResult.fail("FAIL_NO_GEM_OPTION", "no joli gem unlock option", null));
    }

    @Override
    public void unlockByAd(Activity activity, final String scenario, final int episodeNum, final JoliCallback callback) {
        AppLogger.info("DramaUnlockMod", "unlockByRewardAds for episodeNum:" + episodeNum);
        DramaUnlockReporter.reportAdUnlockStart(this.userSession, "reward_ad", scenario);
        AdService.IRewardAd rewardAd = AdManager.get().getRewardAd(ScenarioEnum.UNLOCK);
        if (rewardAd == null) {
            AppLogger.warn("DramaUnlockMod", "unlockByRewardAds fail to fetch rewarded ad for episodeNum:" + episodeNum);
            callback.onResult(JoliResult.fail("FAIL_NO_ADS", "no reward ads", null));
            DramaUnlockReporter.reportAdUnlockResult(this.userSession, "reward_ad", scenario, false, "no reward ads");
            return;
        }
        DramaEventReporter.reportAfvPlaying(this.userSession, AdService.AdType.REWARD.value);
        // A one-element array, so the listener methods can set and read the same flag. It records
        // whether onRewardEarned ran before onDismiss.
        final boolean[] rewarded = {false};
        rewardAd.presentRewardedAd(activity, new AdService.RewardAdListener() {
            @Override
            public void onDismiss() {
                AppLogger.info("DramaUnlockMod", "dismiss for episodeNum:" + episodeNum);
                // Closed before the reward: the episode is not unlocked by this ad.
                if (!rewarded[0]) {
                    callback.onResult(JoliResult.fail("FAIL_NOT_REWARDED", "reward ad closed before the reward", null));
                    DramaUnlockReporter.reportAdUnlockResult(userSession, "reward_ad", scenario, false, "dismiss before reward");
                    DramaEventReporter.reportAfvError(userSession, AdService.AdType.REWARD.value, "dismiss");
                    return;
                }
                // The reward was earned, so the caller gets success with type "ADS" without
                // waiting for the server report started in onRewardEarned.
                callback.onResult(JoliResult.success(new StringPair("ADS", "")));
                DramaUnlockReporter.reportAdUnlockResult(userSession, "reward_ad", scenario, true, "complete show reward ad");
                DramaEventReporter.reportAfvError(userSession, AdService.AdType.REWARD.value, "dismiss");
            }

            @Override
            public void onError(String code, String error) {
                AppLogger.info("DramaUnlockMod", "fail show reward ad for episodeNum:" + episodeNum + " " + code + "," + StringUtil.toSafeString(error));
                // The ad layer's own code and message are passed through as the failure.
                callback.onResult(JoliResult.fail(code, error, null));
                DramaUnlockReporter.reportAdUnlockResult(userSession, "reward_ad", scenario, false, code + "," + StringUtil.toSafeString(error));
                DramaEventReporter.reportAfvError(userSession, AdService.AdType.REWARD.value, error);
            }

            @Override
            public void onRewardEarned() {
                rewarded[0] = true;
                AdEvents.reportShow(ScenarioEnum.UNLOCK.name(), AdService.AdType.REWARD.value, null);
                // The server report runs in the background and its result is only logged. When it
                // succeeds, unlockedEpisodes gains the local unlock key.
                unlockWithSession(episodeNum, userSession.getSessionId(), new JoliCallback() {
                    @Override
                    public void onResult(JoliResult result) {
                        AppLogger.info("DramaUnlockMod", "reportUnlockByAds for episodeNum:" + episodeNum + " " + result.getCode() + "," + result.getMessage());
                    }
                });
                AppLogger.info("DramaUnlockMod", "onRewardEarned for episodeNum:" + episodeNum);
                DramaEventReporter.reportAfvCompleted(userSession, AdService.AdType.REWARD.value);
            }
        });
    }

    @Override
    public int getEpisodeCount() {
        List<DramaEpisodeDto> drama = userSession.getEpisodes();
        if (drama != null && !drama.isEmpty()) {
            for (DramaEpisodeDto ep : drama) {
                if (ep.isLocked()) {
                    return ep.getEpisodeNum();
                }
            }
        }
        return Integer.MAX_VALUE;
    }

    @Override
    public UnlockStatus getEpisodeState(int episodeNum) {
        List<DramaEpisodeDto> drama = userSession.getEpisodes();
        if (drama != null && !drama.isEmpty()) {
            // When no episode matches, the result stays at this locked "FREE" default. type is
            // kept separately and is used only for the local-unlock override.
            UnlockStatus unlockStatus = new UnlockStatus(true, "FREE");
            String type = "UNKNOWN";
            // The loop does not stop at a match, so if a number appears twice, the last entry
            // wins.
            for (DramaEpisodeDto ep : drama) {
                if (episodeNum == ep.getEpisodeNum()) {
                    // PAY and JOLI_GEM both map to "GEM", JOLI_COIN maps to "PAY" and SUBSCRIPTION
                    // maps to "MEMBER". Those last three leave type as "UNKNOWN", so an override
                    // for them returns "UNKNOWN".
                    switch (ep.getUnlockType()) {
                        case ADS:
                            type = "ADS";
                            unlockStatus = new UnlockStatus(false, "ADS");
                            break;
                        case FREE:
                            unlockStatus = new UnlockStatus(false, "FREE");
                            type = "FREE";
                            break;
                        case PAY:
                            unlockStatus = new UnlockStatus(false, "GEM");
                            type = "GEM";
                            break;
                        case SUBSCRIPTION:
                            unlockStatus = new UnlockStatus(false, "MEMBER");
                            break;
                        case JOLI_GEM:
                            unlockStatus = new UnlockStatus(false, "GEM");
                            break;
                        case JOLI_COIN:
                            unlockStatus = new UnlockStatus(false, "PAY");
                            break;
                        // Any other type keeps the locked "FREE" default, and the isLocked check
                        // below keeps it locked either way.
                        default:
                            type = "UNKNOWN";
                            break;
                    }
                    // The episode's own flag sets the locked state, keeping the type chosen above.
                    if (ep.isLocked()) {
                        unlockStatus = new UnlockStatus(true, unlockStatus.getType());
                    }
                }
            }
            // Only a locked result is checked against the ad-unlock map. A hit returns unlocked
            // with the type from the switch, for example "ADS".
            if (unlockStatus.isLocked()) {
                String key = userSession.getDramaId() + "_" + userSession.getSessionId() + episodeNum;
                if (unlockedEpisodes.containsKey(key)) {
                    AppLogger.warn("DramaUnlockMod", "getEpisodeLockStatus found local unlock for episodeNum:" + episodeNum);
                    return new UnlockStatus(false, type);
                }
            }
            return unlockStatus;
        }
        AppLogger.warn("DramaUnlockMod", "getEpisodeLockStatus: unlockInfo is null or empty, treating episode " + episodeNum + " as unlocked");
        return new UnlockStatus(false, "FREE");
    }
}
