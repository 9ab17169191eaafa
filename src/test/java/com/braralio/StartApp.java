package com.braralio;

import android.graphics.Bitmap;
import android.provider.ContactsContract;
import android.provider.MediaStore;
import android.graphics.Canvas;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import java.io.FileOutputStream;
import java.net.Socket;

import com.braralio.host.ContactsStoreProvider;
import com.braralio.host.MediaStoreProvider;
import com.braralio.host.SmsStoreProvider;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;

/**
 * The README's start command, not part of the test run (pom excludes it): starts the server replacement if none answers,
 * runs the app from the launcher intent as a new user (AppRun), prints the texts of the screen reached and writes target/start-screen.png.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class StartApp {

	@Test
	public void start() throws Exception {
		// Stays null when a server already answers, so only a server started here is destroyed.
		Process server = null;
		if (!answers()) {
			String bin = System.getProperty("java.home") + "/bin/";
			// exec replaces the shell with the java process, so destroy() stops the server itself.
			// Its output and errors go to target/server.log.
			server = new ProcessBuilder("sh", "-c", "mkdir -p target/server && " + bin + "javac -d target/server stubs/server/*.java && exec "
					+ bin + "java -cp target/server server.BraralioServer " + SW.PORT_SERVER).redirectOutput(new java.io.File("target/server.log")).redirectErrorStream(true).start();
			// Waits at most 100 x 200 ms = 20 s, then goes on even if nothing answers.
			for (int i = 0; i < 100 && !answers(); i++) Thread.sleep(200);
		}
		try {
			// the phone's own contacts, SMS and media stores, which the host lacks
			Robolectric.setupContentProvider(ContactsStoreProvider.class, ContactsContract.AUTHORITY);
			Robolectric.setupContentProvider(SmsStoreProvider.class, "sms");
			Robolectric.setupContentProvider(MediaStoreProvider.class, MediaStore.AUTHORITY);
			braralio app = AppRun.startRegistered();
			View root = app.getWindow().getDecorView();
			System.out.println("Screen " + app.getClass().getSimpleName() + " (PIN " + SW.myPIN + "):");
			printTexts(root);
			// Needs the laid-out size: a zero width or height makes createBitmap throw.
			Bitmap b = Bitmap.createBitmap(root.getWidth(), root.getHeight(), Bitmap.Config.ARGB_8888);
			root.draw(new Canvas(b));
			try (FileOutputStream out = new FileOutputStream("target/start-screen.png")) {
				// PNG is lossless, so the quality value has no effect.
				b.compress(Bitmap.CompressFormat.PNG, 100, out);
			}
			System.out.println("Screenshot: target/start-screen.png");
		} finally {
			if (server != null) server.destroy();
		}
	}

	/**
	 * True when a TCP connection opens. Any failure counts as no server.
	 */
	static boolean answers() {
		try (Socket s = new Socket(SW.IP_SERVER, SW.PORT_SERVER)) {
			return true;
		} catch (Exception e) {
			return false;
		}
	}

	static void printTexts(View v) {
		// A view that is not visible is skipped with all its children.
		if (v.getVisibility() != View.VISIBLE) return;
		if (v instanceof TextView && ((TextView) v).getText().length() > 0) System.out.println("  " + ((TextView) v).getText());
		if (v instanceof ViewGroup)
			for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++) printTexts(((ViewGroup) v).getChildAt(i));
	}
}
