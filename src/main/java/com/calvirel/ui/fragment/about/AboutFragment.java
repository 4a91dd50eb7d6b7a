/*
 * Shows an information screen that lists app, account, device and connection details, plus a
 * switch that controls whether screenshots of the host window are allowed. onCreate injects
 * dependencies and onCreateView inflates the binding. onViewCreated sizes the header, sets the
 * localized labels and text direction, and sets the switch's initial state and colors. onResume
 * fills in the values from the shared AppState accessor each time the screen resumes. Toggling the
 * switch writes the choice to AppState and to the CacheRepository, and sets or clears FLAG_SECURE
 * on the host window. Back clicks record analytics and then go home, go back or show the help
 * screen.
 */
package com.calvirel.ui.fragment.about;

import android.app.ActivityManager;
import android.content.Context;
import android.content.res.ColorStateList;
import android.graphics.Color;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Bundle;
import android.telephony.TelephonyManager;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.CompoundButton;

import androidx.core.content.ContextCompat;

import com.calvirel.R;
import com.calvirel.ScanSession;
import com.calvirel.UploadService;
import com.calvirel.app.AppState;
import com.calvirel.binding.AboutBinding;
import com.calvirel.repository.CacheRepository;
import com.calvirel.ui.BaseFragment;
import com.calvirel.ui.DeepLinkActivity;
import com.calvirel.util.AppUtils;
import com.calvirel.util.CrashReporter;
import com.calvirel.util.DeviceUtils;

import java.text.DecimalFormat;

public class AboutFragment extends BaseFragment implements View.OnClickListener {
    /**
     * Package-private so that AboutFragmentInjector, in the same package, can assign it.
     * onScreenshotToggled calls it, so it has to be set before the user can toggle the switch.
     */
    CacheRepository presenter;
    /**
     * Created in onCreateView. resizeHeader, onViewCreated, onScreenshotToggled and onResume read
     * views through it, so none of them may run before the view is inflated.
     */
    private AboutBinding binding;

    public static AboutFragment newInstance() {
        final AboutFragment fragment = new AboutFragment();
        return fragment;
    }

    /**
     * Sets the bottom spacer's height to 7% of the screen height held in AppState, e.g. 140 px on
     * a 2000 px tall screen. The int cast drops any fraction.
     */
    private void resizeHeader() {
        ViewGroup.LayoutParams params = binding.viewBottom.getLayoutParams();
        final AppState.AppStateAccessor state = AppState.accessor;
        params.height = (int) (state.getScreenHeight() * 0.07);
        binding.viewBottom.setLayoutParams(params);
    }

    /**
     * Scales a byte count by powers of 1024 and appends the matching unit. The exponent is the
     * integer part of log base 1024: 1536 gives log10(1536)/log10(1024) ≈ 1.06, so 1, and
     * 1536/1024 = 1.5 prints as "1.5 kB". 1023 stays in bytes as "1,023 B". Zero or negative input
     * returns "0" with no unit, which also keeps log10 away from non-positive values.
     */
    public static String formatBytes(long bytes) {
        if(bytes <= 0) return "0";
        final String[] units = new String[] { "B", "kB", "MB", "GB", "TB" };
        int digitGroups = (int) (Math.log10(bytes)/Math.log10(1024));
        return new DecimalFormat("#,##0.#").format(bytes/Math.pow(1024, digitGroups)) + " " + units[digitGroups];
    }

    /**
     * Returns the host's display density in dpi. With no host it logs the condition instead of
     * throwing and returns 0, which onResume then shows as is.
     */
    public int getScreenDensity(){
        int screenDensity = 0;
        if (isAttached()){
            screenDensity= getHostContext().getResources().getDisplayMetrics().densityDpi;
        }else {
            CrashReporter.logMessage(getTitle()+ " not attached to an activity.");
        }

        return screenDensity;
    }

    /**
     * Asks ActivityManager for the system's available memory, which MemoryInfo reports in bytes,
     * and formats it with formatBytes. For example, 3221225472 bytes becomes "3 GB".
     */
    public static String getAvailableMemory(Context context) {
        ActivityManager.MemoryInfo mi = new ActivityManager.MemoryInfo();
        ActivityManager activityManager = (ActivityManager) context.getSystemService(Context.ACTIVITY_SERVICE);
        activityManager.getMemoryInfo(mi);
        long availableMegs = mi.availMem;
       return formatBytes(availableMegs);
    }

    /**
     * Classifies the active network as "WIFI", "2G", "3G" or "4G". No active network, or one that
     * is not connected, gives "No Connection". Any other transport or any unlisted mobile subtype
     * gives "?".
     */
    public static String getNetworkType(Context context){
        String networkType = "?";

        ConnectivityManager cm = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo ni = cm.getActiveNetworkInfo();

        if(ni == null || !ni.isConnected())
            return "No Connection";

        if (ni.getType() == ConnectivityManager.TYPE_WIFI)
            networkType =  "WIFI";
        else if (ni.getType() == ConnectivityManager.TYPE_MOBILE) {
            // Only LTE maps to 4G. EHRPD and the EVDO variants are grouped with the 3G subtypes.
            switch (ni.getSubtype()) {
                case TelephonyManager.NETWORK_TYPE_1xRTT:
                case TelephonyManager.NETWORK_TYPE_CDMA:
                case TelephonyManager.NETWORK_TYPE_EDGE:
                case TelephonyManager.NETWORK_TYPE_GPRS:
                case TelephonyManager.NETWORK_TYPE_IDEN:
                    networkType = "2G";
                    break;
                case TelephonyManager.NETWORK_TYPE_UMTS:
                case TelephonyManager.NETWORK_TYPE_EHRPD:
                case TelephonyManager.NETWORK_TYPE_EVDO_0:
                case TelephonyManager.NETWORK_TYPE_EVDO_A:
                case TelephonyManager.NETWORK_TYPE_EVDO_B:
                case TelephonyManager.NETWORK_TYPE_HSDPA:
                case TelephonyManager.NETWORK_TYPE_HSPA:
                case TelephonyManager.NETWORK_TYPE_HSPAP:
                case TelephonyManager.NETWORK_TYPE_HSUPA:
                    networkType = "3G";
                    break;
                case TelephonyManager.NETWORK_TYPE_LTE:
                    networkType = "4G";
                    break;
                default:
                    networkType =  "?";
            }
        }
        return networkType;
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        // Header sizing runs first and needs binding, so onCreateView must already have inflated
        // it.
        resizeHeader();
        // The banner needs a Context. When the fragment is detached the banner is skipped and only
        // logged, and the rest of the setup still runs.
        if (isAttached()){
            DeviceUtils.showBanner(getHostContext(), AppUtils.getLocalizedString("idpal_app_info"));
        }else {
            CrashReporter.logMessage(getTitle()+ " not attached to an activity.");
        }
        final AppState.AppStateAccessor state = AppState.accessor;
        // Only the language code "ar", in any letter case, switches the layout to right-to-left.
        // Every other code forces left-to-right.
        if (state.getLanguage().equalsIgnoreCase("ar")) {
            view.setLayoutDirection(View.LAYOUT_DIRECTION_RTL);
        } else {
            view.setLayoutDirection(View.LAYOUT_DIRECTION_LTR);
        }
        // Each label is its localized string with a colon appended. The values beside the labels
        // are filled separately in onResume.
        binding.tvVersion.setText(AppUtils.getLocalizedString("idpal_version_caps") +":");
        binding.tvAppType.setText(AppUtils.getLocalizedString("idpal_type")+":");
        binding.tvEnvironment.setText(AppUtils.getLocalizedString("idpal_environment")+":");
        binding.tvDealer.setText(AppUtils.getLocalizedString("idpal_dealer_name")+":");
        binding.tvClientId.setText(AppUtils.getLocalizedString("idpal_client_id")+":");
        binding.tvUserUniqueId.setText(AppUtils.getLocalizedString("idpal_uuid")+":");
        binding.tvOs.setText(AppUtils.getLocalizedString("idpal_os")+":");
        binding.tvDevice.setText(AppUtils.getLocalizedString("idpal_device")+":");
        binding.tvConnectionType.setText(AppUtils.getLocalizedString("idpal_connection_type")+":");
        binding.tvNoOfSubmission.setText(AppUtils.getLocalizedString("idpal_number_of_submissions")+":");
        binding.tvFreeMemory.setText(AppUtils.getLocalizedString("idpal_free_memory")+":");
        binding.tvAvailableStorage.setText(AppUtils.getLocalizedString("idpal_available_storage")+":");
        binding.tvDpi.setText(AppUtils.getLocalizedString("idpal_density")+":");
        binding.tvLastIncidentNo.setText(AppUtils.getLocalizedString("idpal_last_incident_number")+":");
        binding.tvScreenshot.setText(AppUtils.getLocalizedString("idpal_screenshot")+":");
        binding.switchScreenshot.setContentDescription(AppUtils.getLocalizedString("idpal_screenshot_enable_or_diable"));

        // The initial switch state mirrors the stored screenshot setting.
        if(state.isScreenshotEnabled()){
            binding.switchScreenshot.setChecked(true);
            // A non-empty primary color such as "#1E88E5" tints the thumb directly. The track
            // color "#4d1E88E5" is built by putting alpha 0x4d (77 of 255, about 30% opacity) in
            // front of the digits after the '#'. Without a primary color, the bundled resource
            // colors are used.
            if(state.getPrimaryColor()!=null && !state.getPrimaryColor().isEmpty()){
                binding.switchScreenshot.setThumbTintList(ColorStateList.valueOf(Color.parseColor(""+state.getPrimaryColor())));
                binding.switchScreenshot.setTrackTintList(ColorStateList.valueOf(Color.parseColor("#4d"+state.getPrimaryColor().replace("#",""))));
            }else {
                if (isAttached()){
                    binding.switchScreenshot.setThumbTintList(ContextCompat.getColorStateList(getHostContext(), R.color.idpal_colorPrimaryDark));
                    binding.switchScreenshot.setTrackTintList(ContextCompat.getColorStateList(getHostContext(), R.color.idpal_toggle_track));
                }else {
                    CrashReporter.logMessage(getTitle()+ " not attached to an activity.");
                }

            }

        }else {
            // The off state uses the neutral toggle colors whatever the primary color is.
            binding.switchScreenshot.setChecked(false);
            if (isAttached()){
                binding.switchScreenshot.setThumbTintList(ContextCompat.getColorStateList(getHostContext(), R.color.idpal_toggle_button));
                binding.switchScreenshot.setTrackTintList(ContextCompat.getColorStateList(getHostContext(), R.color.idpal_toggle_track));
            }else {
                CrashReporter.logMessage(getTitle()+ " not attached to an activity.");
            }

        }
        // Registered last, so the setChecked calls above do not run onScreenshotToggled or write
        // back to AppState and the repository.
        binding.switchScreenshot.setOnCheckedChangeListener((buttonView,isChecked) -> onScreenshotToggled(buttonView,isChecked));
    }

    /**
     * Stores the new choice in AppState and passes the same flag to presenter.setLivenessPassed,
     * then updates the host window and the switch colors. Turning it on clears FLAG_SECURE so the
     * window can be captured. Turning it off sets FLAG_SECURE, which blocks screenshots of the
     * window.
     */
    private void onScreenshotToggled(CompoundButton buttonView,boolean checked){
            if (checked) {
                AppState.AppStateAccessor state = AppState.accessor;
                state.setScreenshotEnabled(true);
                presenter.setLivenessPassed(true);
                if (isAttached()){
                    getHostActivity().getWindow().clearFlags(WindowManager.LayoutParams.FLAG_SECURE);
                }else {
                    CrashReporter.logMessage(getTitle()+ " not attached to an activity.");
                }
                // Same coloring rule as in onViewCreated: the primary color with a 0x4d-alpha
                // track, or else the resource colors.
                if(state.getPrimaryColor()!=null && !state.getPrimaryColor().isEmpty()){
                    binding.switchScreenshot.setThumbTintList(ColorStateList.valueOf(Color.parseColor(""+state.getPrimaryColor())));
                    binding.switchScreenshot.setTrackTintList(ColorStateList.valueOf(Color.parseColor("#4d"+state.getPrimaryColor().replace("#",""))));
                }else {
                    if (isAttached()){
                        binding.switchScreenshot.setThumbTintList(ContextCompat.getColorStateList(getHostContext(), R.color.idpal_colorPrimaryDark));
                        binding.switchScreenshot.setTrackTintList(ContextCompat.getColorStateList(getHostContext(), R.color.idpal_toggle_track));
                    }else {
                        CrashReporter.logMessage(getTitle()+ " not attached to an activity.");
                    }

                }

            } else {
                AppState.AppStateAccessor state = AppState.accessor;
                state.setScreenshotEnabled(false);
                presenter.setLivenessPassed(false);
                // When the fragment is detached, the flag is not set and the switch keeps its
                // previous colors, even though the stored setting has already changed.
                if (isAttached()){
                    getHostActivity().getWindow().setFlags(WindowManager.LayoutParams.FLAG_SECURE,WindowManager.LayoutParams.FLAG_SECURE);
                    binding.switchScreenshot.setThumbTintList(ContextCompat.getColorStateList(getHostContext(), R.color.idpal_toggle_button));
                    binding.switchScreenshot.setTrackTintList(ContextCompat.getColorStateList(getHostContext(), R.color.idpal_toggle_track));
                }else {
                    CrashReporter.logMessage(getTitle()+ " not attached to an activity.");
                }
            }
        }

    /**
     * Records the back click as an analytics event, timed with AppState's elapsed seconds cast to
     * int. It then logs the step through UploadService when attached.
     */
    public void onBackClicked() {
        final AppState.AppStateAccessor state = AppState.accessor;
        if (state.isAnalyticsEnabled()){
            ScanSession.getInstance().uploadDocument("back_button_in_about_screen_clicked","true","Success", (int) state.getElapsedSeconds(),null,null,false);
        }
        if (isAttached()){
            UploadService.logProcess(getHostContext(),"about_back_clicked");
        }else {
            CrashReporter.logMessage(getTitle()+ " not attached to an activity.");
        }
        // With analytics enabled and an image count other than 1, the listener goes home.
        // Otherwise an existing listener goes back. With no listener, the help screen opens only
        // when no user unique id is stored.
        if(state.isAnalyticsEnabled() && state.getImageCount() != 1)
            listener.onNavigateHome();
        else{
            if(listener != null)
                listener.onBack();
            else{
                if(state.getUserUniqueId().isEmpty()){
                    DeepLinkActivity.showHelpFragment();
                }
            }
        }
    }

    @Override
    public String getTitle() {
        return "AboutFragment";
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Must be assigned here because onViewCreated and onResume read it.
        binding = AboutBinding.inflate(inflater, container, false);
        updateEmptyState();
        return binding.getRootView();
    }

    @Override
    public void onViewHidden() {

    }

    @Override
    public void dispose() {

    }

    /**
     * Every click routed to this fragment is handled as a back click, whichever view sent it.
     */
    @Override
    public void onClick(View v) {
        onBackClicked();
    }

    @Override
    public void onResume() {
        super.onResume();
        // All values are filled inside one try block. If any getter throws, the exception is
        // recorded and the fields after it keep their previous text.
        try {
            binding.tvLastIncidentNoVal.setText(AppState.accessor.getIncidentNumber());
                // The app type is blank when no user unique id is stored. Otherwise user type 0
                // shows the customer label and any other value shows the business label.
                String userType = AppState.accessor.getUserUniqueId() == null || AppState.accessor.getUserUniqueId().isEmpty() ?"" :  AppState.accessor.getUserType()==0 ? AppUtils.getLocalizedString("idpal_customer") : AppUtils.getLocalizedString("idpal_business");
                binding.tvAppTypeVal.setText(userType);
            binding.tvEnvironmentVal.setText(AppState.accessor.getEnvironment());
            // A null or empty dealer name shows the localized "not available" text.
            if (!TextUtils.isEmpty(AppState.accessor.getDealerName()) && AppState.accessor.getDealerName()!=null){
                binding.tvDealerVal.setText(AppState.accessor.getDealerName());
            } else {
                binding.tvDealerVal.setText(AppUtils.getLocalizedString("idpal_n_a"));
            }
            final AppState.AppStateAccessor state = AppState.accessor;
            binding.tvVersionVal.setText(state.getVersionName());
            binding.tvClientIdVal.setText(state.getClientId());
            binding.tvUserUniqueIdVal.setText(state.getUserUniqueId());
            binding.tvDeviceVal.setText(state.getDeviceName());
            binding.tvOsVal.setText(state.getOsVersion());
            // Connection type and free memory are only filled while a host is attached. When
            // detached they are skipped and the event is logged.
            if (isAttached()){
                binding.tvConnectionTypeVal.setText(getNetworkType(getHostActivity()));
            }else {
                CrashReporter.logMessage(getTitle()+ " not attached to an activity.");
            }
            binding.tvNoOfSubmissionVal.setText(String.valueOf(state.getSubmissionCount()));
            if (isAttached()){
                binding.tvFreeMemoryVal.setText(state.getFreeMemory());
            }else {
                CrashReporter.logMessage(getTitle()+ " not attached to an activity.");
            }
            binding.tvAvailableStorageVal.setText(state.getAvailableStorage());
            // Density falls back to 0 when detached, which shows as "0" followed by the localized
            // dpi unit.
            int density = getScreenDensity();
            binding.tvDpiVal.setText(density+" "+AppUtils.getLocalizedString("idpal_dpi"));
        }catch (Exception e){
            CrashReporter.recordException(e);
        }

    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        getComponent().inject(this);
    }


}
