/*
 * Gathers app-wide helpers that reach into the UI and the platform: showing a banner in whichever
 * activity singleton is live, building a device name and storage size, and checking foreground
 * state, Play services and connectivity. Banner and device-name lookups try HomeActivity first and
 * fall back to DeepLinkActivity, so they depend on those static instances being set. With neither
 * set, the banner does nothing and the device name is built without a settings value.
 */
package com.calvirel.util;

import android.app.ActivityManager;
import android.content.Context;
import android.graphics.Color;
import android.graphics.Typeface;
import android.os.Build;
import android.os.Environment;
import android.os.StatFs;
import android.provider.Settings;
import android.view.View;

import com.google.android.gms.common.GoogleApiAvailability;
import com.calvirel.MyApplication;
import com.calvirel.app.AppState;
import com.calvirel.ui.DeepLinkActivity;
import com.calvirel.ui.HomeActivity;
import com.calvirel.ui.fragment.about.AboutFragment;

import java.util.List;

public class DeviceUtils {

    public static void showBanner(Context context, String message) {
        // The HomeActivity banner is used only once AppState holds a non-empty uuid; otherwise the
        // DeepLinkActivity binding is tried. Views are changed directly, so call this on the main
        // thread.
        if (HomeActivity.getInstance() != null && AppState.Companion.getUuid() != null && !AppState.Companion.getUuid().isEmpty()) {
            HomeActivity.getInstance().mainToolbar.setVisibility(View.VISIBLE);
            HomeActivity.getInstance().banner.bannerText.setVisibility(View.VISIBLE);
            HomeActivity.getInstance().banner.bannerText.setText(message);
            Typeface typeface = AppUtils.getAppFont(context);
            HomeActivity.getInstance().banner.bannerText.setTypeface(typeface);
            HomeActivity.getInstance().banner.bannerLabel.setTypeface(typeface);

            // Color.parseColor throws IllegalArgumentException on a primary color string it cannot
            // read. With no primary color set, the banner keeps its existing text color.
            if (AppState.Companion.getPrimaryColor() != null && !AppState.Companion.getPrimaryColor().isEmpty()) {
                HomeActivity.getInstance().banner.bannerText.setTextColor(Color.parseColor(AppState.Companion.getPrimaryColor()));
            }
        } else if (DeepLinkActivity.getInstance() != null) {
            DeepLinkActivity.getInstance().toolbar.setVisibility(View.VISIBLE);
            DeepLinkActivity.getInstance().binding.bannerText.setVisibility(View.VISIBLE);
            DeepLinkActivity.getInstance().binding.bannerText.setText(message);
            Typeface typeface = AppUtils.getAppFont(context);
            DeepLinkActivity.getInstance().binding.bannerText.setTypeface(typeface);
            DeepLinkActivity.getInstance().binding.bannerLabel.setTypeface(typeface);

            if (AppState.Companion.getPrimaryColor() != null && !AppState.Companion.getPrimaryColor().isEmpty()) {
                DeepLinkActivity.getInstance().binding.bannerText.setTextColor(Color.parseColor(AppState.Companion.getPrimaryColor()));
            }
        }
    }

    /**
     * Upper-cases only the first character and leaves the rest as is, e.g. "tab x" becomes "Tab
     * x"; null or empty gives "".
     */
    private static String capitalize(String s) {
        if (s == null || s.length() == 0) {
            return "";
        }
        char first = s.charAt(0);
        if (Character.isUpperCase(first)) {
            return s;
        } else {
            return Character.toUpperCase(first) + s.substring(1);
        }
    }

    public static String getDeviceName() {
        String manufacturer = Build.MANUFACTURER;
        String device_name = "";
        // Reads the user-visible "device_name" setting through whichever activity exists. With
        // neither activity, device_name stays "" rather than null, so the result becomes the
        // capitalized manufacturer followed by a space.
        if (HomeActivity.getInstance() != null) {
            device_name = Settings.Global.getString(HomeActivity.getInstance().getContentResolver(), "device_name");
        } else if (DeepLinkActivity.getInstance() != null) {
            device_name = Settings.Global.getString(DeepLinkActivity.getInstance().getContentResolver(), "device_name");
        }
        // Avoids repeating the maker. With manufacturer "maker", the setting "Maker tab" is
        // returned as is, while "tab x" becomes "Maker tab x". A null setting gives only the
        // capitalized manufacturer.
        if (device_name != null && device_name.toLowerCase().startsWith(manufacturer.toLowerCase()))
            return capitalize(device_name);
        else if (device_name != null) {
            return capitalize(manufacturer) + " " + device_name;
        } else
            return capitalize(manufacturer);
    }

    public static String getStorageSize() {
        // Multiplies the total block count of the data partition by the block size, so the result
        // is its full capacity, not free space. E.g. 1,000,000 blocks of 4096 bytes pass
        // 4,096,000,000 to formatBytes.
        StatFs statFs = new StatFs(Environment.getDataDirectory().getPath());
        long availableBlockCounts = statFs.getBlockCountLong();
        long blockSizes = statFs.getBlockSizeLong();
        return AboutFragment.formatBytes(availableBlockCounts * blockSizes);
    }

    /**
     * Same as isAppInBackground.
     */
    public static boolean isRunningInBackground(Context context) {
        return isAppInBackground(context);
    }

    /**
     * Starts as background and switches to foreground only when some process at
     * IMPORTANCE_FOREGROUND lists this app's package. A null process list leaves the result true.
     */
    public static boolean isAppInBackground(Context context) {
        boolean isInBackground = true;
        ActivityManager activityManager = (ActivityManager) context.getSystemService(Context.ACTIVITY_SERVICE);
        List<ActivityManager.RunningAppProcessInfo> runningProcesses = activityManager.getRunningAppProcesses();
        if (runningProcesses != null) {
            for (ActivityManager.RunningAppProcessInfo processInfo : runningProcesses) {
                if (processInfo.importance == ActivityManager.RunningAppProcessInfo.IMPORTANCE_FOREGROUND) {
                    for (String activeProcess : processInfo.pkgList) {
                        if (activeProcess.equals(context.getPackageName())) {
                            isInBackground = false;
                        }
                    }
                }
            }
        }
        return isInBackground;
    }

    public static boolean isGooglePlayServicesAvailable(){
        // Takes the application context from the MyApplication singleton, so callers need not pass
        // one.
        final int googlePlayServicesAvailable = GoogleApiAvailability.getInstance().isGooglePlayServicesAvailable(MyApplication.getInstance().getApplicationContext());
        // 0 is the success result code
        return googlePlayServicesAvailable == 0;
    }

    /**
     * Checks only HomeActivity, so a live DeepLinkActivity on its own still gives false.
     */
    public static boolean isActivityAlive() {
        return HomeActivity.getInstance()!=null && !HomeActivity.getInstance().isFinishing() && !HomeActivity.getInstance().isDestroyed();
    }

    public static boolean hasInternetConnection(Context context) {
        // Relies on the labels AboutFragment.getNetworkType returns: "No Connection" and "?" count
        // as offline, and any other label counts as online.
        String type = AboutFragment.getNetworkType(context);
        return !type.equals("No Connection") && !type.equals("?");
    }
}
