// Stands for io.sentry.android.core.anr.g of the Sentry Android SDK: a record with a long field m, ordered by m.
package io.sentry.android.core.anr;

public class g implements Comparable<g> {
    public final long m;

    public g(long value) {
        this.m = value;
    }

    @Override
    public int compareTo(g other) {
        return Long.compare(m, other.m);
    }
}
