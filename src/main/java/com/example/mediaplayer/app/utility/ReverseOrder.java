package com.example.mediaplayer.app.utility;

import java.util.Comparator;

/**
 * Orders the other way round from the comparator it wraps.
 */
public class ReverseOrder<T> implements Comparator<T> {
    private Comparator<T> comparator;

    public ReverseOrder(Comparator<T> comparator) {
        this.comparator = comparator;
    }

    @Override
    public int compare(T o1, T o2) {
        // The arguments are swapped rather than the result negated, since -Integer.MIN_VALUE
        // overflows back to itself.
        return comparator.compare(o2, o1);
    }
}
