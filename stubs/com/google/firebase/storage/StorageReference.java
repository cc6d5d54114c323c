// Stand-in for a cloud storage reference: a path in the store, with byte upload and download.
package com.google.firebase.storage;

import com.google.android.gms.tasks.Task;
import com.google.android.gms.tasks.TaskImpl;

import java.io.File;
import java.io.IOException;
import java.nio.file.Files;

public class StorageReference {

    public final FirebaseStorage storage;
    /** The path below the root, without a leading slash; "" for the root. */
    public final String path;

    StorageReference(FirebaseStorage storage, String path) {
        this.storage = storage;
        this.path = path;
    }

    /** The reference to a child path. */
    public StorageReference child(String childPath) {
        String child = childPath.replaceAll("^/+|/+$", "");
        return new StorageReference(storage, path.isEmpty() ? child : path + "/" + child);
    }

    /** Uploads the bytes to this path, replacing what was there. */
    public UploadTask putBytes(byte[] bytes) {
        UploadTask task = new UploadTask(this);
        try {
            File file = file();
            File parent = file.getParentFile();
            if (parent != null) {
                Files.createDirectories(parent.toPath());
            }
            Files.write(file.toPath(), bytes);
            task.setResult(new UploadTask.TaskSnapshot(this, bytes.length));
        } catch (IOException e) {
            task.setException(e);
        }
        return task;
    }

    /** Downloads the bytes at this path; fails when there are none or more than maxBytes. */
    public Task<byte[]> getBytes(long maxBytes) {
        TaskImpl<byte[]> task = new TaskImpl<>();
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
