/*
 * Robolectric tests that drive the app's account and trip screens against the local stub server
 * that TestHost runs. Each test first gets fresh server state from TestHost.setUp, then creates
 * users and rides through direct server calls (rider, loggedIn, finishedRide), and only then
 * launches the screen under test. Server answers arrive on other threads, so tests run the main
 * looper through TestHost.waitFor until a view changes before they assert on views, started
 * intents, toasts, dialogs or stored preferences.
 */
package com.lorravel.ecycles;

import android.app.Activity;
import android.content.Intent;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.webkit.WebView;
import android.widget.TextView;

import com.lorravel.ecycles.activity.AboutUniRideActivity;
import com.lorravel.ecycles.activity.AccountActivity;
import com.lorravel.ecycles.activity.CouponsActivity;
import com.lorravel.ecycles.activity.EndCarActivity;
import com.lorravel.ecycles.activity.HelpAndFeedbackActivity;
import com.lorravel.ecycles.activity.OrderDetailsActivity;
import com.lorravel.ecycles.activity.SettingsActivity;
import com.lorravel.ecycles.activity.TripsActivity;
import com.lorravel.ecycles.activity.UserAgreementActivity;
import com.lorravel.ecycles.util.PrefsUtils;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.Calendar;
import java.util.GregorianCalendar;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** Jobs 16 to 24: trips, order details, coupons, help, settings, the agreement, about, account and the end-car screen. */
@RunWith(RobolectricTestRunner.class)
public class ScreensTest {

    /**
     * Runs before every test, and the server restarts on the same port, so the users and orders
     * from one test never reach the next; the single-item count in the trips test depends on this.
     */
    @Before
    public void setUp() throws Exception {
        TestHost.setUp();
    }

    /**
     * Throws ClassCastException if the id names a view that is not a TextView.
     */
    private static String text(Activity activity, int id) {
        return ((TextView) activity.findViewById(id)).getText().toString();
    }

    /**
     * A RecyclerView creates no view holders until it has been measured and laid out, so without
     * this findViewHolderForAdapterPosition returns null; the width is exact and the height is
     * capped.
     */
    private static void layOut(View view) {
        view.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(1920, View.MeasureSpec.AT_MOST));
        view.layout(0, 0, 1080, 1920);
    }

    /** A ride of the given minutes on car EC1001, returned where it stood and, if asked, paid; answers its order id. */
    private static String finishedRide(int minutes, boolean paid) throws Exception {
        // Starts the ride on vehicle "1"; the newest entry in the server's ride list is taken as
        // this ride on the next line.
        TestHost.startRide("1");
        stubserver.StubServer.Ride ride = TestHost.server.rides().get(TestHost.server.rides().size() - 1);
        // Moving the start time back makes the ride appear to have lasted that long: 15 minutes
        // moves it 15*60*1000 = 900000 ms earlier. The long literal keeps the product from
        // overflowing int.
        ride.createdate -= minutes * 60 * 1000L;
        TestHost.returnRide(ride.id, "3.1392", "101.6871");
        // Without this payment the order stays unpaid, which is the case the unpaid-order test
        // checks.
        if (paid) {
            TestHost.call("consumption/doPayment", "application/json", "{\"paymentType\":\"0\",\"orderId\":\"" + ride.id + "\"}");
        }
        // Returned as a String because the screens read orderId as a string extra.
        return String.valueOf(ride.id);
    }

    @Test
    public void tripsListTheOrdersAndATapOpensItsDetails() throws Exception {
        TestHost.rider("60130000001");
        String orderId = finishedRide(0, true);
        TripsActivity trips = TestHost.launch(TripsActivity.class, new Intent());
        RecyclerView list = trips.findViewById(R.id.recyclerView);
        // The adapter is set only after the orders answer arrives, so its presence shows the list
        // has loaded.
        TestHost.waitFor(() -> list.getAdapter() != null);
        layOut(list);
        assertEquals(1, list.getAdapter().getItemCount());
        // Tapping the first row is expected to start the details screen with the order id and a
        // title extra, as asserted below.
        list.findViewHolderForAdapterPosition(0).itemView.performClick();
        Intent details = shadowOf(trips).getNextStartedActivity();
        assertEquals(OrderDetailsActivity.class.getName(), details.getComponent().getClassName());
        assertEquals(orderId, details.getStringExtra("orderId"));
        assertEquals("2", details.getStringExtra("title"));
    }

    @Test
    public void aPaidOrderShowsItsTimeDistanceAndFare() throws Exception {
        TestHost.rider("60130000002");
        String orderId = finishedRide(15, true);
        // The ride is fetched again to give it fixed start and return times, so the formatted time
        // range and the duration are the same on every run.
        stubserver.StubServer.Ride ride = TestHost.server.rides().get(TestHost.server.rides().size() - 1);
        ride.createdate = new GregorianCalendar(2026, Calendar.DECEMBER, 17, 14, 5).getTimeInMillis();
        // Returning 15 minutes after the start gives the range end of 14:20 and the "15min"
        // duration.
        ride.returnvehicledate = ride.createdate + 15 * 60 * 1000L;
        Intent intent = new Intent().putExtra("orderId", orderId).putExtra("title", "2");
        OrderDetailsActivity details = TestHost.launch(OrderDetailsActivity.class, intent);
        // The time row becomes visible only once a paid order's details have loaded.
        TestHost.waitFor(() -> details.findViewById(R.id.rl_time).getVisibility() == View.VISIBLE);
        assertEquals("Order Details", text(details, R.id.tv_title));
        assertEquals("17-12-2026 14:05~17-12-2026 14:20", text(details, R.id.time));
        assertEquals("RM 2.5", text(details, R.id.ordercostprice));
        assertEquals("RM 1.50", text(details, R.id.time_money));
        assertEquals("15min", text(details, R.id.returnvehicledate));
    }

    @Test
    public void anUnpaidOrderShowsNoFareYet() throws Exception {
        TestHost.rider("60130000003");
        String orderId = finishedRide(15, false);
        // Title "1" makes the screen show "Details", while "2" in the paid test shows "Order
        // Details".
        Intent intent = new Intent().putExtra("orderId", orderId).putExtra("title", "1");
        OrderDetailsActivity details = TestHost.launch(OrderDetailsActivity.class, intent);
        // "--" in the start field shows that the unpaid order's answer has been applied.
        TestHost.waitFor(() -> text(details, R.id.Start_createdate).equals("--"));
        assertEquals("Details", text(details, R.id.tv_title));
        assertEquals("RM 0.00", text(details, R.id.ordercostprice));
        assertEquals(View.GONE, details.findViewById(R.id.rl_time).getVisibility());
    }

    @Test
    public void tripsDetailsAndLogoutSayWhenTheServerCannotBeReached() throws Exception {
        TestHost.loggedIn("60130000007");
        // Stored user info lets the settings screen open normally before the server goes down.
        TestHost.storeUserInfo();
        SettingsActivity settings = TestHost.launch(SettingsActivity.class, new Intent());
        // The server stops only after settings has been launched, so every step below meets a
        // refused connection.
        TestHost.server.stop();
        // Each step must close its progress and show a toast that begins "Failed to connect", or
        // waitFor fails.
        TestHost.offline(() -> TestHost.launch(TripsActivity.class, new Intent()));
        TestHost.offline(() -> TestHost.launch(OrderDetailsActivity.class, new Intent().putExtra("orderId", "1").putExtra("title", "2")));
        TestHost.offline(() -> TestHost.click(settings, R.id.logout));
        // A failed logout leaves the settings screen open.
        assertFalse(settings.isFinishing());
    }

    @Test
    public void couponsShowTheNoDataView() {
        CouponsActivity coupons = TestHost.launch(CouponsActivity.class, new Intent());
        // No wait is needed here: the no-data view is already visible once launch returns.
        assertEquals(View.VISIBLE, coupons.findViewById(R.id.ll_no).getVisibility());
    }

    @Test
    public void helpShowsTopicsAndSendsFeedbackButNotEmptyFeedback() throws Exception {
        TestHost.loggedIn("60130000004");
        HelpAndFeedbackActivity help = TestHost.launch(HelpAndFeedbackActivity.class, new Intent());
        RecyclerView topics = help.findViewById(R.id.recyclerView);
        TestHost.waitFor(() -> topics.getAdapter() != null);
        layOut(topics);
        // Tapping a topic opens a dialog whose content text must be non-empty before it is
        // cancelled.
        topics.findViewHolderForAdapterPosition(0).itemView.performClick();
        assertTrue(((TextView) TestHost.dialogView(R.id.content)).getText().length() > 0);
        TestHost.tapInDialog(R.id.cancel);

        // Input of spaces only must produce an empty latest toast and send nothing; the get(0)
        // check below confirms this, because the first stored feedback is the real text.
        TestHost.type(help, R.id.content, "   ");
        TestHost.click(help, R.id.submit);
        assertEquals("", TestHost.lastToast());
        TestHost.type(help, R.id.content, "The bell is loose");
        TestHost.click(help, R.id.submit);
        // The content field is cleared only after the server accepts the feedback.
        TestHost.waitFor(() -> text(help, R.id.content).isEmpty());
        assertEquals("The bell is loose", TestHost.server.feedback().get(0).get("content"));
    }

    @Test
    public void settingsShowTheVersionOpenTheirPagesAndLogOut() throws Exception {
        TestHost.loggedIn("60130000005");
        SettingsActivity settings = TestHost.launch(SettingsActivity.class, new Intent());
        assertEquals("1.0.8", text(settings, R.id.version));
        TestHost.click(settings, R.id.rl_User_Agreement);
        // getNextStartedActivity removes each intent it returns, so the next call sees the About
        // intent.
        assertEquals(UserAgreementActivity.class.getName(), shadowOf(settings).getNextStartedActivity().getComponent().getClassName());
        TestHost.click(settings, R.id.rl_About_UniRide);
        Intent about = shadowOf(settings).getNextStartedActivity();
        assertEquals(AboutUniRideActivity.class.getName(), about.getComponent().getClassName());
        assertEquals("2", about.getStringExtra("title"));

        TestHost.click(settings, R.id.logout);
        // Logout finishes the screen once the server answers; after that the stored login has no
        // token.
        TestHost.waitFor(settings::isFinishing);
        assertNull(PrefsUtils.getLoginData(settings).getToken());
    }

    @Test
    public void theUserAgreementLoadsItsPage() {
        UserAgreementActivity agreement = TestHost.launch(UserAgreementActivity.class, new Intent());
        assertEquals("User agreement", text(agreement, R.id.tv_title));
        // The shadow WebView reports the last URL that the screen loaded.
        assertEquals("https://terms.example/e-bike-tc/", shadowOf((WebView) agreement.findViewById(R.id.webView)).getLastLoadedUrl());
    }

    @Test
    public void aboutTakesItsTitleFromTheCaller() {
        // The two launches differ only in their title extra, which sets the header text.
        Activity service = TestHost.launch(AboutUniRideActivity.class, new Intent().putExtra("title", "1"));
        Activity about = TestHost.launch(AboutUniRideActivity.class, new Intent().putExtra("title", "2"));
        assertEquals("Service", text(service, R.id.tv_title));
        assertEquals("About", text(about, R.id.tv_title));
    }

    @Test
    public void accountShowsTheStoredUser() throws Exception {
        TestHost.loggedIn("60130000006");
        TestHost.storeUserInfo();
        AccountActivity account = TestHost.launch(AccountActivity.class, new Intent());
        assertEquals("60130000006", text(account, R.id.tv_phone));
        // The phone number and balance come from the user info stored above.
        assertEquals("RM 0.00", text(account, R.id.tv_balance));
    }

    @Test
    public void theEndCarScreenConfirmsPaymentAndCloses() {
        EndCarActivity endCar = TestHost.launch(EndCarActivity.class, new Intent());
        // Pay opens a confirmation dialog, and its OK button finishes the screen.
        TestHost.click(endCar, R.id.tv_pay);
        TestHost.tapInDialog(R.id.tv_in_use_three_OK);
        assertTrue(endCar.isFinishing());
    }
}
