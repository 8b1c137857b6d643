package com.briretia.paylater.moudle.kyc.ocr.iqa

import android.os.Bundle
import androidx.core.os.bundleOf
import androidx.fragment.app.Fragment
import androidx.lifecycle.lifecycleScope
import com.briretia.core.bridge.bean.IDType
import com.briretia.core.network.vo.asResource
import com.briretia.core.network.vo.handleHttpError
import com.briretia.core.network.vo.onError
import com.briretia.paylater.PaylaterApp
import kotlinx.coroutines.flow.collect
import kotlinx.coroutines.flow.flow
import kotlinx.coroutines.launch

/**
 * The OCR screen's camera step for an ID type (with the image-quality check or without). With the check, the step
 * first asks the host API for the check's licence (api/kyc-partners/iqa/licence); a refusal is shown as the host's
 * error. The camera, the vendor's quality check the licence unlocks and the results it posts under
 * "fragment_request_key_camera" are not in the tree.
 */
class OcrCameraWithIqaFragment : Fragment() {
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        if (!requireArguments().getBoolean("with_iqa")) return
        val api = (requireActivity().application as PaylaterApp).apiService
        lifecycleScope.launch {
            flow { emit(api.getIqaLicence()) }.asResource()
                .onError { _, code, message, extra -> handleHttpError(activity, code, message, extra) }
                .collect()
        }
    }

    companion object {
        fun newInstance(idType: IDType, withIqa: Boolean) = OcrCameraWithIqaFragment().apply {
            arguments = bundleOf("id_type" to idType, "with_iqa" to withIqa)
        }
    }
}
