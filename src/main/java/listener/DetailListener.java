package listener;

/**
 * Told when the drama detail screen pauses or resumes; the argument names the activity or fragment.
 */
public interface DetailListener {
    void onPause(String source);

    void onResume(String source);
}
