/*
 * Keeps objects as JSON text in a size-limited DiskLruCache, one value per key. Keys are passed
 * through AppUtils.hash before every access. The cache is opened in the constructor, in external
 * cache storage when it is usable and otherwise in internal storage. Every failure is absorbed:
 * get returns null, contains returns false and put drops the write, including when the cache could
 * not be opened.
 */
package com.soldenix.android.foxtube.cache;

import android.content.Context;
import android.os.Environment;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.jakewharton.disklrucache.DiskLruCache;
import com.soldenix.android.foxtube.ui.AppUtils;

import java.io.BufferedOutputStream;
import java.io.BufferedReader;
import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.OutputStream;
import java.io.StringReader;

/**
 * Stores objects as JSON in a disk cache
 */
public class DiskCache {

    private static final String TAG = DiskCache.class.getName();

    /**
     * Stays null if opening failed, and every public method checks for that before touching it.
     */
    private DiskLruCache diskCache;

    public DiskCache(Context context, String relativePath) {
        try {
            String appBasePath;

            // Check if media is mounted or storage is built-in, if so, try and use external cache dir
            // otherwise use internal cache dir
            boolean mounted = Environment.MEDIA_MOUNTED.equals(Environment.getExternalStorageState());
            // The internal cache dir is used only when external storage is both unmounted and
            // removable. Every other case uses the external cache dir.
            if (!mounted && AppUtils.isExternalStorageRemovable()) {
                appBasePath = context.getCacheDir().getPath();
            } else {
                File externalCacheDir = AppUtils.getExternalCacheDir(context);
                appBasePath = externalCacheDir.getPath();
            }

            String path = appBasePath + File.separator + relativePath;
            diskCache = DiskLruCache.open(new File(path), 1, 1, 10 * 1024 * 1024); // app version 1, one value per key, 10 MiB

        } catch (IOException e) {
            e.printStackTrace();
        }
    }

    /**
     * Lines are joined without separators, which leaves compact JSON intact. Returns null if
     * reading fails.
     */
    private static String readStream(InputStream in) {
        BufferedReader reader = null;
        StringBuilder builder = new StringBuilder();
        try {
            reader = new BufferedReader(new InputStreamReader(in));
            String line;
            while ((line = reader.readLine()) != null) {
                builder.append(line);
            }
        } catch (IOException e) {
            e.printStackTrace();
            return null;
        } finally {
            if (reader != null) {
                try {
                    reader.close();
                } catch (IOException e) {
                    e.printStackTrace();
                }
            }
        }
        return builder.toString();
    }

    /**
     * Serializes to a string first, then writes its bytes in the platform default charset to value
     * index 0. Returns true on success and throws IOException on failure.
     */
    private static boolean writeJson(Object obj, DiskLruCache.Editor editor) throws IOException {
        Gson gson = new GsonBuilder().create();
        StringBuilder builder = new StringBuilder();
        gson.toJson(obj, builder);

        OutputStream out = null;

        try {
            out = new BufferedOutputStream(editor.newOutputStream(0), 8 * 1024);
            out.write(builder.toString().getBytes());
        } finally {
            if (out != null) {
                out.close();
            }
        }
        return true;
    }

    /**
     * Returns null when the cache is closed, the key is absent or reading fails. The snapshot is
     * closed in every case.
     */
    public final <T> T get(String fileName, Class<T> type) {
        T result = null;
        DiskLruCache.Snapshot snapshot = null;
        fileName = AppUtils.hash(fileName);
        if (diskCache == null) return result;
        try {
            snapshot = diskCache.get(fileName);

            if (snapshot == null) return result;

            Gson gson = new GsonBuilder().create();

            String json = readStream(snapshot.getInputStream(0));
            // A read failure gives null instead of asking Gson to parse nothing.
            result = json == null ? null : gson.fromJson(new StringReader(json), type);

        } catch (IOException e) {
            e.printStackTrace();
        } finally {
            if (snapshot != null) {
                snapshot.close();
            }
        }
        return result;
    }

    /**
     * edit returns null while another edit of the same key is open, and the write is then skipped.
     */
    public final void put(String  fileName, Object object) {
        DiskLruCache.Editor editor = null;

        fileName = AppUtils.hash(fileName);
        if (diskCache == null) return;

        try {
            editor = diskCache.edit(fileName);

            if (editor != null) {
                writeJson(object, editor);
                diskCache.flush();
                // complete the edit
                editor.commit();
            }
        } catch (IOException e) {
            // The edit is aborted on failure so the key is not left locked in an unfinished edit.
            try {
                if (editor != null) {
                    editor.abort();
                }
            } catch (IOException e1) {
                // ignore
            }
        }
    }

    /**
     * Reports presence only and does not read or parse the stored value.
     */
    public final boolean contains(String  fileName) {
        DiskLruCache.Snapshot snapshot = null;
        fileName = AppUtils.hash(fileName);
        boolean rc = false;
        if (diskCache == null) return rc;
        try {
            snapshot = diskCache.get(fileName);
            if (snapshot != null) {
                rc = true;
            }
        } catch (IOException e) {
            e.printStackTrace();
        } finally {
            if (snapshot != null) {
                snapshot.close();
            }
        }
        return rc;
    }

}
