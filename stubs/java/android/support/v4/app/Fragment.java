package android.support.v4.app;

/**
 * Stand-in for the support library's Fragment type, which ARouter 1.5.2 names: its annotation processor looks the type
 * up at start, and its router tests a fragment route's object against it. No routed fragment is one.
 */
public class Fragment {
}
