/*
 * Inflates every binding class named in the list under Robolectric and collects each one that
 * fails, so all broken layouts show up together in one failing assertion. Each class is found by
 * name through reflection and inflated through whichever inflate signature it has. Its root is
 * then checked for null, and anything bind() throws is recorded from the cause of the reflective
 * call.
 */
package com.calvirel.binding;

import static org.junit.Assert.assertEquals;

import android.app.Activity;
import android.app.Application;
import android.view.LayoutInflater;
import android.view.ViewGroup;

import com.calvirel.R;

import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;
import java.util.ArrayList;
import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;

/**
 * Inflates the layout of every binding class through its own inflate, so bind() looks up each view
 * it binds (and the included header / empty-notification layouts through their bindings) and
 * throws when one is missing or of another type.
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class BindingLayoutsTest {

    // Named, not referenced, so one binding that does not compile yet fails here and not the build.
    private static final String[] BINDINGS = {
        "AboutBinding", "ActivityHomeBinding", "AlertCommonBinding", "DatePickerDialogBinding",
        "DeepLinkBinding", "DocumentInstructionsBinding", "DocumentResultFragmentBinding",
        "DocumentsListFragmentBinding", "DrivingLicenseInstructionsBinding", "FragmentFacialRetryBinding",
        "FragmentFacialSuccessBinding", "FragmentNotificationBinding",
        "FragmentOldPaperDrivingLicenseInstructionsBinding", "FragmentRegionBinding",
        "FragmentSendlinkCustomerBinding", "FragmentSettingsBinding", "FragmentUserDetailBinding",
        "FragmentVideosActionsBinding", "FragmentWebBinding", "ListHeaderBinding", "LivenessInstructionBinding",
        "NorrilinCaptureBinding", "NorrilinResultsBinding", "NotificationAlertDialogBinding",
        "PassportErrorInstructionsBinding", "PassportInstructionsBinding", "PassportVideoCaptureBinding",
        "PhotosActionsBinding", "PickerBinding", "PickerItemBinding", "PlayVideoDialogBinding",
        "PoaInstructionsBinding", "ProfileFragmentBinding", "ProofListItemBinding", "RegionItemBinding",
        "StartBinding", "SubmissionAlertBinding", "SuccessFragmentBinding", "UploadFragmentBinding",
        "UserDetailFieldsBinding", "UserDetailItemsBinding",
    };

    @Test
    public void everyBindingFindsAllItsViewsInItsLayout() throws Exception {
        // The theme is set before setup so the activity whose context inflates the layouts
        // resolves the app's theme attributes; the inflater then takes the fully set-up activity
        // as its context.
        ActivityController<Activity> controller = Robolectric.buildActivity(Activity.class);
        controller.get().setTheme(R.style.idpal_AppTheme);
        LayoutInflater inflater = LayoutInflater.from(controller.setup().get());
        List<String> failures = new ArrayList<>();
        for (String name : BINDINGS) {
            try {
                // Class.forName loads and links the class here, so a missing or unlinkable binding
                // ends in the catch branches for that name only and the loop goes on.
                Class<?> binding = Class.forName("com.calvirel.binding." + name);
                Object result;
                try {
                    // A binding with only the three-argument inflate has no one-argument overload;
                    // the fallback inflates it with no parent and without attaching.
                    result = binding.getMethod("inflate", LayoutInflater.class).invoke(null, inflater);
                } catch (NoSuchMethodException e) {
                    Method inflate = binding.getMethod("inflate", LayoutInflater.class, ViewGroup.class, boolean.class);
                    result = inflate.invoke(null, inflater, null, false);
                }
                // A null root counts as a failure even when inflate returned normally.
                if (binding.getMethod("getRoot").invoke(result) == null) {
                    failures.add(name + ": no root");
                }
            } catch (InvocationTargetException e) {
                // InvocationTargetException is itself a ReflectiveOperationException, so it must
                // be caught first; its cause is what inflate or bind actually threw, and that is
                // what gets recorded.
                failures.add(name + ": " + e.getCause());
            } catch (ReflectiveOperationException | LinkageError e) {
                failures.add(name + ": " + e);
            }
        }
        // The failure message lists every failing binding, one per line; the assertion passes only
        // when the list is empty.
        assertEquals(String.join("\n", failures), 0, failures.size());
    }
}
