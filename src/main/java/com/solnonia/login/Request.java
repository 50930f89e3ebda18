package com.solnonia.login;

import android.net.Uri;
import android.os.Bundle;

import com.solnonia.login.constant.Behavior;
import com.solnonia.login.constant.HttpMethod;
import com.solnonia.login.exception.TWMLoginException;
import com.solnonia.login.utils.L;
import com.solnonia.login.utils.Settings;

import java.io.BufferedOutputStream;
import java.io.IOException;
import java.io.OutputStream;
import java.io.OutputStreamWriter;
import java.net.HttpURLConnection;
import java.net.MalformedURLException;
import java.net.SocketTimeoutException;
import java.net.URL;
import java.security.KeyManagementException;
import java.security.NoSuchAlgorithmException;
import java.security.SecureRandom;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;
import java.util.Set;

import javax.net.ssl.HttpsURLConnection;
import javax.net.ssl.SSLContext;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * TWM Login Request.
 */
public class Request {
    /**
     * Date parameters are formatted with this pattern. Z writes the numeric zone offset, such as
     * +0800.
     */
    private static final String ISO_8601_FORMAT_STRING = "yyyy-MM-dd'T'HH:mm:ssZ";
    private static final String ACCESS_TOKEN_PARAM = "token";
    private static final String AUTH_CODE_PARAM = "authCode";
    private static final String IDENTITY_TYPE_PARAM = "identityType";
    private static final String UID_PARAM = "userId";
    private static final String IDENTITY_ID_PARAM = "identityId";
    private static final String CHANNEL = "channel";
    /**
     * Used for both the connect and the read timeout, so each phase may wait up to 5 seconds.
     */
    private static final int timeoutInMilliseconds = 5 * 1000;

    private Bundle parameters;
    private TWMSession session;
    private HttpMethod httpMethod;
    private Behavior behavior;
    private String serverUrl;
    /**
     * Staging changes only the HTTPS socket factory installed in getUrlForSingleRequest, not the
     * host or the path.
     */
    private Boolean isStaging = false;

    private Callback callback;

    /**
     * Request constructor
     * @param session
     * @param serverUrl
     * @param parameters
     * @param httpMethod
     * @param behavior
     * @param callback
     */
    public Request(TWMSession session, String serverUrl, Bundle parameters, HttpMethod httpMethod, Behavior behavior, Callback callback) {
        // A null session is replaced by the active session at construction time. Later changes to
        // the active session do not reach this request.
        this.session = session == null ? TWMSession.getActiveSession() : session;
        this.serverUrl = serverUrl;
        this.callback = callback;
        this.behavior = behavior;

        setHttpMethod(httpMethod);

        if (parameters != null) {
            // The caller's bundle is copied so that adding common parameters later does not write
            // into it. The copy is shallow, so mutable values inside it stay shared.
            this.parameters = new Bundle(parameters);
        } else {
            this.parameters = new Bundle();
        }
    }

    /**
     * Request constructor
     * @param session
     * @param serverUrl
     */
    public Request(TWMSession session, String serverUrl) {
        this(session, serverUrl, null, null, null);
    }

    /**
     * Request constructor
     * @param session
     * @param serverUrl
     * @param parameters
     * @param httpMethod
     * @param behavior
     */
    public Request(TWMSession session, String serverUrl, Bundle parameters, HttpMethod httpMethod, Behavior behavior) {
        this(session, serverUrl, parameters, httpMethod, behavior, null);
    }

    /**
     * Creates a new Request configured to make a POST request.
     *
     * @param session the Session to use, or null
     * @param serverUrl host to which the request is sent
     * @param behavior the behavior, used as the request path
     * @param callback a callback that will be called when the request is
     *                 completed to handle success or error conditions; or null
     */
    public static Request newPostRequest(TWMSession session, String serverUrl,
                                         Behavior behavior, Callback callback) {
        return new Request(session, serverUrl, null, HttpMethod.POST, behavior, callback);
    }

    /**
     * Returns the HTTP method to use for this request.
     *
     * @return the HTTP method.
     */
    public final HttpMethod getHttpMethod() {
        return this.httpMethod;
    }

    /**
     * Sets the HTTP method to use for this request.
     *
     * @param httpMethod the HTTP method to use for this request.
     *                   If null, HttpMethod.GET is used.
     */
    public final void setHttpMethod(HttpMethod httpMethod) {
        this.httpMethod = (httpMethod != null) ? httpMethod : HttpMethod.GET;
    }

    /**
     * Returns the behavior, used as the request path.
     *
     * @return the behavior.
     */
    public final Behavior getBehavior() {
        return this.behavior;
    }

    /**
     * Return the parameters for this request.
     *
     * @return the parameters.
     */
    public final Bundle getParameters() {
        return this.parameters;
    }

    /**
     * Replaces the parameters bundle with a new one.
     *
     * @param parameters new parameter bundle.
     */
    public final void setParameters(Bundle parameters) {
        // The bundle is stored as given, without the copy the constructor makes, so common
        // parameters are later added to the caller's bundle. A null bundle leads to an error
        // Response on execution.
        this.parameters = parameters;
    }

    /**
     * Sets the staging mode.
     * @param isStaging
     */
    public final void setStaging(Boolean isStaging) {
        this.isStaging = isStaging;
    }

    /**
     * Gets whether this request will run at staging server.
     *
     * @return the staging mode.
     */
    public final Boolean isStaging() {
        return this.isStaging;
    }

    /**
     * Returns the Session associated with this Request.
     *
     * @return the Session.
     */
    public final TWMSession getTWMSession() {
        return this.session;
    }

    /**
     * Sets the Session to use with this request.
     *
     * @param session the Session to use with this request.
     */
    public final void setTWMSession(TWMSession session) {
        this.session = session;
    }

    /**
     * Returns the callback that will be called when this request is completed.
     *
     * @return the callback.
     */
    public final Callback getCallback() {
        return this.callback;
    }

    /**
     * Sets the callback that will be called when this request is completed.
     *
     * @param callback the callback.
     */
    public final void setCallback(Callback callback) {
        this.callback = callback;
    }

    /**
     * Executes a single request on the current thread.
     *
     * This should only be called from a background thread,
     * as it will execute the request on the current thread.
     *
     * @return the Response object representing the results of the request.
     */
    public final Response executeAndWait() {
        return Request.executeAndWait(this);
    }

    /**
     * Executes this request on the executor from Settings; errors are logged.
     */
    public final void startRequest() {
        final Request request = this;
        // The Response is dropped here, so only the callback sees the result. Exceptions are
        // logged rather than rethrown, so they do not end the executor's thread.
        Runnable runnable = new Runnable() {
            public void run() {
                try {
                    request.executeAndWait();
                } catch (NullPointerException e) {
                    L.e(e.getMessage(), e);
                } catch (RuntimeException e) {
                    L.e(e.getMessage(), e);
                } catch (Exception e) {
                    L.e(e.getMessage(), e);
                }
            }
        };

        Settings.getExecutor().execute(runnable);
    }

    /**
     * Serializes the request into an HttpURLConnection,
     * which is ready to send to the target server. No validation of requests
     * is done by this method, so they must be checked in the caller.
     *
     * @param request the request to serialize to the connection
     * @return the HttpURLConnection object which has been prepared.
     */
    public static HttpURLConnection toHttpConnection(Request request) {
        URL url = null;
        try {
            // Building the URL also fills in the common parameters and, in staging, replaces the
            // HTTPS default socket factory. It must therefore run before the connection is opened
            // and the body is serialized.
            url = new URL(request.getUrlForSingleRequest());
        } catch (MalformedURLException e) {
            throw new TWMLoginException("could not construct URL for request", e);
        }

        HttpURLConnection connection;
        try {
            connection = createConnection(url);
            // Every failure is wrapped as a TWMLoginException, so callers see a single failure
            // type.
            serializeToUrlConnection(request, connection);
        } catch (IOException e) {
            throw new TWMLoginException("could not construct request body", e);
        } catch (JSONException e) {
            throw new TWMLoginException("could not construct request body", e);
        } catch (Exception e) {
            throw new TWMLoginException("could not construct request body", e);
        }

        return connection;
    }

    /**
     * Executes a request on the current thread.  This should only be called from a background
     * thread.
     *
     * @param request the Request to execute
     * @return the resulting Response; an error Response if the connection could not be prepared
     */
    public static Response executeAndWait(Request request) {
        HttpURLConnection connection;
        try {
            // Any preparation failure comes back as an error Response rather than an exception.
            // This includes a missing session or behavior, which surfaces as a
            // NullPointerException.
            connection = toHttpConnection(request);
        } catch (Exception ex) {
            return Response.constructErrorResponse(request, null, new TWMLoginException(ex));
        }
        return executeConnectionAndWait(connection, request);
    }

    /**
     * Reads the Response from the connection, disconnects it and runs the request's callback.
     *
     * @param connection the connection that contains the request
     * @param request the request represented by the HTTP connection
     * @return the Response read from the connection
     */
    public static Response executeConnectionAndWait(HttpURLConnection connection, Request request) {

        // The whole body is read and its stream closed before the disconnect, so disconnecting
        // cannot cut the read short.
        Response response = Response.fromHttpConnection(connection, request);

        // Disconnect if connection is HttpURLConnection
        if (connection instanceof HttpURLConnection) {
            connection.disconnect();
        }

        //runCallback
        Request.runCallback(request, response);

        return response;
    }

    /**
     * Runs the request's callback, if any, on the current thread with the given response;
     * errors are logged.
     * @param request
     * @param response
     */
    static void runCallback(final Request request, final Response response) {
        // The Runnable runs at once on the current thread; it is not posted elsewhere. A callback
        // exception is logged, so the Response is still returned.
        new Runnable() {
            public void run() {
                try {
                    Request.Callback callback = request.getCallback();
                    if (callback != null) {
                        callback.onCompleted(response, request.getBehavior());
                    }
                } catch (NullPointerException e) {
                    L.e(e.getMessage(), e);
                } catch (RuntimeException e) {
                    L.e(e.getMessage(), e);
                } catch (Exception e) {
                    L.e(e.getMessage(), e);
                }
            }
        }.run();
    }

    /**
     * Creates a new URLConnection from the given URL.
     *
     * @param url the url to connect to
     * @return a URLConnection
     * @throws java.io.IOException
     */
    static HttpURLConnection createConnection(URL url) throws IOException {
        // A URL whose connection is not HTTP would throw ClassCastException here.
        // getUrlForSingleRequest always builds an https URL.
        return (HttpURLConnection) url.openConnection();
    }

    /**
     * Installs a TLS socket factory backed by the platform's default trust managers
     * as the process-wide HTTPS default.
     */
    private static void installDefaultSSLSocketFactory() {

        try {
            // This sets the process-wide default, so every later HttpsURLConnection in the process
            // uses this factory, not only this request.
            SSLContext sc = SSLContext.getInstance("TLS");

            // Null key and trust managers make the context use the platform defaults.
            sc.init(null, null, new SecureRandom());

            HttpsURLConnection.setDefaultSSLSocketFactory(sc.getSocketFactory());
        } catch (KeyManagementException e) {
            // A failure is only logged, and the request continues with whatever default factory
            // was already set.
            L.e(e.getMessage(), e);
        } catch (NoSuchAlgorithmException e) {
            L.e(e.getMessage(), e);
        }
    }

    /**
     * Fills in the session values for parameters that are not set yet.
     */
    private void addCommonParameters() {
        // A value is filled in only when the key has no String value, so values the caller set
        // take priority. Bundle.getString also returns null for a non-String value, so such a
        // value is overwritten. This requires a non-null session and identity type.
        if (this.parameters.getString(ACCESS_TOKEN_PARAM) == null) this.parameters.putString(ACCESS_TOKEN_PARAM, this.session.getAccessToken());
        if (this.parameters.getString(AUTH_CODE_PARAM) == null) this.parameters.putString(AUTH_CODE_PARAM, this.session.getAuthCode());
        if (this.parameters.getString(IDENTITY_TYPE_PARAM) == null) this.parameters.putString(IDENTITY_TYPE_PARAM, this.session.getIdentityType().name());
        if (this.parameters.getString(UID_PARAM) == null) this.parameters.putString(UID_PARAM, this.session.getUserId());
        if (this.parameters.getString(IDENTITY_ID_PARAM) == null) this.parameters.putString(IDENTITY_ID_PARAM, this.session.getIdentityId());
        if (this.parameters.getString(CHANNEL) == null) this.parameters.putString(CHANNEL, this.session.getChannel());
    }

    /**
     * Appends the supported parameters as query parameters to the base URL.
     *
     * @param baseUrl
     * @return the URL with the query parameters
     */
    private String appendParametersToBaseUrl(String baseUrl) {
        Uri.Builder uriBuilder = new Uri.Builder().encodedPath(baseUrl);

        Object value;
        for (String key : this.parameters.keySet()) {
            value = this.parameters.get(key);
            if (value == null) {
                // A null value is sent as an empty query value, for example "key=".
                value = "";
            }

            if (isSupportedParameterType(value)) {
                value = parameterToString(value);
                uriBuilder.appendQueryParameter(key, value.toString());
            } else if (this.httpMethod == HttpMethod.GET) {
                throw new IllegalArgumentException(String.format("Unsupported parameter type for GET request: %s", value.getClass().getSimpleName()));
            }
        }

        return uriBuilder.toString();
    }

    /**
     * Gets the URL to use for a single (non-batched) request.
     *
     * @return the URL to use for the request
     */
    final String getUrlForSingleRequest() {
        String urlForSingleRequest;

        if (this.isStaging()) {
            // This must run before the connection is created, because the factory applies only to
            // connections opened afterwards.
            installDefaultSSLSocketFactory();
        }

        final String restMethod = behavior.toString();
        urlForSingleRequest = String.format("https://%s/%s", serverUrl, restMethod);
        // This mutates this.parameters, so for POST the body serialized later carries the same
        // values as the query string. Executing again keeps the values already filled in.
        addCommonParameters();
        urlForSingleRequest = appendParametersToBaseUrl(urlForSingleRequest);

        L.d("connect to " + urlForSingleRequest);

        return urlForSingleRequest;
    }

    /**
     * Serializes a single request to an HttpURLConnection.
     *
     * @param request the Request to write to the connection
     * @param connection the HttpURLConnection that the request will be serialized into
     * @throws Exception
     */
    final static void serializeToUrlConnection(Request request, HttpURLConnection connection) throws Exception {
        HttpMethod httpMethod = request.getHttpMethod();
        // name() is sent as the verb, so HttpMethod constant names must match HTTP method names.
        connection.setRequestMethod(httpMethod.name());
        connection.setConnectTimeout(timeoutInMilliseconds);
        connection.setReadTimeout(timeoutInMilliseconds);

        // Only POST gets a JSON body. Every other method returns here, with its parameters in the
        // query alone.
        boolean isPost = httpMethod == HttpMethod.POST;

        if (!isPost) {
            return;
        }

        connection.setRequestProperty("Content-Type", "application/json");
        connection.setRequestProperty("Content-Language", "utf-8");

        connection.setUseCaches(false);
        connection.setDoInput(true);
        connection.setDoOutput(true);

        OutputStream outputStream = null;
        // A failure while writing the body is logged, not rethrown, so the caller still reads
        // whatever response the server returns.
        try {
            outputStream = new BufferedOutputStream(connection.getOutputStream());
            processRequest(request, outputStream);

        } catch (SocketTimeoutException ste) {
            L.e(ste.getMessage(), ste);
        } catch (Exception e) {
            L.e(e.getMessage(), e);
        } finally {
            if (outputStream != null) {
                // Flushing here sends what the writer in serializeParameters pushed into this
                // buffer. An IOException from flush or close leaves this method.
                outputStream.flush();
                outputStream.close();
            }
        }
    }

    /**
     * Serializes a request into an OutputStream.
     * No validation of requests is done by this method, so they must be checked in the caller.
     * @param request the request to serialize
     * @param outputStream the stream to write the serialization to.
     * @throws IOException
     * @throws JSONException
     */
    private static void processRequest(Request request, OutputStream outputStream) throws IOException, JSONException {
        Bundle parameters = request.getParameters();
        serializeParameters(parameters, outputStream);
    }

    /**
     * Serializes the parameters of a request into an OutputStream.
     *
     * @param bundle the Bundle containing the key/value pairs to be serialized.
     * @param outputStream the OutputStream to write the data into.
     *
     * @throws IOException thrown if any write fails.
     */
    private static void serializeParameters(Bundle bundle, OutputStream outputStream) throws JSONException, IOException {
        Set<String> keys = bundle.keySet();

        // The writer uses the platform default charset. It is not closed here, because the caller
        // flushes and closes the underlying stream.
        OutputStreamWriter writer = new OutputStreamWriter(outputStream);

        JSONObject jsonParam = new JSONObject();

        Object value;
        for (String key : keys) {
            value = bundle.get(key);

            // Null and unsupported values are left out of the body, whereas the query string sends
            // a null value as "".
            if (isSupportedParameterType(value)) {
                // Every value becomes a JSON string: Integer 5 is sent as "5", and true as "true".
                jsonParam.put(key, parameterToString(value));
            }
        }

        L.d("jsonParam = " + jsonParam.toString());

        writer.write(jsonParam.toString());
        writer.flush();
    }

    /**
     * Checks if a value is of a given set of types.
     *
     * @param value the object to check.
     *
     * @return true if it is a String, Boolean, Number, or Date.
     */
    private static boolean isSupportedParameterType(Object value) {
        if (value instanceof String || value instanceof Boolean || value instanceof Number
                || value instanceof Date) {
            return true;
        }
        return false;
    }

    /**
     * Converts an object of a supported type to the proper String representation.
     *
     * @param value the value to convert.
     *
     * @return the String representation
     */
    private static String parameterToString(Object value) {
        if (value instanceof String) {
            return (String) value;
        } else if (value instanceof Boolean || value instanceof Number) {
            return value.toString();
        } else if (value instanceof Date) {
            // A new formatter is created per call because SimpleDateFormat instances are not
            // thread-safe. The device's default time zone is used.
            SimpleDateFormat dateFormat = new SimpleDateFormat(ISO_8601_FORMAT_STRING, Locale.TAIWAN);
            return dateFormat.format(value);
        } else {
            // This is reached only if a caller skips the isSupportedParameterType check.
            throw new IllegalArgumentException("Unsupported parameter type.");
        }
    }

    /**
     * The interface used to specify a callback to be notified of success or
     * failure when the request completes. The callback will be called on
     * whatever thread happens to complete the request, so the callback must
     * not assume that it will or will not get a particular thread.
     */
    public interface Callback {
        /**
         * The method that will be called on request completion.
         *
         * @param response the result of the request
         * @param behavior the behavior of the request that was executed
         */
        void onCompleted(Response response, Behavior behavior);
    }
}
