// Stand-in for a cloud storage upload task.
package com.google.firebase.storage;

public class UploadTask extends StorageTask {

    public final StorageReference reference;

    public UploadTask(StorageReference reference) {
        this.reference = reference;
    }

    /** The state of a finished transfer. */
    public static class TaskSnapshot {

        public final StorageReference reference;
        public final long bytesTransferred;

        public TaskSnapshot(StorageReference reference, long bytesTransferred) {
            this.reference = reference;
            this.bytesTransferred = bytesTransferred;
        }
    }
}
