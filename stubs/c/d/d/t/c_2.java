// Stand-in for the cloud file storage client: a small store on the local disk, in the folder named by the system property
// `storage.dir` (default: "cloud-storage" under java.io.tmpdir).
package c.d.d.t;

import java.io.File;

public class c_2 {

    private static final c_2 instance = new c_2();

    public static c_2 b() {
        return instance;
    }

    /** The reference to the root of the store. */
    public StorageReference d() {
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
