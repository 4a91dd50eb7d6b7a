/*
 * Parses sample JSON replies with the Gson that AppModule builds and checks that each getter the
 * app uses returns the value of the server's key, even where the getter and key names differ. The
 * error field is tried as text, as a list, as an object and as null. Each form shows the parser
 * reads it and still reaches the fields that follow.
 */
package com.calvirel.data.model;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import com.calvirel.data.di.AppModule;
import com.google.gson.Gson;

import org.junit.Test;

/**
 * Replies parsed with the app's Gson give the app the fields it reads, under the names it reads
 * them by.
 */
public class ServerReplyParsingTest {

    /**
     * Uses the app's own Gson setup, so any adapters it registers take part in every parse below.
     */
    private final Gson gson = new AppModule().createGson();

    @Test
    public void appDetailsReplyGivesTheValuesApplyAppDetailsReads() {
        SessionDataResponse reply = gson.fromJson("{\"success\":1,\"clientkey\":\"ck1\",\"useruniqueID\":\"u-9\","
                + "\"accountID\":\"a7\",\"dealername\":\"Shop\",\"phone\":\"+353\",\"passive_liveness_enabled\":0,"
                + "\"appLinkValidationError\":\"link expired\",\"session_error_status\":\"s1\"}", SessionDataResponse.class);

        // The numeric success value 1 is what makes isConfigAvailable return true.
        assertTrue(reply.isConfigAvailable());
        assertEquals("ck1", reply.getClientId());
        assertEquals("u-9", reply.getSessionToken());
        assertEquals("a7", reply.getSessionId());
        assertEquals("Shop", reply.getAppTitle());
        assertEquals("+353", reply.getAppPhone());
        // passive_liveness_enabled 0 comes back as the Integer 0, not as a boolean.
        assertEquals(Integer.valueOf(0), reply.getCameraMode());
        assertEquals("link expired", reply.getAppLinkError());
        assertEquals("s1", reply.getSessionError());
    }

    @Test
    public void uploadReplyErrorIsReadAsTextOrList() {
        ApiResponse text = gson.fromJson("{\"success\":false,\"error\":\"Upload failed\",\"process_error\":\"p\","
                + "\"submission_id\":77}", ApiResponse.class);
        assertEquals("Upload failed", text.getError().getMessage());
        assertEquals("Upload failed", text.getErrorMessage());
        assertEquals("p", text.getAlertCode());
        // The numeric submission_id 77 comes back as a Long through getEventCode.
        assertEquals(Long.valueOf(77), text.getEventCode());

        ApiResponse list = gson.fromJson("{\"success\":false,\"error\":[\"first\",\"second\"]}", ApiResponse.class);
        // When the error is a list, its first entry becomes the message.
        assertEquals("first", list.getErrorMessage());

        // an error object or null leaves the reader on the reply's next field
        ApiResponse object = gson.fromJson("{\"success\":false,\"error\":{\"firstname\":[\"required\"],\"code\":4},"
                + "\"process_error\":\"p\"}", ApiResponse.class);
        // From an error object, the message is the first entry of a field's list; because
        // process_error after it still parses, the whole object was consumed.
        assertEquals("required", object.getErrorMessage());
        assertEquals("p", object.getAlertCode());
        assertEquals("p", gson.fromJson("{\"error\":null,\"process_error\":\"p\"}", ApiResponse.class).getAlertCode());
    }

    @Test
    public void uploadLimitReplyGivesTheFlagsUpdateConfigReads() {
        ClientConfig config = gson.fromJson("{\"success\":\"true\",\"is_passport\":1,\"is_idcard\":0,\"is_liveness\":1,"
                + "\"code\":\"E2\",\"submission_expired_error_status\":\"expired\"}", ClientConfig.class);
        // success is sent as the string "true" here and still reads as true.
        assertTrue(config.isSuccess());
        assertEquals(1, config.getPrimaryDocumentEnabled());
        assertEquals(0, config.getSecondaryDocumentEnabled());
        assertEquals(1, config.getSelfieEnabled());
        assertEquals("E2", config.getAlertCode());
        assertEquals("expired", config.getSessionExpiredError());
    }
}
