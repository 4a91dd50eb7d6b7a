/*
 * Shows one of three web documents (privacy policy, terms and conditions or support) in a WebView.
 * newInstance picks the URL for the given WebPageType, preferring the one stored in AppState over
 * a built-in default, and puts type and URL in the arguments. onCreate restores both from saved
 * state or, on first creation, from those arguments. onViewCreated configures the WebView, shows a
 * loading animation and asks HelpPresenter to open the document for the type. The presenter
 * answers through View2 callbacks that load a URL, and the loading layout gives way to the WebView
 * when a page finishes.
 */
package com.calvirel.ui.fragment;

import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import javax.inject.Inject;

import com.bumptech.glide.Glide;
import com.calvirel.R;
import com.calvirel.app.AppState;
import com.calvirel.binding.FragmentWebBinding;
import com.calvirel.capture.HelpPresenter;
import com.calvirel.data.model.WebPageType;
import com.calvirel.ui.BaseFragment;
import com.calvirel.ui.DeepLinkActivity;
import com.calvirel.ui.HomeActivity;
import com.calvirel.util.CrashReporter;

/**
 * Controller fragment which delivers the Privacy Policy, Terms and Conditions
 * and support pages.
 */
public class WebFragment extends BaseFragment implements HelpPresenter.View2 {

    /**
     * Also written by newInstance, but onCreate overwrites it from the saved state or the
     * arguments.
     */
    private WebPageType documentType = null;

    /**
     * Saved and restored with the type; the URLs actually loaded come from the presenter
     * callbacks.
     */
    private String url;

    /**
     * Presenter for the fragment.
     */
    @Inject
    HelpPresenter presenter;


    public static WebFragment newInstance(WebPageType documentType) {
        final WebFragment fragment = new WebFragment();
        fragment.documentType = documentType;
        Bundle args = new Bundle();
        args.putSerializable("key_type", documentType);
        // A stored URL is used only when it is non-null and non-empty; otherwise a fixed default
        // for that type is used. Any other type, null included, leaves key_url unset, so url
        // becomes null in onCreate.
        if(documentType == WebPageType.TERMS_AND_CONDITIONS){
            if (AppState.accessor.getTermsUrl() != null && !AppState.accessor.getTermsUrl().isEmpty()) {

                args.putString("key_url", AppState.accessor.getTermsUrl());
            }else {
                args.putString("key_url", "https://www.company.example/Terms-and-Conditions.pdf");
            }
        }else  if(documentType == WebPageType.PRIVACY_POLICY){
            if (AppState.accessor.getPrivacyUrl() != null && !AppState.accessor.getPrivacyUrl().isEmpty()) {
                args.putString("key_url", AppState.accessor.getPrivacyUrl());
            }else {
                args.putString("key_url", "https://www.company.example/privacy-policy");
            }
        }else if(documentType == WebPageType.SUPPORT){
            if (AppState.accessor.getSupportUrl() != null && !AppState.accessor.getSupportUrl().isEmpty()) {
                args.putString("key_url", AppState.accessor.getSupportUrl());
            }else {
                args.putString("key_url", "https://support.company.example/hc/en-gb/articles/360017730818-Verification-Process-Troubleshooting-Advice");
            }
        }
        fragment.setArguments(args);
        return fragment;
    }


    /**
     * Saves the current pair so onCreate restores it after recreation instead of reading the
     * arguments.
     */
    @Override
    public void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        outState.putString("key_url", url);
        outState.putSerializable("key_type", documentType);
    }

    /**
     * Set in onCreateView and read by every load callback.
     */
    public FragmentWebBinding binding;

    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);

        // Hides HomeActivity's main toolbar when the session token is non-empty and HomeActivity
        // exists. Otherwise it hides DeepLinkActivity's toolbar, but only when that activity and
        // its toolbar both exist.
        if (AppState.accessor.getSessionToken() != null && !AppState.accessor.getSessionToken().isEmpty() && HomeActivity.getInstance() != null) {
            HomeActivity.getInstance().mainToolbar.setVisibility(View.GONE);
        } else if (DeepLinkActivity.getInstance() != null && DeepLinkActivity.getInstance().toolbar != null) {
            DeepLinkActivity.getInstance().toolbar.setVisibility(View.GONE);
        }

        // The animation height is 13.4% of the stored screen height; 1000 pixels gives 134.
        ViewGroup.LayoutParams viewTop = binding.gifImage.getLayoutParams();
        viewTop.height = (int) (AppState.accessor.getScreenHeight() * 0.134);
        binding.gifImage.setLayoutParams(viewTop);

        if (isAdded()) {
            Glide.with(requireContext()).load(R.raw.idpal_circles).into(binding.gifImage);
        } else {
            CrashReporter.logMessage(getScreenName() + " not attached to an activity.");
        }

        // The loading layout stays up until onPageFinished swaps it for the WebView.
        binding.progressLayout.setVisibility(View.VISIBLE);
        binding.webView.setVisibility(View.GONE);
        // JavaScript and pop-up windows are allowed, while file and content access are turned off.
        binding.webView.getSettings().setJavaScriptCanOpenWindowsAutomatically(true);
        binding.webView.getSettings().setSupportMultipleWindows(true);
        binding.webView.getSettings().setJavaScriptEnabled(true);
        binding.webView.getSettings().setAllowFileAccess(false);
        binding.webView.getSettings().setAllowFileAccessFromFileURLs(false);
        binding.webView.getSettings().setAllowContentAccess(false);


        binding.webView.setWebViewClient(new WebViewClient() {
            @Override
            public void onPageFinished(WebView view, String url) {
                // Runs for each finished load, including those started from
                // shouldOverrideUrlLoading.
                binding.webView.setVisibility(View.VISIBLE);
                binding.progressLayout.setVisibility(View.GONE);
                super.onPageFinished(view, url);
            }

            @Override
            public boolean shouldOverrideUrlLoading(WebView view, String url) {
                // Links ending in .pdf load through an online document viewer, with the link
                // appended to its query; other links load in the same WebView. Returning true
                // stops the WebView from loading the original request itself.
                if (url.endsWith(".pdf")) {
                    Intent intent = new Intent(Intent.ACTION_VIEW);
                    intent.setDataAndType(Uri.parse(url), "application/pdf");
                    view.loadUrl("https://docs.google.com/gview?embedded=true&url=" + url);
                } else {
                    view.loadUrl(url);
                }
                return true;
            }
        });

        // The type picks the presenter entry point; a null type opens nothing, and the loading
        // layout stays visible.
        if(documentType == WebPageType.PRIVACY_POLICY){
            presenter.openPrimaryDocument();
        } else if(documentType == WebPageType.TERMS_AND_CONDITIONS){
            presenter.openSecondaryDocument();
        } else if(documentType == WebPageType.SUPPORT){
            presenter.openHelpPage();
        }

    }

    @Override
    public void openPdf(String url) {
        binding.webView.loadUrl(url);
    }

    @Override
    public void showNoDocument(String downloadLink) {
        // Loads the link through the same online document viewer used for .pdf links.
        binding.webView.loadUrl("https://docs.google.com/gview?embedded=true&url=" + downloadLink);
    }

    @Override
    public void openWebPage(String helpUrl) {
        binding.webView.loadUrl(helpUrl);
    }

    @Override
    public void dispose() {
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        getRepository().inject(this);
        // The view is registered right after injection so presenter callbacks have a target; the
        // binding they use is only set later, in onCreateView.
        presenter.setView(this);
        // On first creation there is no saved state, so the arguments from newInstance are read;
        // with neither, the listener is told to go back.
        if (savedInstanceState == null) {
            savedInstanceState = getArguments();
        }
        if (savedInstanceState != null) {
            url = savedInstanceState.getString("key_url");
            documentType = (WebPageType) savedInstanceState.getSerializable("key_type");
        } else {
            listener.goBack();
        }
    }

    @Override
    public void openDocument(String url) {
        binding.webView.loadUrl(url);
    }

    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, Bundle savedInstanceState) {
        binding = FragmentWebBinding.inflate(inflater, container, false);
        updateEmptyState();
        return binding.getRoot();
    }

    @Override
    public String getScreenName() {
        return "Web";
    }

    @Override
    public void onResume() {
        super.onResume();

    }

    @Override
    public void onDone() {

    }
}
