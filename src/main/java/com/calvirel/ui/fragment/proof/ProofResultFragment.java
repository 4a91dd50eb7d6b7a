/*
 * Shows the photo just captured for a proof-of-address or additional document and lets the user
 * accept it, retake it or add a page. onCreate injects the repository and DocumentSavePresenter,
 * onCreateView inflates the binding, onViewCreated attaches the view and styles it, and
 * onActivityCreated asks the controller for the image, which comes back through displayBytes.
 * Button taps are logged and routed to the controller, or for retake go straight back to the
 * capture activity; the controller's callbacks then advance the page index and store the upload,
 * mark the document accepted, or pop back. All progress is shared through AppState.accessor and
 * ScanSession.
 */
package com.calvirel.ui.fragment.proof;

import android.graphics.Color;
import android.graphics.drawable.GradientDrawable;
import android.graphics.drawable.RippleDrawable;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.core.graphics.drawable.DrawableCompat;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.calvirel.MyApplication;
import com.calvirel.R;
import com.calvirel.UploadService;
import com.calvirel.norrilin.options.CaptureOptions2;
import com.calvirel.app.AppState;
import com.calvirel.binding.DocumentResultFragmentBinding;
import com.calvirel.capture.DocumentSavePresenter;
import com.calvirel.data.model.ErrorType;
import com.calvirel.data.model.ImageUpload;
import com.calvirel.data.model.ScanSession;
import com.calvirel.repository.CacheRepository;
import com.calvirel.ui.NorrilinCaptureActivity;
import com.calvirel.ui.BaseFragment;
import com.calvirel.ui.HomeActivity;
import com.calvirel.ui.ProfileLoadListener;
import com.calvirel.util.AppUtils;
import com.calvirel.util.CrashReporter;
import com.calvirel.util.RequestManagers;
import com.calvirel.util.UiStyles;

public class ProofResultFragment extends BaseFragment implements DocumentSavePresenter.DocumentSaveView, View.OnClickListener, ProfileLoadListener {
    public DocumentResultFragmentBinding binding;

    /**
     * Set through ProofResultInjector during onCreate.
     */
    CacheRepository presenter;
    /**
     * Controller for saving pages; attachView in onViewCreated and disposeSave in dispose bracket
     * its use.
     */
    DocumentSavePresenter controller;

    public static ProofResultFragment newInstance() {
        return new ProofResultFragment();
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        getRepository().injectProofResult(this);
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        controller.attachView(this);
        applyLayout();

        // Hides "add page" when the next page would exceed the limit, e.g. max pages 2 and page
        // index 1 gives 2 <= 2.
        if(AppState.accessor.getMaxPages() <= (AppState.accessor.getPageIndex()+1))
            binding.addPageLayout.setVisibility(View.GONE);
        // Relies on the host activity's static instance being set; the header toolbar is shown
        // again on this screen.
        HomeActivity.getInstance().headerToolbar.setVisibility(View.VISIBLE);
    }

    public void applyLayout() {
        ViewGroup.LayoutParams gifImage = binding.gifImage.getLayoutParams();
        AppState.Accessor appState = AppState.accessor;
        gifImage.height = (int) (appState.getScreenHeight() * 0.134);
        binding.gifImage.setLayoutParams(gifImage);
        if(isAdded()){
            // Loads the raw animated resource into the image view through Glide, which needs an
            // attached activity.
            Glide.with(this.requireActivity()).load(R.raw.idpal_circles).into(binding.gifImage);
        }
        else{
            CrashReporter.logMessage ("ProofResult" + " not attached to an activity.");
        }

        binding.acceptButton.setText(AppUtils.getLocalizedString("idpal_accept"));
        binding.addPageText.setText(AppUtils.getLocalizedString("idpal_add_another_page"));
        binding.retakeButton.setText(AppUtils.getLocalizedString("idpal_retake_photo"));
        binding.descriptionText.setText(AppUtils.getLocalizedString("idpal_make_sure_all_the_text_is_readable"));

        ViewGroup.LayoutParams topView = binding.topView.getLayoutParams();
        topView.height = (int) (appState.getScreenHeight() * 0.092);
        binding.topView.setLayoutParams(topView);

        ViewGroup.LayoutParams descImageView = binding.descImageView.getLayoutParams();
        descImageView.height = (int) (appState.getScreenHeight() * 0.044);
        binding.descImageView.setLayoutParams(descImageView);

        ViewGroup.LayoutParams mainImage = binding.mainImage.getLayoutParams();
        mainImage.height = (int) (appState.getScreenHeight() * 0.393);
        binding.mainImage.setLayoutParams(mainImage);

        ViewGroup.LayoutParams imageAddPageView = binding.imageAddPageView.getLayoutParams();
        imageAddPageView.height = (int) (appState.getScreenHeight() * 0.062);
        binding.imageAddPageView.setLayoutParams(imageAddPageView);

        ViewGroup.LayoutParams addPageLayout = binding.addPageLayout.getLayoutParams();
        addPageLayout.height = (int) (appState.getScreenHeight() * 0.023);
        binding.addPageLayout.setLayoutParams(addPageLayout);

        ViewGroup.LayoutParams addPageButton = binding.addPageButton.getLayoutParams();
        // The add-page button is square, e.g. 2000 px of screen height gives 42 × 42 px.
        int pageButton = (int) (appState.getScreenHeight() * 0.021);
        addPageButton.width = pageButton;
        addPageButton.height = pageButton;
        binding.addPageButton.setLayoutParams(addPageButton);

        ViewGroup.LayoutParams addTextImageView = binding.addTextImageView.getLayoutParams();
        addTextImageView.width = (int) (appState.getScreenWidth() * 0.026);
        binding.addTextImageView.setLayoutParams(addTextImageView);

        ViewGroup.LayoutParams addButtonView = binding.addButtonView.getLayoutParams();
        addButtonView.height = (int) (appState.getScreenHeight() * 0.043);
        binding.addButtonView.setLayoutParams(addButtonView);

        ViewGroup.LayoutParams retakeButton = binding.retakeButton.getLayoutParams();
        retakeButton.height = (int) (appState.getScreenHeight() * 0.085);
        binding.retakeButton.setLayoutParams(retakeButton);

        ViewGroup.LayoutParams betweenButtonsView = binding.betweenButtonsView.getLayoutParams();
        betweenButtonsView.height = (int) (appState.getScreenHeight() * 0.021);
        binding.betweenButtonsView.setLayoutParams(betweenButtonsView);

        ViewGroup.LayoutParams acceptButton = binding.acceptButton.getLayoutParams();
        acceptButton.height = (int) (appState.getScreenHeight() * 0.085);
        binding.acceptButton.setLayoutParams(acceptButton);

        ViewGroup.LayoutParams bottomView = binding.bottomView.getLayoutParams();
        bottomView.height = (int) (appState.getScreenHeight()* 0.06);
        binding.bottomView.setLayoutParams(bottomView);

        ViewGroup.LayoutParams descriptionText = binding.descriptionText.getLayoutParams();
        descriptionText.height = (int) (appState.getScreenHeight()* 0.098);
        binding.descriptionText.setLayoutParams(descriptionText);


        if(appState.getThemeColor() != null && !TextUtils.isEmpty(appState.getThemeColor())) {
            if(isAdded()){
                UiStyles.styleButton(requireContext(), binding.acceptButton);
                // Expects the retake button's background to be a RippleDrawable whose layer 1 is a
                // GradientDrawable; another background type fails the cast.
                final GradientDrawable gradientDrawable =(GradientDrawable) ((RippleDrawable) binding.retakeButton.getBackground()).getDrawable(1);
                gradientDrawable.setStroke(2, Color.parseColor(appState.getThemeColor()));
                binding.retakeButton.setTextColor(Color.parseColor(appState.getThemeColor()));
                binding.addPageText.setTextColor(Color.parseColor(appState.getThemeColor()));
                DrawableCompat.setTint(binding.addPageButton.getDrawable(), Color.parseColor(appState.getThemeColor()));
            }
            else{
                CrashReporter.logMessage ("ProofResult" + " not attached to an activity.");
            }

        }



        // Listeners are bound last, after sizes and colours are in place; onClick dispatches on
        // the view id.
        binding.acceptButton.setOnClickListener(this);
        binding.addPageLayout.setOnClickListener(this);
        binding.retakeButton.setOnClickListener(this);
    }
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        binding = DocumentResultFragmentBinding.inflate(inflater, container, false);
        updateEmptyState();
        return binding.getRoot();
    }

    @Override
    public void onClick(View view) {
        final int viewId = view.getId();
        if (viewId == R.id.btn_accept) {
            onAcceptClicked();
        } else if (viewId == R.id.btn_retake) {
            onRetakeClicked();
        } else if (viewId == R.id.cl_add_page) {
            onAddPageClicked();
        }
    }

    @Override
    public void displayBytes(byte[] bytes) {
        if (bytes != null) {
            // Both Glide caches are skipped so each preview decodes the given bytes and never
            // shows an earlier page; null bytes leave the image as it is.
            RequestManagers
                    .getRequestManager(this)
                    .load(bytes)
                    .diskCacheStrategy(DiskCacheStrategy.NONE)
                    .skipMemoryCache(true)
                    .into(binding.mainImage);
        }
    }

    private void onAddPageClicked() {
        if(isAdded()){
            AppState.Accessor appState = AppState.accessor;
            if(appState.getDocumentType() != null){
                // Only the two known document types get a log entry; any other type is not logged,
                // but the action still runs.
                if(appState.getDocumentType().equalsIgnoreCase("ProofOfAddress")){
                    UploadService.logProcess (this.requireContext(), "POA_list_add_page_clicked");
                }
                else if(appState.getDocumentType().equalsIgnoreCase("AdditionalDocument")){
                    UploadService.logProcess (this.requireContext(), "additional_doc_list_add_page_clicked");
                }
            }
        }
        else{
            CrashReporter.logMessage ("ProofResult" + " not attached to an activity.");
        }

        // The add-page request goes to the controller even when the fragment is detached.
        controller.requestAddPage();
    }

    private void onAcceptClicked() {
        if(isAdded()){
            AppState.Accessor appState = AppState.accessor;
            if(appState.getDocumentType() != null){
                if(appState.getDocumentType().equalsIgnoreCase("ProofOfAddress")){
                    UploadService.logProcess (this.requireContext(), "POA_list_accept_clicked");
                }
                else if(appState.getDocumentType().equalsIgnoreCase("AdditionalDocument")){
                    UploadService.logProcess (this.requireContext(), "additional_doc_list_accept_clicked");
                }
            }
        }
        else{
            CrashReporter.logMessage ("ProofResult" + " not attached to an activity.");
        }

        controller.accept();
    }

    private void onRetakeClicked() {
        if(isAdded()){
            AppState.Accessor appState = AppState.accessor;
            if(appState.getDocumentType() != null){
                if(appState.getDocumentType().equalsIgnoreCase("ProofOfAddress")){
                    UploadService.logProcess (this.requireContext(), "POA_list_retake_clicked");
                }
                else if(appState.getDocumentType().equalsIgnoreCase("AdditionalDocument")){
                    UploadService.logProcess (this.requireContext(), "additional_doc_list_retake_clicked");
                }
            }
        }
        else{
            CrashReporter.logMessage ("ProofResult" + " not attached to an activity.");
        }

        // Capture is flagged as requested before starting the capture activity, and the back-stack
        // pop runs even when the activity is finishing and no capture starts.
        AppState.accessor.setCaptureRequested(true);
        if(!this.requireActivity().isFinishing() && !this.requireActivity().isDestroyed()) {
            NorrilinCaptureActivity.start(this.requireActivity(), new CaptureOptions2());
        }
        listener.popBackStack();
    }

    @Override
    public void navigateAfterSave() {
        // The page index advances before the upload is named, e.g. key "bill" at index 0 produces
        // the name "bill-1".
        int addPage = AppState.accessor.getPageIndex() +1;
        AppState.accessor.setPageIndex(addPage);

        // Drop any earlier upload stored under the new page's name
        for(int index = 0; index < AppState.accessor.getImageUploads().size(); index++){
            ImageUpload imageUpload = AppState.accessor.getImageUploads().get(index);
            String name = AppState.accessor.getSelectedDocumentKey() + "-" + AppState.accessor.getPageIndex();
            if(imageUpload.getName().equals(name)){
                AppState.accessor.getImageUploads().remove(index);
            }
        }
        ImageUpload imageUploadNew = new ImageUpload();
        imageUploadNew.setName(AppState.accessor.getSelectedDocumentKey() + "-" + AppState.accessor.getPageIndex());
        // Picture bytes come from the shared ScanSession, and the document type is stored as the
        // content type.
        imageUploadNew.setData(ScanSession.INSTANCE.getPictureBytes());
        imageUploadNew.setContentType(AppState.accessor.getDocumentType());
        imageUploadNew.setChecksum(AppState.accessor.getChecksum());
        AppState.accessor.getImageUploads().add(imageUploadNew);
        AppState.accessor.setCaptureRequested(true);
        if(!this.requireActivity().isFinishing() && !this.requireActivity().isDestroyed()) {
            NorrilinCaptureActivity.start(this.requireActivity(), new CaptureOptions2());
        }
        listener.popBackStack();
    }

    @Override
    public void onProfileError(ErrorType error, String message) {
        final ErrorType errorType = error;
        // Only the blur alert is handled: capture is cancelled and the screen closes; other error
        // types are ignored.
        if(errorType.equals(ErrorType.NON_TECH_BLUR_ALERT)){
            AppState.accessor.setCaptureRequested(false);
            listener.popBackStack();
        }
    }

    @Override
    public void showSaving() {
        if (!requireActivity().isDestroyed() && !requireActivity().isFinishing()) {
            // Showing progress is posted to the UI thread, and only while the activity is alive.
            requireActivity().runOnUiThread(() -> showCaptureResult());
        }
    }

    private void showCaptureResult() {
        if(HomeActivity.getInstance() != null){
            HomeActivity.getInstance().hideBindingView();
        }
        // The progress overlay is skipped once the binding is gone.
        if(binding!=null)
            binding.progressLayout.setVisibility(View.VISIBLE);
    }

    /**
     * Отмечает документы, которые были нормально отсняты
     */
    @Override
    public void showSaved() {
        // Nothing is marked when no upload has been stored.
        if (AppState.accessor.getImageUploads().size() != 0) {

            if(MyApplication.getInstance() != null){
                for (int index = 0; index < AppState.accessor.getAllDocuments().size(); index++) {
                    String docName = AppState.accessor.getAllDocuments().get(index).getDocumentUploadKey();
                    // Every document whose upload key equals the selected key is enabled, and its
                    // key is added to the accepted list only once.
                    if (AppState.accessor.getSelectedDocumentKey().equals(docName)){
                        AppState.accessor.getAllDocuments().get(index).setEnabled(true);
                        if (!AppState.accessor.getAcceptedDocuments().contains(docName)) {
                            AppState.accessor.getAcceptedDocuments().add(docName);
                        }
                    }
                }
                // completeDocument is called only after the matching documents are marked.
                controller.completeDocument();
            }
            else{
                CrashReporter.logMessage ("ProofResult" + " not attached to an activity.");
            }

        }
    }

    @Override
    public void showSubmitted() {
        // Two pops leave this result screen and the screen beneath it.
        listener.popBackStack();
        listener.popBackStack();
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        // Runs after onViewCreated, so the view is already attached when the controller delivers
        // the bytes to displayBytes.
        controller.loadImage();
    }

    @Override
    public void onProfileFailed(ErrorType error) {}

    @Override
    public void onFragmentVisible() {}

    @Override
    public void dispose() {
        // Releases the controller's save work when the host disposes this fragment.
        controller.disposeSave();
    }

    @Override
    public String getTitle() {
        return "ProofResult";
    }
}
