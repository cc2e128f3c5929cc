/*
 * Tests the provider layer over real HTTP against a JDK HttpServer on loopback. setUp registers a
 * canned reply for each of two paths and starts the server, then points the shared ServiceContext
 * singleton at the server's port, with a proxied application, a device and a domain. Each handler
 * stores the last request's headers and body in volatile fields, and the tests read them after the
 * provider call returns to check what the client sent. The endpoint and the values the tests
 * assert in the headers come from the ServiceContext, so it must be set up before any provider
 * call.
 */
package com.dormelor.core.Services;

import com.dormelor.android.core.CoreApplication;
import com.dormelor.android.core.Models.Credentials;
import com.dormelor.android.core.Models.MobileChannel;
import com.dormelor.android.core.ServiceContext;
import com.dormelor.core.Entities.ErrorCode;
import com.dormelor.core.Enum.Features;
import com.dormelor.core.Providers.LoginProvider;
import com.dormelor.core.Providers.LookupsProvider;
import com.dormelor.core.Webservices.FaultException;
import com.dormelor.framework.AndroidDevice;
import com.dormelor.framework.MobileApplications;
import com.sun.net.httpserver.Headers;
import com.sun.net.httpserver.HttpServer;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

import java.io.OutputStream;
import java.lang.reflect.Proxy;
import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;
import java.util.UUID;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;

/**
 * The MonsterRestClient stack against a loopback server that answers like the backend: the headers the
 * stub server does not check, and the 401 that an automatic sign-in with a stale password gets.
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = android.app.Application.class)
public class MonsterRestClientTest {
    private HttpServer mServer;
    /**
     * Written on the server's handler thread and read on the test thread; volatile makes the write
     * visible there. Only the latest request is kept.
     */
    private volatile Headers mRequestHeaders;
    private volatile String mRequestBody;

    @Before
    public void setUp() throws Exception {
        // Port 0 lets the OS choose a free port, which setUp reads back through getAddress; a
        // backlog of 0 means the system default.
        mServer = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
        // The trailing 58 is the channel id given to updateDomain and getChannelDetails. The test
        // looks up the Domains key "jobsearch" as "JobSearch", so it expects the lookup to ignore
        // case.
        answer("/MobileServices/lookups/channels/58", 200, "{\"Meta\":{\"Type\":\"Success\",\"Message\":null,\"Info\":null},"
                + "\"Data\":{\"Id\":58,\"Alias\":\"us\",\"CountryCode\":\"US\",\"Locale\":\"en-us\",\"IsDefault\":true,"
                + "\"MobileDomain\":\"mobile.example\",\"CountryId\":164,"
                + "\"Domains\":[{\"Key\":\"jobsearch\",\"Value\":\"127.0.0.1:1\"}],\"Features\":[\"MessageCenter\"]}}");
        // An empty 401 is the reply that unauthorizedLoginBecomesAFault expects the client to turn
        // into a FaultException.
        answer("/MobileServices/login/monster/internal", 401, "");
        mServer.start();

        ServiceContext context = ServiceContext.getInstance();
        // The endpoint carries the ephemeral port, so it can only be set once the server is bound.
        context.updateEndpoint("http://127.0.0.1:" + mServer.getAddress().getPort());
        // Only three methods answer; every other call returns null, and for a method with a
        // primitive return type the proxy would throw a NullPointerException.
        context.setApplication((CoreApplication) Proxy.newProxyInstance(getClass().getClassLoader(),
                new Class<?>[]{CoreApplication.class}, (proxy, method, args) -> {
                    switch (method.getName()) {
                        case "getApplicationBrand": return MobileApplications.Monster;
                        case "getFullVersion": return "1.0.0";
                        case "debug": return false;
                        default: return null;
                    }
                }));
        context.setDevice(new AndroidDevice("Pixel", "15", UUID.randomUUID()));
        context.updateDomain("mobileservice.service.example", 58);
    }

    @After
    public void tearDown() {
        // Delay 0 stops the server at once, without waiting for exchanges still in progress.
        mServer.stop(0);
    }

    private void answer(String path, int status, String body) {
        mServer.createContext(path, exchange -> {
            mRequestHeaders = exchange.getRequestHeaders();
            // The body is read before the reply is sent, so that the login test can inspect the
            // JSON the client posted.
            mRequestBody = new String(exchange.getRequestBody().readAllBytes(), StandardCharsets.UTF_8);
            byte[] bytes = body.getBytes(StandardCharsets.UTF_8);
            // A length of -1 means no response body, which the empty 401 needs; a length of 0
            // would mean a chunked body of any length.
            exchange.sendResponseHeaders(status, bytes.length == 0 ? -1 : bytes.length);
            try (OutputStream out = exchange.getResponseBody()) {
                out.write(bytes);
            }
        });
    }

    @Test
    public void successEnvelopeMapsOntoTheModel() throws Exception {
        MobileChannel channel = new LookupsProvider().getChannelDetails(58);

        assertNotNull(channel);
        assertEquals(58, channel.getId());
        assertEquals("US", channel.getCountryCode());
        assertTrue(channel.isDefault());
        assertEquals(164, channel.getCountryId());
        assertEquals("127.0.0.1:1", channel.getDomain("JobSearch"));
        assertTrue(channel.hasFeature(Features.MessageCenter));

        assertEquals("mobileservice.service.example", mRequestHeaders.getFirst("x-domain"));
        // Worked example: brand Monster, version 1.0.0, channel 58, OS version 15 and model Pixel,
        // joined by slashes.
        assertEquals("Monster/1.0.0/58/15/Pixel", mRequestHeaders.getFirst("User-Agent"));
        assertEquals("1", mRequestHeaders.getFirst("x-brand"));
    }

    @Test
    public void unauthorizedLoginBecomesAFault() throws Exception {
        try {
            new LoginProvider().authenticate(new Credentials("user@example.com", "secret"));
            fail("no fault");
        } catch (FaultException fault) {
            assertEquals(ErrorCode.Login, fault.ErrorReturnType);
        }
        // This check runs after the catch, so it shows that the failed sign-in still reached the
        // server with the username in the posted JSON.
        assertTrue(mRequestBody, mRequestBody.contains("\"Username\":\"user@example.com\""));
    }
}
