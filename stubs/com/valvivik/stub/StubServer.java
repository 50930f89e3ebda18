/*
 * Stand-in for the outside servers: the platform server (paths /gd/<requestCode>) and the
 * sign-in/payment server (paths login/... and payment/...). A small HTTPS server on 127.0.0.1
 * and a free port, written with the JDK alone. It makes its own self-signed certificate for
 * 127.0.0.1 with the JDK's keytool and puts it into the trust store named by the System property
 * javax.net.ssl.trustStore, so the client JVM checks the certificate as usual.
 * It keeps what it receives in memory, answers from its own state and prints one line per request.
 */
package com.valvivik.stub;

import com.alibaba.fastjson.JSON;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpHandler;
import com.sun.net.httpserver.HttpsConfigurator;
import com.sun.net.httpserver.HttpsServer;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.io.UnsupportedEncodingException;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.security.KeyStore;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.UUID;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

import javax.net.ssl.KeyManagerFactory;
import javax.net.ssl.SSLContext;

public class StubServer {

    /** Platform reply code for a request that was done. */
    private static final int CODE_DONE = 1000;
    /** Platform reply code for a question id the server does not know. */
    private static final int CODE_NO_QUESTION = 1001;

    private static final String ALIAS = "stub-server";
    private static final String QUESTION_TYPES = "question-types.json";

    private final HttpsServer httpsServer;
    private final ExecutorService executor;

    /** path -> parameters of each request received there, in order */
    private final Map<String, List<Map<String, String>>> received = new HashMap<String, List<Map<String, String>>>();
    /** quid -> the question as stored (type, title, content, serverCode, roleId, roleName, images) */
    private final Map<String, Map<String, String>> questions = new HashMap<String, Map<String, String>>();
    /** authCode -> identity of a logged-in user */
    private final Map<String, Map<String, String>> identities = new HashMap<String, Map<String, String>>();
    private int lastQuid;
    private int lastUserId;
    private volatile boolean paid;

    private StubServer(SSLContext sslContext) throws IOException {
        httpsServer = HttpsServer.create(new InetSocketAddress(InetAddress.getByName("127.0.0.1"), 0), 0);
        httpsServer.setHttpsConfigurator(new HttpsConfigurator(sslContext));
        httpsServer.createContext("/", new HttpHandler() {
            @Override
            public void handle(HttpExchange exchange) throws IOException {
                serve(exchange);
            }
        });
        executor = Executors.newCachedThreadPool();
        httpsServer.setExecutor(executor);
        httpsServer.start();
    }

    /**
     * Starts a server on 127.0.0.1 and a free port. The first call in a JVM makes the key pair
     * and the trust store when they are missing, so it must come before any HTTPS connection:
     * the JVM reads its trust store once.
     */
    public static synchronized StubServer start() {
        try {
            return new StubServer(sslContext());
        } catch (Exception e) {
            throw new IllegalStateException("stand-in server did not start", e);
        }
    }

    /** "https://127.0.0.1:<port>" */
    public String url() {
        return "https://" + host();
    }

    /** "127.0.0.1:<port>" */
    public String host() {
        return "127.0.0.1:" + httpsServer.getAddress().getPort();
    }

    /** The parameters of each request received at path (no leading slash), in order. */
    public List<Map<String, String>> received(String path) {
        synchronized (received) {
            List<Map<String, String>> list = received.get(path);
            return list == null ? new ArrayList<Map<String, String>>() : new ArrayList<Map<String, String>>(list);
        }
    }

    /** Keeps the parameters of one request received at path. */
    public void record(String path, Map<String, String> params) {
        synchronized (received) {
            List<Map<String, String>> list = received.get(path);
            if (list == null) {
                list = new ArrayList<Map<String, String>>();
                received.put(path, list);
            }
            list.add(Collections.unmodifiableMap(new LinkedHashMap<String, String>(params)));
        }
    }

    /** The billing answer for payments: unpaid unless a test says paid. */
    public void setPaid(boolean paid) {
        this.paid = paid;
    }

    public boolean isPaid() {
        return paid;
    }

    public void stop() {
        httpsServer.stop(0);
        executor.shutdownNow();
    }

    // ---------------------------------------------------------------- requests

    private void serve(HttpExchange exchange) throws IOException {
        String path = exchange.getRequestURI().getPath();
        while (path.startsWith("/")) {
            path = path.substring(1);
        }
        int status = 200;
        String reply;
        try {
            Map<String, String> params = new LinkedHashMap<String, String>();
            parseForm(exchange.getRequestURI().getRawQuery(), params);
            String body = new String(readAll(exchange.getRequestBody()), "UTF-8");
            // a JSON object body (sign-in, payment) or a form-encoded one (platform)
            if (body.trim().startsWith("{")) {
                Object json = JSON.parse(body);
                if (json instanceof Map) {
                    for (Map.Entry<?, ?> e : ((Map<?, ?>) json).entrySet()) {
                        Object value = e.getValue();
                        params.put(String.valueOf(e.getKey()), value == null || value instanceof String ? (String) value : JSON.toJSONString(value));
                    }
                }
            } else {
                parseForm(body, params);
            }
            if (!path.startsWith("payment/")) {
                // PaymentPaths records the payment requests itself, with what each one keeps
                record(path, params);
            }
            reply = answer(path, params);
            if (reply == null) {
                status = 404;
                reply = "not found";
            }
        } catch (Exception e) {
            status = 500;
            reply = String.valueOf(e);
        }
        System.out.println("[StubServer " + host() + "] " + exchange.getRequestMethod() + " /" + path + " -> "
                + status + " " + (reply.length() > 160 ? reply.substring(0, 160) + "..." : reply));
        byte[] bytes = reply.getBytes("UTF-8");
        exchange.getResponseHeaders().set("Content-Type", status != 200 ? "text/plain; charset=utf-8"
                : reply.startsWith("{") ? "application/json; charset=utf-8" : "application/vnd.android.package-archive");
        exchange.sendResponseHeaders(status, bytes.length);
        OutputStream out = exchange.getResponseBody();
        out.write(bytes);
        out.close();
    }

    /** The reply to a request, or null for a path this server does not have. */
    private String answer(String path, Map<String, String> params) throws IOException {
        if (path.startsWith("gd/")) {
            return platform(path.substring(3), params);
        }
        if (path.startsWith("login/")) {
            return login(path, params);
        }
        if (path.startsWith("payment/")) {
            return PaymentPaths.answer(this, path, params);
        }
        return null;
    }

    private String platform(String code, Map<String, String> params) throws IOException {
        Map<String, Object> reply = new LinkedHashMap<String, Object>();
        if ("410".equals(code)) {
            // question types
            Map<?, ?> data = (Map<?, ?>) JSON.parse(readQuestionTypes());
            List<?> types = (List<?>) data.get("types");
            reply.put("code", CODE_DONE);
            reply.put("length", types.size());
            reply.put("types", types);
            reply.put("values", data.get("values"));
        } else if ("305".equals(code)) {
            // new question
            Map<String, String> question = new LinkedHashMap<String, String>();
            for (String key : Arrays.asList("type", "title", "content", "serverCode", "roleId", "roleName", "images")) {
                question.put(key, params.get(key));
            }
            String quid;
            synchronized (questions) {
                quid = String.valueOf(++lastQuid);
                questions.put(quid, question);
            }
            reply.put("code", CODE_DONE);
            reply.put("quid", quid);
        } else if ("306".equals(code)) {
            // images added to a question
            synchronized (questions) {
                Map<String, String> question = questions.get(params.get("quid"));
                if (question == null) {
                    reply.put("code", CODE_NO_QUESTION);
                    reply.put("msg", "找不到這個問題");
                } else {
                    String images = params.get("images");
                    if (images != null && images.length() > 0) {
                        String old = question.get("images");
                        question.put("images", old == null || old.length() == 0 ? images : old + "," + images);
                    }
                    reply.put("code", CODE_DONE);
                }
            }
        } else if ("213".equals(code) || "501".equals(code) || "502".equals(code)) {
            // ad start, crash logs, event log: kept in received()
            reply.put("code", CODE_DONE);
        } else {
            return null;
        }
        return JSON.toJSONString(reply);
    }

    private String login(String path, Map<String, String> params) {
        Map<String, Object> reply = new LinkedHashMap<String, Object>();
        if ("login/startLogin".equals(path)) {
            Map<String, String> identity = new LinkedHashMap<String, String>();
            synchronized (identities) {
                int id = ++lastUserId;
                identity.put("userId", String.valueOf(id));
                identity.put("userName", "user" + id);
                identity.put("identityId", "identity" + id);
                identity.put("identityType", "TWM");
                identity.put("authCode", UUID.randomUUID().toString().replace("-", ""));
                identity.put("token", UUID.randomUUID().toString().replace("-", ""));
                identities.put(identity.get("authCode"), identity);
            }
            reply.put("returnCode", "000");
            reply.putAll(identity);
        } else if ("login/verifyAuthCode".equals(path)) {
            Map<String, String> identity = loggedIn(params);
            if (identity == null) {
                reply.put("returnCode", "005");
            } else {
                reply.put("returnCode", "000");
                reply.putAll(identity);
            }
        } else if ("login/logOut".equals(path)) {
            Map<String, String> identity = loggedIn(params);
            if (identity == null) {
                reply.put("returnCode", "005");
            } else {
                synchronized (identities) {
                    identities.remove(identity.get("authCode"));
                }
                reply.put("returnCode", "000");
            }
        } else {
            return null;
        }
        return JSON.toJSONString(reply);
    }

    /** The identity whose authCode and token both match the request, or null. */
    Map<String, String> loggedIn(Map<String, String> params) {
        synchronized (identities) {
            Map<String, String> identity = identities.get(params.get("authCode"));
            if (identity != null && identity.get("token").equals(params.get("token"))) {
                return identity;
            }
            return null;
        }
    }

    private static String readQuestionTypes() throws IOException {
        InputStream in = StubServer.class.getResourceAsStream(QUESTION_TYPES);
        try {
            return new String(readAll(in), "UTF-8");
        } finally {
            in.close();
        }
    }

    private static void parseForm(String text, Map<String, String> params) throws UnsupportedEncodingException {
        if (text == null || text.length() == 0) {
            return;
        }
        for (String pair : text.split("&")) {
            if (pair.length() == 0) {
                continue;
            }
            int eq = pair.indexOf('=');
            String key = eq < 0 ? pair : pair.substring(0, eq);
            String value = eq < 0 ? "" : pair.substring(eq + 1);
            params.put(URLDecoder.decode(key, "UTF-8"), URLDecoder.decode(value, "UTF-8"));
        }
    }

    private static byte[] readAll(InputStream in) throws IOException {
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        byte[] buffer = new byte[8192];
        int n;
        while ((n = in.read(buffer)) > 0) {
            out.write(buffer, 0, n);
        }
        return out.toByteArray();
    }

    // ---------------------------------------------------------------- certificate

    /**
     * The server's SSLContext. The key pair lives next to the trust store, made once with keytool;
     * its certificate goes into the trust store as a trusted entry when the trust store is
     * missing or the key pair is new.
     */
    private static SSLContext sslContext() throws Exception {
        String trustStorePath = System.getProperty("javax.net.ssl.trustStore");
        if (trustStorePath == null) {
            throw new IllegalStateException("javax.net.ssl.trustStore is not set: the client would not trust the stand-in server");
        }
        String password = System.getProperty("javax.net.ssl.trustStorePassword", "changeit");
        File trustStore = new File(trustStorePath).getAbsoluteFile();
        File dir = trustStore.getParentFile();
        dir.mkdirs();
        File keyStore = new File(dir, "stub-server-key.p12");
        File cert = new File(dir, "stub-server.cer");

        boolean newKey = false;
        if (!keyStore.exists()) {
            keytool("-genkeypair", "-alias", ALIAS, "-keyalg", "RSA", "-keysize", "2048", "-validity", "3650",
                    "-dname", "CN=127.0.0.1", "-ext", "SAN=ip:127.0.0.1",
                    "-storetype", "PKCS12", "-keystore", keyStore.getPath(),
                    "-storepass", password, "-keypass", password);
            newKey = true;
        }
        if (newKey || !trustStore.exists()) {
            keytool("-exportcert", "-alias", ALIAS, "-keystore", keyStore.getPath(), "-storetype", "PKCS12",
                    "-storepass", password, "-file", cert.getPath());
            trustStore.delete();
            keytool("-importcert", "-noprompt", "-alias", ALIAS, "-file", cert.getPath(),
                    "-keystore", trustStore.getPath(), "-storepass", password);
        }

        KeyStore keys = KeyStore.getInstance("PKCS12");
        InputStream in = new FileInputStream(keyStore);
        try {
            keys.load(in, password.toCharArray());
        } finally {
            in.close();
        }
        KeyManagerFactory kmf = KeyManagerFactory.getInstance(KeyManagerFactory.getDefaultAlgorithm());
        kmf.init(keys, password.toCharArray());
        SSLContext context = SSLContext.getInstance("TLS");
        context.init(kmf.getKeyManagers(), null, null);
        return context;
    }

    private static void keytool(String... args) throws IOException, InterruptedException {
        List<String> command = new ArrayList<String>();
        command.add(new File(System.getProperty("java.home"), "bin/keytool").getPath());
        command.addAll(Arrays.asList(args));
        Process process = new ProcessBuilder(command).redirectErrorStream(true).start();
        String output = new String(readAll(process.getInputStream()), "UTF-8");
        if (process.waitFor() != 0) {
            throw new IOException("keytool " + args[0] + " failed: " + output);
        }
    }
}
