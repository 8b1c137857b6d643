/*
 * Declares the single hook that injects dependencies into BaseFlutterActivity.
 */
package com.briretia.paylater.moudle.main.ui;

public interface BaseFlutterActivityInjector {
    void injectBaseFlutterActivity(BaseFlutterActivity activity);
}
