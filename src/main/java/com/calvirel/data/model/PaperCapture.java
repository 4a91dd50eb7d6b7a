/*
 * The nested class adds no fields, so its instance reads and writes the static bytes and flag of
 * ResultCache like every other name.
 */
package com.calvirel.data.model;

/**
 * Holder of the PaperCapture.ResultCache name, another name of the one ResultCache.
 */
public final class PaperCapture {

    private PaperCapture() {
    }

    public static final class ResultCache extends com.calvirel.data.model.ResultCache {

        public static final ResultCache instance = new ResultCache();

        private ResultCache() {
        }
    }
}
