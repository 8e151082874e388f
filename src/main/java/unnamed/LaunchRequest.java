/*
 * Holds the content and flags for Launcher; key and owner are accepted.
 */
package unnamed;

public final class LaunchRequest {
    public final Content content;
    public final int flags;

    public LaunchRequest(Object key, Object owner, Content content, int flags) {
        this.content = content;
        this.flags = flags;
    }
}
