// Stand-in for the ZXing Android library's CameraManager: there is no camera; the torch is a kept boolean.
package com.google.zxing.client.android.camera;

public class CameraManager {

    private boolean torchOn;

    // Torch on.
    public void openLight() {
        torchOn = true;
    }

    // Torch off.
    public void offLight() {
        torchOn = false;
    }
}
