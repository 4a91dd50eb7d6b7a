package com.calvirel.util;

import static org.junit.Assert.assertTrue;

import org.junit.Test;

public class TlsPinningTest {

    @Test
    public void releaseServerIsCheckedAgainstItsPins() {
        System.clearProperty("calvirel.server");
        assertTrue(TlsPinning.getPinHashes("release").contains("4gaZtS6aExZ5QG16PUI0i5gpz/8prvEuP5IG/vXODag="));
    }
}
