/*
 * Keeps strings and serializable objects on disk, one file per key, named by the key's hashCode.
 * Strings are stored as UTF-8 bytes and objects as Java serialization, both through write and
 * read, so a key holds whichever type was put last. get hands out one shared instance, and every
 * public method is synchronized on it, so calls from several threads run one at a time.
 */
package com.jy.patient.android.db;

import android.content.Context;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.ObjectInputStream;
import java.io.ObjectOutputStream;
import java.io.Serializable;
import java.nio.charset.StandardCharsets;

/**
 * 本地磁盘缓存：每个key一个文件，保存在应用缓存目录的 ACache 文件夹下
 */
public class ACache {
    private static ACache mCache;
    private File cacheDir;

    private ACache(File cacheDir) {
        this.cacheDir = cacheDir;
        if (!cacheDir.exists()) {
            cacheDir.mkdirs();
        }
    }

    /**
     * 同一缓存目录只创建一个实例
     */
    public static synchronized ACache get(Context context) {
        File dir = new File(context.getApplicationContext().getCacheDir(), "ACache");
        // The instance is replaced only when the cache directory path changes; otherwise every
        // caller shares it.
        if (mCache == null || !mCache.cacheDir.equals(dir)) {
            mCache = new ACache(dir);
        }
        return mCache;
    }

    /**
     * 保存字符串，value为null时删除该key
     */
    public synchronized void put(String key, String value) {
        if (value == null) {
            // Deleting a missing file simply returns false, so removing an absent key does
            // nothing.
            newFile(key).delete();
            return;
        }
        write(key, value.getBytes(StandardCharsets.UTF_8));
    }

    /**
     * 保存可序列化对象，value为null时删除该key
     */
    public synchronized void put(String key, Serializable value) {
        if (value == null) {
            newFile(key).delete();
            return;
        }
        try {
            ByteArrayOutputStream bos = new ByteArrayOutputStream();
            ObjectOutputStream oos = new ObjectOutputStream(bos);
            oos.writeObject(value);
            // Closing before toByteArray flushes the stream's buffered block data; without it the
            // bytes would be incomplete.
            oos.close();
            write(key, bos.toByteArray());
        } catch (IOException e) {
            // On a serialization failure the error is logged and the previous file, if any, stays
            // as it was, since nothing is written until the bytes are complete.
            e.printStackTrace();
        }
    }

    /**
     * 读取字符串，没有缓存时返回null
     */
    public synchronized String getAsString(String key) {
        byte[] data = read(key);
        return data == null ? null : new String(data, StandardCharsets.UTF_8);
    }

    /**
     * 读取对象，没有缓存或读取失败时返回null
     */
    public synchronized Object getAsObject(String key) {
        byte[] data = read(key);
        if (data == null) {
            return null;
        }
        try {
            ObjectInputStream ois = new ObjectInputStream(new ByteArrayInputStream(data));
            Object object = ois.readObject();
            ois.close();
            return object;
        } catch (Exception e) {
            e.printStackTrace();
            return null;
        }
    }

    private File newFile(String key) {
        // Keys with equal hashCode share a file. The name is the decimal hash, so a hash of -5
        // gives the file "-5". A null key throws NullPointerException here.
        return new File(cacheDir, String.valueOf(key.hashCode()));
    }

    private void write(String key, byte[] data) {
        // Created again here because the system may clear the cache directory after construction.
        cacheDir.mkdirs();
        FileOutputStream out = null;
        try {
            // Opening truncates any existing file, so the new bytes replace the old value.
            out = new FileOutputStream(newFile(key));
            out.write(data);
        } catch (IOException e) {
            e.printStackTrace();
        } finally {
            if (out != null) {
                try {
                    out.close();
                } catch (IOException e) {
                    e.printStackTrace();
                }
            }
        }
    }

    private byte[] read(String key) {
        File file = newFile(key);
        if (!file.exists()) {
            return null;
        }
        FileInputStream in = null;
        try {
            in = new FileInputStream(file);
            ByteArrayOutputStream bos = new ByteArrayOutputStream();
            byte[] buffer = new byte[1024];
            int len;
            while ((len = in.read(buffer)) != -1) {
                bos.write(buffer, 0, len);
            }
            return bos.toByteArray();
        } catch (IOException e) {
            e.printStackTrace();
            return null;
        } finally {
            if (in != null) {
                try {
                    in.close();
                } catch (IOException e) {
                    e.printStackTrace();
                }
            }
        }
    }
}
