/*
 * Wraps one TaskImpl so producer code settles it with setResult or setException, while consumers
 * see it only as the Task from getTask.
 */
package app.task;

import app.task.impl.TaskImpl;

import com.huawei.hmf.tasks.Task;

public class TaskCompletionSource {

    private final TaskImpl completionSource = new TaskImpl();

    public Task getTask() {
        return this.completionSource;
    }

    public void setException(Exception e) {
        this.completionSource.setException(e);
    }

    public void setResult(Object obj) {
        this.completionSource.setResult(obj);
    }
}
