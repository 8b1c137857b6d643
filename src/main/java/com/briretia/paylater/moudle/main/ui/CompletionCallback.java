/*
 * Callback whose single no-argument method signals that some work has completed.
 */
package com.briretia.paylater.moudle.main.ui;

public interface CompletionCallback {
    void onComplete();
}
