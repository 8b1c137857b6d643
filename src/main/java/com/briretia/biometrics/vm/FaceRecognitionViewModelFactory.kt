/*
 * Builds the face-recognition view model for the chosen scenario, wiring its repositories and
 * services by hand from the app object and a Hilt entry point, and leaves every other view model
 * class to the given factory. The saved-state handle reaches only the IVS model.
 */
package com.briretia.biometrics.vm

import androidx.lifecycle.AbstractSavedStateViewModelFactory
import androidx.lifecycle.SavedStateHandle
import androidx.lifecycle.ViewModel
import androidx.lifecycle.ViewModelProvider
import androidx.savedstate.SavedStateRegistryOwner
import com.blankj.utilcode.util.Utils
import com.briretia.biometrics.LivenessServiceImpl
import com.briretia.commonbiz.service.AnalyticsService
import com.briretia.commonbiz.user.ProcessCreditApplicationRepo
import com.briretia.paylater.EnumTypesHelper
import com.briretia.paylater.PaylaterApp
import com.briretia.paylater.PaymentIntentImpl
import com.briretia.paylater.deeplink.DeepLinkHandler
import com.briretia.paylater.moudle.kyc.liveness.LivenessRepo
import com.briretia.paylater.moudle.kyc.liveness.LivenessServiceEntryPoint
import dagger.hilt.EntryPoints

/**
 * Makes the face-recognition view model of the [scenario] with the app's liveness service and the host API; another
 * view model class goes to [defaultFactory].
 */
class FaceRecognitionViewModelFactory(
    private val scenario: FaceRecognitionScenario,
    owner: SavedStateRegistryOwner,
    private val defaultFactory: ViewModelProvider.Factory,
) : AbstractSavedStateViewModelFactory(owner, null) {

    @Suppress("UNCHECKED_CAST")
    override fun <T : ViewModel> create(key: String, modelClass: Class<T>, handle: SavedStateHandle): T {
        // isAssignableFrom holds when modelClass is FaceRecognitionViewModel or one of its
        // supertypes; other classes go to defaultFactory without the handle.
        if (!modelClass.isAssignableFrom(FaceRecognitionViewModel::class.java)) return defaultFactory.create(modelClass)
        val app = Utils.getApp() as PaylaterApp
        // The entry point's service is cast to the concrete implementation, so any other
        // implementation would throw ClassCastException here.
        val livenessService = EntryPoints.get(app, LivenessServiceEntryPoint::class.java).livenessService() as LivenessServiceImpl
        // One repository instance serves whichever scenario is built.
        val livenessRepo = LivenessRepo(app.apiService)
        // A when over the enum needs no else; each case picks its view model subtype.
        return when (scenario) {
            FaceRecognitionScenario.IVS -> IVSFaceRecognitionViewModel(handle, livenessService, livenessRepo)
            FaceRecognitionScenario.KYC -> KYCFaceRecognitionViewModel(
                EnumTypesHelper(app.apiService), ProcessCreditApplicationRepo(app.apiService), livenessRepo, livenessService,
                PaymentIntentImpl(), AnalyticsService(), DeepLinkHandler(),
            )
        } as T
    }
}
