package com.briretia.paylater.utils.paymentMethod.unused

import com.google.android.material.bottomsheet.BottomSheetDialogFragment

/** The app's bottom sheets. */
open class BaseBottomSheetDialogFragment : BottomSheetDialogFragment()
