package com.solnonia.login.constant;

/**
 * <p>Description: a request behavior; its toString() is the request path on the server,
 * such as "login/startLogin", with no leading slash.</p>
 */
public interface Behavior {
}
