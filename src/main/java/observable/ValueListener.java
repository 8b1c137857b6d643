/*
 * Base listener whose onChanged callback does nothing unless overridden.
 */
package observable;

public abstract class ValueListener {
  public void onChanged() {
  }
}
