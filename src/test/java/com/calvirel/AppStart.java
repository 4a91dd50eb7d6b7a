package com.calvirel;

import android.app.Activity;

import com.calvirel.ui.DeepLinkActivity;
import com.calvirel.ui.HomeActivity;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;

/**
 * The start command (see README): boots the Application from the manifest under Robolectric,
 * starts the stub backend, opens the launcher with the link given as -Dlink (a seeded invitation
 * by default), follows it to the screen it opens and prints the texts that screen shows. Not a
 * test: its name keeps it out of the default test run; `mvn test -Dtest=AppStart` runs it.
 */
@RunWith(AppRunner.class)
// the device part its start calls: Play services, which issue the push token
@org.robolectric.annotation.Config(shadows = standin.PlayServicesRpc.class)
public class AppStart {
    private AppDriver driver;

    @Test
    public void start() throws Exception {
        driver = new AppDriver();
        String link = System.getProperty("link", "calvirel://open?clientkey=CK-1001");
        System.out.println("start: stub backend at " + driver.backend.baseUrl() + ", link " + link);
        Activity screen = driver.launch(link).get();
        AppDriver.settle(3000);
        Activity home = AppDriver.follow(screen, HomeActivity.class);
        if (home != null) {
            screen = home;
            AppDriver.settle(5000);
        }
        for (String text : AppDriver.dialogTexts()) {
            System.out.println("start: alert: " + text);
        }
        System.out.println("start: " + screen.getClass().getSimpleName() + " shows:");
        for (String text : AppDriver.texts(screen)) {
            System.out.println("  " + text);
        }
    }

    @After
    public void stop() {
        if (driver != null) {
            driver.stop();
        }
    }
}
