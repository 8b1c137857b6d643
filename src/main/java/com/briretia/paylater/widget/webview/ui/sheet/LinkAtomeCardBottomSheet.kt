/*
 * Bottom sheet that explains how to link a card: three instruction lines, each with one phrase in
 * bold, and a button that opens the card status page. The binding is inflated in onCreateView and
 * filled in onViewCreated. show3 is the entry point and refuses to add a second sheet while one is
 * registered.
 */
package com.briretia.paylater.widget.webview.ui.sheet

import android.os.Bundle
import android.text.SpannableStringBuilder
import android.text.Spanned
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.fragment.app.DialogFragment
import androidx.fragment.app.FragmentManager
import com.briretia.commonbiz.R
import com.briretia.commonbiz.flutter.FlutterBackPointHelper
import com.briretia.core.analytics.AnalyticsTracker
import com.briretia.core.utils.ResourceUtils
import com.briretia.core.utils.createTypeface
import com.briretia.paylater.widget.CustomTypefaceSpan
import com.google.android.material.bottomsheet.BottomSheetDialogFragment
import databinding.LinkAtomeCardSheetBinding
import proto.ActionOuterClass
import route.RouteOptions

class LinkAtomeCardBottomSheet : BottomSheetDialogFragment() {
    lateinit var dataBinding: LinkAtomeCardSheetBinding

    /**
     * Bolds only the first occurrence of textToHighlight and returns the text unstyled when it is
     * absent. For example, "See card details now" with "card details" bolds indices 4 to 16.
     * INCLUSIVE_EXCLUSIVE lets text inserted at the start take the span but not text inserted at
     * the end.
     */
    private fun highlightText(leadingText: String, textToHighlight: String): CharSequence {
        val typeface = createTypeface(requireContext(), "bold")
        val rawStr = leadingText
        val atomeCardWordIndex = rawStr.indexOf(textToHighlight)
        val highlightStr = SpannableStringBuilder(rawStr)
        if (atomeCardWordIndex > -1) {
            highlightStr.setSpan(
                CustomTypefaceSpan(typeface),
                atomeCardWordIndex,
                atomeCardWordIndex + textToHighlight.length,
                Spanned.SPAN_INCLUSIVE_EXCLUSIVE
            )
        }
        return highlightStr
    }


    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // setStyle must run here, before the dialog is created, or the theme is not applied.
        setStyle(
            DialogFragment.STYLE_NORMAL,
            R.style.CustomBottomSheetDialogTheme
        )
    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View {
        // Not attached to container; the fragment manager attaches the returned root itself.
        dataBinding = LinkAtomeCardSheetBinding.inflate(inflater, container, false)

        return dataBinding.root
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        // Each leading string should contain the phrase paired with it; if a translation lacks
        // that phrase, the line shows without bold.
        val atomeCardDetails = ResourceUtils.getString(R.string.web_atome_card_details)
        dataBinding.tvLeading1.text = highlightText(ResourceUtils.getString(R.string.web_link_atome_card_leading1), atomeCardDetails)

        val paymentOption = ResourceUtils.getString(R.string.web_payment_options)
        dataBinding.tvLeading2.text = highlightText(ResourceUtils.getString(R.string.web_link_atome_card_leading2), paymentOption)

        val addCardDetails = ResourceUtils.getString(R.string.web_add_your_card_details)
        dataBinding.tvLeading3.text = highlightText(ResourceUtils.getString(R.string.web_link_atome_card_leading3), addCardDetails)

        // Logs the click, routes to the card status page and closes the sheet.
        // dismissAllowingStateLoss avoids the exception a plain dismiss throws after state has
        // been saved.
        ResourceUtils.setSafeClickListener(dataBinding.btnCheckCard) {
            AnalyticsTracker.logAction(
                ActionOuterClass.Action.CheckMyCardClick
            )
            val helper = FlutterBackPointHelper()
            val bundle = RouteOptions.Builder()
                .path("/path/card/card_status")
                .build()
            helper.navigate(bundle)
            dismissAllowingStateLoss()
        }
    }

    companion object {
        fun show3(fragmentManager: FragmentManager) {
            // A fragment already registered under this tag means a sheet is showing or pending, so
            // the call returns.
            if (fragmentManager.findFragmentByTag("LinkAtomeCardBottomSheet") != null) {
                return
            }
            LinkAtomeCardBottomSheet().show(fragmentManager, "LinkAtomeCardBottomSheet")
        }
    }
}
