package com.briretia.paylater.moudle.kyc.ocr.iqa

import androidx.core.os.bundleOf
import androidx.fragment.app.Fragment
import com.briretia.core.bridge.bean.IDType

/**
 * The OCR screen's camera step for an ID type (with the image-quality check or without). Only its arguments are
 * here: its camera, the quality check and the results it posts under "fragment_request_key_camera" are not in the
 * tree.
 */
class OcrCameraWithIqaFragment : Fragment() {
    companion object {
        fun newInstance(idType: IDType, withIqa: Boolean) = OcrCameraWithIqaFragment().apply {
            arguments = bundleOf("id_type" to idType, "with_iqa" to withIqa)
        }
    }
}
