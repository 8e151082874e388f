/*
 * Handles a tab's WebView events: it records each page's lowercased host, evaluates a page script
 * when DOCUMENT_START_SCRIPT is off, and for the main tab forwards load start, end and error
 * events to the TabEngineView. The view's failed flag is shared state across callbacks:
 * onPageStarted clears it, a main-frame error sets it, and onPageFinished sends no load-end event
 * while it is set. Subresource requests go through shouldInterceptRequest, which answers blocked
 * ones with an empty 403 response. A render-process crash closes a popup tab, or tears down the
 * main tab's WebView and reports a crashed error.
 */
package unnamed;

import android.graphics.Bitmap;
import android.net.Uri;
import android.webkit.HttpAuthHandler;
import android.webkit.RenderProcessGoneDetail;
import android.webkit.WebResourceError;
import android.webkit.WebResourceRequest;
import android.webkit.WebResourceResponse;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import com.dorviren.tabengine.TabEngineView;

import java.io.ByteArrayInputStream;
import java.util.Collections;
import java.util.Locale;
import java.util.Map;

import kotlin.Pair;
import kotlin.jvm.functions.Function1;

/**
 * WebViewClient of a tab. For the main tab it reports load start, end and error events to the
 * [TabEngineView] (`onLoadError`: `code`, `message`, `url`). It also blocks ad and data-saver
 * requests and answers the local proxy's auth challenge.
 */
public final class TabWebClient extends WebViewClient {

    /**
     * Called with every started URL; may be null.
     */
    public final Function1 pageCallback;
    public final String authUser;
    public final boolean isMainTab;
    public final TabEngineView tabView;

    /**
     * Lowercased host of the page being loaded, or null when the URL has no host; volatile because
     * WebView calls shouldInterceptRequest on a background thread while onPageStarted writes it.
     */
    public volatile String pageHost;

    /**
     * authUser must not be null; getClass() throws on null. textUpdater may be null because
     * onPageStarted checks before invoking it.
     */
    public TabWebClient(TabEngineView tabEngineView, String authUser, boolean isMainTab, Function1 textUpdater) {
        authUser.getClass();
        this.tabView = tabEngineView;
        this.authUser = authUser;
        this.isMainTab = isMainTab;
        this.pageCallback = textUpdater;
    }

    @Override
    public final void onPageFinished(WebView webView, String url) {
        webView.getClass();
        url.getClass();
        if (this.isMainTab) {
            TabEngineView tabEngineView = this.tabView;
            // After a main-frame error the page still finishes, but no load-end event is sent
            // until the next onPageStarted resets failed.
            if (!tabEngineView.failed) {
                ViewEventSender onLoadEnd = tabEngineView.getOnLoadEnd();
                Pair[] pairArr = new Pair[4];
                pairArr[0] = new Pair("url", url);
                String title = webView.getTitle();
                // getTitle can be null before the document has a title; the empty string keeps
                // every map value non-null.
                if (title == null) {
                    title = "";
                }
                pairArr[1] = new Pair("title", title);
                pairArr[2] = new Pair("canGoBack", Boolean.valueOf(webView.canGoBack()));
                pairArr[3] = new Pair("canGoForward", Boolean.valueOf(webView.canGoForward()));
                Map map = MapBuilder.mapOf(pairArr);
                onLoadEnd.invoke(map);
            }
        }
    }

    @Override
    public final void onPageStarted(WebView webView, String url, Bitmap bitmap) {
        webView.getClass();
        url.getClass();
        // URLs without an authority yield a null host, which later disables the third-party suffix
        // check in shouldInterceptRequest.
        String host = Uri.parse(url).getHost();
        this.pageHost = host != null ? host.toLowerCase(Locale.ROOT) : null;
        // The script is only evaluated here while the flag is off; a script set on the view
        // replaces the built-in one.
        if (!FeatureFlags.isEnabled("DOCUMENT_START_SCRIPT")) {
            String script = this.tabView.appliedScript;
            if (script == null) {
                // The built-in script redefines the WebRTC constructors on window as read-only
                // undefined, repeats this for every reachable frame, and wraps DOM insertion
                // methods, innerHTML and outerHTML setters, and frame contentWindow and
                // contentDocument getters so frames added later are cleaned too; a WeakSet of
                // documents stops a document being cleaned twice.
                script = "\n(() => {\n  const keys = ['RTCPeerConnection', 'webkitRTCPeerConnection', 'RTCDataChannel', 'RTCRtpSender', 'RTCRtpReceiver',\n    'RTCRtpTransceiver', 'RTCIceCandidate', 'RTCIceTransport', 'RTCDtlsTransport', 'RTCSctpTransport',\n    'RTCSessionDescription', 'RTCCertificate', 'RTCDTMFSender', 'RTCStatsReport', 'RTCTrackEvent',\n    'RTCDataChannelEvent', 'RTCPeerConnectionIceEvent', 'RTCPeerConnectionIceErrorEvent', 'RTCError', 'RTCErrorEvent'];\n  const cleaned = new WeakSet();\n  const clean = (w) => {\n    try {\n      const doc = w.document;\n      if (cleaned.has(doc)) return;\n      for (const k of keys) {\n        try { Object.defineProperty(w, k, { value: undefined, writable: false, configurable: false }); } catch (e) {}\n      }\n      cleaned.add(doc);\n      guard(w);\n    } catch (e) {}\n  };\n  const cleanFrames = (w) => {\n    try {\n      for (let i = 0; i < w.length; i++) {\n        try { clean(w[i]); cleanFrames(w[i]); } catch (e) {}\n      }\n    } catch (e) {}\n  };\n  const guard = (w) => {\n    const N = w.Node && w.Node.prototype;\n    const E = w.Element && w.Element.prototype;\n    const D = w.Document && w.Document.prototype;\n    const S = w.ShadowRoot && w.ShadowRoot.prototype;\n    const after = (proto, name) => {\n      const orig = proto && proto[name];\n      if (typeof orig !== 'function') return;\n      Object.defineProperty(proto, name, { value: function () { const r = orig.apply(this, arguments); cleanFrames(w); return r; }, writable: true, configurable: true });\n    };\n    [[N, 'appendChild'], [N, 'insertBefore'], [N, 'replaceChild'], [E, 'append'], [E, 'prepend'], [E, 'after'], [E, 'before'],\n      [E, 'replaceWith'], [E, 'replaceChildren'], [E, 'insertAdjacentElement'], [E, 'insertAdjacentHTML'], [E, 'setHTMLUnsafe'],\n      [D, 'write'], [D, 'writeln'], [D, 'append'], [D, 'prepend'], [D, 'replaceChildren']].forEach(([p, n]) => after(p, n));\n    for (const [p, n] of [[E, 'innerHTML'], [E, 'outerHTML'], [S, 'innerHTML']]) {\n      const d = p && Object.getOwnPropertyDescriptor(p, n);\n      if (d && d.set) Object.defineProperty(p, n, { get: d.get, set(v) { d.set.call(this, v); cleanFrames(w); }, configurable: true, enumerable: d.enumerable });\n    }\n    for (const el of ['HTMLIFrameElement', 'HTMLFrameElement', 'HTMLObjectElement', 'HTMLEmbedElement']) {\n      const p = w[el] && w[el].prototype;\n      for (const n of ['contentWindow', 'contentDocument']) {\n        const d = p && Object.getOwnPropertyDescriptor(p, n);\n        if (d && d.get) Object.defineProperty(p, n, { get() { const v = d.get.call(this); try { if (v) clean(n === 'contentWindow' ? v : v.defaultView); } catch (e) {} return v; }, configurable: true, enumerable: d.enumerable });\n      }\n    }\n  };\n  clean(window);\n})();\n";
            }
            webView.evaluateJavascript(script, null);
        }
        Function1 function1 = this.pageCallback;
        if (function1 != null) {
            function1.invoke(url);
        }
        // Tabs other than the main tab stop after host tracking and the callback and send no
        // events.
        if (!this.isMainTab) {
            return;
        }
        TabEngineView tabEngineView = this.tabView;
        tabEngineView.failed = false;
        // Copying the host onto the view lets the main tab's request filter read it from there.
        tabEngineView.pageHost = this.pageHost;
        tabEngineView.getOnLoadStart().invoke(SingletonMaps.of("url", url));
    }

    @Override
    public final void onReceivedError(WebView webView, WebResourceRequest webResourceRequest, WebResourceError webResourceError) {
        webView.getClass();
        webResourceRequest.getClass();
        webResourceError.getClass();
        // Errors on subresources, and any error in a non-main tab, are ignored.
        if (!this.isMainTab || !webResourceRequest.isForMainFrame()) {
            return;
        }
        TabEngineView tabEngineView = this.tabView;
        tabEngineView.failed = true;
        ViewEventSender onLoadError = tabEngineView.getOnLoadError();
        Pair[] pairArr = new Pair[3];
        // The code is the WebViewClient error constant behind a prefix, for example "webview:-2"
        // for ERROR_HOST_LOOKUP.
        pairArr[0] = new Pair("code", "webview:" + webResourceError.getErrorCode());
        pairArr[1] = new Pair("message", webResourceError.getDescription().toString());
        pairArr[2] = new Pair("url", webResourceRequest.getUrl().toString());
        Map map = MapBuilder.mapOf(pairArr);
        onLoadError.invoke(map);
    }

    @Override
    public final void onReceivedHttpAuthRequest(WebView webView, HttpAuthHandler httpAuthHandler, String host, String realm) {
        webView.getClass();
        httpAuthHandler.getClass();
        host.getClass();
        realm.getClass();
        if (host.equals("127.0.0.1") && realm.equals("dorviren-local")) {
            httpAuthHandler.proceed(this.authUser, ProxyConnector.sessionId);
        } else {
            httpAuthHandler.cancel();
        }
    }

    @Override
    public final boolean onRenderProcessGone(WebView webView, RenderProcessGoneDetail renderProcessGoneDetail) {
        webView.getClass();
        renderProcessGoneDetail.getClass();
        // A crashed popup is simply closed; returning true tells WebView the crash was handled so
        // the app process keeps running.
        if (!this.isMainTab) {
            this.tabView.closeWindow(webView);
            return true;
        }
        // The URL is read before destroy, since the WebView can't be queried afterwards.
        String url = webView.getUrl();
        TabEngineView tabEngineView = this.tabView;
        // The view's references are cleared only when this crashed WebView is still its current
        // one.
        if (tabEngineView.webView == webView) {
            tabEngineView.removeView(webView);
            tabEngineView.webView = null;
            tabEngineView.scriptHandler = null;
            tabEngineView.requestedUrl = null;
        }
        tabEngineView.closeAllWindows();
        webView.destroy();
        ViewEventSender onLoadError = tabEngineView.getOnLoadError();
        Pair[] pairArr = new Pair[3];
        pairArr[0] = new Pair("code", "crashed");
        pairArr[1] = new Pair("message", "This page stopped working.");
        // Falls back to the view's own URL, then to an empty string, so the event always has a
        // url.
        if (url == null) {
            url = tabEngineView.getUrl();
            if (url == null) {
                url = "";
            }
        }
        pairArr[2] = new Pair("url", url);
        Map map = MapBuilder.mapOf(pairArr);
        onLoadError.invoke(map);
        return true;
    }

    @Override
    public final WebResourceResponse shouldInterceptRequest(WebView webView, WebResourceRequest webResourceRequest) {
        webView.getClass();
        webResourceRequest.getClass();
        // Main-frame navigations are never intercepted; only subresource requests can be blocked.
        if (!webResourceRequest.isForMainFrame()) {
            String host = webResourceRequest.getUrl().getHost();
            if (host != null) {
                String lowerHost = host.toLowerCase(Locale.ROOT);
                boolean blocked = false;
                if (this.tabView.getBlockAds()) {
                    // The main tab reads the host stored on the view in onPageStarted, other tabs
                    // their own pageHost.
                    String currentPageHost = this.isMainTab ? this.tabView.pageHost : this.pageHost;
                    String domain = lowerHost;
                    // Check the host and each parent domain down to the last two labels; third-party
                    // entries only block when the request leaves the page's registrable domain.
                    while (true) {
                        if (AdFilter.blockedHosts.contains(domain)) {
                            blocked = true;
                            break;
                        }
                        // A suffix entry blocks only when the page host is known and
                        // registrableDomain gives different results for request and page host;
                        // with a null page host only exact blockedHosts entries block.
                        if (AdFilter.blockedSuffixes.contains(domain) && currentPageHost != null && !AdFilter.registrableDomain(lowerHost).equals(AdFilter.registrableDomain(currentPageHost))) {
                            blocked = true;
                            break;
                        }
                        // For "a.ads.example.com" the loop checks that host, then
                        // "ads.example.com", then "example.com", and stops there because nothing
                        // after its first dot holds another dot, so a bare top-level label like
                        // "com" is never checked.
                        int dot = StringExt.indexOf(domain, '.', 0, 6);
                        if (dot < 0 || StringExt.indexOf(domain, '.', dot + 1, 4) < 0) {
                            break;
                        }
                        domain = domain.substring(dot + 1);
                    }
                }
                if (blocked) {
                    // Only ad blocks are counted; data-saver blocks below leave the counter
                    // unchanged.
                    AdFilter.blockedCount.incrementAndGet();
                }
                if (!blocked) {
                    if (!this.tabView.getDataSaver()) {
                        return null;
                    }
                    String uri = webResourceRequest.getUrl().toString();
                    uri.getClass();
                    String accept = (String) webResourceRequest.getRequestHeaders().get("Accept");
                    MediaFilter mediaFilter = AdFilter.dataSaverFilter;
                    // The fragment is cut off before the pattern is searched, and find accepts a
                    // match anywhere in the rest of the URL.
                    String withoutFragment = StringExt.substringBefore(uri, '#');
                    mediaFilter.getClass();
                    if (!mediaFilter.pattern.matcher(withoutFragment).find()) {
                        // With data saver on, a request passes only when the URL does not match
                        // and its Accept header, if any, names neither video/ nor audio/ types.
                        if (accept == null || !StringExt.contains(accept, "video/", false)) {
                            if (accept == null || !StringExt.contains(accept, "audio/", false)) {
                                return null;
                            }
                        }
                    }
                }
                // Reached for ad blocks and data-saver matches alike: status 403, reason
                // "Blocked", no headers and an empty body.
                return new WebResourceResponse("text/plain", "utf-8", 403, "Blocked", Collections.emptyMap(), new ByteArrayInputStream(new byte[0]));
            }
        }
        return null;
    }
}
