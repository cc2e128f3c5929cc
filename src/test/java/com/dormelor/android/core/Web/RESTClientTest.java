/*
 * Runs a local HTTP server that answers the channels lookup with a fixed JSON envelope and records
 * the request headers. It points ServiceContext at that server and then calls LookupsApi through
 * RESTClient. ServiceContext is a shared instance, so setUp configures it fully before each test.
 * The test checks both the parsed reply and the headers the server received, and tearDown stops
 * the server afterwards.
 */
package com.dormelor.android.core.Web;

import com.dormelor.android.core.CoreApplication;
import com.dormelor.android.core.Models.BriefChannel;
import com.dormelor.android.core.Providers.LookupsApi;
import com.dormelor.android.core.ServiceContext;
import com.dormelor.framework.AndroidDevice;
import com.dormelor.framework.MobileApplications;
import com.dormelor.framework.Web.MonsterResponse;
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
import java.util.List;
import java.util.UUID;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

/**
 * The Retrofit stack: SessionRequestInterceptor adds the WebHeadersBuilder headers and the reply
 * envelope parses into the models.
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = android.app.Application.class)
public class RESTClientTest {
    private HttpServer mServer;
    /**
     * Volatile because the server's handler thread writes it and the test thread reads it once the
     * call has returned.
     */
    private volatile Headers mRequestHeaders;

    @Before
    public void setUp() throws Exception {
        // Port 0 lets the system pick a free port, which is read back below to build the endpoint.
        mServer = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
        mServer.createContext("/MobileServices/lookups/channels", exchange -> {
            mRequestHeaders = exchange.getRequestHeaders();
            // A success envelope holding one channel, whose fields the test asserts one by one.
            byte[] bytes = ("{\"Meta\":{\"Type\":\"Success\",\"Message\":null,\"Info\":null},\"Data\":["
                    + "{\"Id\":58,\"Alias\":\"us\",\"CountryCode\":\"US\",\"LanguageCode\":\"en\",\"Locale\":\"en-us\","
                    + "\"IsDefault\":true,\"MobileDomain\":\"mobile.example\"}]}").getBytes(StandardCharsets.UTF_8);
            exchange.getResponseHeaders().add("Content-Type", "application/json; charset=utf-8");
            // Passing the body length makes the server send a fixed Content-Length.
            exchange.sendResponseHeaders(200, bytes.length);
            try (OutputStream out = exchange.getResponseBody()) {
                out.write(bytes);
            }
        });
        mServer.start();

        ServiceContext context = ServiceContext.getInstance();
        context.updateEndpoint("http://127.0.0.1:" + mServer.getAddress().getPort());
        // A dynamic proxy implements CoreApplication; it answers only the brand, version and debug
        // methods and returns null for every other call.
        context.setApplication((CoreApplication) Proxy.newProxyInstance(getClass().getClassLoader(),
                new Class<?>[]{CoreApplication.class}, (proxy, method, args) -> {
                    switch (method.getName()) {
                        case "getApplicationBrand": return MobileApplications.Monster;
                        case "getFullVersion": return "1.0.0";
                        case "debug": return false;
                        default: return null;
                    }
                }));
        // The device's model and OS version appear in the User-Agent asserted below.
        context.setDevice(new AndroidDevice("Pixel", "15", UUID.randomUUID()));
        // The domain becomes the x-domain header, and 58 is the channel id that appears in the
        // User-Agent.
        context.updateDomain("mobileservice.service.example", 58);
    }

    @After
    public void tearDown() {
        mServer.stop(0);
    }

    @Test
    public void requestCarriesSessionHeadersAndReplyParses() {
        LookupsApi api = RESTClient.createService(LookupsApi.class, ServiceContext.getInstance());

        // toBlocking().first() waits for the single reply, so the assertions run only after the
        // request is done and its headers are recorded.
        MonsterResponse<List<BriefChannel>> response = api.getBriefChannels().toBlocking().first();

        assertEquals("Success", response.meta.getType());
        assertEquals(1, response.data.size());
        BriefChannel channel = response.data.get(0);
        assertEquals(58, channel.getId());
        assertEquals("US", channel.getCountryCode());
        assertEquals("en", channel.getLanguageCode());
        assertEquals("en-us", channel.getLocale());
        assertEquals("mobile.example", channel.getMobileDomain());
        assertTrue(channel.isDefault());

        assertEquals("mobileservice.service.example", mRequestHeaders.getFirst("x-domain"));
        assertEquals("application/json", mRequestHeaders.getFirst("Accept"));
        // The User-Agent joins brand, app version, channel id, OS version and model with slashes,
        // in that order.
        assertEquals("Monster/1.0.0/58/15/Pixel", mRequestHeaders.getFirst("User-Agent"));
        assertEquals("1", mRequestHeaders.getFirst("x-brand"));
    }
}
