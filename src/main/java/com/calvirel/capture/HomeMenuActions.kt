/*
 * Handles taps on the home menu's about, notification, privacy, send-link, support and terms
 * entries, and closes the drawer. Every handler follows one shape: it logs and stops when not
 * attached, and shows a no-internet alert when offline. Otherwise it records the tap through
 * UploadService.logProcess and, except for send-link, through ScanSession when
 * AppState.cacheEnabled, then opens the page. The page opens through the HostCallbacks of
 * HomeActivity when AppState.sizes is non-empty and a HomeActivity exists, or through a static
 * DeepLinkActivity method when sizes is empty.
 */
package com.calvirel.capture

import android.app.Activity
import android.content.Context
import com.calvirel.ScanSession
import com.calvirel.UploadService
import com.calvirel.app.AppState
import com.calvirel.data.model.ErrorType
import com.calvirel.ui.DeepLinkActivity
import com.calvirel.ui.HomeActivity
import com.calvirel.ui.ProfileLoadListener
import com.calvirel.ui.fragment.HostCallbacks
import com.calvirel.util.AlertDialogHelper
import com.calvirel.util.CrashReporter
import com.calvirel.util.DeviceUtils

class HomeMenuActions {

    /**
     * Used only as the prefix of the not-attached log messages.
     */
    private val tag = "SettingsFragment"

    /**
     * Closes the drawer of whichever activity instance is set, preferring HomeActivity. With
     * neither set, it does nothing.
     */
    fun refreshActiveScreen() {
        if (HomeActivity.instance != null) {
            HomeActivity.instance?.closeDrawer()
        } else if (DeepLinkActivity.`instance` != null) {
            DeepLinkActivity.`instance`?.closeDrawer()
        }
    }

    /**
     * When online with cacheEnabled, the upload records about_icon_clicked_in_start_screen, a
     * different name from the logProcess event. AppState.sizes must be non-null here, because both
     * checks use !!. When sizes is non-empty but no HomeActivity exists, or host is null, no page
     * opens.
     */
    fun onAboutClicked(attached: Boolean, context: Context, host: HostCallbacks?, alertClick: ProfileLoadListener) {
        if (attached) {
            if (DeviceUtils.hasInternetConnection(context)) {
                if (AppState.cacheEnabled) {
                    ScanSession.instance
                        .uploadDocument(
                            "about_icon_clicked_in_start_screen",
                            "true",
                            "Success",
                            AppState.focused.toInt(),
                            null, null, false
                        )
                }
                UploadService.logProcess(context, "about_icon_clicked")
                if (AppState.sizes!!.isNotEmpty() && HomeActivity.instance != null) {
                    host?.showFaq()
                } else if (AppState.sizes!!.isEmpty()) {
                    DeepLinkActivity.showFaq();
                }
            } else {
                // The no-internet path casts context to Activity, so callers must pass an Activity
                // context.
                AlertDialogHelper.showAlert(
                    context as Activity, ErrorType.NO_INTERNET,
                    "", "", alertClick
                )
            }
        } else {
            CrashReporter.logMessage(tag + " not attached to an activity.")
        }
    }

    /**
     * Same flow as onAboutClicked, opening the guide page; the upload and logProcess use the same
     * event name.
     */
    fun onNotificationClicked(attached: Boolean, context: Context, host: HostCallbacks?, alertClickListener: ProfileLoadListener) {
        if (attached) {
            if (DeviceUtils.hasInternetConnection(context)) {
                if (AppState.cacheEnabled) {
                    ScanSession.instance
                        .uploadDocument(
                            "notification_icon_clicked",
                            "true",
                            "Success",
                            AppState.focused.toInt(),
                            null,
                            null,
                            false
                        )
                }
                UploadService.logProcess(context, "notification_icon_clicked")
                if (AppState.sizes!!.isNotEmpty() && HomeActivity.instance != null) {
                    host?.showGuide()
                } else if (AppState.sizes!!.isEmpty()) {
                    DeepLinkActivity.showGuide();
                }
            } else {
                AlertDialogHelper.showAlert(
                    context as Activity, ErrorType.NO_INTERNET,
                    "", "", alertClickListener
                )
            }
        } else {
            CrashReporter.logMessage(tag + " not attached to an activity.")
        }
    }

    /**
     * Here logProcess runs before the optional upload, the reverse of the other handlers.
     * Otherwise it matches onAboutClicked and opens the privacy policy page.
     */
    fun onPrivacyClicked(attached: Boolean, context: Context, host: HostCallbacks?, alert: ProfileLoadListener) {
        if (attached) {
            if (DeviceUtils.hasInternetConnection(context)) {
                UploadService.logProcess(context, "privacy_policy_button_clicked")
                if (AppState.cacheEnabled) {
                    ScanSession.instance
                        .uploadDocument(
                            "privacy_policy_button_clicked",
                            "true",
                            "Success",
                            AppState.focused.toInt(),
                            null, null, false
                        )
                }
                if (AppState.sizes!!.isNotEmpty() && HomeActivity.instance != null) {
                    host?.showPrivacyPolicy()
                } else if (AppState.sizes!!.isEmpty()) {
                    DeepLinkActivity.showPrivacyPolicy()
                }
            } else {
                AlertDialogHelper.showAlert(
                    context as Activity, ErrorType.NO_INTERNET,
                    "", "", alert
                )
            }
        } else {
            CrashReporter.logMessage(tag + " not attached to an activity.")
        }
    }

    /**
     * Never uploads through ScanSession, never reads AppState.sizes and has no DeepLinkActivity
     * route. The link is sent only through host while a HomeActivity exists.
     */
    fun onSendLinkClicked(attached: Boolean, context: Context, host: HostCallbacks?, alert: ProfileLoadListener) {
        if (attached) {
            if (DeviceUtils.hasInternetConnection(context)) {
                UploadService.logProcess(context, "send_link_button_clicked")
                if (HomeActivity.instance != null) {
                    host?.sendLink()
                }
            } else {
                AlertDialogHelper.showAlert(
                    context as Activity, ErrorType.NO_INTERNET,
                    "", "", alert
                )
            }
        } else {
            CrashReporter.logMessage(tag + " not attached to an activity.")
        }
    }

    /**
     * Same flow as onAboutClicked for the support page. The upload name
     * support_icon_clicked_in_start_screen differs from the logProcess name
     * app_support_option_clicked.
     */
    fun onSupportClicked(attached: Boolean, context: Context, host: HostCallbacks?, alertClickListener: ProfileLoadListener) {
        if (attached) {
            if (DeviceUtils.hasInternetConnection(context)) {
                if (AppState.cacheEnabled) {
                    ScanSession.instance
                        .uploadDocument(
                            "support_icon_clicked_in_start_screen",
                            "true",
                            "Success",
                            AppState.focused.toInt(),
                            null,
                            null,
                            false
                        )
                }
                UploadService.logProcess(context, "app_support_option_clicked")
                if (AppState.sizes!!.isNotEmpty() && HomeActivity.instance != null) {
                    host?.showSupport()
                } else if (AppState.sizes!!.isEmpty()) {
                    DeepLinkActivity.showSupport();
                }
            } else {
                AlertDialogHelper.showAlert(
                    context as Activity, ErrorType.NO_INTERNET,
                    "", "", alertClickListener
                )
            }
        } else {
            CrashReporter.logMessage(tag + " not attached to an activity.")
        }
    }

    /**
     * Same flow as onAboutClicked for the terms page, with one event name for both records.
     */
    fun onTermsClicked(attached: Boolean, context: Context, host: HostCallbacks?, alert: ProfileLoadListener) {
        if (attached) {
            if (DeviceUtils.hasInternetConnection(context)) {
                if (AppState.cacheEnabled) {
                    ScanSession.instance
                        .uploadDocument(
                            "terms_and_condition_button_clicked",
                            "true",
                            "Success",
                            AppState.focused.toInt(),
                            null,
                            null,
                            false
                        )
                }
                UploadService.logProcess(
                    context,
                    "terms_and_condition_button_clicked"
                )
                if (AppState.sizes!!.isNotEmpty() && HomeActivity.instance != null) {
                    host?.showTermsAndConditions()
                } else if (AppState.sizes!!.isEmpty()) {
                    DeepLinkActivity.showTermsAndConditions();
                }
            } else {
                AlertDialogHelper.showAlert(
                    context as Activity, ErrorType.NO_INTERNET,
                    "", "", alert
                )
            }
        } else {
            CrashReporter.logMessage(tag + " not attached to an activity.")
        }
    }

}
