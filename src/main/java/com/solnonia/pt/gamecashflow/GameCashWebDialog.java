package com.solnonia.pt.gamecashflow;

import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.net.Uri;
import android.net.http.SslError;
import android.os.Bundle;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.SslErrorHandler;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.Button;
import android.widget.FrameLayout;

import com.solnonia.login.utils.L;
import com.solnonia.pt.gamecashflow.constant.ErrCode;
import com.solnonia.pt.gamecashflow.exception.GameCashException;
import com.solnonia.pt.gamecashflow.util.Utils;

/**
 * The payment page in a dialog. It opens https://<serverUrl>/<path>?<params>; the page talks back by
 * loading callback URLs twmgamecash://<action>?<query>, each calling one OnCompleteListener method:
 * transno (trans_no, price) → onTransNoGet, paytype (payType) → onPayTypeGet, fail → onFail,
 * complete (trans_no, price) → onComplete, unknown → onUnknown, login → onLogin,
 * error (code = an ErrCode code) → onError. The last four end the dialog, as do the close button
 * (onError CANCEL_PAY), a load error (CONNECTION_FAIL) and an SSL error outside staging (FAIL_SSL_CHECKING).
 */
public class GameCashWebDialog extends Dialog {

    /** The scheme of the payment page's callback URLs. */
    static final String CALLBACK_SCHEME = "twmgamecash";

    private final String url;
    private final Boolean isStaging;
    private final OnCompleteListener listener;
    // true once the listener got its last answer
    private boolean ended = false;

    public GameCashWebDialog(Context context, String serverUrl, String path, Bundle params, Boolean isStaging,
            int theme, OnCompleteListener listener) {
        super(context, theme);
        this.url = pageUrl(serverUrl, path, params);
        this.isStaging = isStaging;
        this.listener = listener;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        WebView webView = setUpContent(this, new PageClient(), new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                end(ErrCode.CANCEL_PAY);
            }
        });
        setOnCancelListener(new DialogInterface.OnCancelListener() {
            @Override
            public void onCancel(DialogInterface dialog) {
                end(ErrCode.CANCEL_PAY);
            }
        });
        L.d("GameCashWebDialog load " + url);
        webView.loadUrl(url);
    }

    /**
     * Dismisses the dialog and reports the error, once.
     */
    private void end(ErrCode errCode) {
        if (!end()) {
            return;
        }
        listener.onError(new GameCashException(errCode, errCode.getErrDesc()));
    }

    /**
     * Dismisses the dialog; false when it had already ended.
     */
    private boolean end() {
        if (ended) {
            return false;
        }
        ended = true;
        if (isShowing()) {
            dismiss();
        }
        return true;
    }

    private boolean handleCallback(String callbackUrl) {
        Uri uri = Uri.parse(callbackUrl);
        if (!CALLBACK_SCHEME.equals(uri.getScheme())) {
            return false;
        }
        L.d("GameCashWebDialog callback " + callbackUrl);
        if (ended) {
            return true;
        }
        Bundle values = Utils.parseUrlQueryString(uri.getEncodedQuery());
        String action = uri.getHost();
        if ("transno".equals(action)) {
            listener.onTransNoGet(values);
        } else if ("paytype".equals(action)) {
            listener.onPayTypeGet(values.getString("payType"));
        } else if ("fail".equals(action)) {
            listener.onFail();
        } else if ("complete".equals(action)) {
            end();
            listener.onComplete(values);
        } else if ("unknown".equals(action)) {
            end();
            listener.onUnknown();
        } else if ("login".equals(action)) {
            // the activity signs in again and opens a new dialog
            end();
            listener.onLogin();
        } else if ("error".equals(action)) {
            end(errCodeOf(values.getString("code")));
        } else {
            L.d("GameCashWebDialog unknown callback " + action);
        }
        return true;
    }

    /**
     * The ErrCode with that code; FAIL_PAY for any other.
     */
    private static ErrCode errCodeOf(String code) {
        for (ErrCode errCode : ErrCode.values()) {
            if (errCode.getErrCode().equals(code)) {
                return errCode;
            }
        }
        return ErrCode.FAIL_PAY;
    }

    private class PageClient extends WebViewClient {
        @Override
        public boolean shouldOverrideUrlLoading(WebView view, String url) {
            return handleCallback(url);
        }

        @Override
        public void onReceivedError(WebView view, int errorCode, String description, String failingUrl) {
            L.d("GameCashWebDialog load error " + errorCode + " " + description);
            end(ErrCode.CONNECTION_FAIL);
        }

        @Override
        public void onReceivedSslError(WebView view, SslErrorHandler handler, SslError error) {
            if (Boolean.TRUE.equals(isStaging)) {
                // the staging server's certificate is accepted
                handler.proceed();
            } else {
                handler.cancel();
                end(ErrCode.FAIL_SSL_CHECKING);
            }
        }
    }

    /**
     * https://<serverUrl>/<path>?<params>
     */
    static String pageUrl(String serverUrl, String path, Bundle params) {
        Uri.Builder builder = Uri.parse("https://" + serverUrl + "/" + path).buildUpon();
        if (params != null) {
            for (String key : params.keySet()) {
                Object value = params.get(key);
                builder.appendQueryParameter(key, value == null ? "" : String.valueOf(value));
            }
        }
        return builder.build().toString();
    }

    /**
     * Fills the dialog with a WebView and, at its top right, the close button (R.drawable.twmgamecashclose
     * with the word 關閉 on it); returns the WebView.
     */
    static WebView setUpContent(Dialog dialog, WebViewClient client, View.OnClickListener onClose) {
        Context context = dialog.getContext();
        FrameLayout content = new FrameLayout(context);

        WebView webView = new WebView(context);
        webView.getSettings().setJavaScriptEnabled(true);
        webView.setWebViewClient(client);
        content.addView(webView, new FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.MATCH_PARENT));

        int size = (int) (48 * context.getResources().getDisplayMetrics().density);
        Button close = new Button(context);
        close.setBackgroundResource(R.drawable.twmgamecashclose);
        close.setText("關閉");
        close.setPadding(0, 0, 0, 0);
        close.setMinWidth(0);
        close.setMinHeight(0);
        close.setOnClickListener(onClose);
        content.addView(close, new FrameLayout.LayoutParams(size, size, Gravity.TOP | Gravity.RIGHT));

        dialog.setContentView(content);
        return webView;
    }

    public interface OnCompleteListener {
        void onComplete(Bundle values);

        void onTransNoGet(Bundle values);

        void onUnknown();

        void onError(GameCashException e);

        void onLogin();

        void onFail();

        void onPayTypeGet(String payType);
    }
}
