/*
 * Keeps distinct elements in an unordered SnapshotArray and finds them with equals() by a linear
 * scan, so add, contains and remove each take time proportional to the size. Code that may change
 * the set while walking it calls beginIteration, reads the returned array, then calls
 * endIteration.
 */
package com.prirevik.titanempires.util;

import com.badlogic.gdx.utils.SnapshotArray;
import com.prirevik.common.ui.util.IteratorHelper;

import java.util.Collection;
import java.util.Iterator;
import java.util.Set;

/**
 * A custom {@link Set} implementation backed by a {@link SnapshotArray}.
 */
public class SnapshotSet<T> implements Set<T> {
    
    private SnapshotArray<T> items = new SnapshotArray<T>();
    
    public SnapshotSet() {
        // Unordered, with initial capacity 16; this replaces the array built by the field
        // initializer, and a removal may move the last element into the freed slot.
        items = new SnapshotArray<T>(false, 16);
    }
    
    
    /**
     * Add an item if it is not already present.
     */
    @Override
    public boolean add(T element) {
        boolean added = false;
        // The false flag compares with equals() rather than identity, so equal but distinct
        // objects count as duplicates.
        if (!items.contains(element, false)) {
            added = true;
        }
        if (added) {
            items.add(element);
        }
        return added;
    }

    @Override
    public boolean addAll(Collection<? extends T> c) {
        boolean changed = false;
        Iterator<? extends T> iter = c.iterator();
        try {
            while (iter.hasNext()) {
                T element = iter.next();
                if (add(element)) {
                    changed = true;
                }
            }
        }
        finally {
            // Runs even when the iterator or add throws.
            IteratorHelper.markFinished(iter);
        }
        return changed;
    }

    @Override
    public void clear() {
        items.clear();
    }

    @Override
    public boolean contains(Object o) {
        return items.contains((T)o, false);
    }

    @Override
    public boolean containsAll(Collection<?> c) {
        throw new UnsupportedOperationException(SnapshotSet.class.toString() + " does not support containsAll()");
    }

    @Override
    public boolean isEmpty() {
        return items.size == 0;
    }

    @Override
    public Iterator<T> iterator() {
        // A plain iterator over the array, which takes no snapshot.
        return items.iterator();
    }

    @Override
    public boolean remove(Object o) {
        return items.removeValue((T)o, false);
    }

    @Override
    public boolean removeAll(Collection<?> c) {
        throw new UnsupportedOperationException(SnapshotSet.class.toString() + " does not support removeAll()");
    }

    @Override
    public boolean retainAll(Collection<?> c) {
        throw new UnsupportedOperationException(SnapshotSet.class.toString() + " does not support retainAll()");
    }

    @Override
    public int size() {
        return items.size;
    }

    @Override
    public Object[] toArray() {
        return items.toArray();
    }

    @Override
    public <A> A[] toArray(A[] a) {
        throw new UnsupportedOperationException(SnapshotSet.class.toString() + " does not support toArray(A[] a)");
    }
    
    /**
     * The returned array may be longer than size, so only its first size entries are elements;
     * each call must be followed by endIteration.
     */
    public T[] beginIteration() {
        return items.begin();
    }
    
    public void endIteration() {
        items.end();
    }

}
