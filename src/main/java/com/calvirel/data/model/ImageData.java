/*
 * The nested class only adds a name and a private singleton; with no fields of its own it reads
 * PictureCache's static state.
 */
package com.calvirel.data.model;

/**
 * Holder of the ImageData.PictureCache name, another name of the one PictureCache.
 */
public final class ImageData {

    private ImageData() {
    }

    public static final class PictureCache extends com.calvirel.data.model.PictureCache {

        public static final PictureCache INSTANCE = new PictureCache();

        private PictureCache() {
        }
    }
}
