/*
 * Starts the app the way a launcher would. It asks the package manager for this package's
 * activities that answer MAIN with the LAUNCHER category, and starts the first match by class
 * name, so it follows the manifest. Once settled, the decor view is drawn into an ARGB bitmap and
 * written as a PNG, and the backend URL and the screen's texts are printed.
 */
package com.gardavel;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.content.pm.ResolveInfo;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.view.View;

import org.robolectric.RuntimeEnvironment;

import org.junit.Test;
import org.robolectric.annotation.GraphicsMode;

import java.io.File;
import java.io.FileOutputStream;
import java.util.List;

/** The start: launches the manifest's launcher activity against the backend stand-in, saves a PNG
 * of the screen under target/ and prints the screen's texts. Run: mvn -q test -Dtest=LaunchApp */
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class LaunchApp extends AppTestCase {
    @Test
    public void launch() throws Exception {
        Intent main = new Intent(Intent.ACTION_MAIN).addCategory(Intent.CATEGORY_LAUNCHER)
                .setPackage("com.gardavel");
        List<ResolveInfo> found = RuntimeEnvironment.getApplication().getPackageManager()
                .queryIntentActivities(main, 0);
        @SuppressWarnings("unchecked")
        Class<? extends Activity> cls = (Class<? extends Activity>) Class.forName(found.get(0).activityInfo.name);
        Activity activity = start(cls);
        settle();
        View root = activity.getWindow().getDecorView();
        // The bitmap takes the decor view's size after settling. A zero width or height would make
        // createBitmap throw.
        Bitmap bitmap = Bitmap.createBitmap(root.getWidth(), root.getHeight(), Bitmap.Config.ARGB_8888);
        root.draw(new Canvas(bitmap));
        File png = new File("target/launch.png");
        // Creates target/ when the run starts without it.
        png.getParentFile().mkdirs();
        try (FileOutputStream out = new FileOutputStream(png)) {
            // Quality 100 is ignored by PNG, which is lossless.
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        System.out.println("Started " + cls.getName() + " against " + backend.url() + "; screen saved to " + png);
        System.out.println(texts(root));
    }
}
