package listener;

/**
 * Implementations get the new enabled state and whether to animate.
 */
public interface EnableListener {
    /**
     * @param enabled 是否使能
     * @param animation 是否有动画
     */
    void onEnabledChanged(boolean enabled, boolean animation);

}
