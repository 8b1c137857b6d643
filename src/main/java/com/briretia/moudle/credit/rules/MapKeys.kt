package com.briretia.moudle.credit.rules

import com.briretia.core.validator.BaseValidator

/** The code (key) of a shown label (value), as the validators' uploads need it. */
internal fun <K, V> Map<K, V>.getKey(value: V): K? = BaseValidator.getKey(this, value)
