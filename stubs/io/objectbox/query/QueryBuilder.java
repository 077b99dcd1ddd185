/*
 * Stand-in for ObjectBox's QueryBuilder (see io/objectbox/Box.java): collects conditions on string
 * properties and builds a Query that filters the box's entities by them. Only what the app calls.
 */
package io.objectbox.query;

import io.objectbox.Box;
import io.objectbox.Property;
import java.util.ArrayList;
import java.util.List;
import java.util.function.Predicate;

public class QueryBuilder<T> {
    public enum StringOrder { CASE_INSENSITIVE, CASE_SENSITIVE }

    private final Box<T> box;
    private final List<Predicate<T>> conditions = new ArrayList<>();

    public QueryBuilder(Box<T> box) {
        this.box = box;
    }

    public QueryBuilder<T> equal(Property<T> property, String value, StringOrder order) {
        conditions.add(entity -> {
            Object v = Box.readField(entity, property.name);
            if (v == null || value == null) return v == value;
            return order == StringOrder.CASE_INSENSITIVE ? v.toString().equalsIgnoreCase(value) : v.toString().equals(value);
        });
        return this;
    }

    /** The property's value is one of values. */
    public QueryBuilder<T> in(Property<T> property, String[] values, StringOrder order) {
        conditions.add(entity -> {
            Object v = Box.readField(entity, property.name);
            if (v == null) return false;
            for (String value : values) {
                if (order == StringOrder.CASE_INSENSITIVE ? v.toString().equalsIgnoreCase(value) : v.toString().equals(value)) return true;
            }
            return false;
        });
        return this;
    }

    public QueryBuilder<T> equal(Property<T> property, boolean value) {
        conditions.add(entity -> Boolean.valueOf(value).equals(Box.readField(entity, property.name)));
        return this;
    }

    /** Conditions are all required anyway: the next one joins with AND. */
    public QueryBuilder<T> and() {
        return this;
    }

    public Query<T> build() {
        return new Query<>(box, new ArrayList<>(conditions));
    }
}
