// Stand-in for Volley's disk cache: one file per URL in a folder; clear() empties it.
package com.android.volley.toolbox;

import com.android.volley.Cache;

import java.io.DataInputStream;
import java.io.DataOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.util.AbstractMap;
import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

/**
 * Unlike Volley's DiskBasedCache, which caps its folder at 5 MB by default and evicts entries to
 * stay under that, this one keeps every entry with no size limit.
 */
public class DiskBasedCache implements Cache {

    private final File folder;

    public DiskBasedCache(File folder) {
        this.folder = folder;
    }

    /** Deletes every cached entry. */
    public synchronized void clear() {
        File[] files = folder.listFiles();
        if (files != null) {
            for (File file : files) {
                file.delete();
            }
        }
    }

    @Override
    public synchronized Cache.Entry get(String key) {
        File file = fileFor(key);
        if (!file.isFile()) {
            return null;
        }
        try (DataInputStream in = new DataInputStream(new FileInputStream(file))) {
            if (!in.readUTF().equals(key)) {
                return null;
            }
            Cache.Entry entry = new Cache.Entry();
            entry.etag = in.readBoolean() ? in.readUTF() : null;
            entry.serverDate = in.readLong();
            entry.lastModified = in.readLong();
            entry.ttl = in.readLong();
            entry.softTtl = in.readLong();
            entry.responseHeaders = new LinkedHashMap<>();
            entry.allResponseHeaders = new ArrayList<>();
            int headerCount = in.readInt();
            for (int i = 0; i < headerCount; i++) {
                String name = in.readUTF();
                String value = in.readUTF();
                entry.responseHeaders.put(name, value);
                entry.allResponseHeaders.add(new AbstractMap.SimpleEntry<>(name, value));
            }
            entry.data = new byte[in.readInt()];
            in.readFully(entry.data);
            return entry;
        } catch (IOException e) {
            file.delete();
            return null;
        }
    }

    @Override
    public synchronized void put(String key, Cache.Entry entry) {
        folder.mkdirs();
        File file = fileFor(key);
        List<Map.Entry<String, String>> headers = entry.allResponseHeaders != null ? entry.allResponseHeaders
                : entry.responseHeaders != null ? new ArrayList<>(entry.responseHeaders.entrySet()) : new ArrayList<>();
        try (DataOutputStream out = new DataOutputStream(new FileOutputStream(file))) {
            out.writeUTF(key);
            out.writeBoolean(entry.etag != null);
            if (entry.etag != null) {
                out.writeUTF(entry.etag);
            }
            out.writeLong(entry.serverDate);
            out.writeLong(entry.lastModified);
            out.writeLong(entry.ttl);
            out.writeLong(entry.softTtl);
            out.writeInt(headers.size());
            for (Map.Entry<String, String> header : headers) {
                out.writeUTF(String.valueOf(header.getKey()));
                out.writeUTF(String.valueOf(header.getValue()));
            }
            out.writeInt(entry.data.length);
            out.write(entry.data);
        } catch (IOException e) {
            file.delete();
        }
    }

    private File fileFor(String key) {
        return new File(folder, Integer.toHexString(key.hashCode()) + "-" + key.length());
    }
}
