/*
 * Hosts one tab's page in a WebView bound to the tab's profile, with its traffic tied to a per-tab
 * connection entry. Props set from outside (tabId, url, proxy, allowDirect, startScript) take
 * effect only when apply() runs. That call records the tab's connection in
 * ProxyConnector.connections, starts the shared loopback router and proxy override on first use,
 * then creates the WebView, installs the document-start script and loads the URL. Popups either
 * open in dialogs tracked in windows or are redirected into the opener through sameTab. destroy()
 * dismisses those dialogs, tears down the WebView and drops the connection entry.
 */
package com.dorviren.tabengine

import android.annotation.SuppressLint
import android.app.Dialog
import android.content.Context
import android.graphics.Color
import android.net.Uri
import android.text.TextUtils
import android.util.TypedValue
import android.view.Gravity
import android.view.ViewGroup
import android.webkit.WebView
import android.widget.LinearLayout
import android.widget.TextView

import java.net.InetAddress
import java.net.ServerSocket

import org.chromium.support_lib_boundary.ScriptHandlerBoundaryInterface

import unnamed.AppContext
import unnamed.ExpoView
import unnamed.FeatureFlags
import unnamed.FeatureSupport
import unnamed.ProfileManager
import unnamed.ProxyCallback
import unnamed.ProxyConfig
import unnamed.ProxyController
import unnamed.ProxyConnector
import unnamed.ProxyListener
import unnamed.ProxyRules
import unnamed.ProxyServerRule
import unnamed.SameTabWebViewClient
import unnamed.ScriptHandler
import unnamed.ScriptManager
import unnamed.TabEngineChromeClient
import unnamed.TabWebClient
import unnamed.TaskDispatcher
import unnamed.ViewEventDelegate

// One WebView per tab, each with its own profile; requires the MULTI_PROFILE and
// PROXY_OVERRIDE WebView features.
@SuppressLint("ViewConstructor")
class TabEngineView(context: Context, appContext: AppContext) : ExpoView(context, appContext) {
  /**
   * Events sent to the JS side; apply() raises onLoadError with code, message and url keys.
   */
  val onLoadStart by ViewEventDelegate(this)
  val onLoadEnd by ViewEventDelegate(this)
  val onLoadError by ViewEventDelegate(this)

  var tabId: String? = null
  var url: String? = null
  var allowDirect = false
  /**
   * Volatile, like pageHost, so a thread other than the one that sets these fields reads the
   * latest value.
   */
  @Volatile var blockAds = false
  @Volatile var dataSaver = false
  var proxy: ProxySettings? = null
  var startScript: String? = null

  @Volatile @JvmField var pageHost: String? = null
  @JvmField var failed = false

  /**
   * The tab's main WebView, built by create() on the first apply() that gets past the router
   * check, and null again after destroy().
   */
  @JvmField var webView: WebView? = null
  @JvmField var scriptHandler: ScriptHandler? = null
  /**
   * Script last passed to installScript; apply() compares it with the desired script to decide
   * whether to reinstall, and openWindow reuses it for popups.
   */
  @JvmField var appliedScript: String? = null
  /**
   * Last URL handed to loadUrl, so repeated apply() calls with an unchanged url do not reload the
   * page.
   */
  @JvmField var requestedUrl: String? = null
  /**
   * False until the retry posted from apply() runs; while it is false, apply() returns before
   * touching the WebView.
   */
  private var routerReady = false
  /**
   * Open popup WebViews paired with their dialogs; the dialog's dismiss listener removes each
   * entry.
   */
  @JvmField val windows = mutableListOf<Pair<WebView, Dialog>>()

  override val shouldUseAndroidLayout = true

  /**
   * Iterates over a copy because each dismiss runs the listener that removes that pair from
   * windows.
   */
  fun closeAllWindows() = windows.toList().forEach { it.second.dismiss() }

  fun closeWindow(window: WebView) {
    // Matches by identity; a WebView that is not in the list is ignored.
    windows.firstOrNull { it.first === window }?.second?.dismiss()
  }

  // Throwaway WebView: its first navigation is loaded in the opener instead, with the
  // opener's origin as Referer; after 10 seconds it is discarded either way.
  fun sameTab(opener: WebView, id: String): WebView {
    val child = WebView(context)
    ProfileManager.getInstance().switchTo(id)
    if (!FeatureSupport.profile.isSupported()) {
      throw FeatureSupport.unsupported()
    }
    ScriptManager.controllerFor(child).provider.setProfile(id)
    // Whichever reaches the posted block first, the first navigation or the 10-second timeout,
    // sets this flag, and the later one does nothing.
    var handled = false
    val navigate: (String?) -> Boolean = { target ->
      post {
        if (!handled) {
          handled = true
          // Only http and https targets are loaded into the opener; any other target, or a null
          // one, just destroys the child.
          if (target != null && (target.startsWith("https://") || target.startsWith("http://"))) {
            val openerUrl = opener.url
            val uri = if (openerUrl != null) Uri.parse(openerUrl) else null
            val scheme = uri?.scheme
            val referer = if (uri != null && (scheme == "https" || scheme == "http")) {
              scheme + "://" + uri.encodedAuthority + "/"
            } else {
              null
            }
            opener.loadUrl(target, if (referer != null) mapOf("Referer" to referer) else emptyMap())
          }
          child.destroy()
        }
      }
    }
    child.webViewClient = SameTabWebViewClient(navigate)
    // The timeout passes null, so a child that never navigated is destroyed without loading
    // anything.
    postDelayed({ navigate(null) }, 10000)
    return child
  }

  // Opens a popup in a full-screen dialog with a host title bar and a Close button.
  fun openWindow(id: String): WebView {
    val web = WebView(context)
    preparePage(web, id)
    // Popups get the script already applied to the main page, or the anti-WebRTC script if none
    // has been applied yet.
    if (FeatureFlags.isEnabled("DOCUMENT_START_SCRIPT")) {
      ScriptManager.addDocumentStartScript(web, appliedScript ?: ANTI_RTC_SCRIPT, setOf("*"))
    }
    val title = TextView(context).apply {
      setTextColor(Color.WHITE)
      setTextSize(TypedValue.COMPLEX_UNIT_SP, 14f)
      maxLines = 1
      ellipsize = TextUtils.TruncateAt.END
    }
    val onUrl: (String) -> Unit = { pageUrl ->
      post { title.text = Uri.parse(pageUrl).host ?: pageUrl }
    }
    web.webViewClient = TabWebClient(this, id, false, onUrl)

    val dialog = Dialog(context, android.R.style.Theme_DeviceDefault_NoActionBar)
    val close = TextView(context).apply {
      text = "Close"
      setTextColor(Color.parseColor("#34E0A1"))
      setTextSize(TypedValue.COMPLEX_UNIT_SP, 15f)
      setTypeface(typeface, android.graphics.Typeface.BOLD)
      val px = TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 16f, resources.displayMetrics).toInt()
      val py = TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 12f, resources.displayMetrics).toInt()
      setPadding(px, py, px, py)
      contentDescription = "Close this window"
      setOnClickListener { dialog.dismiss() }
    }
    val toolbar = LinearLayout(context).apply {
      orientation = LinearLayout.HORIZONTAL
      gravity = Gravity.CENTER_VERTICAL
      setBackgroundColor(Color.parseColor("#0E1A3A"))
      setPadding(TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 16f, resources.displayMetrics).toInt(), 0, 0, 0)
      addView(title, LinearLayout.LayoutParams(0, ViewGroup.LayoutParams.WRAP_CONTENT, 1f))
      addView(close)
    }
    val root = LinearLayout(context).apply {
      orientation = LinearLayout.VERTICAL
      setBackgroundColor(Color.parseColor("#0E1A3A"))
      fitsSystemWindows = true
      addView(toolbar, LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT))
      addView(web, LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, 0, 1f))
    }
    dialog.setContentView(root)
    dialog.window?.setLayout(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT)
    // The Close button, the back key and closeAllWindows all end here, which unregisters and
    // destroys the popup's WebView.
    dialog.setOnDismissListener {
      windows.removeAll { pair -> pair.first === web }
      web.destroy()
    }
    windows.add(web to dialog)
    dialog.show()
    return web
  }

  /**
   * Builds the main WebView, fills this view with it and stores it in webView; apply() calls this
   * only while webView is null.
   */
  private fun create(id: String): WebView {
    val web = WebView(context)
    preparePage(web, id)
    installScript(web)
    web.webViewClient = TabWebClient(this, id, true, null)
    addView(web, LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT))
    webView = web
    return web
  }

  // Replaces the document-start script; without a custom one the anti-WebRTC script is used.
  private fun installScript(web: WebView) {
    val desired = startScript ?: ANTI_RTC_SCRIPT
    // Drops the previously installed handler, if any, before adding a new one, so scripts do not
    // stack up.
    scriptHandler?.let { ((it as ProfileManager).boundary as ScriptHandlerBoundaryInterface).remove() }
    scriptHandler = null
    if (FeatureFlags.isEnabled("DOCUMENT_START_SCRIPT")) {
      scriptHandler = ScriptManager.addDocumentStartScript(web, desired, setOf("*"))
    }
    // Recorded even when the flag is off, so apply() does not try again until startScript changes.
    appliedScript = desired
  }

  /**
   * The profile is switched before the support check, so on an unsupported WebView this throws out
   * of create() or openWindow() after the WebView has been built.
   */
  private fun preparePage(web: WebView, id: String) {
    ProfileManager.getInstance().switchTo(id)
    if (!FeatureSupport.profile.isSupported()) {
      throw FeatureSupport.unsupported()
    }
    ScriptManager.controllerFor(web).provider.setProfile(id)
    web.settings.javaScriptEnabled = true
    web.settings.domStorageEnabled = true
    web.settings.setSupportMultipleWindows(true)
    web.webChromeClient = TabEngineChromeClient(this, id)
  }

  /**
   * Does nothing without a tabId. It may be called again whenever props change: each call
   * recomputes the connection, and it loads only when url differs from requestedUrl.
   */
  fun apply() {
    val id = tabId ?: return
    if (!FeatureFlags.isEnabled("MULTI_PROFILE") || !FeatureFlags.isEnabled("PROXY_OVERRIDE")) {
      onLoadError(mapOf("code" to "webview-too-old", "message" to "Update Android System WebView", "url" to (url ?: "")))
      return
    }
    // A proxy with a non-empty host wins, with socks5 selected when type is "socks5". Otherwise
    // allowDirect yields a host-less config, or else null. For example, a host of "" with
    // allowDirect false gives null, so the tab reports no-proxy.
    val next = proxy?.let {
      if (it.host.isNotEmpty()) ProxyConfig(it.host, it.port, it.username, it.password, it.type == "socks5")
      else if (allowDirect) ProxyConfig(null, 0, null, null, false)
      else null
    } ?: if (allowDirect) ProxyConfig(null, 0, null, null, false) else null
    // A missing entry means this tab has no connection.
    if (next == null) {
      ProxyConnector.connections.remove(id)
    } else {
      ProxyConnector.connections[id] = next
    }
    // Stops any page in flight so nothing keeps loading once the tab has no connection entry.
    if (next == null) {
      webView?.stopLoading()
      onLoadError(mapOf("code" to "no-proxy", "message" to "No connection for this tab yet", "url" to (url ?: "")))
      return
    }
    // The first call for this view only queues a retry; that retry sets routerReady and re-runs
    // apply() on the UI thread.
    if (!routerReady) {
      val pending: () -> Unit = {
        post {
          routerReady = true
          apply()
        }
      }
      // Starts the local router once and points the WebView proxy override at it.
      synchronized(ProxyConnector.INSTANCE) {
        // If the router is already running, the retry is posted at once; otherwise it is added to
        // ProxyConnector.pendingRetries, and only the first caller with no socket opens the listener.
        if (ProxyConnector.running) pending() else {
          ProxyConnector.pendingRetries.add(pending)
          if (ProxyConnector.serverSocket == null) {
            // Port 0 lets the system pick a free port, with a backlog of 64, bound to the loopback
            // address only.
            val listener = ServerSocket(0, 64, InetAddress.getByName("127.0.0.1"))
            ProxyConnector.serverSocket = listener
            val acceptThread = Thread(TaskDispatcher(0, listener), "dorviren-router")
            // Daemon, so the accept loop does not keep the process alive.
            acceptThread.isDaemon = true
            acceptThread.start()
            val config = ProxyRules(ArrayList<ProxyServerRule>().apply { add(ProxyServerRule("127.0.0.1:" + listener.localPort)) }, ArrayList())
            if (!FeatureFlags.isEnabled("PROXY_OVERRIDE")) {
              throw UnsupportedOperationException("Proxy override not supported")
            }
            ProxyController.instance.setRules(config, ProxyListener(1), ProxyCallback(7))
          }
        }
      }
      // Returns even when the retry was posted at once; the re-run apply() creates the WebView and
      // loads the page.
      return
    }
    val web = webView ?: create(id)
    // Reinstalls only when the desired script differs from the one last installed.
    if ((startScript ?: ANTI_RTC_SCRIPT) != appliedScript) {
      installScript(web)
    }
    val target = url
    if (target != null && target != requestedUrl) {
      requestedUrl = target
      web.loadUrl(target)
    }
  }

  /**
   * Closes popups first, then removes the tab's connection entry. routerReady is left unchanged, so
   * a later apply() skips the router wait; requestedUrl is cleared, so that apply() loads the url
   * into the new WebView.
   */
  fun destroy() {
    closeAllWindows()
    webView?.let {
      removeView(it)
      it.destroy()
    }
    webView = null
    requestedUrl = null
    tabId?.let { ProxyConnector.connections.remove(it) }
  }

  companion object {
    /**
     * Runs at document start. It sets each WebRTC global on the window to a non-writable,
     * non-configurable undefined, then wraps DOM insertion methods, the innerHTML and outerHTML
     * setters and frame contentWindow and contentDocument getters so every newly reachable frame
     * gets the same treatment. A WeakSet of documents keeps any document from being processed
     * twice, and errors such as cross-origin access are swallowed.
     */
    private const val ANTI_RTC_SCRIPT = """
(() => {
  const keys = ['RTCPeerConnection', 'webkitRTCPeerConnection', 'RTCDataChannel', 'RTCRtpSender', 'RTCRtpReceiver',
    'RTCRtpTransceiver', 'RTCIceCandidate', 'RTCIceTransport', 'RTCDtlsTransport', 'RTCSctpTransport',
    'RTCSessionDescription', 'RTCCertificate', 'RTCDTMFSender', 'RTCStatsReport', 'RTCTrackEvent',
    'RTCDataChannelEvent', 'RTCPeerConnectionIceEvent', 'RTCPeerConnectionIceErrorEvent', 'RTCError', 'RTCErrorEvent'];
  const cleaned = new WeakSet();
  const clean = (w) => {
    try {
      const doc = w.document;
      if (cleaned.has(doc)) return;
      for (const k of keys) {
        try { Object.defineProperty(w, k, { value: undefined, writable: false, configurable: false }); } catch (e) {}
      }
      cleaned.add(doc);
      guard(w);
    } catch (e) {}
  };
  const cleanFrames = (w) => {
    try {
      for (let i = 0; i < w.length; i++) {
        try { clean(w[i]); cleanFrames(w[i]); } catch (e) {}
      }
    } catch (e) {}
  };
  const guard = (w) => {
    const N = w.Node && w.Node.prototype;
    const E = w.Element && w.Element.prototype;
    const D = w.Document && w.Document.prototype;
    const S = w.ShadowRoot && w.ShadowRoot.prototype;
    const after = (proto, name) => {
      const orig = proto && proto[name];
      if (typeof orig !== 'function') return;
      Object.defineProperty(proto, name, { value: function () { const r = orig.apply(this, arguments); cleanFrames(w); return r; }, writable: true, configurable: true });
    };
    [[N, 'appendChild'], [N, 'insertBefore'], [N, 'replaceChild'], [E, 'append'], [E, 'prepend'], [E, 'after'], [E, 'before'],
      [E, 'replaceWith'], [E, 'replaceChildren'], [E, 'insertAdjacentElement'], [E, 'insertAdjacentHTML'], [E, 'setHTMLUnsafe'],
      [D, 'write'], [D, 'writeln'], [D, 'append'], [D, 'prepend'], [D, 'replaceChildren']].forEach(([p, n]) => after(p, n));
    for (const [p, n] of [[E, 'innerHTML'], [E, 'outerHTML'], [S, 'innerHTML']]) {
      const d = p && Object.getOwnPropertyDescriptor(p, n);
      if (d && d.set) Object.defineProperty(p, n, { get: d.get, set(v) { d.set.call(this, v); cleanFrames(w); }, configurable: true, enumerable: d.enumerable });
    }
    for (const el of ['HTMLIFrameElement', 'HTMLFrameElement', 'HTMLObjectElement', 'HTMLEmbedElement']) {
      const p = w[el] && w[el].prototype;
      for (const n of ['contentWindow', 'contentDocument']) {
        const d = p && Object.getOwnPropertyDescriptor(p, n);
        if (d && d.get) Object.defineProperty(p, n, { get() { const v = d.get.call(this); try { if (v) clean(n === 'contentWindow' ? v : v.defaultView); } catch (e) {} return v; }, configurable: true, enumerable: d.enumerable });
      }
    }
  };
  clean(window);
})();
"""
  }
}
