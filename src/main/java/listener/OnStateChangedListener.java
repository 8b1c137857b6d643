package listener;

import com.scwang.smart.refresh.layout.constant.RefreshState;

import refresh.RefreshKernel;

/**
 * state listener
 */
public interface OnStateChangedListener {

    /**
     * state change callback
     * @param oldState original state
     * @param newState target state
     */
    void onStateChanged(RefreshKernel kernel, RefreshState oldState, RefreshState newState);

}
