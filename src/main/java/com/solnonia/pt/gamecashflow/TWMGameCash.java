/*
 * Runs a game payment flow on top of the login SDK's session: a TWMGameCash instance is built with
 * a Context, registered as the shared instance, and then used to start a payment or a logout. Both
 * entry points wrap the call in a PayRequest stored in pendingARequest, which lets only one
 * request run at a time. pay hands control to PayActivity, while logout goes through the session
 * and its loginCallback. Results come back through runCallBackComplete or runCallBackError, which
 * post the game's GameCashCallback onto the main thread and clear the pending request. The
 * instance also holds the server host, the staging flag and a cached DownloadFile.
 */
package com.solnonia.pt.gamecashflow;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;

import com.solnonia.login.Request;
import com.solnonia.login.TWMSession;
import com.solnonia.login.constant.Behavior;
import com.solnonia.login.constant.ErrMsg;
import com.solnonia.login.constant.Permission;
import com.solnonia.login.listener.LoginCallback;
import com.solnonia.login.model.TWMLoginData;
import com.solnonia.login.operator.CachingOperator;
import com.solnonia.login.utils.L;
import com.solnonia.login.utils.LoginUtils;
import com.solnonia.login.utils.Settings;
import com.solnonia.pt.gamecashflow.constant.ErrCode;
import com.solnonia.pt.gamecashflow.model.BillItem;
import com.solnonia.pt.gamecashflow.model.CashRequestBehavior;
import com.solnonia.pt.gamecashflow.model.DownloadFile;
import com.solnonia.pt.gamecashflow.model.Result;
import com.solnonia.pt.gamecashflow.operator.DownloadFileCachingOperator;
import com.solnonia.pt.gamecashflow.request.PayRequest;

public class TWMGameCash {
	public static final String PRODUCTION_SERVER_URL_PROPERTY = "com.solnonia.pt.gamecashflow.ProductionServerUrl";
    public static final String STAGING_SERVER_URL_PROPERTY = "com.solnonia.pt.gamecashflow.StagingServerUrl";

	String adid = "";
	
	private static final Object STATIC_LOCK = new Object();
	/**
	 * Shared instance written by setGameCash and read by getGameCash, both under STATIC_LOCK.
	 */
	private static TWMGameCash gameCash;
	
	/**
	 * Default hosts; the constructor replaces either one with a non-empty manifest meta-data value
	 * read under the matching property key.
	 */
	private String STAGING_URL = "api.funappuat.com.tw"; //staging
	private String PRODUCTION_URL = "api.funapp.com.tw"; //production
	

	/**
	 * Set once, from the first non-null Context given to initializeStaticContext; volatile so
	 * other threads see that first write.
	 */
	private static volatile Context staticContext;
	
	private CachingOperator downloadFileCachingOperator;
	
	private DownloadFile downloadFile;
	
	//預設
	private Boolean isStaging = false;
	private String serverUrl;

	private final Object lock = new Object();
	/**
	 * Request in flight, shared by pay, logout and the callback runners; while it is non-null a
	 * new pay or logout is dropped with only a log line.
	 */
	private PayRequest pendingARequest;

	/**
	 * Bound to the main looper, so every GameCashCallback call runs on the UI thread.
	 */
	private Handler handler;

	public static String getVersionName(){
		// SDK version name
		return "1.1.16";
	}

	/**
	 * Order matters: staticContext must be set before the caching operator and the meta-data reads
	 * use it, and an active session must exist before setChannel. getActiveSession throws
	 * UnsupportedOperationException when none is set, and that is what triggers creating one here.
	 */
	public TWMGameCash(Context context) { 
		// Should have a context.
		TWMGameCash.initializeStaticContext(context);

		// check Session
		try {
			TWMSession.getActiveSession();
		} catch (UnsupportedOperationException ex) {
			TWMSession.setActiveSession(new TWMSession(context));
		}

		this.handler = new Handler(Looper.getMainLooper());
		// 設定public or cash
		TWMSession.getActiveSession().setChannel("cash");

		this.downloadFileCachingOperator = new DownloadFileCachingOperator(staticContext);
		Bundle downloadFileCache = this.downloadFileCachingOperator.load();
		
		// create the DownloadFile
		if( DownloadFileCachingOperator.hasInformation(downloadFileCache)){
			this.downloadFile = DownloadFile.createFromCache(downloadFileCache);
		}else{
			this.downloadFile = DownloadFile.createEmptyDownloadFile();
		}
		L.d(this.downloadFile.toString());
		
		String ps_url = Settings.getMetaData(staticContext, PRODUCTION_SERVER_URL_PROPERTY, String.class);
        if (ps_url != null && !ps_url.isEmpty()) PRODUCTION_URL = ps_url;
        String ss_url = Settings.getMetaData(staticContext, STAGING_SERVER_URL_PROPERTY, String.class);
        if (ss_url != null && !ss_url.isEmpty()) STAGING_URL = ss_url;
		
		// Production is the default; only setStaging(true) switches the host afterwards, so it has
		// to be called before any request is made.
		serverUrl = PRODUCTION_URL;
	}

	/**
	 * Keeps the application context when there is one, else the given context; a null argument or
	 * an already set context leaves it unchanged.
	 */
	static void initializeStaticContext(Context currentContext) {
		if ((currentContext != null) && (TWMGameCash.staticContext == null)) {
			Context applicationContext = currentContext.getApplicationContext();
			TWMGameCash.staticContext =
					(applicationContext != null) ? applicationContext : currentContext;
		}
	}
	
	DownloadFile getDownloadFile(){
		return this.downloadFile;
	}
	
	/**
	 * Updates memory and the persistent cache together, so the next constructor restores this
	 * value.
	 */
	void setDownloadFile( DownloadFile downloadFile ){
		// set the downloadFile
		this.downloadFile = downloadFile;
		// cache the downloadFile
		this.downloadFileCachingOperator.save(downloadFile.toCacheBundle());
	}

	public void setStaging(Boolean staging) {
		this.isStaging = staging;
		// set to the staging server
		if ( staging ){
			serverUrl = STAGING_URL;
			TWMSession.getActiveSession().setStaging(staging);
		}
	}
	
	public static final void setGameCash(TWMGameCash game) {
		synchronized (STATIC_LOCK) {
			gameCash = game;
		}
	}

	/**
	 * Throws until setGameCash has stored an instance; the lock makes a freshly set instance
	 * visible to other threads.
	 */
	public static final TWMGameCash getGameCash() {
		synchronized (STATIC_LOCK) {
			if (gameCash == null) {
				throw new UnsupportedOperationException(
						"TWMGameCash: GameCash is null - Must setTWMGameCash using 'TWMGameCash.setTWMGameCash(new TWMGameCash(context))' first.");
			}
			return gameCash;
		}
	}

	/**
	 * 付款開始
	 * 
	 * @param activity
	 *            目前activity
	 * @param productId
	 *            遊戲內的產品ID
	 * @param extraInfo
	 *            遊戲自己需要存的資訊,將由交易結果回傳
	 * @param callback
	 *            交易結果callback
	 */
	public void pay(Activity activity, String productId, String extraInfo,
			TWMGameCash.GameCashCallback callback) {
		// The bill item's user id is read from the active session at call time.
		pay(new PayRequest(activity, CashRequestBehavior.PAY, new BillItem(
				TWMSession.getActiveSession().getUserId(), productId, extraInfo))
				.setCallback(callback));
	}
	
	/**
	 * logout
	 * 
	 * @param activity
	 *            目前activity
	 * @param callback
	 *            交易結果callback
	 */
	public void logout(Activity activity, TWMGameCash.GameCashCallback callback) {
		logout(new PayRequest(activity, CashRequestBehavior.PAY)
				.setCallback(callback));
	}
	
	/**
	 * Claims the pending slot, then asks the session to log out; the outcome arrives in
	 * loginCallback.onLogout, which reports through the request's callback.
	 */
	private void logout(PayRequest request) {
		synchronized (lock) {
			if (pendingARequest != null) {
				L.d("pay is in progress");
				return;
			}
			this.pendingARequest = request;
			TWMSession.getActiveSession().logOut(pendingARequest.getActivityContext(), loginCallback);
		}
	}
	
	/**
	 * Receives the session's results; onComplete does nothing, and each error or failed logout
	 * becomes a GameCashCallback onError through runCallBackError.
	 */
	LoginCallback loginCallback = new LoginCallback() {

		@Override
		public void onError(int type, String errMsg, Throwable e) {
			String error;
			// For type 1 the text comes from the throwable, so e must be non-null then.
			if(type == 1){
				error = e.getMessage();
			}else{
				error = errMsg;
			}
			L.d("登入失敗 － " + error);
			// The match uses errMsg, not the derived text, so a type 1 error is reported as
			// FAIL_LOGIN unless errMsg also equals SOCKET_TIME_OUT.
			if (ErrMsg.SOCKET_TIME_OUT.equals(errMsg)) {
				L.d("loginCallback onError- runCallBackError " + error
						+ ErrCode.CONNECTION_FAIL.getErrDesc());
				runCallBackError(ErrCode.CONNECTION_FAIL);
			} else {
				L.d("loginCallback onError- runCallBackError " + error
						+ ErrCode.FAIL_LOGIN.getErrDesc());
				runCallBackError(ErrCode.FAIL_LOGIN);
			}

		}

		@Override
		public void onLogout(int code) {
			String logoutResult;
			// Only code 0 counts as success, which completes with a null bill item and
			// Result.LOGOUT_SUCCESS.
			if(code != 0){
				logoutResult = "登出失敗";
				runCallBackError(ErrCode.FAIL_LOGOUT);
			}else{
				logoutResult = "登出成功！";
				L.d("loginCallback onLogout- runCallBackComplete " + logoutResult);
				runCallBackComplete(null, Result.LOGOUT_SUCCESS);
			}
			
			L.d("登出程序 － " + logoutResult );

		}

		@Override
		public void onComplete(TWMLoginData data) {
		}

	};

	PayRequest getPendingARequest() {
		return this.pendingARequest;
	}

	String getServerUrl() {
		return this.serverUrl;
	}
	
	public Boolean isStaging() {
		return isStaging;
	}

	/**
	 * A missing INTERNET permission shows an alert and returns before the pending check, and a
	 * busy slot returns after a log line; neither case calls the game's callback.
	 */
	private void pay(PayRequest request) {
		synchronized (lock) {
			// check Internet permission
			if (!LoginUtils.hasPermission(Permission.INTERNET,
					request.getActivityContext())) {
				L.d(" has NO INTERNET permission in pay ");
				LoginUtils.showAlert(request.getActivityContext(), "無使用網路權限",
						"請開啟應用程式網路權限!");
				return;
			}
			if (pendingARequest != null) {
				L.d("pay is in progress");
				return;
			}
			// The request is stored before PayActivity starts, and getPendingARequest exposes it
			// to package code.
			this.pendingARequest = request;
			Intent intent = new Intent();

			intent.setClass(pendingARequest.getActivityContext(),
					PayActivity.class);
			pendingARequest.getActivityContext().startActivity(intent);
		}

	}
	
	/**
	 * If the runnable cannot be posted, the pending request is cleared so the next pay or logout
	 * is not blocked.
	 */
	private void runWithHandler(Runnable runnable) {
		if (!LoginUtils.runWithHandler(this.handler, runnable)) {
			this.pendingARequest = null;
		}
	}
	
	/**
	 * Builds a POST request for the behavior against the current serverUrl with the active
	 * session; with null params no parameters are set.
	 */
	void doRequest(Behavior behavior, Request.Callback callback, Bundle params) {
		Request request = Request.newPostRequest(TWMSession.getActiveSession(), this.serverUrl, behavior, callback);
		
		if( params != null ){
			request.setParameters(params);
		}
		request.startRequest();
	}

	void runCallBackComplete(BillItem billItem, Result result) {
		runGameCashCallBack(GameCashCallback.callBackType.ONCOMPLETE, billItem, null, result);
	}
	
	void runCallBackError( ErrCode errCode) {
		runGameCashCallBack(GameCashCallback.callBackType.ONERROR, null, errCode, null);
	}

	/**
	 * With no pending request or no callback, the request is simply cleared. Otherwise the work is
	 * posted to the main thread, and it reads pendingARequest when it runs, not when it is posted.
	 */
	private void runGameCashCallBack(final GameCashCallback.callBackType callBackType,
			final BillItem billItem, final ErrCode errCode, final Result result) {
		if (hasGameCashCallBack()) {
			synchronized (lock) {
				runWithHandler(new Runnable() {
					@Override
					public void run() {
						try {
							GameCashCallback callback = pendingARequest
									.getCallback();

							if (callBackType == GameCashCallback.callBackType.ONCOMPLETE) {

								// keep the request pending while only the transaction number is notified
								if (!Result.NOTIFY_TRANS_NO.equals(result)) {
									pendingARequest = null;
								}

								callback.onComplete(billItem, result);
							} else if (callBackType == GameCashCallback.callBackType.ONERROR) {
								// The request is cleared before the game is told, both here and on
								// completion, so the game may start a new pay from inside its
								// callback.
								pendingARequest = null;
								callback.onError(errCode.getErrCode(),
										errCode.getErrDesc());
							}
						} catch (NullPointerException e) {
							L.e(e.getMessage(), e);
							pendingARequest = null;
						} catch (RuntimeException e) {
							L.e(e.getMessage(), e);
							pendingARequest = null;
						} catch (Exception e) {
							L.e(e.getMessage(), e);
							pendingARequest = null;
						}

					}
				});

			}
		} else {
			this.pendingARequest = null;
		}
	}

	/**
	 * True only when a request is pending and it carries a callback.
	 */
	boolean hasGameCashCallBack() {
		if (this.pendingARequest == null) {
			return false;
		}
		return this.pendingARequest.getCallback() != null;
	}

	/**
	 * Implemented by the game; onError receives the code and description strings from ErrCode.
	 */
	public interface GameCashCallback {
		public void onComplete(BillItem billItem, Result result);
		public void onError(String errCode, String errDesc);
		public enum callBackType {
			ONERROR, ONCOMPLETE
		}
	}

}
