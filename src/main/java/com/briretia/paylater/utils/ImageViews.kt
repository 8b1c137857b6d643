package com.briretia.paylater.utils

import android.widget.ImageView
import com.briretia.commonbiz.R
import imageloader.load

/** Loads the image at [url] (the card placeholder until it comes, or without one). */
fun ImageView.loadImage(url: String?) = load(url, R.drawable.ic_brand_card)
