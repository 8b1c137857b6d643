/*
 * Declares a client whose single method returns a Play services Task.
 */
package appset;

import com.google.android.gms.tasks.Task;

public interface AppSetIdClient {
    Task getTask();
}
