// Stand-in for the cloud file storage client: a small store on the local disk, in the folder named by the system property
// `storage.dir` (default: "cloud-storage" under java.io.tmpdir).
package com.google.firebase.storage;

import java.io.File;

public class FirebaseStorage {

    private static final FirebaseStorage instance = new FirebaseStorage();

    public static FirebaseStorage getInstance() {
        return instance;
    }

    /** The reference to the root of the store. */
    public StorageReference getReference() {
        return new StorageReference(this, "");
    }

    /** The folder the store keeps its files in, read afresh on each call. */
    public File folder() {
        String dir = System.getProperty("storage.dir");
        if (dir == null || dir.isEmpty()) {
            return new File(System.getProperty("java.io.tmpdir"), "cloud-storage");
        }
        return new File(dir);
    }
}
