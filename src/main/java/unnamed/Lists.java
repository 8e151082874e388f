/*
 * Holds one shared, read-only empty list taken from kotlin-stdlib's emptyList.
 */
package unnamed;

import java.util.List;

import kotlin.collections.CollectionsKt;

public final class Lists {
    public static final List EMPTY = CollectionsKt.emptyList();
}
