/*
 * Smoke run of the first screen, with PayServer started first so the launch's pay request gets an
 * answer.
 */
package com.miviza.ysplay;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.miviza.ysplay.home.MainActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowDialog;

import java.io.FileOutputStream;

import stand.ins.PayServer;

// The start: runs MainActivity, prints the texts on screen and writes target/start.png.
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class Start {
    @Test
    public void start() throws Exception {
        PayServer.start(RuntimeEnvironment.getApplication().getString(R.string.pay_url));
        View window = Robolectric.buildActivity(MainActivity.class).setup().get().getWindow().getDecorView();
        print(window);
        // At launch the latest dialog is the disclaimer; it lives in its own window, so it is
        // printed separately and is not in the image.
        print(ShadowDialog.getLatestDialog().getWindow().getDecorView());
        // Sized by the decor view as laid out by setup(); NATIVE graphics mode makes draw produce
        // real pixels. The target folder must already exist, as FileOutputStream does not create
        // folders.
        Bitmap png = Bitmap.createBitmap(window.getWidth(), window.getHeight(), Bitmap.Config.ARGB_8888);
        window.draw(new Canvas(png));
        png.compress(Bitmap.CompressFormat.PNG, 100, new FileOutputStream("target/start.png"));
    }

    /**
     * Depth-first; an invisible view hides its whole subtree, and any TextView, buttons and edit
     * fields included, prints its text.
     */
    private static void print(View view) {
        if (view.getVisibility() != View.VISIBLE) return;
        if (view instanceof TextView) System.out.println(((TextView) view).getText());
        for (int i = 0; view instanceof ViewGroup && i < ((ViewGroup) view).getChildCount(); i++) print(((ViewGroup) view).getChildAt(i));
    }
}
