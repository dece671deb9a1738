/*
 * Launches the welcome activity, takes the intent it starts, builds that activity from the same
 * intent, draws its window's decor view into an ARGB bitmap and writes the bitmap as
 * target/start.png. The native graphics mode makes the drawing produce real pixels, not an empty
 * bitmap.
 */
package com.valvania.show;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.view.View;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;

import java.io.File;
import java.io.FileOutputStream;

/**
 * The start (mvn -B test -Dtest=StartApp): launches the launcher activity as Android would,
 * follows it to the screen it opens and saves that screen as target/start.png.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class StartApp {
	@Test
	public void start() throws Exception {
		Activity launcher = Robolectric.buildActivity(Show_Welcome.class).setup().get();
		Intent intent = shadowOf(launcher).getNextStartedActivity();
		// The class name comes from the started intent, so whichever activity the launcher chose
		// is built with that intent's extras.
		Activity screen = Robolectric.buildActivity(Class.forName(intent.getComponent().getClassName()).asSubclass(Activity.class), intent).setup().get();
		View view = screen.getWindow().getDecorView();
		Bitmap bitmap = Bitmap.createBitmap(view.getWidth(), view.getHeight(), Bitmap.Config.ARGB_8888);
		view.draw(new Canvas(bitmap));
		File file = new File("target/start.png");
		// Creates target/ if it is missing, so the file can be opened for writing.
		file.getParentFile().mkdirs();
		try (FileOutputStream out = new FileOutputStream(file)) {
			// PNG is lossless, so the quality argument of 100 has no effect.
			bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
		}
		System.out.println("Started " + screen.getClass().getSimpleName() + ", screen saved to " + file.getAbsolutePath());
	}
}
