package com.calvirel.capture;

import d.a.s.c_2;

/**
 * Stateless singleton used by startUpload: it passes both values to UploadPresenter.access$4900
 * and returns the key, dropping the Boolean.
 */
public final class ErrorMessageFunction implements c_2 {
    public static final ErrorMessageFunction INSTANCE;

    static {
        INSTANCE = new ErrorMessageFunction();
    }

    private ErrorMessageFunction() {
    }

    @Override
    public final Object a(Object obj, Object obj2) throws Exception {

        String key = (String) obj;
        UploadPresenter.access$4900(key, (Boolean) obj2);
        return key;
    }
}
