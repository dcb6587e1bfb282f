package com.quatanix.presenter.ui;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.view.View;

import backend.Backend;

import java.io.FileOutputStream;
import java.io.OutputStream;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;

/**
 * The start command (see the README): the host's part only. It starts the backend stand-in,
 * launches MainActivity under Robolectric, refreshes it from the stand-in, prints the visible view
 * tree and writes target/screen.png. Not part of the test suite (its name does not end in Test).
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class StartMain {

    @Test
    public void start() throws Exception {
        try (Backend backend = new Backend("stubs/backend/data")) {
            MainActivity activity = Screens.start(backend).get();
            Screens.refresh(activity);
            View screen = activity.getWindow().getDecorView();
            Screens.layout(screen);
            StringBuilder tree = new StringBuilder();
            Screens.print(screen, "", tree);
            System.out.println(tree);
            try {
                Bitmap bitmap = Bitmap.createBitmap(screen.getWidth(), screen.getHeight(), Bitmap.Config.ARGB_8888);
                screen.draw(new Canvas(bitmap));
                try (OutputStream out = new FileOutputStream("target/screen.png")) {
                    bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
                }
                System.out.println("screenshot: target/screen.png");
            } catch (RuntimeException | LinkageError e) {
                System.out.println("no screenshot: " + e);
            }
        }
    }
}
