/*
 * Tests FragmentNavigator through a bare HostActivity that only supplies a container view, with
 * three empty screen classes that differ only by type. Each test builds a fresh activity and takes
 * its navigator, then pushes screens with showFragment. It then checks the current fragment, where
 * its view is attached, its tag, back navigation and back-stack clearing.
 */
package com.calvirel.fragmentmanager;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertSame;

import android.app.Application;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

/**
 * The navigator's rules, through a small activity and screens of this test (the app's activities
 * need the whole app).
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class FragmentNavigatorTest {

    /**
     * Id given to the container view; getContainerId returns it so the navigator places fragments
     * in that view.
     */
    private static final int CONTAINER = 0x7f7f0001;

    public static class HostActivity extends SFMActivity {
        @Override
        protected void onCreate(Bundle savedInstanceState) {
            // The theme is set before super.onCreate so it is in place when the activity is
            // created.
            setTheme(androidx.appcompat.R.style.Theme_AppCompat_Light_NoActionBar);
            super.onCreate(savedInstanceState);
            FrameLayout container = new FrameLayout(this);
            container.setId(CONTAINER);
            setContentView(container);
        }

        @Override
        protected int getContainerId() {
            return CONTAINER;
        }

        @Override
        public void showError(Throwable throwable) {
        }
    }

    public static class Screen extends HostedFragment<Object> {
        @Override
        public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
            // A plain View is enough, since the tests check only where the view ends up attached.
            return new View(inflater.getContext());
        }
    }

    /**
     * Separate subclasses give each screen its own class name, and the fragment tag is taken from
     * that name.
     */
    public static class FirstScreen extends Screen {
    }

    public static class SecondScreen extends Screen {
    }

    public static class ThirdScreen extends Screen {
    }

    private HostActivity activity;
    private FragmentNavigator navigator;

    @Before
    public void setUp() {
        // setup() takes the activity through create, start and resume, so fragment transactions
        // can commit during the tests.
        activity = Robolectric.buildActivity(HostActivity.class).setup().get();
        navigator = activity.getNavigator();
    }

    @Test
    public void shownFragmentIsInTheContainerAndIsCurrentUnderItsTag() {
        Screen first = new FirstScreen();
        navigator.showFragment(first);

        assertSame(first, navigator.getCurrentFragment());
        assertSame(activity.findViewById(CONTAINER), first.requireView().getParent());
        // The tag equals the fragment's simple class name.
        assertEquals("FirstScreen", navigator.getCurrentFragment().getFragmentTag());
    }

    @Test
    public void navigateBackReturnsToEachEarlierScreenAndStopsAtTheFirst() {
        Screen first = new FirstScreen();
        Screen second = new SecondScreen();
        navigator.showFragment(first);
        navigator.showFragment(second);
        navigator.showFragment(new ThirdScreen());

        navigator.navigateBack();
        assertSame(second, navigator.getCurrentFragment());
        navigator.navigateBack();
        assertSame(first, navigator.getCurrentFragment());
        // A third back step with only the first screen left keeps that screen current with its
        // view still present, so navigating back never removes the first screen.
        navigator.navigateBack();
        assertSame(first, navigator.getCurrentFragment());
        assertNotNull(first.getView());
    }

    @Test
    public void clearBackStackGoesBackToTheFirstScreen() {
        Screen first = new FirstScreen();
        navigator.showFragment(first);
        navigator.showFragment(new SecondScreen());
        navigator.showFragment(new ThirdScreen());

        navigator.clearBackStack();

        assertSame(first, navigator.getCurrentFragment());
        // No back-stack entries remain, yet the first screen stays current, so the first screen is
        // not itself a back-stack entry.
        assertEquals(0, activity.getSupportFragmentManager().getBackStackEntryCount());
    }
}
