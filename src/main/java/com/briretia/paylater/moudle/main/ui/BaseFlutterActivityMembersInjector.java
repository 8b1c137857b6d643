/*
 * Static setters that each copy one dependency into a field of a BaseFlutterActivity. The caller
 * passes the target instance and the value, so those fields must be visible from this package
 * rather than private. No setter reads another's field, so they can run in any order, and calling
 * one twice simply replaces the stored value.
 */
package com.briretia.paylater.moudle.main.ui;

import com.briretia.commonbiz.flutter.AtomeMethodCallHandler;
import com.briretia.commonbiz.user.UserRepo;
import com.briretia.paylater.EnumTypesHelper;
import com.briretia.paylater.challenge.task.ChallengeTask;
import com.briretia.paylater.deeplink.DeepLinkHandler;

import dagger.MembersInjector;

public abstract class BaseFlutterActivityMembersInjector implements MembersInjector<BaseFlutterActivity> {
    /**
     * Stores the argument as given with no null check, so passing null leaves the field null. The
     * other four setters below follow the same pattern.
     */
    public static void injectMethodCallHandler(BaseFlutterActivity instance,
                                               AtomeMethodCallHandler methodCallHandler) {
        instance.methodCallHandler = methodCallHandler;
    }

    public static void injectDeepLinkHandler(BaseFlutterActivity instance,
                                             DeepLinkHandler deepLinkHandler) {
        instance.deepLinkHandler = deepLinkHandler;
    }

    public static void injectEnumTypesHelper(BaseFlutterActivity instance,
                                             EnumTypesHelper enumTypesHelper) {
        instance.enumTypesHelper = enumTypesHelper;
    }

    public static void injectChallengeTask(BaseFlutterActivity instance,
                                           ChallengeTask challengeTask) {
        instance.challengeTask = challengeTask;
    }

    public static void injectUserRepo(BaseFlutterActivity instance, UserRepo userRepo) {
        instance.userRepo = userRepo;
    }
}
