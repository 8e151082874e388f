/*
 * Drives the TabEngine module and its view through an in-test AppContext under Robolectric.
 * SystemWebView.INSTANCE is a shared singleton that records available features, profiles, the
 * WebView-to-profile map, proxy rules and start scripts. setUp resets it, builds an activity, and
 * loads the TabEngine and profile modules with an event sink that appends every event to js. Views
 * are created by name, attached to the activity and given props as alternating name/value pairs,
 * and every update drains the main looper so posted work has finished before the assertions run.
 */
package unnamed;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.net.Uri;
import android.os.Looper;
import android.webkit.HttpAuthHandler;
import android.webkit.JsResult;
import android.webkit.RenderProcessGoneDetail;
import android.webkit.WebResourceError;
import android.webkit.WebResourceRequest;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import com.dorviren.tabengine.ProxySettings;
import com.dorviren.tabengine.TabEngineView;

import java.io.File;
import java.lang.reflect.Proxy;
import java.util.*;

import org.chromium.support_lib_boundary.SystemWebView;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowWebView;

@RunWith(RobolectricTestRunner.class)
public class TabEngineModuleTest {
    /**
     * Every emitted event as a {name, payload} pair, in the order it was emitted.
     */
    final List<Object[]> js = new ArrayList<>();
    /**
     * The singleton outlives each test, which is why setUp has to reset its state.
     */
    final SystemWebView sys = SystemWebView.INSTANCE;
    Activity activity;
    AppContext app;

    @Before
    public void setUp() {
        // Restores the three features that some tests remove.
        sys.features.addAll(Arrays.asList("MULTI_PROFILE", "PROXY_OVERRIDE", "DOCUMENT_START_SCRIPT"));
        // Drops every profile an earlier test created, keeping only Default, and forgets all
        // WebView-to-profile assignments.
        sys.profiles.retainAll(Collections.singleton("Default"));
        sys.profileOf.clear();
        activity = Robolectric.buildActivity(Activity.class).setup().get();
        app = new AppContext(activity, activity, (name, payload) -> js.add(new Object[] {name, payload}));
        app.load(new TabEngineModule());
        app.load(new ProfileModule());
    }

    Map<?, ?> last(String name) {
        // Scans from the end so the most recent event of that name wins; returns null if none was
        // emitted.
        for (int i = js.size() - 1; i >= 0; i--) {
            if (js.get(i)[0].equals(name)) {
                return (Map<?, ?>) js.get(i)[1];
            }
        }
        return null;
    }

    TabEngineView open(Object... props) {
        TabEngineView view = (TabEngineView) app.createView("TabEngine");
        // The view is attached before any props are applied.
        activity.setContentView(view);
        update(view, props);
        return view;
    }

    static void idle() {
        shadowOf(Looper.getMainLooper()).idle();
    }

    void update(TabEngineView view, Object... props) {
        Map<String, Object> map = new HashMap<>();
        // Props come as key, value pairs; an odd count makes props[i + 1] run past the end of the
        // array.
        for (int i = 0; i < props.length; i += 2) {
            map.put((String) props[i], props[i + 1]);
        }
        app.updateProps(view, map);
        // Drains the main looper so work the view posted during the update has run before the
        // caller asserts.
        idle();
    }

    @Test
    public void openTabRoutesThroughRouterAndLoadsOnce() {
        // A SOCKS5 proxy with credentials for tab t1.
        TabEngineView view = open("tabId", "t1", "proxy", new ProxySettings("proxy.test", 1080, "u", "p", "socks5"),
                "url", "https://a.example/");
        // The tab's upstream is registered in the router's map under the tab id, and the router
        // has been started.
        ProxyConfig config = (ProxyConfig) ProxyConnector.connections.get("t1");
        assertEquals("proxy.test", config.host);
        assertTrue(config.socks && ProxyConnector.running);
        // The WebView's proxy override points at the local router, not at proxy.test; the router
        // then forwards to the tab's real proxy.
        assertEquals("127.0.0.1:" + ProxyConnector.serverSocket.getLocalPort(), sys.proxyRules[0][1]);
        WebView web = view.webView;
        // The WebView is bound to a profile named after the tab id.
        assertEquals("t1", sys.profileOf.get(web));
        // A default start script that mentions RTCPeerConnection is installed before any custom
        // one.
        assertTrue(sys.scripts.get(web).get(0).contains("RTCPeerConnection"));
        assertEquals("https://a.example/", shadowOf(web).getLastLoadedUrl());
        // After navigating away, changing only startScript replaces the script list; the last
        // loaded URL stays about:blank, so the url prop is not loaded again.
        web.loadUrl("about:blank");
        update(view, "startScript", "window.x = 1");
        assertEquals(Collections.singletonList("window.x = 1"), sys.scripts.get(web));
        assertEquals("about:blank", shadowOf(web).getLastLoadedUrl());
    }

    @Test
    public void missingFeatureOrConnectionIsReported() {
        // Without PROXY_OVERRIDE a proxy cannot be applied, which is reported as
        // "webview-too-old".
        sys.features.remove("PROXY_OVERRIDE");
        TabEngineView view = open("tabId", "t2", "proxy", new ProxySettings("proxy.test", 80, null, null, null));
        assertEquals("webview-too-old", last("onLoadError").get("code"));
        sys.features.add("PROXY_OVERRIDE");
        // An empty host with allowDirect false is reported as "no-proxy"; no connection is
        // registered and no WebView exists.
        update(view, "proxy", new ProxySettings("", 0, null, null, null), "allowDirect", false);
        assertEquals("no-proxy", last("onLoadError").get("code"));
        assertNull(ProxyConnector.connections.get("t2"));
        assertNull(view.webView);
    }

    @Test
    public void pageCallbacksBecomeEventsAndCrashRebuilds() {
        TabEngineView view = open("tabId", "t3", "allowDirect", true, "url", "https://b.example/");
        WebView web = view.webView;
        WebViewClient client = shadowOf(web).getWebViewClient();
        client.onPageStarted(web, "https://b.example/", null);
        assertEquals(Collections.singletonMap("url", "https://b.example/"), last("onLoadStart"));
        client.onPageFinished(web, "https://b.example/");
        // The onLoadEnd payload keys must come in this exact order.
        assertEquals(Arrays.asList("url", "title", "canGoBack", "canGoForward"), new ArrayList<>(last("onLoadEnd").keySet()));
        // A dynamic proxy stands in for the request: isForMainFrame answers true and every other
        // method returns the page Uri.
        WebResourceRequest request = (WebResourceRequest) Proxy.newProxyInstance(getClass().getClassLoader(),
                new Class<?>[] {WebResourceRequest.class}, (proxy, method, arguments) -> method.getName().equals("isForMainFrame") ? (Object) true : Uri.parse("https://b.example/"));
        client.onReceivedError(web, request, new WebResourceError() {
            public int getErrorCode() {
                return -2;
            }
            public CharSequence getDescription() {
                return "host lookup";
            }
        });
        // The error code is "webview:" followed by the numeric error code, here -2.
        assertEquals("webview:-2", last("onLoadError").get("code"));
        // A renderer crash emits "crashed" and drops the WebView; the next update builds a
        // different WebView and loads the last url again.
        client.onRenderProcessGone(web, new RenderProcessGoneDetail() {
            public boolean didCrash() {
                return true;
            }
            public int rendererPriorityAtExit() {
                return 0;
            }
        });
        assertEquals("crashed", last("onLoadError").get("code"));
        assertNull(view.webView);
        update(view);
        assertNotSame(web, view.webView);
        assertEquals("https://b.example/", shadowOf(view.webView).getLastLoadedUrl());
    }

    @Test
    public void localChallengeIsAnsweredAndUnloadConfirmed() {
        TabEngineView view = open("tabId", "t4", "allowDirect", true);
        WebView web = view.webView;
        List<String> answers = new ArrayList<>();
        HttpAuthHandler handler = new HttpAuthHandler() {
            public void proceed(String user, String password) {
                answers.add(user + ":" + password);
            }
            public void cancel() {
                answers.add("cancel");
            }
        };
        shadowOf(web).getWebViewClient().onReceivedHttpAuthRequest(web, handler, "127.0.0.1", "dorviren-local");
        shadowOf(web).getWebViewClient().onReceivedHttpAuthRequest(web, handler, "example.com", "dorviren-local");
        assertEquals(Arrays.asList("t4:" + ProxyConnector.sessionId, "cancel"), answers);
        JsResult result = new JsResult(completedResult -> { });
        // Before-unload is handled and confirmed at once without prompting.
        assertTrue(shadowOf(web).getWebChromeClient().onJsBeforeUnload(web, "https://c.example/", "leave?", result));
        assertTrue(result.getResult());
    }

    @Test
    public void closingTabDropsWebViewPopupsAndConnection() {
        TabEngineView view = open("tabId", "t5", "allowDirect", true, "url", "https://e.example/");
        WebView web = view.webView;
        // A popup is opened so that teardown also has windows to drop.
        view.openWindow("t5");
        // Destroying the view clears its popups, destroys and drops the WebView, and unregisters
        // the tab's connection.
        app.destroyView(view);
        idle();
        assertTrue(view.windows.isEmpty() && shadowOf(web).wasDestroyCalled());
        assertNull(view.webView);
        assertNull(ProxyConnector.connections.get("t5"));
        // apply after destroy rebuilds from the props the view kept and loads the url again.
        view.apply();
        assertEquals("https://e.example/", shadowOf(view.webView).getLastLoadedUrl());
    }

    @Test
    public void clearStaleProfilesKeepsListedAndDefault() throws Exception {
        // A stale file in the upload cache, which the cleanup is expected to empty.
        File uploads = new File(activity.getCacheDir(), "tabengine-uploads");
        uploads.mkdirs();
        new File(uploads, "a.jpg").createNewFile();
        ProfileManager.getInstance().switchTo("Work");
        ProfileManager.getInstance().switchTo("old");
        // "busy" is then given to a live WebView, so it is in use.
        ProfileManager.getInstance().switchTo("busy");
        WebView busy = new WebView(activity);
        sys.profileOf.put(busy, "busy");
        // "work" keeps "Work" despite the different case, "busy" stays because a WebView uses it,
        // and Default stays; only "old" is removed, giving the count 1.
        assertEquals(1, app.call("TabEngine", "clearStaleProfiles", Collections.singletonList("work")).value);
        assertEquals(Arrays.asList("Default", "Work", "busy"), sys.getAllProfileNames());
        assertEquals("busy", sys.profileOf.get(busy));
        assertEquals(0, uploads.list().length);
    }

    @Test
    public void sharedTextIsTakenOnceAndRaisedOnNewIntent() {
        Intent send = new Intent(Intent.ACTION_SEND).setType("text/plain").putExtra(Intent.EXTRA_TEXT, "hi");
        activity.setIntent(send);
        // The first take returns the text, the second returns null, and the intent's action is
        // reset to MAIN so the text cannot be taken again.
        assertEquals("hi", app.call("TabEngine", "takeSharedText").value);
        assertNull(app.call("TabEngine", "takeSharedText").value);
        assertEquals(Intent.ACTION_MAIN, send.getAction());
        Intent next = new Intent(Intent.ACTION_SEND).setType("text/plain").putExtra(Intent.EXTRA_TEXT, "yo");
        // A new intent emits onSharedText, and its extra is left in place.
        app.newIntent(next);
        assertEquals(Collections.singletonMap("text", "yo"), last("onSharedText"));
        assertEquals("yo", next.getStringExtra(Intent.EXTRA_TEXT));
    }

    @Test
    public void engineInfoReportsSupportAndVersion() {
        PackageInfo info = new PackageInfo();
        info.versionName = "126.0";
        // The reported version comes from the current WebView package's versionName.
        ShadowWebView.setCurrentWebViewPackage(info);
        Map<?, ?> map = (Map<?, ?>) app.call("TabEngine", "engineInfo").value;
        assertEquals(true, map.get("perTabProxy"));
        assertEquals("WebView", map.get("engine"));
        assertEquals("126.0", map.get("version"));
        // Without MULTI_PROFILE, perTabProxy turns false.
        sys.features.remove("MULTI_PROFILE");
        assertEquals(false, ((Map<?, ?>) app.call("TabEngine", "engineInfo").value).get("perTabProxy"));
    }

    @Test
    public void profileSwitchCreatesProfileOnlyWithFeature() {
        // With MULTI_PROFILE present, switching to a profile creates it; null is accepted without
        // error, and without the feature no profile is created.
        app.call("TabEngineProfiles", "switchProfile", "work");
        assertTrue(sys.profiles.contains("work"));
        assertNull(app.call("TabEngineProfiles", "switchProfile", (Object) null).error);
        sys.features.remove("MULTI_PROFILE");
        app.call("TabEngineProfiles", "switchProfile", "other");
        assertFalse(sys.profiles.contains("other"));
    }
}
