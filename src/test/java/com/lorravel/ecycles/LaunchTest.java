/*
 * Runs the first screens the app shows: the splash, which asks for five permissions and fetches a
 * banner, then either the ad screen with a countdown or the map directly. The ad's skip button and
 * its countdown both lead to MainActivity; a stopped server or an empty banner list skip the ad.
 * The version check on the map compares the server's version with the app's and offers a store
 * link when they differ. Each test launches through TestHost and reads started intents from the
 * Robolectric shadow.
 */
package com.lorravel.ecycles;

import android.Manifest;
import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.os.Looper;
import android.widget.TextView;

import com.lorravel.ecycles.activity.GuangGaoActivity;
import com.lorravel.ecycles.activity.MainActivity;
import com.lorravel.ecycles.activity.StartActivity;
import com.lorravel.ecycles.app.App;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowActivity;

import java.time.Duration;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** Jobs 1 and 2: the splash, the ad screen and the map; the version check. */
@RunWith(RobolectricTestRunner.class)
public class LaunchTest {

    @Before
    public void setUp() throws Exception {
        // Runs before every test, so each starts with the server TestHost.setUp provides.
        TestHost.setUp();
    }

    @Test
    public void splashShowsTheBannerThenTheAdCountsDownAndSkipsToTheMap() {
        Activity splash = TestHost.launch(StartActivity.class, new Intent());
        // The application object Robolectric creates is the one App.getInstance returns.
        assertSame(RuntimeEnvironment.getApplication(), App.getInstance());
        TestHost.waitFor(() -> shadowOf(splash).peekNextStartedActivity() != null);
        Activity ad = TestHost.follow(splash);
        assertTrue(ad instanceof GuangGaoActivity);
        // The ad screen is given the banner's full URL, built from the server's base URL.
        assertEquals(TestHost.server.baseUrl() + "banner.png", ad.getIntent().getStringExtra("imgurl"));

        // After 1.5 s of the main looper's clock the countdown label reads 3 s.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(1500));
        assertEquals("3 s", ((TextView) ad.findViewById(R.id.start_skip_count_down)).getText().toString());
        // Skipping closes the ad and opens the map without waiting for the countdown.
        TestHost.click(ad, R.id.start_skip_count_down);
        assertTrue(ad.isFinishing());
        assertEquals(MainActivity.class.getName(), shadowOf(ad).getNextStartedActivity().getComponent().getClassName());
    }

    @Test
    public void withoutPermissionsTheSplashAsksAndGoesOnOnceTheyAreGranted() {
        // The five permissions the splash asks for, in the order it asks them.
        String[] asked = {Manifest.permission.ACCESS_COARSE_LOCATION, Manifest.permission.READ_PHONE_STATE, Manifest.permission.CAMERA,
                Manifest.permission.WRITE_EXTERNAL_STORAGE, Manifest.permission.CALL_PHONE};
        shadowOf(RuntimeEnvironment.getApplication()).denyPermissions(asked);
        StartActivity splash = TestHost.launch(StartActivity.class, new Intent());
        // All five are requested together, in this order.
        assertArrayEquals(asked, shadowOf(splash).getLastRequestedPermission().requestedPermissions);
        // Takes the permission screen's intent off the queue so the check below only sees what the
        // splash starts itself.
        shadowOf(splash).getNextStartedActivity(); // the system's permission screen
        TestHost.settle();
        // While the permissions are denied the splash starts nothing else.
        assertNull(shadowOf(splash).peekNextStartedActivity());

        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(asked);
        // Request code 1; each 0 is PackageManager.PERMISSION_GRANTED.
        splash.onRequestPermissionsResult(1, asked, new int[]{0, 0, 0, 0, 0});
        TestHost.waitFor(() -> shadowOf(splash).peekNextStartedActivity() != null);
        assertEquals(GuangGaoActivity.class.getName(), shadowOf(splash).getNextStartedActivity().getComponent().getClassName());
    }

    @Test
    public void aDenialClosesTheSplashWithoutAskingAgain() {
        String[] asked = {Manifest.permission.ACCESS_COARSE_LOCATION, Manifest.permission.READ_PHONE_STATE, Manifest.permission.CAMERA,
                Manifest.permission.WRITE_EXTERNAL_STORAGE, Manifest.permission.CALL_PHONE};
        // Only the call permission is denied, yet all five are requested again.
        shadowOf(RuntimeEnvironment.getApplication()).denyPermissions(Manifest.permission.CALL_PHONE);
        StartActivity splash = TestHost.launch(StartActivity.class, new Intent());
        ShadowActivity.PermissionsRequest request = shadowOf(splash).getLastRequestedPermission();
        assertArrayEquals(asked, request.requestedPermissions);

        // The -1 is PackageManager.PERMISSION_DENIED, for the fifth permission, the call
        // permission.
        splash.onRequestPermissionsResult(1, asked, new int[]{0, 0, 0, 0, -1});
        assertTrue(splash.isFinishing());
        // The same request object is still the last one, so the splash asked no second time.
        assertSame(request, shadowOf(splash).getLastRequestedPermission());
    }

    @Test
    public void theAdOpensTheMapWhenItsCountdownEnds() {
        Intent intent = new Intent().putExtra("imgurl", TestHost.server.baseUrl() + "banner.png");
        Activity ad = TestHost.launch(GuangGaoActivity.class, intent);
        // Six seconds of the main looper's clock let the countdown run out.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(6));
        assertEquals(MainActivity.class.getName(), shadowOf(ad).getNextStartedActivity().getComponent().getClassName());
    }

    @Test
    public void aBannerErrorGoesStraightToTheMap() {
        // With the server stopped the banner request fails and the splash goes on to the map.
        TestHost.server.stop();
        Activity splash = TestHost.launch(StartActivity.class, new Intent());
        TestHost.waitFor(() -> shadowOf(splash).peekNextStartedActivity() != null);
        assertEquals(MainActivity.class.getName(), shadowOf(splash).getNextStartedActivity().getComponent().getClassName());
    }

    @Test
    public void anEmptyBannerListGoesStraightToTheMap() {
        // With the banner switched off on the server, the splash skips the ad.
        TestHost.server.setBannerShown(false);
        Activity splash = TestHost.launch(StartActivity.class, new Intent());
        TestHost.waitFor(() -> shadowOf(splash).peekNextStartedActivity() != null);
        assertEquals(MainActivity.class.getName(), shadowOf(splash).getNextStartedActivity().getComponent().getClassName());
    }

    @Test
    public void aNewServerVersionOffersTheUpdateAndOkOpensTheStore() {
        // A server version that differs from the app's brings up the update dialog.
        TestHost.server.setVersion("2.0.0");
        Activity main = TestHost.launch(MainActivity.class, new Intent());
        TestHost.waitFor(() -> TestHost.dialogView(R.id.tv_in_use_three_OK) != null);
        assertTrue(((TextView) TestHost.dialogView(R.id.tv_title)).getText().length() > 0);
        TestHost.tapInDialog(R.id.tv_in_use_three_OK);
        shadowOf(Looper.getMainLooper()).idle();
        Intent store = shadowOf(main).getNextStartedActivity();
        // OK opens the app's page through a market URI aimed at the Play Store package.
        assertEquals(Uri.parse("market://details?id=com.lorravel.ecycles"), store.getData());
        assertEquals("com.android.vending", store.getPackage());
    }

    @Test
    public void theSameVersionOffersNoUpdate() {
        TestHost.launch(MainActivity.class, new Intent());
        // Lets pending work finish, so no update dialog appears later either.
        TestHost.settle();
        assertEquals(null, TestHost.dialogView(R.id.tv_in_use_three_OK));
    }
}
