/*
 * Declares the single hook that injects dependencies into NewHomeFragment.
 */
package com.briretia.paylater.moudle.main.ui;

public interface NewHomeFragmentInjector {
    void injectNewHomeFragment(NewHomeFragment fragment);
}
