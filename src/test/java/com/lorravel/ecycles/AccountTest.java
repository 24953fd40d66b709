/*
 * Drives the account screens under Robolectric against the test server that TestHost holds,
 * checking what each screen shows (toasts, field text, the next started activity) and what the
 * server records for a phone number (token, password, certification fields). A test starts from
 * TestHost.setUp, creates or logs in a user by phone number, launches one activity, types into
 * views by id, clicks, and waits for the asynchronous outcome before asserting. Each test uses its
 * own phone number. Several tests stop the server and wrap the next step in TestHost.offline to
 * cover the unreachable-server path.
 */
package com.lorravel.ecycles;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import com.lorravel.ecycles.activity.CertificationActivity;
import com.lorravel.ecycles.activity.ChangePasswordActivity;
import com.lorravel.ecycles.activity.ForgotPasswordActivity;
import com.lorravel.ecycles.activity.LoginActivity;
import com.lorravel.ecycles.activity.SettingsActivity;
import com.lorravel.ecycles.activity.SignUpActivity;
import com.lorravel.ecycles.activity.TopUpActivity;
import com.lorravel.ecycles.util.PrefsUtils;
import com.lorravel.ecycles.view.ProgressHelper;
import com.molpay.molpayxdk.MOLPayActivity;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.HashMap;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** Jobs 8 to 13: login, sign-up, forgotten and changed passwords, certification and top-up. */
@RunWith(RobolectricTestRunner.class)
public class AccountTest {

    @Before
    public void setUp() throws Exception {
        // Runs before every test; settingsOpensChangePasswordWhichChecksTheOldOne calls it a
        // second time mid-test, after stopping the server, to continue with a reachable one.
        TestHost.setUp();
    }

    private static String text(Activity activity, int id) {
        // Throws ClassCastException if the view is not a TextView and NullPointerException if the
        // id is not in the activity's layout.
        return ((TextView) activity.findViewById(id)).getText().toString();
    }

    private static String token() {
        // The login tests assert this is null before any successful login, so getLoginData yields
        // an object even when nobody is logged in, and only its token is empty.
        return PrefsUtils.getLoginData(RuntimeEnvironment.getApplication()).getToken();
    }

    /** Taps the row of a list shown in the latest dialog. */
    private static void tapRow(int position) {
        // Without a measure and layout pass the RecyclerView creates no view holders, so
        // findViewHolderForAdapterPosition would return null; the width is fixed at 1080 px and
        // the height capped at 1920 px.
        TestHost.waitFor(() -> TestHost.dialogView(R.id.recyclerView) != null);
        RecyclerView list = TestHost.dialogView(R.id.recyclerView);
        list.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(1920, View.MeasureSpec.AT_MOST));
        list.layout(0, 0, 1080, 1920);
        // The row must fall inside the 1920 px laid out above, or its holder is null and this line
        // throws.
        list.findViewHolderForAdapterPosition(position).itemView.performClick();
    }

    @Test
    public void loginStoresTheUserAndCloses() throws Exception {
        TestHost.signUp("60120000001", "secret1");
        LoginActivity login = TestHost.launch(LoginActivity.class, new Intent());
        // The spaces around the number check that the screen trims it: the login still matches the
        // user signed up without them.
        TestHost.type(login, R.id.username, " 60120000001 ");
        TestHost.type(login, R.id.password, "secret1");
        TestHost.click(login, R.id.tv_login);
        // Finishing is the signal that the login reply arrived; the token checks below only hold
        // after it.
        TestHost.waitFor(login::isFinishing);
        assertTrue(token().length() > 0);
        assertEquals(TestHost.server.user("60120000001").token, token());
    }

    @Test
    public void loginRefusesEmptyFieldsAndAWrongPassword() throws Exception {
        TestHost.signUp("60120000002", "secret1");
        LoginActivity login = TestHost.launch(LoginActivity.class, new Intent());
        TestHost.type(login, R.id.username, "60120000002");
        // Only the password is missing here, so the click is refused locally.
        TestHost.click(login, R.id.tv_login);
        TestHost.settle();
        // No message is shown for the empty password, and no token is stored.
        assertEquals("", TestHost.lastToast());
        assertNull(token());

        TestHost.type(login, R.id.password, "wrong");
        TestHost.click(login, R.id.tv_login);
        // This message comes back from the server, so the test waits for it instead of asserting
        // at once.
        TestHost.waitFor(() -> "Wrong phone number or password".equals(TestHost.lastToast()));
        assertFalse(login.isFinishing());
        assertNull(token());

        TestHost.server.stop();
        // No assertion follows; this step passes as long as TestHost.offline completes.
        TestHost.offline(() -> TestHost.click(login, R.id.tv_login));
    }

    @Test
    public void signUpSendsACodeRegistersLogsInAndOpensCertification() throws Exception {
        SignUpActivity signUp = TestHost.launch(SignUpActivity.class, new Intent());
        TestHost.type(signUp, R.id.phone, "60120000003");
        TestHost.click(signUp, R.id.tv_SMS);
        // The countdown label is set as soon as the SMS button is tapped, before the server has
        // produced a code.
        assertEquals("60s", text(signUp, R.id.tv_seconds));
        TestHost.waitFor(() -> TestHost.server.lastCode("60120000003") != null);

        // The zip_code field is where the verification code goes.
        TestHost.type(signUp, R.id.zip_code, TestHost.server.lastCode("60120000003"));
        TestHost.type(signUp, R.id.password, "secret1");
        TestHost.type(signUp, R.id.password_again, "secret1");
        TestHost.click(signUp, R.id.tv_sign_up_phone);
        // The start of the next activity marks the end of the register-and-login round trip.
        TestHost.waitFor(() -> shadowOf(signUp).peekNextStartedActivity() != null);
        assertEquals(CertificationActivity.class.getName(), shadowOf(signUp).getNextStartedActivity().getComponent().getClassName());
        assertEquals(TestHost.server.user("60120000003").token, token());
    }

    @Test
    public void signUpRefusesMissingOrMismatchedInputAndAWrongCode() throws Exception {
        SignUpActivity signUp = TestHost.launch(SignUpActivity.class, new Intent());
        TestHost.click(signUp, R.id.tv_SMS);
        // With no phone number the SMS request is refused before reaching the server.
        assertEquals("Please enter the phone number", TestHost.lastToast());
        TestHost.type(signUp, R.id.phone, "60120000004");
        TestHost.click(signUp, R.id.tv_sign_up_phone);
        assertEquals("Please enter the verification code", TestHost.lastToast());
        // A code the server never sent, so everything up to the server check passes.
        TestHost.type(signUp, R.id.zip_code, "0000000");
        TestHost.type(signUp, R.id.password, "secret1");
        TestHost.type(signUp, R.id.password_again, "secret2");
        TestHost.click(signUp, R.id.tv_sign_up_phone);
        // The mismatch is caught on the screen, before any request.
        assertEquals("Two input password is not correct", TestHost.lastToast());

        TestHost.type(signUp, R.id.password_again, "secret1");
        TestHost.click(signUp, R.id.tv_sign_up_phone);
        // Once the passwords match the request goes out; the wait ends when the server's answer
        // replaces the mismatch toast, and no user is created for the wrong code.
        TestHost.waitFor(() -> !"Two input password is not correct".equals(TestHost.lastToast()));
        assertNull(TestHost.server.user("60120000004"));
    }

    @Test
    public void aForgottenPasswordIsResetWithTheSmsCode() throws Exception {
        TestHost.signUp("60120000005", "secret1");
        ForgotPasswordActivity forgot = TestHost.launch(ForgotPasswordActivity.class, new Intent());
        TestHost.click(forgot, R.id.submit);
        // Each field is checked in turn: the phone first, then the code, then the two passwords.
        assertEquals("Please enter phone number", TestHost.lastToast());
        TestHost.type(forgot, R.id.phone, "60120000005");
        TestHost.click(forgot, R.id.submit);
        assertEquals("please enter verification code", TestHost.lastToast());

        // The code recorded by the sign-up above, kept so the wait below can tell when a new one
        // has arrived.
        String before = TestHost.server.lastCode("60120000005");
        TestHost.click(forgot, R.id.tv_SMS);
        TestHost.waitFor(() -> !TestHost.server.lastCode("60120000005").equals(before));
        TestHost.type(forgot, R.id.zip_code, TestHost.server.lastCode("60120000005"));
        TestHost.type(forgot, R.id.et_pwd, "newpass1");
        TestHost.type(forgot, R.id.et_pwd_again, "newpass2");
        TestHost.click(forgot, R.id.submit);
        // The mismatch stops the reset locally, so the server password stays the old one until the
        // next click.
        assertEquals("Enter password incorrectly twice", TestHost.lastToast());
        TestHost.type(forgot, R.id.et_pwd_again, "newpass1");
        TestHost.click(forgot, R.id.submit);
        // The new password only reaches the server record once the matching pair is sent.
        TestHost.waitFor(() -> "newpass1".equals(TestHost.server.user("60120000005").password));
    }

    @Test
    public void settingsOpensChangePasswordWhichChecksTheOldOne() throws Exception {
        TestHost.loggedIn("60120000006");
        // Stores the logged-in user's details, which the settings screen reads when it is
        // launched.
        TestHost.storeUserInfo();
        SettingsActivity settings = TestHost.launch(SettingsActivity.class, new Intent());
        TestHost.click(settings, R.id.rl_Change_Password);
        // Returns the activity the settings screen started, so the change-password screen runs as
        // a real activity.
        Activity change = TestHost.follow(settings);
        assertTrue(change instanceof ChangePasswordActivity);

        TestHost.type(change, R.id.oldPassword, "wrong");
        TestHost.type(change, R.id.et_pwd, "newpass1");
        TestHost.type(change, R.id.et_pwd_again, "newpass1");
        TestHost.click(change, R.id.tv_changePassword);
        TestHost.waitFor(() -> TestHost.lastToast() != null);
        // A wrong old password leaves the server's password as it was; loggedIn signs the user up
        // with secret1.
        assertEquals("secret1", TestHost.server.user("60120000006").password);

        TestHost.server.stop();
        TestHost.type(change, R.id.oldPassword, "secret1");
        TestHost.offline(() -> TestHost.click(change, R.id.tv_changePassword));
        // With the server stopped, even the correct old password leaves the screen open.
        assertFalse(change.isFinishing());

        // A fresh setUp and login bring back a reachable server with the user on record; the
        // still-open screen keeps the typed fields, so one more click completes the change.
        TestHost.setUp();
        TestHost.loggedIn("60120000006");
        TestHost.click(change, R.id.tv_changePassword);
        TestHost.waitFor(change::isFinishing);
        assertEquals("newpass1", TestHost.server.user("60120000006").password);
    }

    @Test
    public void certificationSendsTheFormAndOpensTopUp() throws Exception {
        TestHost.loggedIn("60120000007");
        CertificationActivity form = TestHost.launch(CertificationActivity.class, new Intent());
        TestHost.click(form, R.id.type);
        TestHost.tapInDialog(R.id.student);
        // Choosing student reveals the college and year rows, which stay hidden for other types.
        assertEquals(View.VISIBLE, form.findViewById(R.id.ll_College).getVisibility());
        assertEquals(View.VISIBLE, form.findViewById(R.id.ll_year).getVisibility());
        TestHost.click(form, R.id.college);
        // Row 1 of the college list; row 0 of the year list is the current year of the JVM clock.
        tapRow(1);
        assertEquals("Taylor's University", text(form, R.id.college));
        TestHost.click(form, R.id.year);
        tapRow(0);
        assertEquals(String.valueOf(java.time.Year.now().getValue()), text(form, R.id.year));
        TestHost.click(form, R.id.sex);
        // The girl choice is written out as female.
        TestHost.tapInDialog(R.id.girl);
        assertEquals("female", text(form, R.id.sex));
        TestHost.type(form, R.id.name, "Siti");
        TestHost.type(form, R.id.id_card, "S1234567");

        TestHost.click(form, R.id.rl_img);
        ListView choices = TestHost.dialogView(R.id.lv_base);
        // Item 0 of the photo chooser starts the camera for a result.
        choices.performItemClick(null, 0, 0);
        Intent camera = shadowOf(form).getNextStartedActivityForResult().intent;
        // The camera's reply carries an 8x8 bitmap under the data extra; the screen uploads it
        // while the progress helper is showing.
        shadowOf(form).receiveResult(camera, Activity.RESULT_OK,
                new Intent().putExtra("data", Bitmap.createBitmap(8, 8, Bitmap.Config.ARGB_8888)));
        TestHost.waitFor(() -> !ProgressHelper.isShowing());

        TestHost.click(form, R.id.Confirm);
        // Cancelling the dialog that follows the confirm still moves on to top-up.
        TestHost.tapInDialog(R.id.cancel);
        assertEquals(TopUpActivity.class.getName(), shadowOf(form).getNextStartedActivity().getComponent().getClassName());
        // The server marks the submitted certification with 3; the no-photo test below leaves it
        // at 0.
        assertEquals(3, TestHost.server.user("60120000007").identityapprove);
        assertEquals("Siti", TestHost.server.user("60120000007").name);
        // The upload path assigned by the server starts with upload/.
        assertTrue(TestHost.server.user("60120000007").identityUrl.startsWith("upload/"));
    }

    @Test
    public void certificationWithoutAPhotoIsRefused() throws Exception {
        TestHost.loggedIn("60120000008");
        CertificationActivity form = TestHost.launch(CertificationActivity.class, new Intent());
        TestHost.type(form, R.id.name, "Siti");
        TestHost.type(form, R.id.id_card, "S1234567");
        TestHost.click(form, R.id.Confirm);
        TestHost.waitFor(() -> TestHost.lastToast() != null);
        // Without a photo the confirm shows only a toast, and the dialog that a full form opens
        // never appears.
        assertNull(TestHost.dialogView(R.id.cancel));
        assertEquals(0, TestHost.server.user("60120000008").identityapprove);
    }

    @Test
    public void certificationSaysWhenTheServerCannotBeReachedAndSkipsAPhotoWithoutAPath() throws Exception {
        TestHost.loggedIn("60120000010");
        CertificationActivity form = TestHost.launch(CertificationActivity.class, new Intent());
        // The photo without a path is skipped: its closed flag is set and no progress helper is
        // left showing.
        assertTrue(TestHost.pickPathlessPhoto(form).closed);
        assertFalse(ProgressHelper.isShowing());

        TestHost.server.stop();
        // The year list needs the server, so this click runs under TestHost.offline.
        TestHost.offline(() -> TestHost.click(form, R.id.year));
        TestHost.click(form, R.id.rl_img);
        ((ListView) TestHost.dialogView(R.id.lv_base)).performItemClick(null, 0, 0);
        Intent camera = shadowOf(form).getNextStartedActivityForResult().intent;
        // Only the camera result is delivered offline; the chooser and the camera intent need no
        // server.
        TestHost.offline(() -> shadowOf(form).receiveResult(camera, Activity.RESULT_OK,
                new Intent().putExtra("data", Bitmap.createBitmap(8, 8, Bitmap.Config.ARGB_8888))));
        TestHost.offline(() -> TestHost.click(form, R.id.Confirm));
    }

    @Test
    public void topUpSaysWhenTheServerCannotBeReachedAndATapStartsNoPayment() throws Exception {
        TestHost.loggedIn("60120000011");
        TestHost.server.stop();
        // A one-element array lets the lambda hand back the activity it launches, since a captured
        // local must be effectively final.
        TopUpActivity[] topUp = new TopUpActivity[1];
        TestHost.offline(() -> topUp[0] = TestHost.launch(TopUpActivity.class, new Intent()));
        TestHost.click(topUp[0], R.id.top_up);
        // With no amounts loaded a tap on top_up starts no payment activity.
        assertNull(shadowOf(topUp[0]).getNextStartedActivityForResult());
    }

    @Test
    public void topUpShowsTheAmountsAndThePaymentScreenAnswersUnpaid() throws Exception {
        TestHost.loggedIn("60120000009");
        TopUpActivity topUp = TestHost.launch(TopUpActivity.class, new Intent());
        // The total waits for the server reply; it is the sum of the two parts below, 1.00 + 49.00
        // = 50.00.
        TestHost.waitFor(() -> text(topUp, R.id.tv_all_money).equals("RM 50.00"));
        assertEquals("RM 1.00", text(topUp, R.id.one_money));
        assertEquals("RM 49.00", text(topUp, R.id.two_money));

        TestHost.click(topUp, R.id.top_up);
        Intent pay = shadowOf(topUp).getNextStartedActivityForResult().intent;
        // The payment details hold the amount without the RM prefix.
        assertEquals("50.00", ((HashMap<?, ?>) pay.getSerializableExtra("paymentDetails")).get("mp_amount"));
        Activity payment = TestHost.launch(MOLPayActivity.class, pay);
        // Launched with the same intent, the payment activity finishes at once and leaves a
        // result.
        assertTrue(payment.isFinishing());
        // Handing the unpaid result back keeps the top-up screen open and changes nothing on the
        // server.
        shadowOf(topUp).receiveResult(pay, shadowOf(payment).getResultCode(), shadowOf(payment).getResultIntent());
        assertFalse(topUp.isFinishing());
        assertEquals(0, TestHost.server.user("60120000009").identityapprove);

        // A static hook read when the payment activity is launched; it is reset in finally so
        // later launches answer unpaid again.
        MOLPayActivity.paidResultForTests = "{\"status_code\":\"00\"}";
        try {
            payment = TestHost.launch(MOLPayActivity.class, pay);
        } finally {
            MOLPayActivity.paidResultForTests = null;
        }
        shadowOf(topUp).receiveResult(pay, shadowOf(payment).getResultCode(), shadowOf(payment).getResultIntent());
        // With the paid result the top-up screen closes.
        assertTrue(topUp.isFinishing());
    }
}
