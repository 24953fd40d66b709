// Stand-in for the MOLPay payment SDK's MOLPayActivity (a billing service): it shows a short text and answers
// unpaid (RESULT_CANCELED). Only a test that sets paidResultForTests makes it answer paid.
package com.molpay.molpayxdk;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.widget.TextView;

public class MOLPayActivity extends Activity {

    /**
     * Null by default. When a test sets it, the screen answers RESULT_OK with this text as the
     * "transactionResult" extra. Nothing in the app sets it.
     */
    public static String paidResultForTests;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        TextView textView = new TextView(this);
        textView.setText("Payment is not available.");
        setContentView(textView);
        if (paidResultForTests == null) {
            setResult(RESULT_CANCELED);
        } else {
            Intent data = new Intent();
            data.putExtra("transactionResult", paidResultForTests);
            setResult(RESULT_OK, data);
        }
        finish();
    }
}
