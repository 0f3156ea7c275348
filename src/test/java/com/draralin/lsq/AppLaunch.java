/*
 * Starts the app inside Robolectric the way a device would for a new process, then drives and
 * waits on its screens for the screen tests. launch resets the app's static state once per
 * Application instance through newProcess and then builds HomeActivity. next and mainScreenFrom
 * follow each intent an activity starts by building the target activity from that intent. waitFor
 * alternates running the main looper with short real-time sleeps, so work on pool threads can
 * finish between checks. Outcome records a protocol callback that await polls for. tap holds the
 * StubServer object's lock while the tap's frame runs.
 */
package com.draralin.lsq;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Environment;
import android.os.Looper;
import android.os.SystemClock;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.View;

import cn.rallara.game.app.App;
import cn.rallara.game.generic.VersionUpdatePrompt;
import cn.rallara.game.push.poll.PollPrompt;
import cn.rallara.game.statistics.DataEngine;
import cn.rallara.game.utils.SkipUtil;
import cn.rallara.game.utils.notify.NotificationUtil;
import cn.rallara.game.utils.pref.NotifyPreUtils;

import com.cymevel.kit.protocolbase.NetDataCallBack;
import com.cymevel.kit.protocolbase.ResponseData;
import com.cymevel.kit.protocolbase.ResponseErrorInfo;
import com.draralin.lsq.server.StubServer;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.rallara.game.raiders.home.HomeFragmentActivity;
import com.rallara.game.raiders.promt.AccountPrompt;
import com.rallara.game.raiders.start.ActivationUtils;
import com.rallara.game.raiders.start.HomeActivity;
import com.rallara.game.raiders.start.cover.CoverControl;
import com.rallara.protocal.parse.base.FlResponseBase;
import com.rallara.protocal.parse.entity.member.MemberRequest;
import com.rallara.protocal.parse.ucenter.account.AccountResponse;

import java.io.IOException;
import java.lang.reflect.Field;
import java.security.Permission;
import java.util.ArrayList;
import java.util.concurrent.TimeUnit;
import java.util.function.BooleanSupplier;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowEnvironment;
import org.robolectric.shadows.ShadowLooper;

/**
 * Launches the app in Robolectric as the host would, against the server stand-in, for the screen tests:
 * server(), launch() / toMainScreen(), next(from, type) for the screen an activity starts, waitFor(what, done),
 * Outcome for a protocol call's callback, signIn(context).
 */
public final class AppLaunch {

	/** Waits give up after this long. */
	public static final long TIMEOUT_MS = 10000;
	/**
	 * The Application that newProcess last reset. Robolectric makes a new Application for each
	 * test, so a mismatch marks a new test, and later launch calls in the same test skip the
	 * reset.
	 */
	private static App started;

	private AppLaunch() {
	}

	/** Starts a server stand-in and points the app at it (proxy setting); stop() it after the test. */
	public static StubServer server() throws IOException {
		return StubServer.start().useAsProxy();
	}

	/** Launches HomeActivity as the launcher does and returns it, resumed (its pool work still running). */
	public static HomeActivity launch() {
		App app = (App) RuntimeEnvironment.getApplication();
		// Compared by identity, so the reset runs only once for each Application instance.
		if (started != app) {
			started = app;
			newProcess(app);
		}
		// setup() takes the activity through create, start, postCreate, resume and visible. Work
		// the activity handed to other threads may still be running when it returns.
		return Robolectric.buildActivity(HomeActivity.class).setup().get();
	}

	/** launch(), then follows the screens it starts to the main screen and returns it. */
	public static HomeFragmentActivity toMainScreen() {
		return mainScreenFrom(launch());
	}

	/** Follows the screens that a starts (GuideActivity...) until the main screen shows, and returns it. */
	public static HomeFragmentActivity mainScreenFrom(Activity a) {
		// Each pass takes one started intent from a. If a starts none, next fails after
		// TIMEOUT_MS, so a chain that never reaches HomeFragmentActivity fails instead of looping.
		while (!(a instanceof HomeFragmentActivity)) {
			a = next(a, Activity.class);
		}
		// Runs whatever the main screen posted while it was being resumed.
		idle();
		return (HomeFragmentActivity) a;
	}

	/** Waits for the next activity that from starts, then creates and resumes it (as Android would) and returns it. */
	public static <T extends Activity> T next(Activity from, Class<T> type) {
		// peek leaves the intent in the queue; the getNextStartedActivity call below removes it,
		// so the next call to next sees the one after it.
		waitFor(from + " to start an activity", () -> shadowOf(from).peekNextStartedActivity() != null);
		Intent intent = shadowOf(from).getNextStartedActivity();
		// An intent with only an action has no component and cannot be built into an activity, so
		// the test fails and shows the intent.
		assertNotNull(from + " started an intent without a class: " + intent, intent.getComponent());
		Class<? extends Activity> cls;
		try {
			// asSubclass throws ClassCastException, not an assertion, when the named class is not
			// an Activity.
			cls = Class.forName(intent.getComponent().getClassName()).asSubclass(Activity.class);
		} catch (ClassNotFoundException e) {
			throw new AssertionError(e);
		}
		// For example, a type of Activity.class accepts any screen, which is how mainScreenFrom
		// walks through screens it does not know.
		assertTrue(cls + " is not a " + type, type.isAssignableFrom(cls));
		// The activity is built with the started intent, so its getIntent() returns the extras the
		// caller put in.
		return type.cast(Robolectric.buildActivity(cls, intent).setup().get());
	}

	/** Runs the main looper (pool threads work meanwhile) until done holds; fails after TIMEOUT_MS. */
	public static void waitFor(String what, BooleanSupplier done) {
		// The deadline uses the wall clock, not the looper clock, because pool threads work in
		// real time.
		long end = System.currentTimeMillis() + TIMEOUT_MS;
		while (true) {
			// Idling comes before the check, so a condition that pending posts already satisfy
			// returns without any sleep.
			idle();
			if (done.getAsBoolean()) {
				return;
			}
			if (System.currentTimeMillis() > end) {
				throw new AssertionError("timed out waiting for " + what);
			}
			try {
				// Each round sleeps 20 ms, so a 10000 ms timeout allows about 500 rounds, fewer
				// when idling takes time.
				Thread.sleep(20);
			} catch (InterruptedException e) {
				throw new AssertionError(e);
			}
		}
	}

	/** Records the one callback a protocol call makes: "onResult", "onError tips" or "onProtocolError tips". */
	public static class Outcome implements NetDataCallBack {
		/**
		 * The fields are volatile, so a write made by the thread that runs the callback is seen by
		 * await polling on the test thread.
		 */
		public volatile ResponseData data;
		public volatile ResponseErrorInfo error;
		/**
		 * Each callback writes this field last, so once await sees it non-null, data or error is
		 * already set.
		 */
		public volatile String callback;

		public void onResult(ResponseData aData) {
			data = aData;
			callback = "onResult";
		}

		public void onError(ResponseErrorInfo aErrorInfo) {
			error = aErrorInfo;
			// Holds the error's tips after a space, so a failed await-and-compare shows them in
			// the assertion message.
			callback = "onError " + aErrorInfo.mErrorTips;
		}

		public void onProtocolError(ResponseData aData) {
			data = aData;
			callback = "onProtocolError " + aData.tips;
		}

		public Outcome await() {
			// Only callback is polled; a call that never answers fails after TIMEOUT_MS.
			waitFor("the reply", () -> callback != null);
			return this;
		}
	}

	/** Signs player01 (data.json) in as LoginFragment does: its login request, then the reply's properties saved. */
	public static void signIn(Context context) {
		// These credentials are the ones the server data holds for player01, as the method comment
		// says.
		MemberRequest r = new MemberRequest();
		r.username = "player01";
		r.password = "123456";
		Outcome o = new Outcome();
		AccountPrompt.requestAccountLogin(context, o, r);
		// Any callback other than onResult fails here with its tips; after onResult, data holds an
		// AccountResponse.
		assertEquals("onResult", o.await().callback);
		((AccountResponse) o.data).savePropertiesInfo();
	}

	/** Presses Back on the main screen; true when the app then ends the program (its System.exit, stopped here). */
	public static boolean back(HomeFragmentActivity main) {
		// The current manager is kept so the finally block can put it back.
		SecurityManager before = System.getSecurityManager();
		System.setSecurityManager(new SecurityManager() {
			// Accepting every permission lets everything else run unchanged; only exit is refused.
			@Override
			public void checkPermission(Permission perm) {
			}

			@Override
			public void checkExit(int status) {
				throw new SecurityException("System.exit(" + status + ")");
			}
		});
		try {
			main.onKeyDown(KeyEvent.KEYCODE_BACK, new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
			// onKeyDown returned without exiting.
			return false;
		} catch (SecurityException e) {
			return true;
		} finally {
			// Restored in every case, including when onKeyDown throws some other exception, so
			// later tests run with the previous manager.
			System.setSecurityManager(before);
		}
	}

	/** Taps v; the stand-in answers once the screen has drawn what the tap shows (a user is slower than a frame). */
	public static void tap(StubServer server, View v) {
		// While this lock is held, any server thread that synchronizes on the same object waits
		// until the click and 100 ms of looper time have run.
		synchronized (server) {
			v.performClick();
			// Moves the looper clock forward 100 ms and runs the posts that fall due in that
			// window, such as the frame that shows the tap's result.
			ShadowLooper.idleMainLooper(100, TimeUnit.MILLISECONDS);
		}
	}

	/** A finger on a's screen moving across v from x0 to x1 at height y (v's own coordinates). */
	public static void drag(Activity a, View v, float x0, float x1, float y) {
		// The whole gesture shares one down time t; event times step by 20 ms: 0, 20, 40, 60.
		long t = SystemClock.uptimeMillis();
		int[] at = new int[2];
		// v's offset in the window turns the view-relative x and y into window coordinates for
		// dispatch through the activity.
		v.getLocationInWindow(at);
		// Each row is {action, x}. For example, x0=300 and x1=40 give x values 300, 170, 40, 40.
		float[][] events = { { MotionEvent.ACTION_DOWN, x0 }, { MotionEvent.ACTION_MOVE, (x0 + x1) / 2 },
				{ MotionEvent.ACTION_MOVE, x1 }, { MotionEvent.ACTION_UP, x1 } };
		for (int i = 0; i < events.length; i++) {
			// The action is stored as a float and cast back to int; the meta state is 0.
			MotionEvent ev = MotionEvent.obtain(t, t + 20 * i, (int) events[i][0], at[0] + events[i][1], at[1] + y, 0);
			a.dispatchTouchEvent(ev);
			// After dispatch the event goes back to MotionEvent's pool.
			ev.recycle();
		}
		idle();
	}

	/** Runs what is due on the main looper. */
	public static void idle() {
		// Runs only tasks that are due now; unlike ShadowLooper.idleMainLooper(ms, unit), it does
		// not move the clock forward.
		shadowOf(Looper.getMainLooper()).idle();
	}

	/**
	 * The host's part for a new process. Robolectric keeps one class loader for all tests, so the app's
	 * singletons, static preferences and kept account properties from an earlier test are dropped; the
	 * phone's SD card is mounted.
	 * App binds DownloadService in onCreate, before the test: with robolectric.bindRealServices=true (pom)
	 * Robolectric creates and binds the manifest's service as Android would, delivered when the looper runs.
	 */
	private static void newProcess(App app) {
		// For each listed class, every static field whose type is the class itself, a held
		// instance, is set to null so no instance carries over from an earlier test.
		for (Class<?> c : new Class<?>[] { VersionUpdatePrompt.class, DataEngine.class, PollPrompt.class,
				SkipUtil.class, NotificationUtil.class, com.rallara.game.receiver.NoticeTimer.class }) {
			for (Field f : c.getDeclaredFields()) {
				if (f.getType() == c) {
					set(c, f.getName(), null);
				}
			}
		}
		set(DataEngine.class, "reports", new ArrayList<>());
		set(DataEngine.class, "isFirstThreeStep", true);
		set(App.class, "m_setting_pre", null);
		set(FlResponseBase.class, "propertiesInfo", null);
		// member is a public static field, so it is assigned directly.
		App.member = null;
		set(ActivationUtils.class, "mPreferencesUtil", App.getPreUtil("active"));
		set(CoverControl.class, "mPreferencesUtil", App.getPreUtil("cover"));
		set(NotifyPreUtils.class, "mPreferencesUtil", App.getPreUtil(NotifyPreUtils.KEY_NORIFY_TITLE));
		// The loader is destroyed before it is initialized again, so the new configuration is
		// built with this test's app.
		ImageLoader.getInstance().destroy();
		App.initImageLoader(app);
		// Marks external storage as mounted before anything checks for it.
		ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED);
		// Running the looper delivers the DownloadService binding that App queued in onCreate, so
		// the assertion below sees it.
		idle();
		assertNotNull("App has no DownloadService: run with -Drobolectric.bindRealServices=true",
				app.getDownloadService());
	}

	/**
	 * Sets static fields only (null target); the field must be declared by c itself, since
	 * getDeclaredField skips superclasses. A missing field becomes an AssertionError that carries
	 * the cause.
	 */
	private static void set(Class<?> c, String field, Object value) {
		try {
			Field f = c.getDeclaredField(field);
			f.setAccessible(true);
			f.set(null, value);
		} catch (ReflectiveOperationException e) {
			throw new AssertionError(e);
		}
	}
}
