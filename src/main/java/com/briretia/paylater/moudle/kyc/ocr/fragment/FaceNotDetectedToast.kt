/*
 * Callback that, given true for a failed face detection, shows a failure-styled toast with the
 * localized face-not-detected text; false does nothing.
 */
package com.briretia.paylater.moudle.kyc.ocr.fragment

import com.briretia.commonbiz.R
import com.briretia.core.utils.ResourceUtils
import com.briretia.core.utils.ToastHelper
import com.briretia.core.utils.ToastType

object FaceNotDetectedToast : Function1<Boolean, Unit> {
    override fun invoke(detectFailed: Boolean) {
        if (detectFailed) {
            ToastHelper.showToast(ResourceUtils.getString(R.string.face_not_detected), ToastType.FAIL)
        }
    }
}
