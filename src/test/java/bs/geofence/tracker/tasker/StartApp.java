/*
 * Launches the app's start screen under Robolectric and records what it shows. It resolves the
 * launcher activity, unless a class is given by a system property. It then sets the activity up
 * and drains the main looper. Finally it prints every visible text and draws the decor view into a
 * PNG.
 */
package bs.geofence.tracker.tasker;

import android.app.Activity;
import android.content.Intent;
import android.content.pm.ResolveInfo;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;

import java.io.FileOutputStream;

import static org.robolectric.Shadows.shadowOf;

/**
 * Starts the app in its host: the activity of the manifest's MAIN/LAUNCHER intent (or the class
 * named by -Dstart.activity), prints the texts on its screen and writes a PNG of its window to
 * target/start.png. Not a test: the normal test run skips it (see README).
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class StartApp {

    @Test
    public void start() throws Exception {
        // The package filter keeps launcher activities of other installed apps out of the lookup.
        Intent intent = new Intent(Intent.ACTION_MAIN).addCategory(Intent.CATEGORY_LAUNCHER)
                .setPackage(RuntimeEnvironment.getApplication().getPackageName());
        String name = System.getProperty("start.activity");
        // An empty property is treated as unset.
        if (name == null || name.isEmpty()) {
            // get(0) throws when the manifest declares no launcher activity; the first match is
            // used when there are several.
            ResolveInfo launcher = RuntimeEnvironment.getApplication().getPackageManager()
                    .queryIntentActivities(intent, 0).get(0);
            name = launcher.activityInfo.name;
        }
        intent.setClassName(RuntimeEnvironment.getApplication(), name);
        // setup() drives the activity through create, start, resume and becoming visible, so its
        // window exists before it is drawn.
        Activity activity = Robolectric.buildActivity(Class.forName(name).asSubclass(Activity.class), intent)
                .setup().get();
        // Running pending main-looper tasks lets posted work finish before the texts and pixels
        // are read.
        shadowOf(android.os.Looper.getMainLooper()).idle();
        System.out.println("Started " + name);
        View window = activity.getWindow().getDecorView();
        printTexts(window);

        // createBitmap rejects a zero width or height, so the window must have been laid out.
        Bitmap bitmap = Bitmap.createBitmap(window.getWidth(), window.getHeight(), Bitmap.Config.ARGB_8888);
        window.draw(new Canvas(bitmap));
        // The output path can be changed with -Dstart.png.
        String file = System.getProperty("start.png", "target/start.png");
        try (FileOutputStream out = new FileOutputStream(file)) {
            // PNG is lossless, so the quality value of 100 has no effect.
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        System.out.println("Wrote " + file);
    }

    private static void printTexts(View view) {
        // An invisible or gone view is skipped along with all its children.
        if (view.getVisibility() != View.VISIBLE) {
            return;
        }
        // Only non-empty texts are printed, each tagged with its view's class name.
        if (view instanceof TextView && ((TextView) view).getText().length() > 0) {
            System.out.println("  [" + view.getClass().getSimpleName() + "] " + ((TextView) view).getText());
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                printTexts(((ViewGroup) view).getChildAt(i));
            }
        }
    }
}
