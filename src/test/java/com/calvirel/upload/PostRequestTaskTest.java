package com.calvirel.upload;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Application;

import com.calvirel.helpers.ApiEndpoints;
import com.calvirel.net.LocalHttpsServer;
import com.calvirel.ui.TimeoutListener;

import java.util.concurrent.ConcurrentHashMap;

import org.json.JSONObject;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

/**
 * The form post (DeepLinkActivity's app-base-url request) to the server the calvirel.server
 * setting names, and the pin check refusing a server with another key.
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class PostRequestTaskTest {

    private final TimeoutListener noTimeout = () -> { };
    private LocalHttpsServer server;
    private LocalHttpsServer otherKeyServer;

    @Before
    public void startServers() throws Exception {
        server = LocalHttpsServer.start();
        otherKeyServer = LocalHttpsServer.start();
        // the JVM trusts both certificates: only the pin tells them apart
        LocalHttpsServer.trust(server, otherKeyServer);
        server.useAsAppServer();
    }

    @After
    public void stopServers() {
        System.clearProperty("calvirel.server");
        server.stop();
        otherKeyServer.stop();
    }

    private ConcurrentHashMap<String, String> appBaseUrlForm(String baseUrl) {
        ConcurrentHashMap<String, String> form = new ConcurrentHashMap<>();
        form.put("uuid", "u-1");
        form.put("client_key", "ck-1");
        form.put("base_url", baseUrl + "3.0.0/api/app-base-url");
        return form;
    }

    @Test
    public void formIsPostedWithItsFieldsAndTheReplyReturned() throws Exception {
        server.reply("{\"success\":true,\"app_region_settings\":{\"app_domain_url\":\"https://eu.example/\"}}");

        String reply = new PostRequestTask(appBaseUrlForm(ApiEndpoints.getBaseUrl("release")), noTimeout).doInBackground();

        assertEquals("https://eu.example/", new JSONObject(reply).getJSONObject("app_region_settings").getString("app_domain_url"));
        LocalHttpsServer.Request request = server.requests().get(0);
        assertEquals("/3.0.0/api/app-base-url", request.path);
        assertEquals("u-1", request.fields.get("uuid"));
        assertEquals("ck-1", request.fields.get("client_key"));
    }

    @Test
    public void serverWithAnotherKeyIsRefusedBeforeTheFormIsSent() throws Exception {
        String reply = new PostRequestTask(appBaseUrlForm(otherKeyServer.baseUrl()), noTimeout).doInBackground();

        assertTrue(reply, reply.startsWith("Exception") && reply.contains("pinning"));
        assertEquals(0, otherKeyServer.requests().size());
    }
}
