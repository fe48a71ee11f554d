/*
 * Checks start-up. The application instance is the one Robolectric created, and the splash screen
 * hands over to MainActivity only after its delay, then finishes. The looper clock is moved by
 * hand: nothing has started at 1500 ms, and MainActivity has started by 2100 ms, so the delay lies
 * between the two.
 */
package com.ralvetra.park;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;

import com.ralvetra.park.ui.MainActivity;
import com.ralvetra.park.ui.SplashActivity;

import java.time.Duration;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class LaunchTest {

    @Before
    public void setUp() {
        // Restarting the backend gives MainActivity data to load when it is built at the end.
        TestBackend.restart();
    }

    @Test
    public void splashHandsOnToMainAfterItsDelay() {
        assertSame(RuntimeEnvironment.getApplication(), MyApplication.getInstance());
        SplashActivity splash = Robolectric.buildActivity(SplashActivity.class).setup().get();
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(1500));
        assertEquals(null, shadowOf(splash).getNextStartedActivity());

        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(600));
        Intent next = shadowOf(splash).getNextStartedActivity();
        assertNotNull(next);
        assertEquals(MainActivity.class.getName(), next.getComponent().getClassName());
        assertTrue(splash.isFinishing());

        Activity main = Robolectric.buildActivity(MainActivity.class, next).setup().get();
        assertNotNull(main.findViewById(R.id.map_view));
    }
}
