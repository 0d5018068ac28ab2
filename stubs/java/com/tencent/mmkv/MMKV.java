// Stand-in for Tencent's MMKV key-value store, whose native library cannot load under Robolectric.
// Only the members the app calls; values are kept in memory and written through to one file in the
// app's files dir (strings, ints, booleans, and Parcelables as their marshalled parcel bytes).
package com.tencent.mmkv;

import android.content.Context;
import android.os.Parcel;
import android.os.Parcelable;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.ObjectInputStream;
import java.io.ObjectOutputStream;
import java.util.HashMap;

/**
 * Keeps each id's map in memory and rewrites the whole map to its file by Java serialization on
 * every put, where MMKV itself appends protobuf-encoded entries to a memory-mapped file; reading a
 * key that holds another type gives the default or null through the instanceof checks, and
 * Parcelables are rebuilt through the class's CREATOR field.
 */
public class MMKV {
    private static String rootDir;
    private static final HashMap<String, MMKV> instances = new HashMap<>();

    private final File file;
    private final HashMap<String, Object> values;

    @SuppressWarnings("unchecked")
    private MMKV(File file) {
        this.file = file;
        HashMap<String, Object> loaded = new HashMap<>();
        if (file.exists()) {
            try (ObjectInputStream in = new ObjectInputStream(new FileInputStream(file))) {
                loaded = (HashMap<String, Object>) in.readObject();
            } catch (IOException | ClassNotFoundException e) {
                loaded = new HashMap<>();
            }
        }
        this.values = loaded;
    }

    public static String initialize(Context context) {
        rootDir = new File(context.getFilesDir(), "mmkv").getAbsolutePath();
        new File(rootDir).mkdirs();
        instances.clear();
        return rootDir;
    }

    public static MMKV defaultMMKV() {
        return mmkvWithID("mmkv.default");
    }

    // One instance per id, kept in the file of that name.
    public static synchronized MMKV mmkvWithID(String mmapID) {
        if (rootDir == null) throw new IllegalStateException("MMKV.initialize(context) has not run");
        MMKV instance = instances.get(mmapID);
        if (instance == null) {
            instance = new MMKV(new File(rootDir, mmapID));
            instances.put(mmapID, instance);
        }
        return instance;
    }

    private synchronized boolean put(String key, Object value) {
        values.put(key, value);
        try (ObjectOutputStream out = new ObjectOutputStream(new FileOutputStream(file))) {
            out.writeObject(values);
            return true;
        } catch (IOException e) {
            return false;
        }
    }

    public boolean encode(String key, String value) { return put(key, value); }

    public boolean encode(String key, int value) { return put(key, value); }

    public boolean encode(String key, boolean value) { return put(key, value); }

    public boolean encode(String key, Parcelable value) {
        Parcel parcel = Parcel.obtain();
        try {
            value.writeToParcel(parcel, 0);
            return put(key, parcel.marshall());
        } finally {
            parcel.recycle();
        }
    }

    public synchronized String decodeString(String key) {
        Object v = values.get(key);
        return v instanceof String ? (String) v : null;
    }

    public synchronized int decodeInt(String key, int defaultValue) {
        Object v = values.get(key);
        return v instanceof Integer ? (Integer) v : defaultValue;
    }

    public synchronized boolean decodeBool(String key, boolean defaultValue) {
        Object v = values.get(key);
        return v instanceof Boolean ? (Boolean) v : defaultValue;
    }

    @SuppressWarnings("unchecked")
    public <T extends Parcelable> T decodeParcelable(String key, Class<T> tClass) {
        Object v;
        synchronized (this) { v = values.get(key); }
        if (!(v instanceof byte[])) return null;
        byte[] bytes = (byte[]) v;
        Parcel parcel = Parcel.obtain();
        try {
            parcel.unmarshall(bytes, 0, bytes.length);
            parcel.setDataPosition(0);
            Parcelable.Creator<T> creator = (Parcelable.Creator<T>) tClass.getField("CREATOR").get(null);
            return creator.createFromParcel(parcel);
        } catch (ReflectiveOperationException | RuntimeException e) {
            return null;
        } finally {
            parcel.recycle();
        }
    }

    public synchronized void clearAll() {
        values.clear();
        file.delete();
    }
}
