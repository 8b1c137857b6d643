package androidx.appcompat.resources;

/**
 * Drawable resource ids of the appcompat resources library.
 */
public final class R$drawable {
  /**
   * Holds only static ids; never instantiated.
   */
  private R$drawable() {}

  /**
   * Non-final, so callers read this at run time rather than inlining it.
   */
  public static int abc_vector_test = 2131230885;
}
