/*
 * Stand-in for ObjectBox's Query (see io/objectbox/Box.java): the box's entities that meet every
 * condition of its builder, in the order they were first put.
 */
package io.objectbox.query;

import io.objectbox.Box;
import java.util.ArrayList;
import java.util.List;
import java.util.function.Predicate;

public class Query<T> {
    private final Box<T> box;
    private final List<Predicate<T>> conditions;

    Query(Box<T> box, List<Predicate<T>> conditions) {
        this.box = box;
        this.conditions = conditions;
    }

    /** Nothing is held open. */
    public void close() {
    }

    public T findFirst() {
        List<T> all = find();
        return all.isEmpty() ? null : all.get(0);
    }

    public List<T> find() {
        List<T> result = new ArrayList<>();
        for (T entity : box.getAll()) {
            if (conditions.stream().allMatch(c -> c.test(entity))) result.add(entity);
        }
        return result;
    }

    public long count() {
        return find().size();
    }

    /** Removes the entities that meet the conditions from the box; returns how many. */
    public long remove() {
        List<T> found = find();
        box.remove(found);
        return found.size();
    }
}
