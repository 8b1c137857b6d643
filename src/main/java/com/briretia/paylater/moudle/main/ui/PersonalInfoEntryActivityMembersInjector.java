/*
 * Two independent static setters that store a GlobalConfigUtil and a KycService in a
 * PersonalInfoEntryActivity's fields, unchecked and in any order.
 */
package com.briretia.paylater.moudle.main.ui;

import com.briretia.commonbiz.cache.GlobalConfigUtil;

import kyc.KycService;

import dagger.MembersInjector;

public abstract class PersonalInfoEntryActivityMembersInjector implements MembersInjector<PersonalInfoEntryActivity> {
    public static void injectGlobalConfig(PersonalInfoEntryActivity instance,
                                          GlobalConfigUtil globalConfig) {
        instance.globalConfig = globalConfig;
    }

    public static void injectKycService(PersonalInfoEntryActivity instance, KycService kycService) {
        instance.kycService = kycService;
    }
}
