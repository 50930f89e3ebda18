/*
 * Receives a login result, a logout code or an error; callBackType names these three outcomes.
 */
package com.solnonia.login.listener;

import com.solnonia.login.model.TWMLoginData;

/**
 *  回調監聽
 */
public interface LoginCallback {

    public void onComplete(TWMLoginData data);

    public void onLogout(int logoutCode);

    public void onError(int errorCode, String message, Throwable error);
    
    public enum callBackType {
        ONERROR, ONLOGOUT, ONCOMPLETE
    }

}
