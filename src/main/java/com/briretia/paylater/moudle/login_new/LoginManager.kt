/*
 * Handles the session edges of sign-in: logout wipes local user, cache, preference, push and store
 * state, handleLoginFailed turns a server error code into a popup, and navigateAfterLogin records
 * a successful login and opens the next screen. After login, the success hooks and analytics
 * identifiers run first, then routing chooses between the biometric setup screen and the main
 * screen. Both routes start in a cleared task, and the login activity is finished.
 */
package com.briretia.paylater.moudle.login_new

import android.app.Activity
import android.content.Intent
import android.preference.PreferenceManager
import biometric.BiometricService
import com.alibaba.android.arouter.launcher.ARouter
import com.briretia.commonbiz.R
import com.briretia.commonbiz.cache.CacheStore
import com.briretia.commonbiz.cache.GlobalConfigUtil
import com.briretia.commonbiz.service.AnalyticsService
import com.briretia.commonbiz.user.UserRepo
import com.briretia.commonbiz.utils.DeviceInfoService
import api.ApiFactory
import com.briretia.core.network.NetworkClientHolder
import com.briretia.core.utils.DeviceIdentifiers
import com.briretia.core.utils.ResourceUtils
import com.briretia.core.utils.ToastHelper
import com.briretia.core.utils.ToastType
import com.briretia.core.view.CommonPopup
import com.briretia.core.view.showCommonPopup
import com.briretia.paylater.moudle.credit.data.PersonalInfoRepo
import com.briretia.paylater.moudle.login.data.LoginRepo
import com.briretia.paylater.service.message.FirebaseToken
import com.briretia.paylater.service.message.data.PushMessageRepo
import com.blankj.utilcode.util.Utils
import com.moe.pushlibrary.MoEHelper
import com.moengage.core.analytics.MoEAnalyticsHelper
import storage.StoreManager
import timber.log.Timber

// com.briretia.paylater.moudle.login_new.LoginManager
class LoginManager(
    private val firebaseToken: FirebaseToken,
    private val appsFlyer: AnalyticsService,
    private val deviceInfoService: DeviceInfoService,
    private val personalInfoRepo: PersonalInfoRepo,
    private val userRepo: UserRepo,
    private val pushMessageRepo: PushMessageRepo,
    private val apiFactory: ApiFactory,
    private val iBiometricService: BiometricService,
    private val globalConfigUtil: GlobalConfigUtil,
    private val loginRepo: LoginRepo
) {

    fun logout() {
        personalInfoRepo.clearPersonalInfo()
        userRepo.clearUserInfo()
        pushMessageRepo.clearMessages()
        apiFactory.reset()
        CacheStore.getInstance().clear()
        // commit() writes synchronously, so the default preferences are empty before the next step
        // runs.
        PreferenceManager.getDefaultSharedPreferences(Utils.getApp()).edit().clear().commit()
        MoEHelper.getInstance(Utils.getApp()).logoutUser()
        NetworkClientHolder.getInstance().clear()
        // Only these three named stores are wiped, and any other store keeps its data across
        // logout.
        StoreManager.getInstance().getStore("name_js_bridge_store_logout_clear").clearAll()
        StoreManager.getInstance().getStore("name_ivs_process").clearAll()
        StoreManager.getInstance().getStore("name_kyc_process").clearAll()
    }

    fun handleLoginFailed(
        activity: Activity,
        errorCode:String?,
        errorMsg:String?,
        onFinish:() ->Unit
    ){
        // Codes are matched exactly, and a null code falls through to the else branch.
        when(errorCode){
            "BIO_TIMESTAMP_NOT_MATCH" -> {
                // When errorMsg is null no popup is shown, so onFinish is never called on this
                // path.
                errorMsg?.apply{
                    activity.showCommonPopup(this) {
                        onFinish()
                    }
                }
            }

            "INACTIVE_USER" ->{
                // A null message becomes empty content, and the popup cannot be cancelled. Only
                // the positive button runs onFinish, because the negative action is empty.
                CommonPopup.Builder(activity).setTitle(activity.getString(R.string.deactivated_account))
                    .setContent(errorMsg ?: "")
                    .setPositiveText(ResourceUtils.getString(R.string.got_it))
                    .setCancelable(false)
                    .setNegativeAction {

                    }
                    .setPositiveAction { onFinish() }
                    .show(activity)
            }
            "BANNED_USER" ->{
                CommonPopup.Builder(activity).setTitle(activity.getString(R.string.general_user_banded_dialog_title))
                    .setContent(errorMsg ?: "")
                    .setPositiveText(ResourceUtils.getString(R.string.got_it))
                    .setCancelable(false)
                    .setNegativeAction {
                    }
                    .setPositiveAction {  onFinish()}
                    .show(activity)
            }
            "IVS_ACCOUNT_BLOCK" ->{
                errorMsg?.apply{
                    // Unlike the else branch, a blank message such as " " shows nothing here and
                    // onFinish is not called.
                    if (this.isNotBlank()) {
                        activity.showCommonPopup("", this) {
                            onFinish()
                        }
                    }
                }

            }

            else->{
                errorMsg?.apply{
                    activity.showCommonPopup("", this) {
                        onFinish()
                    }
                }
            }
        }
    }


    fun navigateAfterLogin(
        activity: Activity,
        isFragment: Boolean,
        isRegister: Boolean,
        userId: String?,
        deepLink: String?,
        entrySourcePageName: String?
    ) {
        // Login success is recorded and the push token uploaded before any analytics or
        // navigation, on both the register and the plain login path.
        loginRepo.onLoginSuccess()
        firebaseToken.uploadToken()
        if (isRegister) {
            appsFlyer.logEvent(Utils.getApp(), "Register_Success")
        }
        // A null userId leaves the MoEngage unique id unset, but the adid and uuid attributes
        // below are still set on every call.
        userId?.let { MoEAnalyticsHelper.setUniqueId(Utils.getApp(), it) }
        MoEAnalyticsHelper.setUserAttribute(Utils.getApp(), "adid", DeviceIdentifiers.getAdid())
        MoEAnalyticsHelper.setUserAttribute(Utils.getApp(), "uuid", DeviceIdentifiers.getUuid())

        // Both conditions must hold: with isFragment false, a biometric-capable device still goes
        // straight to home.
        if (iBiometricService.canUseBiometrics(activity) && isFragment) {
            navigateBiometrics(activity)
        } else {
            navigateHome(activity, deepLink, entrySourcePageName)
        }
        activity.finish()
    }

    private fun navigateBiometrics(activity: Activity) {
        Timber.d("navigator /path/biometrics_enable_activity")
        val postcard = ARouter.getInstance().build("/path/biometrics_enable_activity")
        // The extras are read from the current activity's intent, not from the deepLink and
        // entrySourcePageName passed to navigateAfterLogin, so those arguments do not reach this
        // screen.
        postcard
            .withString("deepLink", activity.intent?.getStringExtra("deepLink"))
            .withString("EntrySourcePageName", activity.intent?.getStringExtra("EntrySourcePageName"))
            .withFlags(Intent.FLAG_ACTIVITY_NEW_TASK or Intent.FLAG_ACTIVITY_CLEAR_TASK)
            .navigation(activity)
        activity.finish()
    }

    private fun navigateHome(activity: Activity, deepLink: String?, entrySourcePageName: String?) {
        Timber.d("navigator /path/main")
        val postcard = ARouter.getInstance().build("/path/main")
        // NEW_TASK together with CLEAR_TASK drops the existing back stack, so pressing back from
        // the main screen does not return to login.
        postcard.withString("deepLink", deepLink).withString("EntrySourcePageName", entrySourcePageName)
            .withFlags(Intent.FLAG_ACTIVITY_NEW_TASK or Intent.FLAG_ACTIVITY_CLEAR_TASK)
            .navigation(activity)
        activity.finish()
        // The success toast appears only on the home route, not when the biometric setup screen is
        // opened.
        ToastHelper.show(ResourceUtils.getString(R.string.login_success), ToastType.SUC)
    }
}
