/*
 * Stand-in for Facebook's sign-in service, which can't be reached here: its login dialog's answer (the
 * redirect carrying an access token once the user approves) and the Graph API's "me" user for that
 * token, served over HTTPS on loopback with a certificate made at start. The Facebook SDK reaches it
 * through its own domain setting (com.facebook.Settings.setFacebookDomain(domain())) once the client
 * trusts the certificate (trust()). Plain JDK HttpsServer + Jackson; accounts live in memory.
 */
package stubserver;

import com.fasterxml.jackson.databind.ObjectMapper;
import com.fasterxml.jackson.databind.node.ObjectNode;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpsConfigurator;
import com.sun.net.httpserver.HttpsServer;

import java.io.IOException;
import java.io.InputStream;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.URI;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.security.GeneralSecurityException;
import java.security.KeyStore;
import java.util.HashMap;
import java.util.Map;
import java.util.UUID;

import javax.net.ssl.HttpsURLConnection;
import javax.net.ssl.KeyManagerFactory;
import javax.net.ssl.SSLContext;
import javax.net.ssl.TrustManagerFactory;

public final class FacebookStandIn {
    private static final ObjectMapper JSON = new ObjectMapper();
    private static final char[] STORE_PASSWORD = "stand-in".toCharArray();
    private static final long EXPIRES_IN_SECONDS = 60L * 24 * 3600;

    private final HttpsServer https;
    private final KeyStore keys;
    private final Map<Long, ObjectNode> accounts = new HashMap<>();
    private final Map<String, ObjectNode> tokens = new HashMap<>();

    private FacebookStandIn(KeyStore keys) throws IOException, GeneralSecurityException {
        this.keys = keys;
        KeyManagerFactory km = KeyManagerFactory.getInstance(KeyManagerFactory.getDefaultAlgorithm());
        km.init(keys, STORE_PASSWORD);
        SSLContext tls = SSLContext.getInstance("TLS");
        tls.init(km.getKeyManagers(), null, null);
        https = HttpsServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), 0), 0);
        https.setHttpsConfigurator(new HttpsConfigurator(tls));
        https.createContext("/", this::handle);
        https.start();
    }

    /** Starts on a free loopback port with a new self-signed certificate for 127.0.0.1 (made by the JDK's keytool). */
    public static FacebookStandIn start() throws IOException, GeneralSecurityException, InterruptedException {
        Path dir = Files.createTempDirectory("facebook-stand-in");
        Path store = dir.resolve("keys.p12");
        Process keytool = new ProcessBuilder(Path.of(System.getProperty("java.home"), "bin", "keytool").toString(),
                "-genkeypair", "-alias", "graph", "-keyalg", "RSA", "-keysize", "2048", "-validity", "2",
                "-dname", "CN=127.0.0.1", "-ext", "san=ip:127.0.0.1", "-storetype", "PKCS12",
                "-keystore", store.toString(), "-storepass", new String(STORE_PASSWORD)).redirectErrorStream(true).start();
        keytool.getInputStream().readAllBytes();
        if (keytool.waitFor() != 0)
            throw new IOException("keytool could not make the certificate");
        KeyStore keys = KeyStore.getInstance("PKCS12");
        try (InputStream in = Files.newInputStream(store)) {
            keys.load(in, STORE_PASSWORD);
        }
        Files.delete(store);
        Files.delete(dir);
        return new FacebookStandIn(keys);
    }

    public void stop() {
        https.stop(0);
    }

    /**
     * The value for the SDK's Facebook domain: the SDK prefixes "graph." or "m.", which become the
     * user part of an address whose host is this stand-in.
     */
    public String domain() {
        return "facebook.com@127.0.0.1:" + https.getAddress().getPort();
    }

    /** Makes HTTPS clients of this JVM trust this stand-in's certificate (and only it). */
    public void trust() throws GeneralSecurityException, IOException {
        KeyStore trusted = KeyStore.getInstance(KeyStore.getDefaultType());
        trusted.load(null, null);
        trusted.setCertificateEntry("graph", keys.getCertificate("graph"));
        TrustManagerFactory tm = TrustManagerFactory.getInstance(TrustManagerFactory.getDefaultAlgorithm());
        tm.init(trusted);
        SSLContext tls = SSLContext.getInstance("TLS");
        tls.init(null, tm.getTrustManagers(), null);
        HttpsURLConnection.setDefaultSSLSocketFactory(tls.getSocketFactory());
    }

    /** A Facebook account that can sign in. */
    public synchronized void addAccount(long id, String firstName, String lastName, String email) {
        accounts.put(id, JSON.createObjectNode().put("id", String.valueOf(id)).put("first_name", firstName)
                .put("last_name", lastName).put("email", email));
    }

    /**
     * What the login dialog opened at dialogUrl answers once the account's user approves: its
     * redirect_uri with a new access token in the fragment, as the SDK's web login reads it.
     */
    public synchronized String approve(String dialogUrl, long accountId) {
        Map<String, String> query = query(URI.create(dialogUrl).getRawQuery());
        ObjectNode account = accounts.get(accountId);
        if (account == null || query.get("redirect_uri") == null || query.get("client_id") == null)
            throw new IllegalArgumentException("not a login dialog of a known account: " + dialogUrl);
        String token = UUID.randomUUID().toString().replace("-", "");
        tokens.put(token, account);
        return query.get("redirect_uri") + "#access_token=" + token + "&expires_in=" + EXPIRES_IN_SECONDS;
    }

    private void handle(HttpExchange ex) throws IOException {
        String path = ex.getRequestURI().getPath();
        Map<String, String> query = query(ex.getRequestURI().getRawQuery());
        int status;
        ObjectNode body;
        synchronized (this) {
            ObjectNode account = tokens.get(query.getOrDefault("access_token", ""));
            if (!ex.getRequestMethod().equals("GET") || !path.matches("(/v[0-9.]+)?/me")) {
                status = 404;
                body = error("Unknown path components: " + path, "OAuthException", 2500);
            } else if (account == null) {
                status = 400;
                body = error("Invalid OAuth access token.", "OAuthException", 190);
            } else {
                status = 200;
                body = JSON.createObjectNode();
                for (String field : query.getOrDefault("fields", "id").split(","))
                    if (account.has(field.trim()))
                        body.set(field.trim(), account.get(field.trim()));
            }
        }
        byte[] out = body.toString().getBytes(StandardCharsets.UTF_8);
        ex.getResponseHeaders().set("Content-Type", "application/json; charset=UTF-8");
        ex.sendResponseHeaders(status, out.length);
        ex.getResponseBody().write(out);
        ex.close();
    }

    private static ObjectNode error(String message, String type, int code) {
        ObjectNode o = JSON.createObjectNode();
        o.putObject("error").put("message", message).put("type", type).put("code", code);
        return o;
    }

    private static Map<String, String> query(String raw) {
        Map<String, String> query = new HashMap<>();
        if (raw != null)
            for (String pair : raw.split("&")) {
                int eq = pair.indexOf('=');
                if (eq > 0)
                    query.put(pair.substring(0, eq), URLDecoder.decode(pair.substring(eq + 1), StandardCharsets.UTF_8));
            }
        return query;
    }
}
