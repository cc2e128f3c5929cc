/*
 * Stand-in for the app's backend: the MobileServices REST API (lookups, login, search, jobs, apply,
 * the signed-in user's data, message center, notifications, feedback, password), the location
 * typeahead host and the ads host ("no ad"). Loopback only,
 * plain JDK HttpServer + Jackson; state is in memory, seeded from seed.json beside this file.
 * Start: java stubserver.StubServer --port 8080, or StubServer.start(0) from a test.
 */
package stubserver;

import com.fasterxml.jackson.databind.JsonNode;
import com.fasterxml.jackson.databind.ObjectMapper;
import com.fasterxml.jackson.databind.node.ArrayNode;
import com.fasterxml.jackson.databind.node.MissingNode;
import com.fasterxml.jackson.databind.node.NullNode;
import com.fasterxml.jackson.databind.node.ObjectNode;
import com.sun.net.httpserver.Headers;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.IOException;
import java.io.InputStream;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Base64;
import java.util.Comparator;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Iterator;
import java.util.LinkedHashMap;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.UUID;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.regex.Pattern;
import java.util.stream.Collectors;

/**
 * Serves each HTTP request on a pooled daemon thread. handle parses it into a Req, then route,
 * holding this object's monitor, matches method and path segments against its patterns in turn and
 * calls one handler, which reads and changes the in-memory jobs, users, tokens and records maps
 * and returns a Reply. Most replies wrap their data in a Meta/Data envelope with status 200, so an
 * app-level failure shows in Meta.Type and not in the HTTP status. The public test accessors lock
 * the same monitor, so they see state between requests, never halfway through one. seed.json is
 * read once in the constructor, and every relative date is measured from the moment the server was
 * built.
 */
public final class StubServer {
    private static final ObjectMapper JSON = new ObjectMapper();
    /**
     * Milliseconds in a day, 24 × 60 × 60 × 1000; seed ages given in days become epoch
     * milliseconds through it.
     */
    private static final long DAY = 86_400_000L;
    private static final Pattern EMAIL = Pattern.compile("[^@\\s]+@[^@\\s]+\\.[^@\\s]+");
    /** The app reads a job's ad type by its name (JobAdTypes); the seed numbers them in that order. */
    private static final List<String> JOB_AD_TYPES = List.of("None", "Duration", "PPC", "Aggregated", "PPCEcom");

    private final HttpServer http;
    private final ExecutorService executor;
    /**
     * Fixed at construction; every seed age (the DaysAgo and ExpiresInDays values) is counted from
     * it, so relative dates stay consistent for the server's whole life.
     */
    private final long start = System.currentTimeMillis();
    private final JsonNode seed;
    /**
     * Keyed by numeric Id in seed order; the values are the seed's own nodes, and search and
     * recommendations walk jobs in this order.
     */
    private final Map<Integer, ObjectNode> jobs = new LinkedHashMap<>();
    /**
     * Seeded users first, then users created by signUp, in the order added.
     */
    private final Map<Integer, User> users = new LinkedHashMap<>();
    /**
     * Claim token to user; each sign-in adds a new token and earlier ones stay valid until
     * expireTokens clears them all.
     */
    private final Map<String, User> tokens = new HashMap<>();
    /**
     * Reset token to user; a user may have several at once until a successful reset removes all of
     * them.
     */
    private final Map<String, User> resetTokens = new HashMap<>();
    /**
     * Kind to entries in arrival order, read back through records(kind).
     */
    private final Map<String, List<JsonNode>> records = new HashMap<>();
    /**
     * One counter for every new user, item, application, resume, message and search RID; each use
     * takes the next value, so the ids it hands out never repeat within a run.
     */
    private int nextId = 10_000;

    /**
     * One account: profile and settings are the JSON the app reads back, and the insertion-ordered
     * maps make lists come out oldest first.
     */
    private static final class User {
        int id;
        String email, password;
        /**
         * 0 until mergeAccount links a Facebook id; facebookLogin never matches 0, since it
         * rejects that id before searching.
         */
        long facebookId;
        ObjectNode profile, settings;
        final Map<Integer, ObjectNode> experiences = new LinkedHashMap<>(), educations = new LinkedHashMap<>(),
                letters = new LinkedHashMap<>(), agents = new LinkedHashMap<>(), applications = new LinkedHashMap<>();
        /**
         * Job id to the epoch milliseconds when the job was saved.
         */
        final Map<Integer, Long> saved = new LinkedHashMap<>();
        final Map<String, Resume> resumes = new LinkedHashMap<>();
        final List<Message> messages = new ArrayList<>();
        final List<JsonNode> recentSearches = new ArrayList<>();
    }

    /**
     * data is the list entry the app sees, settings the editable resume settings, and bytes with
     * contentType and fileName the file itself; users key resumes by data's Value.
     */
    private static final class Resume {
        ObjectNode data, settings;
        byte[] bytes;
        String contentType, fileName;
    }

    /**
     * One message of a conversation grouped by sourceId; folder is where it is now, folderBefore
     * is where Restore sends it back from Trash, and date is epoch milliseconds.
     */
    private static final class Message {
        String sourceId, id, subject, company, from, to, body, folder, folderBefore;
        long date;
        boolean read, sent;
    }

    /**
     * The HTTP status, an optional JSON body (null sends none) and an optional Location header,
     * which handle turns into the response.
     */
    private static final class Reply {
        final int status;
        final String body, location;
        Reply(int status, String body) { this(status, body, null); }
        Reply(int status, String body, String location) { this.status = status; this.body = body; this.location = location; }
    }

    /** A missing or unknown claim token: answered 401 with an empty body, which makes the app log in again. */
    private static final class Unauthorized extends RuntimeException {
        /**
         * No message, cause, suppression or stack trace: it serves as a signal that handle
         * catches, so building a trace would be wasted work.
         */
        Unauthorized() { super(null, null, false, false); }
    }

    /**
     * Built once per exchange before the lock is taken; args is refilled by each successful is()
     * match.
     */
    private final class Req {
        final String method, host, token;
        final String[] seg;
        final Map<String, String> query = new HashMap<>();
        final JsonNode body;
        final List<String> args = new ArrayList<>();

        Req(HttpExchange ex) throws IOException {
            Headers h = ex.getRequestHeaders();
            method = ex.getRequestMethod();
            host = h.getFirst("Host");
            token = h.getFirst("x-auth-claim-token");
            String path = ex.getRequestURI().getPath();
            // Prefixed and bare paths route alike: /MobileServices/jobs/7 becomes /jobs/7.
            if (path.startsWith("/MobileServices/")) path = path.substring("/MobileServices".length());
            // The internal login path is an alias, so /login/monster/internal reaches login and
            // /login/monster/internal/facebook reaches facebookLogin.
            path = path.replace("/login/monster/internal", "/authentication");
            // Empty pieces are dropped, so doubled or trailing slashes don't change the match:
            // /me//jobs/ gives [me, jobs].
            seg = Arrays.stream(path.split("/")).filter(s -> !s.isEmpty()).toArray(String[]::new);
            String raw = ex.getRequestURI().getRawQuery();
            if (raw != null)
                for (String pair : raw.split("&")) {
                    // A pair without '=' or with an empty key is skipped; values are URL-decoded
                    // but keys are not, and a repeated key keeps its last value.
                    int eq = pair.indexOf('=');
                    if (eq > 0) query.put(pair.substring(0, eq), URLDecoder.decode(pair.substring(eq + 1), StandardCharsets.UTF_8));
                }
            String text = new String(ex.getRequestBody().readAllBytes(), StandardCharsets.UTF_8);
            // A blank body becomes NullNode, on which field and text give MissingNode and empty
            // strings, so handlers need no null checks.
            body = text.isBlank() ? NullNode.getInstance() : JSON.readTree(text);
        }

        String arg(int i) { return args.get(i); }
        /**
         * A missing query key reads as an empty string.
         */
        String q(String key) { return query.getOrDefault(key, ""); }
        /**
         * Throws when the header is absent or the token unknown, as after expireTokens; handlers
         * that also serve anonymous callers use userOrNull.
         */
        User user() {
            User u = userOrNull();
            if (u == null) throw new Unauthorized();
            return u;
        }
        User userOrNull() { return token == null ? null : tokens.get(token); }
    }

    // ---------------------------------------------------------------- start, stop, test access

    public static void main(String[] args) throws IOException {
        int port = 8080;
        // Only --port followed by a value is read; without such a pair the port stays 8080, and a
        // non-number makes parseInt throw before startup.
        for (int i = 0; i + 1 < args.length; i++) if (args[i].equals("--port")) port = Integer.parseInt(args[i + 1]);
        StubServer server = start(port);
        System.out.println("Stub backend listening on " + server.baseUrl() + " (API at " + server.baseUrl() + "/MobileServices)");
    }

    /** Starts on 127.0.0.1:port; port 0 picks a free one (see port()). */
    public static StubServer start(int port) throws IOException {
        return new StubServer(port);
    }

    private StubServer(int port) throws IOException {
        // Read from the classpath beside this class.
        try (InputStream in = StubServer.class.getResourceAsStream("seed.json")) {
            seed = JSON.readTree(in);
        }
        // Jobs are indexed before users because seedUser builds seeded applications from
        // jobs.get(JobId).
        for (JsonNode job : seed.get("Jobs")) jobs.put(job.get("Id").asInt(), (ObjectNode) job);
        for (JsonNode user : seed.get("Users")) seedUser(user);
        http = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), port), 0);
        // The context and executor are set before start(), as HttpServer requires.
        http.createContext("/", this::handle);
        // Daemon threads let a test JVM exit without stop(); the cached pool runs requests in
        // parallel up to route, which then serializes them on this monitor.
        executor = Executors.newCachedThreadPool(r -> {
            Thread t = new Thread(r, "stub-server");
            t.setDaemon(true);
            return t;
        });
        http.setExecutor(executor);
        http.start();
    }

    public int port() { return http.getAddress().getPort(); }

    /** The value for ServiceContext.updateEndpoint (or debugHost 127.0.0.1 + debugPort + debugUseHttps=false). */
    public String baseUrl() { return "http://127.0.0.1:" + port(); }

    public void stop() {
        // Closes at once without waiting for exchanges in progress; shutdownNow then interrupts
        // the pool's threads.
        http.stop(0);
        executor.shutdownNow();
    }

    /** The reset token the last password-reset request issued for this e-mail, or null. */
    public synchronized String resetToken(String email) {
        // The e-mail is compared without regard to case; a successful reset removes all of that
        // user's tokens, so the answer is null after one.
        return resetTokens.entrySet().stream().filter(e -> e.getValue().email.equalsIgnoreCase(email))
                .map(Map.Entry::getKey).reduce((first, last) -> last).orElse(null);
    }

    /** What was recorded: "authentication" (sign-in attempts), "feedback", "subscription", "notificationRead", "impression", "liteReg", "terms", "merge". */
    public synchronized List<JsonNode> records(String kind) {
        // A copy of the list, so callers can't change its order or length, though the entries are
        // the stored nodes; an unknown kind gives an empty list.
        return new ArrayList<>(records.getOrDefault(kind, List.of()));
    }

    /** The terms of use and privacy policy change: every user must review them until agreeing again (POST me/terms). */
    public synchronized void reviseTerms() {
        // The flag is added even when already present; agreeToTerms removes every copy, so one
        // agreement clears any number of revisions.
        for (User u : users.values())
            ((ArrayNode) u.profile.get("OptionalItems")).add("ShouldReviewToUAndPP");
    }

    /** The ids of the jobs the user with this e-mail has saved, in the order saved. */
    public synchronized List<Integer> savedJobs(String email) {
        // byEmail gives null for an unknown e-mail, so this and the other per-user accessors throw
        // NullPointerException for one.
        return new ArrayList<>(byEmail(email).saved.keySet());
    }

    /** The applications of the user with this e-mail (JobId, ResumeValue, LetterId, EEO, ...), in the order made. */
    public synchronized List<JsonNode> applications(String email) {
        return new ArrayList<>(byEmail(email).applications.values());
    }

    /** The cover letters of the user with this e-mail (Id, Title, Body, ModifiedDate), oldest first. */
    public synchronized List<JsonNode> letters(String email) {
        return new ArrayList<>(byEmail(email).letters.values());
    }

    /** The profile of the user with this e-mail (FirstName, LastName, PhoneInfo, ...). */
    public synchronized JsonNode profile(String email) {
        // A deep copy, so a test can't alter the stored profile through it; the list accessors
        // hand out the stored nodes themselves.
        return byEmail(email).profile.deepCopy();
    }

    /** The work experiences of the user with this e-mail, oldest first. */
    public synchronized List<JsonNode> experiences(String email) {
        return new ArrayList<>(byEmail(email).experiences.values());
    }

    /** The education entries of the user with this e-mail, oldest first. */
    public synchronized List<JsonNode> educations(String email) {
        return new ArrayList<>(byEmail(email).educations.values());
    }

    /** The resumes of the user with this e-mail (Value, Title, VisibilityStatus, ...), oldest first, each with its file's "Bytes". */
    public synchronized List<JsonNode> resumes(String email) {
        List<JsonNode> out = new ArrayList<>();
        for (Resume r : byEmail(email).resumes.values())
            out.add(r.data.deepCopy().put("Bytes", r.bytes));
        return out;
    }

    /** The criteria of the searches the server keeps as recent for the user with this e-mail, in the order made. */
    public synchronized List<JsonNode> recentSearches(String email) {
        // Each kept search holds the app's whole criteria beside its RID; only the criteria are
        // returned.
        return byEmail(email).recentSearches.stream().map(s -> s.get("Criteria")).collect(Collectors.toList());
    }

    /** Forgets every claim token issued so far, so the app's next call gets 401 and it logs in again. */
    public synchronized void expireTokens() {
        // Reset tokens are left as they are.
        tokens.clear();
    }

    // ---------------------------------------------------------------- HTTP

    private void handle(HttpExchange ex) throws IOException {
        Reply reply;
        try {
            // Parsing happens outside the lock, so a slow request body doesn't hold up other
            // requests; only routing and state changes are serialized.
            Req req = new Req(ex);
            synchronized (this) {
                reply = route(req);
            }
        } catch (Unauthorized u) {
            // 401 with no body, the same answer a failed login gets.
            reply = new Reply(401, null);
        } catch (RuntimeException e) {
            // Any other runtime error becomes 500 with Meta.Type Exception and the exception text
            // as Meta.Message.
            reply = new Reply(500, envelope("Exception", e.toString(), null, null));
        }
        byte[] out = reply.body == null ? new byte[0] : reply.body.getBytes(StandardCharsets.UTF_8);
        Headers h = ex.getResponseHeaders();
        // no-store keeps any HTTP cache from answering a later call with a reply made before state
        // changed.
        h.set("Cache-Control", "no-store");
        if (reply.location != null) h.set("Location", reply.location);
        if (out.length > 0) h.set("Content-Type", "application/json; charset=utf-8");
        // Length -1 tells HttpServer there is no body; Content-Type is only set above when there
        // is one.
        ex.sendResponseHeaders(reply.status, out.length == 0 ? -1 : out.length);
        if (out.length > 0) ex.getResponseBody().write(out);
        ex.close();
    }

    private static boolean is(Req r, String method, String pattern) {
        String[] p = pattern.split("/");
        // The method must match exactly and the pattern must have as many segments as the path;
        // other pieces compare ignoring case and * takes any segment.
        if (!r.method.equals(method) || p.length != r.seg.length) return false;
        for (int i = 0; i < p.length; i++) if (!p[i].equals("*") && !p[i].equalsIgnoreCase(r.seg[i])) return false;
        r.args.clear();
        for (int i = 0; i < p.length; i++) if (p[i].equals("*")) r.args.add(r.seg[i]);
        return true;
    }

    private Reply route(Req r) {
        // Patterns are tried top to bottom and the first match wins, so where two overlap the more
        // specific must come first.
        if (is(r, "GET", "hello")) return new Reply(200, "{\"Message\":\"Bonjour\"}");
        // lookups
        if (is(r, "GET", "lookups/channels")) return briefChannels();
        if (is(r, "GET", "lookups/channels/*")) return channelDetail(r);
        if (is(r, "GET", "lookups/countries")) return countries(r);
        // The country is upper-cased before lookup, so lookups/us/states and lookups/US/states
        // agree; an unknown country gives an empty list.
        if (is(r, "GET", "lookups/*/states")) return ok(seed.get("States").has(r.arg(0).toUpperCase()) ? seed.get("States").get(r.arg(0).toUpperCase()) : List.of());
        if (is(r, "GET", "lookups/signup-features")) return ok(seed.get("SignUpFeatures"));
        if (is(r, "GET", "lookups/eeo")) return ok(seed.get("EEO"));
        // sign-in, sign-up, profile
        if (is(r, "POST", "authentication")) return login(r);
        if (is(r, "POST", "authentication/facebook")) return facebookLogin(r);
        if (is(r, "POST", "me")) return signUp(r);
        if (is(r, "GET", "me")) return ok(userJson(r.user(), r));
        if (is(r, "PUT", "me")) return updateProfile(r);
        if (is(r, "POST", "me/terms")) return agreeToTerms(r);
        if (is(r, "POST", "me/defaultprofile/*")) return mergeAccount(r);
        // Lists and item changes below need a signed-in user; r.user() throws for anyone else,
        // which ends in the 401 reply.
        if (is(r, "GET", "me/experiences")) return ok(new ArrayList<>(r.user().experiences.values()));
        if (is(r, "POST", "me/experiences") || is(r, "PUT", "me/experiences/*")) return upsert(r, r.user().experiences);
        // An unknown id, or one that isn't a number (id gives -1), answers ok(false), not a
        // failure.
        if (is(r, "DELETE", "me/experiences/*")) return ok(r.user().experiences.remove(id(r.arg(0))) != null);
        if (is(r, "GET", "me/educations")) return ok(new ArrayList<>(r.user().educations.values()));
        if (is(r, "GET", "me/educations/*")) return education(r);
        if (is(r, "POST", "me/educations") || is(r, "PUT", "me/educations/*")) return upsert(r, r.user().educations);
        if (is(r, "DELETE", "me/educations/*")) return ok(r.user().educations.remove(id(r.arg(0))) != null);
        // The stored settings object is returned under MessageCenter, the shape saveSettings
        // reads.
        if (is(r, "GET", "me/settings")) return ok(JSON.createObjectNode().set("MessageCenter", r.user().settings));
        if (is(r, "POST", "me/settings")) return saveSettings(r);
        // jobs
        if (is(r, "POST", "jobs/search/*")) return ok(search(r.body, r.userOrNull(), lng(r.q("since")) * 1000));
        if (is(r, "POST", "jobs/recommended")) return recommended(r);
        if (is(r, "POST", "jobs/touch")) return touches(r);
        if (is(r, "GET", "jobs/*")) return jobDetail(r);
        if (is(r, "GET", "jobs/*/body")) return jobBody(r);
        if (is(r, "GET", "jobs/*/touch")) return touch(r);
        if (is(r, "POST", "jobs/*/apply")) return apply(r);
        if (is(r, "POST", "jobs/*/litereg")) return liteReg(r);
        if (is(r, "POST", "me/applications/deltas")) return delta(r, r.user().applications);
        // saved jobs, saved and recent searches
        if (is(r, "POST", "me/jobs/deltas")) return delta(r, savedJobs(r.user()));
        // Must follow me/jobs/deltas, which this pattern would also match and send to saveJob.
        if (is(r, "POST", "me/jobs/*")) return saveJob(r);
        if (is(r, "DELETE", "me/jobs/*")) return r.user().saved.remove(id(r.arg(0))) != null ? ok(true) : fail("SavedJobNotFound", null, false);
        if (is(r, "POST", "me/agents/deltas")) return delta(r, r.user().agents);
        if (is(r, "POST", "me/agents/new") || is(r, "PUT", "me/agents/*")) return saveAgent(r);
        if (is(r, "DELETE", "me/agents/*")) return ok(r.user().agents.remove(id(r.arg(0))) != null);
        if (is(r, "DELETE", "me/searches")) {
            r.user().recentSearches.clear();
            return ok(true);
        }
        // resumes and cover letters
        if (is(r, "POST", "me/resumes/deltas")) return delta(r, resumes(r.user()));
        if (is(r, "POST", "me/resumes/new")) return uploadResume(r);
        if (is(r, "GET", "me/resumes/*/body")) return resumeBody(r);
        if (is(r, "DELETE", "me/resumes/*")) return deleteResume(r);
        if (is(r, "GET", "me/resumes/*/settings")) return resumeSettings(r);
        if (is(r, "PUT", "me/resumes/*/settings")) return saveResumeSettings(r);
        if (is(r, "POST", "me/coverletters/deltas")) return delta(r, withoutBodies(r.user().letters));
        if (is(r, "POST", "me/coverletters/new") || is(r, "PUT", "me/coverletters/*")) return saveLetter(r);
        if (is(r, "DELETE", "me/coverletters/*")) return r.user().letters.remove(id(r.arg(0))) != null ? ok(true) : fail("UnableToDeleteCoverLetter", null, false);
        if (is(r, "GET", "me/coverletters/*/body")) return letterBody(r);
        // message center
        if (is(r, "GET", "me/messages/unreadcount")) return ok(unread(r.user()));
        // Must follow unreadcount, which would otherwise be taken for a folder name.
        if (is(r, "GET", "me/messages/*")) return mailFolder(r);
        // The folder segment, arg(0), is not passed on.
        if (is(r, "GET", "me/messages/*/*/thread")) return thread(r.user(), r.arg(1));
        if (is(r, "PUT", "me/messages/*/reply")) return reply(r);
        // PUT me/messages/{folder}/{sourceId}/{action}; Data is false when the thread has nothing
        // in that folder or the action is unknown or refused.
        if (is(r, "PUT", "me/messages/*/*/*")) return ok(messageAction(r.user(), r.arg(0), r.arg(1), r.arg(2)));
        // notifications, feedback, password, typeahead
        if (is(r, "POST", "notifications/subscription")) return subscribe(r);
        // Removes every subscription whose token equals ?token= and answers whether any went; with
        // none recorded, a throwaway list is used so nothing is stored.
        if (is(r, "DELETE", "notifications/subscription")) return ok(records.getOrDefault("subscription", new ArrayList<>()).removeIf(s -> s.path("Token").asText().equals(r.q("token"))));
        // Records the type from the path with the caller's user id, 0 when anonymous.
        if (is(r, "GET", "notifications/*/read")) return record("notificationRead", JSON.createObjectNode().put("Type", r.arg(0)).put("UserId", userId(r)));
        // A single segment whose count is the unread Inbox total.
        if (is(r, "GET", "notifications/segments")) return ok(List.of(JSON.createObjectNode().put("NumOfItems", unread(r.user())).put("TypeId", 4)));
        if (is(r, "POST", "feedback")) return feedback(r);
        if (is(r, "POST", "account/password")) return requestPasswordReset(r);
        if (is(r, "PUT", "account/password")) return resetPassword(r);
        // Matched by path alone; the Host header is not checked, so the location host's requests
        // reach here whatever host they name.
        if (is(r, "POST", "Services/Locations.asmx/*")) return typeahead(r);
        // everything else, the ads host included ("no ad")
        return new Reply(404, envelope("Failure", "NotFound", null, null));
    }

    // ---------------------------------------------------------------- seed

    private void seedUser(JsonNode s) {
        User u = new User();
        u.id = s.get("Id").asInt();
        u.email = s.get("Email").asText();
        u.password = s.get("Password").asText();
        u.profile = JSON.createObjectNode();
        // Only these profile keys are copied; one absent from the seed user is stored as JSON
        // null.
        for (String key : List.of("FirstName", "LastName", "ChannelId", "CareerLevelId", "EducationLevelId", "PhotoUrl", "PhoneInfo", "Address", "ApplySettings"))
            u.profile.set(key, s.get(key));
        // Starts empty; reviseTerms adds the review flag.
        u.profile.putArray("OptionalItems");
        // A copy, so settings changes never touch the seed tree.
        u.settings = (ObjectNode) s.get("Settings").get("MessageCenter").deepCopy();
        for (JsonNode e : s.get("Experiences")) u.experiences.put(e.get("Id").asInt(), e.deepCopy());
        for (JsonNode e : s.get("Educations")) u.educations.put(e.get("Id").asInt(), e.deepCopy());
        for (JsonNode c : s.get("CoverLetters"))
            u.letters.put(c.get("Id").asInt(), letter(c.get("Id").asInt(), c.get("Title").asText(), c.get("Body").asText(), daysAgo(c.get("ModifiedDaysAgo"))));
        for (JsonNode r : s.get("Resumes")) {
            Resume resume = new Resume();
            resume.data = JSON.createObjectNode();
            for (String key : List.of("Value", "Title", "Description", "VisibilityStatus", "Activated", "Default", "EmployerActivity"))
                resume.data.set(key, r.get(key));
            // The seed's day counts become /Date(ms)/ strings.
            resume.data.put("BuilderId", 0).put("DateCreated", date(daysAgo(r.get("CreatedDaysAgo")))).put("DateModified", date(daysAgo(r.get("ModifiedDaysAgo"))));
            resume.settings = r.get("Settings").deepCopy();
            // Settings' Visibility mirrors the list's VisibilityStatus, as saveResumeSettings
            // keeps them in step later.
            resume.settings.put("Visibility", r.get("VisibilityStatus").asInt());
            // The seed's Body text is stored as UTF-8 bytes, the same form uploads use.
            resume.bytes = r.get("Body").asText().getBytes(StandardCharsets.UTF_8);
            resume.contentType = r.get("ContentType").asText();
            resume.fileName = r.get("Filename").asText();
            u.resumes.put(r.get("Value").asText(), resume);
        }
        // Resumes are loaded first because application() reads the resume's Title and whether it
        // exists; each seeded JobId must exist in Jobs.
        for (JsonNode a : s.get("Applications"))
            u.applications.put(a.get("JobId").asInt(), application(u, jobs.get(a.get("JobId").asInt()), a.get("ResumeValue").asText(),
                    a.get("LetterId").asInt(), a.get("Status").asText(), daysAgo(a.get("AppliedDaysAgo"))));
        String me = s.get("FirstName").asText() + " " + s.get("LastName").asText();
        for (JsonNode t : s.get("Threads"))
            for (JsonNode m : t.get("Messages")) {
                boolean sent = m.get("Sent").asBoolean();
                Message msg = new Message();
                msg.sourceId = t.get("SourceId").asText();
                msg.subject = t.get("Subject").asText();
                msg.company = t.get("CompanyName").asText();
                msg.id = m.get("MessageId").asText();
                // A sent message is from this user to the thread's contact; a received one the
                // other way round.
                msg.from = sent ? me : t.get("Contact").asText();
                msg.to = sent ? t.get("Contact").asText() : me;
                msg.body = m.get("Body").asText();
                // A sent message goes to Sent unless its thread is in Trash, and a received one
                // takes the thread's folder; folderBefore is Sent or Inbox, so Restore from Trash
                // puts each message where its direction belongs.
                msg.folder = sent && !t.get("Folder").asText().equals("Trash") ? "Sent" : t.get("Folder").asText();
                msg.folderBefore = sent ? "Sent" : "Inbox";
                msg.sent = sent;
                msg.read = m.get("Read").asBoolean();
                msg.date = daysAgo(m.get("DaysAgo"));
                u.messages.add(msg);
            }
        users.put(u.id, u);
    }

    /**
     * A DaysAgo of 3 gives start − 3 × 86,400,000 ms; a negative count gives a time after start.
     */
    private long daysAgo(JsonNode days) { return start - days.asLong() * DAY; }

    // ---------------------------------------------------------------- lookups

    private Reply briefChannels() {
        List<ObjectNode> list = new ArrayList<>();
        for (JsonNode c : seed.get("Channels")) list.add(briefChannel(c));
        return ok(list);
    }

    private ObjectNode briefChannel(JsonNode c) {
        ObjectNode o = JSON.createObjectNode();
        for (String key : List.of("Id", "Alias", "Name", "SortName", "CountryCode", "LanguageCode", "Locale", "IsDefault", "MobileDomain"))
            o.set(key, c.get(key));
        // Default repeats IsDefault as a real boolean, whatever JSON type IsDefault has in the
        // seed.
        return o.put("Default", c.get("IsDefault").asBoolean());
    }

    private Reply channelDetail(Req r) {
        for (JsonNode c : seed.get("Channels"))
            if (c.get("Id").asText().equals(r.arg(0))) {
                ObjectNode o = briefChannel(c);
                o.set("CountryId", c.get("CountryId"));
                o.set("Features", c.get("Features"));
                o.set("SearchConfiguration", c.get("SearchConfiguration"));
                ArrayNode domains = o.putArray("Domains");
                // Each Domains entry becomes a Key/Value pair with {host} replaced by the
                // request's Host header, so the links point back at this server under the address
                // the app used.
                c.get("Domains").fields().forEachRemaining(d ->
                        domains.addObject().put("Key", d.getKey()).put("Value", d.getValue().asText().replace("{host}", r.host)));
                return ok(o);
            }
        return fail("InvalidArgument", "ChannelNotFound", null);
    }

    private Reply countries(Req r) {
        // options=full, in any case, lists every country; otherwise only those with
        // HasMobilePresence.
        boolean full = r.q("options").equalsIgnoreCase("full");
        List<JsonNode> list = new ArrayList<>();
        for (JsonNode c : seed.get("Countries")) if (full || c.get("HasMobilePresence").asBoolean()) list.add(c);
        return ok(list);
    }

    private JsonNode channelFor(String countryAbbrev) {
        // First channel whose CountryCode matches ignoring case; an unknown or empty code falls
        // back to the first seeded channel, so callers always get one.
        for (JsonNode c : seed.get("Channels")) if (c.get("CountryCode").asText().equalsIgnoreCase(countryAbbrev)) return c;
        return seed.get("Channels").get(0);
    }

    /**
     * The id is looked up as a text key of the table: id 3 reads key "3"; an unknown id gives an
     * empty string.
     */
    private String lookupName(String table, JsonNode id) { return seed.get("Lookups").get(table).path(id.asText()).asText(""); }

    // ---------------------------------------------------------------- sign-in, sign-up, profile

    private User byEmail(String email) {
        // The input is trimmed and compared ignoring case; the first match in insertion order
        // wins.
        return users.values().stream().filter(u -> u.email.equalsIgnoreCase(email.trim())).findFirst().orElse(null);
    }

    private ObjectNode issueToken(User u) {
        // A fresh UUID each call; earlier tokens of the same user stay valid.
        String claim = UUID.randomUUID().toString();
        tokens.put(claim, u);
        return tokenJson(claim, u.id);
    }

    private ObjectNode tokenJson(String claim, int userId) {
        // The same string serves as AccessToken and ClaimToken; Req reads it back from the
        // x-auth-claim-token header.
        return JSON.createObjectNode().put("AccessToken", claim).put("ClaimToken", claim).put("DateIssued", date(System.currentTimeMillis()))
                .put("UserId", userId).put("Issuer", "auth-issuer.example").put("IsExpired", false).put("IsValid", true);
    }

    private Reply login(Req r) {
        // Every attempt is recorded with its username before checking, failed ones included.
        records.computeIfAbsent("authentication", k -> new ArrayList<>()).add(JSON.createObjectNode().put("Username", text(r.body, "Username")));
        User u = byEmail(text(r.body, "Username"));
        // An unknown user or wrong password answers 401 with no body; the password comparison is
        // case-sensitive.
        if (u == null || !u.password.equals(text(r.body, "Password"))) return new Reply(401, null);
        ObjectNode o = JSON.createObjectNode().put("IsAuthenticated", true).put("UserId", u.id);
        o.set("Token", issueToken(u));
        return ok(o);
    }

    private Reply facebookLogin(Req r) {
        long facebookId = field(r.body, "id").asLong();
        // The id must give a non-zero number (asLong reads a missing or non-numeric id as 0); the
        // access token is checked only for being non-empty.
        if (facebookId == 0 || text(r.body, "access_token").isEmpty()) return fail("InvalidArgument", "InvalidToken", null);
        User linked = users.values().stream().filter(u -> u.facebookId == facebookId).findFirst().orElse(null);
        User sameEmail = byEmail(text(r.body, "email"));
        ObjectNode o = JSON.createObjectNode().put("IsAuthenticated", true).put("ErrorMessage", "");
        if (linked != null) {
            o.put("RequiredAction", "None").set("MonsterToken", issueToken(linked));
        } else if (sameEmail != null) {
            o.put("RequiredAction", "Merging").set("MonsterToken", issueToken(sameEmail));
        } else {
            o.put("RequiredAction", "AccountCreate").set("MonsterToken", tokenJson("", 0));
        }
        return ok(o);
    }

    private Reply mergeAccount(Req r) {
        User u = r.user();
        long facebookId = field(r.body, "id").asLong();
        if (facebookId == 0) return fail("InvalidArgument", "InvalidArgument", null);
        // From now on facebookLogin with this id finds the account as linked and answers None.
        u.facebookId = facebookId;
        return record("merge", JSON.createObjectNode().put("UserId", u.id).put("FacebookId", facebookId).put("DefaultProfile", r.arg(0)));
    }

    private Reply signUp(Req r) {
        JsonNode b = r.body;
        String email = text(b, "Email"), password = text(b, "Password");
        // Checks run in this order and report the first failure: a short password on an address
        // already in use gives EmailInUse.
        String status = !EMAIL.matcher(email).matches() ? "EmailInvalid"
                : byEmail(email) != null ? "EmailInUse"
                : password.length() < 8 ? "PasswordInvalid"
                : text(b, "FirstName").isBlank() ? "FirstNameInvalid"
                : text(b, "LastName").isBlank() ? "LastNameInvalid" : null;
        // Failures carry Data 0.
        if (status != null) return fail("InvalidArgument", status, 0);
        User u = new User();
        u.id = nextId++;
        u.email = email.trim();
        u.password = password;
        String country = text(b, "CountryAbbrev");
        String state = "";
        // State becomes the Abbrev of the signup country's state whose Id equals StateId; no match
        // leaves it empty.
        for (JsonNode s : seed.get("States").path(country.toUpperCase()))
            if (s.get("Id").asInt() == (int) num(b, "StateId")) state = s.get("Abbrev").asText();
        u.profile = JSON.createObjectNode().put("FirstName", text(b, "FirstName")).put("LastName", text(b, "LastName"))
                .put("ChannelId", channelFor(country).get("Id").asInt()).put("CareerLevelId", 0).put("EducationLevelId", 0).put("PhotoUrl", "");
        ArrayNode phones = u.profile.putArray("PhoneInfo");
        // A phone is kept only when PhoneInfo has a non-empty Number.
        if (!text(field(b, "PhoneInfo"), "Number").isEmpty()) phones.add(phone(field(b, "PhoneInfo")));
        u.profile.putObject("Address").put("Address1", "").put("City", text(b, "City")).put("State", state)
                .put("PostalCode", text(b, "PostCode")).put("Country", country);
        u.profile.putObject("ApplySettings").put("GenderId", 0).put("RevisedEthnicityId", 0).put("EthnicityId", 0);
        u.profile.putArray("OptionalItems");
        u.settings = JSON.createObjectNode().put("EmailDigestFrequency", 1);
        u.settings.putArray("BlockedCompanies");
        users.put(u.id, u);
        // Data is the new user id; no claim token is issued here, only login issues one.
        return ok(u.id);
    }

    private ObjectNode phone(JsonNode p) {
        return JSON.createObjectNode().put("TypeId", (int) num(p, "TypeId")).put("Number", text(p, "Number"));
    }

    private ObjectNode userJson(User u, Req r) {
        // A copy of the profile plus id, e-mail and experiences; the caller's own claim token
        // comes back as MessageCenterContext's AccessToken, dated now.
        ObjectNode o = u.profile.deepCopy();
        o.put("Id", u.id).put("Email", u.email);
        o.set("Experiences", JSON.valueToTree(u.experiences.values()));
        o.putObject("MessageCenterContext").putObject("AuthenticationInfo").put("AccessToken", r.token).put("DateIssued", date(System.currentTimeMillis()));
        return o;
    }

    private Reply updateProfile(Req r) {
        User u = r.user();
        JsonNode b = r.body;
        String email = text(b, "Email");
        // The e-mail changes only when it differs ignoring case; the in-use check comes before the
        // format check, and an in-use address answers Failure with the reason in Meta.Info.
        if (!email.isEmpty() && !email.equalsIgnoreCase(u.email)) {
            if (byEmail(email) != null) return new Reply(200, envelope("Failure", null, "Email is in use.", false));
            if (!EMAIL.matcher(email).matches()) return fail("InvalidArgument", null, false);
            u.email = email.trim();
        }
        // Keys are read ignoring case and applied only when of the right JSON type, so a missing
        // or null key leaves the stored value, and ChannelId sent as a string is ignored.
        for (String key : List.of("FirstName", "LastName", "PhotoUrl"))
            if (field(b, key).isTextual()) u.profile.put(key, field(b, key).asText());
        for (String key : List.of("ChannelId", "CareerLevelId", "EducationLevelId"))
            if (field(b, key).isNumber()) u.profile.put(key, field(b, key).asInt());
        // An array replaces the whole phone list, so an empty one clears it; Address and
        // ApplySettings are not changed here.
        if (field(b, "PhoneInfo").isArray()) {
            ArrayNode phones = u.profile.putArray("PhoneInfo");
            for (JsonNode p : field(b, "PhoneInfo")) phones.add(phone(p));
        }
        return ok(true);
    }

    /** POST creates (new id), PUT replaces the item named in the path. */
    private Reply upsert(Req r, Map<Integer, ObjectNode> items) {
        // POST takes a new id from nextId; PUT uses the path id, which must already exist.
        int id = r.method.equals("POST") ? nextId++ : id(r.arg(0));
        if (r.method.equals("PUT") && !items.containsKey(id)) return fail("InvalidArgument", null, false);
        // The body replaces the item whole, with Id overwritten by the key so the two always
        // agree.
        items.put(id, r.body.<ObjectNode>deepCopy().put("Id", id));
        return ok(true);
    }

    private Reply education(Req r) {
        ObjectNode education = r.user().educations.get(id(r.arg(0)));
        return education == null ? fail("InvalidArgument", null, null) : ok(education);
    }

    private Reply saveSettings(Req r) {
        JsonNode mc = field(r.body, "MessageCenter");
        if (!mc.isObject()) return fail("InvalidArgument", null, false);
        User u = r.user();
        // Always written, 0 when absent; BlockedCompanies is replaced only when sent as an array.
        u.settings.put("EmailDigestFrequency", (int) num(mc, "EmailDigestFrequency"));
        if (field(mc, "BlockedCompanies").isArray()) u.settings.set("BlockedCompanies", field(mc, "BlockedCompanies"));
        return ok(true);
    }

    // ---------------------------------------------------------------- jobs

    private ObjectNode findJob(String id) {
        // Accepts the numeric Id or the posting id ignoring case, so both 42 and jp42 find job 42.
        for (ObjectNode j : jobs.values()) if (j.get("Id").asText().equals(id) || postingId(j).equalsIgnoreCase(id)) return j;
        return null;
    }

    /**
     * JP plus the numeric id, as in JP42.
     */
    private static String postingId(JsonNode job) { return "JP" + job.get("Id").asInt(); }

    private long posted(JsonNode job) { return daysAgo(job.get("PostedDaysAgo")); }

    /**
     * Counted from server start, like the posting date.
     */
    private long expires(JsonNode job) { return start + job.get("ExpiresInDays").asLong() * DAY; }

    private ObjectNode summary(ObjectNode j, User u, long since, Double distance) {
        int id = j.get("Id").asInt();
        ObjectNode o = JSON.createObjectNode().put("Id", id).put("NewId", String.valueOf(id)).put("PostingId", postingId(j));
        for (String key : List.of("Title", "CompanyName", "City", "State", "PostalCode", "Country", "ApplyMethod", "PositionLocationTypeId", "LogoUrl"))
            o.set(key, j.get(key));
        // The seed number indexes the list: 2 gives PPC.
        o.put("JobAdType", JOB_AD_TYPES.get(j.get("JobAdType").asInt()));
        // IsNew needs since > 0 and a posting at or after it; DistanceFrom is rounded to one
        // decimal, 12.345 to 12.3, and is 0 without a distance.
        return o.put("DatePosted", date(posted(j))).put("ExpiresIn", j.get("ExpiresInDays").asDouble())
                .put("IsSaved", u != null && u.saved.containsKey(id)).put("WasAppliedTo", u != null && u.applications.containsKey(id))
                .put("IsNew", since > 0 && posted(j) >= since).put("DistanceFrom", distance == null ? 0 : Math.round(distance * 10) / 10.0)
                .put("SearchSource", "").put("MescoId", 0).put("ProviderCode", "").put("CloudLinkId", 0);
    }

    private ObjectNode detail(ObjectNode j, User u) {
        ObjectNode o = summary(j, u, 0, null);
        int apply = j.get("ApplyMethod").asInt();
        String applyUrl = j.path("ApplyUrl").asText("");
        o.set("CompanyId", j.get("CompanyId"));
        o.set("Latitude", j.get("Latitude"));
        o.set("Longitude", j.get("Longitude"));
        o.set("Industries", j.get("Industries"));
        o.set("SalaryInfo", j.get("SalaryInfo"));
        o.set("ContactInfo", j.get("ContactInfo"));
        // Jobs without AvailableEEOs get an empty array.
        o.set("AvailableEEOs", j.has("AvailableEEOs") ? j.get("AvailableEEOs") : JSON.createArrayNode());
        // ApplyMethod is read as bits: CAOUrl carries ApplyUrl only with bit 8, and ApplyOnline
        // needs bit 4 or 64, so ApplyMethod 72 (64 | 8) sets both.
        o.put("ApplyUrl", applyUrl).put("CAOUrl", (apply & 8) != 0 ? applyUrl : "").put("AppliableId", o.get("Id").asInt())
                .put("ApplyOnline", (apply & (4 | 64)) != 0).put("RefCode", "REF-" + o.get("Id").asInt())
                .put("YearsOfExp", lookupName("YearsOfExp", j.get("YearsOfExpId"))).put("EducationLevel", lookupName("EducationLevels", j.get("EducationLevelId")))
                .put("CareerLevel", lookupName("CareerLevels", j.get("CareerLevelId"))).put("RequireLiteReg", j.path("RequireLiteReg").asBoolean())
                .put("JobDescription", plain(j.get("Description").asText())).put("ProviderId", "");
        ArrayNode types = o.putArray("JobTypes");
        // Each JobTypeIds entry becomes its name from Lookups.JobTypes.
        for (JsonNode t : j.get("JobTypeIds")) types.add(lookupName("JobTypes", t));
        ObjectNode applied = u == null ? null : u.applications.get(o.get("Id").asInt());
        // /Date(0)/ when the caller hasn't applied or is anonymous.
        o.put("DateApplied", applied == null ? date(0) : applied.get("AppliedDate").asText());
        return o;
    }

    private Reply jobDetail(Req r) {
        ObjectNode j = findJob(r.arg(0));
        // Works anonymously, with IsSaved and WasAppliedTo false.
        return j == null ? fail("InvalidArgument", "JobNotFound", null) : ok(detail(j, r.userOrNull()));
    }

    private Reply jobBody(Req r) {
        ObjectNode j = findJob(r.arg(0));
        if (j == null) return fail("InvalidArgument", "JobNotFound", null);
        String html = j.get("Description").asText();
        // stripHtml=true in any case sends plain()'s text form; either way the body is Base64 of
        // its UTF-8 bytes.
        String text = r.q("stripHtml").equalsIgnoreCase("true") ? plain(html) : html;
        return ok(JSON.createObjectNode().put("Body", Base64.getEncoder().encodeToString(text.getBytes(StandardCharsets.UTF_8))));
    }

    private Reply touch(Req r) {
        // Missing position or apply values are recorded as empty strings.
        records.computeIfAbsent("impression", k -> new ArrayList<>()).add(JSON.createObjectNode()
                .put("Job", r.arg(0)).put("Position", r.q("position")).put("Apply", r.q("apply")).put("UserId", userId(r)));
        // 200 with no body, not an envelope.
        return new Reply(200, null);
    }

    private Reply touches(Req r) {
        // One impression per array entry; a blank body is NullNode, which yields no entries and
        // records nothing.
        for (JsonNode t : r.body)
            records.computeIfAbsent("impression", k -> new ArrayList<>()).add(JSON.createObjectNode()
                    .put("Job", text(t, "PostingId")).put("Position", text(t, "Position")).put("Apply", "").put("UserId", userId(r)));
        return new Reply(200, null);
    }

    /** Keywords, location (place, postal code, state or point + radius), country, job id, filters; sorted and paged. */
    private ObjectNode search(JsonNode c, User u, long since) {
        // JobTitle and Keywords are joined and split on spaces and commas, so "Java, Developer"
        // gives [java, developer]; both empty give one empty term, which relevance skips, so every
        // job then scores 0 and passes.
        String[] terms = (text(c, "JobTitle") + " " + text(c, "Keywords")).trim().toLowerCase().split("[\\s,]+");
        String country = text(c, "Country"), where = text(c, "Where").trim().toLowerCase();
        String jobId = text(c, "JobId");
        JsonNode f = field(c, "Filters");
        Set<Integer> careers = ints(f, "CareerLevels"), educations = ints(f, "EducationLevels"), years = ints(f, "YearsOfExp"),
                types = ints(f, "JobTypes");
        int postingDays = (int) num(f, "PostingDuration");
        double radius = num(c, "Radius");
        // An explicit point wins; a point at exactly 0, 0 counts as none.
        double[] center = num(c, "Latitude") != 0 || num(c, "Longitude") != 0 ? new double[]{num(c, "Latitude"), num(c, "Longitude")} : null;
        // Otherwise the first job whose place strings include Where exactly lends its coordinates
        // as the centre; a Where naming only a state or part of a city finds none.
        if (center == null && !where.isEmpty())
            for (ObjectNode j : jobs.values())
                if ((country.isEmpty() || j.get("Country").asText().equalsIgnoreCase(country)) && places(j).contains(where)) {
                    center = new double[]{j.get("Latitude").asDouble(), j.get("Longitude").asDouble()};
                    break;
                }
        // The unit comes from the country's channel; for any other type, kilometres are divided by
        // 1.609344, so 16.09 km becomes 10 miles.
        boolean km = channelFor(country).at("/SearchConfiguration/Radius/Type").asText().equalsIgnoreCase("km");
        Map<ObjectNode, Double> distance = new HashMap<>();
        Map<ObjectNode, Integer> score = new HashMap<>();
        List<ObjectNode> hits = new ArrayList<>();
        for (ObjectNode j : jobs.values()) {
            if (!country.isEmpty() && !j.get("Country").asText().equalsIgnoreCase(country)) continue;
            if (!jobId.isEmpty() && !jobId.equals(j.get("Id").asText()) && !jobId.equalsIgnoreCase(postingId(j))) continue;
            if (!careers.isEmpty() && !careers.contains(j.get("CareerLevelId").asInt())) continue;
            if (!educations.isEmpty() && !educations.contains(j.get("EducationLevelId").asInt())) continue;
            if (!years.isEmpty() && !years.contains(j.get("YearsOfExpId").asInt())) continue;
            // A job passes when any of its JobTypeIds is among the wanted types.
            if (!types.isEmpty() && ints(j, "JobTypeIds").stream().noneMatch(types::contains)) continue;
            // PostingDuration 7 drops jobs posted before start − 7 days; age is measured from
            // server start, not from now.
            if (postingDays > 0 && posted(j) < start - postingDays * DAY) continue;
            int points = relevance(j, terms);
            // -1 means some term matched nowhere.
            if (points < 0) continue;
            if (center != null) {
                double d = kilometres(center, j) / (km ? 1 : 1.609344);
                // Radius 0 keeps every distance; radius 25 drops a job 30 units away.
                if (radius > 0 && d > radius) continue;
                distance.put(j, d);
            } else if (!where.isEmpty() && !j.get("State").asText().equalsIgnoreCase(where) && places(j).stream().noneMatch(p -> p.contains(where))) {
                continue;
            }
            score.put(j, points);
            hits.add(j);
        }
        Comparator<ObjectNode> newest = Comparator.comparingLong((ObjectNode j) -> posted(j)).reversed();
        Comparator<ObjectNode> nearest = Comparator.comparingDouble(j -> distance.getOrDefault(j, 0.0));
        String sort = text(c, "Sort");
        // Sort beginning dt: newest, then nearest; di: nearest, then newest; sal: highest
        // SalaryInfo.To, then newest; anything else: relevance, then nearest, then newest. Jobs
        // without a distance sort as 0, the nearest.
        hits.sort(sort.startsWith("dt") ? newest.thenComparing(nearest)
                : sort.startsWith("di") ? nearest.thenComparing(newest)
                : sort.startsWith("sal") ? Comparator.comparingDouble((ObjectNode j) -> j.at("/SalaryInfo/To").asDouble()).reversed().thenComparing(newest)
                : Comparator.comparingInt((ObjectNode j) -> score.get(j)).reversed().thenComparing(nearest).thenComparing(newest));
        int pageSize = (int) num(c, "PageSize");
        // Page is 1-based: PageSize 10 and Page 3 cover hits 20 to 29; a missing PageSize is 0,
        // giving an empty page while RecordsFound still counts every hit, and a page past the end
        // is empty.
        int from = Math.max(0, ((int) num(c, "Page") - 1) * pageSize);
        List<ObjectNode> page = hits.subList(Math.min(from, hits.size()), Math.min(from + pageSize, hits.size()));
        // Every search takes an RID, even anonymous ones; a signed-in user keeps the request's
        // criteria node beside it.
        int rid = nextId++;
        if (u != null) u.recentSearches.add(JSON.createObjectNode().put("RID", rid).set("Criteria", c));
        // distance has no entry when there was no centre, so DistanceFrom is then 0.
        return results(hits.size(), rid, page.stream().map(j -> summary(j, u, since, distance.get(j))).collect(Collectors.toList()));
    }

    private static ObjectNode results(int found, int rid, List<ObjectNode> items) {
        ObjectNode o = JSON.createObjectNode().put("RecordsFound", found).put("RecordsReturned", items.size()).put("RID", rid);
        o.putArray("Items").addAll(items);
        return o;
    }

    /** -1 when a term is missing; otherwise title hits count thrice, company twice, the rest once. */
    private static int relevance(JsonNode j, String[] terms) {
        // Terms [java, acme] on a job titled Java Developer at Acme score 3 + 2 = 5, plus 1 for
        // each term also found in industries or description.
        String title = j.get("Title").asText().toLowerCase(), companyName = j.get("CompanyName").asText().toLowerCase();
        // Industries is matched in its JSON text form.
        String rest = (j.get("Industries").toString() + " " + plain(j.get("Description").asText())).toLowerCase();
        int points = 0;
        for (String t : terms) {
            if (t.isEmpty()) continue;
            int p = (title.contains(t) ? 3 : 0) + (companyName.contains(t) ? 2 : 0) + (rest.contains(t) ? 1 : 0);
            if (p == 0) return -1;
            points += p;
        }
        return points;
    }

    private static Set<String> places(JsonNode j) {
        String city = j.get("City").asText().toLowerCase(), state = j.get("State").asText().toLowerCase();
        // City, "city, state", "city state" and postal code, all lower-cased.
        return new LinkedHashSet<>(List.of(city, city + ", " + state, city + " " + state, j.get("PostalCode").asText().toLowerCase()));
    }

    private static double kilometres(double[] p, JsonNode j) {
        double lat1 = Math.toRadians(p[0]), lat2 = Math.toRadians(j.get("Latitude").asDouble());
        double dLat = lat2 - lat1, dLon = Math.toRadians(j.get("Longitude").asDouble() - p[1]);
        // Haversine great-circle distance on a sphere of radius 6371 km.
        double a = Math.sin(dLat / 2) * Math.sin(dLat / 2) + Math.cos(lat1) * Math.cos(lat2) * Math.sin(dLon / 2) * Math.sin(dLon / 2);
        return 6371 * 2 * Math.atan2(Math.sqrt(a), Math.sqrt(1 - a));
    }

    /** Jobs sharing title words, industries, company or city with the given job, not yet applied to. */
    private Reply recommended(Req r) {
        User u = r.userOrNull();
        // An unknown JobId leaves base null, and the request ends in the 500 reply.
        ObjectNode base = findJob(text(r.body, "JobId"));
        // Words are runs of letters from the title and the industries' JSON; those under three
        // letters are dropped, so Sr. QA Engineer keeps only engineer.
        Set<String> words = new HashSet<>(Arrays.asList((base.get("Title").asText() + " " + base.get("Industries")).toLowerCase().split("[^\\p{L}]+")));
        words.removeIf(w -> w.length() < 3);
        String country = base.get("Country").asText();
        Map<ObjectNode, Integer> score = new HashMap<>();
        for (ObjectNode j : jobs.values()) {
            // The base job and jobs the caller already applied to are never recommended, and only
            // jobs of the same country count.
            if (j == base || (u != null && u.applications.containsKey(j.get("Id").asInt()))) continue;
            if (!j.get("Country").asText().equalsIgnoreCase(country)) continue;
            String text = (j.get("Title").asText() + " " + j.get("Industries")).toLowerCase();
            // Two points per base word contained in the text, one for the same CompanyId and one
            // for the same City: two shared words in the same city give 5; jobs with no points are
            // left out.
            int points = (int) words.stream().filter(text::contains).count() * 2
                    + (j.get("CompanyId").equals(base.get("CompanyId")) ? 1 : 0) + (j.get("City").equals(base.get("City")) ? 1 : 0);
            if (points > 0) score.put(j, points);
        }
        List<ObjectNode> best = score.keySet().stream()
                .sorted(Comparator.comparingInt((ObjectNode j) -> score.get(j)).reversed().thenComparing(Comparator.comparingLong((ObjectNode j) -> posted(j)).reversed()))
                .limit((int) num(r.body, "NumOfRecommendations"))
                .map(j -> summary(j, u, 0, null)).collect(Collectors.toList());
        // Recommendations carry RID 0.
        return ok(results(best.size(), 0, best));
    }

    // ---------------------------------------------------------------- apply

    private Reply apply(Req r) {
        User u = r.user();
        ObjectNode j = findJob(r.arg(0));
        if (j == null) return fail("InvalidArgument", "JobNotFound", 0);
        int id = j.get("Id").asInt();
        // A second application to the same job fails.
        if (u.applications.containsKey(id)) return fail("Failure", "DuplicateApply", 0);
        String resume = text(r.body, "ResumeValue");
        // A resume is needed unless the job is offsite (bit 8 or 128) and none is named; a named
        // resume must be the user's own even for an offsite job.
        boolean offsite = (j.get("ApplyMethod").asInt() & (8 | 128)) != 0;
        if (resume.isEmpty() ? !offsite : !u.resumes.containsKey(resume)) return fail("ResumeNotAvailable", "ResumeNotAvailable", 0);
        int letterId = (int) num(r.body, "CoverLetterId");
        // Letter 0 means none.
        if (letterId != 0 && !u.letters.containsKey(letterId)) return fail("CoverLetterNotFound", "CoverLetterNotFound", 0);
        JsonNode settings = field(r.body, "Settings");
        // EEO answers overwrite the profile's ApplySettings, a missing key being stored as 0.
        if (settings.isObject())
            for (String key : List.of("GenderId", "RevisedEthnicityId", "EthnicityId"))
                ((ObjectNode) u.profile.get("ApplySettings")).put(key, (int) num(settings, key));
        ObjectNode a = application(u, j, resume, letterId, "Submitted", System.currentTimeMillis());
        // The application's id comes from nextId; its key in the map stays the job id.
        a.put("ApplicationId", nextId++).put("CoverLetterBody", text(r.body, "CoverLetterBody"));
        a.set("EEO", settings);
        u.applications.put(id, a);
        // An apply-with-Monster job that the employer finishes on its own site sends the applicant there.
        boolean finishesOffSite = (j.get("ApplyMethod").asInt() & (64 | 128)) == (64 | 128) && !j.path("ApplyUrl").asText("").isEmpty();
        Reply reply = ok(a.get("ApplicationId").asInt());
        // The redirect goes in the Location header of a 200 reply: ApplyMethod 192 (64 | 128) with
        // an ApplyUrl sets it, 64 alone doesn't.
        return finishesOffSite ? new Reply(reply.status, reply.body, j.get("ApplyUrl").asText()) : reply;
    }

    private ObjectNode application(User u, JsonNode j, String resume, int letterId, String status, long when) {
        // A resume value that isn't the user's gives an empty ResumeTitle and ResumeAvailable
        // false.
        Resume r = u.resumes.get(resume);
        int method = j.get("ApplyMethod").asInt();
        // OffSite only for an offsite method applied to without a resume; ExpirationDate is
        // ExpiresInDays after server start.
        return JSON.createObjectNode().put("JobId", j.get("Id").asInt())
                .put("ApplicationType", (method & (8 | 128)) != 0 && resume.isEmpty() ? "OffSite" : "Online")
                .put("JobTitle", j.get("Title").asText()).put("JobSummary", summaryText(j)).put("CompanyName", j.get("CompanyName").asText())
                .put("Status", status).put("ResumeValue", resume).put("ResumeTitle", r == null ? "" : r.data.get("Title").asText())
                .put("ResumeAvailable", r != null).put("LetterId", letterId).put("CountryAbbrev", j.get("Country").asText())
                .put("StateAbbrev", j.get("State").asText()).put("PostalCode", j.get("PostalCode").asText()).put("City", j.get("City").asText())
                .put("LocationTypeId", j.get("PositionLocationTypeId").asInt())
                .put("ExpirationDate", date(expires(j)))
                .put("AppliedDate", date(when)).put("IsConvertedFromJob", false).put("JobExpired", false);
    }

    private Reply liteReg(Req r) {
        // Needs an existing job and a valid Email; the body is recorded with JobId as the path
        // gave it, so JP42 stays JP42.
        if (findJob(r.arg(0)) == null || !EMAIL.matcher(text(r.body, "Email")).matches()) return fail("InvalidArgument", null, false);
        ObjectNode o = r.body.deepCopy();
        return record("liteReg", o.put("JobId", r.arg(0)));
    }

    // ---------------------------------------------------------------- saved jobs and searches

    private Map<Integer, ObjectNode> savedJobs(User u) {
        Map<Integer, ObjectNode> out = new LinkedHashMap<>();
        u.saved.forEach((id, created) -> {
            JsonNode j = jobs.get(id);
            long expires = expires(j);
            // DaysLeft is whole days until expiry rounded down and never below 0: 2.5 days left
            // gives 2.
            out.put(id, JSON.createObjectNode().put("JobId", id).put("DaysLeft", (int) Math.max(0, (expires - System.currentTimeMillis()) / DAY))
                    .put("JobTitle", j.get("Title").asText()).put("JobSummary", summaryText(j)).put("CompanyName", j.get("CompanyName").asText())
                    .put("Notes", "").put("DateCreated", date(created)).put("DateExpires", date(expires)).put("City", j.get("City").asText())
                    .put("State", j.get("State").asText()).put("PostalCode", j.get("PostalCode").asText())
                    .put("LocationType", j.get("PositionLocationTypeId").asInt()));
        });
        return out;
    }

    private Reply saveJob(Req r) {
        User u = r.user();
        int id = id(r.arg(0));
        // The path id must be numeric, so JP42 reads as -1 and gives JobNotFound.
        if (!jobs.containsKey(id)) return fail("InvalidArgument", "JobNotFound", false);
        if (u.saved.containsKey(id)) return fail("DuplicateSavedJob", "DuplicateSavedJob", false);
        // The cap is seed Limits.SavedJobs: with 50, the 51st save fails.
        if (u.saved.size() >= seed.at("/Limits/SavedJobs").asInt())
            return fail("MaximumNumberOfSavedJobsAchieved", "MaximumNumberOfSavedJobsAchieved", false);
        u.saved.put(id, System.currentTimeMillis());
        return ok(true);
    }

    private Reply saveAgent(Req r) {
        User u = r.user();
        boolean create = r.method.equals("POST");
        // A create takes its id before validation, so a rejected create still uses up one nextId
        // value.
        int id = create ? nextId++ : id(r.arg(0));
        if (!create && !u.agents.containsKey(id)) return fail("InvalidArgument", null, false);
        // Failure Data is 0 for a create and false for an update, matching what each answers on
        // success.
        if (text(r.body, "Name").isBlank() || !field(r.body, "SearchCriteria").isObject()) return fail("InvalidArgument", "InvalidArgument", create ? 0 : false);
        if (create && u.agents.size() >= seed.at("/Limits/Agents").asInt()) return fail("Failure", "MaximumReached", 0);
        ObjectNode agent = JSON.createObjectNode().put("Id", id).put("Name", text(r.body, "Name")).put("TypeId", (int) num(r.body, "TypeId"))
                .put("EmailFrequencyDays", (int) num(r.body, "EmailFrequencyDays")).put("ModifiedDate", date(System.currentTimeMillis()));
        // The criteria are stored as sent.
        agent.set("SearchCriteria", field(r.body, "SearchCriteria"));
        u.agents.put(id, agent);
        return create ? ok(id) : ok(true);
    }

    /** Items the client lacks or that changed since "since", and the client's ids that are gone. */
    private Reply delta(Req r, Map<?, ObjectNode> items) {
        // since arrives in seconds, so since=90 compares against 90,000 ms.
        long since = lng(r.q("since")) * 1000;
        Map<String, ObjectNode> byId = new LinkedHashMap<>();
        // Keys are compared as text, so a client id sent as 42 or "42" matches.
        items.forEach((k, v) -> byId.put(String.valueOf(k), v));
        Set<String> known = new HashSet<>();
        ObjectNode o = JSON.createObjectNode();
        ArrayNode updated = o.putArray("UpdatedItems"), deleted = o.putArray("DeletedItems");
        for (JsonNode id : r.body) {
            known.add(id.asText());
            // A listed id the server lacks is echoed back in DeletedItems as the client sent it.
            if (!byId.containsKey(id.asText())) deleted.add(id);
        }
        byId.forEach((id, item) -> {
            // Items the client didn't list are always sent, listed ones only when changed at or
            // after since; since 0 sends everything dated after the epoch.
            if (!known.contains(id) || changed(item) >= since) updated.add(item);
        });
        return ok(o);
    }

    private static long changed(JsonNode item) {
        // The first of these fields present decides; an unparseable date reads as 0, and an item
        // with none of them is always treated as changed.
        for (String key : List.of("DateModified", "ModifiedDate", "AppliedDate", "DateCreated"))
            if (item.has(key)) return ms(item.get(key).asText());
        return Long.MAX_VALUE;
    }

    // ---------------------------------------------------------------- resumes and cover letters

    private Map<String, ObjectNode> resumes(User u) {
        Map<String, ObjectNode> out = new LinkedHashMap<>();
        // The stored data nodes themselves, without bytes or settings.
        u.resumes.forEach((value, resume) -> out.put(value, resume.data));
        return out;
    }

    private Reply uploadResume(Req r) {
        User u = r.user();
        JsonNode bytes = field(r.body, "Bytes");
        String name = text(r.body, "Name");
        // Bytes must be a non-empty JSON array of numbers and Name non-blank.
        if (!bytes.isArray() || bytes.size() == 0 || name.isBlank()) return fail("InvalidArgument", "InvalidArgument", null);
        Resume resume = new Resume();
        resume.bytes = new byte[bytes.size()];
        // Each number is narrowed to a byte, so 255 and -1 give the same byte.
        for (int i = 0; i < bytes.size(); i++) resume.bytes[i] = (byte) bytes.get(i).asInt();
        resume.contentType = text(r.body, "ContentType");
        resume.fileName = text(r.body, "Filename");
        // Value is r-{userId}-{n}, such as r-7-10012.
        String value = "r-" + u.id + "-" + nextId++;
        int visibility = (int) num(r.body, "Visibility");
        long now = System.currentTimeMillis();
        resume.data = JSON.createObjectNode().put("Value", value).put("BuilderId", 0).put("Title", name).put("Description", resume.fileName)
                .put("VisibilityStatus", visibility).put("DateCreated", date(now)).put("DateModified", date(now))
                .put("Activated", true).put("Default", u.resumes.isEmpty());
        resume.data.putObject("EmployerActivity").put("SearchViews", 0).put("TotalViews", 0);
        resume.settings = JSON.createObjectNode().put("Visibility", visibility).put("ResumeName", name).put("RecentJobTitle", "")
                .put("DesiredJobTitle", "").put("RecentEmployer", "").put("CareerLevelId", u.profile.get("CareerLevelId").asInt())
                .put("EducationLevelId", u.profile.get("EducationLevelId").asInt()).put("WillingToTravelId", 0).put("AuthorizationId", 0)
                .put("WantsFullTime", true).put("WantsPartTime", false).put("WantsPerDiem", false)
                .put("UserLocation", Arrays.asList(text(u.profile.path("Address"), "City"), text(u.profile.path("Address"), "State")).stream()
                        .filter(part -> !part.isBlank()).collect(Collectors.joining(", ")))
                .put("WantsToRelocate", false).put("CountryId", channelFor(u.profile.path("Address").path("Country").asText()).get("CountryId").asInt());
        resume.settings.putArray("TargetLocations");
        u.resumes.put(value, resume);
        return ok(value);
    }

    private Reply resumeBody(Req r) {
        Resume resume = r.user().resumes.get(r.arg(0));
        if (resume == null) return fail("ResumeBodyNotFound", null, null);
        String text = new String(resume.bytes, StandardCharsets.UTF_8);
        String html = resume.contentType.startsWith("text/html") ? text
                : resume.contentType.startsWith("text/") ? "<pre>" + escape(text) + "</pre>"
                : "<p>" + escape(resume.fileName) + " (" + resume.contentType + ", " + resume.bytes.length + " bytes)</p>";
        return ok(JSON.createObjectNode().put("Value", r.arg(0)).put("ResumeBody", html));
    }

    private Reply deleteResume(Req r) {
        User u = r.user();
        Resume gone = u.resumes.remove(r.arg(0));
        if (gone == null) return fail("ResumeNotAvailable", null, false);
        // When the default resume goes, the oldest remaining one becomes default.
        if (gone.data.get("Default").asBoolean() && !u.resumes.isEmpty()) u.resumes.values().iterator().next().data.put("Default", true);
        // Applications keep the resume value but are marked ResumeAvailable false.
        for (ObjectNode a : u.applications.values()) if (a.get("ResumeValue").asText().equals(r.arg(0))) a.put("ResumeAvailable", false);
        return ok(true);
    }

    private Reply resumeSettings(Req r) {
        Resume resume = r.user().resumes.get(r.arg(0));
        return resume == null ? fail("ResumeNotAvailable", null, null) : ok(resume.settings);
    }

    private Reply saveResumeSettings(Req r) {
        Resume resume = r.user().resumes.get(r.arg(0));
        if (resume == null || !r.body.isObject()) return fail("ResumeNotAvailable", null, false);
        // Settings are replaced whole by the body; the Title follows ResumeName when non-blank,
        // VisibilityStatus always follows Visibility (0 when absent), and the new DateModified
        // makes the next delta send it.
        resume.settings = r.body.deepCopy();
        if (!text(r.body, "ResumeName").isBlank()) resume.data.put("Title", text(r.body, "ResumeName"));
        resume.data.put("VisibilityStatus", (int) num(r.body, "Visibility")).put("DateModified", date(System.currentTimeMillis()));
        return ok(true);
    }

    private static ObjectNode letter(int id, String title, String body, long modified) {
        return JSON.createObjectNode().put("Id", id).put("Title", title).put("Body", body).put("ModifiedDate", date(modified));
    }

    private Reply saveLetter(Req r) {
        User u = r.user();
        boolean create = r.method.equals("POST");
        // Ids are taken before validation, as in saveAgent; the count cap from Limits.CoverLetters
        // applies to creates only.
        int id = create ? nextId++ : id(r.arg(0));
        if (!create && !u.letters.containsKey(id)) return fail("CoverLetterNotFound", null, false);
        if (text(r.body, "Title").isBlank()) return fail("UnableToSaveCoverLetter", null, create ? 0 : false);
        if (create && u.letters.size() >= seed.at("/Limits/CoverLetters").asInt()) return fail("Failure", "MaximumReached", 0);
        // ModifiedDate is now, so the next delta sends the letter.
        u.letters.put(id, letter(id, text(r.body, "Title"), text(r.body, "Body"), System.currentTimeMillis()));
        return create ? ok(id) : ok(true);
    }

    /** The letters as the list gives them: without their bodies, which the app fetches one by one. */
    private static Map<Integer, ObjectNode> withoutBodies(Map<Integer, ObjectNode> letters) {
        Map<Integer, ObjectNode> out = new LinkedHashMap<>();
        // Copies, so the stored letters keep their Body.
        letters.forEach((id, letter) -> out.put(id, letter.deepCopy().without("Body")));
        return out;
    }

    private Reply letterBody(Req r) {
        ObjectNode letter = r.user().letters.get(id(r.arg(0)));
        return letter == null ? fail("CoverLetterBodyNotFound", null, null)
                : ok(JSON.createObjectNode().put("Id", letter.get("Id").asInt()).put("Body", letter.get("Body").asText()));
    }

    // ---------------------------------------------------------------- message center

    private static int unread(User u) {
        // Only unread messages now in Inbox count; unread ones in other folders don't.
        return (int) u.messages.stream().filter(m -> m.folder.equals("Inbox") && !m.read).count();
    }

    private static ObjectNode mailMessage(Message m) {
        // Date goes out in seconds, milliseconds divided by 1000.
        return JSON.createObjectNode().put("MessageId", m.id).put("From", m.from).put("To", m.to).put("Date", m.date / 1000)
                .put("Subject", m.subject).put("Body", m.body);
    }

    private Reply mailFolder(Req r) {
        User u = r.user();
        String folder = r.arg(0);
        // minDate arrives in seconds; absent, it is 0 and keeps every thread.
        long minDate = lng(r.q("minDate")) * 1000;
        // Messages in the folder, matched ignoring case, grouped by conversation in first-seen
        // order.
        Map<String, List<Message>> threads = u.messages.stream().filter(m -> m.folder.equalsIgnoreCase(folder))
                .collect(Collectors.groupingBy(m -> m.sourceId, LinkedHashMap::new, Collectors.toList()));
        List<ObjectNode> items = new ArrayList<>();
        threads.forEach((sourceId, list) -> {
            Message latest = list.stream().max(Comparator.comparingLong(m -> m.date)).get();
            // A thread is left out when its newest message in this folder predates minDate; counts
            // cover this folder's messages only.
            if (latest.date < minDate) return;
            items.add(JSON.createObjectNode().put("SourceID", sourceId).put("LatestMessageID", latest.id).put("Subject", latest.subject)
                    .put("CompanyName", latest.company).put("MessageCount", list.size()).put("UnreadCount", (int) list.stream().filter(m -> !m.read).count())
                    .put("From", latest.from).put("To", latest.to).put("Date", latest.date / 1000).put("Blurb", latest.body));
        });
        items.sort(Comparator.comparingLong((ObjectNode o) -> o.get("Date").asLong()).reversed());
        // pageSize and page are required: missing or non-numeric values make parseInt throw,
        // answered with 500; page 1 with pageSize 20 gives items 0 to 19.
        int pageSize = Integer.parseInt(r.q("pageSize"));
        int from = (Integer.parseInt(r.q("page")) - 1) * pageSize;
        List<ObjectNode> page = items.subList(Math.min(from, items.size()), Math.min(from + pageSize, items.size()));
        ObjectNode o = JSON.createObjectNode().put("GrandTotal", items.size()).put("Total", page.size());
        o.putArray("Items").addAll(page);
        return ok(o);
    }

    /** The whole conversation, from every folder. */
    private Reply thread(User u, String sourceId) {
        List<Message> list = u.messages.stream().filter(m -> m.sourceId.equals(sourceId))
                .sorted(Comparator.comparingLong(m -> m.date)).collect(Collectors.toList());
        if (list.isEmpty()) return fail("InvalidArgument", "MessageNotFound", null);
        ObjectNode o = JSON.createObjectNode().put("Subject", list.get(0).subject).put("TrackingUrl", "mc:" + sourceId);
        ArrayNode messages = o.putArray("Messages");
        list.forEach(m -> messages.add(mailMessage(m)));
        return ok(o);
    }

    private Reply reply(Req r) {
        User u = r.user();
        // The newest message of the conversation, from any folder.
        Message last = u.messages.stream().filter(m -> m.sourceId.equals(r.arg(0))).max(Comparator.comparingLong(m -> m.date)).orElse(null);
        if (last == null || text(r.body, "Body").isBlank()) return fail("InvalidArgument", null, null);
        String me = u.profile.get("FirstName").asText() + " " + u.profile.get("LastName").asText();
        Message m = new Message();
        m.sourceId = last.sourceId;
        m.company = last.company;
        // A blank Subject takes the newest message's subject.
        m.subject = text(r.body, "Subject").isBlank() ? last.subject : text(r.body, "Subject");
        m.id = "m-" + nextId++;
        m.from = me;
        // The reply goes to the other party of that message: its recipient if this user sent it,
        // otherwise its sender.
        m.to = last.sent ? last.to : last.from;
        m.body = text(r.body, "Body");
        m.folder = m.folderBefore = "Sent";
        m.read = m.sent = true;
        m.date = System.currentTimeMillis();
        u.messages.add(m);
        return ok(mailMessage(m));
    }

    /** Read, Unread, Trash, Restore (back out of Trash), Delete (for good). */
    private boolean messageAction(User u, String folder, String sourceId, String action) {
        // Acts only on the conversation's messages in the named folder; false when there are none.
        List<Message> list = u.messages.stream().filter(m -> m.sourceId.equals(sourceId) && m.folder.equalsIgnoreCase(folder)).collect(Collectors.toList());
        if (list.isEmpty()) return false;
        switch (action.toLowerCase()) {
            case "read": list.forEach(m -> m.read = true); return true;
            // Only the newest message becomes unread, so after read the Inbox unread count rises
            // by one.
            case "unread": list.stream().max(Comparator.comparingLong(m -> m.date)).get().read = false; return true;
            case "trash":
                // Trashing from Trash is refused, which keeps folderBefore from being overwritten
                // with Trash.
                if (folder.equalsIgnoreCase("Trash")) return false;
                list.forEach(m -> { m.folderBefore = m.folder; m.folder = "Trash"; });
                return true;
            case "restore":
                if (!folder.equalsIgnoreCase("Trash")) return false;
                // Each message returns to the folder it left; seeded ones in Trash go back to Sent
                // or Inbox.
                list.forEach(m -> m.folder = m.folderBefore);
                return true;
            // Removes for good from whichever folder was named, Trash or not.
            case "delete": u.messages.removeAll(list); return true;
            default: return false;
        }
    }

    // ---------------------------------------------------------------- notifications, feedback, password, typeahead

    private Reply subscribe(Req r) {
        // The body must be a JSON string holding the device token.
        String token = r.body.isTextual() ? r.body.asText() : "";
        if (token.isBlank()) return fail("InvalidArgument", null, false);
        List<JsonNode> subscriptions = records.computeIfAbsent("subscription", k -> new ArrayList<>());
        // Re-subscribing a token replaces its old entry, so each token is recorded once.
        subscriptions.removeIf(s -> s.path("Token").asText().equals(token));
        return record("subscription", JSON.createObjectNode().put("Token", token).put("Locale", r.q("locale")).put("UserId", userId(r)));
    }

    private Reply feedback(Req r) {
        // A blank Body is refused; Email and user id are optional.
        if (text(r.body, "Body").isBlank()) return fail("InvalidArgument", "InvalidArgument", false);
        return record("feedback", JSON.createObjectNode().put("Body", text(r.body, "Body")).put("Email", text(r.body, "Email")).put("UserId", userId(r)));
    }

    private Reply agreeToTerms(Req r) {
        User u = r.user();
        ArrayNode items = (ArrayNode) u.profile.get("OptionalItems");
        // A body of true, or the text "true", removes every review flag, scanning backwards so
        // removals don't shift indexes not yet visited; false removes nothing, but both are
        // recorded.
        if (r.body.asBoolean())
            for (int i = items.size() - 1; i >= 0; i--)
                if (items.get(i).asText().equals("ShouldReviewToUAndPP")) items.remove(i);
        return record("terms", JSON.createObjectNode().put("UserId", u.id).set("Agree", r.body));
    }

    private Reply record(String kind, ObjectNode entry) {
        records.computeIfAbsent(kind, k -> new ArrayList<>()).add(entry);
        return ok(true);
    }

    private Reply requestPasswordReset(Req r) {
        // The body is a bare JSON string with the e-mail; anything else reads as empty and fails
        // the format check.
        String email = r.body.asText("").trim();
        if (!EMAIL.matcher(email).matches()) return fail("InvalidArgument", "InvalidArgument", null);
        User u = byEmail(email);
        if (u == null) return fail("Failure", "EmailDoesNotExist", null);
        // A new token per request; older ones stay valid until a reset succeeds.
        resetTokens.put(UUID.randomUUID().toString().replace("-", ""), u);
        return ok(email);
    }

    /** Data is the PasswordStatusType ordinal: 0 Success, 6 PasswordDoNotMatch, 7 PasswordTooShort, 10 TokenExpired. */
    private Reply resetPassword(Req r) {
        User u = resetTokens.get(text(r.body, "Token"));
        String password = text(r.body, "NewPassword"), confirm = text(r.body, "ConfirmPassword");
        // Checked in order: unknown token 10, mismatch 6, shorter than 8 characters 7; a valid
        // token with abc and abc gives 7.
        String status = u == null ? "10" : !password.equals(confirm) ? "6" : password.length() < 8 ? "7" : "0";
        // Failure with the status code as text in Data.
        if (!status.equals("0")) return fail("Failure", null, status);
        // Removes every reset token of this user, not just the one used.
        resetTokens.values().removeIf(user -> user == u);
        u.password = password;
        return ok(status);
    }

    private Reply typeahead(Req r) {
        String query = text(r.body, "query").trim().toLowerCase();
        String countryId = text(r.body, "countryID");
        String country = "";
        // countryID is matched to a seeded country's Id to get its Abbrev; an unknown id leaves
        // the country empty and searches every country.
        for (JsonNode c : seed.get("Countries")) if (c.get("Id").asText().equals(countryId)) country = c.get("Abbrev").asText();
        Set<String> names = new LinkedHashSet<>();
        for (ObjectNode j : jobs.values()) {
            String name = j.get("City").asText() + ", " + j.get("State").asText();
            // Prefix match on "City, State" or the postal code, ignoring case; an empty query
            // gives no names.
            if ((country.isEmpty() || j.get("Country").asText().equals(country)) && !query.isEmpty()
                    && (name.toLowerCase().startsWith(query) || j.get("PostalCode").asText().toLowerCase().startsWith(query))) names.add(name);
        }
        ObjectNode result = JSON.createObjectNode();
        ObjectNode inner = result.putObject("d").put("__type", "Locations.LocationResult").putObject("Result");
        ArrayNode items = inner.putArray("Items");
        // Sorted by name; ID is the name lower-cased with each run of non-letters replaced by '-',
        // so "Des Moines, IA" gives des-moines-ia.
        names.stream().sorted().forEach(n -> items.addObject().put("Text", n).put("ID", n.toLowerCase().replaceAll("[^a-z]+", "-")));
        inner.put("TooManyData", "false");
        // Sent raw inside the d wrapper with a __type marker, not in the Meta/Data envelope.
        return new Reply(200, result.toString());
    }

    // ---------------------------------------------------------------- helpers

    private Reply ok(Object data) { return new Reply(200, envelope("Success", null, null, data)); }

    /**
     * Still HTTP 200; the outcome is in Meta.Type.
     */
    private Reply fail(String type, String message, Object data) { return new Reply(200, envelope(type, message, null, data)); }

    private static String envelope(String type, String message, String info, Object data) {
        ObjectNode o = JSON.createObjectNode();
        // Message and Info are JSON null when not given.
        o.putObject("Meta").put("Type", type).put("Message", message).put("Info", info);
        // Jackson builds Data from lists, nodes, numbers, strings or booleans alike; null data
        // becomes JSON null.
        o.set("Data", JSON.valueToTree(data));
        return o.toString();
    }

    private int userId(Req r) {
        User u = r.userOrNull();
        // 0 for an anonymous caller.
        return u == null ? 0 : u.id;
    }

    /**
     * date(1500) gives /Date(1500)/.
     */
    private static String date(long ms) { return "/Date(" + ms + ")/"; }

    private static long ms(String date) {
        // Takes the leading number of /Date(...)/ and ignores any suffix such as an offset:
        // /Date(1500+0100)/ gives 1500; anything else gives 0.
        String digits = date.replaceAll("^/Date\\((-?\\d+).*$", "$1");
        return digits.matches("-?\\d+") ? Long.parseLong(digits) : 0;
    }

    private static int id(String s) {
        try {
            return Integer.parseInt(s);
        } catch (NumberFormatException e) {
            // -1 for a non-number such as new or JP42.
            return -1;
        }
    }

    private static long lng(String s) {
        try {
            return Long.parseLong(s.trim());
        } catch (NumberFormatException e) {
            // 0 on failure, so a missing since or minDate counts from the epoch.
            return 0;
        }
    }

    /** A request key, matched without regard to case (bodies may arrive PascalCase or camelCase). */
    private static JsonNode field(JsonNode n, String key) {
        // Non-objects, the NullNode of a blank body included, give MissingNode; with keys
        // differing only in case, the first in the body wins.
        if (n == null || !n.isObject()) return MissingNode.getInstance();
        for (Iterator<String> it = n.fieldNames(); it.hasNext(); ) {
            String k = it.next();
            if (k.equalsIgnoreCase(key)) return n.get(k);
        }
        return MissingNode.getInstance();
    }

    private static String text(JsonNode n, String... keys) {
        for (String key : keys) {
            JsonNode v = field(n, key);
            // The first scalar other than null; numbers come back as their text, while objects,
            // arrays, null and missing give an empty string.
            if (v.isValueNode() && !v.isNull()) return v.asText();
        }
        return "";
    }

    /**
     * A missing or non-numeric value gives 0.0; the text "12" gives 12.0.
     */
    private static double num(JsonNode n, String key) { return field(n, key).asDouble(); }

    private static Set<Integer> ints(JsonNode n, String key) {
        Set<Integer> out = new HashSet<>();
        // A missing or non-array node yields nothing, so an absent filter is an empty set, which
        // search treats as no filter.
        for (JsonNode v : field(n, key)) out.add(v.asInt());
        return out;
    }

    private static String plain(String html) {
        // Adds a newline after each closing p, li or h tag, drops all tags and collapses runs of
        // newlines: "<p>A</p><p>B</p>" gives "A\nB".
        return html.replaceAll("</(p|li|h\\d)>", "$0\n").replaceAll("<[^>]+>", "").replaceAll("\n+", "\n").trim();
    }

    private static String summaryText(JsonNode job) {
        String text = plain(job.get("Description").asText()).replace('\n', ' ');
        // Newlines become spaces; text over 140 characters is cut to 140 plus an ellipsis.
        return text.length() > 140 ? text.substring(0, 140) + "…" : text;
    }

    /**
     * & is escaped first so the entities added after it aren't escaped again.
     */
    private static String escape(String s) { return s.replace("&", "&amp;").replace("<", "&lt;").replace(">", "&gt;"); }
}
