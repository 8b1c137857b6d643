/*
 * Two independent static setters that store the given GlobalConfigUtil and KycService in fields of
 * an EnhancedKycActivity, without checks and in either order.
 */
package com.briretia.paylater.moudle.main.ui;

import com.briretia.commonbiz.cache.GlobalConfigUtil;

import kyc.KycService;

import dagger.MembersInjector;

public abstract class EnhancedKycActivityMembersInjector implements MembersInjector<EnhancedKycActivity> {
    public static void injectGlobalConfig(EnhancedKycActivity instance, GlobalConfigUtil globalConfig) {
        instance.globalConfig = globalConfig;
    }

    public static void injectKycService(EnhancedKycActivity instance, KycService kycService) {
        instance.kycService = kycService;
    }
}
