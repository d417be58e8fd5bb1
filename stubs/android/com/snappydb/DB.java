/*
 * Keeps each key as a file named by its URL-encoded form, holding Gson JSON, unlike SnappyDB,
 * which uses one LevelDB store and serializes objects with Kryo.
 */
package com.snappydb;

import com.google.gson.Gson;
import com.google.gson.JsonParseException;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;
import java.nio.charset.StandardCharsets;

/**
 * Stand-in for SnappyDB's store: one file per key in its folder, each value kept as Gson JSON.
 */
public class DB {
    private final File dir;
    private final Gson gson = new Gson();

    DB(File dir) {
        this.dir = dir;
    }

    public synchronized void put(String key, Object value) throws SnappydbException {
        try (FileOutputStream out = new FileOutputStream(file(key))) {
            out.write(gson.toJson(value).getBytes(StandardCharsets.UTF_8));
        } catch (IOException e) {
            throw new SnappydbException("Cannot write " + key, e);
        }
    }

    public String get(String key) throws SnappydbException {
        return getObject(key, String.class);
    }

    public synchronized <T> T getObject(String key, Class<T> className) throws SnappydbException {
        File f = file(key);
        if (!f.isFile()) {
            throw new SnappydbException("Key not found: " + key);
        }
        byte[] bytes = new byte[(int) f.length()];
        try (FileInputStream in = new FileInputStream(f)) {
            int n = 0;
            while (n < bytes.length) {
                int r = in.read(bytes, n, bytes.length - n);
                if (r < 0) break;
                n += r;
            }
            return gson.fromJson(new String(bytes, 0, n, StandardCharsets.UTF_8), className);
        } catch (IOException | JsonParseException e) {
            throw new SnappydbException("Cannot read " + key, e);
        }
    }

    private File file(String key) {
        try {
            return new File(dir, URLEncoder.encode(key, "UTF-8"));
        } catch (UnsupportedEncodingException e) {
            throw new AssertionError(e);
        }
    }
}
