/*
 * Routes property updates and small actions to their targets through one Function2 type whose kind
 * field picks the branch in invoke. The static instances for kinds 0 to 11 are shared, other kinds
 * come from callers passing an int, and kind 19 also comes from the ProfileModule constructor.
 * Each branch casts its two arguments to the types it expects, so an instance must be paired with
 * arguments of matching types or a ClassCastException follows. Setter branches return
 * Unit.INSTANCE, while kinds 1 to 4 and 20 return a computed value. Any int not matched by a case runs
 * the default branch, which delivers file chooser results and resets the shared FileChooserState.
 */
package unnamed;

import android.app.Activity;
import android.content.ClipData;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.view.View;
import android.webkit.ValueCallback;

import com.dorviren.tabengine.ProxySettings;
import com.dorviren.tabengine.TabEngineView;
import com.facebook.react.bridge.ReadableArray;
import com.facebook.react.bridge.ReadableMap;

import expo.modules.fetch.NativeRequest;
import expo.modules.fetch.NativeResponse;
import expo.modules.kotlin.exception.CodedException;
import expo.modules.ui.RNHostView;

import java.io.File;
import java.io.IOException;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import kotlin.Unit;
import kotlin.jvm.functions.Function2;

import org.json.JSONException;
import org.json.JSONObject;

public final class ViewActionDispatcher implements Function2 {
    /**
     * Instances hold no state besides kind, so one shared instance can serve every target that
     * needs the same setter.
     */
    public static final ViewActionDispatcher layoutRootSetter = new ViewActionDispatcher(0);
    public static final ViewActionDispatcher fetchFlowA = new ViewActionDispatcher(1);
    public static final ViewActionDispatcher fetchFlowB = new ViewActionDispatcher(2);
    public static final ViewActionDispatcher sizeMapper = new ViewActionDispatcher(3);
    public static final ViewActionDispatcher headerMerger = new ViewActionDispatcher(4);
    public static final ViewActionDispatcher tabIdSetter = new ViewActionDispatcher(5);
    public static final ViewActionDispatcher proxySetter = new ViewActionDispatcher(6);
    public static final ViewActionDispatcher allowDirectSetter = new ViewActionDispatcher(7);
    public static final ViewActionDispatcher urlSetter = new ViewActionDispatcher(8);
    public static final ViewActionDispatcher startScriptSetter = new ViewActionDispatcher(9);
    public static final ViewActionDispatcher blockAdsSetter = new ViewActionDispatcher(10);
    public static final ViewActionDispatcher dataSaverSetter = new ViewActionDispatcher(11);
    /**
     * Fixed at construction and read on every invoke; any value without its own case, including
     * negatives, selects the default branch.
     */
    public final int kind;

    /**
     * Always produces kind 19, the profile switch branch; the module argument is not stored.
     */
    public ViewActionDispatcher(ProfileModule module) {
        this.kind = 19;
    }

    public ViewActionDispatcher(int kind) {
        this.kind = kind;
    }

    /**
     * Function2 is used raw, so both arguments arrive as Object and each case casts them first; a
     * mismatched type fails with ClassCastException before any side effect happens.
     */
    @Override
    public final Object invoke(Object object, Object object2) {
        switch (this.kind) {
            case 0: {
                RNHostView view = (RNHostView) object;
                // Unboxes directly, so a null value throws NullPointerException here, unlike the
                // TabEngineView booleans below that turn null into false.
                boolean value = (Boolean) object2;
                view.setLayoutRoot$expo_ui_release(value);
                return Unit.INSTANCE;
            }
            case 1: {
                Resolver resolver = (Resolver) object;
                ResolveKey key = (ResolveKey) object2;
                // Kinds 1 and 2 both resolve with the flag true and return whatever the resolver
                // returns.
                return resolver.resolve(key, true);
            }
            case 2: {
                Resolver resolver = (Resolver) object;
                ResolveKey key = (ResolveKey) object2;
                return resolver.resolve(key, true);
            }
            case 3: {
                StyleTarget target = (StyleTarget) object;
                // The result type depends on the value: Boolean.FALSE for 16, otherwise an Integer
                // from IoUtils.toIntSize, so callers must handle both types.
                long value = ((Size) object2).bytes;
                // 16 marks an unset value
                return value == 16L ? Boolean.FALSE : Integer.valueOf(IoUtils.toIntSize(value));
            }
            case 4: {
                Config first = (Config) object;
                Config second = (Config) object2;
                // Merges field by field, preferring first's non-null title and handle and falling
                // back to second's; first may be null but second must not be whenever first lacks
                // a field. Example: first (null title, handle H) and second (title T, handle K)
                // give Config(T, H).
                String title;
                if (first == null || (title = first.title) == null) {
                    title = second.title;
                }
                Anchor handle;
                if (first == null || (handle = first.handle) == null) {
                    handle = second.handle;
                }
                return new Config(title, handle);
            }
            case 5: {
                TabEngineView view = (TabEngineView) object;
                String value = (String) object2;
                view.setTabId(value);
                return Unit.INSTANCE;
            }
            case 6: {
                TabEngineView view = (TabEngineView) object;
                ProxySettings settings = (ProxySettings) object2;
                view.setProxy(settings);
                return Unit.INSTANCE;
            }
            case 7: {
                TabEngineView view = (TabEngineView) object;
                Boolean value = (Boolean) object2;
                // A null Boolean becomes false, so clearing the prop passes an explicit false
                // rather than keeping the previous setting; kinds 10 and 11 follow the same rule.
                view.setAllowDirect(value != null ? value : false);
                return Unit.INSTANCE;
            }
            case 8: {
                TabEngineView view = (TabEngineView) object;
                String value = (String) object2;
                view.setUrl(value);
                return Unit.INSTANCE;
            }
            case 9: {
                TabEngineView view = (TabEngineView) object;
                String value = (String) object2;
                view.setStartScript(value);
                return Unit.INSTANCE;
            }
            case 10: {
                TabEngineView view = (TabEngineView) object;
                Boolean value = (Boolean) object2;
                view.setBlockAds(value != null ? value : false);
                return Unit.INSTANCE;
            }
            case 11: {
                TabEngineView view = (TabEngineView) object;
                Boolean value = (Boolean) object2;
                view.setDataSaver(value != null ? value : false);
                return Unit.INSTANCE;
            }
            case 12: {
                View view = (View) object;
                Integer value = (Integer) object2;
                ObjectsUtils.applyAlignment(view, value);
                return Unit.INSTANCE;
            }
            case 13: {
                View view = (View) object;
                String value = (String) object2;
                // A null string skips parsing and passes null on to applyStyleValue, which is how
                // a cleared prop reaches the view.
                StyleValue styleValue = null;
                if (value != null) {
                    styleValue = StyleValueParser.parse(value);
                }
                ObjectsUtils.applyStyleValue(view, styleValue);
                return Unit.INSTANCE;
            }
            case 14: {
                View view = (View) object;
                ReadableArray array = (ReadableArray) object2;
                List textInfos;
                // A null array becomes the shared empty list, so applyTextInfoList always receives
                // a non-null list.
                if (array == null) {
                    textInfos = Lists.EMPTY;
                } else {
                    ArrayList<TextInfo> list = new ArrayList<>();
                    textInfos = list;
                    int size = array.size();
                    for (int i = 0; i < size; i++) {
                        // Each entry is converted with the view's context; entries for which the
                        // factory returns null are dropped, so the list can be shorter than the
                        // array.
                        ReadableMap map = array.getMap(i);
                        Context context = view.getContext();
                        TextInfo textInfo = TextInfoFactory.fromMap(context, map);
                        if (textInfo != null) {
                            list.add(textInfo);
                        }
                    }
                }
                ObjectsUtils.applyTextInfoList(view, textInfos);
                return Unit.INSTANCE;
            }
            case 15: {
                Object[] args = (Object[]) object;
                ResultCallback callback = (ResultCallback) object2;
                ((NativeResponse) args[0]).cancelStreaming();
                return Unit.INSTANCE;
            }
            case 16: {
                Object[] args = (Object[]) object;
                ResultCallback callback = (ResultCallback) object2;
                NativeResponse response = (NativeResponse) args[0];
                // Takes the response from the first argument and registers a ResponseListener for
                // the body-completed state; kinds 16 and 17 differ only in the listener's final
                // flag, 0 or 1.
                response.waitForStates(CollectionsUtils.setOf(CompletionState.BODY_COMPLETED), new ResponseListener(response, callback, 0));
                return Unit.INSTANCE;
            }
            case 17: {
                Object[] args = (Object[]) object;
                ResultCallback callback = (ResultCallback) object2;
                NativeResponse response = (NativeResponse) args[0];
                response.waitForStates(CollectionsUtils.setOf(CompletionState.BODY_COMPLETED), new ResponseListener(response, callback, 1));
                return Unit.INSTANCE;
            }
            case 18: {
                Object[] args = (Object[]) object;
                ResultCallback callback = (ResultCallback) object2;
                ((NativeRequest) args[0]).cancel();
                return Unit.INSTANCE;
            }
            case 19: {
                Object[] args = (Object[]) object;
                ResultCallback callback = (ResultCallback) object2;
                // The profile id is read from the first argument.
                String profileId = (String) args[0];
                // Selection runs only when the MULTI_PROFILE flag is on; otherwise this branch
                // returns without side effects.
                if (FeatureFlags.isEnabled("MULTI_PROFILE")) {
                    try {
                        ProfileManager.getInstance().switchTo(profileId);
                    } catch (Throwable throwable) {
                        // switching profiles is best effort
                    }
                }
                return Unit.INSTANCE;
            }
            case 20: {
                Object[] args = (Object[]) object;
                ResultCallback callback = (ResultCallback) object2;
                ProxySettings settings = (ProxySettings) args[0];
                // An empty host means the tab has no proxy yet, so the branch stops with the coded
                // error NoProxy before any connection info is requested.
                if (settings.getHost().length() == 0) {
                    throw new CodedException("NoProxy", "No connection for this tab yet", null);
                }
                String host = settings.getHost();
                int port = settings.getPort();
                String username = settings.getUsername();
                String password = settings.getPassword();
                // Only the exact type string socks5 sets the SOCKS flag; any other value,
                // including a differently cased one, is treated as not SOCKS.
                boolean isSocks = ObjectsUtils.areEqual(settings.getType(), "socks5");
                Map map = new LinkedHashMap<>();
                // The returned string must be a JSON object, since it is parsed with JSONObject
                // just below and a parse failure surfaces as JSONException.
                try {
                    String info = ProxyConnector.fetchIpInfo(new ProxyConfig(host, port, username, password, isSocks));
                    JSONObject json = new JSONObject(info);
                    Iterator<String> keys = json.keys();
                    IteratorSequence keySequence = new IteratorSequence(4, keys);
                    OnceSequence sequence = new OnceSequence(keySequence);
                    for (Iterator iterator = sequence.iterator(); iterator.hasNext();) {
                        Object key = iterator.next();
                        // Each top-level key is copied in iteration order with its value converted
                        // by toString, so a nested object or array is stored as its JSON text.
                        map.put(key, json.get((String) key).toString());
                    }
                } catch (JSONException | IOException e) {
                    // The checked JSONException or IOException is rethrown unchanged, without
                    // wrapping, even though invoke declares no checked exceptions.
                    throw sneakyThrow(e);
                }
                return map;
            }
            default: {
                Activity activity = (Activity) object;
                ActivityResultEvent result = (ActivityResultEvent) object2;
                int requestCode = result.requestCode;
                int resultCode = result.resultCode;
                Intent data = result.data;
                // result of the web file chooser
                if (requestCode == 16881) {
                    // Any result code other than RESULT_OK, such as a cancel, answers the pending
                    // callback with null and clears the camera state.
                    if (resultCode != Activity.RESULT_OK) {
                        ValueCallback callback = FileChooserState.filePathCallback;
                        // The static callback is cleared before it is invoked, so a new chooser
                        // started from inside the callback is not wiped by this reset.
                        FileChooserState.filePathCallback = null;
                        FileChooserState.cameraFile = null;
                        FileChooserState.cameraUri = null;
                        if (callback != null) {
                            callback.onReceiveValue(null);
                        }
                    } else {
                        ArrayList<Uri> list = new ArrayList<>();
                        // Multiple selections arrive as ClipData; items without a URI are skipped.
                        if (data != null) {
                            ClipData clipData = data.getClipData();
                            if (clipData != null) {
                                int itemCount = clipData.getItemCount();
                                for (int i = 0; i < itemCount; i++) {
                                    Uri uri = clipData.getItemAt(i).getUri();
                                    if (uri != null) {
                                        list.add(uri);
                                    }
                                }
                            }
                        }
                        // A single selection is read from getData only when ClipData gave nothing,
                        // so the same URI is never added twice.
                        if (list.isEmpty() && data != null) {
                            Uri uri = data.getData();
                            if (uri != null) {
                                list.add(uri);
                            }
                        }
                        // fall back to the captured camera file when it has content
                        if (list.isEmpty() || ObjectsUtils.areEqual(ListUtils.first(list), FileChooserState.cameraUri)) {
                            // Clearing also drops any other selected URIs whenever the first one
                            // equals the camera URI.
                            list.clear();
                            File cameraFile = FileChooserState.cameraFile;
                            // The camera URI is kept only if the file has bytes. Example: the
                            // first URI equals cameraUri but cameraFile has length 0, so the list
                            // is cleared and stays empty.
                            if ((cameraFile != null ? cameraFile.length() : 0L) > 0L) {
                                Uri cameraUri = FileChooserState.cameraUri;
                                if (cameraUri != null) {
                                    list.add(cameraUri);
                                }
                            }
                        }
                        Uri[] array = list.toArray(new Uri[0]);
                        // An empty selection is sent to the callback as null instead of an empty
                        // array.
                        Uri[] uris = array.length == 0 ? null : array;
                        ValueCallback callback = FileChooserState.filePathCallback;
                        FileChooserState.filePathCallback = null;
                        FileChooserState.cameraFile = null;
                        FileChooserState.cameraUri = null;
                        if (callback != null) {
                            callback.onReceiveValue(uris);
                        }
                    }
                }
                return Unit.INSTANCE;
            }
        }
    }

    /**
     * The cast to the type variable T is unchecked, so the original Throwable is thrown as is; the
     * declared RuntimeException return type only lets callers write throw, and the method never
     * returns normally.
     */
    @SuppressWarnings("unchecked")
    private static <T extends Throwable> RuntimeException sneakyThrow(Throwable thrown) throws T {
        throw (T) thrown;
    }
}
