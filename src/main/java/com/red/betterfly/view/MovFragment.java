/*
 * Web page tab: newInstance stores the url and a fragmentType in the arguments, which the fragment
 * manager keeps across re-creation, and onCreateView loads that url in a new WebView.
 */
package com.red.betterfly.view;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import com.red.betterfly.util.HandleBackUtil;

public class MovFragment extends Fragment implements HandleBackUtil.HandleBackInterface {
    private WebView webView;

    public static MovFragment newInstance(int fragmentType, String url) {
        MovFragment fragment = new MovFragment();
        Bundle args = new Bundle();
        args.putInt("fragmentType", fragmentType);
        args.putString("url", url);
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        webView = new WebView(getContext());
        // A plain WebViewClient keeps followed links inside this WebView instead of handing them
        // to another app.
        webView.setWebViewClient(new WebViewClient());
        webView.loadUrl(getArguments().getString("url"));
        return webView;
    }

    /**
     * Consumes back while the page has history by going one page back; false lets HandleBackUtil's
     * caller apply its own back handling.
     */
    @Override
    public boolean onBackPressed() {
        if (!webView.canGoBack()) return false;
        webView.goBack();
        return true;
    }
}
