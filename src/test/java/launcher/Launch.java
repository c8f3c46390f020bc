/*
 * Starts one app activity in Robolectric, as chosen by system properties, and reports what it
 * shows. launch() resolves the class and builds an Intent from the data and extra properties. It
 * takes the activity through setup and lets the main looper settle. It then prints the decor view
 * as an indented tree through print and draws it into a PNG file.
 */
package launcher;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.net.Uri;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;

import java.io.FileOutputStream;

import static org.robolectric.Shadows.shadowOf;

/**
 * Starts the app in the Robolectric host: MainActivity, or the activity named by -Dactivity, with
 * -Ddata=URI and -Dextra.NAME=VALUE; prints the visible views and writes the screen to -Dpng.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class Launch {
    @Test
    public void launch() throws Exception {
        String name = System.getProperty("activity", "MainActivity");
        // A bare name such as MainActivity gets the app's package put in front of it, while any
        // name containing a dot is used as a fully qualified class name.
        Class<?> type = Class.forName(name.contains(".") ? name : "com.talmera.drawtool." + name);
        Intent intent = new Intent();
        if (System.getProperty("data") != null) intent.setData(Uri.parse(System.getProperty("data")));
        for (String key : System.getProperties().stringPropertyNames()) {
            // substring(6) drops the "extra." prefix, so -Dextra.mode=edit becomes the extra
            // "mode" with the value "edit"; every extra is passed as a String.
            if (key.startsWith("extra.")) intent.putExtra(key.substring(6), System.getProperty(key));
        }
        Activity activity = Robolectric.buildActivity(type.asSubclass(Activity.class), intent).setup().get();
        // Twenty rounds of idling with 50 ms sleeps give posted work about a second to reach the
        // views before they are printed and drawn.
        for (int i = 0; i < 20; i++) {
            shadowOf(activity.getMainLooper()).idle();
            Thread.sleep(50);
        }
        View root = activity.getWindow().getDecorView();
        print(root, "");
        Bitmap screen = Bitmap.createBitmap(root.getWidth(), root.getHeight(), Bitmap.Config.ARGB_8888);
        root.draw(new Canvas(screen));
        String png = System.getProperty("png", "target/screen.png");
        try (FileOutputStream out = new FileOutputStream(png)) {
            screen.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        System.out.println("screen written to " + png);
    }

    private static void print(View view, String indent) {
        // A view that is invisible or gone is skipped together with its whole subtree.
        if (view.getVisibility() != View.VISIBLE) return;
        // Only ids above 0xffffff are looked up as resource names: View.NO_ID is -1 and
        // View.generateViewId stays below that bound, so such views print without a name.
        String id = view.getId() > 0xffffff ? " #" + view.getResources().getResourceEntryName(view.getId()) : "";
        String text = view instanceof TextView ? " \"" + ((TextView) view).getText() + "\"" : "";
        System.out.println(indent + view.getClass().getSimpleName() + id + text);
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                print(((ViewGroup) view).getChildAt(i), indent + "  ");
            }
        }
    }
}
