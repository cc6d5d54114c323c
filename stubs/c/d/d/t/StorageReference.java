// Stand-in for a cloud storage reference: a path in the store, with byte upload and download.
package c.d.d.t;

import c.d.b.c.k.g0;
import c.d.b.c.k.j_2;

import java.io.File;
import java.io.IOException;
import java.nio.file.Files;

public class StorageReference {

    public final c_2 storage;
    /** The path below the root, without a leading slash; "" for the root. */
    public final String path;

    StorageReference(c_2 storage, String path) {
        this.storage = storage;
        this.path = path;
    }

    /** The reference to a child path. */
    public StorageReference b(String childPath) {
        String child = childPath.replaceAll("^/+|/+$", "");
        return new StorageReference(storage, path.isEmpty() ? child : path + "/" + child);
    }

    /** Uploads the bytes to this path, replacing what was there. */
    public a0 d(byte[] bytes) {
        a0 task = new a0(this);
        try {
            File file = file();
            File parent = file.getParentFile();
            if (parent != null) {
                Files.createDirectories(parent.toPath());
            }
            Files.write(file.toPath(), bytes);
            task.setResult(new h0.b_2(this, bytes.length));
        } catch (IOException e) {
            task.setException(e);
        }
        return task;
    }

    /** Downloads the bytes at this path; fails when there are none or more than maxBytes. */
    public j_2<byte[]> c(long maxBytes) {
        g0<byte[]> task = new g0<>();
        try {
            File file = file();
            if (!file.isFile()) {
                throw new IOException("Object does not exist at location: " + path);
            }
            if (file.length() > maxBytes) {
                throw new IOException("The maximum allowed size (" + maxBytes + " bytes) was exceeded: " + path);
            }
            task.setResult(Files.readAllBytes(file.toPath()));
        } catch (IOException e) {
            task.setException(e);
        }
        return task;
    }

    private File file() throws IOException {
        File root = storage.folder().getCanonicalFile();
        File file = new File(root, path).getCanonicalFile();
        if (path.isEmpty() || !file.toPath().startsWith(root.toPath())) {
            throw new IOException("Not a file path in the store: " + path);
        }
        return file;
    }
}
