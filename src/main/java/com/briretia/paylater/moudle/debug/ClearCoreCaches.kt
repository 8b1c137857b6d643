/*
 * Exposes the core cache clearing as a module-internal function.
 */
package com.briretia.paylater.moudle.debug

import com.briretia.core.utils.CoreUtils

internal fun clearCoreCaches() { CoreUtils.clearCaches() }
