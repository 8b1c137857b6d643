/*
 * Single-method callback that receives an untyped result object on success.
 */
package app.task;

public interface OnSuccessListener {
    void onSuccess(Object result);
}
