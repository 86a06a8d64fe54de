/*
 * Runs the whole start once and leaves its output on stdout and disk, asserting nothing. It fails
 * only if the start, the drawing or the file write throws.
 */
package torlanex.golden.casino.android;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.view.View;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;

import java.io.FileOutputStream;

/**
 * The README's start runner, left out of the test suite: boots the app against the game-server
 * stand-in, prints the shown texts and saves the screen to target/screen.png.
 * {@code mvn -q test -Dtest=StartRun}
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class StartRun {
    @Test
    public void start() throws Exception {
        Launch launch = Launch.start();
        View screen = launch.activity.getWindow().getDecorView();
        for (String text : Launch.visibleTexts(screen)) {
            System.out.println(text);
        }
        // The bitmap takes the decor view's laid-out size; createBitmap throws if either side is
        // zero. NATIVE graphics mode is what makes draw render real pixels.
        Bitmap bitmap = Bitmap.createBitmap(screen.getWidth(), screen.getHeight(), Bitmap.Config.ARGB_8888);
        screen.draw(new Canvas(bitmap));
        // The path is relative to the working directory, so the target folder must exist there.
        try (FileOutputStream out = new FileOutputStream("target/screen.png")) {
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        launch.stop();
    }
}
