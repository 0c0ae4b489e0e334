// Stand-in for Realm (io.realm), whose native engine can't load on the JVM: keeps each model
// class's objects by primary key, and saves them as JSON in the configuration's file.
package io.realm;

import android.content.Context;

import io.realm.annotations.PrimaryKey;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import java.io.File;
import java.io.IOException;
import java.lang.reflect.Field;
import java.lang.reflect.Modifier;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

public class Realm {

    private static final Map<File, Realm> open = new HashMap<>();
    private static File filesDir;
    private static RealmConfiguration defaultConfiguration;
    private final File file;
    private int references;
    private final Map<Class<?>, Map<Object, RealmObject>> tables = new LinkedHashMap<>();

    public interface Transaction {
        void execute(Realm realm);
    }

    private Realm(File file) {
        this.file = file;
        load();
    }

    public static synchronized void init(Context context) {
        filesDir = context.getFilesDir();
        defaultConfiguration = new RealmConfiguration.Builder().build();
    }

    public static synchronized void setDefaultConfiguration(RealmConfiguration configuration) {
        defaultConfiguration = configuration;
    }

    /**
     * Every thread gets the same instance here; Realm gives each thread its own and throws when
     * one is used on another thread.
     */
    public static synchronized Realm getDefaultInstance() {
        Realm realm = open.computeIfAbsent(new File(filesDir, defaultConfiguration.name), Realm::new);
        realm.references++;
        return realm;
    }

    /**
     * Once every instance handed out for the file is closed, the next one reads the file again.
     */
    public void close() {
        synchronized (Realm.class) {
            if (--references == 0) {
                open.remove(file);
            }
        }
    }

    public <E extends RealmObject> RealmQuery<E> where(Class<E> clazz) {
        return new RealmQuery<>(this, clazz);
    }

    synchronized <E extends RealmObject> E first(Class<E> clazz) {
        return tables.getOrDefault(clazz, Map.of()).values().stream().findFirst().map(clazz::cast).orElse(null);
    }

    synchronized long count(Class<?> clazz) {
        return tables.getOrDefault(clazz, Map.of()).size();
    }

    /**
     * Changes are saved when the transaction ends normally; when it throws they are dropped by
     * reloading the file, and the exception goes on to the caller.
     */
    public synchronized void executeTransaction(Transaction transaction) {
        try {
            transaction.execute(this);
        } catch (RuntimeException | Error e) {
            load();
            throw e;
        }
        save();
    }

    /**
     * No write transaction is needed here, unlike Realm, which throws IllegalStateException;
     * fields missing from the JSON are reset to defaults instead of kept, and a class without a
     * primary key gets a new row each call rather than Realm's IllegalArgumentException.
     */
    public synchronized <E extends RealmObject> E createOrUpdateObjectFromJson(Class<E> clazz, JSONObject json) {
        try {
            E object = clazz.getDeclaredConstructor().newInstance();
            Object key = object;
            for (Field field : fields(clazz)) {
                if (json.has(field.getName())) {
                    field.set(object, field.getType() == int.class ? json.getInt(field.getName()) : json.getString(field.getName()));
                }
                if (field.isAnnotationPresent(PrimaryKey.class)) {
                    key = field.get(object);
                }
            }
            tables.computeIfAbsent(clazz, c -> new LinkedHashMap<>()).put(key, object);
            return object;
        } catch (ReflectiveOperationException | JSONException e) {
            throw new IllegalArgumentException("Could not map JSON to " + clazz.getName(), e);
        }
    }

    private static List<Field> fields(Class<?> clazz) {
        List<Field> fields = new ArrayList<>();
        for (Field field : clazz.getDeclaredFields()) {
            if (!Modifier.isStatic(field.getModifiers()) && !field.isSynthetic()) {
                field.setAccessible(true);
                fields.add(field);
            }
        }
        return fields;
    }

    private void load() {
        tables.clear();
        try {
            if (file.exists()) {
                JSONObject saved = new JSONObject(new String(Files.readAllBytes(file.toPath()), StandardCharsets.UTF_8));
                for (Iterator<String> classNames = saved.keys(); classNames.hasNext(); ) {
                    String className = classNames.next();
                    JSONArray rows = saved.getJSONArray(className);
                    for (int i = 0; i < rows.length(); i++) {
                        createOrUpdateObjectFromJson(Class.forName(className).asSubclass(RealmObject.class), rows.getJSONObject(i));
                    }
                }
            }
        } catch (IOException | JSONException | ClassNotFoundException e) {
            throw new IllegalStateException("Could not read " + file, e);
        }
    }

    private void save() {
        try {
            JSONObject saved = new JSONObject();
            for (Map.Entry<Class<?>, Map<Object, RealmObject>> table : tables.entrySet()) {
                JSONArray rows = new JSONArray();
                for (RealmObject object : table.getValue().values()) {
                    JSONObject row = new JSONObject();
                    for (Field field : fields(table.getKey())) {
                        row.put(field.getName(), field.get(object));
                    }
                    rows.put(row);
                }
                saved.put(table.getKey().getName(), rows);
            }
            Files.write(file.toPath(), saved.toString().getBytes(StandardCharsets.UTF_8));
        } catch (IOException | JSONException | IllegalAccessException e) {
            throw new IllegalStateException("Could not write " + file, e);
        }
    }
}
