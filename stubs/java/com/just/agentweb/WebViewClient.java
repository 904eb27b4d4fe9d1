// Stand-in for AgentWeb 4.x (com.just.agentweb), not served here: the page callbacks AgentWeb passes
// on from its WebView.
package com.just.agentweb;

public class WebViewClient extends android.webkit.WebViewClient {
}
