/*
 * Injects a BaseFlutterActivity subclass once its context becomes available, reaching the
 * generated component through the activity object itself.
 */
package com.briretia.paylater.moudle.main.ui;

import android.content.Context;

import androidx.activity.contextaware.OnContextAvailableListener;

import dagger.hilt.internal.GeneratedComponentManagerHolder;
import dagger.hilt.internal.UnsafeCasts;

public abstract class HiltFlutterActivity extends BaseFlutterActivity  {

    /**
     * Registers the listener at construction, so inject runs when the context becomes available.
     */
    HiltFlutterActivity() {
        addContextListener();
    }

    /**
     * Adds an OnContextAvailableListener that injects this activity.
     */
    private void addContextListener() {
        addOnContextAvailableListener(new OnContextAvailableListener() {
            @Override
            public void onContextAvailable(Context context) {
                inject();
            }
        });
    }

    private boolean injected = false;

    /**
     * The running object must implement GeneratedComponentManagerHolder and be a
     * SavingManagementFlutterActivity, though this class declares neither. The flag makes later
     * calls do nothing.
     */
    @Override
    protected void inject() {
        if (!injected) {
            injected = true;
            ((SavingManagementFlutterActivityComponent) UnsafeCasts
                    .<GeneratedComponentManagerHolder>unsafeCast(this).generatedComponent()).injectSavingManagementFlutterActivity(UnsafeCasts.<SavingManagementFlutterActivity>unsafeCast(this));
        }
    }
}
