/*
 * Supplies one shared hostname verifier and builds an SSL socket factory from a BKS keystore read
 * out of the app assets.
 */
package com.huawei.hms.framework.network.grs.h.g;

import ssl.BksKeyStore;
import ssl.BksSocketFactory;
import verifier.DefaultHostnameVerifier;

import android.content.Context;

import com.huawei.hms.framework.network.grs.GrsApp;

import java.io.IOException;
import java.io.InputStream;
import java.security.KeyManagementException;
import java.security.NoSuchAlgorithmException;

import javax.net.ssl.HostnameVerifier;
import javax.net.ssl.SSLSocketFactory;

public class a_2 {
    /**
     * Created once when the class loads and returned by every call to a().
     */
    private static final HostnameVerifier a = new DefaultHostnameVerifier();

    public static HostnameVerifier a() {
        return a;
    }

    /**
     * 创建sslsocket连接工厂
     *
     * @param context 上下文
     * @return SSLSocketFactory
     */
    public static SSLSocketFactory a(Context context) {
        try {
            // The asset path is the brand prefix from GrsApp joined with grs_sp.bks.
            String fileName = GrsApp.getInstance().getBrand("/") + "grs_sp.bks";
            InputStream keyStream = context.getAssets().open(fileName);
            BksKeyStore bksKeyStore = new BksKeyStore(keyStream, "");
            return new BksSocketFactory(bksKeyStore);
        } catch (IOException | NoSuchAlgorithmException | KeyManagementException e) {
            // Any failure to open, load or set up the keystore surfaces as an unchecked
            // AssertionError, so callers get no checked exception to handle.
            throw new AssertionError(e);
        }
    }
}
