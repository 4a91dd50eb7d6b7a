/*
 * Shared base for the app's hosted fragments. It takes a HostCallbacks listener from the attaching
 * context, or else from the parent fragment. When the fragment is created, it locks the drawer of
 * whichever of HomeActivity or DeepLinkActivity is alive, and on destroy it hands the shared
 * CompositeDisposable to RxUtils.dispose. Errors reported through showError go to handleError,
 * which picks a short toast by exception type and message text. Subclasses reach their dependency
 * graph through getRepository, which needs the fragment attached to a BaseActivity, so it belongs
 * in onCreate or later.
 */
package com.calvirel.ui;

import android.content.Context;
import android.os.Bundle;
import android.view.View;
import android.widget.Toast;

import com.calvirel.app.AppState;
import com.calvirel.helpers.ErrorUtils;
import com.calvirel.helpers.RxUtils;
import com.calvirel.di.activity.ActivityComponent;
import com.calvirel.fragmentmanager.HostedFragment;
import com.calvirel.ui.fragment.HostCallbacks;
import com.calvirel.util.AppUtils;

import io.reactivex.disposables.CompositeDisposable;

public abstract class BaseFragment extends HostedFragment<HostCallbacks> {
    protected View rootView;
    /**
     * Passed to RxUtils.dispose in onDestroy, so subscriptions a subclass adds here are handed off
     * when the fragment is destroyed.
     */
    protected CompositeDisposable disposables;
    /**
     * Stays null when neither the attaching context nor the parent fragment implements
     * HostCallbacks, so callers must allow for a null listener.
     */
    protected HostCallbacks listener;

    /**
     * Not set by this class; BaseFragmentMembersInjector writes it, and showToast passes it to
     * Toast, so toasts need that injection first.
     */
    Context context;

    private void showToast(String msg) {
        Toast.makeText(context, msg, Toast.LENGTH_SHORT).show();
    }

    @Override
    public void onStart() {
        super.onStart();
        String message = getClass().getName() + " onStart";
    }

    @Override
    public void onStop() {
        super.onStop();
        String message = getClass().getName() + " onStop";
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        String message = getClass().getName() + " onViewCreated";
    }

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        // listener is only set when the attaching context implements HostCallbacks; otherwise
        // onCreate falls back to getParentFragment().
        if (context instanceof HostCallbacks) {
            listener = (HostCallbacks) context;
        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // HomeActivity takes priority when it is alive, and DeepLinkActivity is only checked
        // otherwise. Each static instance is also checked for finishing or destroyed, so an
        // activity on its way out is left alone.
        if (HomeActivity.getInstance() != null && !HomeActivity.getInstance().isFinishing() && !HomeActivity.getInstance().isDestroyed()) {
            HomeActivity.getInstance().showBindingView();
            HomeActivity.getInstance().lockDrawer();
        } else if (DeepLinkActivity.getInstance() != null && !DeepLinkActivity.getInstance().isFinishing() && !DeepLinkActivity.getInstance().isDestroyed()) {
            DeepLinkActivity.getInstance().lockDrawer();
        }

        // onAttach runs before onCreate, so a listener already taken from the context is kept and
        // the parent fragment is only a fallback.
        if (listener == null && getParentFragment() != null) {
            if (getParentFragment() instanceof HostCallbacks) {
                listener = (HostCallbacks) getParentFragment();
            }
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();

        RxUtils.dispose(disposables);
    }

    /**
     * A null description shows nothing at all. An IllegalStateException always gets the fixed
     * camera toast and is not logged. Other errors are logged with Timber and matched by substring
     * in order, so a message containing both "FileNotFoundException" and "RetrofitException" shows
     * only the retake toast. A message containing "Uploading failed" gets no toast.
     */
    public void handleError(Throwable error) {
        String message = ErrorUtils.describeError(error, getContext());
        if (message != null)
            if (error instanceof IllegalStateException) {
                showToast("Camera is used by another application. Please stop that process to continue.");
            } else {
                timber.log.Timber.e(error);
                if (message.contains("UploadInProgressException")) {
                    showToast(AppUtils.getLocalizedString("idpal_there_was_a_technical_problem_uploading_the_data"));
                } else if (message.contains("FileNotFoundException")) {
                    showToast("The Captured Image is not available, Please Retake");
                } else if (message.contains("RetrofitException")) {
                    showToast(AppUtils.getLocalizedString("idpal_please_check_your_network_settings"));
                } else if (!message.contains("Uploading failed")) {
                    showToast(message);
                }
            }
    }

    @Override
    public void onPause() {
        super.onPause();
        String message = getClass().getName() + " onPause";
    }

    // Shows the toolbar of the hosting activity and hides its header layout
    protected void updateEmptyState(){
        AppState.AppStateAccessor state = AppState.accessor;
        // HomeActivity is used only with a non-empty header logo and a live HomeActivity; in every
        // other case DeepLinkActivity, if it exists, gets the same toolbar and header change.
        if (state.getHeaderLogo() == null || state.getHeaderLogo().isEmpty() || HomeActivity.getInstance() == null) {
            if (DeepLinkActivity.getInstance() != null){
                DeepLinkActivity.getInstance().toolbar.setVisibility(View.VISIBLE);
                DeepLinkActivity.getInstance().binding.headerLayout.setVisibility(View.GONE);
            }
        }
        else{
            HomeActivity.getInstance().headerToolbar.setVisibility(View.VISIBLE);
            HomeActivity.getInstance().headerBinding.headerLayout.setVisibility(View.GONE);
        }
        // Runs whichever branch was taken above, so HomeActivity's header views are hidden
        // whenever HomeActivity exists.
        if(HomeActivity.getInstance()!=null)
            HomeActivity.getInstance().hideHeaderViews();
    }

    @Override
    public void onResume() {
        super.onResume();
        String message = getClass().getName() + " onResume";
    }

    /**
     * Casts getContext() to BaseActivity; any other type throws ClassCastException.
     */
    public ActivityComponent getRepository(){
        return ((BaseActivity)getContext()).getActivityComponent();
    }

    /**
     * Same result as getRepository, with the same BaseActivity requirement.
     */
    public ActivityComponent getComponent() {
        return getRepository();
    }

    /**
     * The presenters report their errors here (BaseView); they are shown as handleError shows them.
     */
    public void showError(Throwable throwable) {
        handleError(throwable);
    }

}
