/*
 * The no-argument constructor reads AppState's documentIndex once, so a request keeps the type
 * chosen when it was built even if the choice changes later. Subclasses pass a fixed type instead.
 * Only backSide can change afterwards, and it starts false. Example: with documentIndex 2, new
 * CaptureRequest2() asks for a passport.
 */
package com.calvirel.config;

import com.calvirel.app.AppState;

import java.io.Serializable;

/**
 * What a screen asks NorrilinCaptureActivity to capture: the capture type (0 licence, 2 passport,
 * 3 face, 5 other document) and, for a licence, whether the back side is next. A screen that
 * captures one kind passes its type; otherwise it is the document chosen on the actions screen
 * (AppState's documentIndex) when the request is made. It travels in the intent and the saved
 * state, so it is Serializable. The request classes of the capture screens all extend it.
 */
public class CaptureRequest2 implements Serializable {

    private static final long serialVersionUID = 1L;

    private final int captureType;
    private boolean backSide;

    public CaptureRequest2() {
        this(AppState.AppStateAccessor.getDocumentIndex());
    }

    protected CaptureRequest2(int captureType) {
        this.captureType = captureType;
    }

    public int getCaptureType() {
        return captureType;
    }

    public boolean isBackSide() {
        return backSide;
    }

    public void setBackSide(boolean backSide) {
        this.backSide = backSide;
    }
}
