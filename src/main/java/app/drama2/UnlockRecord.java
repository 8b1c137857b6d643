package app.drama2;

/**
 * Unlock record: an episode together with its unlock timestamp.
 */
public class UnlockRecord {
    private long unlockedAt;
    private EpisodeUnlockInfo episode;
    /**
     * Both values are stored as passed; neither is checked for null.
     */
    public UnlockRecord(long ua, EpisodeUnlockInfo ep) { this.unlockedAt = ua; this.episode = ep; }
    public long getUnlockedAt() { return unlockedAt; }
    public EpisodeUnlockInfo getEpisode() { return episode; }
}
