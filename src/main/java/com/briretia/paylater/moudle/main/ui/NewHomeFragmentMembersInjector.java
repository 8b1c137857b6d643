/*
 * Static setters that each assign one dependency (a CommonService, global config, deep link
 * handler or home popup helper) to a NewHomeFragment field, with no checks and no required order.
 */
package com.briretia.paylater.moudle.main.ui;

import com.briretia.commonbiz.cache.GlobalConfigUtil;
import com.briretia.commonbiz.service.CommonService;
import com.briretia.paylater.deeplink.DeepLinkHandler;
import com.briretia.paylater.helper.popup.HomePopupHelper;

import dagger.MembersInjector;

public abstract class NewHomeFragmentMembersInjector implements MembersInjector<NewHomeFragment> {
    /**
     * The CommonService argument is stored in the field named dataService.
     */
    public static void injectDataService(NewHomeFragment instance, CommonService dataService) {
        instance.dataService = dataService;
    }

    public static void injectGlobalConfig(NewHomeFragment instance, GlobalConfigUtil globalConfig) {
        instance.globalConfig = globalConfig;
    }

    public static void injectDeepLinkHandler(NewHomeFragment instance, DeepLinkHandler deepLinkHandler) {
        instance.deepLinkHandler = deepLinkHandler;
    }

    public static void injectHomePopupHelper(NewHomeFragment instance, HomePopupHelper homePopupHelper) {
        instance.homePopupHelper = homePopupHelper;
    }
}
