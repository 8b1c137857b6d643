package com.briretia.payment.v1.paymentMethod.ui

import android.os.Bundle
import androidx.lifecycle.lifecycleScope
import com.briretia.commonbiz.R
import com.briretia.commonbiz.mvvm.base.BaseActivity
import com.briretia.commonbiz.network.PaymentAsset
import com.briretia.commonbiz.network.QueryDeleteBankAccountResp
import com.briretia.core.network.vo.handleHttpError
import com.briretia.core.network.vo.mapResource
import com.briretia.core.network.vo.onError
import com.briretia.core.network.vo.onSuccess
import com.briretia.core.utils.LoadingUtils
import com.briretia.core.utils.ToastHelper
import com.briretia.core.utils.ToastType
import com.briretia.paylater.PaylaterApp
import com.briretia.paylater.moudle.paymentMethod.viewModel.ManagePaymentMethodViewModel
import kotlinx.coroutines.launch
import paymentbinding.ActivityBankAccountBinding

/**
 * The screen of one payment method the user holds (extra "payment_asset"): the method's card ([setupCardView]) and
 * the action under it, which deletes the method at the host API. The delete's answer goes to [handleDeleteResponse];
 * a refused delete shows the server's message first and hands on its code and message.
 */
abstract class PaymentMethodBaseActivity : BaseActivity<ActivityBankAccountBinding>() {
    var currentAsset: PaymentAsset? = null
        private set

    lateinit var paymentMethodViewModel: ManagePaymentMethodViewModel

    fun getViewModel() = paymentMethodViewModel

    abstract fun setupCardView()

    override fun getLayoutId() = R.layout.activity_bank_account

    override fun onCreate(savedInstanceState: Bundle?) {
        (application as PaylaterApp).inject(this)
        super.onCreate(savedInstanceState)
    }

    override fun initViewBinding(binding: ActivityBankAccountBinding) {
        currentAsset = intent.getSerializableExtra("payment_asset") as? PaymentAsset
        binding.toolbar.setBackClickListener { onBackPressed() }
        setupCardView()
        binding.tvAction.setOnClickListener { delete() }
    }

    private fun delete() {
        lifecycleScope.launch {
            LoadingUtils.showLoading(this@PaymentMethodBaseActivity)
            paymentMethodViewModel.deletePaymentMethod(currentAsset).mapResource()
                .onSuccess { resp, _, _ -> handleDeleteResponse(resp, null, null) }
                .onError { _, code, msg ->
                    handleHttpError(this@PaymentMethodBaseActivity, code, msg, null)
                    handleDeleteResponse(null, code, msg)
                }
            LoadingUtils.hideLoading(this@PaymentMethodBaseActivity)
        }
    }

    /** A delete answered SUCCESS is done: the screen says so and closes. */
    open fun handleDeleteResponse(resp: QueryDeleteBankAccountResp?, failType: String?, msg: String?) {
        if (resp?.deleteStatus == "SUCCESS") {
            ToastHelper.showToast(getString(R.string.payment_method_removed), ToastType.SUC)
            finish()
        }
    }
}
