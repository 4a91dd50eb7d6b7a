package com.calvirel;

import android.app.Dialog;
import android.content.Context;
import android.net.ConnectivityManager;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.webkit.WebView;
import android.widget.CompoundButton;
import android.widget.TextView;

import androidx.core.view.GravityCompat;
import androidx.drawerlayout.widget.DrawerLayout;
import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.RecyclerView;

import com.calvirel.app.AppState;
import com.calvirel.ui.DeepLinkActivity;
import com.calvirel.ui.HomeActivity;
import com.calvirel.ui.fragment.StartFragment;
import com.calvirel.ui.fragment.WebFragment;
import com.calvirel.ui.fragment.about.AboutFragment;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

import java.util.ArrayList;
import java.util.List;
import java.util.Locale;
import java.util.Map;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** The side screens (J10-J17), each reached from HomeActivity the way a user reaches it. */
@RunWith(AppRunner.class)
public class SideScreensTest {
    private static final String LINK = "calvirel://open?clientkey=CK-1001";
    private AppDriver driver;

    @After
    public void stop() {
        if (driver != null) driver.stop();
    }

    /** HomeActivity on the Start screen. */
    private HomeActivity home() throws Exception {
        // the state a fresh process has (AppState's statics outlive a test in this JVM)
        AppState.Companion.setLoggedIn(false);
        AppState.Companion.setSessionResumed(false);
        AppState.Companion.setLanguage("");
        Locale.setDefault(Locale.ENGLISH);
        // a new backend, which the app's API client (set up once per class loader) must reach
        driver = new AppDriver();
        HomeActivity home = driver.openHome(LINK);
        assertNotNull(home);
        // the FCM alert (expected under Robolectric, no Play services) is dismissed
        Dialog alert = ShadowDialog.getLatestDialog();
        if (alert != null && alert.isShowing()) alert.dismiss();
        AppDriver.settle(300);
        assertTrue(AppDriver.shownFragment(home, R.id.activity_home_fl_container) instanceof StartFragment);
        return home;
    }

    private Fragment shown(HomeActivity home) {
        return AppDriver.shownFragment(home, R.id.activity_home_fl_container);
    }

    private List<String> logged() {
        List<String> out = new ArrayList<>();
        for (Map<String, String> f : driver.backend.received("trackApplicationProcess")) out.add(f.get("action_taken"));
        return out;
    }

    /** Opens the drawer with the Start screen's settings icon and taps one of its rows. */
    private void tapDrawerRow(HomeActivity home, int row) {
        home.findViewById(R.id.iv_settings).performClick();
        slide(home);
        DrawerLayout drawer = home.drawerLayout;
        assertTrue(drawer.isDrawerOpen(GravityCompat.START));
        home.findViewById(row).performClick();
        slide(home);
        AppDriver.settle(1000);
    }

    /** Draws the window while the clock runs, as the display does, so the drawer's slide completes. */
    private static void slide(HomeActivity home) {
        View decor = home.getWindow().getDecorView();
        layOut(decor);
        android.graphics.Canvas canvas = new android.graphics.Canvas(
                android.graphics.Bitmap.createBitmap(1080, 1920, android.graphics.Bitmap.Config.ARGB_8888));
        for (int i = 0; i < 10; i++) {
            decor.draw(canvas);
            AppDriver.settle(100);
        }
    }

    private static String loadedUrl(Fragment f) {
        WebView web = findView(f.requireView(), WebView.class);
        return shadowOf(web).getLastLoadedUrl();
    }

    private static <T extends View> T findView(View v, Class<T> type) {
        if (type.isInstance(v)) return type.cast(v);
        if (v instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++) {
                T found = findView(((ViewGroup) v).getChildAt(i), type);
                if (found != null) return found;
            }
        }
        return null;
    }

    private static View withText(View v, String text) {
        if (v instanceof TextView && text.contentEquals(((TextView) v).getText())) return v;
        if (v instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++) {
                View found = withText(((ViewGroup) v).getChildAt(i), text);
                if (found != null) return found;
            }
        }
        return null;
    }

    private static void layOut(View root) {
        root.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(1920, View.MeasureSpec.EXACTLY));
        root.layout(0, 0, 1080, 1920);
    }

    // J10: the globe opens the picker with the app's languages; French is picked, set, kept, logged,
    // the picker closes. The Start screen in view is rebuilt only while a session is active
    // (AppState.isSessionActive, which the app sets true nowhere), so its strings change the next time
    // it is built: then they come from the dictionary the chain downloaded.
    @Test
    public void languagePickedFromGlobeShowsItsDictionary() throws Exception {
        HomeActivity home = home();
        home.findViewById(R.id.iv_globe).performClick();
        AppDriver.settle(500);
        Dialog picker = ShadowDialog.getLatestDialog();
        RecyclerView list = findView(picker.getWindow().getDecorView(), RecyclerView.class);
        layOut(list);
        // the server's languages, which the Start screen's chain loaded
        assertEquals(2, list.getChildCount());
        assertEquals("FR - French", ((TextView) list.getChildAt(1).findViewById(R.id.tv_label)).getText().toString());
        list.getChildAt(1).findViewById(R.id.cv_picker_item).performClick();
        AppDriver.settle(1500);

        assertFalse(picker.isShowing());
        assertEquals("fr", Locale.getDefault().getLanguage());
        assertEquals("fr", AppState.Companion.getLanguageCode());
        assertTrue(logged().contains("language_selected_fr"));
        assertTrue(shown(home) instanceof StartFragment);
        // Start and back: the Start screen is built again, in French
        home.findViewById(R.id.btn_start).performClick();
        AppDriver.settle(1000);
        home.onBackPressed();
        AppDriver.settle(1000);
        List<String> texts = AppDriver.texts(home);
        // the dictionary the chain downloaded for French
        assertTrue(texts.toString(), texts.contains("Commencer"));
    }

    /** HomeActivity of a resumed session, opened on the screen its FRAGMENT extra names. */
    private HomeActivity resumedAt(String screen) {
        AppState.Companion.setSessionResumed(true);
        android.content.Intent intent = new android.content.Intent(RuntimeEnvironment.getApplication(), HomeActivity.class)
                .putExtra("FRAGMENT", screen).putExtra("UUID_STATUS", 0);
        HomeActivity home = org.robolectric.Robolectric.buildActivity(HomeActivity.class, intent).setup().get();
        AppDriver.settle(1500);
        return home;
    }

    // J17: the region screen lists the seven regions; picking Europe stores its code, logs it and
    // moves on to the driving-licence instructions.
    @Test
    public void regionPickedIsStoredLoggedAndLeadsToLicenceInstructions() throws Exception {
        home();
        HomeActivity home = resumedAt("SELECT_REGION_SCREEN");
        Fragment region = shown(home);
        assertTrue(String.valueOf(region), region instanceof com.calvirel.ui.fragment.region.RegionFragment);
        RecyclerView list = region.requireView().findViewById(R.id.rv_region);
        layOut(list);
        assertEquals(7, list.getAdapter().getItemCount());
        assertNotNull(withText(list.getChildAt(0), "Europe"));
        list.getChildAt(0).performClick();
        AppDriver.settle(1000);
        assertEquals(3, AppState.Companion.getRegion());
        assertTrue(logged().toString(), logged().contains("region_selected_Europe"));
        assertTrue(String.valueOf(shown(home)),
                shown(home) instanceof com.calvirel.ui.fragment.drivinglicense.DrivingLicenseInstructionsFragment);
    }

    // J16: Start (account type 1) opens the business profiles, loaded from the server; picking one
    // stores its id and opens the document hub.
    @Test
    public void businessProfilePickedIsStoredAndOpensDocumentHub() throws Exception {
        HomeActivity home = home();
        home.findViewById(R.id.btn_start).performClick();
        AppDriver.settle(1500);
        Fragment profiles = shown(home);
        assertTrue(AppDriver.dialogTexts().toString(), profiles instanceof com.calvirel.ui.fragment.BusinessProfileFragment);
        assertEquals(1, driver.backend.received("profiles-list").size());
        RecyclerView list = profiles.requireView().findViewById(R.id.list_profile);
        layOut(list);
        assertEquals(2, list.getChildCount());
        assertNotNull(withText(list.getChildAt(1), "Quick check"));
        list.getChildAt(1).performClick();
        AppDriver.settle(1500);
        // the hub asks for the chosen profile's preferences
        assertEquals("12", driver.backend.received("preference-details").get(0).get("profile_id"));
        assertTrue(String.valueOf(shown(home)), shown(home) instanceof com.calvirel.ui.fragment.PhotoActionsFragment);
    }

    // J15: the drawer's send-link row (account type 1) opens the form; an empty number shows the
    // field's error and sends nothing; an Irish number picked through the country list is sent
    // with the names to the server, and the sent state shows.
    @Test
    public void sendLinkSendsAValidNumberAndRefusesAnEmptyOne() throws Exception {
        // the invitation's account type (1, business) comes with the app details
        HomeActivity home = home();
        tapDrawerRow(home, R.id.tv_send_link);
        assertEquals(View.VISIBLE, home.findViewById(R.id.tv_send_link).getVisibility());
        assertTrue(logged().contains("send_link_button_clicked"));
        Fragment form = opened(home);
        assertTrue(String.valueOf(form), form instanceof com.calvirel.ui.fragment.sendlink.SendLinkFragment);
        View v = form.requireView();
        android.widget.EditText phone = v.findViewById(R.id.et_phone);
        AppDriver.assertOutlined(v.findViewById(R.id.btn_start_over));

        v.findViewById(R.id.btn_send_text).performClick();
        AppDriver.settle(300);
        assertNotNull(phone.getError());
        assertTrue(logged().contains("sendlink_invalid_phone_number"));

        v.findViewById(R.id.ll_phone).performClick();
        AppDriver.settle(300);
        RecyclerView countries = findView(ShadowDialog.getLatestDialog().getWindow().getDecorView(), RecyclerView.class);
        int ireland = 0;
        while (!com.calvirel.ui.picker.CountryList.getCountries().get(ireland).getCode().equals("IE")) ireland++;
        countries.scrollToPosition(ireland);
        layOut(countries);
        for (int i = 0; i < countries.getChildCount(); i++) {
            if (withText(countries.getChildAt(i), "Ireland") != null) countries.getChildAt(i).performClick();
        }
        assertEquals("+353", ((TextView) v.findViewById(R.id.tv_country_code)).getText().toString());
        ((TextView) v.findViewById(R.id.et_fName)).setText("Ann");
        ((TextView) v.findViewById(R.id.et_lName)).setText("Byrne");
        phone.setText("851234567");
        v.findViewById(R.id.btn_send_text).performClick();
        AppDriver.settle(6000);
        Map<String, String> sent = driver.backend.received("send-customer-link").get(0);
        assertEquals("353851234567", sent.get("phone"));
        assertEquals("Ann", sent.get("firstname"));
        assertTrue(AppDriver.dialogTexts().toString(), AppDriver.dialogTexts().contains(
                com.calvirel.util.AppUtils.getLocalizedString("idpal_sms_successfully_sent")));

        // a second send that never gets through is not shown as the first one's success
        com.calvirel.util.AlertDialogHelper.dismissAlert(home);
        driver.backend.stop();
        v.findViewById(R.id.btn_send_text).performClick();
        AppDriver.settle(1000);
        com.calvirel.util.AlertDialogHelper.dismissAlert(home);
        AppDriver.settle(5000);
        assertTrue(AppDriver.dialogTexts().toString(), AppDriver.dialogTexts().contains(
                com.calvirel.util.AppUtils.getLocalizedString("idpal_message_not_sent")));
    }

    /** The screen a drawer row opened: in HomeActivity, or in the launcher where the code routes it without a uuid. */
    private Fragment opened(HomeActivity home) {
        Fragment f = shown(home);
        if (!(f instanceof StartFragment)) return f;
        DeepLinkActivity launcher = DeepLinkActivity.getInstance();
        return launcher == null ? f : AppDriver.shownFragment(launcher, R.id.activity_home_fl_container);
    }

    // J11 + J12: the settings icon opens the drawer; "App information" logs its event, closes the
    // drawer and opens About, whose screenshot switch stores its value and sets/clears FLAG_SECURE.
    @Test
    public void drawerAboutRowOpensAboutWithScreenshotSwitch() throws Exception {
        HomeActivity home = home();
        tapDrawerRow(home, R.id.tv_app_info);
        assertTrue(logged().contains("about_icon_clicked"));
        assertFalse(home.drawerLayout.isDrawerOpen(GravityCompat.START));
        Fragment about = opened(home);
        assertTrue(String.valueOf(about), about instanceof AboutFragment);

        // the invitation and the device, as the app stored them
        View v = about.requireView();
        assertEquals("7f1c2a90-0001", ((TextView) v.findViewById(R.id.tv_userunique_id_val)).getText().toString());
        assertEquals(com.calvirel.util.AppUtils.getLocalizedString("idpal_business"), ((TextView) v.findViewById(R.id.tv_apptype_val)).getText().toString());
        assertEquals("stub", ((TextView) v.findViewById(R.id.tv_environment_val)).getText().toString());
        assertEquals("android", ((TextView) v.findViewById(R.id.tv_os_val)).getText().toString());
        assertEquals("1.5 GB", ((TextView) v.findViewById(R.id.tv_free_memory_val)).getText().toString());

        // on a 360x640 dp screen the rows scroll up to the switch
        CompoundButton screenshots = v.findViewById(R.id.switch_screenshot);
        float dp = home.getResources().getDisplayMetrics().density;
        v.measure(View.MeasureSpec.makeMeasureSpec((int) (360 * dp), View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec((int) (640 * dp), View.MeasureSpec.EXACTLY));
        v.layout(0, 0, (int) (360 * dp), (int) (640 * dp));
        android.widget.ScrollView scroll = v.findViewById(R.id.idpal_scrollview);
        scroll.scrollTo(0, screenshots.getBottom());
        int top = screenshots.getTop() - scroll.getScrollY();
        assertTrue(screenshots.getParent().getParent() == scroll && top >= 0 && top + screenshots.getHeight() <= scroll.getHeight());

        android.app.Activity host = about.requireActivity();
        screenshots.setChecked(!screenshots.isChecked());
        boolean allowed = screenshots.isChecked();
        assertEquals(allowed, AppState.Companion.isScreenshotEnabled());
        assertEquals(!allowed, (host.getWindow().getAttributes().flags & WindowManager.LayoutParams.FLAG_SECURE) != 0);
        screenshots.setChecked(!allowed);
        assertEquals(!allowed, AppState.Companion.isScreenshotEnabled());
        assertEquals(allowed, (host.getWindow().getAttributes().flags & WindowManager.LayoutParams.FLAG_SECURE) != 0);
        // screenshots allowed: the screen built again (a rotation) keeps them allowed
        screenshots.setChecked(true);
        AppDriver.followed.recreate();
        android.app.Activity rebuilt = AppDriver.followed.get();
        assertEquals(0, rebuilt.getWindow().getAttributes().flags & WindowManager.LayoutParams.FLAG_SECURE);
    }

    // J13: the terms row opens the terms page, a PDF, through the viewer URL the code builds.
    @Test
    public void drawerTermsRowLoadsThePdfThroughTheViewer() throws Exception {
        HomeActivity home = home();
        tapDrawerRow(home, R.id.tv_tc);
        assertTrue(logged().contains("terms_and_condition_button_clicked"));
        Fragment web = opened(home);
        assertTrue(String.valueOf(web), web instanceof WebFragment);
        // the server's terms page (getAppDetails)
        assertEquals("https://docs.google.com/gview?embedded=true&url=https://www.company.example/legal/terms.pdf", loadedUrl(web));
    }

    // J11 offline: a drawer row shows the no-internet alert and opens nothing.
    @Test
    public void drawerRowOfflineShowsNoInternetAlert() throws Exception {
        HomeActivity home = home();
        ConnectivityManager cm = (ConnectivityManager) RuntimeEnvironment.getApplication()
                .getSystemService(Context.CONNECTIVITY_SERVICE);
        shadowOf(cm).setActiveNetworkInfo(null);
        tapDrawerRow(home, R.id.tv_privacy);
        assertFalse(logged().contains("privacy_policy_button_clicked"));
        assertTrue(shown(home) instanceof StartFragment);
        assertTrue(AppDriver.dialogTexts().toString(), AppDriver.dialogTexts().contains(
                home.getString(R.string.idpal_please_check_your_network_settings)));
    }

    // J14: the notifications row opens the list; with no stored notifications it shows the empty state.
    @Test
    public void drawerNotificationsRowShowsEmptyState() throws Exception {
        HomeActivity home = home();
        tapDrawerRow(home, R.id.tv_notification);
        assertTrue(logged().contains("notification_icon_clicked"));
        Fragment list = opened(home);
        assertTrue(String.valueOf(list), list instanceof com.calvirel.ui.fragment.NotificationFragment);
        assertEquals(View.GONE, list.requireView().findViewById(R.id.rv_notification).getVisibility());
        View empty = withText(list.requireView(), home.getString(R.string.idpal_no_notifications_found));
        assertNotNull(empty);
        assertTrue(empty.isShown());
    }
}
