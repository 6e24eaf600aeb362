/*
 * Part of the OkGo 2.x stand-in (com.lzy.okgo, not served): the response cache, one file per
 * cache key in the app's cache folder (<cacheDir>/okgo/<md5 of the key>), holding the time it was
 * saved, the content type and the body.
 */
package com.lzy.okgo.cache;

import android.content.Context;

import java.io.DataInputStream;
import java.io.DataOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.nio.charset.StandardCharsets;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;

public final class CacheStore {

    /** One cached answer. */
    public static final class Entry {
        public final long savedAt;
        public final String contentType;
        public final byte[] body;

        Entry(long savedAt, String contentType, byte[] body) {
            this.savedAt = savedAt;
            this.contentType = contentType;
            this.body = body;
        }

        /** cacheTime in ms; -1 never expires. */
        public boolean isExpired(long cacheTime, long now) {
            return cacheTime != -1 && now - savedAt > cacheTime;
        }
    }

    private final File mDir;

    public CacheStore(Context context) {
        mDir = new File(context.getCacheDir(), "okgo");
    }

    private File fileFor(String key) {
        try {
            byte[] digest = MessageDigest.getInstance("MD5").digest(key.getBytes(StandardCharsets.UTF_8));
            StringBuilder name = new StringBuilder();
            for (byte b : digest) name.append(String.format("%02x", b & 0xff));
            return new File(mDir, name.toString());
        } catch (NoSuchAlgorithmException e) {
            throw new IllegalStateException(e);
        }
    }

    /** The entry for this key, or null when none was saved. */
    public synchronized Entry get(String key) throws IOException {
        File file = fileFor(key);
        if (!file.isFile()) return null;
        try (DataInputStream in = new DataInputStream(new FileInputStream(file))) {
            long savedAt = in.readLong();
            String contentType = in.readUTF();
            byte[] body = new byte[in.readInt()];
            in.readFully(body);
            return new Entry(savedAt, contentType.isEmpty() ? null : contentType, body);
        }
    }

    public synchronized void put(String key, String contentType, byte[] body) throws IOException {
        if (!mDir.isDirectory() && !mDir.mkdirs()) throw new IOException("cannot create " + mDir);
        File file = fileFor(key);
        File tmp = new File(file.getPath() + ".tmp");
        try (DataOutputStream out = new DataOutputStream(new FileOutputStream(tmp))) {
            out.writeLong(System.currentTimeMillis());
            out.writeUTF(contentType == null ? "" : contentType);
            out.writeInt(body.length);
            out.write(body);
        }
        if (!tmp.renameTo(file)) throw new IOException("cannot write " + file);
    }

    public synchronized void remove(String key) {
        fileFor(key).delete();
    }
}
