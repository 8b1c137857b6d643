/*
 * Renders one FPX row and one e-wallet row through PaymentTypeFPXItemProvider and
 * PaymentTypeEWalletItemProvider in a small multi-type adapter, then reads the bound views. The
 * FPX item carries a chosen scheme and a usable base config. The e-wallet item carries four
 * schemes, is unusable and has a suspend message. The assertions show how the providers turn those
 * fields into names, descriptions, brand icons, the extra label and the row's alpha.
 */
package com.briretia.paylater.utils.paymentMethod.provider

import android.os.Looper
import android.view.View
import android.widget.TextView
import androidx.appcompat.app.AppCompatActivity
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.briretia.commonbiz.R
import com.briretia.commonbiz.network.BaseConfig
import com.briretia.commonbiz.network.PaymentMethodChannelConfig
import com.briretia.commonbiz.network.PaymentMethodEWallet
import com.briretia.commonbiz.network.PaymentMethodFpx
import com.briretia.commonbiz.network.PaymentMethodSupportedSchemes
import com.briretia.commonbiz.network.SuspendConfig
import com.chad.library.adapter.base.BaseProviderMultiAdapter
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf

/** The FPX and e-wallet rows show a picked scheme as a selectable row, and an open channel with its brands. */
@RunWith(RobolectricTestRunner::class)
class PaymentTypeItemProviderTest {
    /**
     * BaseProviderMultiAdapter looks up a provider by the view type getItemType returns, so 6 and
     * 7 must be the itemViewType values of the FPX and e-wallet providers.
     */
    class Rows : BaseProviderMultiAdapter<Any>() {
        init {
            addItemProvider(PaymentTypeFPXItemProvider("ONLINE_BANKING"))
            addItemProvider(PaymentTypeEWalletItemProvider("ONLINE_BANKING"))
        }

        /**
         * Any item that is not PaymentMethodFpx goes to the e-wallet provider.
         */
        override fun getItemType(data: List<Any>, position: Int) = if (data[position] is PaymentMethodFpx) 6 else 7
    }

    @Test
    fun pickedBankAndOpenWalletRows() {
        val activity = Robolectric.buildActivity(AppCompatActivity::class.java).setup().get()
        val list = RecyclerView(activity).apply { layoutManager = LinearLayoutManager(activity) }
        activity.setContentView(list)
        // With four schemes, the third brand icon and the more indicator both show.
        val schemes = (1..4).map { PaymentMethodSupportedSchemes("Wallet $it") }
        list.adapter = Rows().apply {
            setList(listOf(
                PaymentMethodFpx(scheme = PaymentMethodSupportedSchemes("Maybank"), baseConfig = BaseConfig("Instant transfer", true)),
                PaymentMethodEWallet(PaymentMethodChannelConfig(schemes), usable = false, suspendConfig = SuspendConfig("Under maintenance"))
            ))
        }
        // Lets the RecyclerView lay out and bind both rows before they are read by index.
        shadowOf(Looper.getMainLooper()).idle()

        val bank = list.getChildAt(0)
        assertEquals("Maybank", bank.findViewById<TextView>(R.id.tv_name).text.toString())
        assertEquals("Online banking", bank.findViewById<TextView>(R.id.tv_extra).text.toString())
        // The description is the config text followed by two spaces.
        assertEquals("Instant transfer  ", bank.findViewById<TextView>(R.id.tv_description).text.toString())
        // A row with a picked scheme hides the next arrow.
        assertEquals(View.GONE, bank.findViewById<View>(R.id.tvNext).visibility)

        val wallet = list.getChildAt(1)
        assertEquals("E-wallet", wallet.findViewById<TextView>(R.id.tv_name).text.toString())
        assertEquals(View.VISIBLE, wallet.findViewById<View>(R.id.iv_brand_icon3).visibility)
        assertEquals(View.VISIBLE, wallet.findViewById<View>(R.id.ll_more_icon).visibility)
        // With the channel unusable, the description is hidden, the suspend message shows in
        // tv_extra, and the whole row is dimmed to 0.6 alpha.
        assertEquals(View.GONE, wallet.findViewById<View>(R.id.tv_description).visibility)
        assertEquals("Under maintenance", wallet.findViewById<TextView>(R.id.tv_extra).text.toString())
        assertEquals(View.VISIBLE, wallet.findViewById<View>(R.id.tv_extra).visibility)
        assertEquals(0.6f, wallet.alpha)
    }
}
