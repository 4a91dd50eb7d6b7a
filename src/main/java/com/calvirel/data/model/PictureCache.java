/*
 * Every field is static and the accessors are instance methods, so each subclass singleton is one
 * more handle on the same three values. Only the map is a concurrent collection; the bytes and the
 * ready flag are plain static fields.
 */
package com.calvirel.data.model;

import java.util.concurrent.ConcurrentHashMap;

/**
 * Captured pictures kept in memory for the whole process: the additional-document pages by
 * document type, the last picture (or generated PDF) bytes and the ready flag.
 * ScanSession.PictureCache, DocumentByteStore.PictureCache and ImageData.PictureCache are other
 * names of this cache: they hold no state of their own, so every name sees the same values.
 */
public class PictureCache {

    private static final ConcurrentHashMap<String, byte[]> pictureCache = new ConcurrentHashMap<>();

    private static byte[] pictureBytes;

    private static boolean ready;

    public static final PictureCache INSTANCE = new PictureCache();

    public static final PictureCache instance = INSTANCE;

    protected PictureCache() {
    }

    /**
     * Returns the map itself, so callers put and remove pages in place; like any ConcurrentHashMap
     * it throws NullPointerException on a null key or value.
     */
    public ConcurrentHashMap<String, byte[]> getPictureCache() {
        return pictureCache;
    }

    public byte[] getPictureBytes() {
        return pictureBytes;
    }

    public void setPictureBytes(byte[] bytes) {
        pictureBytes = bytes;
    }

    public boolean isReady() {
        return ready;
    }

    public void setReady(boolean isReady) {
        ready = isReady;
    }
}
