package com.calvirel.data.repository;

import static org.junit.Assert.assertEquals;

import android.app.Application;

import com.calvirel.app.AppState;
import com.calvirel.app.api.ApiClient;
import com.calvirel.data.di.AppModule;
import com.calvirel.data.model.SubmissionResponse;
import com.calvirel.helpers.ApiEndpoints;
import com.calvirel.net.LocalHttpsServer;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

/** The Retrofit service, started on the server the calvirel.server setting names. */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class SubmissionRequestTest {

    private LocalHttpsServer server;

    @Before
    public void startServer() throws Exception {
        server = LocalHttpsServer.start();
        LocalHttpsServer.trust(server);
        server.useAsAppServer();
        AppState.accessor.setBaseUrl(ApiEndpoints.getBaseUrl("release"));
    }

    @After
    public void stopServer() {
        System.clearProperty("calvirel.server");
        server.stop();
    }

    @Test
    public void submissionIdRequestPostsTheSessionFieldsAndReadsTheNewId() throws Exception {
        AppState.accessor.setUuid("u-1");
        AppState.accessor.setSessionValue("s-1");
        server.reply("{\"success\":true,\"submission_id\":5001,\"session_value\":\"s-2\"}");
        new ApiClient(new AppModule().createGson(), null).start();

        SubmissionResponse reply = new SubmissionRepository().getSubmissionId().blockingFirst();

        assertEquals(5001, reply.getSubmissionId().intValue());
        assertEquals("s-2", reply.getSessionValue());
        LocalHttpsServer.Request request = server.requests().get(0);
        assertEquals("/3.0.0/api/getSubmissionID", request.path);
        assertEquals("u-1", request.fields.get("uuid"));
        assertEquals("s-1", request.fields.get("session_value"));
        assertEquals("0", request.fields.get("is_new_submission_process"));
    }
}
