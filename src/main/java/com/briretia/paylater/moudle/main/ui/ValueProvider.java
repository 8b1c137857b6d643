/*
 * Supplies a string identifier through its single getter.
 */
package com.briretia.paylater.moudle.main.ui;

public interface ValueProvider {
    String getIdentifier();
}
