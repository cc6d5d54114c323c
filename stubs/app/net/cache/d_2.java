// Stand-in for the HTTP library's disk cache: one file per URL in a folder; a() clears it.
package app.net.cache;

import c.b.c.b_2;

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

public class d_2 implements b_2 {

    private final File folder;

    public d_2(File folder) {
        this.folder = folder;
    }

    /** Deletes every cached entry. */
    public synchronized void a() {
        File[] files = folder.listFiles();
        if (files != null) {
            for (File file : files) {
                file.delete();
            }
        }
    }

    @Override
    public synchronized b_2.a_2 get(String key) {
        File file = fileFor(key);
        if (!file.isFile()) {
            return null;
        }
        try (DataInputStream in = new DataInputStream(new FileInputStream(file))) {
            if (!in.readUTF().equals(key)) {
                return null;
            }
            b_2.a_2 entry = new b_2.a_2();
            entry.b = in.readBoolean() ? in.readUTF() : null;
            entry.c = in.readLong();
            entry.d = in.readLong();
            entry.e = in.readLong();
            entry.f = in.readLong();
            entry.g = new LinkedHashMap<>();
            entry.h = new ArrayList<>();
            int headerCount = in.readInt();
            for (int i = 0; i < headerCount; i++) {
                String name = in.readUTF();
                String value = in.readUTF();
                entry.g.put(name, value);
                entry.h.add(new AbstractMap.SimpleEntry<>(name, value));
            }
            entry.a = new byte[in.readInt()];
            in.readFully(entry.a);
            return entry;
        } catch (IOException e) {
            file.delete();
            return null;
        }
    }

    @Override
    public synchronized void put(String key, b_2.a_2 entry) {
        folder.mkdirs();
        File file = fileFor(key);
        List<Map.Entry<String, String>> headers = entry.h != null ? entry.h
                : entry.g != null ? new ArrayList<>(entry.g.entrySet()) : new ArrayList<>();
        try (DataOutputStream out = new DataOutputStream(new FileOutputStream(file))) {
            out.writeUTF(key);
            out.writeBoolean(entry.b != null);
            if (entry.b != null) {
                out.writeUTF(entry.b);
            }
            out.writeLong(entry.c);
            out.writeLong(entry.d);
            out.writeLong(entry.e);
            out.writeLong(entry.f);
            out.writeInt(headers.size());
            for (Map.Entry<String, String> header : headers) {
                out.writeUTF(String.valueOf(header.getKey()));
                out.writeUTF(String.valueOf(header.getValue()));
            }
            out.writeInt(entry.a.length);
            out.write(entry.a);
        } catch (IOException e) {
            file.delete();
        }
    }

    private File fileFor(String key) {
        return new File(folder, Integer.toHexString(key.hashCode()) + "-" + key.length());
    }
}
