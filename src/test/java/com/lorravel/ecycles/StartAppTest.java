/*
 * Starts the app from its launcher intent under Robolectric, with native graphics at a fixed phone
 * size, and follows each screen the app opens. After the splash screen, the app opens either the
 * main map screen or an ad screen. The ad screen's banner is allowed to load, and the looper is
 * then advanced past its countdown before the next screen is followed. A location fix then
 * triggers the map's data, and show draws each screen's decor view to a PNG under target/screens.
 */
package com.lorravel.ecycles;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.os.Looper;
import android.view.View;
import android.widget.ImageView;

import com.baidu.mapapi.map.MapView;
import com.baidu.mapapi.map.Marker;
import com.lorravel.ecycles.activity.MainActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;

import java.io.File;
import java.io.FileOutputStream;
import java.time.Duration;

import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/**
 * The start command (mvn test -Pstart): launches the app at its launcher activity the way a phone's
 * launcher does, follows it from screen to screen, and saves a picture of each to target/screens/.
 */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w360dp-h640dp-xxhdpi")
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class StartAppTest {

    @Test
    public void startTheApp() throws Exception {
        // This must run before launch, because it points the app's server setting at the stub
        // server before any screen contacts it.
        TestHost.setUp();
        Application app = RuntimeEnvironment.getApplication();
        // The launcher activity is resolved from the manifest, not named in code.
        Intent launch = app.getPackageManager().getLaunchIntentForPackage(app.getPackageName());
        Activity splash = TestHost.launch(Class.forName(launch.getComponent().getClassName()).asSubclass(Activity.class), launch);
        show(splash);

        // The splash screen opens its next screen after a delay, so the test waits until an intent
        // is pending.
        TestHost.waitFor(() -> shadowOf(splash).peekNextStartedActivity() != null);
        Activity screen = TestHost.follow(splash);
        // The screen after the splash can be the map screen directly, or an ad screen with its own
        // countdown.
        if (!(screen instanceof MainActivity)) {
            ImageView banner = screen.findViewById(R.id.img);
            TestHost.waitFor(() -> banner.getDrawable() != null);
            show(screen);
            // the ad screen counts down five seconds, then opens the map
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(6));
            screen = TestHost.follow(screen);
        }

        // The map loads its data only after it gets a location fix.
        TestHost.locate(3.1390, 101.6869);
        MapView map = screen.findViewById(R.id.map);
        // Any overlay that is not a Marker shows that the parking areas have arrived, not just the
        // bike markers.
        TestHost.waitFor(() -> map.getMap().getOverlays().stream().anyMatch(o -> !(o instanceof Marker)));
        show(screen);
        // The count includes every overlay on the map, markers and parking areas together.
        System.out.println("Map: " + map.getMap().getOverlays().size() + " markers and parking lots loaded");
        assertTrue(screen instanceof MainActivity);
    }

    private static void show(Activity activity) throws Exception {
        // Idling first runs any pending layout and draw work, so the picture matches what the
        // screen shows.
        shadowOf(Looper.getMainLooper()).idle();
        String name = activity.getClass().getSimpleName();
        System.out.println("Screen: " + name);
        View decor = activity.getWindow().getDecorView();
        Bitmap bitmap = Bitmap.createBitmap(decor.getWidth(), decor.getHeight(), Bitmap.Config.ARGB_8888);
        decor.draw(new Canvas(bitmap));
        File dir = new File("target/screens");
        dir.mkdirs();
        // The file is named by the activity's simple class name, so a later screen of the same
        // class overwrites the earlier picture.
        try (FileOutputStream out = new FileOutputStream(new File(dir, name + ".png"))) {
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
    }
}
