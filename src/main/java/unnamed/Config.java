/*
 * Immutable pair of a title and an Anchor handle.
 */
package unnamed;

public final class Config {
    public final String title;
    public final Anchor handle;

    public Config(String title, Anchor handle) {
        this.title = title;
        this.handle = handle;
    }
}
