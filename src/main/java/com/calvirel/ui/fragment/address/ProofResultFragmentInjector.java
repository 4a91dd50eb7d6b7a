/*
 * Static helpers that set ProofResultFragment's two package-private fields, the cache repository
 * and the document-add presenter.
 */
package com.calvirel.ui.fragment.address;

import com.calvirel.capture.DocumentAddPresenter;
import com.calvirel.repository.CacheRepository;

public final class ProofResultFragmentInjector {

    public static void injectDocumentPresenter(ProofResultFragment fragment, CacheRepository cacheRepository) {
        fragment.documentPresenter = cacheRepository;
    }

    public static void injectResultPresenter(ProofResultFragment fragment, DocumentAddPresenter documentAddPresenter) {
        fragment.resultPresenter = documentAddPresenter;
    }

    /**
     * setPresenter and setController only delegate to the two inject methods.
     */
    public static void setPresenter(ProofResultFragment fragment, CacheRepository cacheRepository) { injectDocumentPresenter(fragment, cacheRepository); }

    public static void setController(ProofResultFragment fragment, DocumentAddPresenter documentAddPresenter) { injectResultPresenter(fragment, documentAddPresenter); }
}
