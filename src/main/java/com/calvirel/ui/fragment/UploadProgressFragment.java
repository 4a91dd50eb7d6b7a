/*
 * Shows the upload screen while a submission is sent and turns server replies into UI changes and
 * resets of shared state. onViewCreated sizes the views from the screen height and then starts a
 * FormSubmitTask or ProgressTask for multi-upload, or an AdditionalDocumentUploadTask for remote
 * upload; these tasks report back through onResult. Separately, onStart schedules a call to
 * UploadService.bindToService with this fragment as the ServiceConnection, and onServiceConnected
 * sends the binder's progress stream to onUploadProgress and its errors to onUploadError. Success
 * paths fade the gif and label out and end in showUploadSuccess, while failure paths show the
 * retry button. Shared state lives in the AppState singleton and the injected CacheRepository, and
 * dispose() releases both the subscriptions and the service binding.
 */
package com.calvirel.ui.fragment;

import android.content.ComponentName;
import android.content.Context;
import android.content.ServiceConnection;
import android.content.SharedPreferences;
import android.content.res.ColorStateList;
import android.graphics.Color;
import android.graphics.Paint;
import android.os.Bundle;
import android.os.IBinder;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.AccelerateInterpolator;
import android.view.animation.DecelerateInterpolator;
import android.widget.Toast;

import androidx.core.content.ContextCompat;

import com.bumptech.glide.Glide;
import com.google.android.play.core.review.ReviewInfo;
import com.google.android.play.core.review.ReviewManager;
import com.google.android.play.core.review.ReviewManagerFactory;
import com.google.android.play.core.tasks.Task;
import com.calvirel.R;
import com.calvirel.ScanSession;
import com.calvirel.UploadService;
import com.calvirel.app.AppState;
import com.calvirel.app.ImageConstants;
import com.calvirel.app.NetworkState;
import com.calvirel.model.Submission;
import com.calvirel.helpers.ErrorUtils;
import com.calvirel.helpers.RxUtils;
import com.calvirel.binding.UploadFragmentBinding;
import com.calvirel.capture.BaseView;
import com.calvirel.capture.MainPresenter;
import com.calvirel.capture.NavigationPresenter;
import com.calvirel.data.model.ErrorType;
import com.calvirel.data.model.ImageStore;
import com.calvirel.data.model.ScanResultStore;
import com.calvirel.data.model.UserDetailsFields;
import com.calvirel.data.model.FlagHolder;
import com.calvirel.data.model.PictureCache;
import com.calvirel.network.upload.UploadStatusTask;
import com.calvirel.presenter.exception.UploadNotRunningException;
import com.calvirel.model2.UserDetailsSavedData;
import com.calvirel.repository.CacheRepository;
import com.calvirel.ui.HomeActivity;
import com.calvirel.ui.ProfileLoadListener;
import com.calvirel.ui.BaseFragment;
import com.calvirel.ui.StatusListener;
import com.calvirel.ui.TimeoutListener;
import com.calvirel.ui.fragment.about.AboutFragment;
import com.calvirel.util.AdditionalDocumentUploadTask;
import com.calvirel.util.AlertDialogHelper;
import com.calvirel.util.AppUtils;
import com.calvirel.util.CrashReporter;
import com.calvirel.util.FormSubmitTask;
import com.calvirel.util.ProgressTask;
import com.calvirel.util.UiStyles;

import io.reactivex.subjects.BehaviorSubject;

import io.reactivex.BackpressureStrategy;
import io.reactivex.Flowable;
import io.reactivex.Observable;
import io.reactivex.android.schedulers.AndroidSchedulers;

import java.net.URL;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.TimeUnit;

import javax.inject.Inject;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/** Displays the progress of the upload. */
public class UploadProgressFragment extends BaseFragment implements BaseView, ServiceConnection, StatusListener, TimeoutListener,
    View.OnClickListener, ProfileLoadListener, NavigationPresenter.Callback {
  /**
   * View binding set in onCreateView and set to null in onDestroyView; onResult and onProgress
   * check it for null because task and service callbacks can arrive after the view is gone.
   */
  UploadFragmentBinding binding;
  /**
   * Context kept from onAttach so that unbinding and the go-home log can reach a Context without
   * going through requireContext().
   */
  private Context context3;
  private UploadService uploadService;
  /**
   * Counts the UploadNotRunningException errors still allowed. onUploadError decrements it before
   * testing > 0, so starting at 10 gives 9 re-polls, and the 10th such error gives up.
   */
  private int retryCount = 10;
  /**
   * Set on every onPause and cleared by onResume or by the review-flow completion; onResume uses
   * it to send the user home after returning from the review flow.
   */
  private boolean ratingPending = false;

  @Inject
  NavigationPresenter navigationPresenter;

  @Inject
  MainPresenter statusPresenter;

  @Inject
  CacheRepository submissionRepository;

  private BehaviorSubject<UploadService.UploadStatus> uploadStateSubject;

  /**
   * Fragments need a public no-argument constructor so the framework can recreate them;
   * newInstance just calls it.
   */
  public UploadProgressFragment() {
  }

  /**
   * Waits 100 ms with Flowable.timer, then calls startUploadService on the main thread. The timer
   * goes into disposables, so a dispose() inside that window cancels the pending bind. When the
   * fragment is detached, nothing is scheduled, and the message is only logged for submissions
   * that are not remote.
   */
  private void startUploadPolling() {
    disposables = RxUtils.ensureDisposables(disposables);
    if (isAdded()) {
      Flowable<Long> flowable = Flowable.timer(100, TimeUnit.MILLISECONDS);
      disposables.add(flowable.observeOn(AndroidSchedulers.mainThread()).subscribe(it -> startUploadService(it)));
    } else {
      if (!AppState.INSTANCE.isRemoteSubmission()) {
        CrashReporter.logMessage(this.getName() + " not attached to an activity.");
      }
    }
  }

  /**
   * Cold pipeline: nothing happens until sendSubmissionRequest subscribes. Each retry-button
   * click, with later clicks inside 500 ms dropped by throttleFirst, hides the keyboard and builds
   * a Submission field by field. AppState's auth code is read again on every click, so the builder
   * always gets the values current at click time.
   */
  private Observable<Submission> buildSubmissionFlowable() {
    return com.jakewharton.rxbinding3.view.RxView.clicks(binding.retryButton)
        .throttleFirst(500, TimeUnit.MILLISECONDS)
        .observeOn(AndroidSchedulers.mainThread())
        .map(event -> prepareDataStore(event))
        .map(scanResult -> Submission.newBuilder())
        .map(builder -> builder.setTown(AppState.INSTANCE.getAuthCode().getTown()))
        .map(builder -> builder.setEmail(AppState.INSTANCE.getAuthCode().getEmail()))
        .map(builder -> builder.setCountry(AppState.INSTANCE.getAuthCode().getCountry()))
        .map(builder -> builder.setPostalCode(AppState.INSTANCE.getAuthCode().getPostalCode()))
        .map(builder -> builder.setAddressLine1(AppState.INSTANCE.getAuthCode().getAddressLine1()))
        .map(builder -> builder.setFirstName(AppState.INSTANCE.getAuthCode().getFirstName()))
        .map(builder -> builder.setLastName(AppState.INSTANCE.getAuthCode().getLastName()))
        .map(builder -> builder.setDateOfBirth(AppState.INSTANCE.getAuthCode().getDateOfBirth()))
        .map(builder -> builder.setAddressLine2(AppState.INSTANCE.getAuthCode().getAddressLine2()))
        .map(builder -> builder.setGdcCustomField(AppState.INSTANCE.getAuthCode().getGdcCustomField()))
        .map(builder -> builder.setCounty(AppState.INSTANCE.getAuthCode().getCounty()))
        .map(builder -> builder.setMobile(AppState.INSTANCE.getAuthCode().getMobile()))
        .map(builder -> builder.build());

  }

  public static UploadProgressFragment newInstance() {
    return new UploadProgressFragment();
  }

  /**
   * Queries the server for the submission status and passes the reply to handleSessionResponse;
   * get() waits for the task's result before it is parsed.
   */
  private void fetchUploadStatus() {
    String networkType = AboutFragment.getNetworkType(requireActivity());
    // A network type of "No Connection" or "?" counts as offline and shows the NO_INTERNET alert
    // instead of sending the request.
    if (!(networkType.equals("No Connection") || networkType.equals("?"))) {
      try {
        // ConcurrentHashMap rejects null values, so an AppState getter returning null makes put
        // throw a NullPointerException; the generic catch below records it, and no request is
        // sent.
        ConcurrentHashMap<String, String> paramsMap = new ConcurrentHashMap<>();
        paramsMap.put("uuid", AppState.INSTANCE.getUuid());
        paramsMap.put("session_value", AppState.INSTANCE.getSessionValue());
        paramsMap.put("base_url", AppState.INSTANCE.getSubmissionStatusUrl());
        paramsMap.put("submission_id", String.valueOf(AppState.INSTANCE.getSubmissionId()));
        paramsMap.put("client_key", AppState.INSTANCE.getClientKey());
        String statusResponse = new UploadStatusTask(paramsMap, this).execute().get();
        handleSessionResponse(statusResponse);
      } catch (InterruptedException e) {
        // Restores the interrupt flag that get() cleared when it threw, so callers further up can
        // still see the interruption.
        Thread.currentThread().interrupt();
        CrashReporter.recordException(e);
      } catch (Exception e) {
        CrashReporter.recordException(e);
      }
    } else {
      if (isAdded()) {
        AlertDialogHelper.showAlert(requireActivity(), ErrorType.NO_INTERNET, "", "", this);
      } else {
        CrashReporter.logMessage(this.getName() + " not attached to an activity.");
      }
    }
  }

  /**
   * Sets each view's height to a fixed fraction of the screen height, truncated by the int cast.
   * For example, a 2000 px screen gives topView 368 px, gifView 268 px and retryButton 170 px. It
   * then fills in the localized texts and accent colour, loads the animated gif, and wires the
   * retry and home-screen clicks.
   */
  private void setupLayout() {
    ViewGroup.LayoutParams param = binding.topView.getLayoutParams();
    param.height = (int) (AppState.INSTANCE.getScreenHeight() * .184);
    binding.topView.setLayoutParams(param);
    ViewGroup.LayoutParams param2 = binding.logoView.getLayoutParams();
    param2.height = (int) (AppState.INSTANCE.getScreenHeight() * .093);
    binding.logoView.setLayoutParams(param2);
    ViewGroup.LayoutParams param3 = binding.labelTopView.getLayoutParams();
    param3.height = (int) (AppState.INSTANCE.getScreenHeight() * .055);
    binding.labelTopView.setLayoutParams(param3);
    ViewGroup.LayoutParams param4 = binding.gifTopView.getLayoutParams();
    param4.height = (int) (AppState.INSTANCE.getScreenHeight() * .031);
    binding.gifTopView.setLayoutParams(param4);
    ViewGroup.LayoutParams param5 = binding.gifView.getLayoutParams();
    param5.height = (int) (AppState.INSTANCE.getScreenHeight() * .134);
    binding.gifView.setLayoutParams(param5);
    ViewGroup.LayoutParams param6 = binding.gifToLabelQueryView.getLayoutParams();
    param6.height = (int) (AppState.INSTANCE.getScreenHeight() * .034);
    binding.gifToLabelQueryView.setLayoutParams(param6);
    ViewGroup.LayoutParams param7 = binding.queryToHomeTextView.getLayoutParams();
    param7.height = (int) (AppState.INSTANCE.getScreenHeight() * .034);
    binding.queryToHomeTextView.setLayoutParams(param7);
    ViewGroup.LayoutParams param8 = binding.retryButton.getLayoutParams();
    param8.height = (int) (AppState.INSTANCE.getScreenHeight() * .085);
    binding.retryButton.setLayoutParams(param8);
    ViewGroup.LayoutParams param9 = binding.bottomView.getLayoutParams();
    param9.height = (int) (AppState.INSTANCE.getScreenHeight() * .122);
    binding.bottomView.setLayoutParams(param9);
    ViewGroup.LayoutParams param10 = binding.poweredByBottom.getLayoutParams();
    param10.height = (int) (AppState.INSTANCE.getScreenHeight() * .046);
    binding.poweredByBottom.setLayoutParams(param10);

    if (AppState.INSTANCE.getLogoBitmap() != null) {
      binding.logoView.setImageBitmap(AppState.INSTANCE.getLogoBitmap());
    }
    // Marks the upload as running before anything else; onGoHomeClicked and resetAndGoHome are the
    // only places here that clear it.
    AppState.INSTANCE.setUploading(true);
    binding.gifView.setVisibility(View.VISIBLE);
    binding.homeScreenText.setVisibility(View.GONE);
    binding.queriesText.setVisibility(View.GONE);
    // A null query text leaves queriesText as inflated, an empty one blanks it, and anything else
    // is placed into the localized template.
    if (AppState.INSTANCE.getQueryText() != null) {
      if (TextUtils.isEmpty(AppState.INSTANCE.getQueryText())) {
        binding.queriesText.setText("");
      } else {
        binding.queriesText.setText(String.format(AppUtils.getLocalizedString("idpal_queries_text"), AppState.INSTANCE.getQueryText()));
      }
    }
    binding.homeScreenText.setText(AppUtils.getLocalizedString("idpal_go_to_home_screen"));
    binding.retryButton.setText(AppUtils.getLocalizedString("idpal_retry"));
    binding.retryButton.setOnClickListener(this);
    binding.labelText.setText(String.format(AppUtils.getLocalizedString("idpal_upload_in_progress"), AppState.INSTANCE.getDisplayName()));
    // The accent colour is applied only when it is non-null and non-empty; Color.parseColor throws
    // IllegalArgumentException for a malformed colour string, and nothing here catches it.
    if (AppState.INSTANCE.getAccentColor() != null) {
      if (!TextUtils.isEmpty(AppState.INSTANCE.getAccentColor())) {
        binding.homeScreenText.setTextColor(ColorStateList.valueOf(Color.parseColor(AppState.INSTANCE.getAccentColor())));
        if (isAdded()) {
          UiStyles.styleButton(requireContext(), binding.retryButton);
        } else {
          CrashReporter.logMessage(this.getName() + " not attached to an activity.");
        }
      }
    }
    // Glide.with(this) ties the gif load to the fragment's lifecycle, so the load stops when the
    // fragment does.
    Glide.with(this).asGif().load(R.raw.idpal_circles).into(binding.gifView);
    // OR-ing keeps the existing paint flags and adds the underline.
    binding.homeScreenText.setPaintFlags(binding.homeScreenText.getPaintFlags() | Paint.UNDERLINE_TEXT_FLAG);
    binding.homeScreenText.setOnClickListener(view -> this.onGoHomeClicked(view));

    // The powered-by view is hidden only when the flow type is 1.
    if (AppState.INSTANCE.getFlowType() != 1) {
      binding.poweredByView.setVisibility(View.VISIBLE);
    } else {
      binding.poweredByView.setVisibility(View.GONE);
    }

  }

  /**
   * The timer tick is ignored. This fragment is passed as the ServiceConnection, so the binder
   * arrives in onServiceConnected.
   */
  private void startUploadService(Long tick) throws Exception {
    UploadService.bindToService(requireContext(), this);
  }

  /**
   * Final screen reached from every fade-end callback. The callers fade the gif and label to alpha
   * 0, so both are faded back to 1 here while the success text and image are swapped in. Remote
   * submissions hide the links and go on to clearSessionAndFinish; other submissions show the
   * links and let the navigation presenter handle success. In both cases the status presenter is
   * reset last.
   */
  private void showUploadSuccess() {
    ViewGroup.LayoutParams param = binding.gifView.getLayoutParams();
    param.height = (int) (AppState.INSTANCE.getScreenHeight() * .125);
    binding.gifView.setLayoutParams(param);

    binding.gifView.setVisibility(View.VISIBLE);
    binding.labelText.animate().alpha(1).setDuration(500).setInterpolator(new AccelerateInterpolator()).start();
    binding.gifView.animate().alpha(1f).setDuration(500).setInterpolator(new AccelerateInterpolator()).start();
    binding.labelText.setText(String.format(AppUtils.getLocalizedString("idpal_upload_success"), AppState.INSTANCE.getDisplayName()));
    if (isAdded()) {
      binding.gifView.setImageDrawable(ContextCompat.getDrawable(requireContext(), R.drawable.idpal_upload_sucess));
    }
    if (AppState.INSTANCE.isRemoteSubmission()) {
      binding.queriesText.setVisibility(View.GONE);
      binding.homeScreenText.setVisibility(View.GONE);
      clearSessionAndFinish();
    } else {
      binding.homeScreenText.setVisibility(View.VISIBLE);
      binding.queriesText.setVisibility(View.VISIBLE);
      // Skips showSuccess when the activity is already finishing or destroyed, so no navigation
      // starts on a dying activity.
      if (!requireActivity().isDestroyed() && !requireActivity().isFinishing()) {
        if (isAdded()) {
          navigationPresenter.showSuccess();
        } else {
          CrashReporter.logMessage(this.getName() + " not attached to an activity.");
        }
      }
    }
    statusPresenter.resetState();
  }

  @Override
  public void onStart() {
    super.onStart();
    // Like every subscribing method here, re-obtains the disposables container from RxUtils before
    // use, because dispose() may have run on the previous one.
    disposables = RxUtils.ensureDisposables(disposables);
    startUploadPolling();
  }

  /**
   * Does nothing beyond super: subscriptions and the service binding are released only through
   * dispose().
   */
  @Override
  public void onStop() {
    super.onStop();
  }

  /**
   * Subscribes to the retry-click pipeline. Each built Submission clears the stored user details
   * and then asks the listener to show results and restart the flow; an error goes to handleError,
   * which shows the retry state. It is started only from handleSessionResponse when the server
   * reports an incomplete submission.
   */
  private void sendSubmissionRequest() {
    disposables = RxUtils.ensureDisposables(disposables);
    disposables.add(
        buildSubmissionFlowable()
            .observeOn(AndroidSchedulers.mainThread())
            .map(result -> resetSubmissionData(result))
            .subscribe(result -> submissionCleared(result), error -> onSubmissionFailed(error), () -> {
            })
    );
  }

  /**
   * Blanks the saved user details, title and language in the repository. It returns a non-null
   * constant because an RxJava 2 map stage must not emit null.
   */
  private Object resetSubmissionData(Submission submission) throws Exception {
    submissionRepository.setUserDetails(new UserDetailsSavedData("", "",  null, "", "", "", "", "", "", "", "", ""));
    submissionRepository.setTitle("");
    submissionRepository.setLanguage("None");
    return ImageConstants.INSTANCE;
  }

  /**
   * Shows the results before restarting the flow, both through the host listener.
   */
  private void submissionCleared(Object result) throws Exception {
    listener.showResults();
    listener.restartFlow();
  }

  private void onSubmissionFailed(Throwable throwable) throws Exception {
    handleError(throwable);
  }

  /**
   * setupLayout runs first so the views are sized and texted before any task can report back. For
   * multi-upload, zero thumbnails means nothing is left to send, so the final form submission
   * starts at once; otherwise this fragment becomes the upload listener and ProgressTask runs. For
   * remote upload, the additional-document task starts against the configured URL. If neither flag
   * is set, nothing starts here, and only the service polling from onStart is active.
   */
  @Override
  public void onViewCreated(View view, Bundle savedInstanceState) {
    super.onViewCreated(view, savedInstanceState);


    buildSubmissionFlowable();
    setupLayout();
    HomeActivity.getInstance().hideBindingView();

    uploadService = new UploadService();
    if (isAdded()) {
      if (AppState.INSTANCE.isMultiUpload()) {
        try {
          if (AppState.INSTANCE.getThumbnails().size() == 0) {
            startFinalUpload();
          } else {
            AppState.INSTANCE.setUploadListener(this);
            new ProgressTask(requireContext(), this).execute();
          }
        } catch (Exception ex) {
          CrashReporter.recordException(ex);
        }
      } else {
        if (AppState.INSTANCE.isRemoteUpload()) {
          try {
            URL baseUrl = new URL(AppState.INSTANCE.getAdditionalUploadUrl());
            // A malformed additional-upload URL makes the URL constructor throw; the catch records
            // the error, and no task is started.
            new AdditionalDocumentUploadTask(this.requireContext(), baseUrl, this).execute();
          } catch (Exception ex) {
            CrashReporter.recordException(ex);
          }
        }
      }
    } else {
      CrashReporter.logMessage(this.getName() + " not attached to an activity.");
    }
  }

  /**
   * Logs the click, then either restarts the additional-document upload and the flow (remote
   * upload) or asks the server for the current submission status.
   */
  void onRetryClicked() {
    if (isAdded()) {
      UploadService.logProcess(requireContext(), "upload_retry_clicked");
      if (AppState.INSTANCE.isRemoteUpload()) {
        UploadService.startAdditionalDocument(requireContext(), true);
        // listener may be null here, so it is checked before restarting the flow.
        if (listener != null) {
          listener.restartFlow();
        }
      } else {
        fetchUploadStatus();
      }
    } else {
      CrashReporter.logMessage(this.getName() + " not attached to an activity.");
    }

  }

  /**
   * Parses a status reply. A null or empty reply is ignored, and one that is not valid JSON is
   * only logged. A returned session_value replaces the stored one. When "success" is true, the
   * upload is marked finished and the fade ends in onUploadCompleted. Otherwise the upload stays
   * marked in progress, and only a submissionsStatus of "incomplete", compared case-insensitively,
   * arms the retry-submission pipeline. For example,
   * {"success":false,"submissionsStatus":"INCOMPLETE"} calls sendSubmissionRequest. A reply
   * without "success" makes getBoolean throw, which is caught and recorded.
   */
  public void handleSessionResponse(String statusResponse) {
    try {
      if (statusResponse != null && statusResponse.length() > 0) {
        if (AppUtils.isValidJson(statusResponse)) {
          JSONObject objResponse = new JSONObject(statusResponse);
          String submissionsStatus = "";
          if (objResponse.has("session_value")) {
            if (objResponse.get("session_value").toString() != null) {
              AppState.INSTANCE.setSessionValue(objResponse.get("session_value").toString());
            }
          }
          if (objResponse.has("submissionsStatus")) {
            if (objResponse.get("submissionsStatus").toString() != null) {
              submissionsStatus = objResponse.get("submissionsStatus").toString();
            }
          }
          if (objResponse.getBoolean("success")) {
            AppState.INSTANCE.setUploadInProgress(false);
            binding.retryButton.setVisibility(View.GONE);
            binding.gifView.animate().alpha(0f).setDuration(500).setInterpolator(new AccelerateInterpolator()).start();
            binding.labelText.animate().alpha(0).setDuration(500).setInterpolator(new DecelerateInterpolator())
                .withEndAction(() -> this.onUploadCompleted()).start();
          } else {
            AppState.INSTANCE.setUploadInProgress(true);

            if (submissionsStatus.equalsIgnoreCase("incomplete")) {
              sendSubmissionRequest();
            }
          }
        } else {
          CrashReporter.logMessage(statusResponse);
        }
      }
    } catch (Exception ex) {
      CrashReporter.recordException(ex);
    }
  }

  /**
   * Sends the final form to the submit URL with the stored auth code; FormSubmitTask reports back
   * through onResult. When offline, the upload is marked not in progress and HomeActivity gets
   * error code 4 with the localized problem message.
   */
  public void startFinalUpload() {
    try {
      if (NetworkState.INSTANCE.isConnected()) {
        // The submitting flag is set before the attach check, so it is already true when a
        // detached fragment only logs.
        AppState.INSTANCE.setSubmitting(true);
        URL baseUrl = new URL(AppState.INSTANCE.getSubmitUrl());
        if (isAdded()) {
          new FormSubmitTask(requireContext(), baseUrl, this, AppState.INSTANCE.getAuthCode()).execute();
        } else {
          CrashReporter.logMessage(this.getName() + " not attached to an activity.");
        }
      } else {
        AppState.INSTANCE.setUploadInProgress(false);
        HomeActivity.handleErrorCode(AppUtils.getLocalizedString("idpal_problem_completing_your_process"), 4);
      }

    } catch (Exception ex) {
      CrashReporter.recordException(ex);
    }
  }

  /**
   * When the session is complete, resets the page, index and layout counters to 0, persists the
   * locale, screen and gender indices, clears the saved flow flags in shared preferences and
   * finishes the activity. Otherwise it fades the gif and label out and hands over to
   * onFailFadeEnd.
   */
  public void clearSessionAndFinish() {
    if (AppState.INSTANCE.isSessionComplete()) {
      AppState.INSTANCE.setCurrentPage(0);
      AppState.INSTANCE.setCurrentIndex(0);
      AppState.INSTANCE.setPendingIndex(0);
      submissionRepository.setLocale(AppState.INSTANCE.getLocaleIndex());
      AppState.INSTANCE.setBufferIndex(0);
      submissionRepository.setScreenIndex(AppState.INSTANCE.getScreenIndex());
      AppState.INSTANCE.setLayoutIndex(0);
      submissionRepository.setGender(AppState.INSTANCE.getGenderIndex());

      if (isAdded()) {
        // Private preferences file shared with the rest of the flow. apply() writes in the
        // background, and putString with null removes that key.
        SharedPreferences settings = requireActivity().getSharedPreferences("IDPalSDkLibs", Context.MODE_PRIVATE);
        SharedPreferences.Editor editor = settings.edit();
        try {
          editor.putBoolean("continue", false);
          editor.putBoolean("facialPass", false);
          editor.putBoolean("facialLicence", false);
          editor.putString("hashString", null);
          editor.putString("proofItems", null);
          editor.putBoolean("passCheck", false);
          editor.putBoolean("dlCheck", false);
          editor.putBoolean("facialCheck", false);
          editor.putString("memoryFiles", "");
          editor.apply();
        } catch (Exception ex) {
          ex.toString();
        }
        requireActivity().finish();
      }
    } else {
      binding.gifView.animate().alpha(0f).setDuration(500).setInterpolator(new AccelerateInterpolator()).start();
      binding.labelText.animate().alpha(0).setDuration(500).setInterpolator(new DecelerateInterpolator())
          .withEndAction(() -> this.onFailFadeEnd()).start();
    }
  }

  /**
   * The progress value is ignored; each update only keeps the uploading flag and the gif visible
   * while the view exists.
   */
  @Override
  public void onProgress(int progress) {
    if (binding != null) {
      AppState.INSTANCE.setUploading(true);
      binding.gifView.setVisibility(View.VISIBLE);
    }
  }


  /**
   * Only a TIMEOUT error leads to a new status query; other profile errors are ignored here.
   */
  @Override
  public void onProfileError(ErrorType errorType, String errorMessage) {
    if (errorType.equals(ErrorType.TIMEOUT)) {
      fetchUploadStatus();
    }
  }

  @Override
  public void onProfileFailed(ErrorType errorType) {

  }

  public void onProfileLoaded() {

  }

  /**
   * Shows the TIMEOUT alert with this fragment as its listener.
   */
  @Override
  public void onTimeout() {
    if (isAdded()) {
      AlertDialogHelper.showAlert(requireActivity(), ErrorType.TIMEOUT, "", "", this);
    } else {
      CrashReporter.logMessage(this.getName() + " not attached to an activity.");
    }
  }

  @Override
  public void onAttach(Context context) {
    // Stored before super so the field is set as early as possible in attachment.
    context3 = context;
    super.onAttach(context);
  }

  /**
   * Context.unbindService throws IllegalArgumentException when the connection is not bound. The
   * exception is only logged, so dispose() can run several times, including before any bind
   * happened.
   */
  private void unbindUploadService() {
    try {
      context3.unbindService(this);
    } catch (Exception ex) {
      timber.log.Timber.w(ex);
    }
  }

  /**
   * Called from the success reply in onResult, the final progress update and every upload error.
   * It stops every subscription in the container and then drops the service binding.
   */
  @Override
  public void dispose() {
    if (disposables != null) {
      RxUtils.disposeAll(disposables);
    }
    unbindUploadService();
  }

  @Override
  public void onCreate(Bundle savedInstanceState) {
    super.onCreate(savedInstanceState);

    // Registers this fragment as a listener on the repository from the base class before the
    // presenter is attached.
    this.getRepository().registerListener(this);
    uploadStateSubject = BehaviorSubject.create();
    navigationPresenter.attachView(this);

  }

  @Override
  public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
    // Inflates without attaching to the container, as onCreateView requires; the framework
    // attaches the returned root.
    binding = UploadFragmentBinding.inflate(inflater, container, false);

    updateEmptyState();
    return binding.getRoot();
  }

  /**
   * After the base handling, switches the screen to the failure state: retry visible, gif hidden,
   * failed text shown.
   */
  @Override public void handleError(Throwable throwable) {
    super.handleError(throwable);
    binding.retryButton.setVisibility(View.VISIBLE);
    binding.gifView.setVisibility(View.GONE);
    binding.labelText.setText(AppUtils.getLocalizedString("idpal_upload_failed"));
  }

  @Override
  public void onDestroyView() {
    super.onDestroyView();
    // Dropping the binding lets the destroyed views be collected; the null checks in the callbacks
    // depend on this.
    binding = null;
  }

  @Override
  public void onClick(View v) {
    onRetryClicked();
  }

  /**
   * Assumes the service hands out an UploadService.LocalBinder; another binder type would throw
   * ClassCastException here.
   */
  @Override
  public void onServiceConnected(ComponentName name, IBinder service) {
    disposables = RxUtils.ensureDisposables(disposables);
    UploadService.LocalBinder binder = (UploadService.LocalBinder) service;

    // Buffer progress updates while the upload is running, drop them otherwise
    disposables.add(Flowable.just(binder)
        .flatMap(runningStatus -> {
              Observable<UploadService.UploadStatus> progress = binder.getProgressSubject();
              if (binder.isRunning()) {
                return progress.toFlowable(BackpressureStrategy.BUFFER);
              } else {
                return progress.toFlowable(BackpressureStrategy.DROP);
              }
            }
        )
        .observeOn(AndroidSchedulers.mainThread())
        .subscribe(progress -> {
          // Each status update is handled on the main thread because onUploadProgress touches
          // views.
          onUploadProgress(progress);
        }, throwable -> onUploadError(throwable)));


  }

  /**
   * Nothing to do: the progress subscription is released only through dispose().
   */
  @Override
  public void onServiceDisconnected(ComponentName name) {

  }

  /**
   * Handles replies from the upload tasks. The literal "false" means the request did not get
   * through: the screen shows the failure state, remote submissions report a FAIL event, and the
   * NO_INTERNET alert appears. Any other result is parsed as JSON, and the success argument
   * selects which of two reply formats is expected. JSON errors are caught at the end and
   * recorded.
   */
  @Override public void onResult(String result, boolean success) {
    if(result.equals("false")) {
      AppState.INSTANCE.setUploadInProgress(false);
      if(binding != null) {
        binding.retryButton.setVisibility(View.VISIBLE);
        binding.gifView.setVisibility(View.GONE);
        binding.labelText.setText(AppUtils.getLocalizedString("idpal_upload_failed"));
      }
      if (isAdded()) {
        if(AppState.INSTANCE.isRemoteSubmission()) {
          long submissionId = AppState.INSTANCE.getSubmissionId();
          ScanSession.getInstance().uploadDocument("final_submission", "FAIL", AppUtils.getLocalizedString("idpal_not_internet"), (int) submissionId, null, null, true);
        }
        AlertDialogHelper.showAlert(requireActivity(), ErrorType.NO_INTERNET, "", "", this);
      }
    } else {
      try {
        // Reply format used when the task passes success = true. A server success clears the error
        // flag, stores the new session value, reports completion for remote submissions, fades out
        // to onResetFadeEnd and disposes the polling.
        if (success) {
          JSONObject objResponse = new JSONObject(result);
          if (objResponse.getBoolean("success")) {
            AppState.INSTANCE.setHasErrors(false);
            if (objResponse.has("session_value")) {
              if (objResponse.get("session_value") != null) {
                AppState.INSTANCE.setSessionValue(objResponse.getString("session_value"));
              }
            }
            if (AppState.INSTANCE.isRemoteSubmission()) {
              long submissionId = AppState.INSTANCE.getSubmissionId();
              ScanSession.getInstance().uploadDocument("submission_upload_completed", "true", "Success", (int) submissionId, null, null, true);
            }
            if (binding != null) {
              binding.gifView.animate().alpha(0f).setDuration(500).setInterpolator(new AccelerateInterpolator()).start();
              binding.labelText.animate().alpha(0).setDuration(500).setInterpolator(new DecelerateInterpolator())
                  .withEndAction(() -> this.onResetFadeEnd()).start();
            }
            // Runs right after the fade starts, not when it ends, so the service binding is
            // already gone by the time showUploadSuccess runs.
            dispose();
          } else {

            // Server failure: shows the retry state, flags errors, and forwards each error key to
            // HomeActivity with its own code: additional_doc_error 3, process_error 2, session or
            // expiry status 0, app-link validation 2. The error text itself is stored in both
            // AppState and the repository.
            if (binding != null) {
              binding.retryButton.setVisibility(View.VISIBLE);
              binding.labelText.setText(AppUtils.getLocalizedString("idpal_upload_failed"));
              binding.gifView.setVisibility(View.GONE);
            }

            AppState.INSTANCE.setHasErrors(true);
            if (objResponse.has("additional_doc_error")) {
              if (objResponse.get("additional_doc_error") != null) {
                HomeActivity.handleErrorCode(objResponse.get("additional_doc_error").toString(), 3);
              }
            }
            if (objResponse.has("process_error")) {
              if (objResponse.get("process_error") != null) {
                HomeActivity.handleErrorCode(objResponse.get("process_error").toString(), 2);
              }
            }
            // A session error takes precedence: the expiry status is read, and ErrorUtils reset,
            // only when no session_error_status is present.
            if (objResponse.has("session_error_status")) {
              HomeActivity.handleErrorCode(objResponse.getString("session_error_status"), 0);
            } else {
              if (objResponse.has("submission_expired_error_status")) {
                ErrorUtils.resetState();
                HomeActivity.handleErrorCode(objResponse.getString("submission_expired_error_status"), 0);
              }
            }
            if (objResponse.has("appLinkValidationError")) {
              HomeActivity.handleErrorCode(objResponse.getString("appLinkValidationError"), 2);
            }
            if (objResponse.has("error")) {
              if (objResponse.get("error") != null) {
                String errorMessage = objResponse.get("error").toString();
                AppState.INSTANCE.setErrorMessage(errorMessage);
                submissionRepository.setErrorMessage(errorMessage);
              }
            }
          }

        } else {
          // Reply format used when the task passes success = false. Submitting ends whatever the
          // outcome.
          JSONObject objResponse = new JSONObject(result);
          AppState.INSTANCE.setSubmitting(false);
          // Server success: clears the document errors, types, cached and pending items and user
          // fields, fades out to onApprovedFadeEnd, and resets page, index, step and capture state
          // in both AppState and the repository for a fresh run.
          if (objResponse.getBoolean("success")) {
            AppState.INSTANCE.getDocumentErrors().clear();
            AppState.INSTANCE.setChecked(false);
            AppState.INSTANCE.getSupportedTypes().clear();
            submissionRepository.setSupportedTypes(AppState.INSTANCE.getSupportedTypes());
            AppState.INSTANCE.getCachedItems().clear();
            AppState.INSTANCE.setActive(false);
            UserDetailsFields.INSTANCE.clearAll();
            if (binding != null) {
              binding.gifView.animate().alpha(0f).setDuration(500).setInterpolator(new AccelerateInterpolator()).start();
              binding.labelText.animate().alpha(0).setDuration(500).setInterpolator(new DecelerateInterpolator())
                  .withEndAction(() -> this.onApprovedFadeEnd()).start();
            }
            AppState.INSTANCE.getThumbnails().clear();
            if (objResponse.has("submission_id")) {
              if (objResponse.get("submission_id") != null) {
                // The id arrives as a string; for example "submission_id":"4821" stores 4821 as
                // the current and last submission id in AppState and as the submission id in the
                // repository.
                AppState.INSTANCE.setSubmissionId(Long.parseLong(objResponse.getString("submission_id")));
                AppState.INSTANCE.setLastSubmissionId(AppState.INSTANCE.getSubmissionId());
                submissionRepository.setSubmissionId(AppState.INSTANCE.getSubmissionId());
                submissionRepository.setLastSubmissionId(AppState.INSTANCE.getEndTime());
              }
            }

            if (objResponse.has("session_value")) {
              if (objResponse.get("session_value") != null) {
                AppState.INSTANCE.setSessionValue(objResponse.getString("session_value"));
              }
            }

            if (objResponse.has("remainingDocuments")) {
              if (objResponse.get("remainingDocuments") != null) {
                objResponse.getString("remainingDocuments");
              }
            }
            if (objResponse.has("document_count_error")) {
              if (objResponse.get("document_count_error") != null) {
                objResponse.getString("document_count_error");
              }
            }
            if (objResponse.has("uuid_status")) {
              if (objResponse.get("uuid_status") != null) {
                objResponse.getString("uuid_status");
              }
            }
            FlagHolder.INSTANCE.setEnabled(false);
            PictureCache.INSTANCE.setReady(false);
            AppState.INSTANCE.setDocumentsComplete(false);
            submissionRepository.setOfflineMode(AppState.INSTANCE.isOfflineEnabled());
            AppState.INSTANCE.setUploadFlag(false);
            submissionRepository.setDebugMode(AppState.INSTANCE.isOfflineEnabled());
            AppState.INSTANCE.getPendingItems().clear();
            submissionRepository.setUserDetails(new UserDetailsSavedData("", "", null, "", "", "", "", "", "", "", "", ""));
            submissionRepository.setTitle("");
            submissionRepository.setLanguage("None");
            if (AppState.INSTANCE.getValidationErrors().size() > 0) {
              AppState.INSTANCE.getValidationErrors().clear();
            }
            AppState.INSTANCE.setUploadComplete(true);
            submissionRepository.setUploadComplete(true);
            AppState.INSTANCE.setStatusMessage("");
            AppState.INSTANCE.setRetryPending(false);
            submissionRepository.setUploadStatus("");
            submissionRepository.setLivenessPassed(false);
            AppState.INSTANCE.setCurrentPage(0);
            AppState.INSTANCE.setCurrentIndex(0);
            AppState.INSTANCE.setPendingIndex(0);
            submissionRepository.setLocale(AppState.INSTANCE.getLocaleIndex());
            AppState.INSTANCE.setBufferIndex(0);
            submissionRepository.setScreenIndex(AppState.INSTANCE.getScreenIndex());
            AppState.INSTANCE.setLayoutIndex(0);
            submissionRepository.setGender(AppState.INSTANCE.getGenderIndex());

            // Remote submissions report a PASS event with the narrowed int id and show a short
            // toast only while the fragment is attached.
            if (AppState.INSTANCE.isRemoteSubmission()) {
              Long submissionId = AppState.INSTANCE.getSubmissionId();
              ScanSession.getInstance().uploadDocument("final_submission", "PASS", AppUtils.getLocalizedString("idpal_upload_completed"), submissionId.intValue(), null, null, true);
              if (isAdded()) {
                Toast.makeText(requireContext(), AppUtils.getLocalizedString("idpal_upload_completed"), Toast.LENGTH_SHORT).show();
              }
            }
            ImageStore.INSTANCE.setCaptureResult(null);
            ScanResultStore.INSTANCE.setCaptureResult(null);
            AppState.INSTANCE.setUploadInProgress(false);
            AppState.INSTANCE.setStep(1);
            if (AppState.INSTANCE.getStep() == 0) {
              submissionRepository.setCurrentStep(1);
            }
            ScanResultStore.INSTANCE.setFaceBytes(null);
            ScanResultStore.INSTANCE.setRawText("");
            submissionRepository.setCountryCode("");
            AppState.INSTANCE.setPhotoIndex(0);
            submissionRepository.setPhotoQuality(AppState.INSTANCE.getPhotoQuality());

          } else {

            // Server failure: the document errors are cleared first, so only this reply's codes
            // remain. For example, {"success":false,"document_error":["a","b"]} leaves [a, b] and
            // sends error code 4 with the localized problem message.
            AppState.INSTANCE.setUploadInProgress(false);
            AppState.INSTANCE.getDocumentErrors().clear();
            if (objResponse.has("document_error")) {
              JSONArray errorItems = objResponse.getJSONArray("document_error");
              for (int i = 0; i < errorItems.length(); i++) {
                String errorCode = errorItems.getString(i);
                AppState.INSTANCE.getDocumentErrors().add(errorCode);
              }
              HomeActivity.handleErrorCode(AppUtils.getLocalizedString("idpal_problem_completing_your_process"), 4);
            }

            if (binding != null) {
              binding.retryButton.setVisibility(View.VISIBLE);
              binding.gifView.setVisibility(View.GONE);
              binding.labelText.setText(AppUtils.getLocalizedString("idpal_upload_failed"));
            }
            if (objResponse.has("session_value")) {
              if (objResponse.get("session_value") != null) {
                AppState.INSTANCE.setSessionValue(objResponse.getString("session_value"));
              }
            }
            if (objResponse.has("process_error")) {
              if (objResponse.get("process_error") != null) {
                HomeActivity.handleErrorCode(objResponse.getString("process_error"), 2);
              }
            }
            // The stored validation errors are replaced by this reply's list, and code 1 is sent
            // with an empty message.
            if (objResponse.has("validation_errors")) {
              if (objResponse.get("validation_errors") != null) {

                AppState.INSTANCE.getValidationErrors().clear();
                JSONArray validationErrors = objResponse.getJSONArray("validation_errors");
                if (validationErrors.length() != 0) {
                  for (int i = 0; i < validationErrors.length(); i++) {
                    String validationError = validationErrors.getString(i);
                    AppState.INSTANCE.getValidationErrors().add(validationError);
                  }
                }
                HomeActivity.handleErrorCode("", 1);
              }
            }
            // Same precedence as the other branch: the expiry status counts only without a session
            // error.
            if (objResponse.has("session_error_status")) {
              HomeActivity.handleErrorCode(objResponse.getString("session_error_status"), 0);
            } else {
              if (objResponse.has("submission_expired_error_status")) {
                ErrorUtils.resetState();
                HomeActivity.handleErrorCode(objResponse.getString("submission_expired_error_status"), 0);
              }
            }
            if (objResponse.has("appLinkValidationError")) {
              HomeActivity.handleErrorCode(objResponse.getString("appLinkValidationError"), 2);
            }
            // A plain error message reports a FAIL event for remote submissions and opens the
            // UPLOAD_FAILURE alert with that message while the fragment is attached.
            if (objResponse.has("error")) {
              if (objResponse.get("error") != null) {
                String errorMessage = objResponse.getString("error");
                if (AppState.INSTANCE.isRemoteSubmission()) {
                  long submissionId = AppState.INSTANCE.getSubmissionId();
                  ScanSession.getInstance().uploadDocument("final_submission", "FAIL", errorMessage, (int) submissionId, null, null, true);
                }
                if (isAdded()) {
                  AlertDialogHelper.showAlert(requireActivity(), ErrorType.UPLOAD_FAILURE, "", errorMessage, this);
                } else {
                  CrashReporter.logMessage(this.getName() + " not attached to an activity.");
                }
              }
            }
          }

        }
      } catch (JSONException ex) {
        CrashReporter.recordException(ex);
      }
    }

  }

  /**
   * Only a final update, progress 100 with additionalDocument set, acts; intermediate updates are
   * ignored. clearSessionAndFinish may finish the activity before dispose() unbinds the service.
   */
  private void onUploadProgress(UploadService.UploadStatus status) throws Exception {
    // The fade's end action runs only after the 500 ms animation, so onSuccessFadeEnd, and with it
    // showUploadSuccess, comes after clearSessionAndFinish and dispose have already run.
    if (status.getProgress() == 100 && status.isAdditionalDocument()) {
      binding.gifView.animate().alpha(0f).setDuration(500).setInterpolator(new AccelerateInterpolator()).start();
      binding.labelText.animate().alpha(0).setDuration(500).setInterpolator(new DecelerateInterpolator())
          .withEndAction(() -> this.onSuccessFadeEnd()).start();
      clearSessionAndFinish();
      dispose();
      AppState.INSTANCE.setStep(1);
      if (AppState.INSTANCE.getStep() == 0) {
        AppState.INSTANCE.setStep(1);
        submissionRepository.setCurrentStep(1);
      }
    }
  }

  /**
   * Disposes first, so the old subscription and binding are gone before any rebind.
   * UploadNotRunningException means the service was not ready yet, so polling restarts until
   * retryCount runs out; then the failure screen is shown and the listener reports the failed
   * retry and navigates back. Any other error goes straight to the failure state without retrying.
   */
  private void onUploadError(Throwable throwable) throws Exception {
    dispose();
    if (throwable instanceof UploadNotRunningException) {
      retryCount--;
      if (retryCount > 0) {
        startUploadPolling();
      } else {
        handleError(throwable);
        listener.showRetryFailure();
        listener.navigateBack();
      }
    } else {
      handleError(throwable);
    }
  }

  /**
   * Logs through the stored context, clears the uploading flag, and lets the host listener
   * navigate home.
   */
  private void onGoHomeClicked(View view) {
    UploadService.logProcess(context3, "go_to_home_screen_clicked");
    AppState.INSTANCE.setUploading(false);
    this.listener.navigateHome();

  }

  /**
   * First stage of the retry-click pipeline: hides the keyboard while attached and emits a
   * non-null constant so the chain can go on to build the Submission.
   */
  private Object prepareDataStore(Object result) throws Exception {
    if (isAdded()) {
      AppUtils.hideKeyboard(requireActivity());
    } else {
      CrashReporter.logMessage(this.getName() + " not attached to an activity.");
    }

    return ImageConstants.INSTANCE;
  }

  /**
   * Clears the stored user detail fields before showing success; the other fade-end callbacks show
   * success without this step.
   */
  private void onUploadCompleted() {
    UserDetailsFields.INSTANCE.clearAll();
    showUploadSuccess();
  }

  /**
   * Each of the four fade-end callbacks below only forwards to showUploadSuccess once its fade-out
   * has finished.
   */
  private void onSuccessFadeEnd() {
    showUploadSuccess();
  }

  private void onApprovedFadeEnd() {
    showUploadSuccess();
  }

  private void onResetFadeEnd() {
    showUploadSuccess();
  }

  private void onFailFadeEnd() {
    showUploadSuccess();
  }

  /**
   * Same as onGoHomeClicked but without logging; onResume posts it after the review flow.
   */
  private void resetAndGoHome() {
    AppState.INSTANCE.setUploading(false);
    this.listener.navigateHome();
  }

  /**
   * Runs whether or not a review was shown, so the rating is treated as done and the next onResume
   * skips navigation.
   */
  private void onReviewFlowComplete(Task<Void> task) {
    ratingPending = false;
    UploadService.logProcess(requireContext(), "rating-function-called");
  }

  /**
   * Second step of the in-app review: a successful request yields the ReviewInfo needed to launch
   * the flow over this activity; a failed one is only logged.
   */
  private void requestReviewFlow(ReviewManager manager, Task<ReviewInfo> task) {
    if (task.isSuccessful()) {
      // We can get the ReviewInfo object
      ReviewInfo reviewInfo = task.getResult();
      Task<Void> flow = manager.launchReviewFlow(requireActivity(), reviewInfo);
      flow.addOnCompleteListener(this::onReviewFlowComplete);
    } else {
      // There was some problem, only log it
      UploadService.logProcess(requireContext(), "google-rating-error");
    }
  }

  @Override
  public void onPause() {
    super.onPause();
    // Any pause, including the review dialog covering the screen, arms the go-home check in
    // onResume.
    ratingPending = true;
  }

  /**
   * Starts the in-app review only for a live activity. requireActivity() throws
   * IllegalStateException when detached, and the catch-all here prints that stack trace.
   */
  @Override
  public void requestReview() {
    try {
      if (!requireActivity().isDestroyed() && !requireActivity().isFinishing()) {
        if (isAdded()) {
          ReviewManager manager = ReviewManagerFactory.create(requireContext());
          Task<ReviewInfo> request = manager.requestReviewFlow();
          request.addOnCompleteListener(task -> this.requestReviewFlow(manager, task));
        } else {
          CrashReporter.logMessage(this.getName() + " not attached to an activity.");
        }
      }
    } catch (Exception ex) {
      ex.printStackTrace();
    }
  }

  @Override
  public void onResume() {
    super.onResume();
    // Navigates home only when a pause happened and AppState says the review step is ready. The
    // flag is cleared first so later resumes do not navigate again; runOnUiThread runs the action
    // at once because onResume is already on the main thread.
    if (ratingPending && AppState.INSTANCE.isReadyToReview()) {
      ratingPending = false;
      if (isAdded()) {
        requireActivity().runOnUiThread(() -> this.resetAndGoHome());
      } else {
        CrashReporter.logMessage(this.getName() + " not attached to an activity.");
      }

    }
  }

  /**
   * Used as the prefix of every "not attached to an activity" log message in this class.
   */
  @Override
  public String getName() {
    return "UploadProgress";
  }

}
