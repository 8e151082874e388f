package unnamed;

/**
 * An installed document-start script; the object that holds its boundary handle implements this.
 */
public interface ScriptHandler {
}
