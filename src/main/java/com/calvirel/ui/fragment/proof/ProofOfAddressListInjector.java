package com.calvirel.ui.fragment.proof;

import com.calvirel.capture.DocumentListPresenter;
import com.calvirel.repository.CacheRepository;

/**
 * Static setters filling the fragment's package-private presenter and controller fields, which the
 * fragment uses from onViewCreated on.
 */
public final class ProofOfAddressListInjector {

    /**
     * Внедрить зависимость
     *
     * @param instance Фрагмент
     * @param presenter Класс
     */
    public static void setPresenter(ProofOfAddressListFragment instance, CacheRepository presenter) {
        instance.presenter = presenter;
    }

    /**
     * Внедрить зависимость
     *
     * @param instance Фрагмент
     * @param value Класс
     */
    public static void setController(ProofOfAddressListFragment instance, DocumentListPresenter value) {
        instance.controller = value;
    }
}
