package com.briretia.payment.channel.base

import androidx.fragment.app.Fragment

/** A payment channel's web page; the activity that holds it forwards back presses and reloads. */
abstract class BaseWebFragment : Fragment() {
    protected abstract fun onBackPressed()

    protected abstract fun reloadPage()
}
