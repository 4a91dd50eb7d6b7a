package com.calvirel.data.repository;

import d.a.s.g_2;

/**
 * Stateless singleton; the input must be an Object array, or the cast throws ClassCastException.
 */
public final class ObjectArrayFinalizer implements g_2 {
    public static final ObjectArrayFinalizer INSTANCE = new ObjectArrayFinalizer();

    private ObjectArrayFinalizer() {
    }

    @Override
    public final Object a(Object obj) throws Exception {
        Object[] objArr = (Object[]) obj;
        SubmissionRepository.finalizeObjectArray(objArr);
        return objArr;
    }
}
