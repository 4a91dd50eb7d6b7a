/*
 * Checks that the result cache and the picture cache, each reached through several nested classes
 * and INSTANCE or instance fields, are each one shared store. A value set through one name is read
 * back through the others, often as the very same array. A clear or reset done through one name is
 * seen by all of them.
 */
package com.calvirel.data.model;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import org.junit.Test;

/**
 * Each cache is one store under several names: what one name stores, every other name reads.
 */
public class CacheNamesTest {

    @Test
    public void resultCacheNamesShareOneStore() {
        byte[] jpeg = {1, 2, 3};
        // the capture activity stores the paper licence; the paper screen and the submit read it
        DocumentByteStore.ResultCache.INSTANCE.setResultBytes(jpeg);
        PaperCapture.ResultCache.instance.setResultReady(true);

        // assertArrayEquals compares only contents, while the assertSame checks below prove that
        // the same array object is held and not a copy.
        assertArrayEquals(jpeg, PaperCapture.ResultCache.instance.getImageBytes());
        assertSame(jpeg, ResultCache.instance.getResultBytes());
        assertSame(jpeg, ScanSession.ResultCache.instance.getResultBytes());
        assertTrue(ResultCache.INSTANCE.isResultReady());
        assertTrue(ScanSession.ResultCache.INSTANCE.isResultReady());

        // a region change clears it for every name
        ResultCache.Store.INSTANCE.clear();
        assertNull(ScanSession.ResultCache.instance.getResultBytes());
        assertFalse(PaperCapture.ResultCache.instance.isResultReady());
    }

    @Test
    public void pictureCacheNamesShareOneStore() {
        byte[] page = {4, 5};
        byte[] pdf = {6};
        DocumentByteStore.PictureCache.INSTANCE.getPictureCache().put("ADDDOC", page);
        ScanSession.PictureCache.instance.setPictureBytes(pdf);
        ScanSession.PictureCache.instance.setReady(true);

        assertSame(page, ScanSession.PictureCache.instance.getPictureCache().get("ADDDOC"));
        assertSame(pdf, ImageData.PictureCache.INSTANCE.getPictureBytes());
        assertTrue(PictureCache.INSTANCE.isReady());

        // The flag is reset and the map cleared through names other than the ones that set them,
        // showing the sharing works in both directions.
        PictureCache.INSTANCE.setReady(false);
        ScanSession.PictureCache.instance.getPictureCache().clear();
        assertFalse(ScanSession.PictureCache.instance.isReady());
        assertTrue(DocumentByteStore.PictureCache.INSTANCE.getPictureCache().isEmpty());
    }
}
