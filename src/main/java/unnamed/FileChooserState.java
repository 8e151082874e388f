package unnamed;

import android.net.Uri;
import android.webkit.ValueCallback;

import java.io.File;

/**
 * The one pending web file chooser, and the photo file and Uri offered to the camera with it.
 */
public final class FileChooserState {
    public static ValueCallback<Uri[]> filePathCallback;
    public static File cameraFile;
    public static Uri cameraUri;
}
