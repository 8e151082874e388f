/*
 * Ranks four cache tiers by level, from 1 for a full fetch to 4 for the bitmap memory cache.
 */
package unnamed;

public enum CacheLevel {
    FULL_FETCH(1),
    DISK_CACHE(2),
    ENCODED_MEMORY_CACHE(3),
    BITMAP_MEMORY_CACHE(4);

    public final int level;

    CacheLevel(int level) {
        this.level = level;
    }
}
