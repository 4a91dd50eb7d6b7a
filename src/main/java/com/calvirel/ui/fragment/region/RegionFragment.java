/*
 * Shows a list of regions and records the chosen one in the shared AppState. On first view
 * creation it fills AppState's region list from three parallel arrays, sets header view heights
 * from the screen height, and builds a RegionAdapter that receives this fragment as its
 * ProgressListener. onProgress turns a row position into a region code and logs the choice. When
 * that code differs from the stored one, it clears cached images and results before navigating.
 * The injected presenter is read in onProgress, so injection must happen before any selection.
 */
package com.calvirel.ui.fragment.region;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.recyclerview.widget.LinearLayoutManager;

import com.calvirel.R;
import com.calvirel.ScanSession;
import com.calvirel.UploadService;
import com.calvirel.app.AppState;
import com.calvirel.helpers.RxUtils;
import com.calvirel.binding.FragmentRegionBinding;
import com.calvirel.callback.ProgressListener;
import com.calvirel.data.model.ImageStore;
import com.calvirel.data.model.RegionItem;
import com.calvirel.data.model.ResultCache;
import com.calvirel.repository.CacheRepository;
import com.calvirel.ui.BaseFragment;
import com.calvirel.ui.HomeActivity;
import com.calvirel.ui.picker.RegionAdapter;
import com.calvirel.util.AppUtils;
import com.calvirel.util.CrashReporter;

public class RegionFragment extends BaseFragment implements ProgressListener {

    CacheRepository presenter;
    /**
     * regionNames, regionFlags and regionCodes are parallel arrays: index i of each describes the
     * same row, so all three must keep the same length (seven) and the same order. For example,
     * index 1 pairs code 0 with the idpal_usa flag and the "idpal_united_states" name.
     */
    private String[] regionNames = {AppUtils.getLocalizedString("idpal_europe"),
            AppUtils.getLocalizedString("idpal_united_states"),
            AppUtils.getLocalizedString("idpal_africa"),
            AppUtils.getLocalizedString("idpal_asia"),
            AppUtils.getLocalizedString("idpal_australia"),
            AppUtils.getLocalizedString("idpal_canada"),
            AppUtils.getLocalizedString("idpal_latin_america")};
    private Integer[] regionFlags = {R.drawable.idpal_europe,
            R.drawable.idpal_usa,
            R.drawable.idpal_africa,
            R.drawable.idpal_asia,
            R.drawable.idpal_australia,
            R.drawable.idpal_canada,
            R.drawable.idpal_latamerica};
    /**
     * Codes are not in row order; onProgress stores regionCodes[position] as the region, not the
     * position itself.
     */
    private int[] regionCodes = {3, 0, 7, 5, 4, 1, 2};
    RegionAdapter adapter;

    private FragmentRegionBinding binding;
    public static RegionFragment newInstance() {
        return new RegionFragment();
    }

    /**
     * Appends one unselected RegionItem per array index to the shared AppState list without
     * clearing it first, so a second call would duplicate every region.
     */
    public void addRegions() {
        for (int i = 0; i < regionNames.length; i++) {
            RegionItem flag = new RegionItem(regionCodes[i], regionFlags[i], regionNames[i], false);
            AppState.accessor.getRegions().add(flag);
        }
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);

        AppState.AppStateAccessor appState = AppState.accessor;
        // Filling only when empty stops the list from growing each time the view is recreated. It
        // also keeps list position i matching array index i, which onProgress relies on.
        if (appState.getRegions().isEmpty()) {
            addRegions();
        }
        ViewGroup.LayoutParams params1 = binding.guidelineTop.getLayoutParams();
        // On a 2000 px tall screen this gives (int)(2000 * 0.107) = 214 px, and the logo below
        // gets 186 px.
        params1.height = (int) (appState.getScreenHeight() * 0.107);
        binding.guidelineTop.setLayoutParams(params1);

        ViewGroup.LayoutParams params2 = binding.ivLogo.getLayoutParams();
        params2.height = (int) (appState.getScreenHeight() * 0.093);
        binding.ivLogo.setLayoutParams(params2);

        ViewGroup.LayoutParams params3 = binding.viewLogoText.getLayoutParams();
        params3.height = (int) (appState.getScreenHeight() * 0.033);
        binding.viewLogoText.setLayoutParams(params3);

        ViewGroup.LayoutParams params4 = binding.viewTextList.getLayoutParams();
        params4.height = (int) (appState.getScreenHeight() * 0.039);
        binding.viewTextList.setLayoutParams(params4);

        ViewGroup.LayoutParams params5 = binding.viewBottom.getLayoutParams();
        params5.height = (int) (appState.getScreenHeight() * 0.145);
        binding.viewBottom.setLayoutParams(params5);

        if(appState.getLogoBitmap()!=null){
            binding.ivLogo.setImageBitmap(appState.getLogoBitmap());
        }
        // The layout manager and adapter need the host activity's context; without it the list is
        // left unwired and the case is only logged.
        if (isAttached()) {
            LinearLayoutManager layoutManager = new LinearLayoutManager(getHostActivity());
            binding.rvRegion.setLayoutManager(layoutManager);
            binding.rvRegion.setScrollContainer(false);
            adapter = new RegionAdapter(getHostActivity().getApplicationContext(), this);
            binding.rvRegion.setAdapter(adapter);
        }
        else {
            CrashReporter.logMessage(getFragmentName() + " not attached to an activity.");
        }

        if (isAttached()) {
            HomeActivity.checkLowMemory(getHostContext());
        }
        else {
            CrashReporter.logMessage(getFragmentName() + " not attached to an activity.");
        }

        binding.tvSelectRegion.setText(AppUtils.getLocalizedString("idpal_select_id_region"));
        HomeActivity.getInstance().mainToolbar.setVisibility(View.VISIBLE);
    }

    @Override
    public void dispose() {
        RxUtils.dispose(disposables);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        getRepository().addProgressListener(this);
    }

    @Override
    public void onProgress(int progress) {

        AppState.AppStateAccessor appState = AppState.accessor;
        appState.setSelectingRegion(false);
        // progress is a row position that indexes regionCodes, regionNames and the AppState region
        // list alike, so it must lie in 0 to 6. Example: progress 0 gives region code 3.
        int region = regionCodes[progress];
        // When no region name is stored yet, AppState's default region is used.
        if (!appState.hasRegion()) {
            appState.setRegionName(appState.getDefaultRegion());
        }
        appState.getSelectedRegions().clear();
        if (isAttached()) {
            UploadService.logProcess(getHostContext(), "region_selected_" + regionNames[progress]);
        }
        else {
            CrashReporter.logMessage(getFragmentName() + " not attached to an activity.");
        }
        // The upload key is the chosen RegionItem's key plus "_region_selected". It is sent only
        // when the cache flag is on, with the elapsed time truncated to int.
        if(appState.isCacheEnabled())
            ScanSession.getInstance().uploadDocument(appState.getRegions().get(progress).getKey() + "_region_selected", "true", "Success", (int)appState.getElapsedTime(), null, null, false);
        // -1 means no region has been chosen. The first pick stores the code and page index
        // without resetting caches, and because region then equals the new code, the next block is
        // skipped.
        if (appState.getRegion() == -1) {
            appState.setRegion(region);
            presenter.setPageIndex(appState.getRegion());
        }
        // Switching to a different code, e.g. from 3 to 0, clears the facial-match flag, the image
        // store and the result cache. Picking the same region again changes nothing here.
        if (appState.getRegion() != region) {
            appState.setRegion(region);
            presenter.setPageIndex(appState.getRegion());
            appState.setRegionChanged(false);
            presenter.setPassportFacialMatch(false);
            ImageStore.INSTANCE.reset();
            ResultCache.Store.INSTANCE.clear();
        }
        appState.setRegionPending(false);
        // navigateNext runs whenever a listener is set; when a region exists, navigateToSummary is
        // called before it.
        if (listener != null) {
            if(appState.hasRegion()) {
                listener.navigateToSummary();
            }
            listener.navigateNext();
        }

    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        // binding exists only from here until onDestroyView, so any code touching views must run
        // inside that window.
        binding = FragmentRegionBinding.inflate(inflater, container, false);
        updateEmptyState();
        return binding.getRoot();
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        binding = null;
    }

    @Override
    public void onResume2() {
        super.onResume2();
    }

    @Override
    public void onPause2() {

    }

    @Override
    public String getFragmentName() {
        return "RegionFragment";
    }
}
