package uk.co.bravebex.android.droidattackfree;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.os.Looper;
import android.view.View;

import java.io.FileOutputStream;

import org.junit.Test;
import org.junit.runner.JUnitCore;
import org.junit.runner.Result;
import org.junit.runner.RunWith;
import org.junit.runner.notification.Failure;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;

import uk.co.bravebex.android.droidattackfree.activity.StartActivity;

/**
 * The start command: Robolectric plays Android's part. It launches StartActivity as the launcher
 * would, lets the splash run, opens the activity that it starts, and writes a PNG of each screen
 * under target/.
 */
public class Start {
	/**
	 * Runs the screen capture as a JUnit test and prints every failure's trace. The exit status is
	 * 0 only if it succeeded.
	 */
	public static void main(String[] args) {
		Result result = JUnitCore.runClasses(Run.class);
		for (Failure failure : result.getFailures()) {
			System.out.println(failure.getTrace());
		}
		System.exit(result.wasSuccessful() ? 0 : 1);
	}

	/**
	 * Native graphics mode makes drawing onto a Bitmap produce real pixels, so the PNGs show the
	 * screens.
	 */
	@RunWith(RobolectricTestRunner.class)
	@GraphicsMode(GraphicsMode.Mode.NATIVE)
	public static class Run {
		@Test
		public void start() throws Exception {
			Activity splash = Robolectric.buildActivity(StartActivity.class).setup().get();
			screenshot(splash, "target/splash.png");

			// The splash shows for 2 s, then starts the next activity by its class name.
			Intent intent = null;
			// Polls every 100 ms for at most 10 s. If nothing has started by then, intent is still
			// null and the run fails on the next line.
			for (int waited = 0; intent == null && waited < 10000; waited += 100) {
				Thread.sleep(100);
				shadowOf(Looper.getMainLooper()).idle();
				intent = shadowOf(splash).getNextStartedActivity();
			}
			// The next class is found from the intent, so this command follows whichever activity
			// the splash opens.
			Class<? extends Activity> next = Class.forName(intent.getComponent().getClassName()).asSubclass(Activity.class);
			// Built from the intent itself, so the activity receives what the splash sent.
			Activity menu = Robolectric.buildActivity(next, intent).setup().get();
			screenshot(menu, "target/menu.png");
		}
	}

	static void screenshot(Activity activity, String file) throws Exception {
		// The root view takes in the whole window, not just the content.
		View content = activity.findViewById(android.R.id.content).getRootView();
		// createBitmap rejects a width or height of 0, so the activity must already be laid out.
		Bitmap bitmap = Bitmap.createBitmap(content.getWidth(), content.getHeight(), Bitmap.Config.ARGB_8888);
		content.draw(new Canvas(bitmap));
		try (FileOutputStream out = new FileOutputStream(file)) {
			// PNG is lossless, so the quality argument is ignored.
			bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
		}
		System.out.println("Wrote " + file);
	}
}
