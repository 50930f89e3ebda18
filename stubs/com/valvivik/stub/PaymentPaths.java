package com.valvivik.stub;

import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * Stand-in for the payment server's paths ("payment/..."), part of the stand-in server StubServer.
 *
 * payment/payRequest is the payment page. A real page talks back to the SDK's web dialog by loading
 * callback URLs of the scheme twmgamecash://; this stand-in answers with the JSON list "callbacks" of
 * the URLs the page would load, so a host that has no browser (Robolectric) plays the page by loading
 * them into the dialog's WebViewClient. The billing answer comes from the server: unpaid (the page
 * cancels) unless a test has said paid. The page checks the sign-in as login/verifyAuthCode does: an
 * authCode/token the server does not know gets only the callback twmgamecash://login.
 *
 * payment/downloadAd is the ad page, answered the same way: its "callbacks" are the page's choices, of
 * which the host loads the one the user picks: one twmgamecash://download?url=<installer URL> for each
 * app the last payment/checkApps sent as false, then twmgamecash://disagree and twmgamecash://cancel.
 * An installer URL (payment/installer/<app>.apk) answers with a few placeholder bytes: it stands in for
 * the installer file that the device's download manager would fetch.
 */
final class PaymentPaths {

    /** The callback URL scheme the SDK's web dialogs listen for. */
    static final String CALLBACK = "twmgamecash://";

    /** ReturnCode strings */
    private static final String OK = "000";
    private static final String UNKNOWN = "099";
    private static final String LOGIN_FAIL = "005";
    private static final String INSTALLER = "payment/installer/";

    /** The products the stand-in sells and their prices. */
    private static final Map<String, Integer> PRICES = new HashMap<String, Integer>();
    static {
        PRICES.put("gem_30", 30);
        PRICES.put("gem_150", 150);
    }

    private PaymentPaths() {
    }

    /** The JSON reply for a payment path, or null for an unknown path. */
    static String answer(StubServer server, String path, Map<String, String> params) throws UnsupportedEncodingException {
        if (path.startsWith(INSTALLER) && path.endsWith(".apk")) {
            server.record(path, params);
            return "placeholder installer " + path.substring(INSTALLER.length());
        }
        switch (path) {
        case "payment/payRequest":
            return payPage(server, path, params);
        case "payment/payCancel":
            String transNo = params.get("trans_no");
            if (transNo == null || transNo.isEmpty()) {
                return "{\"returnCode\":\"" + UNKNOWN + "\"}";
            }
            server.record(path, Collections.singletonMap("trans_no", transNo));
            return "{\"returnCode\":\"" + OK + "\"}";
        case "payment/checkApps":
            server.record(path, params);
            // the app flags are the parameters sent as booleans; any false one means an app is missing
            boolean showAd = params.containsValue("false");
            return "{\"returnCode\":\"" + OK + "\",\"showAd\":" + showAd + "}";
        case "payment/downloadAd":
            return adPage(server, path, params);
        default:
            return null;
        }
    }

    /**
     * The payment page: issues a transaction number and price for the product, then the billing
     * answer: paid → the page reports completion, unpaid → the page cancels (ErrCode 002).
     */
    private static String payPage(StubServer server, String path, Map<String, String> params) {
        server.record(path, params);
        if (server.loggedIn(params) == null) {
            return "{\"returnCode\":\"" + LOGIN_FAIL + "\",\"callbacks\":[\"" + CALLBACK + "login\"]}";
        }
        Integer price = PRICES.get(params.get("contentID"));
        if (price == null) {
            // unknown product: the page reports a failed payment (ErrCode 004)
            return "{\"returnCode\":\"" + UNKNOWN + "\",\"callbacks\":[\"" + CALLBACK + "error?code=004\"]}";
        }
        String transNo = "T" + server.received(path).size();
        String query = "trans_no=" + transNo + "&price=" + price;
        String result = server.isPaid() ? "complete?" + query : "error?code=002";
        return "{\"returnCode\":\"" + OK + "\",\"trans_no\":\"" + transNo + "\",\"price\":\"" + price
                + "\",\"callbacks\":[\"" + CALLBACK + "transno?" + query + "\",\"" + CALLBACK + result + "\"]}";
    }

    /** The ad page: a download choice for each app missing at the last payment/checkApps, disagree, cancel. */
    private static String adPage(StubServer server, String path, Map<String, String> params)
            throws UnsupportedEncodingException {
        server.record(path, params);
        StringBuilder callbacks = new StringBuilder();
        List<Map<String, String>> checks = server.received("payment/checkApps");
        if (!checks.isEmpty()) {
            for (Map.Entry<String, String> app : checks.get(checks.size() - 1).entrySet()) {
                if ("false".equals(app.getValue())) {
                    String installer = server.url() + "/" + INSTALLER + app.getKey() + ".apk";
                    callbacks.append("\"" + CALLBACK + "download?url=" + URLEncoder.encode(installer, "UTF-8") + "\",");
                }
            }
        }
        return "{\"returnCode\":\"" + OK + "\",\"callbacks\":[" + callbacks + "\"" + CALLBACK + "disagree\",\""
                + CALLBACK + "cancel\"]}";
    }
}
