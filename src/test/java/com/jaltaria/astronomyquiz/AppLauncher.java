/*
 * Runs the real MainActivity under Robolectric with native graphics, so the view tree renders to
 * real pixels. Each capture first drains the main looper so pending transactions and posts have
 * run. It then prints the title and every visible, non-empty text in tree order, draws the decor
 * view into a bitmap and writes it out as a PNG.
 */
package com.jaltaria.astronomyquiz;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;
import android.widget.TextView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;

import java.io.FileOutputStream;

import static org.robolectric.Shadows.shadowOf;

/**
 * Starts the app in its host here, Robolectric: opens MainActivity, prints the texts on the screen
 * and saves it as target/screen.png. With -Dlevel=N it then taps level N and does the same for the
 * play screen, as target/level.png. Run: mvn test -Dtest=AppLauncher [-Dlevel=1]
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class AppLauncher {

    @Test
    public void start() throws Exception {
        MainActivity activity = Robolectric.buildActivity(MainActivity.class).setup().get();
        show(activity, "target/screen.png");
        String level = System.getProperty("level");
        if (level != null) {
            ListView list = (ListView) ((ViewGroup) activity.findViewById(R.id.fragment_container)).getChildAt(0);
            // Level numbers start at 1 and list positions at 0, so -Dlevel=2 taps position 1. A
            // level that is still locked only toasts, and the second picture shows the list again.
            int position = Integer.parseInt(level) - 1;
            list.performItemClick(list.getChildAt(position), position, position);
            show(activity, "target/level.png");
        }
    }

    private static void show(MainActivity activity, String file) throws Exception {
        shadowOf(Looper.getMainLooper()).idle();
        View root = activity.getWindow().getDecorView();
        System.out.println("== " + activity.getTitle());
        printTexts(root);
        // The decor view has a size only after layout, which setup() and the idle give it; a zero
        // width or height would make createBitmap throw.
        Bitmap bitmap = Bitmap.createBitmap(root.getWidth(), root.getHeight(), Bitmap.Config.ARGB_8888);
        root.draw(new Canvas(bitmap));
        try (FileOutputStream out = new FileOutputStream(file)) {
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        System.out.println("Saved " + file);
    }

    private static void printTexts(View view) {
        // A TextView ends the descent, while a ViewGroup is walked child by child.
        if (view instanceof TextView && view.isShown() && ((TextView) view).getText().length() > 0) {
            System.out.println(((TextView) view).getText());
        } else if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                printTexts(((ViewGroup) view).getChildAt(i));
            }
        }
    }
}
