/*
 * Launches the main screen, prints the text of every visible TextView on it, and draws it into a
 * bitmap. If a dialog is showing, the screen is dimmed and the dialog drawn centred over it before
 * the bitmap is saved as PNG.
 */
package net.calsanor.android;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import java.io.FileOutputStream;

import org.junit.Test;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowDialog;

/**
 * Starts Yatta from the launcher, prints what the screen shows and saves a screenshot to
 * target/yatta-start.png. Run by the README's start command, not by the test run.
 */
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class YattaStart extends AppHost {
	@Test
	public void start() throws Exception {
		View screen = launch().get().getWindow().getDecorView();
		idle();
		Bitmap shot = Bitmap.createBitmap(screen.getWidth(), screen.getHeight(), Bitmap.Config.ARGB_8888);
		Canvas canvas = new Canvas(shot);
		System.out.println("== main screen");
		print(screen);
		screen.draw(canvas);
		// getLatestDialog is checked for null first because no dialog may have been opened.
		if (null != ShadowDialog.getLatestDialog() && ShadowDialog.getLatestDialog().isShowing()) {
			View dialog = ShadowDialog.getLatestDialog().getWindow().getDecorView();
			System.out.println("== dialog");
			print(dialog);
			canvas.drawColor(0x99000000);
			// The shift centres the dialog, half the spare width and height on each side.
			canvas.translate((shot.getWidth() - dialog.getWidth()) / 2, (shot.getHeight() - dialog.getHeight()) / 2);
			dialog.draw(canvas);
		}
		FileOutputStream out = new FileOutputStream("target/yatta-start.png");
		shot.compress(Bitmap.CompressFormat.PNG, 100, out);
		out.close();
		System.out.println("screenshot: target/yatta-start.png");
	}

	/**
	 * Invisible or gone views are skipped along with all their children, and empty texts are not
	 * printed.
	 */
	private static void print(View view) {
		if (view.getVisibility() != View.VISIBLE) {
			return;
		}
		if (view instanceof TextView && 0 < ((TextView) view).getText().length()) {
			System.out.println(((TextView) view).getText());
		}
		if (view instanceof ViewGroup) {
			for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
				print(((ViewGroup) view).getChildAt(i));
			}
		}
	}
}
