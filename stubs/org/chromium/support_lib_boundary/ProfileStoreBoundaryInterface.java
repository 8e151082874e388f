// Stands for the System WebView boundary's profile store.
package org.chromium.support_lib_boundary;

import java.util.List;

public interface ProfileStoreBoundaryInterface {
    Object getOrCreateProfile(String name);

    List<String> getAllProfileNames();

    boolean deleteProfile(String name);
}
