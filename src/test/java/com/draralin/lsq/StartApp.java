/*
 * Runs the single start test as a program: main runs it through JUnitCore, prints each failure's
 * trace and exits with 0 or 1. The test takes a running server from AppLaunch, drives the app to
 * its main screen, then prints the activity name and title, the tab names with the shown one
 * marked, and every visible text, and writes a PNG of the window. The server is stopped in
 * finally, so a failed launch does not leave it running.
 */
package com.draralin.lsq;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Rect;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.draralin.lsq.server.StubServer;
import com.rallara.game.raiders.home.HomeFragmentActivity;
import com.rallara.game.raiders.home.HomeTabFragment;

import java.io.File;
import java.io.FileOutputStream;
import java.io.OutputStream;

import org.junit.Test;
import org.junit.runner.JUnitCore;
import org.junit.runner.Result;
import org.junit.runner.RunWith;
import org.junit.runner.notification.Failure;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;

/**
 * The start command (README "Start"): starts the server stand-in, launches the app from HomeActivity in
 * Robolectric, runs until the main screen shows, prints what it shows and writes target/main-screen.png.
 */
@RunWith(AppTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(qualifiers = "w360dp-h640dp-xhdpi")
public class StartApp {

	public static void main(String[] args) {
		Result result = new JUnitCore().run(StartApp.class);
		for (Failure f : result.getFailures()) {
			System.err.println(f.getTrace());
		}
		// Exit code 1 on any failure lets a calling script tell a failed run from a good one.
		System.exit(result.wasSuccessful() ? 0 : 1);
	}

	@Test
	public void start() throws Exception {
		StubServer server = AppLaunch.server();
		System.out.println("Server stand-in on 127.0.0.1:" + server.port() + " (http.proxyHost/http.proxyPort)");
		try {
			HomeFragmentActivity main = AppLaunch.toMainScreen();
			View root = main.getWindow().getDecorView();
			System.out.println("Main screen: " + main.getClass().getSimpleName() + ", title \"" + main.getTitle() + "\"");
			HomeTabFragment tabs = (HomeTabFragment) main.getSupportFragmentManager().getFragments().stream()
					.filter(f -> f instanceof HomeTabFragment).findFirst().orElse(null);
			if (tabs != null) {
				// The array is read in pairs, and only the first entry of each pair is printed as
				// a tab's name; for example, six entries give three tabs named by entries 0, 2 and
				// 4.
				String[] names = main.getResources().getStringArray(R.array.menu_tab);
				StringBuilder sb = new StringBuilder("Tabs:");
				for (int i = 0; i < names.length / 2; i++) {
					sb.append(' ').append(names[2 * i]).append(i == tabs.getCurrentPos() ? " (shown)" : "");
				}
				System.out.println(sb);
			}
			StringBuilder texts = new StringBuilder();
			visibleTexts(root, texts);
			System.out.println("Texts on screen:" + texts);
			// With NATIVE graphics mode, drawing produces real pixels; the size comes from the
			// Config qualifiers.
			Bitmap bitmap = Bitmap.createBitmap(root.getWidth(), root.getHeight(), Bitmap.Config.ARGB_8888);
			root.draw(new Canvas(bitmap));
			// The basedir property, when set, decides where target lies; otherwise the path is
			// relative to the working directory, and mkdirs creates target if it is missing.
			File png = new File(System.getProperty("basedir", "."), "target/main-screen.png");
			png.getParentFile().mkdirs();
			try (OutputStream out = new FileOutputStream(png)) {
				bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
			}
			System.out.println("Screenshot: " + png.getPath() + " (" + bitmap.getWidth() + "x" + bitmap.getHeight() + ")");
		} finally {
			server.stop();
		}
	}

	/**
	 * Walks the view tree depth first in child order. A view that is not shown or has no on-screen
	 * area is skipped along with all its children, and each non-empty TextView adds its text in
	 * brackets.
	 */
	private static void visibleTexts(View v, StringBuilder out) {
		if (!v.isShown() || !v.getGlobalVisibleRect(new Rect())) {
			return;
		}
		if (v instanceof TextView && ((TextView) v).getText().length() > 0) {
			out.append(" [").append(((TextView) v).getText()).append(']');
		}
		if (v instanceof ViewGroup) {
			for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++) {
				visibleTexts(((ViewGroup) v).getChildAt(i), out);
			}
		}
	}
}
