package com.briretia.paylater.deeplink

import android.os.Parcelable

/** The elements in order, as the ArrayList that intents and bundles carry. */
fun <T : Parcelable> Collection<T>.toParcelableList(): ArrayList<T> = ArrayList(this)
