/*
 * Factory that builds an AppSetIdClient for the given Context by instantiating q_2.
 */
package appset;

import android.content.Context;

import com.google.android.gms.internal.appset.q_2;

public abstract class AppSetIdClients {
    public static AppSetIdClient create(Context context) {
        return new q_2(context);
    }
}
