/*
 * Zip function for UploadPresenter.startUpload. It casts the loaded key to String and the auth
 * result to Boolean, passes both to UploadPresenter.access$4900, and returns the key alone.
 */
package com.calvirel.capture;

import io.reactivex.functions.BiFunction;

public final class ErrorMessageFunction implements BiFunction<Object, Object, String> {
    public static final ErrorMessageFunction INSTANCE;

    static {
        INSTANCE = new ErrorMessageFunction();
    }

    private ErrorMessageFunction() {
    }

    @Override
    public final String apply(Object obj, Object obj2) throws Exception {

        String key = (String) obj;
        UploadPresenter.access$4900(key, (Boolean) obj2);
        return key;
    }
}
