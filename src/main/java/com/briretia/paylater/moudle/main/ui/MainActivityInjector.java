/*
 * Declares the single hook that injects dependencies into MainActivity.
 */
package com.briretia.paylater.moudle.main.ui;

public interface MainActivityInjector {
    void injectMainActivity(MainActivity activity);
}
