package com.calvirel;

import android.app.ActivityManager;
import android.app.AlarmManager;
import android.app.Application;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.text.TextUtils;
import android.util.Log;

import androidx.core.content.ContextCompat;
import androidx.multidex.MultiDex;

import com.google.firebase.crashlytics.FirebaseCrashlytics;
import com.calvirel.app.AppState;
import com.calvirel.helpers.ErrorUtils;
import com.calvirel.di.activity.ActivityComponent;
import com.calvirel.di.activity.ActivityModule;
import com.calvirel.di.app.AppComponent;
import com.calvirel.di.app.AppComponent2;
import com.calvirel.di.app.AppModule;
import com.calvirel.di.app.ApplicationModule;
import com.calvirel.upload.UploadModule;
import com.calvirel.upload.UploadServiceComponent;
import com.calvirel.presenter.exception.UploadInProgressException;
import com.calvirel.service.IdpalService;
import com.calvirel.ui.BaseActivity;
import com.calvirel.ui.DeepLinkActivity;
import com.calvirel.util.AlertDialogHelper;
import com.calvirel.util.CrashReporter;
import com.calvirel.util.NotificationHelper;

import io.branch.referral.Branch;
import io.reactivex.exceptions.UndeliverableException;
import io.reactivex.plugins.RxJavaPlugins;
import timber.log.Timber;

import java.io.IOException;
import java.net.SocketException;

public class MyApplication extends Application {

    private static ScanSession appManager;
    private AppComponent appComponent;
    private static MyApplication instance;
    public static MyApplication appInstance;
    private static String uploadInProgressExceptionName = "com.calvirel.presenter.exception.UploadInProgressException";
    private static String retrofitExceptionName = "com.calvirel.data.exception.RetrofitException";
    private static String fileNotFoundExceptionName = "java.io.FileNotFoundException";
    private static String uploadFailedMessage = "Uploading failed";

    Intent serviceIntent;
    private IdpalService backgroundService;

    public static MyApplication getInstance() {
        return instance;
    }

    /**
     * Matches by class name against the running-services list. Only a match prevents the start in
     * onCreate.
     */
    private boolean isServiceRunning(Class<?> serviceClass) {
        ActivityManager manager = (ActivityManager) getSystemService(ACTIVITY_SERVICE);
        for (ActivityManager.RunningServiceInfo service : manager.getRunningServices(Integer.MAX_VALUE)) {
            if (serviceClass.getName().equals(service.service.getClassName())) {
                return true;
            }
        }
        return false;
    }

    /**
     * Reports the crash to Crashlytics and restarts the app.
     */
    private void handleUncaughtException(Thread thread, Throwable e) {

        // The exception is recorded before restartApp, which ends the process.
        FirebaseCrashlytics.getInstance().log("Fatal Exception");
        FirebaseCrashlytics.getInstance().log(e.getMessage());
        FirebaseCrashlytics.getInstance().recordException(e);

        AlertDialogHelper.setDialog(null);

        restartApp(thread, e);
    }

    @Override
    protected void attachBaseContext(Context base) {
        super.attachBaseContext(base);
        // Installed before onCreate, so classes in secondary dex files can load.
        MultiDex.install(this);
    }

    public ActivityComponent createActivityComponent(BaseActivity activity) {
        return appComponent.activityComponentBuilder()
                .activityModule(new ActivityModule(activity))
                .build();
    }

    public UploadServiceComponent createViewComponent() {

        return appComponent.uploadServiceComponentBuilder()
                .uploadModule(new UploadModule())
                .build();
    }

    @Override
    public Context getApplicationContext() {
        return super.getApplicationContext();
    }

    public void restartApp(Thread thread, Throwable e) {
        // If any step throws, the failure is recorded and the process still exits.
        try {

            Intent intent = new Intent(getApplicationContext(), DeepLinkActivity.class);
            // Required when starting an activity from the application context rather than from an
            // activity.
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            startActivity(intent);

            // Schedule the relaunch before the process is killed
            PendingIntent pendingIntent = PendingIntent.getActivity(getInstance().getBaseContext(), 0, intent, PendingIntent.FLAG_ONE_SHOT | PendingIntent.FLAG_IMMUTABLE);
            AlarmManager mgr = (AlarmManager) getInstance().getBaseContext().getSystemService(Context.ALARM_SERVICE);
            // RTC at the current time fires right away, without waking the device.
            mgr.set(AlarmManager.RTC, System.currentTimeMillis(), pendingIntent);
            System.exit(0);
        } catch (Exception ex) {
            CrashReporter.recordException(ex);
            System.exit(0);
        }
    }

    @Override
    public void onCreate() {
        super.onCreate();

        // Set first, because restartApp and every other getInstance() caller rely on it.
        instance = this;
        appInstance = this;
        appManager = ScanSession.getInstance();

        NotificationHelper.createNotificationChannel(getApplicationContext());

        backgroundService = new IdpalService();
        serviceIntent = new Intent(this, backgroundService.getClass());
        if (!isServiceRunning(backgroundService.getClass())) {
            ContextCompat.startForegroundService(this, serviceIntent);
        }

        // When crash handling is disabled, neither handler is installed and the platform defaults
        // apply.
        if(!AppState.Companion.isCrashHandlingDisabled()) {
            // The previous default handler is not kept or called, so an uncaught exception ends in
            // a restart.
            Thread.setDefaultUncaughtExceptionHandler((thread, e) -> handleUncaughtException(thread, e));

            // Installing any handler keeps RxJava from passing undeliverable errors to the
            // uncaught-exception handler. No branch rethrows, so every error is dropped; the
            // checks differ only in where they return.
            RxJavaPlugins.setErrorHandler(e -> {
                // The wrapped cause is what the type checks test. A missing cause leaves null,
                // which matches none of them.
                if (e instanceof UndeliverableException) {
                    e = e.getCause();
                }

                if (e instanceof IOException || e instanceof SocketException) {
                    return;
                }

                if (e instanceof InterruptedException) {
                    return;
                }

                if (e instanceof UploadInProgressException) {
                    return;
                }

                if ((e instanceof NullPointerException) || (e instanceof IllegalArgumentException)) {
                    return;
                }

                if (e instanceof IllegalStateException) {
                    return;
                }

                if (e instanceof Exception) {
                    return;
                }
            });
        }

        Branch.getAutoInstance(this);
        // createActivityComponent and createViewComponent need appComponent, so they cannot run
        // before this line.
        appComponent = AppComponent2.builder().applicationModule(new ApplicationModule(this)).appModule(new AppModule(this)).build();
        Timber.plant(new CrashReportingTree(this));
    }

    private static class CrashReportingTree extends Timber.Tree {

        private Context context;
        CrashReportingTree(Context context) {
            this.context = context;
        }

        @Override
        protected void log(int priority, String tag, String message, Throwable t) {
            // Only ERROR-priority entries that carry a throwable are examined.
            if (priority == Log.ERROR) {

                if (t != null) {
                    String errorText = ErrorUtils.describeError(t, context);
                    StringBuilder crashMessage = new StringBuilder().append(errorText);
                    // Failures while building the message are reported instead of being thrown out
                    // of the logger.
                    try {
                        if (!uploadInProgressExceptionName.equalsIgnoreCase(errorText)) {
                            if (!uploadFailedMessage.equalsIgnoreCase(message)) {
                                if (!retrofitExceptionName.equalsIgnoreCase(errorText)) {
                                    if (!fileNotFoundExceptionName.equalsIgnoreCase(errorText)) {
                                        if (!TextUtils.isEmpty(message)) {
                                            String truncation = "";
                                            // The message is capped at 100 characters. For
                                            // example, a 250-character message keeps its first
                                            // 100.
                                            if (message.length() > 100) {
                                                truncation = message.substring(0, 100);
                                            } else {
                                                truncation = message;
                                            }

                                            crashMessage.append("\n").append(truncation);
                                        }
                                        CrashReporter.recordException(new Exception(crashMessage.toString(), t));
                                    }
                                }
                            }
                        }
                    } catch (Exception e) {
                        CrashReporter.recordException(e);
                    }
                }
            }
        }
    }
}
