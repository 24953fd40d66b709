/*
 * Scanning screen built on BaseCaptureActivity: it supplies the camera preview surface, hands the
 * inherited cameraManager to the scanner overlay, and receives decoded results in dealDecode. A
 * non-empty scanned text, or a number typed into the manual-entry dialog, goes back to the caller
 * with result code 100 under the "data" extra and the screen closes. The light checkbox switches
 * the camera light on and off.
 */
package com.lorravel.ecycles.activity;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Intent;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.util.DisplayMetrics;
import android.view.Display;
import android.view.Gravity;
import android.view.SurfaceView;
import android.view.View;
import android.view.WindowManager;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import com.google.zxing.Result;
import com.google.zxing.client.android.AutoScannerView;
import com.google.zxing.client.android.BaseCaptureActivity;
import com.lorravel.ecycles.R;
import com.lorravel.ecycles.util.CommonUtils;

public class ZxiActivity extends BaseCaptureActivity {

    private static final String TAG = ZxiActivity.class.getSimpleName();

    private AutoScannerView scannerView;
    private CheckBox lightCheckBox;
    private SurfaceView previewView;
    private ImageView numberButton;
    private AlertDialog dialog;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_zxi);
        previewView = findViewById(R.id.preview_view);
        scannerView = findViewById(R.id.autoscanner_view);
        numberButton = findViewById(R.id.img_number);
        lightCheckBox = findViewById(R.id.checkbox_light);
        lightCheckBox.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                if (isChecked) {
                    cameraManager.openLight();
                } else {
                    cameraManager.offLight();
                }
            }
        });

        numberButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                showCarNumberDialog();
            }
        });
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Runs after super.onResume, so the overlay receives cameraManager as it stands once the
        // base class has resumed.
        scannerView.setCameraManager(cameraManager);
    }

    @Override
    public SurfaceView getSurfaceView() {
        // Falls back to a fresh lookup when called before onCreate has assigned previewView.
        if (previewView == null) {
            return findViewById(R.id.preview_view);
        } else {
            return previewView;
        }
    }

    @Override
    public void dealDecode(Result rawResult, Bitmap barcode, float scaleFactor) {
        String resultString = rawResult.getText();
        playBeepSoundAndVibrate(true, false);
        // An empty decode returns nothing and the activity stays open.
        if (!CommonUtils.isEmpty(resultString)) {
            Intent data = new Intent();
            data.putExtra("data", resultString);
            setResult(100, data);
            finish();
        }
    }

    public void showCarNumberDialog() {
        dialog = new AlertDialog.Builder(this).create();
        // The window is customised after show(), and setContentView on the window then replaces
        // the AlertDialog's own layout with R.layout.dialog.
        dialog.show();
        dialog.setCanceledOnTouchOutside(true);
        // Width is 80% of the screen, e.g. a 1080 px wide screen gives 864 px; height wraps the
        // content.
        dialog.getWindow().setLayout((int) (ZxiActivity.getScreenWidth(ZxiActivity.this) * 0.8), WindowManager.LayoutParams.WRAP_CONTENT);
        dialog.getWindow().setGravity(Gravity.CENTER);
        dialog.getWindow().setBackgroundDrawableResource(R.color.transparent);
        dialog.getWindow().setContentView(R.layout.dialog);
        // AlertDialog sets this flag when it has no text field of its own; clearing it lets the
        // EditText in the custom layout raise the soft keyboard.
        dialog.getWindow().clearFlags(WindowManager.LayoutParams.FLAG_ALT_FOCUSABLE_IM);

        final EditText editText = dialog.getWindow().findViewById(R.id.et_text);

        TextView cancel = dialog.getWindow().findViewById(R.id.tv_cancle);
        TextView sure = dialog.getWindow().findViewById(R.id.tv_sure);

        cancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.dismiss();
            }
        });

        sure.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Trimmed so input made only of spaces counts as empty.
                String data = editText.getText().toString().trim();
                // Empty input keeps the dialog open and only shows a toast.
                if (CommonUtils.isEmpty(data)) {
                    CommonUtils.showToast(ZxiActivity.this, "Please input the car number");
                    return;
                }

                Intent result = new Intent();
                result.putExtra("data", data);
                // Same result code and key as dealDecode, so the caller reads typed and scanned
                // numbers the same way.
                setResult(100, result);
                finish();
            }
        });
    }

    public static int getScreenWidth(Activity activity) {
        Display defaultDisplay = activity.getWindowManager().getDefaultDisplay();
        DisplayMetrics metrics = new DisplayMetrics();
        // widthPixels is the current display width, so in landscape it is the longer side.
        defaultDisplay.getMetrics(metrics);
        return metrics.widthPixels;
    }
}
