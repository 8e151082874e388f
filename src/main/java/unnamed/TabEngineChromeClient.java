/*
 * Handles WebView browser-chrome callbacks for one tab of a TabEngineView. Window opening and
 * closing are passed to the view, and beforeunload prompts are confirmed automatically. File
 * uploads open an Android content picker, optionally paired with a camera capture. The upload path
 * keeps its callback, and any camera photo file and URI, in static FileChooserState fields and
 * launches with request code 16881. So only one chooser request is live at a time, and a new one
 * settles the old.
 */
package unnamed;

import android.app.Activity;
import android.content.ActivityNotFoundException;
import android.content.ClipData;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.os.Message;
import android.os.Parcelable;
import android.webkit.JsResult;
import android.webkit.MimeTypeMap;
import android.webkit.ValueCallback;
import android.webkit.WebChromeClient;
import android.webkit.WebView;

import com.dorviren.tabengine.TabEngineView;

import java.io.File;
import java.util.ArrayList;
import java.util.List;
import java.util.Locale;

public final class TabEngineChromeClient extends WebChromeClient {

    public final TabEngineView engineView;
    public final String tabId;

    public TabEngineChromeClient(TabEngineView engineView, String tabId) {
        super();
        // Rejects a null tabId immediately with a NullPointerException.
        tabId.getClass();
        this.engineView = engineView;
        this.tabId = tabId;
    }

    @Override
    public final void onCloseWindow(WebView window) {
        window.getClass();
        this.engineView.closeWindow(window);
    }

    @Override
    public final boolean onCreateWindow(WebView openerWindow, boolean isDialog, boolean isUserGesture, Message resultMsg) {
        openerWindow.getClass();
        resultMsg.getClass();
        // Only user-initiated popups whose message carries a WebViewTransport get a window; every
        // other case returns false, so WebView creates none.
        if (isUserGesture) {
            Object obj = resultMsg.obj;
            WebView.WebViewTransport transport;
            if (obj instanceof WebView.WebViewTransport) {
                transport = (WebView.WebViewTransport) obj;
            } else {
                transport = null;
            }

            if (transport != null) {
                WebView newWindow;
                if (isDialog) {
                    // Dialog popups open a separate window, refused once the view already holds
                    // three or more windows.
                    if (this.engineView.windows.size() >= 3) {
                        return false;
                    }

                    newWindow = this.engineView.openWindow(this.tabId);
                } else {
                    // Non-dialog popups are handed to sameTab together with the opener.
                    newWindow = this.engineView.sameTab(openerWindow, this.tabId);
                }

                // The new WebView must be set on the transport before sendToTarget delivers the
                // message back to WebView.
                transport.setWebView(newWindow);
                resultMsg.sendToTarget();
                return true;
            }
        }

        return false;
    }

    @Override
    public final boolean onJsBeforeUnload(WebView webView, String url, String message, JsResult result) {
        webView.getClass();
        url.getClass();
        message.getClass();
        result.getClass();
        // Confirming without asking lets every page unload proceed with no leave-page prompt.
        result.confirm();
        return true;
    }

    @Override
    public final boolean onShowFileChooser(WebView webView, ValueCallback<Uri[]> filePathCallback, FileChooserParams fileChooserParams) {
        webView.getClass();
        filePathCallback.getClass();
        fileChooserParams.getClass();
        Activity activity = engineView.getAppContext().getActivity();
        // A request still waiting is answered with null, so its page is not left hanging before
        // the state is replaced.
        ValueCallback prevCallback = FileChooserState.filePathCallback;
        FileChooserState.filePathCallback = null;
        FileChooserState.cameraFile = null;
        FileChooserState.cameraUri = null;
        if (prevCallback != null) {
            prevCallback.onReceiveValue(null);
        }

        // Without an activity no picker can start, so false is returned with the state already
        // cleared.
        if (activity == null) {
            return false;
        } else {
            // Files left in the upload cache by earlier requests are deleted before new ones are
            // made.
            File usrDir = new File(activity.getCacheDir(), "tabengine-uploads");
            File[] oldUploads = usrDir.listFiles();
            if (oldUploads != null) {
                for (File oldUpload : oldUploads) {
                    oldUpload.delete();
                }
            }

            String[] acceptTypes = fileChooserParams.getAcceptTypes();
            MimeTypeMap mimeMap = MimeTypeMap.getSingleton();
            if (acceptTypes == null) {
                acceptTypes = new String[0];
            }

            // Accept types are split on commas, trimmed, lowercased and stripped of empty entries;
            // for example "image/PNG, .pdf" becomes image/png and .pdf.
            ArrayList splitTypes = new ArrayList();
            int count = acceptTypes.length;

            for (int i = 0; i < count; ++i) {
                String acceptType = acceptTypes[i];
                char[] separators = new char[]{','};
                MutableCollectionOps.addAll(splitTypes, StringExt.split(acceptType, separators));
            }

            ArrayList normalizedTypes = new ArrayList(CollectionsUtils.collectionSizeOrDefault(splitTypes, 10));

            for (String splitType : (ArrayList<String>) splitTypes) {
                normalizedTypes.add(StringExt.trim(splitType).toString().toLowerCase(Locale.ROOT));
            }

            ArrayList nonEmptyTypes = new ArrayList();

            for (String selection : (ArrayList<String>) normalizedTypes) {
                if (selection.length() > 0) {
                    nonEmptyTypes.add(selection);
                }
            }

            ArrayList candidateTypes = new ArrayList(CollectionsUtils.collectionSizeOrDefault(nonEmptyTypes, 10));

            for (String acceptType : (ArrayList<String>) nonEmptyTypes) {
                String mimeType;
                if (!StringExt.startsWith(acceptType, '.')) {
                    mimeType = acceptType;
                } else {
                    // ".ext" entries name a file extension
                    mimeType = mimeMap.getMimeTypeFromExtension(StringExt.drop(1, acceptType));
                    if (mimeType == null) {
                        mimeType = "*/*";
                    }
                }

                candidateTypes.add(mimeType);
            }

            // Any wildcard or malformed entry widens the whole selection to "*/*"
            boolean specificOnly = !candidateTypes.isEmpty();
            for (String candidate : (ArrayList<String>) candidateTypes) {
                if (ObjectsUtils.areEqual(candidate, "*/*") || !StringExt.contains(candidate, '/')) {
                    specificOnly = false;
                    break;
                }
            }

            List mimeTypes;
            if (specificOnly) {
                mimeTypes = IterableOps.toList(IterableOps.toSet(candidateTypes));
            } else {
                mimeTypes = CollectionsUtils.listOf("*/*");
            }

            Intent picker = new Intent("android.intent.action.GET_CONTENT");
            picker.addCategory("android.intent.category.OPENABLE");
            // The first type becomes the intent type, and when several remain all of them go in
            // EXTRA_MIME_TYPES; for image/png and application/pdf the type is image/png and the
            // extra holds both.
            String firstType = (String) IterableOps.firstOrNull(mimeTypes);
            picker.setType(firstType == null ? "*/*" : firstType);
            if (mimeTypes.size() > 1) {
                picker.putExtra("android.intent.extra.MIME_TYPES", (String[]) mimeTypes.toArray(new String[0]));
            }

            if (fileChooserParams.getMode() == FileChooserParams.MODE_OPEN_MULTIPLE) {
                picker.putExtra("android.intent.extra.ALLOW_MULTIPLE", true);
            }

            Intent captureIntent = null;
            for (String type : (List<String>) mimeTypes) {
                if (!ObjectsUtils.areEqual(type, "*/*") && !StringExt.startsWith(type, "image/", false)) {
                    continue;
                }

                Object requestedPermissions;
                try {
                    // If the lookup fails, the declared permissions are treated as empty.
                    requestedPermissions = activity.getPackageManager()
                            .getPackageInfo(activity.getPackageName(), PackageManager.GET_PERMISSIONS).requestedPermissions;
                } catch (Throwable e) {
                    requestedPermissions = new Failure(e);
                }

                String[] declaredPermissions = requestedPermissions instanceof Failure ? null : (String[]) requestedPermissions;
                // A declared but ungranted CAMERA permission rules out the capture intent
                if (PermissionUtils.contains("android.permission.CAMERA", declaredPermissions == null ? new String[0] : declaredPermissions)
                        && activity.checkSelfPermission("android.permission.CAMERA") != PackageManager.PERMISSION_GRANTED) {
                    break;
                }

                Intent cameraIntent = new Intent("android.media.action.IMAGE_CAPTURE");
                // No activity can take the capture intent, so no camera option is offered.
                if (cameraIntent.resolveActivity(activity.getPackageManager()) == null) {
                    break;
                }

                Object result;
                try {
                    File uploadDir = new File(activity.getCacheDir(), "tabengine-uploads");
                    uploadDir.mkdirs();
                    // The photo goes in a temp file in the upload directory, exposed through a
                    // FileProvider URI whose authority is the package name plus
                    // .tabengine.uploads; both file and URI are kept in FileChooserState.
                    File photoFile = File.createTempFile("photo-", ".jpg", uploadDir);
                    Uri photoUri = FileProviderHelper.getUriForFile(activity, activity.getPackageName() + ".tabengine.uploads", photoFile);
                    FileChooserState.cameraFile = photoFile;
                    FileChooserState.cameraUri = photoUri;
                    // The ClipData carries the read and write grant on photoUri to the camera app.
                    Intent outputIntent = cameraIntent.putExtra("output", photoUri)
                            .addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION | Intent.FLAG_GRANT_WRITE_URI_PERMISSION);
                    result = outputIntent;
                    outputIntent.setClipData(ClipData.newRawUri(null, photoUri));
                } catch (Throwable e) {
                    // Any failure here leaves captureIntent null, so only the picker is shown.
                    result = new Failure(e);
                }

                captureIntent = (Intent) (result instanceof Failure ? null : result);
                break;
            }

            Intent chosenIntent;
            // With capture requested and available, the camera launches directly; otherwise the
            // camera is offered beside the picker in a chooser, or the picker runs alone.
            if (captureIntent != null && fileChooserParams.isCaptureEnabled()) {
                chosenIntent = captureIntent;
            } else if (captureIntent != null) {
                chosenIntent = Intent.createChooser(picker, "Upload a file")
                        .putExtra("android.intent.extra.INITIAL_INTENTS", (Parcelable[]) new Intent[]{captureIntent});
                chosenIntent.getClass();
            } else {
                chosenIntent = picker;
            }

            // The callback is stored before launching; if the chosen intent has no handler the
            // plain picker is retried, and if that fails too the callback is cleared and false is
            // returned.
            FileChooserState.filePathCallback = filePathCallback;
            boolean started = true;
            try {
                activity.startActivityForResult(chosenIntent, 16881);
            } catch (ActivityNotFoundException e) {
                started = false;
                try {
                    activity.startActivityForResult(picker, 16881);
                    started = true;
                } catch (ActivityNotFoundException e1) {
                    FileChooserState.filePathCallback = null;
                }
            }

            return started;
        }
    }
}
