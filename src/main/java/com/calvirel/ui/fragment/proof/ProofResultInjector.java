package com.calvirel.ui.fragment.proof;

import com.calvirel.capture.DocumentSavePresenter;
import com.calvirel.repository.CacheRepository;

/**
 * Static setters filling the fragment's package-private presenter and controller fields, which the
 * fragment uses from onViewCreated on.
 */
public final class ProofResultInjector {

    /**
     * Внедрить зависимость
     *
     * @param instance Фрагмент
     * @param presenter Класс
     */
    public static void setPresenter(ProofResultFragment instance, CacheRepository presenter) {
        instance.presenter = presenter;
    }

    /**
     * Внедрить зависимость
     *
     * @param instance Фрагмент
     * @param value Класс
     */
    public static void setController(ProofResultFragment instance, DocumentSavePresenter value) {
        instance.controller = value;
    }
}
