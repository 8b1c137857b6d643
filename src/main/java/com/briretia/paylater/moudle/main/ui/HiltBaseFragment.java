/*
 * Connects a BaseFragment to a Hilt dependency graph. Either onAttach overload builds a context
 * wrapper once and injects once. getContext returns that wrapper instead of the raw context, and
 * the layout inflater is cloned onto a wrapper so inflated views see it. The component manager is
 * created lazily under a lock and backs generatedComponent, which inject uses. The wrapper and the
 * fix flag are fixed at the first attach, and a later attach to a different activity fails the
 * state check.
 */
package com.briretia.paylater.moudle.main.ui;

import android.app.Activity;
import android.content.Context;
import android.content.ContextWrapper;
import android.os.Bundle;
import android.view.LayoutInflater;

import androidx.databinding.ViewDataBinding;
import androidx.lifecycle.ViewModelProvider;

import com.briretia.commonbiz.mvvm.base.BaseFragment;

import dagger.hilt.android.flags.FragmentGetContextFix;
import dagger.hilt.android.internal.lifecycle.DefaultViewModelFactories;
import dagger.hilt.android.internal.managers.FragmentComponentManager;
import dagger.hilt.internal.GeneratedComponentManagerHolder;
import dagger.hilt.internal.Preconditions;
import dagger.hilt.internal.UnsafeCasts;

/**
 *
 * @param <B> The ViewBinding of subclass.
 */
public abstract class HiltBaseFragment<B extends ViewDataBinding> extends BaseFragment<B> implements GeneratedComponentManagerHolder {
    /**
     * Built once by initContextWrapper from the context of the first attach; getContext returns
     * it.
     */
    private ContextWrapper contextWrapper;
    /**
     * Read when the wrapper is built. When true, getContext skips its null check and returns the
     * wrapper even if the base context is null.
     */
    private boolean disableGetContextFix;
    private volatile FragmentComponentManager componentManagerInstance;
    /**
     * Both onAttach overloads call inject, so this flag stops a single attach from injecting
     * twice.
     */
    private boolean injected = false;

    /**
     * Builds the wrapper before injecting; after the first attach, both steps do nothing.
     */
    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        initContextWrapper();
        inject();
    }

    @Override
    public void onAttach(Activity activity) {
        super.onAttach(activity);
        // Fails if a wrapper already exists for a different activity: attaching to activity A and
        // then to B fails, while attaching again to A passes.
        Preconditions.checkState(
                contextWrapper == null || FragmentComponentManager.findActivity(contextWrapper) == activity,
                "onAttach called multiple times with different Context! Hilt Fragments"
                        + " should not be retained.");
        initContextWrapper();
        inject();
    }

    private final Object componentLock = new Object();

    /**
     * Only the first call does any work, so the wrapper and the fix flag always reflect the
     * context from the first attach.
     */
    private void initContextWrapper() {
        if (contextWrapper == null) {
            contextWrapper = FragmentComponentManager.createContextWrapper(super.getContext(), this);
            disableGetContextFix = FragmentGetContextFix.isFragmentGetContextFixDisabled(super.getContext());
        }
    }

    /**
     * Lazily creates the component manager, guarded by double-checked locking.
     */
    public final FragmentComponentManager componentManager() {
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
     * Creates the {@link FragmentComponentManager}.
     */
    protected FragmentComponentManager createComponentManager() {
        return new FragmentComponentManager(this);
    }

    /**
     * Casts the component to NoMerchantHomeFragmentComponent and this to NoMerchantHomeFragment,
     * so the runtime types must match. The flag is set first, so a failed injection is not
     * retried.
     */
    protected void inject() {
        if (!injected) {
            injected = true;
            ((NoMerchantHomeFragmentComponent) generatedComponent())
                    .injectNoMerchantHomeFragment(UnsafeCasts.<NoMerchantHomeFragment>unsafeCast(this));
        }
    }

    @Override
    public final Object generatedComponent() {
        return componentManager().generatedComponent();
    }

    @Override
    public Context getContext() {
        // Before the first attach disableGetContextFix is false, so a null base context makes this
        // return null; once the flag is set to true, the null check is skipped.
        if (super.getContext() == null && !disableGetContextFix) {
            return null;
        }
        // Builds the wrapper if no attach has built it yet, then returns it instead of the base
        // context.
        initContextWrapper();
        return contextWrapper;
    }

    @Override
    public ViewModelProvider.Factory getDefaultViewModelProviderFactory() {
        // Hands the superclass's default factory to DefaultViewModelFactories, so fragment view
        // models come from the Hilt fragment factory built around it.
        return DefaultViewModelFactories.getFragmentFactory(this, super.getDefaultViewModelProviderFactory());
    }

    @Override
    public LayoutInflater onGetLayoutInflater(Bundle savedInstanceState) {
        LayoutInflater inflater = super.onGetLayoutInflater(savedInstanceState);
        // Clones the inflater onto a wrapper around itself that is tied to this fragment, so views
        // inflated here get that wrapper as their context.
        return inflater.cloneInContext(FragmentComponentManager.createContextWrapper(inflater, this));
    }
}
