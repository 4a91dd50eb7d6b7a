/*
 * Builds the document checklist. It marks each DocumentCategory as enabled when the uploaded keys
 * in AppState satisfy it, copies the categories into a static list, fills AppState's document list
 * items with headings and categories, and hands the view lists of required flags. loadDocuments
 * works in three passes: enabling, then list building, then flag gathering. It changes both the
 * categories passed in and AppState's uploaded-key list. goBack removes one level from the
 * breadcrumb and from the position history, then asks the view to refresh. attachView must be
 * called first, because both methods end in a view call.
 */
package com.calvirel.capture;

import android.view.View;

import com.calvirel.app.AppState;
import com.calvirel.helpers.RxUtils;
import com.calvirel.data.model.DocumentCategory;
import com.calvirel.data.model.NamedItem;
import com.calvirel.data.model.Versioned;
import com.calvirel.util.AppUtils;
import com.calvirel.util.CrashReporter;

import java.util.ArrayList;
import java.util.List;

public class DocumentListPresenter {
    private DocumentListView view;
    /**
     * Static, so every presenter instance shares the copied categories. Each loadDocuments call
     * replaces them.
     */
    private static ArrayList<Versioned> documents = new ArrayList<>();
    private ArrayList<String> pendingIds = new ArrayList<>();
    /**
     * matchedNames and matchedList are reset for each category that has children. matchedTypes and
     * emptyTypes are rebuilt each time they are used, and only their sizes are ever read.
     */
    private ArrayList<String> matchedTypes = new ArrayList<>();
    private ArrayList<String> emptyTypes = new ArrayList<>();
    private ArrayList<String> matchedNames = new ArrayList<>();
    private ArrayList<String> matchedList = new ArrayList<>();

    public void dispose() {
        RxUtils.dispose(disposables);
    }

    private ArrayList<String> mandatoryIds;
    private ArrayList<String> optionalIds;
    /**
     * Holds the mandatory flags followed by the optional ones. It is cleared at the start of the
     * flag pass.
     */
    private ArrayList<String> allIds = new ArrayList<>();
    private io.reactivex.disposables.CompositeDisposable disposables;
    /**
     * documents3 must be non-null. When a category's minimum is 0, each of its children needs a
     * non-null required flag, since the flag is compared with equals.
     */
    public void loadDocuments(List<DocumentCategory> documents3) {

        for (int x = 0; x < documents3.size(); x++) {

            // A category with children is enabled from its children's uploaded keys. When that
            // happens, the category's own key is also added to the uploaded keys, but only if it
            // is not already there.
            if (documents3.get(x).getChildren() != null && documents3.get(x).getChildren().size() > 0) {

                matchedNames.clear();
                matchedList.clear();
                for (int y = 0; y < documents3.get(x).getChildren().size(); y++) {
                    String rt = documents3.get(x).getChildren().get(y).getDocumentUploadKey();
                    // With a minimum count, every time a child key is found among the uploaded
                    // keys it is counted. Once the count reaches the minimum, the category is
                    // enabled. Example: minimum 2, children A, B and C, uploaded A and C. A counts
                    // 1, C counts 2, and the category is enabled at C. A key that appears twice
                    // among the uploaded keys counts twice.
                    if (documents3.get(x).getMinimumRequired() > 0) {
                        for (int i = 0; i < AppState.accessor.getUploadedDocumentKeys().size(); i++) {
                            if (AppState.accessor.getUploadedDocumentKeys().get(i).equals(rt)) {
                                matchedNames.add(rt);
                                if (matchedNames.size() >= documents3.get(x).getMinimumRequired()) {
                                    documents3.get(x).setEnabled(true);
                                    if (!AppState.accessor.getUploadedDocumentKeys().contains(documents3.get(x).getDocumentUploadKey())) {
                                        AppState.accessor.getUploadedDocumentKeys().add(documents3.get(x).getDocumentUploadKey());

                                    }
                                }
                            }
                        }
                    } else {
                        // With no minimum, an uploaded required child (flag "1") adds to
                        // matchedList. The category is enabled once that count reaches the number
                        // of required children. Example: required children A and B, both uploaded.
                        // A gives 1 of 2, B gives 2 of 2, and the category is enabled.
                        if (documents3.get(x).getChildren().get(y).getIsRequired().equals("1")) {
                            for (int e = 0; e < AppState.accessor.getUploadedDocumentKeys().size(); e++) {
                                if (AppState.accessor.getUploadedDocumentKeys().get(e).equals(rt)) {
                                    matchedList.add(rt);
                                    matchedTypes.clear();
                                    // matchedTypes ends up with one entry per child whose flag is
                                    // "1", so its size is the number of required children.
                                    for (int xx = 0; xx < documents3.get(x).getChildren().size(); xx++) {
                                        if (documents3.get(x).getChildren().get(xx).getIsRequired().equalsIgnoreCase("1")) {
                                            matchedTypes.add(documents3.get(x).getChildren().get(y).getIsRequired());
                                        }
                                    }
                                    if (matchedList.size() >= matchedTypes.size()) {
                                        documents3.get(x).setEnabled(true);

                                        if (!AppState.accessor.getUploadedDocumentKeys().contains(documents3.get(x).getDocumentUploadKey())) {
                                            AppState.accessor.getUploadedDocumentKeys().add(documents3.get(x).getDocumentUploadKey());

                                        }


                                    }
                                }
                            }
                            // A required child skips the all-optional check below
                            continue;
                        }
                        // An optional child can enable the category only when every child is
                        // optional. emptyTypes counts the children flagged "0", so a single
                        // required child makes the sizes differ and blocks this path.
                        emptyTypes.clear();
                        for (int xx = 0; xx < documents3.get(x).getChildren().size(); xx++) {
                            if (documents3.get(x).getChildren().get(xx).getIsRequired().equalsIgnoreCase("0")) {
                                emptyTypes.add((documents3.get(x).getChildren().get(y).getIsRequired()));

                            }
                        }
                        if (emptyTypes.size() == documents3.get(x).getChildren().size()) {

                            for (int i = 0; i < AppState.accessor.getUploadedDocumentKeys().size(); i++) {
                                if (AppState.accessor.getUploadedDocumentKeys().get(i).equals(rt)) {
                                    documents3.get(x).setEnabled(true);

                                    if (!AppState.accessor.getUploadedDocumentKeys().contains(documents3.get(x).getDocumentUploadKey())) {
                                        AppState.accessor.getUploadedDocumentKeys().add(documents3.get(x).getDocumentUploadKey());

                                    }
                                }
                            }
                        }
                    }
                }



            } else {
                {

                    for (int y = 0; y < documents3.size(); y++) {
                        // A category with no children is enabled when its own key is among the
                        // uploaded keys.
                        String rt = documents3.get(x).getDocumentUploadKey();
                        for (int i = 0; i < AppState.accessor.getUploadedDocumentKeys().size(); i++) {
                            if (AppState.accessor.getUploadedDocumentKeys().get(i).equals(rt)) {
                                documents3.get(x).setEnabled(true);
                                if (!AppState.accessor.getUploadedDocumentKeys().contains(rt)) {
                                    AppState.accessor.getUploadedDocumentKeys().add(rt);
                                }
                            }
                        }


                    }
                }
            }
        }

        // The list pass rebuilds from scratch. The shared list items and the static copy are both
        // emptied first, so repeated calls do not pile up entries.
        AppState.accessor.getDocumentListItems().clear();
        documents.clear();
        NamedItem title = new NamedItem(AppUtils.getLocalizedString("idpal_mandatory"));
        NamedItem optionalTitle = new NamedItem(AppUtils.getLocalizedString("idpal_optional"));
        // A minimum of 1 uses the single-document heading. Any larger value fills the number into
        // the idpal_minimum_documents_required format, for example 3. With a minimum of 0 no
        // heading of this kind is made.
        NamedItem anyItem = null;

        if (AppState.accessor.getMinimumDocumentsRequired() == 1) {
            anyItem = new NamedItem(AppUtils.getLocalizedString("idpal_minimum_one_document_is_required"));
        } else if (AppState.accessor.getMinimumDocumentsRequired() >= 1) {

            anyItem = new NamedItem(String.format(AppUtils.getLocalizedString("idpal_minimum_documents_required"), AppState.accessor.getMinimumDocumentsRequired()));
        }

        if (documents3.size() > 0) {
            for (int i = 0; i < documents3.size(); i++) {

                // Each copy takes the title, subtitle, key, required flag, children and the
                // enabled state set in the first pass.
                documents.add(new DocumentCategory(documents3.get(i).getTitle(), documents3.get(i).getSubTitle(), documents3.get(i).getDocumentUploadKey(), documents3.get(i).isEnabled(), documents3.get(i).getIsRequired(), documents3.get(i).getChildren()));


            }
        }
        // With no overall minimum, required categories (version 0, flag "1") are listed first
        // under the mandatory heading. Optional ones follow under the optional heading. Each
        // heading is added only once; the contains check uses NamedItem's equals. Only entries
        // with version 0 are cast to DocumentCategory.
        if (AppState.accessor.getMinimumDocumentsRequired() == 0) {
            for (int i = 0; i < documents.size(); i++) {

                if (documents.get(i).getVersion() == 0 && ((DocumentCategory) documents.get(i)).getIsRequired().equals("1")) {

                    if (AppState.accessor.getDocumentListItems() != null) {
                        if (!AppState.accessor.getDocumentListItems().contains(title)) {
                            AppState.accessor.getDocumentListItems().add(title);
                        }
                    }
                    AppState.accessor.getDocumentListItems().add(documents.get(i));

                }

            }
        }

        if (AppState.accessor.getMinimumDocumentsRequired() == 0) {
            for (int i = 0; i < documents.size(); i++) {
                if (documents.get(i).getVersion() == 0 && ((DocumentCategory) documents.get(i)).getIsRequired().equals("0")) {
                    if (AppState.accessor.getDocumentListItems() != null) {
                        if (!AppState.accessor.getDocumentListItems().contains(optionalTitle)) {
                            AppState.accessor.getDocumentListItems().add(optionalTitle);
                        }
                    }
                    AppState.accessor.getDocumentListItems().add(documents.get(i));
                }
            }
        } else {
            // With a minimum set, every category is listed in input order. The minimum heading is
            // inserted once, before the first entry whose version is 0. Entries with any other
            // version are still listed.
            for (int i = 0; i < documents.size(); i++) {


                if (documents.get(i).getVersion() == 0) {
                    if (AppState.accessor.getDocumentListItems() != null) {
                        if (!AppState.accessor.getDocumentListItems().contains(anyItem)) {
                            AppState.accessor.getDocumentListItems().add(anyItem);
                        }
                    }
                }
                AppState.accessor.getDocumentListItems().add(documents.get(i));
            }
        }

        // The flag pass walks the final list and skips entries whose version is not 0. It collects
        // "1" flags into mandatoryIds and "0" flags into optionalIds. Example: categories flagged
        // 1, 1 and 0 give ["1","1"], ["0"] and allIds ["1","1","0"].
        allIds.clear();
        try {
            mandatoryIds = new ArrayList<>();
            for (int i = 0; i < AppState.accessor.getDocumentListItems().size(); i++) {
                if (AppState.accessor.getDocumentListItems().get(i).getVersion() == 0) {
                    DocumentCategory document = (DocumentCategory) (AppState.accessor.getDocumentListItems().get(i));
                    if (document.getIsRequired().equals("1")) {
                        mandatoryIds.add(document.getIsRequired());
                        allIds.add(document.getIsRequired());
                    }
                }
            }
        } catch (Exception r) {
            CrashReporter.recordException(r);
        }
        try {
            optionalIds = new ArrayList<>();
            for (int i = 0; i < AppState.accessor.getDocumentListItems().size(); i++) {
                if (AppState.accessor.getDocumentListItems().get(i).getVersion() == 0) {
                    DocumentCategory document = (DocumentCategory) (AppState.accessor.getDocumentListItems().get(i));
                    if (document.getIsRequired().equals("0")) {
                        optionalIds.add(document.getIsRequired());
                        allIds.add(document.getIsRequired());
                    }
                }
            }
        } catch (Exception r) {
            CrashReporter.recordException(r);
        }

        view.showDocuments(mandatoryIds, optionalIds, allIds);


    }

    /**
     * Steps back one level. Example: breadcrumb "Home  >Docs  >Passport" splits into "Home  ",
     * "Docs  " and "Passport". The title becomes "Docs", and removing "  >Passport" leaves "Home
     * >Docs". The trim only matches when segments are joined by two spaces and ">".
     */
    public void goBack() {

        AppState.accessor.setNavigationLevel(AppState.accessor.getNavigationLevel() - 1);
        String[] ph = AppState.accessor.getBreadcrumb().split(">");
        if (ph.length >= 2) {
            AppState.accessor.setScreenTitle(ph[ph.length - 2].trim());
            AppState.accessor.setBreadcrumb(AppState.accessor.getBreadcrumb().replace("  >" + ph[ph.length - 1], ""));
        }
        // With two or more saved positions, the second-to-last becomes selected and the last is
        // dropped. With one, the selection resets to 0 and the history is emptied. With none, the
        // selection is left as it is.
        if (AppState.accessor.getPositionHistory().size() > 0) {
            if (AppState.accessor.getPositionHistory().size() != 1) {
                AppState.accessor.setSelectedPosition(AppState.accessor.getPositionHistory().get(AppState.accessor.getPositionHistory().size() - 2));
                AppState.accessor.getPositionHistory().remove(AppState.accessor.getPositionHistory().size() - 1);
            } else {
                AppState.accessor.setSelectedPosition(0);
                AppState.accessor.getPositionHistory().clear();
            }
        }
        view.refreshScreen();

    }

    public void onStartClick(View v) {
        view.startDocument(v);
    }

    public void detachView() { dispose(); }

    public void onDocumentClicked(View v) { onStartClick(v); }

    public void attachView(DocumentListView view) {
        this.view = view;
    }

    public interface DocumentListView extends BaseView {

        void showDocuments(ArrayList<String> mandatoryIds, ArrayList<String> optionalIds, ArrayList<String> allIds);

        void refreshScreen();

        void startDocument(View c);
    }
}
