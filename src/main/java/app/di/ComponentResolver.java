package app.di;

import app.component.ComponentHolder;
import app.component.ComponentSource;

/** Resolves component for given {@link Object}s. */
public abstract class ComponentResolver {

  /**
   * Resolves a {@link ComponentSource} for the {@code holder}.
   *
   * <p> {@code holder} should be one of the following
   *
   * <ol>
   *   <li>it is a {@link ComponentSource}
   *   <li>it is a {@link ComponentHolder} and provides a {@link ComponentSource} through {@link
   *       ComponentHolder#generatedComponent()}
   * </ol>
   *
   * @param holder an {@link Object} holds a component
   * @param resultType result type of the holder
   * @throws IllegalStateException when {@code holder} does not provide a component
   * @return the component holds by it
   */
  public static Object resolveComponent(Object holder, Class resultType) {

    // A ComponentSource is returned directly, even if it is also a ComponentHolder.
    if (holder instanceof ComponentSource) {
      // Throws ClassCastException if the holder is not a resultType.
      return resultType.cast(holder);
    }

    if (holder instanceof ComponentHolder) {
      Object component = ((ComponentHolder) holder).generatedComponent();
      // Recursive, so holders that return further holders are unwrapped until a ComponentSource is
      // reached.
      return resolveComponent(component, resultType);
    }

    throw new IllegalStateException(
        String.format(
            "Given component holder %s does not implement %s or %s",
            holder.getClass(), ComponentSource.class, ComponentHolder.class));
  }
}
