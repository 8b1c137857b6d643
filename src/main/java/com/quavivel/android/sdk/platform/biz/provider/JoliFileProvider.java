/*
 * Extends the AndroidX FileProvider without adding or overriding anything.
 */
package com.quavivel.android.sdk.platform.biz.provider;

import androidx.core.content.FileProvider;

public class JoliFileProvider extends FileProvider {
}
