// Stand-in for a cloud storage task: success and failure listeners, called on the main thread.
package com.google.firebase.storage;

import com.google.android.gms.tasks.OnFailureListener;
import com.google.android.gms.tasks.OnSuccessListener;
import com.google.android.gms.tasks.TaskExecutors;
import com.google.android.gms.tasks.TaskImpl;

public class StorageTask extends TaskImpl<UploadTask.TaskSnapshot> {

    public StorageTask addOnFailureListener(OnFailureListener listener) {
        addOnFailureListener(TaskExecutors.MAIN_THREAD, listener);
        return this;
    }

    /** Adds a success listener; it gets the task's snapshot. */
    public StorageTask addOnSuccessListener(OnSuccessListener<? super UploadTask.TaskSnapshot> listener) {
        addOnSuccessListener(TaskExecutors.MAIN_THREAD, listener);
        return this;
    }
}
