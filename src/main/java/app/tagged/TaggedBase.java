/*
 * Adds a final, package-visible tag to BaseClass, set at construction.
 */
package app.tagged;

import base.BaseClass;

public abstract class TaggedBase extends BaseClass {
    final Object tag;

    protected TaggedBase(Object tag) {
        this.tag = tag;
    }
}
