package com.solnonia.login;

import com.solnonia.login.exception.TWMLoginException;
import com.solnonia.login.utils.L;
import com.solnonia.login.utils.LoginUtils;

import java.io.IOException;
import java.io.InputStream;
import java.net.HttpURLConnection;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;
import org.json.JSONTokener;

/**
 * Represents the results of an HTTP request.
 */
public class Response {
    /**
     * The parsed body is wrapped under "body", with the status under "code".
     */
    private static final String BODY_KEY = "body";
    private static final String CODE_KEY = "code";

    private final TWMLoginException error;
    private final String rawResponse;
    private final Request request;
    private final HttpURLConnection connection;

    Response(Request request, HttpURLConnection connection) {
        this(request, connection, null, null);
    }

    Response(Request request, HttpURLConnection connection, String rawResponse) {
        this(request, connection, rawResponse, null);
    }

    Response(Request request, HttpURLConnection connection, TWMLoginException error) {
        this(request, connection, null, error);
    }

    Response(Request request, HttpURLConnection connection, String rawResponse, TWMLoginException error) {
        this.request = request;
        this.connection = connection;
        this.rawResponse = rawResponse;
        this.error = error;
    }

    /**
     * Returns the error, if any, that occurred during the request.
     *
     * @return the error.
     */
    public final TWMLoginException getError() {
        return this.error;
    }

    public final HttpURLConnection getConnection() {
        return connection;
    }

    public Request getRequest() {
        return request;
    }

    public String getRawResponse() {
        return this.rawResponse;
    }

    /**
     * Reads and returns the server response from an HttpURLConnection, and parses
     * it into org.json.JSONObject or org.json.JSONArray.
     *
     * Note: this method is synchronous and network access cannot be on the main thread.
     *
     * @param connection an open HttpURLConnection
     * @param request request represented by the HTTP request / response pair
     *
     * @return the Response; an error Response if reading or parsing failed
     */
    static Response fromHttpConnection(HttpURLConnection connection, Request request)
    {
        InputStream stream = null;
        try {
            // Statuses of 400 and above read the error stream, so the server's error body still
            // becomes a Response.
            if (connection.getResponseCode() >= 400) {
                stream = connection.getErrorStream();
            } else {
                stream = connection.getInputStream();
            }

            return createResponseFromStream(stream, connection, request);
        } catch (JSONException e) {
            // A body that is not valid JSON yields an error Response with no raw response.
            return new Response(request, connection, new TWMLoginException(e));
        } catch (IOException e) {
            return new Response(request, connection, new TWMLoginException(e));
        } finally {
            if (stream != null) {
                // Close failures are ignored because the Response is already built.
                try {
                    stream.close();
                } catch (IOException ex) {
                }
            }
        }
    }

    /**
     * Reads the stream into a string and builds a Response from it.
     *
     * @param stream
     * @param connection
     * @param request
     * @return the Response
     *
     * @throws org.json.JSONException
     * @throws java.io.IOException
     */
    static Response createResponseFromStream(InputStream stream, HttpURLConnection connection, Request request) throws JSONException, IOException {
        String responseString = LoginUtils.readStreamToString(stream);
        return createResponseFromString(responseString, connection, request);
    }

    /**
     * Parses the string as a JSON value and builds a Response from it.
     *
     * @param responseString
     * @param connection
     * @param request
     * @return the Response
     * @throws org.json.JSONException
     * @throws java.io.IOException
     */
    static Response createResponseFromString(String responseString, HttpURLConnection connection, Request request) throws JSONException, IOException {
        // nextValue reads one JSON value and ignores any text after it. An empty body throws
        // JSONException.
        Object resultObject = new JSONTokener(responseString).nextValue();
        return createResponseFromObject(connection, request, resultObject);
    }

    /**
     * Wraps the parsed value with the response code and builds a Response from it.
     *
     * @param connection
     * @param request
     * @param object
     *
     * @return the Response
     *
     * @throws org.json.JSONException
     */
    private static Response createResponseFromObject(HttpURLConnection connection, Request request, Object object) throws JSONException {
        try {
            JSONObject responseObject = new JSONObject();
            responseObject.put(BODY_KEY, object);

            // Without a connection the code defaults to 200. The code is only logged; the Response
            // does not keep it.
            int responseCode = (connection != null ? connection.getResponseCode() : HttpURLConnection.HTTP_OK);
            responseObject.put(CODE_KEY, responseCode);

            L.d("response = " + responseObject.toString());

            // The wrapper is passed as originalObject, so the raw response comes from its "body"
            // entry.
            return createResponseFromObject(request, connection, responseObject, object);
        } catch (JSONException e) {
            return new Response(request, connection, new TWMLoginException(e));
        } catch (IOException e) {
            return new Response(request, connection, new TWMLoginException(e));
        }
    }

    /**
     * Builds a Response whose raw response is the {body} value when it is a JSON object
     * or array, and JSON null otherwise.
     *
     * @param request
     * @param connection
     * @param originalObject
     * @param bodyObject
     * @return Response
     * @throws org.json.JSONException
     */
    private static Response createResponseFromObject(Request request, HttpURLConnection connection, Object originalObject, Object bodyObject) throws JSONException {
        // Examples: body {"a":1} gives raw "{"a":1}", body [1,2] gives "[1,2]", and body "ok" or 7
        // gives raw "null" with no error.
        if (originalObject instanceof JSONObject) {
            JSONObject jsonObject = (JSONObject)originalObject;
            Object body = jsonObject.opt(BODY_KEY);

            if (body instanceof JSONObject) {
                return new Response(request, connection, body.toString());
            } else if (body instanceof JSONArray) {
                return new Response(request, connection, body.toString());
            } else {
                originalObject = JSONObject.NULL;
            }
        }

        if (originalObject == JSONObject.NULL) {
            return new Response(request, connection, originalObject.toString());
        } else {
            // TWMLoginException is unchecked, so it passes the JSONException and IOException
            // catches and reaches the caller.
            throw new TWMLoginException(
                    "Got unexpected object type in response, class: "
                            + originalObject.getClass().getSimpleName());
        }
    }

    /**
     * Shortcut to create a Response with an error.
     *
     * @param request request
     * @param connection
     * @param error TWMLoginException that caused the error
     *
     * @return Response
     */
    static Response constructErrorResponse(Request request, HttpURLConnection connection, TWMLoginException error)
    {
        // An error Response always has a null raw response.
        return new Response(request, connection, error);
    }

}
