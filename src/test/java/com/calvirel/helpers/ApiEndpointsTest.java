/*
 * Checks ApiEndpoints lookups by build key: a known key gives both URLs, while an unknown key
 * gives null for the base URL but an empty string for the mobile-submission URL.
 */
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
        // The two getters differ on an unknown key, so a caller checks for null from one and for
        // an empty string from the other.
        assertNull(ApiEndpoints.getBaseUrl("nightly"));
        assertEquals("", ApiEndpoints.getMobileSubmissionUrl("nightly"));
        // the uat keys have a base URL but no mobile-submission origin
        assertEquals("https://projects.uat-client.service.example/", ApiEndpoints.getBaseUrl("projects_uat"));
        assertEquals("", ApiEndpoints.getMobileSubmissionUrl("projects_uat"));
    }
}
