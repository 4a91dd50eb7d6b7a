/*
 * Routes a captured picture into ScanSession.imageBytes and offers the shared caches under its own
 * name; all of it is process-wide state that any later screen reads.
 */
package com.calvirel.data.model;

/**
 * Where the capture activity puts what it captured: another name of ScanSession's picture and of
 * the one PictureCache and ResultCache.
 */
public final class DocumentByteStore {

    public static final DocumentByteStore INSTANCE = new DocumentByteStore();

    private DocumentByteStore() {
    }

    public void setImageBytes(byte[] bytes) {
        ScanSession.INSTANCE.setImageBytes(bytes);
    }

    /**
     * Adds no fields, so it reads the static state of the top-level PictureCache.
     */
    public static final class PictureCache extends com.calvirel.data.model.PictureCache {

        public static final PictureCache INSTANCE = new PictureCache();

        private PictureCache() {
        }
    }

    public static final class ResultCache extends com.calvirel.data.model.ResultCache {

        public static final ResultCache INSTANCE = new ResultCache();

        private ResultCache() {
        }
    }
}
