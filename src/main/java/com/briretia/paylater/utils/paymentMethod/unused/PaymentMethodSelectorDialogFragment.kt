/*
 * Shows a bottom sheet where the user picks either a debit card or a bank account as the payment
 * method. The two option rows are inflated from their own layouts in onViewCreated and added to
 * the container in a fixed order, card first. When the host context implements
 * PaymentMethodSelectorListener, a click is reported to it; otherwise the choice is posted as a
 * fragment result under "payment_method", carrying "USER_CARD" or "EDDA". Either way, the click is
 * tracked and then the sheet closes.
 */
package com.briretia.paylater.utils.paymentMethod.unused

import android.annotation.SuppressLint
import android.content.Context
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.FrameLayout
import androidx.core.os.bundleOf
import androidx.fragment.app.DialogFragment
import androidx.fragment.app.setFragmentResult
import com.briretia.commonbiz.R
import com.briretia.core.analytics.trackAction
import com.briretia.core.utils.dp
import com.briretia.core.utils.onClick
import com.briretia.core.utils.setMarginBottom
import com.briretia.core.utils.setMarginTop
import com.briretia.paylater.deeplink.DeepLinkHandler
import com.google.android.material.bottomsheet.BottomSheetBehavior
import databinding.PaymentMethodSelectorBinding
import javax.inject.Inject
import proto.ActionOuterClass

class PaymentMethodSelectorDialogFragment : BaseBottomSheetDialogFragment() {
    private lateinit var binding: PaymentMethodSelectorBinding

    /**
     * Stays null unless the host context implements the listener interface, and in that case
     * clicks fall back to setFragmentResult.
     */
    private var listener: PaymentMethodSelectorListener? = null

    @Inject
    lateinit var deepLinkHandler: DeepLinkHandler

    override fun onAttach(context: Context) {
        super.onAttach(context)
        if (context is PaymentMethodSelectorListener) {
            listener = context
        }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // Set in onCreate so the theme is applied before the dialog is built.
        setStyle(DialogFragment.STYLE_NORMAL, R.style.CustomBottomSheetDialogTheme) // 设置自定义的 Style
    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {
        binding = PaymentMethodSelectorBinding.inflate(inflater, container, false)
        return binding.root
    }

    @SuppressLint("ClickableViewAccessibility")
    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        // The Material bottom sheet dialog puts the content inside design_bottom_sheet, and its
        // behavior is what controls the sheet's expansion.
        val bottomSheet =
            dialog?.findViewById<View>(com.google.android.material.R.id.design_bottom_sheet) as FrameLayout
        val behavior = BottomSheetBehavior.from(bottomSheet)
        behavior.state = BottomSheetBehavior.STATE_EXPANDED // 设置为展开状态
        behavior.addBottomSheetCallback(BottomSheetStateCallback(behavior))

        val containerLayout = binding.methodContainer
        // Inflated with attachToRoot false so the row gets layout params from the container; the
        // margins can then be set before addView attaches it.
        val debitCardView = LayoutInflater.from(containerLayout.context).inflate(
            R.layout.layout_empty_debit_card,
            binding.methodContainer,
            false
        )
        debitCardView.setMarginTop(24.dp)

        // 设置点击事件监听器
        debitCardView.onClick {
            // The analytics extra uses the same method string that goes into the result bundle.
            trackAction(
                ActionOuterClass.Action.ChooseMethodClick,
                extras = mapOf(
                    "method" to "USER_CARD"
                )
            )

            // The listener takes priority, and the fragment result is sent only when there is no
            // listener, so a click never triggers both.
            listener?.let {
                it.onDebitCardSelected()
            } ?: run {
                setFragmentResult(
                    "payment_method",
                    bundleOf("payment_method_type" to "USER_CARD")
                )
            }

            // Closes the sheet after either delivery path.
            dismiss()
        }
        containerLayout.addView(debitCardView)

        val bankAccountView = LayoutInflater.from(containerLayout.context).inflate(
            R.layout.layout_empty_bank_account,
            binding.methodContainer,
            false
        )
        bankAccountView.setMarginTop(16.dp)
        bankAccountView.setMarginBottom(16.dp)

        // 设置点击事件监听器
        bankAccountView.onClick {
            // This follows the same listener-or-result pattern as the card row, with "EDDA" as the
            // method string.
            trackAction(ActionOuterClass.Action.ChooseMethodClick, extras = mapOf("method" to "EDDA"))
            listener?.let {
                it.onBankAccountSelected()
            } ?: run {
                setFragmentResult(
                    "payment_method",
                    bundleOf("payment_method_type" to "EDDA")
                )
            }
            dismiss()
        }
        containerLayout.addView(bankAccountView)
    }

    companion object
}
