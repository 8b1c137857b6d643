/*
 * Declares the single hook that injects dependencies into ApplicationDisplayInfoActivity.
 */
package com.briretia.paylater.moudle.main.ui;

public interface ApplicationDisplayInfoInjector {
    void injectApplicationDisplayInfoActivity(ApplicationDisplayInfoActivity activity);
}
