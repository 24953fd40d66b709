// Stand-in for the ZXing Android library's BaseCaptureActivity: an Activity with no camera and no decoding.
// A host plays a scan by calling b(result, barcode, scaleFactor) with a com.google.zxing.Result.
package com.google.zxing.client.android;

import android.app.Activity;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.view.SurfaceView;

import com.google.zxing.Result;
import com.google.zxing.client.android.camera.CameraManager;

public abstract class BaseCaptureActivity extends Activity {

    // The camera manager.
    protected CameraManager a;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        a = new CameraManager();
    }

    // The preview surface.
    public abstract SurfaceView e();

    // Called with each decoded code.
    public abstract void b(Result result, Bitmap barcode, float scaleFactor);

    // Restarts the preview after a scan; there is no preview here.
    public void a(boolean first, boolean second) {
    }
}
