/*
 * Shows an ad web page in a dialog and reports the user's choice to an OnAdCompleteListener at
 * most once. The page URL is built at construction, and onCreate lays out the WebView through
 * GameCashWebDialog's helper and loads it. AdClient sends each navigation to handleCallback, which
 * acts only on callback-scheme URLs. Every way out (the close button, a cancel, a page callback, a
 * load error or an SSL error) goes through end(), whose ended flag lets only the first one reach
 * the listener.
 */
package com.solnonia.pt.gamecashflow;

import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.net.Uri;
import android.net.http.SslError;
import android.os.Bundle;
import android.view.View;
import android.webkit.SslErrorHandler;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import com.solnonia.login.utils.L;
import com.solnonia.pt.gamecashflow.util.Utils;

/**
 * The ad page in a dialog, opened like GameCashWebDialog: https://<serverUrl>/<path>?<params>.
 * The page answers by loading twmgamecash://disagree → onDisagree, twmgamecash://download?url=… →
 * onDownload(url) or twmgamecash://cancel → onCancel; each ends the dialog. The close button, a load
 * error and an SSL error end it with onCancel.
 */
public class CashAdWebDialog extends Dialog {

    private final String url;
    private final OnAdCompleteListener listener;
    // true once the listener got its answer
    private boolean ended = false;

    public CashAdWebDialog(Context context, String serverUrl, String path, Bundle params, int theme,
            OnAdCompleteListener listener) {
        super(context, theme);
        this.url = GameCashWebDialog.pageUrl(serverUrl, path, params);
        this.listener = listener;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        WebView webView = GameCashWebDialog.setUpContent(this, new AdClient(), new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                cancelAd();
            }
        });
        // A cancel of the dialog, such as by the back key, also reports onCancel, unless another
        // path has already ended it.
        setOnCancelListener(new DialogInterface.OnCancelListener() {
            @Override
            public void onCancel(DialogInterface dialog) {
                cancelAd();
            }
        });
        L.d("CashAdWebDialog load " + url);
        webView.loadUrl(url);
    }

    private void cancelAd() {
        if (end()) {
            listener.onCancel();
        }
    }

    /**
     * Dismisses the dialog; false when it had already ended.
     */
    private boolean end() {
        if (ended) {
            return false;
        }
        // Set before dismissing, so any later path, including one set off by the dismissal, finds
        // ended true and reports nothing.
        ended = true;
        if (isShowing()) {
            dismiss();
        }
        return true;
    }

    private boolean handleCallback(String callbackUrl) {
        Uri uri = Uri.parse(callbackUrl);
        // Returning false lets the WebView load ordinary URLs itself, while returning true stops
        // it from loading a callback URL.
        if (!GameCashWebDialog.CALLBACK_SCHEME.equals(uri.getScheme())) {
            return false;
        }
        L.d("CashAdWebDialog callback " + callbackUrl);
        String action = uri.getHost();
        if ("disagree".equals(action)) {
            if (end()) {
                listener.onDisagree();
            }
        } else if ("download".equals(action)) {
            if (end()) {
                // The listener gets the "url" parameter of the callback's query.
                listener.onDownload(Utils.parseUrlQueryString(uri.getEncodedQuery()).getString("url"));
            }
        } else if ("cancel".equals(action)) {
            cancelAd();
        } else {
            // An unknown action is still consumed by returning true, but it leaves the dialog
            // open.
            L.d("CashAdWebDialog unknown callback " + action);
        }
        return true;
    }

    private class AdClient extends WebViewClient {
        @Override
        public boolean shouldOverrideUrlLoading(WebView view, String url) {
            return handleCallback(url);
        }

        @Override
        public void onReceivedError(WebView view, int errorCode, String description, String failingUrl) {
            L.d("CashAdWebDialog load error " + errorCode + " " + description);
            cancelAd();
        }

        @Override
        public void onReceivedSslError(WebView view, SslErrorHandler handler, SslError error) {
            // Cancels the load instead of going on past the certificate error, then ends the
            // dialog as a cancel.
            handler.cancel();
            cancelAd();
        }
    }

    public interface OnAdCompleteListener {
        void onDisagree();

        void onDownload(String url);

        void onCancel();
    }
}
