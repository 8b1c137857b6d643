/*
 * Declares the single hook that injects dependencies into NearByFlutterActivity.
 */
package com.briretia.paylater.moudle.main.ui;

public interface NearByFlutterActivityInjector {
    void injectNearByFlutterActivity(NearByFlutterActivity activity);
}
