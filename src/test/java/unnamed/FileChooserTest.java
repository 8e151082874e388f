/*
 * Drives the TabEngine view's file chooser under Robolectric. Setup enables three WebView features
 * and loads TabEngineModule into an AppContext. It then creates a view for tab f1 and grabs its
 * WebView and WebChromeClient. choose opens the chooser with the given params, records every
 * answer the page would receive in answers, and returns the intent started for result. The tests
 * check how accept types, multiple mode and capture shape that intent. They also check how a
 * result or a cancel turns into the answer.
 */
package unnamed;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.ClipData;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.content.pm.ResolveInfo;
import android.net.Uri;
import android.provider.MediaStore;
import android.webkit.MimeTypeMap;
import android.webkit.WebChromeClient;
import android.webkit.WebView;

import com.dorviren.tabengine.TabEngineView;

import java.io.File;
import java.nio.file.Files;
import java.util.*;

import org.chromium.support_lib_boundary.SystemWebView;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowActivity;

@RunWith(RobolectricTestRunner.class)
public class FileChooserTest {
    final List<Object> answers = new ArrayList<>();
    Activity activity;
    AppContext app;
    WebView web;
    WebChromeClient chrome;

    @Before
    public void setUp() {
        SystemWebView.INSTANCE.features.addAll(Arrays.asList("MULTI_PROFILE", "PROXY_OVERRIDE", "DOCUMENT_START_SCRIPT"));
        activity = Robolectric.buildActivity(Activity.class).setup().get();
        app = new AppContext(activity, activity, (name, payload) -> { });
        app.load(new TabEngineModule());
        TabEngineView view = (TabEngineView) app.createView("TabEngine");
        activity.setContentView(view);
        app.updateProps(view, Map.of("tabId", "f1", "allowDirect", true));
        TabEngineModuleTest.idle();
        web = view.webView;
        chrome = shadowOf(web).getWebChromeClient();
        // Maps png to image/png so an accept entry such as .PNG can be turned into a MIME type.
        shadowOf(MimeTypeMap.getSingleton()).addExtensionMimeTypeMapping("png", "image/png");
    }

    Intent choose(int mode, boolean capture, String... accept) {
        // The chooser must accept the request, and the callback appends every answer to answers.
        // 16881 is the request code each chooser launch is expected to use.
        assertTrue(chrome.onShowFileChooser(web, answers::add, new WebChromeClient.FileChooserParams() {
            public int getMode() {
                return mode;
            }

            public String[] getAcceptTypes() {
                return accept;
            }

            public boolean isCaptureEnabled() {
                return capture;
            }

            public CharSequence getTitle() {
                return null;
            }

            public String getFilenameHint() {
                return null;
            }

            public Intent createIntent() {
                return null;
            }
        }));
        ShadowActivity.IntentForResult started = shadowOf(activity).getNextStartedActivityForResult();
        assertEquals(16881, started.requestCode);
        return started.intent;
    }

    @Test
    public void chooserOffersPickerAndCameraAndHandsResultToPage() throws Exception {
        ResolveInfo camera = new ResolveInfo();
        camera.activityInfo = new ActivityInfo();
        camera.activityInfo.packageName = camera.activityInfo.name = "cam";
        // Registering a camera activity makes an image-capture intent resolvable, so the chooser
        // can offer it.
        shadowOf(activity.getPackageManager()).addResolveInfoForIntent(new Intent(MediaStore.ACTION_IMAGE_CAPTURE), camera);

        // The accept types .PNG, image/jpeg and image/png give image/png as the picker's type and
        // the list image/png, image/jpeg. The extension is mapped, the comma list is split and the
        // repeated image/png appears once.
        Intent chooser = choose(WebChromeClient.FileChooserParams.MODE_OPEN_MULTIPLE, false, ".PNG, image/jpeg", "image/png");
        Intent picker = chooser.getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals(Intent.ACTION_GET_CONTENT, picker.getAction());
        assertEquals("image/png", picker.getType());
        assertArrayEquals(new String[] {"image/png", "image/jpeg"}, picker.getStringArrayExtra(Intent.EXTRA_MIME_TYPES));
        assertTrue(picker.getBooleanExtra(Intent.EXTRA_ALLOW_MULTIPLE, false));
        Intent capture = (Intent) chooser.getParcelableArrayExtra(Intent.EXTRA_INITIAL_INTENTS)[0];
        Uri photo = capture.getParcelableExtra(MediaStore.EXTRA_OUTPUT);
        assertEquals("com.dorviren.tabengine.tabengine.uploads", photo.getAuthority());

        Intent direct = choose(WebChromeClient.FileChooserParams.MODE_OPEN, true, "image/*", "text/plain");
        // Opening a second chooser answers the first one's callback with null.
        assertEquals(Collections.singletonList(null), answers);
        assertEquals(MediaStore.ACTION_IMAGE_CAPTURE, direct.getAction());
        File photoFile = FileChooserState.cameraFile;
        assertEquals(new File(activity.getCacheDir(), "tabengine-uploads"), photoFile.getParentFile());
        Files.write(photoFile.toPath(), new byte[] {1});
        // With capture on, the intent goes straight to the camera. A non-empty photo file plus an
        // OK result without data answers with the camera's output Uri.
        app.activityResult(16881, Activity.RESULT_OK, null);
        assertArrayEquals(new Uri[] {direct.getParcelableExtra(MediaStore.EXTRA_OUTPUT)}, (Uri[]) answers.get(1));
    }

    @Test
    public void resultPrefersClipDataAndCancelAnswersNull() {
        Intent picker = choose(WebChromeClient.FileChooserParams.MODE_OPEN, false, "image/png,*/*");
        assertEquals("*/*", picker.getType());
        assertNull(picker.getStringArrayExtra(Intent.EXTRA_MIME_TYPES));
        Uri firstUri = Uri.parse("content://d/a");
        Uri secondUri = Uri.parse("content://d/b");
        ClipData clip = ClipData.newRawUri(null, firstUri);
        clip.addItem(new ClipData.Item(secondUri));
        Intent data = new Intent().setData(Uri.parse("content://d/c"));
        data.setClipData(clip);
        // ClipData wins over the intent's data Uri, so c is not in the answer.
        app.activityResult(16881, Activity.RESULT_OK, data);
        assertArrayEquals(new Uri[] {firstUri, secondUri}, (Uri[]) answers.get(0));
        choose(WebChromeClient.FileChooserParams.MODE_OPEN, false);
        // A chooser with no accept types that is cancelled answers null.
        app.activityResult(16881, Activity.RESULT_CANCELED, null);
        assertNull(answers.get(1));
    }
}
