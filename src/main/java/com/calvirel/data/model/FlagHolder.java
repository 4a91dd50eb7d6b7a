/*
 * Keeps one static boolean behind instance accessors, so every FlagHolder object, subclasses
 * included, reads and writes the same value, which is false until set.
 */
package com.calvirel.data.model;

/**
 * Whether a proof-of-address document is held for the submission, for the whole process.
 * ScanSession.FlagHolder is another name of this holder and shares its value.
 */
public class FlagHolder {

    private static boolean enabled;

    public static final FlagHolder INSTANCE = new FlagHolder();

    public static final FlagHolder instance = INSTANCE;

    protected FlagHolder() {
    }

    public boolean isEnabled() {
        return enabled;
    }

    public void setEnabled(boolean isEnabled) {
        enabled = isEnabled;
    }
}
