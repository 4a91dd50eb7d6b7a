/*
 * Declares member-injection entry points for activities and fragments as abstract methods named
 * after their target types, plus default methods that forward to them under other names. Each
 * default method, whatever its name (inject, register, registerListener, addStatusListener and the
 * like), only calls one abstract method with its argument, so the abstract method decides what
 * happens. Overloads sharing a name are picked at compile time from the argument's declared type.
 * The nested Builder pairs an ActivityModule with build to produce a component.
 */
package com.calvirel.di.activity;

import com.calvirel.ui.NorrilinCaptureActivity;
import com.calvirel.ui.DeepLinkActivity;
import com.calvirel.ui.HomeActivity;
import com.calvirel.ui.fragment.BusinessProfileFragment;
import com.calvirel.ui.fragment.CardReviewFragment;
import com.calvirel.ui.fragment.NotificationFragment;
import com.calvirel.ui.fragment.PhotoActionsFragment;
import com.calvirel.ui.fragment.SettingsFragment;
import com.calvirel.ui.fragment.StartFragment;
import com.calvirel.ui.fragment.SuccessFragment;
import com.calvirel.ui.fragment.UploadProgressFragment;
import com.calvirel.ui.fragment.VideoActionsFragment;
import com.calvirel.ui.fragment.WebFragment;
import com.calvirel.ui.fragment.about.AboutFragment;
import com.calvirel.ui.fragment.address.AddressInstructionsFragment;
import com.calvirel.ui.fragment.address.ProofOfAddressInstructionsFragment;
import com.calvirel.ui.fragment.address.ProofResultFragment;
import com.calvirel.ui.fragment.proof.ProofOfAddressListFragment;
import com.calvirel.ui.fragment.datepicker.UserDetailFragment;
import com.calvirel.ui.fragment.drivinglicense.DrivingLicenseInstructionsFragment;
import com.calvirel.ui.fragment.facialcapture.FacialRetryFragment;
import com.calvirel.ui.fragment.facialcapture.FacialSuccessFragment;
import com.calvirel.ui.fragment.licenseinstruction.DrivingLicenseInstructionFragment;
import com.calvirel.ui.fragment.licenseinstruction.PassportErrorInstructionFragment;
import com.calvirel.ui.fragment.licenseinstruction.VideoCaptureFragment;
import com.calvirel.ui.fragment.paper.PaperCaptureInstructionFragment;
import com.calvirel.ui.fragment.paper.PaperLicenseFragment;
import com.calvirel.ui.fragment.postadditional.PostAdditionalResultFragment;
import com.calvirel.ui.fragment.region.RegionFragment;
import com.calvirel.ui.fragment.sendlink.SendLinkFragment;

/**
 * Injects dependencies into activities and fragments.
 */
public interface ActivityComponent {

    /**
     * UserDetailFragment comes from the datepicker package; its default alias is
     * register(UserDetailFragment).
     */
    void injectUserDetailFragment(UserDetailFragment userDetailFragment);

    void injectSettingsFragment(SettingsFragment settingsFragment);

    void injectStartFragment(StartFragment fragment);

    void injectCardReviewFragment(CardReviewFragment fragment);

    void injectRegionFragment(RegionFragment fragment);

    /**
     * Takes the ProofResultFragment imported from the address package; inject(ProofResultFragment)
     * forwards here, while injectProofResult forwards to the proof-package overload.
     */
    void injectProofResultFragment(ProofResultFragment fragment);

    void injectBusinessProfileFragment(BusinessProfileFragment fragment);

    /**
     * VideoCaptureFragment has a second abstract method, injectPassportVideoFragment, that takes
     * the same type. The default inject(VideoCaptureFragment) calls this one, so the other is
     * reached only when it is called by name.
     */
    void injectVideoCaptureFragment(VideoCaptureFragment videoCaptureFragment);

    void injectDrivingLicenseInstructionFragment(DrivingLicenseInstructionFragment fragment);

    void injectSendLinkFragment(SendLinkFragment fragment);

    void injectNorrilinCaptureActivity(NorrilinCaptureActivity activity);

    void injectUploadProgressFragment(UploadProgressFragment uploadProgressFragment);

    /**
     * This overload takes the ProofResultFragment from the proof package. The two share a
     * name, so the parameter type alone picks the method; moving either class changes which one is
     * called.
     */
    void injectProofResultFragment(com.calvirel.ui.fragment.proof.ProofResultFragment fragment);

    void injectWebFragment(WebFragment webFragment);

    void injectPostAdditionalResultFragment(PostAdditionalResultFragment postAdditionalResultFragment);

    void injectDeepLinkActivity(DeepLinkActivity deepLinkActivity);

    void injectAboutFragment(AboutFragment aboutFragment);

    void injectHomeActivity(HomeActivity homeActivity);

    void injectNotificationFragment(NotificationFragment notificationFragment);

    void injectProofOfAddressListFragment(ProofOfAddressListFragment proofOfAddressListFragment);

    void injectPaperCaptureInstructionFragment(PaperCaptureInstructionFragment paperCaptureInstructionFragment);

    void injectProofOfAddressInstructionsFragment(ProofOfAddressInstructionsFragment proofOfAddressInstructionsFragment);

    void injectPassportErrorInstructionFragment(PassportErrorInstructionFragment passportErrorInstructionFragment);

    void injectPassportVideoFragment(VideoCaptureFragment passportVideoFragment);

    void injectFacialSuccessFragment(FacialSuccessFragment facialSuccessFragment);

    void injectPaperLicenseFragment(PaperLicenseFragment paperLicenseFragment);

    void injectPhotoActionsFragment(PhotoActionsFragment photoActionsFragment);

    void injectDrivingLicenseInstructionsFragment(DrivingLicenseInstructionsFragment drivingLicenseInstructionsFragment);

    void injectFacialRetryFragment(FacialRetryFragment facialRetryFragment);

    void injectVideoActionsFragment(VideoActionsFragment videoActionsFragment);

    void injectSuccessFragment(SuccessFragment successFragment);

    void injectAddressInstructionsFragment(AddressInstructionsFragment addressInstructionsFragment);

    /**
     * The inject overloads share one name, so the declared type at the call site picks the target;
     * an argument whose declared type matches none of them does not compile.
     */
    default void inject(DeepLinkActivity activity) { injectDeepLinkActivity(activity); }

    default void inject(HomeActivity activity) { injectHomeActivity(activity); }

    default void inject(NorrilinCaptureActivity activity) { injectNorrilinCaptureActivity(activity); }

    default void inject(AboutFragment fragment) { injectAboutFragment(fragment); }

    default void inject(AddressInstructionsFragment fragment) { injectAddressInstructionsFragment(fragment); }

    default void inject(BusinessProfileFragment fragment) { injectBusinessProfileFragment(fragment); }

    default void inject(CardReviewFragment fragment) { injectCardReviewFragment(fragment); }

    default void inject(NotificationFragment fragment) { injectNotificationFragment(fragment); }

    default void inject(PaperLicenseFragment fragment) { injectPaperLicenseFragment(fragment); }

    default void inject(PhotoActionsFragment fragment) { injectPhotoActionsFragment(fragment); }

    default void inject(PostAdditionalResultFragment fragment) { injectPostAdditionalResultFragment(fragment); }

    default void inject(ProofOfAddressInstructionsFragment fragment) { injectProofOfAddressInstructionsFragment(fragment); }

    /**
     * Binds to the address-package ProofResultFragment because of the import; an instance from the
     * proof package must go through injectProofResult instead.
     */
    default void inject(ProofResultFragment fragment) { injectProofResultFragment(fragment); }

    default void inject(SettingsFragment fragment) { injectSettingsFragment(fragment); }

    default void inject(SuccessFragment fragment) { injectSuccessFragment(fragment); }

    default void inject(VideoActionsFragment fragment) { injectVideoActionsFragment(fragment); }

    /**
     * Forwards to injectVideoCaptureFragment, not injectPassportVideoFragment, although both
     * accept VideoCaptureFragment.
     */
    default void inject(VideoCaptureFragment fragment) { injectVideoCaptureFragment(fragment); }

    default void inject(WebFragment fragment) { injectWebFragment(fragment); }

    /**
     * register takes two unrelated fragment types. Each overload only forwards to its matching
     * abstract method and does no registering of its own.
     */
    default void register(StartFragment fragment) { injectStartFragment(fragment); }

    default void register(UserDetailFragment fragment) { injectUserDetailFragment(fragment); }

    /**
     * The registerListener overloads, like the add...Listener methods below, take only the
     * fragment and forward it to one abstract method; no listener object is passed or stored here.
     */
    default void registerListener(UploadProgressFragment fragment) { injectUploadProgressFragment(fragment); }

    default void registerListener(DrivingLicenseInstructionFragment fragment) { injectDrivingLicenseInstructionFragment(fragment); }

    default void registerListener(PassportErrorInstructionFragment fragment) { injectPassportErrorInstructionFragment(fragment); }

    default void registerListener(PaperCaptureInstructionFragment fragment) { injectPaperCaptureInstructionFragment(fragment); }

    default void addLifecycleListener(DrivingLicenseInstructionsFragment fragment) { injectDrivingLicenseInstructionsFragment(fragment); }

    default void addStatusListener(FacialRetryFragment fragment) { injectFacialRetryFragment(fragment); }

    default void addSuccessListener(FacialSuccessFragment fragment) { injectFacialSuccessFragment(fragment); }

    default void addProgressListener(RegionFragment fragment) { injectRegionFragment(fragment); }

    default void addProfileListener(SendLinkFragment fragment) { injectSendLinkFragment(fragment); }

    /**
     * An alias for injectProofOfAddressListFragment with a shorter name and the same argument.
     */
    default void injectProofOfAddressList(ProofOfAddressListFragment fragment) { injectProofOfAddressListFragment(fragment); }

    /**
     * This is the default path to the proof-package overload, because inject(ProofResultFragment)
     * is bound to the address-package class.
     */
    default void injectProofResult(com.calvirel.ui.fragment.proof.ProofResultFragment fragment) { injectProofResultFragment(fragment); }

    /**
     * Builds an ActivityComponent from an ActivityModule; module returns the builder, so calls can
     * be chained before build.
     */
    interface Builder {
        ActivityComponent build();

        Builder module(ActivityModule module);

        /**
         * An alias that forwards to module and returns whatever module returns, so both spellings
         * set the same module.
         */
        default Builder activityModule(ActivityModule module) { return module(module); }
    }
}
