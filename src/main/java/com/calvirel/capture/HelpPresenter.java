/*
 * Turns the document and help URLs held in AppState.accessor into calls on a View. Each open
 * method reads one URL from the shared accessor, picks a branch, and hands that URL to one View
 * method. setView must run before any open method, because the view field starts null and every
 * branch calls through it.
 */
package com.calvirel.capture;

import com.calvirel.app.AppState;

public class HelpPresenter {
    public interface View2 extends View {}

    public interface View extends BaseView {
        void openDocument(String url);

        void openWebPage(String url);

        void showNoDocument(String url);

        void openPdf(String url);
    }

    private View view;

    public void openPrimaryDocument() {
        AppState.AppStateAccessor app = AppState.accessor;
        if (app.getPrimaryDocumentUrl() != null && !app.getPrimaryDocumentUrl().endsWith(".pdf")) {
            view.openDocument(app.getPrimaryDocumentUrl());
        } else {
            view.showNoDocument(app.getPrimaryDocumentUrl());
        }
    }

    public void openHelpPage() {
        AppState.AppStateAccessor app = AppState.accessor;
        // A null or empty help URL falls back to a fixed support article; any other value is
        // opened exactly as stored.
        if (!(app.getHelpUrl() != null && !app.getHelpUrl().isEmpty())) {
            view.openWebPage("https://support.example/hc/en-gb/articles/verification-troubleshooting-advice");
        } else {
            view.openWebPage(app.getHelpUrl());
        }
    }

    public void openSecondaryDocument() {
        AppState.AppStateAccessor app = AppState.accessor;
        if (app.getSecondaryDocumentUrl() != null && !app.getSecondaryDocumentUrl().endsWith(".pdf")) {
            view.openPdf(app.getSecondaryDocumentUrl());
        } else {
            view.showNoDocument(app.getSecondaryDocumentUrl());
        }
    }

    public void setView(View view) {
        this.view = view;
    }
}
