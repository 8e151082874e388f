/*
 * Checks under Robolectric which resource requests the tab's WebViewClient answers itself with a
 * blocking response. setUp loads the blocklist through the module before any view exists, turns on
 * ad blocking and reports the page as started. status() then feeds the client a synthetic request
 * and reduces the answer to a status code, or to null when the request goes through.
 */
package unnamed;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.net.Uri;
import android.webkit.WebResourceRequest;
import android.webkit.WebResourceResponse;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import com.dorviren.tabengine.TabEngineView;

import expo.modules.kotlin.exception.CodedException;

import java.lang.reflect.Proxy;
import java.util.*;

import org.chromium.support_lib_boundary.SystemWebView;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class TabWebClientTest {
    AppContext app;
    TabEngineView view;
    WebView web;
    WebViewClient client;
    Object loaded;

    @Before
    public void setUp() {
        SystemWebView.INSTANCE.features.addAll(Arrays.asList("MULTI_PROFILE", "PROXY_OVERRIDE", "DOCUMENT_START_SCRIPT"));
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        app = new AppContext(activity, activity, (name, payload) -> { });
        app.load(new TabEngineModule());
        // The blocklist is loaded before the view is created, and the call's value is kept for the
        // first test.
        loaded = app.call("TabEngine", "reloadBlocklist").value;
        view = (TabEngineView) app.createView("TabEngine");
        activity.setContentView(view);
        props("tabId", "w1", "allowDirect", true, "blockAds", true, "url", "https://news.site.example/");
        web = view.webView;
        client = shadowOf(web).getWebViewClient();
        // Reports the starting page, which the third-party entries are compared against.
        client.onPageStarted(web, "https://news.site.example/", null);
    }

    void props(Object... pairs) {
        Map<String, Object> map = new HashMap<>();
        for (int i = 0; i < pairs.length; i += 2) {
            map.put((String) pairs[i], pairs[i + 1]);
        }
        app.updateProps(view, map);
        TabEngineModuleTest.idle();
    }

    Integer status(String url, boolean mainFrame, String accept) {
        // A dynamic proxy implements the request interface: only getUrl, isForMainFrame and
        // getRequestHeaders answer, and every other method returns null.
        WebResourceRequest request = (WebResourceRequest) Proxy.newProxyInstance(getClass().getClassLoader(),
                new Class<?>[] {WebResourceRequest.class}, (proxy, method, arguments) -> switch (method.getName()) {
                    case "getUrl" -> Uri.parse(url);
                    case "isForMainFrame" -> mainFrame;
                    case "getRequestHeaders" -> accept == null ? Collections.emptyMap() : Collections.singletonMap("Accept", accept);
                    default -> null;
                });
        WebResourceResponse response = client.shouldInterceptRequest(web, request);
        if (response != null) {
            // Every blocked answer carries the reason phrase Blocked, whatever rule produced it.
            assertEquals("Blocked", response.getReasonPhrase());
        }
        return response == null ? null : response.getStatusCode();
    }

    @Test
    public void blocklistLoadsFromAssetThroughModule() {
        // The returned 5 equals the three host entries plus the two suffix entries asserted below.
        assertEquals(5, loaded);
        assertEquals(new HashSet<>(Arrays.asList("doubleclick.net", "adservice.example", "tracker.example")), AdFilter.blockedHosts);
        assertEquals(new HashSet<>(Arrays.asList("cdn-ads.example", "widgets.example")), AdFilter.blockedSuffixes);
        // With no context and no activity, the function rejects with code NoContext instead of
        // loading.
        AppContext bare = new AppContext(null, null, (name, payload) -> { });
        bare.load(new TabEngineModule());
        CodedException error = bare.call("TabEngine", "reloadBlocklist").error;
        assertEquals("NoContext", error.code);
    }

    @Test
    public void adBlockingAnswersListedHostsWith403() {
        int before = AdFilter.blockedCount.get();
        // A host entry also matches its subdomains, since doubleclick.net blocks
        // ads.doubleclick.net, and each block adds one to the shared counter.
        assertEquals(403, (int) status("https://ads.doubleclick.net/a.js", false, null));
        assertEquals(before + 1, AdFilter.blockedCount.get());
        // Main-frame requests pass, even to a listed host.
        assertNull(status("https://doubleclick.net/", true, null));
        assertNull(status("https://cdn.other.example/a.js", false, null));
        props("blockAds", false);
        assertNull(status("https://ads.doubleclick.net/a.js", false, null));
    }

    @Test
    public void dataSaverBlocksMediaByUrlOrAccept() {
        props("blockAds", false, "dataSaver", true);
        int before = AdFilter.blockedCount.get();
        // The extension check ignores case and looks past the query and the fragment.
        assertEquals(403, (int) status("https://v.example/clip.MP4?s=1#t=3", false, null));
        assertEquals(403, (int) status("https://v.example/live/index.m3u8", false, null));
        // An Accept header naming audio is enough, even when the URL has no media extension.
        assertEquals(403, (int) status("https://v.example/stream", false, "audio/webm,*/*"));
        // A media name inside the fragment does not count, and a text/html Accept does not block.
        assertNull(status("https://v.example/page.html#clip.mp4", false, "text/html"));
        // Data-saver blocks leave the ad counter unchanged.
        assertEquals(before, AdFilter.blockedCount.get());
    }

    @Test
    public void thirdPartyEntriesBlockOnlyAcrossRegistrableDomains() {
        // From news.site.example, the suffix entry cdn-ads.example blocks x.cdn-ads.example, which
        // is on another registrable domain.
        assertEquals(403, (int) status("https://x.cdn-ads.example/a.js", false, null));
        client.onPageStarted(web, "https://www.cdn-ads.example/", null);
        assertNull(status("https://img.cdn-ads.example/a.png", false, null));
        // The host entry tracker.example is still blocked from that page.
        assertEquals(403, (int) status("https://tracker.example/p", false, null));
    }
}
