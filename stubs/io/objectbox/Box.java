/*
 * Stand-in for ObjectBox's Box (io.objectbox:objectbox-java is served, but its JVM native library
 * exists for x86 only, and the tests must run on Arm too). Keeps the entities of one type in
 * memory for the life of the process, giving each a new id on its first put through its @Id field
 * (or, without one, its "id" field). Only the members the app calls.
 */
package io.objectbox;

import io.objectbox.annotation.Id;
import io.objectbox.query.QueryBuilder;
import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.Collection;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

public class Box<T> {
    private final Map<Long, T> items = new LinkedHashMap<>();
    private long nextId = 1;

    public synchronized long put(T entity) {
        Long id = getId(entity);
        if (id == null || id == 0) {
            id = nextId++;
            setId(entity, id);
        } else if (id >= nextId) {
            nextId = id + 1;
        }
        items.put(id, entity);
        return id;
    }

    public synchronized void put(Collection<T> entities) {
        for (T entity : entities) put(entity);
    }

    public synchronized T get(long id) {
        return items.get(id);
    }

    public synchronized List<T> getAll() {
        return new ArrayList<>(items.values());
    }

    public synchronized long count() {
        return items.size();
    }

    public synchronized boolean remove(long id) {
        return items.remove(id) != null;
    }

    public synchronized boolean remove(T entity) {
        Long id = getId(entity);
        return id != null && items.remove(id) != null;
    }

    public synchronized void remove(Collection<T> entities) {
        for (T entity : entities) remove(entity);
    }

    public synchronized void removeAll() {
        items.clear();
    }

    public QueryBuilder<T> query() {
        return new QueryBuilder<>(this);
    }

    /** The value of an entity's field by name, for queries. */
    public static Object readField(Object entity, String name) {
        for (Class<?> c = entity.getClass(); c != null; c = c.getSuperclass()) {
            try {
                Field f = c.getDeclaredField(name);
                f.setAccessible(true);
                return f.get(entity);
            } catch (NoSuchFieldException ignored) {
            } catch (IllegalAccessException e) {
                throw new IllegalStateException(e);
            }
        }
        throw new IllegalArgumentException(entity.getClass() + " has no field " + name);
    }

    private static Field idField(Object entity) {
        for (Class<?> c = entity.getClass(); c != null; c = c.getSuperclass()) {
            for (Field f : c.getDeclaredFields()) {
                if (f.isAnnotationPresent(Id.class)) {
                    f.setAccessible(true);
                    return f;
                }
            }
        }
        for (Class<?> c = entity.getClass(); c != null; c = c.getSuperclass()) {
            try {
                Field f = c.getDeclaredField("id");
                f.setAccessible(true);
                return f;
            } catch (NoSuchFieldException ignored) {
            }
        }
        throw new IllegalArgumentException(entity.getClass() + " has no id field");
    }

    private static Long getId(Object entity) {
        try {
            Object v = idField(entity).get(entity);
            return v == null ? null : ((Number) v).longValue();
        } catch (IllegalAccessException e) {
            throw new IllegalStateException(e);
        }
    }

    private static void setId(Object entity, long id) {
        try {
            Field f = idField(entity);
            if (f.getType() == long.class) f.setLong(entity, id); else f.set(entity, id);
        } catch (IllegalAccessException e) {
            throw new IllegalStateException(e);
        }
    }
}
