/*
 * Holds the enable_service_text int id in a holder class that cannot be instantiated.
 */
package com.huawei.android.hms.base;

/**
 * R id
 *
 */
public final class R$id {
    public static int enable_service_text = 0x7f0a02a5;
    private R$id() {
    }
}
