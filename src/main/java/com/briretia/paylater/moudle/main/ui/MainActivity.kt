package com.briretia.paylater.moudle.main.ui

import com.alibaba.android.arouter.facade.annotation.Route
import bindings.ActivityMainBinding
import com.briretia.commonbiz.R
import com.briretia.commonbiz.mvvm.base.BaseActivity

/** The screen the app opens and returns to (/path/main). The home content is not in the tree: it holds no views. */
@Route(path = "/path/main")
class MainActivity : BaseActivity<ActivityMainBinding>() {
    override fun getLayoutId(): Int = R.layout.activity_main
}
