/*
 * Stand-in for Facebook's sign-in service, which can't be reached here: its login dialog's answer (the
 * redirect carrying an access token once the user approves) and the Graph API's "me" user for that
 * token. Graph requests reach it where the Facebook SDK opens its connections (see the Facebook login
 * test). Loopback only, plain JDK HttpServer + Jackson; accounts and tokens live in memory.
 */
package stubserver;

import com.fasterxml.jackson.databind.ObjectMapper;
import com.fasterxml.jackson.databind.node.ObjectNode;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.IOException;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.URI;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.util.HashMap;
import java.util.Map;
import java.util.UUID;

public final class FacebookStandIn {
    private static final ObjectMapper JSON = new ObjectMapper();
    private static final long EXPIRES_IN_SECONDS = 60L * 24 * 3600;

    private final HttpServer http;
    private final Map<Long, ObjectNode> accounts = new HashMap<>();
    private final Map<String, ObjectNode> tokens = new HashMap<>();

    private FacebookStandIn() throws IOException {
        http = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), 0), 0);
        http.createContext("/", this::handle);
        http.start();
    }

    /** Starts on a free loopback port. */
    public static FacebookStandIn start() throws IOException {
        return new FacebookStandIn();
    }

    public int port() {
        return http.getAddress().getPort();
    }

    public void stop() {
        http.stop(0);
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
        String token = UUID.randomUUID().toString().replace("-", "");
        tokens.put(token, accounts.get(accountId));
        return query.get("redirect_uri") + "#access_token=" + token + "&expires_in=" + EXPIRES_IN_SECONDS;
    }

    /** Graph: GET [/version]/me with the fields asked for, for the access token's account; anything else is an error. */
    private void handle(HttpExchange ex) throws IOException {
        String path = ex.getRequestURI().getPath();
        Map<String, String> query = query(ex.getRequestURI().getRawQuery());
        int status;
        ObjectNode body;
        synchronized (this) {
            ObjectNode account = tokens.get(query.getOrDefault("access_token", ""));
            if (!ex.getRequestMethod().equals("GET") || !path.matches("(/v[0-9.]+)?/me")) {
                status = 404;
                body = error("Unknown path components: " + path, 2500);
            } else if (account == null) {
                status = 400;
                body = error("Invalid OAuth access token.", 190);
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

    private static ObjectNode error(String message, int code) {
        ObjectNode o = JSON.createObjectNode();
        o.putObject("error").put("message", message).put("type", "OAuthException").put("code", code);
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
