package com.calvirel;

import android.view.View;

import androidx.fragment.app.Fragment;

import com.calvirel.ui.HomeActivity;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.shadows.ShadowDialog;

import static org.junit.Assert.assertNotNull;

@RunWith(AppRunner.class)
public class SideScreensTest {
    private AppDriver driver;

    @After
    public void stop() {
        if (driver != null) driver.stop();
    }

    @Test
    public void probe() throws Exception {
        driver = new AppDriver();
        HomeActivity home = driver.openHome("calvirel://open?clientkey=CK-1001");
        assertNotNull(home);
        System.out.println("PROBE dialog: " + AppDriver.dialogTexts());
        if (ShadowDialog.getLatestDialog() != null) ShadowDialog.getLatestDialog().dismiss();
        Fragment f = AppDriver.shownFragment(home, R.id.activity_home_fl_container);
        System.out.println("PROBE shown: " + f);
        for (Fragment x : home.getSupportFragmentManager().getFragments()) System.out.println("PROBE frag " + x);
        System.out.println("PROBE texts " + AppDriver.texts(home));
        home.findViewById(R.id.iv_globe).performClick();
        AppDriver.settle(1000);
        for (Fragment x : home.getSupportFragmentManager().getFragments()) System.out.println("PROBE frag2 " + x);
        System.out.println("PROBE dialog2: " + AppDriver.dialogTexts());
        home.findViewById(R.id.iv_settings).performClick();
        AppDriver.settle(1000);
        for (Fragment x : home.getSupportFragmentManager().getFragments()) System.out.println("PROBE frag3 " + x);
        System.out.println("PROBE texts3 " + AppDriver.texts(home));
        System.out.println("PROBE received " + driver.backend.received("trackApplicationProcess"));
    }
}
