package com.briretia.commonbiz.mvvm.base

import android.content.Intent
import androidx.lifecycle.ViewModelProvider
import androidx.lifecycle.createSavedStateHandle
import androidx.lifecycle.viewmodel.initializer
import androidx.lifecycle.viewmodel.viewModelFactory
import com.briretia.commonbiz.R
import com.briretia.commonbiz.user.ProcessCreditApplicationRepo
import com.briretia.commonbiz.utils.DeviceInfoService
import com.briretia.paylater.EnumTypesHelper
import com.briretia.paylater.PaylaterApp
import com.briretia.paylater.moudle.kyc.personalinfo.normal.KycViewModel
import org.robolectric.Robolectric
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf

/** A KYC step screen of a flow (its view model made with the app's API, as the app component would make it). */
class ProcessStep : BaseProcessActivty() {
    override fun getLayoutId() = R.layout.activity_challenge_google_captcha

    override val defaultViewModelProviderFactory: ViewModelProvider.Factory
        get() = viewModelFactory {
            initializer {
                val api = (application as PaylaterApp).apiService
                KycViewModel(ProcessCreditApplicationRepo(api), DeviceInfoService(api), EnumTypesHelper(api), createSavedStateHandle())
            }
        }

    val viewModel get() = kycViewModel

    companion object {
        fun nextStarted(): Intent? = shadowOf(RuntimeEnvironment.getApplication()).nextStartedActivity

        /** The step's screen, opened with the extras of a flow page's intent. */
        fun open(page: Intent): ProcessStep = Robolectric.buildActivity(
            ProcessStep::class.java, Intent(RuntimeEnvironment.getApplication(), ProcessStep::class.java).putExtras(page)
        ).setup().get()
    }
}
