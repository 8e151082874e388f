package unnamed;

import java.util.Collections;
import java.util.Set;
import java.util.concurrent.atomic.AtomicInteger;

/**
 * The loaded blocklist (hosts blocked everywhere, hosts blocked only third-party), the block counter and the data-saver filter.
 */
public final class AdFilter {
    public static volatile Set<String> blockedHosts = Collections.emptySet();
    public static volatile Set<String> blockedSuffixes = Collections.emptySet();
    public static final AtomicInteger blockedCount = new AtomicInteger();
    public static final MediaFilter dataSaverFilter = new MediaFilter();

    /**
     * The last two labels of host.
     */
    public static String registrableDomain(String host) {
        return host.substring(host.lastIndexOf('.', host.lastIndexOf('.') - 1) + 1);
    }
}
