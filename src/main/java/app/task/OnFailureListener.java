/*
 * Single-method callback that receives the Exception from a failed operation.
 */
package app.task;

public interface OnFailureListener {
    void onFailure(Exception e);
}
