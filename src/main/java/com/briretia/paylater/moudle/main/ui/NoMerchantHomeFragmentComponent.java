/*
 * Declares the component hook that HiltBaseFragment's inject calls for NoMerchantHomeFragment.
 */
package com.briretia.paylater.moudle.main.ui;

public interface NoMerchantHomeFragmentComponent {
    void injectNoMerchantHomeFragment(NoMerchantHomeFragment fragment);
}
