// Stand-in for the device that runs the app, on Robolectric: it starts the stand-in servers,
// launches the launcher activity that the manifest names, runs the main looper, opens each
// activity and runs each service that the app starts, and prints each screen with its texts.
package host;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.app.Dialog;
import android.app.Service;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import java.io.File;
import java.io.IOException;
import java.time.Duration;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

import stubs.StubServer;

public final class Host {

	private Host() {
	}

	/** Starts the data and push servers on this machine, from the data in stubs/data. */
	public static StubServer servers() throws IOException {
		return StubServer.start(new File("stubs/data"));
	}

	/** Launches the app as a user does: the launcher activity of the manifest. */
	public static Activity launch() {
		Application app = RuntimeEnvironment.getApplication();
		return open(app.getPackageManager().getLaunchIntentForPackage(app.getPackageName()));
	}

	/** Opens the activity that the intent names, runs it until it settles and prints it. */
	@SuppressWarnings("unchecked")
	public static Activity open(Intent intent) {
		try {
			Class<? extends Activity> type = (Class<? extends Activity>) Class.forName(intent.getComponent().getClassName());
			Activity activity = Robolectric.buildActivity(type, intent).setup().get();
			settle();
			print(activity);
			return activity;
		} catch (ClassNotFoundException e) {
			throw new IllegalStateException(e);
		}
	}

	/** Runs the app until it starts an activity, and gives that intent; null when it starts none. */
	public static Intent next() {
		Application app = RuntimeEnvironment.getApplication();
		for (int step = 0; step < 300; step++) {
			Intent intent = shadowOf(app).getNextStartedActivity();
			if (intent != null) {
				return intent;
			}
			settle();
		}
		return null;
	}

	/** Opens each activity that the app starts, until one of the given type is up. */
	public static <T extends Activity> T follow(Class<T> until) {
		for (Intent intent = next(); intent != null; intent = next()) {
			Activity activity = open(intent);
			if (until.isInstance(activity)) {
				return until.cast(activity);
			}
		}
		throw new AssertionError(until.getSimpleName() + " never opened");
	}

	/**
	 * Lets the background work of the app end: runs the services it started, the main looper and
	 * its delayed messages.
	 */
	@SuppressWarnings("unchecked")
	public static void settle() {
		Application app = RuntimeEnvironment.getApplication();
		for (int step = 0; step < 10; step++) {
			for (Intent intent = shadowOf(app).getNextStartedService(); intent != null; intent = shadowOf(app).getNextStartedService()) {
				try {
					Class<? extends Service> type = (Class<? extends Service>) Class.forName(intent.getComponent().getClassName());
					Robolectric.buildService(type, intent).create().startCommand(0, 1);
				} catch (ClassNotFoundException e) {
					throw new IllegalStateException(e);
				}
			}
			try {
				Thread.sleep(20);
			} catch (InterruptedException e) {
				Thread.currentThread().interrupt();
			}
			shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
		}
	}

	/** Prints the screen's name and texts, then those of each dialog that it shows. */
	public static void print(Activity activity) {
		System.out.println("== " + activity.getClass().getSimpleName() + texts(activity.getWindow().getDecorView()));
		for (Dialog dialog : ShadowDialog.getShownDialogs()) {
			if (dialog.isShowing()) {
				System.out.println("   dialog" + texts(dialog.getWindow().getDecorView()));
			}
		}
	}

	/** The texts that a view and its children show, each after " | ". */
	public static String texts(View view) {
		StringBuilder texts = new StringBuilder();
		if (view instanceof TextView && view.isShown() && ((TextView) view).getText().length() > 0) {
			texts.append(" | ").append(((TextView) view).getText());
		}
		if (view instanceof ViewGroup) {
			for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
				texts.append(texts(((ViewGroup) view).getChildAt(i)));
			}
		}
		return texts.toString();
	}
}
