/*
 * Wires a BaseActivity into a Hilt dependency graph. The constructor registers a listener, so
 * injection runs once the activity's context becomes available. onCreate then hands view model
 * creation extras to the saved state holder. The component manager is created lazily on first use
 * and is shared by injection, generatedComponent and the saved state lookup. onDestroy clears the
 * saved state holder only if onCreate set one up.
 */
package com.briretia.paylater.moudle.main.ui;

import android.content.Context;
import android.os.Bundle;

import androidx.activity.contextaware.OnContextAvailableListener;
import androidx.lifecycle.ViewModelProvider;

import com.briretia.commonbiz.mvvm.base.BaseActivity;

import dagger.hilt.android.internal.lifecycle.DefaultViewModelFactories;
import dagger.hilt.android.internal.managers.ActivityComponentManager;
import dagger.hilt.android.internal.managers.SavedStateHandleHolder;
import dagger.hilt.internal.GeneratedComponentManager;
import dagger.hilt.internal.GeneratedComponentManagerHolder;
import dagger.hilt.internal.UnsafeCasts;

public abstract class HiltBaseActivity extends BaseActivity implements GeneratedComponentManagerHolder {
    /**
     * Set only in initComponent, and only when the application is a GeneratedComponentManager;
     * otherwise it stays null, which onDestroy checks for.
     */
    private SavedStateHandleHolder componentHelper;
    /**
     * volatile so that a thread seeing a non-null value outside the lock also sees a fully built
     * manager; it is written only inside componentManager.
     */
    private volatile ActivityComponentManager componentManagerInstance;

    /**
     * Registers the injection listener at construction, so inject runs when the context becomes
     * available without a subclass having to call it.
     */
    HiltBaseActivity() {
        addContextListener();
    }

    /**
     * Monitor for the double-checked creation in componentManager; because it is private, no
     * outside code can synchronize on it.
     */
    private final Object componentLock = new Object();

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


    /**
     * Called from onCreate after super.onCreate. When the application is not a
     * GeneratedComponentManager, nothing is fetched and componentHelper stays null.
     */
    private void initComponent() {
        // Hands the view model creation extras to the saved state holder while it still lacks them.
        if (getApplication() instanceof GeneratedComponentManager) {
            this.componentHelper =
                    componentManager().getSavedStateHandleHolder();
            if (componentHelper.isInvalid()) {
                componentHelper.setExtras(getDefaultViewModelCreationExtras());
            }
        }
    }

    /**
     * Lazily creates the component manager, guarded by double-checked locking.
     */
    public final ActivityComponentManager componentManager() {
        // The outer null check skips locking once the manager exists; the inner check stops two
        // threads that both saw null from each building a manager.
        if (componentManagerInstance == null) {
            synchronized (componentLock) {
                if (componentManagerInstance == null) {
                    componentManagerInstance = createComponentManager();
                }
            }
        }
        return componentManagerInstance;
    }

    /**
     * Creates the {@link ActivityComponentManager}.
     */
    protected ActivityComponentManager createComponentManager() {
        return new ActivityComponentManager(this);
    }

    @Override
    public final Object generatedComponent() {
        return componentManager().generatedComponent();
    }

    @Override
    public ViewModelProvider.Factory getDefaultViewModelProviderFactory() {
        // Hands the superclass's default factory to DefaultViewModelFactories, so view models come
        // from the Hilt activity factory built around it.
        return DefaultViewModelFactories.getActivityFactory(this, super.getDefaultViewModelProviderFactory());
    }

    /**
     * Guards inject so that repeated context callbacks or direct calls inject only once. It is set
     * before the injection call, so a failed injection is not retried.
     */
    private boolean injected = false;

    /**
     * Casts the generated component to PersonalInfoEntryActivityComponent and this to
     * PersonalInfoEntryActivity, so the runtime types must match or the call throws a
     * ClassCastException.
     */
    protected void inject() {
        if (!injected) {
            injected = true;
            ((PersonalInfoEntryActivityComponent) generatedComponent())
                    .injectPersonalInfoEntryActivity(UnsafeCasts.<PersonalInfoEntryActivity>unsafeCast(this));
        }
    }

    /**
     * The base onCreate runs first; initComponent then fetches the saved state holder through
     * componentManager.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        initComponent();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // componentHelper is null when the application is not a GeneratedComponentManager, and the
        // clear is skipped in that case.
        if (componentHelper != null) {
            componentHelper.clear();
        }
    }

}
