package it.solbenia.android.host;

import android.app.Activity;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.view.View;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;

import java.io.File;
import java.io.FileOutputStream;
import java.io.OutputStream;

/**
 * The start command (mvn -B test -Pstart, add -Dstart.tablet=true for a tablet): Robolectric is
 * the app's host here. It launches the launcher activity, lets the app update its database from
 * the server stand-in, then prints the texts on the screen and writes a PNG of it under target/.
 * Not a test: the test command leaves it out.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class StartApp {

    @Test
    public void start() throws Exception {
        boolean tablet = Boolean.getBoolean("start.tablet");
        RuntimeEnvironment.setQualifiers(tablet ? "w1024dp-h768dp-land-mdpi" : "w360dp-h640dp-port-xhdpi");
        AppHost host = new AppHost();
        Activity activity = host.launchAndUpdate().get();
        host.runFor(2000);

        View screen = activity.getWindow().getDecorView();
        System.out.println("=== " + activity.getClass().getSimpleName() + (tablet ? " (tablet)" : " (phone)"));
        for (String text : AppHost.visibleTexts(screen)) {
            System.out.println(text);
        }
        File png = new File("target", tablet ? "start-tablet.png" : "start-phone.png");
        png.getParentFile().mkdirs();
        Bitmap bitmap = Bitmap.createBitmap(screen.getWidth(), screen.getHeight(), Bitmap.Config.ARGB_8888);
        screen.draw(new Canvas(bitmap));
        try (OutputStream out = new FileOutputStream(png)) {
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        System.out.println("=== screen written to " + png.getPath());
    }
}
