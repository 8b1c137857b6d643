package com.briretia.commonbiz.utils.flows

import android.os.Bundle
import androidx.appcompat.app.AppCompatActivity
import com.briretia.paylater.PaylaterApp

/** Base of the screens a flow starts from: the app gives it its @Inject fields as it is created. */
abstract class BaseFlowActivity : AppCompatActivity() {
    override fun onCreate(savedInstanceState: Bundle?) {
        (application as PaylaterApp).inject(this)
        super.onCreate(savedInstanceState)
    }
}
