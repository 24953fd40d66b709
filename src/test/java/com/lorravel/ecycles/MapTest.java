/*
 * Runs the map screen against the test server: the first location fix loads cars and parking lots
 * as Baidu map overlays, marker icons tell car states apart, and tapping a marker opens the bike
 * dialog from which a ride starts. Later tests cover the unlock chain (login, certification,
 * deposit, QR scan or typed number), the riding panel with its fares, lock toggles and one polling
 * timer, ending a trip inside or outside a lot, the side menu, and the avatar upload. The helpers
 * find the MapView by id, read overlays and markers, and match a car by the plate in its marker's
 * extra info. Ride state lives on the server and is read back through TestHost.server.rides().
 */
package com.lorravel.ecycles;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.location.LocationManager;
import android.os.Looper;
import android.provider.MediaStore;
import android.view.View;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.baidu.mapapi.map.BaiduMap;
import com.baidu.mapapi.map.MapStatus;
import com.baidu.mapapi.map.MapStatusUpdateFactory;
import com.baidu.mapapi.map.MapView;
import com.baidu.mapapi.map.Marker;
import com.baidu.mapapi.map.Overlay;
import com.baidu.mapapi.map.Polygon;
import com.baidu.mapapi.model.LatLng;
import com.google.zxing.BarcodeFormat;
import com.google.zxing.Result;
import com.lorravel.ecycles.activity.AboutUniRideActivity;
import com.lorravel.ecycles.activity.AccountActivity;
import com.lorravel.ecycles.activity.CertificationActivity;
import com.lorravel.ecycles.activity.CouponsActivity;
import com.lorravel.ecycles.activity.HelpAndFeedbackActivity;
import com.lorravel.ecycles.activity.LoginActivity;
import com.lorravel.ecycles.activity.MainActivity;
import com.lorravel.ecycles.activity.OrderDetailsActivity;
import com.lorravel.ecycles.activity.SettingsActivity;
import com.lorravel.ecycles.activity.TripsActivity;
import com.lorravel.ecycles.activity.ZxiActivity;
import com.lorravel.ecycles.bean.CarMessage;
import com.lorravel.ecycles.util.PrefsUtils;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;

import java.util.ArrayList;
import java.util.List;
import java.util.Locale;
import java.util.Set;
import java.util.concurrent.Callable;
import java.util.stream.Collectors;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** Jobs 3 to 7, 14 and 15: the map, the bike dialog, unlocking, riding, ending a trip, the menu and the avatar. */
@RunWith(RobolectricTestRunner.class)
public class MapTest {

    /**
     * A point where the tests expect the cars and a parking lot: ending a trip from this fix
     * succeeds, while one from 3.1420, 101.6900 is refused.
     */
    private static final double LOT_LAT = 3.1390, LOT_LNG = 101.6869;

    @Before
    public void setUp() throws Exception {
        TestHost.setUp();
    }

    private MainActivity mapAt(double lat, double lng) {
        // Launched before the fix, so the fix itself triggers the first load of cars and lots.
        MainActivity main = TestHost.launch(MainActivity.class, new Intent());
        TestHost.locate(lat, lng);
        BaiduMap map = map(main);
        // A Polygon appears only once the parking lots are drawn, which the tests take as the end
        // of the first load.
        TestHost.waitFor(() -> map.getOverlays().stream().anyMatch(o -> o instanceof Polygon));
        return main;
    }

    private static BaiduMap map(Activity main) {
        return ((MapView) main.findViewById(R.id.map)).getMap();
    }

    private static List<Integer> icons(BaiduMap map) {
        // The icon resource id of each Marker in overlay order; polygons and other overlays are
        // skipped.
        List<Integer> icons = new ArrayList<>();
        for (Overlay overlay : map.getOverlays()) {
            if (overlay instanceof Marker) {
                icons.add(((Marker) overlay).getIcon().getResourceId());
            }
        }
        return icons;
    }

    private static Marker car(BaiduMap map, String plate) {
        for (Overlay overlay : map.getOverlays()) {
            // Markers without extra info, such as parking lots, are skipped; a car marker keeps
            // its CarMessage.DataBeanX.DataBean under the info key.
            if (overlay instanceof Marker && ((Marker) overlay).getExtraInfo() != null
                    && ((CarMessage.DataBeanX.DataBean) ((Marker) overlay).getExtraInfo().get("info")).getPlateNumber().equals(plate)) {
                return (Marker) overlay;
            }
        }
        // Fails the test when no marker carries that plate.
        throw new AssertionError("no car " + plate);
    }

    private static String text(Activity activity, int id) {
        return ((TextView) activity.findViewById(id)).getText().toString();
    }

    private static String dialogText(int id) {
        // Reads a TextView from the most recent dialog; fails with a NullPointerException if the
        // dialog lacks the id.
        return ((TextView) TestHost.dialogView(id)).getText().toString();
    }

    @Test
    public void theFirstFixLoadsCarsByStatusAndParkingLots() {
        MainActivity main = mapAt(LOT_LAT, LOT_LNG);
        BaiduMap map = map(main);
        // The fix moves both the my-location dot and the camera target there.
        assertEquals(LOT_LAT, map.getMyLocationData().latitude, 1e-9);
        assertEquals(LOT_LAT, map.getMapStatus().target.latitude, 1e-9);
        List<Integer> icons = icons(map);
        // two online cars, one offline, one low on battery, two branches; two parking lots as polygons
        assertEquals(2, icons.stream().filter(i -> i == R.mipmap.mapcar).count());
        assertEquals(1, icons.stream().filter(i -> i == R.mipmap.xiaxian).count());
        assertEquals(1, icons.stream().filter(i -> i == R.mipmap.didianliang).count());
        assertEquals(2, icons.stream().filter(i -> i == R.mipmap.tingchechang).count());
        // Each parking lot appears twice: as a marker with the tingchechang icon and as a Polygon.
        assertEquals(2, map.getOverlays().stream().filter(o -> o instanceof Polygon).count());
    }

    @Test
    public void theButtonsReloadAndOnlyAPanOfOverAKilometreDoes() {
        MainActivity main = mapAt(LOT_LAT, LOT_LNG);
        BaiduMap map = map(main);
        // about 500 m: no reload, the last search point stays
        map.animateMapStatus(MapStatusUpdateFactory.newMapStatus(new MapStatus.Builder().target(new LatLng(3.1435, LOT_LNG)).zoom(18).build()));
        // 3.1435 - 3.1390 = 0.0045 degrees of latitude, roughly 0.5 km, so the last search point
        // in prefs is still the first fix.
        assertEquals(String.valueOf(LOT_LAT), PrefsUtils.getString(main, "lat"));
        // about 10 km: the cars are searched again around the new centre, where there are none
        map.animateMapStatus(MapStatusUpdateFactory.newMapStatus(new MapStatus.Builder().target(new LatLng(3.2290, LOT_LNG)).zoom(18).build()));
        // 3.2290 - 3.1390 = 0.09 degrees, roughly 10 km; String.valueOf(3.2290) is 3.229, the new
        // search point.
        assertEquals("3.229", PrefsUtils.getString(main, "lat"));
        // Waiting for the loading dialog to close as well keeps its close from racing the next
        // clicks.
        TestHost.waitFor(() -> icons(map).isEmpty() && !TestHost.dialogShowing());

        // img_location goes back to the fix, where the cars are loaded again.
        TestHost.click(main, R.id.img_location);
        TestHost.waitFor(() -> icons(map).contains(R.mipmap.mapcar));
        // Clearing the overlays first means the next wait only passes on markers drawn by the
        // img_cut clicks.
        map.clear();
        TestHost.click(main, R.id.img_cut);
        TestHost.click(main, R.id.img_cut);
        TestHost.waitFor(() -> icons(map).contains(R.mipmap.tingchechang)
                && ShadowDialog.getShownDialogs().stream().noneMatch(Dialog::isShowing));

        // the title locates again, through one location client
        TestHost.click(main, R.id.title);
        LocationManager lm = (LocationManager) main.getSystemService(Context.LOCATION_SERVICE);
        // Exactly one GPS request is registered after the title click.
        assertEquals(1, shadowOf(lm).getLocationRequests(LocationManager.GPS_PROVIDER).size());
        TestHost.locate(3.1400, LOT_LNG);
        // Exact comparison works because the fix's latitude is passed through unchanged.
        TestHost.waitFor(() -> map.getMyLocationData().latitude == 3.1400);
    }

    @Test
    public void tappingACarShowsItsRangeAndFareAndStartBeginsARide() throws Exception {
        // Sets up a user who may ride: logged in, certified and with the deposit paid, as the next
        // test shows the deposit is needed.
        TestHost.rider("60110000001");
        MainActivity main = mapAt(LOT_LAT, LOT_LNG);
        BaiduMap map = map(main);
        map.getOnMarkerClickListener().onMarkerClick(car(map, "EC1001"));
        assertEquals("Bike ID:EC1001", dialogText(R.id.PlateNumber));
        assertEquals("Range:32.00km", dialogText(R.id.batteryPer));
        assertEquals("Battery:80%", dialogText(R.id.BatteryLift));
        // The fare line joins the unlock fee, the rate per kilometre and the rate per minute.
        assertEquals("Total Fare:RM1.00+RM0.50/km+RM0.10/min", dialogText(R.id.tv_message));

        TestHost.tapInDialog(R.id.tv_bottom_start);
        TestHost.waitFor(() -> text(main, R.id.button_lock).equals("End Trip"));
        // The latest ride on the server is in status 20 once the ride starts.
        assertEquals(20, TestHost.server.rides().get(TestHost.server.rides().size() - 1).status);
    }

    @Test
    public void aRideNeedsThePaidDeposit() throws Exception {
        TestHost.loggedIn("60110000011");
        // Certified but with no deposit paid.
        TestHost.certify();
        MainActivity main = mapAt(LOT_LAT, LOT_LNG);
        BaiduMap map = map(main);
        map.getOnMarkerClickListener().onMarkerClick(car(map, "EC1001"));
        TestHost.tapInDialog(R.id.tv_bottom_start);
        TestHost.waitFor(() -> "Please pay the deposit first".equals(TestHost.lastToast()));
        // The button keeps its unlock label, so no ride began.
        assertEquals(getString(R.string.Unlock), text(main, R.id.button_lock));
    }

    @Test
    public void aFareOverTheBalanceIsNotPaid() throws Exception {
        TestHost.rider("60110000012");
        // With no balance the fare at the end cannot be paid.
        TestHost.server.user("60110000012").balance = 0;
        TestHost.startRide("1");
        // Moves the ride's start back 15 min (900000 ms) so the trip has a fare to pay.
        TestHost.server.rides().get(TestHost.server.rides().size() - 1).createdate -= 15 * 60 * 1000;
        MainActivity main = mapAt(LOT_LAT, LOT_LNG);
        TestHost.waitFor(() -> text(main, R.id.button_lock).equals("End Trip"));
        TestHost.click(main, R.id.rl_unlock);
        TestHost.tapInDialog(R.id.tv_in_use_three_OK);
        TestHost.waitFor(() -> "Insufficient balance, please top up".equals(TestHost.lastToast()));
        // The order is closed on the server in status 40 instead of 50, and no order screen opens.
        assertEquals(40, TestHost.server.rides().get(TestHost.server.rides().size() - 1).status);
        assertNull(shadowOf(main).getNextStartedActivity());
    }

    @Test
    public void anOfflineCarOpensNoDialog() {
        MainActivity main = mapAt(LOT_LAT, LOT_LNG);
        BaiduMap map = map(main);
        // Tapping EC1003 opens no bike dialog.
        map.getOnMarkerClickListener().onMarkerClick(car(map, "EC1003"));
        assertNull(TestHost.dialogView(R.id.PlateNumber));
    }

    @Test
    public void unlockAsksForLoginThenCertificationThenScans() throws Exception {
        MainActivity main = mapAt(LOT_LAT, LOT_LNG);
        TestHost.click(main, R.id.rl_unlock);
        // Without a login the unlock button opens the login screen.
        assertEquals(LoginActivity.class.getName(), shadowOf(main).getNextStartedActivity().getComponent().getClassName());

        TestHost.loggedIn("60110000002");
        main = TestHost.launch(MainActivity.class, new Intent());
        TestHost.click(main, R.id.rl_unlock);
        // Logged in but not certified, the button shows a toast instead.
        TestHost.waitFor(() -> "Please complete the certification information first".equals(TestHost.lastToast()));

        // Paid with amount 0, after which the unlock button opens the scanner.
        TestHost.server.markPaid("60110000002", 0);
        TestHost.resetClicks();
        MainActivity rider = TestHost.launch(MainActivity.class, new Intent());
        TestHost.click(rider, R.id.rl_unlock);
        TestHost.waitFor(() -> shadowOf(rider).peekNextStartedActivity() != null);
        Intent scan = shadowOf(rider).getNextStartedActivity();
        assertEquals(ZxiActivity.class.getName(), scan.getComponent().getClassName());

        ZxiActivity scanner = TestHost.launch(ZxiActivity.class, scan);
        // A decoded plate makes the scanner finish with result code 100 and the plate in its
        // result intent.
        scanner.dealDecode(new Result("EC1002", null, null, BarcodeFormat.QR_CODE), null, 1f);
        assertEquals(100, shadowOf(scanner).getResultCode());
        // Handing that result to the map opens the bike dialog for the scanned car.
        shadowOf(rider).receiveResult(scan, 100, shadowOf(scanner).getResultIntent());
        TestHost.waitFor(() -> TestHost.dialogView(R.id.PlateNumber) != null);
        assertEquals("Bike ID:EC1002", dialogText(R.id.PlateNumber));
    }

    @Test
    public void aTypedCarNumberMustNotBeEmptyAndAnUnknownOneIsRefused() throws Exception {
        TestHost.rider("60110000003");
        ZxiActivity scanner = TestHost.launch(ZxiActivity.class, new Intent());
        TestHost.click(scanner, R.id.img_number);
        TestHost.tapInDialog(R.id.tv_sure);
        // An empty input is refused before the dialog closes.
        assertEquals("Please input the car number", TestHost.lastToast());
        ((TextView) TestHost.dialogView(R.id.et_text)).setText(" EC9999 ");
        TestHost.tapInDialog(R.id.tv_sure);
        // The typed number is trimmed before it is returned.
        assertEquals("EC9999", shadowOf(scanner).getResultIntent().getStringExtra("data"));

        MainActivity main = TestHost.launch(MainActivity.class, new Intent());
        // Request code 200 with result 100 makes the map look up the typed car, which the server
        // does not know.
        shadowOf(main).callOnActivityResult(200, 100, shadowOf(scanner).getResultIntent());
        TestHost.waitFor(() -> "No bike with this number".equals(TestHost.lastToast()));
    }

    @Test
    public void theRidingViewShowsTheOrderItsFaresAndLocks() throws Exception {
        TestHost.rider("60110000004");
        // Starts a ride on the car the server knows as 2, which the panel shows as EC1002 at 95%.
        TestHost.startRide("2");
        MainActivity main = TestHost.launch(MainActivity.class, new Intent());
        TestHost.waitFor(() -> main.findViewById(R.id.ll_indent).getVisibility() == View.VISIBLE);
        assertEquals("End Trip", text(main, R.id.button_lock));
        assertEquals("EC1002", text(main, R.id.tv_in_use_number));
        assertEquals("95%", text(main, R.id.tv_in_use_electric_quantity));
        // A ride that has just started shows no fare yet.
        assertEquals("RM 0.00", text(main, R.id.tv_all_money));

        TestHost.click(main, R.id.tv_in_use_cost);
        assertEquals("RM 0.00", dialogText(R.id.total_money));
        TestHost.tapInDialog(R.id.tv_ok);

        TestHost.click(main, R.id.tv_in_use_lock);
        // Lock and unlock each go to the server, so the state label only changes after the reply.
        TestHost.waitFor(() -> text(main, R.id.tv_lock).equals("State:Lock"));
        TestHost.click(main, R.id.tv_in_use_unlock);
        TestHost.waitFor(() -> text(main, R.id.tv_lock).equals("State:UnLock"));
    }

    private static Set<Thread> timerThreads() {
        // java.util.Timer names its threads Timer-N, so this finds every live timer thread in the
        // JVM.
        return Thread.getAllStackTraces().keySet().stream().filter(t -> t.getName().startsWith("Timer-")).collect(Collectors.toSet());
    }

    @Test
    public void theRidingViewPollsWithOneTimerAcrossResumesAndStopsAtDestroy() throws Exception {
        TestHost.rider("60110000011");
        TestHost.startRide("2");
        // Timers already running are recorded so that only ones the screen creates are counted.
        Set<Thread> others = timerThreads();
        Callable<Long> own = () -> timerThreads().stream().filter(t -> !others.contains(t)).count();
        ActivityController<MainActivity> screen = Robolectric.buildActivity(MainActivity.class, new Intent()).setup();
        TestHost.waitFor(() -> screen.get().findViewById(R.id.ll_indent).getVisibility() == View.VISIBLE);
        // Two pause and resume cycles still leave exactly one new timer.
        screen.pause().resume().pause().resume();
        TestHost.settle();
        TestHost.waitFor(() -> own.call() == 1);
        screen.pause().stop().destroy();
        // Destroying the screen ends its timer.
        TestHost.waitFor(() -> own.call() == 0);
    }

    @Test
    public void pastTheFreeMinutesTheRideIsCharged() throws Exception {
        TestHost.rider("60110000005");
        TestHost.startRide("1");
        TestHost.server.rides().get(TestHost.server.rides().size() - 1).createdate -= 15 * 60 * 1000;
        MainActivity main = TestHost.launch(MainActivity.class, new Intent());
        TestHost.waitFor(() -> main.findViewById(R.id.ll_indent).getVisibility() == View.VISIBLE);
        // unlock fee 1.00 + 15 min at 0.10
        assertEquals("RM 2.50", text(main, R.id.tv_all_money));
        TestHost.click(main, R.id.tv_in_use_cost);
        // The time part 15 x 0.10 = 1.50 and the start fee 1.00 make up the 2.50 total.
        assertEquals("RM 1.50", dialogText(R.id.time_money));
        assertEquals("RM 1.00", dialogText(R.id.start_money));
    }

    @Test
    public void endingTheTripInAParkingLotReturnsTheBikePaysAndOpensTheOrder() throws Exception {
        TestHost.rider("60110000006");
        TestHost.startRide("1");
        MainActivity main = mapAt(LOT_LAT, LOT_LNG);
        TestHost.waitFor(() -> text(main, R.id.button_lock).equals("End Trip"));
        TestHost.click(main, R.id.rl_unlock);
        // Confirms the end-trip dialog.
        TestHost.tapInDialog(R.id.tv_in_use_three_OK);
        TestHost.waitFor(() -> shadowOf(main).peekNextStartedActivity() != null);
        Intent details = shadowOf(main).getNextStartedActivity();
        assertEquals(OrderDetailsActivity.class.getName(), details.getComponent().getClassName());
        // A paid return leaves the ride in status 50 and opens the order details with the ride id
        // as orderId.
        assertEquals(50, TestHost.server.rides().get(TestHost.server.rides().size() - 1).status);
        assertEquals(String.valueOf(TestHost.server.rides().get(TestHost.server.rides().size() - 1).id), details.getStringExtra("orderId"));
        // The button goes back to its unlock label once the ride is closed.
        assertEquals(getString(R.string.Unlock), text(main, R.id.button_lock));
    }

    @Test
    public void endingTheTripOutsideAParkingLotIsRefused() throws Exception {
        TestHost.rider("60110000007");
        TestHost.startRide("1");
        // A fix away from the lot, where ending the trip is refused.
        MainActivity main = mapAt(3.1420, 101.6900);
        TestHost.waitFor(() -> text(main, R.id.button_lock).equals("End Trip"));
        TestHost.click(main, R.id.rl_unlock);
        TestHost.tapInDialog(R.id.tv_in_use_three_OK);
        TestHost.waitFor(() -> TestHost.lastToast() != null);
        // The refused ride stays in status 20 and the panel keeps its End Trip label.
        assertEquals(20, TestHost.server.rides().get(TestHost.server.rides().size() - 1).status);
        assertEquals("End Trip", text(main, R.id.button_lock));
    }

    @Test
    public void anUnpaidOrderIsSettledWhenTheMapOpens() throws Exception {
        TestHost.rider("60110000008");
        TestHost.startRide("1");
        int ride = TestHost.server.rides().get(TestHost.server.rides().size() - 1).id;
        // Returns the ride at the lot's coordinates without paying, leaving an order to settle.
        TestHost.returnRide(ride, "3.139", "101.6869");
        String orderId = String.valueOf(ride);
        MainActivity main = TestHost.launch(MainActivity.class, new Intent());
        // Opening the map settles the order and opens its details.
        TestHost.waitFor(() -> shadowOf(main).peekNextStartedActivity() != null);
        assertEquals(orderId, shadowOf(main).getNextStartedActivity().getStringExtra("orderId"));
        assertEquals(50, TestHost.server.rides().get(TestHost.server.rides().size() - 1).status);
    }

    @Test
    public void theMenuShowsTheUserAndCallsTheService() throws Exception {
        TestHost.loggedIn("60110000009");
        MainActivity main = TestHost.launch(MainActivity.class, new Intent());
        TestHost.click(main, R.id.img_mine);
        TestHost.waitFor(() -> shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow() != null);
        View menu = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow().getContentView();
        // A new user's balance reads RM 0.00 and the certification icon is the uncertified one.
        assertEquals("RM 0.00", ((TextView) menu.findViewById(R.id.tv_money)).getText().toString());
        ImageView state = menu.findViewById(R.id.img_Certified);
        assertEquals(R.mipmap.img_weirenzheng, shadowOf(state.getDrawable()).getCreatedFromResId());

        menu.findViewById(R.id.rl_Call).performClick();
        ListView numbers = TestHost.dialogView(R.id.lv_base);
        assertEquals(2, numbers.getAdapter().getCount());
        // Item 1 of the two service numbers starts a direct call.
        numbers.performItemClick(null, 1, 1);
        Intent call = shadowOf(main).getNextStartedActivity();
        assertEquals(Intent.ACTION_CALL, call.getAction());
        assertTrue(call.getData().toString().endsWith("0327654321"));

        menu.findViewById(R.id.rl_In_certification).performClick();
        assertEquals(CertificationActivity.class.getName(), shadowOf(main).getNextStartedActivity().getComponent().getClassName());
        // rows[i] must open screens[i]; the two arrays are read in step.
        int[] rows = {R.id.rl_Account, R.id.rl_Trips, R.id.rl_Coupons, R.id.rl_Help, R.id.rl_Settings};
        Class<?>[] screens = {AccountActivity.class, TripsActivity.class, CouponsActivity.class, HelpAndFeedbackActivity.class, SettingsActivity.class};
        for (int i = 0; i < rows.length; i++) {
            menu.findViewById(rows[i]).performClick();
            assertEquals(screens[i].getName(), shadowOf(main).getNextStartedActivity().getComponent().getClassName());
        }
    }

    @Test
    public void theMapsHelpAndServiceIconsOpenTheirScreens() throws Exception {
        MainActivity main = TestHost.launch(MainActivity.class, new Intent());
        TestHost.click(main, R.id.img_home_help);
        // Without a login the help icon opens the login screen, but after one it opens help.
        assertEquals(LoginActivity.class.getName(), shadowOf(main).getNextStartedActivity().getComponent().getClassName());
        TestHost.click(main, R.id.img_service);
        Intent service = shadowOf(main).getNextStartedActivity();
        assertEquals(AboutUniRideActivity.class.getName(), service.getComponent().getClassName());
        // The service icon passes title 1 to the about screen.
        assertEquals("1", service.getStringExtra("title"));

        TestHost.loggedIn("60110000013");
        MainActivity user = TestHost.launch(MainActivity.class, new Intent());
        TestHost.click(user, R.id.img_home_help);
        assertEquals(HelpAndFeedbackActivity.class.getName(), shadowOf(user).getNextStartedActivity().getComponent().getClassName());
    }

    @Test
    public void anAvatarFromTheCameraIsUploadedAndSaved() throws Exception {
        TestHost.loggedIn("60110000010");
        MainActivity main = TestHost.launch(MainActivity.class, new Intent());
        TestHost.click(main, R.id.img_mine);
        TestHost.waitFor(() -> shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow() != null);
        PopupWindow menu = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow();
        // The photo without a path is skipped first, and the menu can still start the camera
        // afterwards.
        assertTrue(TestHost.pickPathlessPhoto(main).closed);
        menu.getContentView().findViewById(R.id.img_head).performClick();
        ListView choices = TestHost.dialogView(R.id.lv_base);
        choices.performItemClick(null, 0, 0);
        Intent camera = shadowOf(main).getNextStartedActivityForResult().intent;
        assertEquals(MediaStore.ACTION_IMAGE_CAPTURE, camera.getAction());

        // a phone that writes decimals with a comma
        Locale locale = Locale.getDefault();
        // Germany writes decimals with a comma; the upload must still succeed there. The old
        // locale is put back in finally so other tests are not affected.
        Locale.setDefault(Locale.GERMANY);
        try {
            Bitmap photo = Bitmap.createBitmap(8, 8, Bitmap.Config.ARGB_8888);
            shadowOf(main).receiveResult(camera, Activity.RESULT_OK, new Intent().putExtra("data", photo));
        } finally {
            Locale.setDefault(locale);
        }
        // The server stores the uploaded avatar under a path starting with upload/.
        TestHost.waitFor(() -> TestHost.server.user("60110000010").imgpath.startsWith("upload/"));
    }

    private static String getString(int id) {
        // Reads a string resource from the Robolectric application, so results match the app's own
        // labels.
        return RuntimeEnvironment.getApplication().getString(id);
    }
}
