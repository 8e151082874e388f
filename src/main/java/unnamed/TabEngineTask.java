/*
 * Runs several module functions as one Function1, with the variant field choosing the body.
 * Variant 0 clears the upload cache and deletes stale profiles, 1 loads the host blocklist into
 * AdFilter's static sets, and 2 takes shared text from the current activity's intent and consumes
 * it. Variant 3 reports capability flags and the engine version, and any other value forwards
 * shared text from a given Intent as an onSharedText event. Variants 0 to 3 receive an Object
 * array; the last receives the Intent itself. Variant 1 replaces AdFilter's global sets, variant 2
 * changes the activity's intent, and every throwable leaves through sneakyThrow unchanged.
 */
package unnamed;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.webkit.WebView;

import expo.modules.kotlin.exception.CodedException;

import java.io.BufferedReader;
import java.io.Closeable;
import java.io.File;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.lang.reflect.InvocationTargetException;
import java.nio.charset.Charset;
import java.util.ArrayList;
import java.util.HashSet;
import java.util.Iterator;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.Set;

import kotlin.Pair;
import kotlin.Unit;
import kotlin.jvm.functions.Function1;

import org.chromium.support_lib_boundary.ProfileStoreBoundaryInterface;

public final class TabEngineTask
implements Function1 {
    /**
     * Supplies the context, activity and event sender that the bodies reach through getHolder and
     * eventSender.
     */
    public final TabEngineModule owner;
    /**
     * Chooses the switch branch in invoke and is fixed at construction.
     */
    public final int variant;

    /**
     * Always builds the variant-0 task; the builder argument is not kept.
     */
    public TabEngineTask(TabEngineModule owner, DefinitionBuilder builder) {
        this.variant = 0;
        this.owner = owner;
    }

    @Override
    public final Object invoke(Object object) {
        try {
            int variant = this.variant;
            int deletedCount = 0;
            String text = null;
            switch (variant) {
                case 0: {
                    Object[] args = (Object[]) object;
                    // A null argument array fails here with NullPointerException. args[0] must be
                    // a List of Strings, or the casts below fail.
                    args.getClass();
                    Iterable names = (List) args[0];
                    Context context = this.owner.getHolder().provider.getContext();
                    // Without a context the cache cleanup is skipped, but profile pruning below
                    // still runs.
                    if (context != null) {
                        File[] files = new File(context.getCacheDir(), "tabengine-uploads").listFiles();
                        // listFiles gives null when the directory does not exist or can't be
                        // listed, and then nothing is deleted. A non-empty subdirectory stays,
                        // because File.delete removes only empty ones.
                        if (files != null) {
                            for (File file : files) {
                                file.delete();
                            }
                        }
                    }
                    if (FeatureFlags.isEnabled("MULTI_PROFILE")) {
                        ProfileManager profileManager = ProfileManager.getInstance();
                        profileManager.getClass();
                        // Names are compared lower-cased in the root locale, so matching ignores
                        // case: keeping ["Work"] spares a profile named "WORK" but deletes "Home".
                        ArrayList lowerNames = new ArrayList<>(CollectionsUtils.collectionSizeOrDefault(names, 10));
                        for (String name : (Iterable<String>) names) {
                            String lower = name.toLowerCase(Locale.ROOT);
                            lower.getClass();
                            lowerNames.add(lower);
                        }
                        Set keep = IterableOps.toSet(lowerNames);
                        // This check runs after the cache cleanup, so an unsupported engine still
                        // loses its upload files before the exception, and no profile is deleted.
                        if (!FeatureSupport.profile.isSupported()) {
                            throw FeatureSupport.unsupported();
                        }
                        Iterable allProfileNames = ((ProfileStoreBoundaryInterface) profileManager.store).getAllProfileNames();
                        allProfileNames.getClass();
                        // every profile except "Default" whose name is not in the given list
                        ArrayList stale = new ArrayList<>();
                        for (Object candidate : allProfileNames) {
                            String profileName = (String) candidate;
                            if (!ObjectsUtils.areEqual(profileName, "Default")) {
                                profileName.getClass();
                                String lower = profileName.toLowerCase(Locale.ROOT);
                                lower.getClass();
                                if (!keep.contains(lower)) {
                                    stale.add(candidate);
                                }
                            }
                        }
                        if (!stale.isEmpty()) {
                            // A throwing deleteProfile counts as false, so one bad profile does not
                            // stop the loop.
                            for (String profileName : (ArrayList<String>) stale) {
                                Object result;
                                try {
                                    result = profileManager.deleteProfile(profileName);
                                } catch (Throwable e) {
                                    result = new Failure(e);
                                }
                                Boolean fallback = Boolean.FALSE;
                                if (result instanceof Failure) {
                                    result = fallback;
                                }
                                // Only a true result is counted, and the check guards the count
                                // against int overflow. With the feature flag off, the result is
                                // 0.
                                if ((Boolean) result && ++deletedCount < 0) {
                                    CollectionsUtils.throwIndexOverflow();
                                    throw null;
                                }
                            }
                        }
                    }
                    return deletedCount;
                }
                case 1: {
                    ((Object[]) object).getClass();
                    Context context = this.owner.getHolder().provider.getContext();
                    // A missing context fails with a coded NoContext error instead of a null
                    // dereference.
                    if (context == null) {
                        throw new CodedException("NoContext", "The app isn't ready", null);
                    }
                    Set previous = AdFilter.blockedHosts;
                    // The capacities only presize the sets. Duplicate lines collapse, so the
                    // returned total counts distinct entries in each section.
                    HashSet domains = new HashSet<>(100000);
                    HashSet thirdParty = new HashSet<>(8000);
                    InputStream stream = context.getAssets().open("dorviren-blocklist.txt");
                    stream.getClass();
                    Charset charset = TextCharsets.DEFAULT;
                    InputStreamReader reader = new InputStreamReader(stream, charset);
                    Closeable closeable = new BufferedReader(reader, 8192);
                    try {
                        IteratorSequence lines = new IteratorSequence(2, closeable);
                        Iterator iterator = new OnceSequence(lines).iterator();
                        // Lines before the marker go to domains. For example, a.com, #note,
                        // [third-party], b.net gives domains {a.com} and thirdParty {b.net}, and
                        // the call returns 2.
                        HashSet target = domains;
                        while (iterator.hasNext()) {
                            String line = (String) iterator.next();
                            // Lines are not trimmed: empty lines and lines starting with # are
                            // dropped, but a line of spaces or one with leading spaces is stored
                            // as it is.
                            if (line.length() == 0 || StringExt.startsWith(line, "#", false)) {
                                continue;
                            }
                            // lines after this marker go to the third-party set
                            if (line.equals("[third-party]")) {
                                target = thirdParty;
                                continue;
                            }
                            target.add(line);
                        }
                    } catch (Throwable e) {
                        // On any failure the reader is closed with the error attached and the
                        // error is rethrown. AdFilter keeps its previous sets, because the
                        // assignments below are never reached.
                        try {
                            throw e;
                        } finally {
                            CloseableExt.closeFinally(closeable, e);
                        }
                    }
                    closeable.close();
                    // Both sets are assigned only after the whole file has been read, so AdFilter
                    // never holds a partly filled set.
                    AdFilter.blockedHosts = domains;
                    AdFilter.blockedSuffixes = thirdParty;
                    int size = domains.size();
                    return thirdParty.size() + size;
                }
                case 2: {
                    ((Object[]) object).getClass();
                    Activity activity = this.owner.getHolder().getActivity();
                    Intent intent;
                    if (activity != null) {
                        intent = activity.getIntent();
                    } else {
                        intent = null;
                    }
                    String type;
                    String stringExtra;
                    // Shared text counts only for a SEND action whose MIME type starts with text/.
                    // Anything else, or a missing activity or intent, returns null.
                    if (ObjectsUtils.areEqual(intent != null ? intent.getAction() : null, "android.intent.action.SEND")
                            && (type = intent.getType()) != null && StringExt.startsWith(type, "text/", false)) {
                        stringExtra = intent.getStringExtra("android.intent.extra.TEXT");
                    } else {
                        stringExtra = null;
                    }
                    // Removing the extra and switching the action to MAIN consumes the share, so a
                    // second call on the same intent returns null. A SEND intent with no text
                    // extra is left unchanged.
                    if (stringExtra != null) {
                        if (intent != null) {
                            intent.removeExtra("android.intent.extra.TEXT");
                        }
                        if (intent != null) {
                            intent.setAction("android.intent.action.MAIN");
                        }
                        text = stringExtra;
                    }
                    return text;
                }
                case 3: {
                    ((Object[]) object).getClass();
                    Context context = this.owner.getHolder().provider.getContext();
                    // perTabProxy is true only when both feature flags are on.
                    Boolean perTabProxy = FeatureFlags.isEnabled("MULTI_PROFILE") && FeatureFlags.isEnabled("PROXY_OVERRIDE");
                    Pair pair = new Pair<>("perTabProxy", perTabProxy);
                    Pair pair2 = new Pair<>("engine", "WebView");
                    if (context != null) {
                        PackageInfo currentWebViewPackage = WebView.getCurrentWebViewPackage();
                        if (currentWebViewPackage == null) {
                            // fall back to asking the update service for the provider package by reflection
                            try {
                                String packageName = (String) Class.forName("android.webkit.WebViewUpdateService")
                                        .getMethod("getCurrentWebViewPackageName")
                                        .invoke(null);
                                if (packageName != null) {
                                    PackageManager packageManager = context.getPackageManager();
                                    currentWebViewPackage = packageManager.getPackageInfo(packageName, 0);
                                }
                            } catch (ClassNotFoundException | IllegalAccessException | InvocationTargetException | NoSuchMethodException | PackageManager.NameNotFoundException e) {
                                // Only the listed failures land here; any other throwable from the
                                // lookup leaves through the outer catch.
                                currentWebViewPackage = null;
                            }
                        }
                        if (currentWebViewPackage != null) {
                            text = currentWebViewPackage.versionName;
                        }
                        // The version is "unknown" when there is no context, no package, or a
                        // package with no versionName, so the map always has its three entries.
                        if (text == null) {
                            text = "unknown";
                        }
                    } else {
                        text = "unknown";
                    }
                    return MapBuilder.mapOf(pair, pair2, new Pair<>("version", text));
                }
                default: {
                    // Unlike variant 2, this branch reads the text without removing it or changing
                    // the intent's action.
                    Intent intent = (Intent) object;
                    intent.getClass();
                    if (ObjectsUtils.areEqual(intent.getAction(), "android.intent.action.SEND")) {
                        String type = intent.getType();
                        if (type != null && StringExt.startsWith(type, "text/", false)) {
                            text = intent.getStringExtra("android.intent.extra.TEXT");
                        }
                    }
                    if (text != null) {
                        ModuleBase module = this.owner;
                        Map map = SingletonMaps.of("text", text);
                        EventSender sender = (EventSender) module.eventSender.getValue();
                        // No event is sent when the sender is null or the intent carries no text;
                        // either way the result is Unit.
                        if (sender != null) {
                            sender.send("onSharedText", map);
                        }
                    }
                    return Unit.INSTANCE;
                }
            }
        } catch (Throwable thrown) {
            // Function1.invoke declares no checked exceptions, so checked ones, such as an
            // IOException from opening or reading the blocklist asset, pass through unwrapped.
            throw sneakyThrow(thrown);
        }
    }

    /**
     * Variants 0 to 3 select the matching case in invoke; every other value selects the Intent
     * branch.
     */
    public TabEngineTask(TabEngineModule owner, int variant) {
        this.variant = variant;
        this.owner = owner;
    }

    // rethrows any throwable, checked ones included, without wrapping it
    private static <T extends Throwable> RuntimeException sneakyThrow(Throwable thrown) throws T {
        throw (T) thrown;
    }
}
