package com.lorravel.ecycles;

import android.Manifest;
import android.app.Activity;
import android.app.Application;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.location.Location;
import android.location.LocationManager;
import android.net.Uri;
import android.os.Looper;
import android.telephony.TelephonyManager;
import android.view.View;
import android.widget.EditText;

import com.lorravel.ecycles.util.CommonUtils;
import com.lorravel.ecycles.util.PrefsUtils;
import com.lorravel.ecycles.view.ProgressHelper;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.fakes.BaseCursor;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.io.ByteArrayOutputStream;
import java.io.InputStream;
import java.io.OutputStream;
import java.lang.reflect.Field;
import java.net.HttpURLConnection;
import java.net.URL;
import java.net.URLEncoder;
import java.nio.charset.StandardCharsets;
import java.util.concurrent.Callable;

import stubserver.StubServer;

import static org.junit.Assert.fail;
import static org.robolectric.Shadows.shadowOf;

/**
 * The host's part for the tests and the start command: the server stand-in on 127.0.0.1, the app's
 * server setting pointed at it, the permissions the splash asks for, a device id, and waiting for
 * the app's answers on the main looper.
 */
public class TestHost {

    public static StubServer server;

    /** Starts the stand-in once per class loader and prepares the phone; call before any screen. */
    public static void setUp() throws Exception {
        if (server == null) {
            server = StubServer.start(0);
            System.setProperty("ecycles.server", server.baseUrl());
        } else {
            // a fresh server state for each test, on the address the app was pointed at
            int port = new URL(server.baseUrl()).getPort();
            server.stop();
            server = StubServer.start(port);
        }
        Application app = RuntimeEnvironment.getApplication();
        shadowOf(app).grantPermissions(Manifest.permission.ACCESS_COARSE_LOCATION, Manifest.permission.ACCESS_FINE_LOCATION,
                Manifest.permission.READ_PHONE_STATE, Manifest.permission.CAMERA,
                Manifest.permission.WRITE_EXTERNAL_STORAGE, Manifest.permission.CALL_PHONE);
        shadowOf((TelephonyManager) app.getSystemService(Context.TELEPHONY_SERVICE)).setDeviceId("356938035643809");
        resetClicks();
    }

    /** Forgets the last tap, so that the app's one-second double-tap filter lets the next tap through. */
    public static void resetClicks() throws Exception {
        Field last = CommonUtils.class.getDeclaredField("lastClickTime");
        last.setAccessible(true);
        last.setLong(null, 0);
    }

    /** Runs the main looper until the condition holds (answers arrive from the server's threads). */
    public static void waitFor(Callable<Boolean> condition) {
        long end = System.nanoTime() + 10_000_000_000L;
        while (System.nanoTime() < end) {
            shadowOf(Looper.getMainLooper()).idle();
            try {
                if (Boolean.TRUE.equals(condition.call())) {
                    return;
                }
                Thread.sleep(20);
            } catch (Exception e) {
                throw new AssertionError(e);
            }
        }
        fail("condition not met in time");
    }

    /** Lets answers that change nothing visible arrive: runs the main looper for a second. */
    public static void settle() {
        for (int i = 0; i < 50; i++) {
            shadowOf(Looper.getMainLooper()).idle();
            try {
                Thread.sleep(20);
            } catch (InterruptedException e) {
                throw new AssertionError(e);
            }
        }
    }

    public static <T extends Activity> T launch(Class<T> screen, Intent intent) {
        T activity = Robolectric.buildActivity(screen, intent).setup().get();
        return activity;
    }

    /** The screen the given one asked for next, created from that intent. */
    public static Activity follow(Activity from) {
        Intent next = shadowOf(from).getNextStartedActivity();
        if (next == null) {
            fail(from.getClass().getSimpleName() + " opened no screen");
        }
        try {
            @SuppressWarnings("unchecked")
            Class<? extends Activity> cls = (Class<? extends Activity>) Class.forName(next.getComponent().getClassName());
            return launch(cls, next);
        } catch (ClassNotFoundException e) {
            throw new AssertionError(e);
        }
    }

    /** Takes the step, then waits until the screen has closed its progress and told that the server can't be reached. */
    public static void offline(Runnable step) {
        ShadowToast.reset();
        step.run();
        waitFor(() -> !ProgressHelper.isShowing() && String.valueOf(lastToast()).startsWith("Failed to connect"));
    }

    public static String lastToast() {
        return ShadowToast.getTextOfLatestToast();
    }

    /** A view of the dialog shown last, or null when that dialog has no such view. */
    public static <V extends View> V dialogView(int id) {
        Dialog dialog = ShadowDialog.getLatestDialog();
        return dialog == null || !dialog.isShowing() ? null : dialog.getWindow().findViewById(id);
    }

    public static boolean dialogShowing() {
        Dialog dialog = ShadowDialog.getLatestDialog();
        return dialog != null && dialog.isShowing();
    }

    /** Waits for the dialog that holds the view, then taps the view. */
    public static void tapInDialog(int id) {
        waitFor(() -> dialogView(id) != null);
        dialogView(id).performClick();
    }

    public static void type(Activity activity, int id, String text) {
        ((EditText) activity.findViewById(id)).setText(text);
    }

    public static void click(Activity activity, int id) {
        View view = activity.findViewById(id);
        view.performClick();
    }

    /** An album entry whose path column is empty, as newer platforms give; remembers being closed. */
    public static class PathlessAlbumEntry extends BaseCursor {
        public boolean closed;

        @Override
        public boolean moveToFirst() {
            return true;
        }

        @Override
        public int getColumnIndex(String column) {
            return 0;
        }

        @Override
        public String getString(int column) {
            return null;
        }

        @Override
        public void close() {
            closed = true;
        }
    }

    /** Answers the screen's album pick (request 0) with a cloud gallery's entry, which has no path; returns the entry. */
    public static PathlessAlbumEntry pickPathlessPhoto(Activity screen) {
        Uri photo = Uri.parse("content://gallery.example/images/7");
        PathlessAlbumEntry entry = new PathlessAlbumEntry();
        shadowOf(screen.getContentResolver()).setCursor(photo, entry);
        shadowOf(screen).callOnActivityResult(0, Activity.RESULT_OK, new Intent().setData(photo));
        return entry;
    }

    /** Gives the phone one location fix through Android's LocationManager. */
    public static void locate(double lat, double lng) {
        LocationManager lm = (LocationManager) RuntimeEnvironment.getApplication().getSystemService(Context.LOCATION_SERVICE);
        Location location = new Location(LocationManager.GPS_PROVIDER);
        location.setLatitude(lat);
        location.setLongitude(lng);
        location.setAccuracy(10);
        location.setTime(System.currentTimeMillis());
        shadowOf(lm).simulateLocation(location);
    }

    /** A user made through the server's own sign-up and login, stored as the app stores a login. */
    public static String signUp(String phone, String password) throws Exception {
        call("customer/sendValidateCode?phone=" + phone + "&type=1&isSend=1", null, null);
        String code = server.lastCode(phone);
        call("PUT", "customer/doRegister", "application/x-www-form-urlencoded",
                "zipCode=" + code + "&username=" + phone + "&password=" + URLEncoder.encode(password, "UTF-8"));
        return call("customer/login", "application/x-www-form-urlencoded",
                "username=" + phone + "&password=" + URLEncoder.encode(password, "UTF-8"));
    }

    /** Signs up, logs in and stores the login as LoginActivity does. */
    public static String loggedIn(String phone) throws Exception {
        String login = signUp(phone, "secret1");
        PrefsUtils.saveUserManager(RuntimeEnvironment.getApplication(), login);
        return login;
    }

    /** A logged-in user who is certified and whose deposit the billing service took (test-only). */
    public static String rider(String phone) throws Exception {
        String login = loggedIn(phone);
        certify();
        server.markPaid(phone, 50);
        return login;
    }

    /** Sends the logged-in user's identity, as the certification screen does. */
    public static void certify() throws Exception {
        call("customer/updateIdentityMessage", "application/json",
                "{\"name\":\"Ali\",\"idCardNo\":\"900101\",\"identityUrl\":\"upload/id.png\",\"id\":\"" + userId() + "\"}");
    }

    /** Stores the logged-in user's details, as the menu does when it opens. */
    public static void storeUserInfo() throws Exception {
        PrefsUtils.saveUserInfo(RuntimeEnvironment.getApplication(),
                call("customer/findUser", "application/json", "{\"id\":\"" + userId() + "\"}"));
    }

    /** Returns the ride's bike at the point, as End Trip does once the parking check has passed. */
    public static void returnRide(int orderId, String lat, String lon) throws Exception {
        call("operation/lock", "application/json", "{\"customerId\":\"" + userId() + "\",\"orderId\":\"" + orderId
                + "\",\"type\":\"3\",\"isForceReturn\":\"1\",\"lat\":\"" + lat + "\",\"lon\":\"" + lon + "\"}");
    }

    /** The stored login's user id, as the screens send it. */
    public static String userId() {
        return String.valueOf(PrefsUtils.getLoginData(RuntimeEnvironment.getApplication()).getId());
    }

    /** Starts a ride on the car for the logged-in rider, as the bike dialog's Start does. */
    public static void startRide(String carId) throws Exception {
        call("operation/lock", "application/json", "{\"customerId\":\"" + userId() + "\",\"orderId\":\"\",\"vehicleId\":\""
                + carId + "\",\"type\":\"1\"}");
    }

    public static String call(String path, String type, String body) throws Exception {
        return call("POST", path, type, body);
    }

    public static String call(String method, String path, String type, String body) throws Exception {
        HttpURLConnection c = (HttpURLConnection) new URL(server.baseUrl() + path).openConnection();
        if (body != null) {
            c.setRequestMethod(method);
            c.setDoOutput(true);
            c.setRequestProperty("Content-Type", type);
            try (OutputStream out = c.getOutputStream()) {
                out.write(body.getBytes(StandardCharsets.UTF_8));
            }
        }
        try (InputStream in = c.getInputStream()) {
            ByteArrayOutputStream bytes = new ByteArrayOutputStream();
            in.transferTo(bytes);
            return bytes.toString("UTF-8");
        }
    }
}
