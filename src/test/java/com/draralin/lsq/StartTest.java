/*
 * Covers launching the app: activation on first start, skipping it on later starts, the main
 * screen's title, tabs, menu and Back handling, the guide pages, the update dialog and the notice
 * check, all against the server from AppLaunch.server. Most tests begin with
 * AppLaunch.toMainScreen and then use AppLaunch.waitFor for work that finishes in the background,
 * such as the cover request or the version check. A handler registered with server.on replaces the
 * server's answer for its command, so tests can count activations, capture the uid a request
 * carries or make activation fail. The helpers near the end wait for the latest articles list,
 * swipe across the title bar and rebuild an activity from saved state.
 */
package com.draralin.lsq;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.ContextWrapper;
import android.content.Intent;
import android.graphics.drawable.BitmapDrawable;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;
import android.support.v4.view.ViewPager;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import cn.rallara.game.app.App;
import cn.rallara.game.statistics.DataEngine;

import com.cymevel.kit.apk.PackageUtil;
import com.draralin.lsq.server.NoticeActions;
import com.draralin.lsq.server.StartActions;
import com.draralin.lsq.server.StubServer;
import com.rallara.game.raiders.SecondFragmentActivity;
import com.rallara.game.raiders.home.HomeFragmentActivity;
import com.rallara.game.raiders.home.HomeTabFragment;
import com.rallara.game.raiders.menu.MenuFragment;
import com.rallara.game.raiders.raidercontent.DetailFragment;
import com.rallara.game.raiders.raidercontent.FirstFragmentActivity;
import com.rallara.game.raiders.start.ActivationUtils;
import com.rallara.game.raiders.start.HomeActivity;
import com.rallara.game.raiders.start.cover.CoverControl;
import com.rallara.game.widget.TabBar;

import java.util.concurrent.atomic.AtomicInteger;
import java.util.concurrent.atomic.AtomicReference;

import org.json.JSONObject;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

/** The start (issue 7): launch, activation and the main screen, against the server stand-in. */
@RunWith(AppTestRunner.class)
public class StartTest {

	private StubServer server;
	private App app;

	@Before
	public void setUp() throws Exception {
		server = AppLaunch.server();
		// Cast to App because the tests call methods of the app's own class.
		app = (App) RuntimeEnvironment.getApplication();
	}

	@After
	public void tearDown() {
		server.stop();
	}

	/**
	 * Counts broadcasts with the launcher's install-shortcut action; tests expect exactly one,
	 * even across two launches.
	 */
	private long shortcutBroadcasts() {
		return shadowOf(app).getBroadcastIntents().stream()
				.filter(i -> "com.android.launcher.action.INSTALL_SHORTCUT".equals(i.getAction())).count();
	}

	/** Counts further activations; each is answered with the given uid. */
	private AtomicInteger countActivations(String uid) {
		AtomicInteger n = new AtomicInteger();
		server.on("user/active", req -> {
			n.incrementAndGet();
			req.uid = uid;
			return new JSONObject().put("uid", uid);
		});
		return n;
	}

	private static String title(Activity a) {
		return ((TextView) a.findViewById(R.id.fl_raiders_base_title_text)).getText().toString();
	}

	@Test
	public void firstLaunchActivatesAndReachesTheMainScreen() {
		// The handler records the uid that the cover request carried.
		AtomicReference<String> coverAsker = new AtomicReference<>();
		server.on("cover/get", req -> {
			coverAsker.set(req.uid);
			return null;
		});
		assertNotNull(AppLaunch.toMainScreen());
		assertNotNull(app.getDownloadService());
		// One shortcut broadcast, both flags set and a statistics report whose actSeq is 1010 are
		// all results of the first launch.
		assertEquals(1, shortcutBroadcasts());
		assertTrue(ActivationUtils.getShortcut() && ActivationUtils.getFeedbackBool());
		assertTrue(DataEngine.reports.stream().anyMatch(r -> "1010".equals(r.actSeq)));
		String uid = ActivationUtils.getUid();
		assertFalse(uid == null || uid.isEmpty());
		// The stored version equals the installed one; changedVersionActivatesAgain alters it to
		// force a new activation.
		assertEquals(PackageUtil.getInstalledVersion(app, app.getPackageName()), ActivationUtils.getVersion());
		// the cover is asked for once activated, so its reply keeps the uid
		AppLaunch.waitFor("the cover request", () -> coverAsker.get() != null);
		assertEquals(uid, coverAsker.get());
	}

	@Test
	public void secondLaunchSkipsActivationAndShowsTheSavedCover() {
		AppLaunch.toMainScreen();
		// Waits for the first launch's cover to be saved, since the second launch shows the saved
		// one.
		AppLaunch.waitFor("the cover saved", () -> CoverControl.getCoverDrawable() != null);
		String uid = ActivationUtils.getUid();
		// Registered after the first launch, so it counts only activations from the second.
		AtomicInteger activations = countActivations("999");
		HomeActivity second = AppLaunch.launch();
		BitmapDrawable cover = (BitmapDrawable) ((ImageView) second.findViewById(R.id.game_start_page_icon)).getDrawable();
		// The saved cover, rather than some other image, is on the start page.
		assertEquals(90, cover.getBitmap().getWidth()); // stubs/server/cover.png
		assertNotNull(AppLaunch.mainScreenFrom(second));
		assertEquals(0, activations.get());
		assertEquals(uid, ActivationUtils.getUid());
		assertEquals(1, shortcutBroadcasts());
	}

	@Test
	public void changedVersionActivatesAgain() {
		AppLaunch.toMainScreen();
		// An older stored version makes the next launch activate once and then save the installed
		// version again; the counting handler answers with the current uid so that uid stays the
		// same.
		ActivationUtils.putVersion("0.9");
		AtomicInteger activations = countActivations(ActivationUtils.getUid());
		AppLaunch.toMainScreen();
		assertEquals(1, activations.get());
		assertEquals(PackageUtil.getInstalledVersion(app, app.getPackageName()), ActivationUtils.getVersion());
	}

	@Test
	public void refusedActivationStillReachesTheMainScreen() {
		server.on("user/active", req -> {
			throw new StubServer.Refused(3, "设备被拒绝");
		});
		assertNotNull(AppLaunch.toMainScreen());
		// A refused activation leaves no uid stored, yet the launch goes on to the main screen.
		assertNull(ActivationUtils.getUid());
	}

	@Test
	public void mainScreenShowsTitleTabsAndMenu() {
		HomeFragmentActivity main = AppLaunch.toMainScreen();
		assertEquals(main.getString(R.string.app_name), title(main));
		ViewGroup tabs = (ViewGroup) main.findViewById(R.id.fl_raiders_base_tab_bar);
		// The main screen's bar has two tabs.
		assertEquals(2, tabs.getChildCount());
		assertTrue(main.findViewById(R.id.fl_raider_home_guide_button1).isShown());
		assertTrue(main.findViewById(R.id.fl_media_menu_no_login).getVisibility() == View.VISIBLE);
		// The title button toggles the sliding menu open and closed.
		main.findViewById(R.id.fl_raiders_base_title_btn).performClick();
		assertTrue(main.getSlidingMenu().isMenuShowing());
		main.findViewById(R.id.fl_raiders_base_title_btn).performClick();
		assertFalse(main.getSlidingMenu().isMenuShowing());
		// the articles tab turns menu sliding off, the guide tab on again (once its page 1 is in, so
		// the tab does not ask for it a second time)
		waitForLatestPage1(main);
		tabs.getChildAt(1).performClick();
		swipeRight(main);
		assertFalse(main.getSlidingMenu().isMenuShowing());
		tabs.getChildAt(0).performClick();
		swipeRight(main);
		assertTrue(main.getSlidingMenu().isMenuShowing());
		main.getSlidingMenu().showContent();
		// the same version offers no update
		AppLaunch.waitFor("the version check", () -> StartActions.of(server).versionChecks() == 1);
		// Runs pending work so that any dialog the check might open would already be shown before
		// asserting there is none.
		AppLaunch.idle();
		assertNull(ShadowDialog.getLatestDialog());
		// the first Back only warns; a second within 2 s leaves, sending the actions not yet reported
		assertFalse(AppLaunch.back(main));
		// The warning toast ends with the app name, while the activity keeps running.
		assertEquals("再按一次退出" + main.getString(R.string.app_name), ShadowToast.getTextOfLatestToast());
		assertFalse(main.isFinishing());
		assertTrue(AppLaunch.back(main));
		assertTrue(main.isFinishing());
		// Exactly one report batch arrives after the exit.
		AppLaunch.waitFor("the actions sent at exit", () -> NoticeActions.of(server).reportBatches() == 1);
	}

	@Test
	public void recreatedMainScreenKeepsOneHomeMenuAndPages() {
		AppLaunch.toMainScreen();
		// After a first launch has set up activation, the main screen is built through a
		// controller so that recreate can be called on it.
		ActivityController<HomeFragmentActivity> c = Robolectric.buildActivity(HomeFragmentActivity.class).setup();
		waitForLatestPage1(c.get());
		c.recreate();
		AppLaunch.idle();
		HomeFragmentActivity main = c.get();
		FragmentManager fm = main.getSupportFragmentManager();
		// After recreate there is still one back-stack entry, one tab fragment and one menu
		// fragment: restored, not added a second time.
		assertEquals(1, fm.getBackStackEntryCount());
		assertEquals(1, fm.getFragments().stream().filter(f -> f instanceof HomeTabFragment).count());
		assertEquals(1, fm.getFragments().stream().filter(f -> f instanceof MenuFragment).count());
		// the restored menu opens sign-in from the new activity (its slide-in shows)
		fm.findFragmentById(R.id.menu_frame).getView().findViewById(R.id.fl_media_menu_user_name).performClick();
		// The sign-in screen opens with the slide-in enter animation, set on the new activity.
		assertEquals(R.anim.push_left_in, shadowOf(main).getPendingTransitionEnterAnimationResourceId());
		// a touch finds the restored pages (the carousel of the latest articles among them), whose rows show again
		swipeRight(main);
		waitForLatestPage1(main);
	}

	@Test
	public void tabBarSelectsTheClickedTab() {
		HomeFragmentActivity main = AppLaunch.toMainScreen();
		TabBar bar = new TabBar(main);
		bar.setTextColors(new int[] { R.color.white, R.color.white });
		bar.setBgImages(new int[] { R.color.white, R.color.white });
		bar.setTabView(new String[] { "a", "b" });
		ViewGroup tabs = (ViewGroup) main.findViewById(R.id.fl_raiders_base_tab_bar);
		// The clicked tab of the main screen's bar becomes selected and the other does not.
		tabs.getChildAt(1).performClick();
		assertTrue(tabs.getChildAt(1).isSelected());
		assertFalse(tabs.getChildAt(0).isSelected());
	}

	private static void waitForLatestPage1(Activity main) {
		ViewPager pager = (ViewPager) main.findViewById(R.id.fl_raiders_base_tab_viewpager);
		// Polls until the pager's page at position 1 has a view whose pull list has an adapter
		// with more than two rows; a missing view, list or adapter means keep waiting.
		AppLaunch.waitFor("page 1 of the latest articles", () -> {
			View latest = ((FragmentPagerAdapter) pager.getAdapter()).getItem(1).getView();
			ListView list = latest == null ? null : (ListView) latest.findViewById(R.id.fl_media_pull_list);
			return list != null && list.getAdapter() != null && list.getAdapter().getCount() > 2;
		});
	}

	/** A swipe to the right across the title bar (the tab pager, still settling here, would take one below it). */
	private static void swipeRight(Activity a) {
		View title = a.findViewById(R.id.fl_raiders_base_title_text);
		// Half the title's height keeps the drag inside the title bar.
		AppLaunch.drag(a, title, 0, 300, title.getHeight() / 2);
	}

	@Test
	public void guidePagesOpenTheirWebPagesAndLinks() {
		HomeFragmentActivity main = AppLaunch.toMainScreen();
		main.findViewById(R.id.fl_raider_home_guide_button1).performClick();
		FirstFragmentActivity first = AppLaunch.next(main, FirstFragmentActivity.class);
		assertEquals(main.getResources().getStringArray(R.array.home_page_name)[0], title(first));
		WebView web = (WebView) first.findViewById(R.id.fl_raiders_db_webview);
		String home = shadowOf(web).getLastLoadedUrl();
		// Only the prefix of the home address is fixed; anything after it may vary.
		assertTrue(home, home.startsWith("http://m.guide-site.example/gl/gl.php?c=1091"));
		// a failed page shows the error layout; its reload button loads the page's own address
		shadowOf(web).getWebViewClient().onReceivedError(web, -2, "down", home);
		assertEquals(View.VISIBLE, first.findViewById(R.id.load_url_error_layout).getVisibility());
		// Loading about:blank first means the later address check passes only if the reload button
		// loads the home address again.
		web.loadUrl("about:blank");
		first.findViewById(R.id.load_url_error_button).performClick();
		assertEquals(home, shadowOf(web).getLastLoadedUrl());
		assertEquals(View.GONE, first.findViewById(R.id.load_url_error_layout).getVisibility());
		// a link in the page opens the detail screen
		String link = "http://m.guide-site.example/gl/detail.php?id=7";
		// true means the web view does not load the link itself; the app opens the detail screen
		// for it instead.
		assertTrue(shadowOf(web).getWebViewClient().shouldOverrideUrlLoading(web, link));
		SecondFragmentActivity second = AppLaunch.next(first, SecondFragmentActivity.class);
		assertTrue(second.getSupportFragmentManager().findFragmentById(R.id.fl_raiders_home_content_framelayout)
				instanceof DetailFragment);
		// the title's forum button opens the forum page
		main.findViewById(R.id.fl_raiders_base_title_forum_bt).performClick();
		FirstFragmentActivity forum = AppLaunch.next(main, FirstFragmentActivity.class);
		assertEquals("社区论坛", title(forum));
		assertEquals("http://bbs.example",
				shadowOf((WebView) forum.findViewById(R.id.fl_raiders_db_webview)).getLastLoadedUrl());
	}

	@Test
	public void guideAndDetailPagesComeBackAfterTheProcessEnds() {
		HomeFragmentActivity main = AppLaunch.toMainScreen();
		main.findViewById(R.id.fl_raider_home_guide_button1).performClick();
		// Each screen is rebuilt from saved state, and its back stack must still hold one entry,
		// not two.
		FirstFragmentActivity first = restored(FirstFragmentActivity.class, shadowOf(main).getNextStartedActivity());
		assertEquals(1, first.getSupportFragmentManager().getBackStackEntryCount());
		WebView web = (WebView) first.findViewById(R.id.fl_raiders_db_webview);
		String home = shadowOf(web).getLastLoadedUrl();
		assertTrue(home, home.startsWith("http://m.guide-site.example/gl/gl.php?c=1091"));
		shadowOf(web).getWebViewClient().shouldOverrideUrlLoading(web, "http://m.guide-site.example/gl/detail.php?id=7");
		SecondFragmentActivity second = restored(SecondFragmentActivity.class, shadowOf(first).getNextStartedActivity());
		assertEquals(1, second.getSupportFragmentManager().getBackStackEntryCount());
	}

	/** The screen intent opens, as Android builds it again from its saved state after the process ended. */
	private static <T extends Activity> T restored(Class<T> type, Intent intent) {
		Bundle saved = new Bundle();
		// The first instance only produces the saved Bundle; the second is built from the same
		// intent with that Bundle, as on a restore.
		Robolectric.buildActivity(type, intent).setup().saveInstanceState(saved);
		return Robolectric.buildActivity(type, intent).setup(saved).get();
	}

	@Test
	public void newerVersionOffersTheDownload() throws Exception {
		// Raising the server's client edition to 2 makes the version check find a newer version;
		// the dialog title and the download address come from the same client entry.
		JSONObject client = server.data().getJSONObject("client").put("edition", "2");
		HomeFragmentActivity main = AppLaunch.toMainScreen();
		AppLaunch.waitFor("the update dialog", () -> ShadowDialog.getLatestDialog() != null);
		Dialog dialog = ShadowDialog.getLatestDialog();
		assertEquals(client.getString("name"),
				((TextView) dialog.findViewById(R.id.game_alert_builer_title_text)).getText().toString());
		dialog.findViewById(R.id.game_alert_builder_okbut).performClick();
		// OK starts a view intent for the download address.
		Intent view = shadowOf(main).getNextStartedActivity();
		assertEquals(Intent.ACTION_VIEW, view.getAction());
		assertEquals(client.getString("downloadUrl"), view.getDataString());
	}

	@Test
	public void updateDialogOpensOnTheLatestMainScreen() throws Exception {
		// After the first dialog is cancelled and its screen finished, a new main screen is built;
		// the wait is for a dialog other than the first, and that dialog must belong to the new
		// activity.
		server.data().getJSONObject("client").put("edition", "2");
		HomeFragmentActivity first = AppLaunch.toMainScreen();
		AppLaunch.waitFor("the update dialog", () -> ShadowDialog.getLatestDialog() != null);
		Dialog dialog = ShadowDialog.getLatestDialog();
		dialog.findViewById(R.id.game_alert_builder_cancelbut).performClick();
		first.finish();
		HomeFragmentActivity second = Robolectric.buildActivity(HomeFragmentActivity.class).setup().get();
		AppLaunch.waitFor("the second update dialog", () -> ShadowDialog.getLatestDialog() != dialog);
		assertSame(second, ((ContextWrapper) ShadowDialog.getLatestDialog().getContext()).getBaseContext());
	}

	@Test
	public void mainScreenChecksForNotices() {
		AppLaunch.toMainScreen();
		// The launch sends exactly one hello.
		AppLaunch.waitFor("activity/hello", () -> NoticeActions.of(server).hellos() == 1);
	}
}
