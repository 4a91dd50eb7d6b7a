package com.calvirel.helpers;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;

import org.junit.Test;

public class ApiEndpointsTest {

    @Test
    public void knownKeyGivesItsUrlsAndUnknownKeyGivesNullOrEmpty() {
        assertEquals("https://client.service.example/", ApiEndpoints.getBaseUrl("release"));
        assertEquals("https://mobilesubmission.prod-client.service.example/",
                ApiEndpoints.getMobileSubmissionUrl("release"));
        assertNull(ApiEndpoints.getBaseUrl("nightly"));
        assertEquals("", ApiEndpoints.getMobileSubmissionUrl("nightly"));
        // a uat key has its base URL and its mobile-submission origin
        assertEquals("https://projects.uat-client.service.example/", ApiEndpoints.getBaseUrl("projects_uat"));
        assertEquals("https://mobilesubmission.uat-client.service.example/", ApiEndpoints.getMobileSubmissionUrl("projects_uat"));
    }
}
