/*
 * Stand-in for ObjectBox's ToOne relation (see io.objectbox.Box): holds the related entity.
 */
package io.objectbox.relation;

public class ToOne<T> {
    private T target;

    public T getTarget() {
        return target;
    }

    public void setTarget(T target) {
        this.target = target;
    }
}
