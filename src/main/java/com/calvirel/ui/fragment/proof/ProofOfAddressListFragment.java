/*
 * Shows one level of a document-category list for a proof-of-address or additional-document step,
 * and turns taps into navigation through shared AppState. onCreate injects the repository and
 * controller, onCreateView inflates the binding, and onViewCreated attaches the view, styles it
 * and moves the pending sub-documents into this fragment's list before asking the controller to
 * load them. showDocuments, the DocumentListView callback, builds the adapter, counts enabled
 * items to decide whether Continue is enabled, and records step completion in both ScanSession and
 * AppState. startDocument either descends a level, pushing the required count and extending the
 * breadcrumb, or opens capture, and onResume undoes one level of that state when AppState flags a
 * return.
 */
package com.calvirel.ui.fragment.proof;

import android.graphics.Color;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.calvirel.R;
import com.calvirel.UploadService;
import com.calvirel.app.AppState;
import com.calvirel.binding.DocumentsListFragmentBinding;
import com.calvirel.capture.DocumentListPresenter;
import com.calvirel.data.model.DocumentCategory;
import com.calvirel.data.model.ScanSession;
import com.calvirel.repository.CacheRepository;
import com.calvirel.fragmentmanager.DisposableFragment;
import com.calvirel.ui.BaseFragment;
import com.calvirel.ui.fragment.HostCallbacks;
import com.calvirel.ui.picker.MultiTypeAdapter;
import com.calvirel.util.AppUtils;
import com.calvirel.util.CrashReporter;
import com.calvirel.util.UiStyles;

import java.util.ArrayList;
import java.util.List;

public class ProofOfAddressListFragment extends BaseFragment implements DisposableFragment, View.OnClickListener, DocumentListPresenter.DocumentListView {
    private DocumentsListFragmentBinding binding;

    /**
     * Repository that receives the proof-of-address and additional-document state after completion
     * flags change; set from outside through ProofOfAddressListInjector during onCreate.
     */
    CacheRepository presenter;
    /**
     * Controller that drives this view; attachView in onViewCreated and detachView in dispose
     * bracket its use.
     */
    DocumentListPresenter controller;

    /**
     * Names of enabled items counted when a positive required count applies; rebuilt from empty on
     * each showDocuments call.
     */
    private ArrayList<String> acceptedItems=new ArrayList<>();
    /**
     * Names of enabled mandatory items counted when no required count applies; also rebuilt from
     * empty on each showDocuments call.
     */
    private ArrayList<String> checkedItems=new ArrayList<>();
    /**
     * Categories shown at this level, filled once in onViewCreated from AppState's sub-documents
     * and searched by upload key in startDocument.
     */
    private List<DocumentCategory> documents=new ArrayList<>();
    /**
     * Colour handed to the list adapter, resolved in applyLayout, so applyLayout must run before
     * showDocuments builds the adapter.
     */
    private String buttonColor;
    public static ProofOfAddressListFragment newInstance() {
        return new ProofOfAddressListFragment();
    }

    /**
     * Rechecks the scroll hint after every scroll so it disappears once the last item comes into
     * view.
     */
    private RecyclerView.OnScrollListener scrollListener = new RecyclerView.OnScrollListener() {
        @Override
        public void onScrollStateChanged(RecyclerView recyclerView, int newState) {
            super.onScrollStateChanged(recyclerView, newState);
        }

        @Override
        public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
            super.onScrolled(recyclerView, dx, dy);
            updateScrollButtonVisibility();
        }
    };

    private void applyLayout() {
        AppState.Accessor appState = AppState.accessor;
        if (appState.getThemeColor() != null && !appState.getThemeColor().isEmpty()) {
            binding.labelTwoText.setTextColor(Color.parseColor(appState.getThemeColor()));
        }
        // Falls back to "#007AFF" when AppState holds no button colour or an empty one.
        if(appState.getButtonColor()!=null && !TextUtils.isEmpty(appState.getButtonColor()))
            buttonColor=appState.getButtonColor();
        else
            buttonColor="#007AFF";

        if(isAdded()){
            LinearLayoutManager linearLayoutManager = new LinearLayoutManager(this.requireActivity());
            binding.proofOfAddressList.setLayoutManager(linearLayoutManager);
        }
        else{
            CrashReporter.logMessage ("ProofOfAddressList" + " not attached to an activity.");
        }
        // The listener is added even when the layout manager could not be set, but
        // updateScrollButtonVisibility then finds no LinearLayoutManager.
        binding.proofOfAddressList.addOnScrollListener(scrollListener);
        binding.proofOfAddressList.setScrollContainer(false);

        if(appState.getButtonColor()!=null && !TextUtils.isEmpty(appState.getButtonColor())){
            if(isAdded()){
                UiStyles.styleButton(requireContext(), binding.continueButton);
            }
            else{
                CrashReporter.logMessage ("ProofOfAddressList" + " not attached to an activity.");
            }
        }

        // Continue starts disabled and dimmed; only showDocuments enables it once enough items
        // qualify.
        binding.continueButton.setEnabled(false);
        binding.continueButton.setAlpha((float) 0.3);
        binding.continueButton.setText(AppUtils.getLocalizedString("idpal_continue"));

        ViewGroup.LayoutParams topView = binding.topView.getLayoutParams();
        // Heights are fractions of the stored screen height, e.g. with a height of 2000 px the top
        // view gets 214 px, the logo 186 px and the continue button 170 px.
        topView.height = (int) (appState.getScreenHeight() * 0.107);
        binding.topView.setLayoutParams(topView);

        ViewGroup.LayoutParams logoImage = binding.logoImage.getLayoutParams();
        logoImage.height = (int) (appState.getScreenHeight() * 0.093);
        binding.logoImage.setLayoutParams(logoImage);

        ViewGroup.LayoutParams labelOneText = binding.labelOneText.getLayoutParams();
        labelOneText.height = (int) (appState.getScreenHeight() * 0.065);
        binding.labelOneText.setLayoutParams(labelOneText);

        if(appState.getLogo() != null){
            binding.logoImage.setImageBitmap(appState.getLogo());
        }

        ViewGroup.LayoutParams firstView = binding.firstView.getLayoutParams();
        firstView.height = (int) (appState.getScreenHeight() * 0.033);
        binding.firstView.setLayoutParams(firstView);

        ViewGroup.LayoutParams linearLayout = binding.linearLayout.getLayoutParams();
        linearLayout.height = (int) (appState.getScreenHeight() * 0.065);
        // The row width is a fraction of screen width: 1080 px wide gives 0.648 × 1080 = 699 px
        // after truncation.
        linearLayout.width = (int) (appState.getScreenWidth() * 0.648);
        binding.linearLayout.setLayoutParams(linearLayout);

        ViewGroup.LayoutParams secondView = binding.secondView.getLayoutParams();
        secondView.height = (int) (appState.getScreenHeight() * 0.044);
        binding.secondView.setLayoutParams(secondView);

        ViewGroup.LayoutParams buttonTopSpace = binding.buttonTopSpace.getLayoutParams();
        buttonTopSpace.height = (int) (appState.getScreenHeight() * 0.082);
        binding.buttonTopSpace.setLayoutParams(buttonTopSpace);

        ViewGroup.LayoutParams continueButton = binding.continueButton.getLayoutParams();
        continueButton.height = (int) (appState.getScreenHeight() * 0.085);
        binding.continueButton.setLayoutParams(continueButton);

        ViewGroup.LayoutParams bottomView = binding.bottomView.getLayoutParams();
        bottomView.height = (int) (appState.getScreenHeight() * 0.060);
        binding.bottomView.setLayoutParams(bottomView);

        binding.continueButton.setOnClickListener(this);
    }


    /**
     * The log call runs only in the isAdded() branch, but goBack always runs.
     */
    private void onContinueClicked() {
        if(isAdded()){
            UploadService.logProcess (this.requireContext(), "POA_list_continue_clicked");
        }
        else{
            CrashReporter.logMessage ("ProofOfAddressList" + " not attached to an activity.");
        }

        // Navigation back runs whether or not the fragment is attached.
        controller.goBack();
    }

    @Override
    public void refreshScreen() {
        // Without a host listener the back-stack pop is skipped and nothing happens.
        HostCallbacks callbacks = this.listener;
        if (callbacks != null) {
            callbacks.popBackStack();
        }
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // The view is attached before loadDocuments so the controller can call back into this
        // fragment.
        controller.attachView(this);
        applyLayout();
        AppState.Accessor appState = AppState.accessor;
        // Sub-documents are copied into this level's list before being cleared, so the next
        // startDocument descent fills them from empty.
        documents.addAll(appState.getSubDocuments());
        appState.setCurrentDocuments(documents);
        appState.getSubDocuments().clear();
        binding.labelOneText.setText(AppUtils.getLocalizedString("idpal_complete_the_following"));
        if (appState.getDocumentType() != null && appState.getDocumentType().equalsIgnoreCase("ProofOfAddress")) {
            // At level 1 with exactly one proof-of-address category, its required count becomes
            // the count used by showDocuments; with zero or several categories the current count
            // is kept.
            if (appState.getLevel() == 1 && appState.getProofOfAddressDocuments() != null
                    && appState.getProofOfAddressDocuments().size() == 1) {
                appState.setRequiredCount(appState.getProofOfAddressDocuments().get(0).getRequiredCount());
            }
            // Completion is reset to false on every view creation; showDocuments sets it back to
            // true only if Continue gets enabled.
            ScanSession.ProofOfAddressStep.INSTANCE.setCompleted(false);
            appState.setProofOfAddressCompleted(false);
            presenter.updateProofOfAddress(appState.getProofOfAddressState());
        } else {
            if (appState.getLevel() == 1 && appState.getAdditionalDocuments() != null
                    && appState.getAdditionalDocuments().size() == 1) {
                appState.setRequiredCount(appState.getAdditionalDocuments().get(0).getRequiredCount());
            }
            ScanSession.AdditionalDocumentStep.INSTANCE.setCompleted(false);
            appState.setAdditionalDocumentCompleted(false);
            presenter.updateAdditionalDocuments(appState.getAdditionalDocumentState());
        }
        controller.loadDocuments(documents);
    }

    // Shows the scroll hint only while more items remain below the visible ones
    public void updateScrollButtonVisibility() {
        LinearLayoutManager layoutManager = (LinearLayoutManager) binding.proofOfAddressList.getLayoutManager();
        int childCount = layoutManager.getChildCount();
        int itemCount = layoutManager.getItemCount();
        // Hides the hint when the last item is visible, e.g. 10 items with position 9 visible;
        // with position 5 last visible and 6 children laid out out of 10, it shows.
        if (layoutManager.findLastVisibleItemPosition() + 1 == itemCount) {
            binding.scrollIndicator.setVisibility(View.GONE);
        } else if (childCount < itemCount) {
            binding.scrollIndicator.setVisibility(View.VISIBLE);
        } else {
            binding.scrollIndicator.setVisibility(View.GONE);
        }
    }

    @Override
    public void showDocuments(ArrayList<String> requiredDocuments, ArrayList<String> allDocuments, ArrayList<String> completedDocuments) {
        if (isAdded()) {
            // The adapter reads the displayed items from AppState rather than the lists passed in,
            // and receives this fragment as its click target.
            MultiTypeAdapter adapter = new MultiTypeAdapter(requireContext(), this, AppState.accessor.getDisplayedItems(), buttonColor);
            binding.proofOfAddressList.setAdapter(adapter);
        } else {
            CrashReporter.logMessage ("ProofOfAddressList" + " not attached to an activity.");
        }
        updateScrollButtonVisibility();
        binding.labelTwoText.getViewTreeObserver();
        try {
            // Both counters are cleared so repeated calls do not add names twice.
            acceptedItems.clear();
            checkedItems.clear();
            AppState.Accessor appState = AppState.accessor;
            for (int i = 0; i < appState.getDisplayedItems().size(); i++) {
                // Only items of type 0 are treated as DocumentCategory and cast; other types are
                // skipped.
                if (appState.getDisplayedItems().get(i).getType() == 0) {
                    DocumentCategory document = (DocumentCategory) appState.getDisplayedItems().get(i);
                    // With a positive required count only enabled items count, e.g. required 2 and
                    // items A enabled, B disabled, C enabled enables Continue when C is reached.
                    if (appState.getRequiredCount() > 0) {
                        if (document.isEnabled()) {
                            acceptedItems.add(document.getName());
                            if (acceptedItems.size() >= appState.getRequiredCount()) {
                                binding.continueButton.setEnabled(true);
                                binding.continueButton.setAlpha(1.0F);
                            }
                        }
                    } else if (document.getMandatory().equals("1")) {
                        if (document.isEnabled()) {
                            checkedItems.add(document.getName());
                            if (checkedItems.size() >= requiredDocuments.size()) {
                                binding.continueButton.setEnabled(true);
                                binding.continueButton.setAlpha(1.0F);
                            }
                        }
                    } else if (completedDocuments.size() == allDocuments.size() && document.isEnabled()) {
                        binding.continueButton.setEnabled(true);
                        binding.continueButton.setAlpha(1.0F);
                    }
                }
            }
            // Nothing in this method disables the button again, so completion follows whatever
            // state the loop reached.
            if (binding.continueButton.isEnabled()) {
                if (appState.getDocumentType() != null && appState.getDocumentType().equalsIgnoreCase("ProofOfAddress")) {
                    ScanSession.ProofOfAddressStep.INSTANCE.setCompleted(true);
                    appState.setProofOfAddressCompleted(true);
                    presenter.updateProofOfAddress(appState.getProofOfAddressState());
                    // Returning here keeps the additional-document state untouched for the
                    // proof-of-address type.
                    return;
                }
                ScanSession.AdditionalDocumentStep.INSTANCE.setCompleted(true);
                appState.setAdditionalDocumentCompleted(true);
                presenter.updateAdditionalDocuments(appState.getAdditionalDocumentState());
            }
        } catch (Exception e) {
            // Any exception inside the loop ends the pass with the button and flags as set so far,
            // and is reported instead of thrown.
            CrashReporter.logException(e);
        }
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
    }

    @Override
    public void dispose() {
        // Detaches the view from the controller so it stops receiving callbacks.
        controller.detachView();
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Injection has to happen here, before onViewCreated uses controller and presenter.
        getRepository().injectProofOfAddressList(this);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        binding = DocumentsListFragmentBinding.inflate(inflater, container, false);
        updateEmptyState();
        return binding.getRoot();
    }

    @Override
    public void onClick(View view) {
        // Any view other than the continue button that routes here is treated as a document tap
        // and passed to the controller.
        if (view.getId() == R.id.bt_continue) {
            this.onContinueClicked();
        } else {
            if(isAdded()){
                UploadService.logProcess (this.requireContext(), "POA_list_clicked");
            }
            else{
                CrashReporter.logMessage ("ProofOfAddressList" + " not attached to an activity.");
            }
            controller.onDocumentClicked(view);
        }
    }

    @Override
    public void startDocument(View view) {
        // The view's tag must hold the item's position as a decimal string; a non-numeric tag
        // throws NumberFormatException.
        int position = Integer.parseInt(view.getTag().toString());
        AppState.Accessor appState = AppState.accessor;
        DocumentCategory selected = (DocumentCategory) appState.getDisplayedItems().get(position);
        appState.setSelectedDocumentKey(selected.getDocumentUploadKey());
        appState.setSelectedDocumentName(selected.getName());
        appState.setPageIndex(0);
        // Matches the selected upload key against this level's documents; every match sets options
        // and page count, then navigates.
        for (int i = 0; i < documents.size(); i++) {
            String docKey = documents.get(i).getDocumentUploadKey();
            if (appState.getSelectedDocumentKey().equals(docKey)) {
                appState.setSelectedDocumentOptions(documents.get(i).getOptions());
                appState.setPageCaptureCount(documents.get(i).getPageCaptureCount());
                if (documents.get(i).getSubDocuments() != null && documents.get(i).getSubDocuments().size() > 0) {
                    // Descend into the sub-document list of the selected entry
                    appState.setRequiredCount(documents.get(i).getRequiredCount());
                    appState.getRequiredCountHistory().add(appState.getRequiredCount());
                    appState.getSubDocuments().addAll(documents.get(i).getSubDocuments());
                    if (appState.getSubDocuments().size() > 0) {
                        appState.setCurrentTitle(selected.getName());
                        // Breadcrumb grows per level: descending from level 1 into "Bills" gives "
                        // Bills"; going on from level 2 into "Gas" gives "  Bills  >  Gas" since
                        // the separator is added only above level 2.
                        appState.setLevel(appState.getLevel() + 1);
                        if (appState.getLevel() > 2) {
                            appState.setBreadcrumb(appState.getBreadcrumb().concat("  >"));
                        }
                        appState.setBreadcrumb(appState.getBreadcrumb().concat("  " + appState.getCurrentTitle()));
                        listener.openSubDocuments();
                    }
                } else if (appState.getDocumentType().equals("ProofOfAddress")) {
                    listener.openProofOfAddressCapture();
                } else {
                    listener.openAdditionalDocumentCapture();
                }
            }
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        AppState.Accessor appState = AppState.accessor;
        // Restore the parent level after returning from a sub-document list
        if (appState.isReturningBack()) {
            // The flag is cleared first so one return undoes exactly one level.
            appState.setReturningBack(false);
            appState.setLevel(appState.getLevel() - 1);
            // For "  Bills  >  Gas" the split gives two parts, so the title becomes "Bills" and
            // removing "  >  Gas" leaves "  Bills"; a breadcrumb with no ">" is left as it is.
            String[] parts = appState.getBreadcrumb().split(">");
            if (parts.length >= 2) {
                appState.setCurrentTitle(parts[parts.length - 2].trim());
                appState.setBreadcrumb(appState.getBreadcrumb().replace("  >" + parts[parts.length - 1], ""));
            }
            if (appState.getRequiredCountHistory().size() > 0) {
                // History [2, 3] restores 2 and drops 3; a single-entry history resets the count
                // to 0 and empties it.
                if (appState.getRequiredCountHistory().size() != 1) {
                    appState.setRequiredCount(appState.getRequiredCountHistory().get(appState.getRequiredCountHistory().size() - 2));
                    appState.getRequiredCountHistory().remove(appState.getRequiredCountHistory().size() - 1);
                } else {
                    appState.setRequiredCount(0);
                    appState.getRequiredCountHistory().clear();
                }
            }
        }
    }

    @Override
    public void onFragmentVisible() {}

    @Override
    public String getTitle() {
        // Fixed screen name returned to the host.
        return "ProofOfAddressList";
    }

}
