/*
 * Stores 0L in the common cache under the current user's id.
 */
package com.briretia.paylater.moudle.debug

import com.briretia.commonbiz.cache.CommonCache

internal fun DebugActivity.clearUserCommonCache() {
    CommonCache.getInstance().save(userManager().userInfo()?.userId.orEmpty(), 0L)
}
