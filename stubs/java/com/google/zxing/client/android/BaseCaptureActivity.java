// Stand-in for the ZXing Android library's BaseCaptureActivity: an Activity with no camera and no decoding.
// A host plays a scan by calling dealDecode(result, barcode, scaleFactor) with a com.google.zxing.Result.
package com.google.zxing.client.android;

import android.app.Activity;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.view.SurfaceView;

import com.google.zxing.Result;
import com.google.zxing.client.android.camera.CameraManager;

public abstract class BaseCaptureActivity extends Activity {

    // The camera manager.
    protected CameraManager cameraManager;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        cameraManager = new CameraManager();
    }

    // The preview surface.
    public abstract SurfaceView getSurfaceView();

    // Called with each decoded code.
    public abstract void dealDecode(Result rawResult, Bitmap barcode, float scaleFactor);

    // Beeps and vibrates after a scan; there is neither beeper nor vibrator here.
    public void playBeepSoundAndVibrate(boolean playBeep, boolean vibrate) {
    }
}
