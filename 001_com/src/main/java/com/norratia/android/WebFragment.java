package com.norratia.android;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.webkit.WebViewClient;

/**
 * Shows the web page its "url" argument names, in a CustomWebView that reloads when pulled down.
 */
public class WebFragment extends Fragment {
    CustomWebView webView;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        webView = new CustomWebView(getActivity());
        webView.getSettings().setJavaScriptEnabled(true);
        webView.setWebViewClient(new WebViewClient());
        webView.setIsRefreshable(true);
        webView.addRefreshListener(() -> webView.getWebView().reload());
        String url = getArguments() == null ? null : getArguments().getString("url");
        if (url != null) {
            webView.loadUrl(url);
        }
        return webView;
    }

    /** Goes back a page; false when there is none. */
    public boolean goBack() {
        WebView view = webView == null ? null : webView.getWebView();
        if (view != null && view.canGoBack()) {
            view.goBack();
            return true;
        }
        return false;
    }

    public void close() {
        if (webView != null) {
            webView.getWebView().stopLoading();
            webView.destroyWebView();
        }
    }
}
