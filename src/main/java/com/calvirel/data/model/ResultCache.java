/*
 * Both values are static fields reached through instance methods, so any object of this class or a
 * subclass shares them. getResultBytes and getImageBytes return the same array, and clear is the
 * one call that resets both values.
 */
package com.calvirel.data.model;

/**
 * The paper-licence capture result kept in memory for the whole process: its JPEG bytes and
 * whether the user accepted it. ScanSession.ResultCache, PaperCapture.ResultCache,
 * DocumentByteStore.ResultCache and ResultCache.Store are other names of this cache: they hold no
 * state of their own, so every name sees the same values.
 */
public class ResultCache {

    private static byte[] resultBytes;

    private static boolean resultReady;

    public static final ResultCache INSTANCE = new ResultCache();

    public static final ResultCache instance = INSTANCE;

    protected ResultCache() {
    }

    public byte[] getResultBytes() {
        return resultBytes;
    }

    /**
     * Keeps the array passed in, so later writes into it by the caller change what every name
     * reads.
     */
    public void setResultBytes(byte[] bytes) {
        resultBytes = bytes;
    }

    /**
     * The captured paper-licence image: the same bytes as getResultBytes.
     */
    public byte[] getImageBytes() {
        return resultBytes;
    }

    public boolean isResultReady() {
        return resultReady;
    }

    public void setResultReady(boolean ready) {
        resultReady = ready;
    }

    /**
     * Drops the captured bytes and the accepted flag.
     */
    public void clear() {
        resultBytes = null;
        resultReady = false;
    }

    /**
     * Like the other names it adds no state; Store.INSTANCE hides the inherited INSTANCE.
     */
    public static final class Store extends ResultCache {

        public static final Store INSTANCE = new Store();

        private Store() {
        }
    }
}
