/*
 * Runs one payment attempt for the pending pay request held by the TWMGameCash singleton. It
 * verifies the login session, then opens a GameCashWebDialog carrying user, device and bill
 * parameters. The dialog's listener writes the transaction number, price, pay type and status into
 * the request's BillItem and reports results or error codes through gameCash callbacks, finishing
 * the activity on each terminal outcome. After the payment dialog shows, it may ask the server
 * whether to show an ad dialog; that dialog can queue an APK download through DownloadManager,
 * tracked by a broadcast receiver and stored in the singleton's DownloadFile. Dialogs are built on
 * the main thread through handler.
 */
package com.solnonia.pt.gamecashflow;

import android.app.Activity;
import android.app.DownloadManager;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Environment;
import android.os.Handler;
import android.os.Looper;
import android.view.Window;

import com.solnonia.login.Request;
import com.solnonia.login.Response;
import com.solnonia.login.TWMSession;
import com.solnonia.login.constant.Behavior;
import com.solnonia.login.constant.ErrMsg;
import com.solnonia.login.constant.Permission;
import com.solnonia.login.constant.ReturnCode;
import com.solnonia.login.listener.LoginCallback;
import com.solnonia.login.model.TWMLoginData;
import com.solnonia.login.utils.EnumUtils;
import com.solnonia.login.utils.L;
import com.solnonia.login.utils.LoginUtils;
import com.solnonia.pt.gamecashflow.constant.ErrCode;
import com.solnonia.pt.gamecashflow.exception.GameCashException;
import com.solnonia.pt.gamecashflow.model.BillItem;
import com.solnonia.pt.gamecashflow.model.CashRequestBehavior;
import com.solnonia.pt.gamecashflow.model.DownloadFile;
import com.solnonia.pt.gamecashflow.model.Result;
import com.solnonia.pt.gamecashflow.request.PayRequest;
import com.solnonia.pt.gamecashflow.util.FileDownloadUtils;

import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;
import java.util.HashMap;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;
import org.json.JSONTokener;

public class PayActivity extends Activity {

    /**
     * Bundle keys that the payment web dialog uses to hand back the transaction number and price
     * strings.
     */
    static final String TRANS_NO = "trans_no";
    static final String PRICE = "price";

    /**
     * Copied from the singleton in init. Null means nothing is pending and the activity finishes;
     * it is also cleared when the dialog cannot be opened or posted.
     */
    private PayRequest pendingARequest;
    private TWMGameCash gameCash;
    private GameCashWebDialog loginDialog;
    /**
     * Lets onDestroy unregister the download receiver only while it is registered, because
     * unregistering a receiver that is not registered throws IllegalArgumentException.
     */
    private boolean receiverRegistered = false;

    /**
     * Keys are sent as APP_CHECK parameter names, and values are the package names checked for
     * installation. The double-brace initializer creates an anonymous subclass that holds a
     * reference to this activity.
     */
    private Map<String, String> apps = new HashMap<String, String>() {
        {
            put("googleplay", "com.solnonia.pt.gameportal.googleplay");
            put("offline", "com.solnonia.pt.gameportal.offline");
        }
    };

    // Posts work to the main thread
    private Handler handler;

    /**
     * Receives events from the payment web dialog. Each handler mutates the shared pendingARequest
     * BillItem before reporting to gameCash.
     */
    GameCashWebDialog.OnCompleteListener webDialogListener = new GameCashWebDialog.OnCompleteListener() {

        @Override
        public void onComplete(Bundle values) {
            String trans_no = values.getString(TRANS_NO);
            BillItem billItem = pendingARequest.getBillItem();
            // The number from completion must match the one stored earlier by onTransNoGet. On a
            // mismatch the payment is reported as FAIL_PAY and the status stays unchanged.
            if (billItem.getTrans_no().equals(trans_no)) {
                pendingARequest.getBillItem().setStatus(BillItem.STATUS.PAID);
                String priceStr = values.getString(PRICE);
                // Example: a price of "150" gives a paid price of 150. A missing or empty price
                // falls back to the content price recorded in onTransNoGet.
                if (priceStr != null && !priceStr.isEmpty()){
                    billItem.setPaidPrice(Integer.parseInt(priceStr));
                }else{
                billItem.setPaidPrice(billItem.getContentPrice());
                }
                L.d("webDialogListener onComplete- runCallBackComplete paySuccess");
                gameCash.runCallBackComplete(pendingARequest.getBillItem(), Result.PAY_SUCCESS);
            } else {
                L.d("webDialogListener onComplete- runCallBackError FAIL_PAY");
                gameCash.runCallBackError(ErrCode.FAIL_PAY);
            }
            // Finishes after both the match and the mismatch outcome, so completion always ends
            // the activity.
            PayActivity.this.finish();
        }

        @Override
        public void onTransNoGet(Bundle values) {
            L.d(values.toString());
            BillItem billItem = pendingARequest.getBillItem();
            billItem.setTrans_no(values.getString(TRANS_NO));
            // Unlike onComplete, the price is required here. A missing or non-numeric value makes
            // parseInt throw before the callback runs.
            billItem.setContentPrice(Integer.parseInt(values.getString(PRICE)));
            L.d("webDialogListener onTransNoGet - runCallBackComplete NOTIFY_TRANS_NO");
            // An intermediate notice: the activity stays open and the dialog continues.
            gameCash.runCallBackComplete(pendingARequest.getBillItem(), Result.NOTIFY_TRANS_NO);
        }

        @Override
        public void onUnknown() {
            pendingARequest.getBillItem().setStatus(BillItem.STATUS.UNKNOWN);
            L.d("webDialogListener onUnknown - runCallBackComplete UNKNOWN");
            gameCash.runCallBackComplete(pendingARequest.getBillItem(), Result.UNKNOWN);
            PayActivity.this.finish();
        }

        @Override
        public void onError(GameCashException e) {
            // For a user cancel: if onFail already flagged the request, the cancel is reported as
            // FAIL_PAY. If a transaction number exists and the bill is NOT_PAID, it is cancelled
            // on the server and reported as CANCEL. If a number exists with any other status, no
            // callback is sent. Without a number, the cancel error code is passed through.
            if (e.getErrCode() == ErrCode.CANCEL_PAY) {
                BillItem billItem = pendingARequest.getBillItem();
                if (!pendingARequest.isPayFail()) {
                    if (billItem != null && billItem.getTrans_no() != null && !billItem.getTrans_no().isEmpty()) {
                        L.d("BillItem PayType: " + billItem.getPayType());
                        L.d("BillItem Status: " + billItem.getStatus().name());
                        if (billItem.getStatus() == BillItem.STATUS.NOT_PAID) {
                            billItem.setStatus(BillItem.STATUS.CANCELED);
                            Bundle params = new Bundle();
                            params.putString("trans_no", billItem.getTrans_no());
                            // Fire-and-forget: with no callback, the server's reply to the cancel
                            // request is not examined.
                            gameCash.doRequest(CashRequestBehavior.CANCEL, null, params);
                            L.d("webDialogListener onError - runCallBackComplete Result.CANCEL");
                            gameCash.runCallBackComplete(billItem, Result.CANCEL);
                        }
                    } else {
                        L.d("webDialogListener onError - runCallBackError " + e.getErrCode().getErrDesc());
                        gameCash.runCallBackError(e.getErrCode());
                    }
                } else {
                    gameCash.runCallBackError(ErrCode.FAIL_PAY);
                }
            } else {
                L.d("webDialogListener onError - runCallBackError " + e.getErrCode().getErrDesc());
                gameCash.runCallBackError(e.getErrCode());
            }
            PayActivity.this.finish();
        }

        @Override
        public void onLogin() {
            // Re-runs session verification with the same loginCallback, so a successful login
            // reopens the payment dialog through openWebDialog.
            TWMSession.getActiveSession().verifyCode(PayActivity.this, loginCallback);
        }

        @Override
        public void onFail() {
            // Only sets a flag; the activity stays open. The flag changes how a later CANCEL_PAY
            // error is reported.
            pendingARequest.setPayFail(true);
        }

        @Override
        public void onPayTypeGet(String payType) {
            L.d("payType is " + payType);
            pendingARequest.getBillItem().setPayType(payType);
        }
    };

    /**
     * Handles the ad dialog. Its results only update the singleton's DownloadFile and never end
     * the payment flow.
     */
    CashAdWebDialog.OnAdCompleteListener adWebDialogListener = new CashAdWebDialog.OnAdCompleteListener() {

        @Override
        public void onDisagree() {
            // Marking the file ignored makes requestAdUnit return early on later payments.
            DownloadFile file = TWMGameCash.getGameCash().getDownloadFile();
            file.setIgnored(true);
            TWMGameCash.getGameCash().setDownloadFile(file);
            L.d("disagree =  " + file.toString());
        }

        @Override
        public void onDownload(String url) {
            Uri downloadUri = Uri.parse(url);
            // Builds a download of an APK into the public Downloads directory, allowed over Wi-Fi
            // or mobile data but not while roaming.
            DownloadManager.Request request = new DownloadManager.Request(downloadUri);

            // Restrict the types of networks over which this download may
            // proceed.
            request.setAllowedNetworkTypes(DownloadManager.Request.NETWORK_WIFI | DownloadManager.Request.NETWORK_MOBILE);
            // Set whether this download may proceed over a roaming connection.
            request.setAllowedOverRoaming(false);
            // Set the title of this download, to be displayed in
            // notifications (if enabled).
            request.setTitle("天天賺天天玩_安裝檔");
            // Set a description of this download, to be displayed in
            // notifications (if enabled)
            request.setDescription(url);
            // Set the MIME content type of this download. This will override
            // the content type declared in the server's response.
            request.setMimeType("application/vnd.android.package-archive");
            // Set which local directory to save the file to.
            request.setDestinationInExternalPublicDir(Environment.DIRECTORY_DOWNLOADS, "download");

            // Media scanning and completion notifications are set only on API 11 and above.
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.HONEYCOMB) {
                request.allowScanningByMediaScanner();
                request.setNotificationVisibility(DownloadManager.Request.VISIBILITY_VISIBLE_NOTIFY_COMPLETED);
            }

            DownloadManager manager = (DownloadManager) PayActivity.this.getSystemService(Context.DOWNLOAD_SERVICE);
            // Enqueue a new download and save the referenceId
            DownloadFile file = new DownloadFile();
            // The enqueue ID is stored so the receiver can match the completion broadcast and
            // requestAdUnit can detect an existing download.
            file.setFileId(manager.enqueue(request));
            TWMGameCash.getGameCash().setDownloadFile(file);
            L.d("on Download " + file.toString());

            // Registered per download; the receiver unregisters itself once its own download ID
            // arrives.
            PayActivity.this.registerReceiver(downloadCompleteReceiver, new IntentFilter(DownloadManager.ACTION_DOWNLOAD_COMPLETE));
            receiverRegistered = true;
        }

        @Override
        public void onCancel() {
            L.d("onCancel");

        }

    };

    /**
     * Matches DownloadManager completion broadcasts against the stored file ID.
     */
    BroadcastReceiver downloadCompleteReceiver = new BroadcastReceiver() {

        @Override
        public void onReceive(Context context, Intent intent) {
            // Defaults to 0 when the extra is missing, which matches only a stored ID of 0.
            long referenceId = intent.getLongExtra(DownloadManager.EXTRA_DOWNLOAD_ID, 0);

            DownloadFile file = TWMGameCash.getGameCash().getDownloadFile();
            // Broadcasts for other downloads are ignored and leave the receiver registered until
            // the matching ID arrives.
            if (file != null && file.getFileId() == referenceId) {
                if (DownloadManager.ACTION_DOWNLOAD_COMPLETE.equals(intent.getAction())) {
                    file.setDownloaded(true);
                    TWMGameCash.getGameCash().setDownloadFile(file);
                }
                PayActivity.this.unregisterReceiver(this);
                receiverRegistered = false;
            }
            L.d("onComplete =  " + file.toString());
        }
    };

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Uses the orientation chosen by LoginUtils, so rotation does not recreate the activity in
        // mid-payment.
        setRequestedOrientation(LoginUtils.getScreenOrientation(this));
        // Called before any content is set, which requestWindowFeature requires.
        this.requestWindowFeature(Window.FEATURE_NO_TITLE);
        L.d("Open PayActivity");
        init();
    }

    private void init() {
        pendingARequest = TWMGameCash.getGameCash().getPendingARequest();
        if (pendingARequest == null) {
            L.i("pendingArequest is null, close PayActivity!");
            this.finish();
            return;
        } else {
            // Zero means no orientation is recorded yet, so the first instance stores the current
            // one. A later instance started in a different orientation finishes without reporting
            // anything to gameCash.
            if (pendingARequest.oriention == 0) {
                pendingARequest.oriention = getResources().getConfiguration().orientation;
            } else if (pendingARequest.oriention != getResources().getConfiguration().orientation) {
                this.finish();
                return;
            }
        }
        // Created before verifyCode, because the success path posts dialog creation through this
        // handler.
        handler = new Handler(Looper.getMainLooper());
        gameCash = TWMGameCash.getGameCash();
        TWMSession.getActiveSession().verifyCode(this, loginCallback);
    }

    @Override
    protected void onResume() {
        super.onResume();
    }

    @Override
    protected void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
    }

    @Override
    public void onPause() {
        super.onPause();
    }

    @Override
    public void onDestroy() {
        L.d("destroy payActivity");
        // Closes any progress dialog the login session may still be showing when the activity goes
        // away.
        TWMSession.getActiveSession().closeProgressDialog();
        if (receiverRegistered)
            this.unregisterReceiver(downloadCompleteReceiver);
        super.onDestroy();
    }

    /**
     * Turns the session's verification result into either opening the payment dialog or an error
     * callback followed by finish.
     */
    LoginCallback loginCallback = new LoginCallback() {
        public void onComplete(TWMLoginData gameCashData) {
            String msg = "";
            // Return code "0" proceeds only for PAY requests; other behaviors report FAIL_LOGIN.
            // Code "11" reports CANCEL_LOGIN, and "3" or any other value reports FAIL_LOGIN.
            switch (gameCashData.getRetCode()) {
            case "0":
                msg = gameCashData.getLoginType() + " 登入成功!\nWelcome " + gameCashData.getUserName() + "(" + gameCashData.getUserId() + ")";
                if (pendingARequest.getBehavior() == CashRequestBehavior.PAY) {
                    pendingARequest.getBillItem().setUserId(gameCashData.getUserId());
                    openWebDialog(gameCashData);
                } else {
                    L.d("loginCallback onComplete- " + ErrCode.FAIL_LOGIN.getErrDesc());
                    gameCash.runCallBackError(ErrCode.FAIL_LOGIN);
                    PayActivity.this.finish();
                }
                break;

            case "3":
                msg = "輸入參數有誤";
                L.d("loginCallback onComplete- runCallBackError " + msg);
                gameCash.runCallBackError(ErrCode.FAIL_LOGIN);
                PayActivity.this.finish();
                break;
            case "11":
                msg = "用戶取消登入";
                L.d("loginCallback onComplete- runCallBackError " + msg);
                gameCash.runCallBackError(ErrCode.CANCEL_LOGIN);
                PayActivity.this.finish();
                break;

            default:
                L.d("loginCallback onComplete- runCallBackError " + msg);
                gameCash.runCallBackError(ErrCode.FAIL_LOGIN);
                PayActivity.this.finish();
                break;
            }
            L.d("登入結果 - " + msg);
        }

        @Override
        public void onError(int type, String errMsg, Throwable e) {
            String message = errMsg;
            // Type 1 takes the text from the throwable, which must then be non-null.
            if (type == 1) {
                message = e.getMessage();
            }
            L.d("登入失敗 － " + message);
            // Compares the original errMsg rather than message, so a timeout is detected even when
            // type 1 replaced the logged text.
            if (ErrMsg.SOCKET_TIME_OUT.equals(errMsg)) {
                L.d("loginCallback onError- runCallBackError " + message + ErrCode.CONNECTION_FAIL.getErrDesc());
                gameCash.runCallBackError(ErrCode.CONNECTION_FAIL);
            } else {
                L.d("loginCallback onError- runCallBackError " + message + ErrCode.FAIL_LOGIN.getErrDesc());
                gameCash.runCallBackError(ErrCode.FAIL_LOGIN);
            }
            PayActivity.this.finish();
        }

        @Override
        public void onLogout(int loginType) {

        }
    };

    /**
     * Handles the APP_CHECK reply. Every error, bad JSON or non-OK return code is logged or
     * dropped without affecting the payment.
     */
    Request.Callback adCallBack = new Request.Callback() {
        @Override
        public void onCompleted(Response response, Behavior requestBehavior) {
            try {
                if (response.getError() != null) {
                    return;
                }
                CashRequestBehavior behavior = (CashRequestBehavior) requestBehavior;

                // The raw body may be any JSON value; only an object is used, and it is re-parsed
                // from its string form.
                Object json = new JSONTokener(response.getRawResponse()).nextValue();
                if (json instanceof JSONObject) {
                    JSONObject jsonObject = new JSONObject(json.toString());
                    if (EnumUtils.getEnumByValue(ReturnCode.class, jsonObject.getString("returnCode")) == ReturnCode.OK) {
                        switch (behavior) {
                        case APP_CHECK:
                            // A missing or null showAd counts as false.
                            if (!jsonObject.isNull("showAd") && jsonObject.getBoolean("showAd")) {
                                Runnable openWebDialog = new Runnable() {
                                    @Override
                                    public void run() {
                                        try {
                                            new CashAdWebDialog(
                                                    PayActivity.this, 
                                                    TWMGameCash.getGameCash().getServerUrl(),
                                                    CashRequestBehavior.REQUESTAD.toString(),
                                                    null, 
                                                    android.R.style.Theme_Translucent_NoTitleBar,
                                                    PayActivity.this.adWebDialogListener)
                                                    .show();
                                        } catch (NullPointerException e) {
                                            L.e(e.getMessage(), e);
                                        } catch (RuntimeException e) {
                                            L.e(e.getMessage(), e);
                                        } catch (Exception e) {
                                            L.e(e.getMessage(), e);
                                        }

                                    }
                                };

                                // Calls LoginUtils directly rather than this class's
                                // runWithHandler, so a failed post does not fail the payment.
                                LoginUtils.runWithHandler(handler, openWebDialog);

                            }
                            break;
                        }
                    }
                }

            } catch (JSONException e) {
                L.e(e.getMessage(), e);
            } catch (NullPointerException e) {
                L.e(e.getMessage(), e);
            } catch (RuntimeException e) {
                L.e(e.getMessage(), e);
            } catch (Exception e) {
                L.e(e.getMessage(), e);
            }
        }
    };

    /**
     * Builds the payment dialog on the main thread. Posting failures and exceptions both end in
     * FAIL_PAY and finish.
     */
    private void openWebDialog(final TWMLoginData loginData) {
        Runnable openWebDialog = new Runnable() {
            @Override
            public void run() {
                // Stays true unless everything through requestAdUnit succeeds, so an exception
                // there also fails the payment after the dialog has already been shown.
                boolean fail = true;
                try {
                    String IMEI = "";
                    try {
                        // A SecurityException while reading the serial number is logged and leaves
                        // an empty string.
                        IMEI = LoginUtils.getManufacturerSerialNumber(pendingARequest.getActivityContext());
                    } catch (SecurityException e) {
                        L.e(e.getMessage(), e);
                    }
                    String os_version = Build.VERSION.RELEASE;
                    Bundle params = new Bundle();
                    params.putString("IMEI", IMEI);
                    params.putString("os_version", os_version);
                    params.putString("userId", loginData.getUserId());
                    params.putString("authCode", loginData.getAuthCode());
                    params.putString("contentID", pendingARequest.getBillItem().getContentId());
                    params.putString("token", loginData.getToken());
                    params.putString("adid", TWMGameCash.getGameCash().adid);
                    params.putString("cash_version", TWMGameCash.getVersionName());
                    params.putString("login_version", TWMSession.getVersionName());
                    try {
                        // URL-encoded as UTF-8. Every Java platform must support UTF-8, so the raw
                        // fallback is not normally reached.
                        params.putString("extraInfo", URLEncoder.encode(pendingARequest.getBillItem().getExtraInfo(), "UTF-8"));
                    } catch (UnsupportedEncodingException e) {
                        params.putString("extraInfo", pendingARequest.getBillItem().getExtraInfo());
                    }
                    // The request behavior's string form selects the server path the dialog loads.
                    String url = pendingARequest.getBehavior().toString();
                    loginDialog = new GameCashWebDialog(PayActivity.this, gameCash.getServerUrl(), url, params, gameCash.isStaging(),
                            android.R.style.Theme_Translucent_NoTitleBar, webDialogListener);
                    loginDialog.show();
                    requestAdUnit();
                    fail = false;
                } catch (NullPointerException e) {
                    L.e(e.getMessage(), e);
                } catch (RuntimeException e) {
                    L.e(e.getMessage(), e);
                } catch (Exception e) {
                    L.e(e.getMessage(), e);
                }
                if (fail) {
                    pendingARequest = null;
                    gameCash.runCallBackError(ErrCode.FAIL_PAY);
                    PayActivity.this.finish();
                }
            }
        };
        runWithHandler(openWebDialog);
    }

    private void requestAdUnit() {
        // Without write permission no ad check is made, since any download would go to the public
        // Downloads directory.
        if (!LoginUtils.hasPermission(Permission.WRITE_EXTERNAL_STORAGE, this)) {
            L.d(" has NO WRITE_EXTERNAL_STORAGE permission in requestAdUnit ");
            return;
        }
        boolean send = false;
        DownloadFile file = TWMGameCash.getGameCash().getDownloadFile();
        L.d("requestAdUnit " + file.toString());
        if (file.getIgnored())
            return;
        // If DownloadManager still knows the stored download ID, no new ad is requested.
        if (FileDownloadUtils.getDownloadFile(PayActivity.this, file.getFileId()) != null) {
            return;
        }

        Bundle params = new Bundle();
        // Example: if the googleplay package is installed and offline is not, params become
        // {googleplay: true, offline: false} and send becomes true. The request goes out only when
        // at least one listed app is missing.
        for (Map.Entry<String, String> entry : apps.entrySet()) {
            if (LoginUtils.checkAppInstalled(String.valueOf(entry.getValue()), this)) {
                params.putBoolean(String.valueOf(entry.getKey()), true);
            } else {
                send = true;
                params.putBoolean(String.valueOf(entry.getKey()), false);
            }
        }
        if (send) {
            gameCash.doRequest(CashRequestBehavior.APP_CHECK, adCallBack, params);
        }
    }

    /**
     * Posts the runnable to the main thread. If posting fails, this clears the request, reports
     * FAIL_PAY and finishes, matching openWebDialog's own failure path.
     */
    private void runWithHandler(final Runnable runnable) {
        boolean ret = LoginUtils.runWithHandler(handler, runnable);
        if (!ret) {
            pendingARequest = null;
            gameCash.runCallBackError(ErrCode.FAIL_PAY);
            PayActivity.this.finish();
        }
    }
}
