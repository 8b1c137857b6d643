/*
 * Single-method callback taking no arguments, used for cancellation.
 */
package app.task;

public interface OnCanceledListener {
    void onCanceled();
}
