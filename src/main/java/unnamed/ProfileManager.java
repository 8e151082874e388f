package unnamed;

import org.chromium.support_lib_boundary.ProfileStoreBoundaryInterface;
import org.chromium.support_lib_boundary.SystemWebView;

/**
 * The WebView profile store (getInstance), and the holder of one document-start script's boundary
 * handle (as returned by ScriptManager.addDocumentStartScript).
 */
public final class ProfileManager implements ScriptHandler {
    private static ProfileManager instance;
    public final Object store;
    public final Object boundary;

    ProfileManager(Object store, Object boundary) {
        this.store = store;
        this.boundary = boundary;
    }

    public static synchronized ProfileManager getInstance() {
        if (instance == null) {
            instance = new ProfileManager(SystemWebView.INSTANCE, null);
        }
        return instance;
    }

    // Makes sure the profile named id exists, so a WebView can be bound to it.
    public void switchTo(String id) {
        ((ProfileStoreBoundaryInterface) store).getOrCreateProfile(id);
    }

    public boolean deleteProfile(String name) {
        return ((ProfileStoreBoundaryInterface) store).deleteProfile(name);
    }
}
