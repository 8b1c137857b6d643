/*
 * Two independent static setters that store a GlobalConfigUtil and a HomePopupHelper in a
 * NoMerchantHomeFragment's fields, without checks; their order does not matter.
 */
package com.briretia.paylater.moudle.main.ui;

import com.briretia.commonbiz.cache.GlobalConfigUtil;
import com.briretia.paylater.helper.popup.HomePopupHelper;

import dagger.MembersInjector;

public abstract class NoMerchantHomeFragmentMembersInjector implements MembersInjector<NoMerchantHomeFragment> {
    public static void injectGlobalConfig(NoMerchantHomeFragment instance, GlobalConfigUtil globalConfig) {
        instance.globalConfig = globalConfig;
    }

    public static void injectHomePopupHelper(NoMerchantHomeFragment instance, HomePopupHelper homePopupHelper) {
        instance.homePopupHelper = homePopupHelper;
    }
}
