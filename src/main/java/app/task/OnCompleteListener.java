/*
 * Single-method callback that is handed an hmf Task when it completes.
 */
package app.task;

import com.huawei.hmf.tasks.Task;

public interface OnCompleteListener {
    void onComplete(Task task);
}
