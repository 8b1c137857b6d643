/*
 * Plain holder that keeps a context, a raw list of ad units, an extras bundle and an AdRequest
 * together, each assigned once in the constructor and never reassigned.
 */
package ads.init;

import android.content.Context;
import android.os.Bundle;

import com.google.android.gms.ads.AdRequest;

import java.util.List;

public class AdLaunchParams {
    private final Context context;
    private final List adUnits;
    private final Bundle extras;
    private final AdRequest loader;

    public AdLaunchParams(Context context, List adUnits, Bundle extras, AdRequest loader) {
        this.context = context;
        this.adUnits = adUnits;
        this.extras = extras;
        this.loader = loader;
    }
}
