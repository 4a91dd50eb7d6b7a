/*
 * Shows the result of capturing an additional document page and lets the user accept it, retake it
 * or add another page. onCreate injects dependencies. onViewCreated attaches this fragment as the
 * AdditionalDocumentsPresenter's view and sizes and styles the layout. onActivityCreated runs
 * after that and asks the presenter to load the document. The View2 callbacks handle the
 * presenter's results: showDocument renders the image bytes, showStart shows the progress overlay,
 * showLoading advances the page count and saves, and hideLoading either reports the document ready
 * or shows an alert.
 */
package com.calvirel.ui.fragment.postadditional;

import android.app.Activity;
import android.graphics.Color;
import android.graphics.drawable.GradientDrawable;
import android.graphics.drawable.RippleDrawable;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.core.graphics.drawable.DrawableCompat;

import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.calvirel.MyApplication;
import com.calvirel.R;
import com.calvirel.ScanSession;
import com.calvirel.UploadService;
import com.calvirel.app.AppState;
import com.calvirel.binding.DocumentResultFragmentBinding;
import com.calvirel.capture.AdditionalDocumentsPresenter;
import com.calvirel.data.model.ErrorType;
import com.calvirel.data.model.ImageData;
import com.calvirel.repository.CacheRepository;
import com.calvirel.scan.options.CaptureOptions;
import com.calvirel.ui.NorrilinCaptureActivity;
import com.calvirel.ui.BaseFragment;
import com.calvirel.ui.HomeActivity;
import com.calvirel.ui.ProfileLoadListener;
import com.calvirel.util.AlertDialogHelper;
import com.calvirel.util.AppUtils;
import com.calvirel.util.CrashReporter;
import com.calvirel.util.RequestManagers;
import com.calvirel.util.UiStyles;

public class PostAdditionalResultFragment extends BaseFragment implements AdditionalDocumentsPresenter.View2,View.OnClickListener, ProfileLoadListener {

    /**
     * Inflated in onCreateView. setupViews, showDocument and the callbacks read views through it.
     */
    private DocumentResultFragmentBinding binding;
        /**
         * Package-private so that PostAdditionalResultFragmentInjector can assign it. It must be
         * set before onViewCreated calls attachView.
         */
        AdditionalDocumentsPresenter presenter;
/**
 * Receives the updated page count in showLoading. It is assigned by
 * PostAdditionalResultFragmentInjector.setPageView.
 */
CacheRepository pageView;

    /**
     * Clicks on the add-page row go straight to the presenter.
     */
    private void requestAddPage() {
        presenter.addPage();
    }

    /**
     * Sizes the elements as fractions of the AppState screen height, and the add-text spacer as a
     * fraction of the screen width. On a 2000 px tall screen the main image gets 786 px and the
     * retake and accept buttons get 170 px each. Also loads the circles animation, sets the
     * localized texts, applies the primary color and registers this fragment as click listener for
     * the three action views.
     */
    private void setupViews(){
        ViewGroup.LayoutParams params = binding.gifImage.getLayoutParams();
        AppState.AppStateAccessor state = AppState.accessor;
        params.height = (int) (state.getScreenHeight()*0.134);
        binding.gifImage.setLayoutParams(params);
        if (isAttached()){
            com.bumptech.glide.Glide.with(getHostActivity())
                    .load(R.raw.idpal_circles)
                    .into(binding.gifImage);
        }else {
            CrashReporter.logMessage(getTitle()+ " not attached to an activity.");
        }


        binding.acceptButton.setText(AppUtils.getLocalizedString("idpal_accept"));
        binding.addPageText.setText(AppUtils.getLocalizedString("idpal_add_another_page"));
        binding.descriptionText.setText(AppUtils.getLocalizedString("idpal_make_sure_all_the_text_is_readable"));

        // The add-page row is hidden once the current page count reaches the maximum page count.
        if(  state.getCurrentPageCount() >= state.getMaxPages())
            binding.addPageLayout.setVisibility(View.GONE);

        binding.retakeButton.setText(AppUtils.getLocalizedString("idpal_retake_photo"));


        ViewGroup.LayoutParams params1 = binding.topView.getLayoutParams();
        params1.height = (int) (state.getScreenHeight()*0.092);
        binding.topView.setLayoutParams(params1);

        ViewGroup.LayoutParams params2 = binding.descImageView.getLayoutParams();
        params2.height = (int) (state.getScreenHeight()*0.044);
        binding.descImageView.setLayoutParams(params2);

        ViewGroup.LayoutParams params3 = binding.mainImage.getLayoutParams();
        params3.height = (int) (state.getScreenHeight()*0.393);
        binding.mainImage.setLayoutParams(params3);

        ViewGroup.LayoutParams params4 = binding.imageAddPageView.getLayoutParams();
        params4.height = (int) (state.getScreenHeight()*0.062);
        binding.imageAddPageView.setLayoutParams(params4);

        ViewGroup.LayoutParams params5 = binding.addPageLayout.getLayoutParams();
        params5.height = (int) (state.getScreenHeight()*0.023);
        binding.addPageLayout.setLayoutParams(params5);

        // The add-page icon is square, with a side of 2.1% of the screen height, e.g. 42 px on a
        // 2000 px tall screen.
        int value = (int) (state.getScreenHeight()*0.021);
        ViewGroup.LayoutParams params6 = binding.addPageButton.getLayoutParams();
        params6.width = value;
        params6.height = value;
        binding.addPageButton.setLayoutParams(params6);

        ViewGroup.LayoutParams params7 = binding.addTextImageView.getLayoutParams();
        params7.width = (int) (state.getScreenWidth()*0.026);
        binding.addTextImageView.setLayoutParams(params7);

        ViewGroup.LayoutParams params8 = binding.addButtonView.getLayoutParams();
        params8.height = (int) (state.getScreenHeight()*0.043);
        binding.addButtonView.setLayoutParams(params8);

        ViewGroup.LayoutParams params9 = binding.retakeButton.getLayoutParams();
        params9.height = (int) (state.getScreenHeight()*0.085);
        binding.retakeButton.setLayoutParams(params9);

        ViewGroup.LayoutParams params10 = binding.betweenButtonsView.getLayoutParams();
        params10.height = (int) (state.getScreenHeight()*0.021);
        binding.betweenButtonsView.setLayoutParams(params10);

        ViewGroup.LayoutParams params11 = binding.acceptButton.getLayoutParams();
        params11.height = (int) (state.getScreenHeight()*0.085);
        binding.acceptButton.setLayoutParams(params11);

        ViewGroup.LayoutParams params12 = binding.bottomView.getLayoutParams();
        params12.height = (int) (state.getScreenHeight()*0.06);
        binding.bottomView.setLayoutParams(params12);

        ViewGroup.LayoutParams params13 = binding.descriptionText.getLayoutParams();
        params13.height = (int) (state.getScreenHeight()*0.098);
        binding.descriptionText.setLayoutParams(params13);

        // This styling requires the retake button's background to be a RippleDrawable whose layer
        // 1 is a GradientDrawable, because the casts below assume it. The outline is drawn 2 px
        // wide in the primary color.
        if(state.getPrimaryColor()!=null && !TextUtils.isEmpty(state.getPrimaryColor())){
            if (isAttached()){
                UiStyles.styleButton(getHostContext(),binding.acceptButton);
                ((GradientDrawable) ((RippleDrawable) binding.retakeButton.getBackground()).getDrawable(1)).setStroke(2, Color.parseColor(state.getPrimaryColor()));
                binding.retakeButton.setTextColor(Color.parseColor(state.getPrimaryColor()));
                binding.addPageText.setTextColor(Color.parseColor(state.getPrimaryColor()));
                DrawableCompat.setTint(binding.addPageButton.getDrawable(),Color.parseColor(state.getPrimaryColor()));
            }else {
                CrashReporter.logMessage(getTitle()+ " not attached to an activity.");
            }


        }

        // These three views are the ones onClick dispatches on by id.
        binding.acceptButton.setOnClickListener(this);
        binding.retakeButton.setOnClickListener(this);
        binding.addPageLayout.setOnClickListener(this);
    }

    /**
     * Hides HomeActivity's binding view when that activity has an instance, then shows the
     * progress overlay. The binding null check covers a call before inflation.
     */
    private void showCapturedImage() {
        if (HomeActivity.getInstance()!=null){
            HomeActivity.getInstance().hideBindingView();
        }
        if (binding!=null){
            binding.progressLayout.setVisibility(View.VISIBLE);
        }

    }

    public static PostAdditionalResultFragment newInstance() {
        final PostAdditionalResultFragment fragment = new PostAdditionalResultFragment();
        return fragment;
    }

    /**
     * Logs the accept step when attached, then has the presenter save the additional documents
     * even if the log was skipped.
     */
    private void onAcceptClicked() {
        if (isAttached()){
            UploadService.logProcess(getHostContext(),"additional_doc_accept_clicked");
        }else {
            CrashReporter.logMessage(getTitle()+ " not attached to an activity.");
        }

        presenter.saveAdditionalDocuments();
    }

    @Override
    public String getTitle() {
        return "PostAdditionalResult";
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        binding = DocumentResultFragmentBinding.inflate(inflater, container, false);
        updateEmptyState();
        return binding.getRootView();
    }

    @Override
    public void onViewHidden() {
    }

    /**
     * Starts a new capture only while the host activity is not finishing or destroyed, but
     * navigates home through the listener in every case.
     */
    private void onRetakeClicked() {
        if (!(getHostActivity().isFinishing() || getHostActivity().isDestroyed())) {
            if (isAttached()){
                UploadService.logProcess(getHostContext(),"additional_doc_retake_clicked");
            }else {
                CrashReporter.logMessage(getTitle()+ " not attached to an activity.");
            }

            NorrilinCaptureActivity.start(getHostActivity(), new CaptureOptions());
        }
        listener.onNavigateHome();

    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        // attachView must come before setupViews and before the loadDocument call in
        // onActivityCreated, so the presenter's callbacks reach this view.
        super.onViewCreated(view, savedInstanceState);
        presenter.attachView(this);
        setupViews();
    }

    @Override
    public void dispose() {
        // Releases the presenter's resources through disposeAll.
        presenter.disposeAll();
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        getComponent().inject(this);
    }

    /**
     * Dispatches on the view id. An id other than the three checked here does nothing.
     */
    @Override
    public void onClick(View v) {
        int i = v.getId();
        if (i == R.id.btn_accept) {
            onAcceptClicked();
        } else if (i == R.id.btn_retake) {
            onRetakeClicked();
        } else if (i == R.id.cl_add_page) {
            requestAddPage();
        }
    }

    @Override
    public void showStart() {
        // Skipped when the host activity is finishing or destroyed. Otherwise the overlay change
        // is posted to the UI thread, so callers on other threads can use this method.
        if (!(getHostActivity().isDestroyed() || getHostActivity().isFinishing())){
            getHostActivity().runOnUiThread(this::showCapturedImage);
        }
    }

    @Override
    public void showLoading() {
        // Increments the page count before recording it: a count of 1 becomes 2 and setLastStatus
        // receives 2. An empty document list then returns early with the count already increased.
        // Saving also requires a live MyApplication instance.
        final AppState.AppStateAccessor state = AppState.accessor;
        state.setPageCount(state.getPageCount() + 1);
        pageView.setLastStatus(state.getPageCount());
        if (state.getDocumentList().size() == 0)
            return;
        if(MyApplication.getInstance() != null)
            presenter.save();
        else {
            CrashReporter.logMessage(getTitle()+ " not attached to an activity.");
        }
    }

    @Override
    public void hideLoading() {
        // Uses the shared picture cache as the result. Non-empty bytes mean the document is ready,
        // and with analytics on an upload event is sent with the document type, submitted count
        // and selected keys. Null or empty bytes instead show a capture-problem alert, but only
        // while the host activity is alive.
        final ImageData.PictureCache cache = ImageData.PictureCache.INSTANCE;
        if(cache.getPictureBytes() != null && cache.getPictureBytes().length != 0) {
            listener.onDocumentReady();

            final AppState.AppStateAccessor state = AppState.accessor;
            if (state.isAnalyticsEnabled())
                ScanSession.getInstance().uploadDocument(state.getDocumentTypeKey(),"NOCHECKS","Success", state.getSubmittedCount(), null, state.getSelectedKeys(),state.isUploadEnabled());
        }else{
            if (isAttached()){
                if (!(((Activity) getHostContext()).isFinishing() || ((Activity) getHostContext()).isDestroyed())) {
                    // This fragment is passed as the ProfileLoadListener; its onProfileError runs
                    // the retake path.
                    AlertDialogHelper.showAlert(getHostActivity(), ErrorType.DOCUMENT_NULL,"", AppUtils.getLocalizedString("idpal_problem_capturing_document"), this);
                }
            }else {
                CrashReporter.logMessage(getTitle()+ " not attached to an activity.");
            }

        }
    }

    /**
     * Any profile error, whatever its type or message, restarts capture through onRetakeClicked.
     */
    @Override
    public void onProfileError(ErrorType errorType, String message) {
        onRetakeClicked();
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        // Runs after onViewCreated, so the presenter is already attached when the document load
        // starts.
        super.onActivityCreated(savedInstanceState);
        presenter.loadDocument();
    }

    @Override
    public void onProfileFailed(ErrorType errorType) {
    }

    /**
     * Logs the add-page step, starts a new capture while the host is alive and always navigates
     * home. This is the same flow as onRetakeClicked with a different log key.
     */
    @Override
    public void showError() {
        if (!(getHostActivity().isDestroyed() || getHostActivity().isFinishing())) {
            if (isAttached()){
                UploadService.logProcess(getHostContext(),"additional_doc_add_page_clicked");
            }else {
                CrashReporter.logMessage(getTitle()+ " not attached to an activity.");
            }

            NorrilinCaptureActivity.start(getHostActivity(), new CaptureOptions());

        }
        listener.onNavigateHome();
    }

    @Override
    public void showDocument(byte[] documentList) {
        // Both Glide caches are disabled, so each call decodes the given bytes instead of reusing
        // an earlier image for this view.
        RequestManagers.getRequestManager(this)
                .load(documentList)
                .diskCacheStrategy(DiskCacheStrategy.NONE)
                .skipMemoryCache(true)
                .into(binding.mainImage);
    }

    @Override
    public void onResume() {
        super.onResume();
        // Makes the main toolbar visible each time this screen resumes, when HomeActivity has an
        // instance.
        if (HomeActivity.getInstance()!=null){
            HomeActivity.getInstance().mainToolbar.setVisibility(View.VISIBLE);
        }

    }
}
