/*
 * Static setters, one per dependency, that store API endpoints, services, handlers, the user
 * repository and a web offline view model in fields of a MainActivity. Each takes the target
 * instance and the value and assigns it directly, with no null check and no ordering between
 * setters. The fields must therefore be reachable from this package, and they may be set in any
 * order. Calling a setter twice simply replaces the stored value.
 */
package com.briretia.paylater.moudle.main.ui;

import api.ApiEndpoints;

import com.briretia.commonbiz.cache.GlobalConfigUtil;
import com.briretia.commonbiz.flutter.AtomeMethodCallHandler;
import com.briretia.commonbiz.service.CommonService;
import com.briretia.commonbiz.user.UserRepo;
import com.briretia.commonbiz.utils.data_collect.DeviceInfoService;
import com.briretia.paylater.challenge.task.ChallengeTask;
import com.briretia.paylater.deeplink.DeepLinkHandler;
import com.briretia.paylater.helper.popup.HomePopupHelper;
import com.briretia.paylater.weboffline.WebOfflineViewModel;

import home.HomeService;
import support.SupportHandler;
import support.SupportService;
import kyc.KycService;

import dagger.MembersInjector;

public abstract class MainActivityMembersInjector implements MembersInjector<MainActivity> {
    public static void injectApiEndpoints(MainActivity instance, ApiEndpoints apiEndpoints) {
        instance.apiEndpoints = apiEndpoints;
    }

    /**
     * The CommonService goes into commonService here, whereas NewHomeFragment stores the same type
     * in a field named dataService.
     */
    public static void injectCommonService(MainActivity instance, CommonService commonService) {
        instance.commonService = commonService;
    }

    /**
     * AtomeMethodCallHandler, DeepLinkHandler, ChallengeTask and UserRepo are also injected into
     * BaseFlutterActivity by its own setters; these setters write only MainActivity's fields.
     */
    public static void injectMethodCallHandler(MainActivity instance,
                                               AtomeMethodCallHandler methodCallHandler) {
        instance.methodCallHandler = methodCallHandler;
    }

    public static void injectDeepLinkHandler(MainActivity instance, DeepLinkHandler deepLinkHandler) {
        instance.deepLinkHandler = deepLinkHandler;
    }

    public static void injectDeviceInfoService(MainActivity instance,
                                               DeviceInfoService deviceInfoService) {
        instance.deviceInfoService = deviceInfoService;
    }

    public static void injectChallengeTask(MainActivity instance, ChallengeTask challengeTask) {
        instance.challengeTask = challengeTask;
    }

    public static void injectGlobalConfig(MainActivity instance, GlobalConfigUtil globalConfig) {
        instance.globalConfig = globalConfig;
    }

    public static void injectHomePopupHelper(MainActivity instance, HomePopupHelper homePopupHelper) {
        instance.homePopupHelper = homePopupHelper;
    }

    /**
     * SupportService and SupportHandler are separate types held in separate fields, so each needs
     * its own setter call.
     */
    public static void injectSupportService(MainActivity instance, SupportService supportService) {
        instance.supportService = supportService;
    }

    public static void injectHomeService(MainActivity instance, HomeService homeService) {
        instance.homeService = homeService;
    }

    public static void injectKycService(MainActivity instance, KycService kycService) {
        instance.kycService = kycService;
    }

    public static void injectSupportHandler(MainActivity instance, SupportHandler supportHandler) {
        instance.supportHandler = supportHandler;
    }

    public static void injectUserRepo(MainActivity instance, UserRepo userRepo) {
        instance.userRepo = userRepo;
    }

    /**
     * The WebOfflineViewModel is assigned like any other dependency, not obtained from a view
     * model provider, so whatever instance is passed is the one kept.
     */
    public static void injectWebOfflineViewModel(MainActivity instance,
                                                 WebOfflineViewModel webOfflineViewModel) {
        instance.webOfflineViewModel = webOfflineViewModel;
    }
}
