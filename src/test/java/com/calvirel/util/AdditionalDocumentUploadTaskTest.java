package com.calvirel.util;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;

import android.app.Application;

import com.calvirel.app.AppState;
import com.calvirel.data.model.ScanSession;
import com.calvirel.helpers.ApiEndpoints;
import com.calvirel.net.LocalHttpsServer;
import com.calvirel.ui.StatusListener;

import java.net.URL;
import java.nio.charset.StandardCharsets;

import org.json.JSONObject;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

/** A hand-written multipart upload to the server the calvirel.server setting names. */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class AdditionalDocumentUploadTaskTest {

    private LocalHttpsServer server;

    @Before
    public void startServer() throws Exception {
        server = LocalHttpsServer.start();
        LocalHttpsServer.trust(server);
        server.useAsAppServer();
    }

    @After
    public void stopServer() {
        System.clearProperty("calvirel.server");
        server.stop();
    }

    @Test
    public void additionalDocumentIsPostedWithItsSubmissionFieldsAndTheReplyReturned() throws Exception {
        AppState.accessor.setClientKey("ck-1");
        AppState.accessor.setUuid("u-1");
        AppState.accessor.setSessionValue("s-1");
        AppState.accessor.setLastSubmissionId(88L);
        byte[] pdf = "%PDF-1.4 additional".getBytes(StandardCharsets.ISO_8859_1);
        ScanSession.PictureCache.instance.setPictureBytes(pdf);
        server.reply("{\"success\":true,\"session_value\":\"s-2\"}");
        URL url = new URL(ApiEndpoints.getBaseUrl("release") + "3.0.0/api/upload/additional");
        AdditionalDocumentUploadTask task = new AdditionalDocumentUploadTask(RuntimeEnvironment.getApplication(), url,
                new StatusListener() {
                    @Override
                    public void onProgress(int percent) {
                    }

                    @Override
                    public void onResult(String result, boolean isSuccess) {
                    }
                });

        String reply = task.doInBackground();

        assertEquals("s-2", new JSONObject(reply).getString("session_value"));
        LocalHttpsServer.Request request = server.requests().get(0);
        assertEquals("/3.0.0/api/upload/additional", request.path);
        assertEquals("ck-1", request.fields.get("client_key"));
        assertEquals("88", request.fields.get("submission_id"));
        assertEquals("u-1", request.fields.get("uuid"));
        assertEquals("s-1", request.fields.get("session_value"));
        assertArrayEquals(pdf, request.files.get("additional_documents"));
    }
}
