package com.briretia.commonbiz.utils.flows

import android.os.Bundle
import android.os.Parcel
import android.os.Parcelable
import com.briretia.core.bridge.bean.RouterType

/** The flow's start that a back-point screen carries (extra "START_INTENT"): the first page's route, how it opens, its extras. */
typealias FlowStartIntent = StartIntent

/** A flow's first page to open: its route or Flutter page name, how it is opened, and the extras it gets. */
class StartIntent(val path: String, val routerType: RouterType, val extras: Bundle) : Parcelable {
    override fun describeContents() = 0

    override fun writeToParcel(dest: Parcel, flags: Int) {
        dest.writeString(path)
        dest.writeString(routerType.name)
        dest.writeBundle(extras)
    }

    companion object CREATOR : Parcelable.Creator<StartIntent> {
        override fun createFromParcel(source: Parcel) = StartIntent(
            source.readString()!!, RouterType.valueOf(source.readString()!!), source.readBundle(StartIntent::class.java.classLoader)!!
        )

        override fun newArray(size: Int) = arrayOfNulls<StartIntent>(size)
    }
}
