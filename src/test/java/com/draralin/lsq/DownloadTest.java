/*
 * Drives the download feature end to end under Robolectric: the menu's app card, DownloadService
 * and DownControl run against a StubServer that serves files with Range and records each
 * download/begin and download/end call. RawServer is a small socket server for replies that ignore
 * Range or break off. Downloads run on their own threads, so each test starts work by tapping the
 * card or calling DownControl.addToDownTask and then polls the stub's records or task state. setUp
 * empties the store folder so no file carries over between tests, and tearDown closes every
 * RawServer before releasing and stopping the stub. leftByEarlierRun seeds FinalDbHelper and a
 * temp file the way a paused download leaves them.
 */
package com.draralin.lsq;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Notification;
import android.app.NotificationManager;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageInfo;
import android.net.Uri;
import android.view.View;
import android.widget.ProgressBar;
import android.widget.TextView;

import cn.rallara.game.app.App;

import com.cymevel.downplug.DownloadService;
import com.cymevel.downplug.DownloadThread;
import com.cymevel.downplug.Task;
import com.cymevel.downplug.TaskStatus;
import com.cymevel.downplug.utils.DownPathUtils;
import com.cymevel.kit.file.FileUtil;
import com.cymevel.kit.md5.MD5;
import com.draralin.lsq.server.DownloadActions;
import com.draralin.lsq.server.StubServer;
import com.lanviRel.FinalDbHelper;
import com.rallara.game.download.DownControl;
import com.rallara.game.raiders.home.HomeFragmentActivity;
import com.rallara.game.raiders.menu.MenuFragment;
import com.rallara.protocal.entry.fldownload.Resource;

import java.io.BufferedReader;
import java.io.File;
import java.io.InputStreamReader;
import java.io.OutputStream;
import java.net.InetAddress;
import java.net.ServerSocket;
import java.net.Socket;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import org.json.JSONObject;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

/** Issue 10: the menu's app card and DownloadService against the server stand-in (files served with Range). */
@RunWith(AppTestRunner.class)
public class DownloadTest {

	/**
	 * The card's task is keyed by this id: task() and getDownloadedTask look it up, and
	 * leftByEarlierRun stores its task under it.
	 */
	private static final String ITEM = "346520";
	private static final String DIR = "http://downloads.example/Upload/201312/720946/asenkp/";
	/**
	 * served(APK) returns the bytes the stub serves at this path, and finished files are compared
	 * against them.
	 */
	private static final String APK = "/Upload/201312/720946/asenkp/gl120_v2.0.0.apk";

	private StubServer server;
	private App app;
	private HomeFragmentActivity main;
	private View menu;
	/**
	 * Each RawServer adds itself here in its constructor, so tearDown can close its socket and end
	 * its accept loop.
	 */
	private final List<RawServer> raws = new ArrayList<>();

	@Before
	public void setUp() throws Exception {
		server = AppLaunch.server();
		app = (App) RuntimeEnvironment.getApplication();
		// Clears temp and finished files left by earlier tests; the resume tests depend on finding
		// only the files they write themselves.
		FileUtil.delFiles(DownPathUtils.pathUtils.getDefaultStorePath(app));
	}

	@After
	public void tearDown() throws Exception {
		// Raw servers close first; releaseFiles comes before stop so a thread held part way by
		// holdFiles can run out instead of blocking.
		for (RawServer r : raws) {
			r.socket.close();
		}
		server.releaseFiles();
		server.stop();
	}

	// ---- the start, the menu and its card

	private void openMenu() {
		main = AppLaunch.toMainScreen();
		main.findViewById(R.id.fl_raiders_base_title_btn).performClick();
		AppLaunch.idle();
		// The card view is only fetched once the sliding menu is known to be open.
		assertTrue(main.getSlidingMenu().isMenuShowing());
		menu = ((MenuFragment) main.getSupportFragmentManager().findFragmentById(R.id.menu_frame)).getView();
	}

	private void tapCard() {
		menu.findViewById(R.id.logo).performClick();
	}

	private String cardText(int id) {
		return ((TextView) menu.findViewById(id)).getText().toString();
	}

	private DownloadService service() {
		return app.getDownloadService();
	}

	private Task task() {
		return service().getTaskInfo(ITEM);
	}

	private byte[] served(String path) {
		return DownloadActions.file(server, path);
	}

	private long sent(String command) {
		// Counts the stub's records whose "command" matches, e.g. "download/begin"; a record
		// without a command gives "" from optString and never matches.
		return DownloadActions.records(server).stream().filter(r -> command.equals(r.optString("command"))).count();
	}

	private void waitForEnds(long n) {
		// The test thread never observes the service directly, so n end records serve as the sign
		// that n downloads have finished.
		AppLaunch.waitFor(n + " download/end", () -> sent("download/end") >= n);
	}

	/**
	 * Taps the card with the server holding the file after its first bytes, and waits, without running the
	 * main looper, until they are on disk; waitForStop lets the rest go.
	 */
	private Task tapAndHoldPartWay() throws InterruptedException {
		server.holdFiles();
		tapCard();
		long end = System.currentTimeMillis() + AppLaunch.TIMEOUT_MS;
		// Ends when the first bytes are counted or after TIMEOUT_MS; the assertion below turns a
		// timeout into a failure.
		while (task().getDownloadSize() == 0 && System.currentTimeMillis() < end) {
			Thread.sleep(1);
		}
		assertTrue(task().getDownloadSize() > 0);
		return task();
	}

	private void waitForStop(Task t) {
		server.releaseFiles();
		// Released bytes let the download thread reach its pause check and exit; these tests treat
		// error status 2 as stopped, the same value leftByEarlierRun stores for a paused task.
		AppLaunch.waitFor("the download thread to stop", () -> t.getErrorStatus() == 2);
	}

	private static File tempFile(Task t) {
		// The temp file is named by the MD5 of the url's bytes inside the store folder, so a task
		// with another url has another temp file.
		return new File(t.getStoreFolder(), MD5.toMd5(t.getUrl().getBytes()));
	}

	private static byte[] read(String path) throws Exception {
		return Files.readAllBytes(new File(path).toPath());
	}

	private Notification doneNotice() {
		// Notification id 1 on the shadow NotificationManager; null until the completion notice is
		// posted.
		return shadowOf((NotificationManager) app.getSystemService(Context.NOTIFICATION_SERVICE)).getNotification(1);
	}

	private static void assertInstaller(Intent intent, String path) {
		assertEquals(Intent.ACTION_VIEW, intent.getAction());
		assertEquals(Uri.fromFile(new File(path)), intent.getData());
		assertEquals("application/vnd.android.package-archive", intent.getType());
	}

	/** A task left by an earlier run: stored as DownloadService stores a paused one, temp its file so far. */
	private void leftByEarlierRun(String url, byte[] temp, long fileSize) throws Exception {
		Task t = new Task(ITEM, "玩啥", "", url, false);
		t.addMoreInfo(ITEM, "com.funlife.media", "", true);
		t.setStoreFolder(DownPathUtils.pathUtils.getDefaultStorePath(app));
		FinalDbHelper db = new FinalDbHelper(app);
		// The task row is added before its status row, which holds status 2 plus the downloaded
		// and total sizes, so the next start reads the task as paused part way.
		db.addTask(t);
		TaskStatus status = new TaskStatus(ITEM);
		status.setStoreFileName("gl120_v2.0.0.apk");
		status.setDownloadSize(temp.length);
		status.setFileSize(fileSize);
		status.setErrorStatus(2);
		db.updateStatusInfo(status);
		// The temp bytes go to the MD5-named path the service itself would have used.
		Files.write(tempFile(t).toPath(), temp);
	}

	/** The app starts with that task, its card shows it paused part way, and a tap finishes it. */
	private byte[] resumeFromTheCard(byte[] temp, long fileSize) throws Exception {
		openMenu();
		assertEquals(2, task().getUiStatus());
		assertEquals(View.VISIBLE, menu.findViewById(R.id.fl_raider_down_load_lay).getVisibility());
		// The card's percentage uses integer division, e.g. 1000 of 4000 bytes gives 1000 * 100 /
		// 4000 = 25.
		assertEquals(temp.length * 100 / fileSize, ((ProgressBar) menu.findViewById(R.id.fl_media_resource_progress)).getProgress());
		tapCard();
		waitForEnds(1);
		Task done = service().getDownloadedTask(ITEM);
		assertNotNull(done);
		// Completion removes the MD5-named temp file; the finished bytes are read from
		// getFullPath.
		assertFalse(tempFile(done).exists());
		return read(done.getFullPath());
	}

	private Resource resource(String itemId, String url, String packageName) {
		Resource r = new Resource();
		r.itemId = itemId;
		r.columnId = "9";
		r.name = "资源" + itemId;
		r.downloadUrl = url;
		r.packageName = packageName;
		// A small size; the 25MB resource in bigFileOffWifiAsksFirstAndAThirdDownloadWaits is the
		// one that makes DownControl ask first.
		r.size = "1.2MB";
		return r;
	}

	private void install(String packageName, int versionCode, String apkPath) {
		PackageInfo info = new PackageInfo();
		info.packageName = packageName;
		info.versionCode = versionCode;
		// versionName is derived from the code, e.g. 2 gives "2.0".
		info.versionName = versionCode + ".0";
		info.applicationInfo = new ApplicationInfo();
		info.applicationInfo.packageName = packageName;
		info.applicationInfo.sourceDir = info.applicationInfo.publicSourceDir = apkPath;
		shadowOf(app.getPackageManager()).installPackage(info);
		// A launcher activity named packageName + ".MainActivity" is registered so the card can
		// start the installed app.
		ComponentName start = new ComponentName(packageName, packageName + ".MainActivity");
		shadowOf(app.getPackageManager()).addActivityIfNotPresent(start);
		IntentFilter launcher = new IntentFilter(Intent.ACTION_MAIN);
		launcher.addCategory(Intent.CATEGORY_LAUNCHER);
		shadowOf(app.getPackageManager()).addIntentFilterForActivity(start, launcher);
	}

	// ---- jobs

	@Test
	public void tapOnTheCardStartsTheDownloadAndShowsItsProgress() throws Exception {
		openMenu();
		// The download layout stays hidden until a download exists.
		assertEquals(View.GONE, menu.findViewById(R.id.fl_raider_down_load_lay).getVisibility());
		Task t = tapAndHoldPartWay();
		// Leaving the app (Back twice) pauses and stores the download at once, so that the card is seen part way.
		assertFalse(AppLaunch.back(main));
		assertTrue(AppLaunch.back(main));
		waitForStop(t);
		assertEquals(View.VISIBLE, menu.findViewById(R.id.fl_raider_down_load_lay).getVisibility());
		assertEquals(app.getString(R.string.game_downloading), cardText(R.id.load_state));
		// Computed the same way as the card, by truncating division, so the two match exactly.
		int percent = (int) (t.getDownloadSize() * 100 / served(APK).length);
		assertEquals(percent, ((ProgressBar) menu.findViewById(R.id.fl_media_resource_progress)).getProgress());
		assertTrue(cardText(R.id.load_state_progress).endsWith("%"));
		// stored as paused with its bytes on disk, as the next start reads it (resumeFromAPartialFileLeftByAnEarlierRun)
		AppLaunch.waitFor("the paused task stored", () -> {
			List<Task> stored = new FinalDbHelper(app).getDownloadingHisStoryList();
			return stored.size() == 1 && stored.get(0).getErrorStatus() == 2
					&& stored.get(0).getDownloadSize() == tempFile(t).length();
		});
		AppLaunch.waitFor("download/begin", () -> sent("download/begin") == 1);
		// The first record is the begin call; both its downloadUrl and columnId carry ITEM.
		JSONObject begin = DownloadActions.records(server).get(0);
		assertEquals(ITEM, begin.getString("downloadUrl"));
		assertEquals(ITEM, begin.getString("columnId"));
	}

	@Test
	public void tapsPauseAndResumeFromTheBytesOnDisk() throws Exception {
		openMenu();
		Task t = tapAndHoldPartWay();
		// A tap on a running task pauses it.
		tapCard();
		waitForStop(t);
		assertTrue(t.isPause());
		long kept = tempFile(t).length();
		assertEquals(t.getDownloadSize(), kept);
		// Zeros in place of the bytes on disk show that the resumed download asks only for the rest.
		Files.write(tempFile(t).toPath(), new byte[(int) kept]);
		tapCard();
		waitForEnds(1);
		byte[] apk = served(APK);
		byte[] got = read(service().getDownloadedTask(ITEM).getFullPath());
		assertEquals(apk.length, got.length);
		// The first kept bytes are still zeros, which proves they were not fetched again.
		assertArrayEquals(new byte[(int) kept], Arrays.copyOf(got, (int) kept));
		assertArrayEquals(Arrays.copyOfRange(apk, (int) kept, apk.length), Arrays.copyOfRange(got, (int) kept, got.length));
		// Pausing and resuming reports begin only once.
		assertEquals(1, sent("download/begin"));
	}

	@Test
	public void completionNotifiesAndInstallsThenTheCardOpensTheApp() throws Exception {
		openMenu();
		tapCard();
		waitForEnds(1);
		Task done = service().getDownloadedTask(ITEM);
		String path = done.getFullPath();
		assertEquals("gl120_v2.0.0.apk", new File(path).getName());
		assertArrayEquals(served(APK), read(path));
		assertNull(service().getDownloadingTask(ITEM));
		AppLaunch.waitFor("the notification", () -> doneNotice() != null);
		assertEquals(app.getString(R.string.fl_notification_down_complete, 1), doneNotice().tickerText.toString());
		assertInstaller(shadowOf(doneNotice().contentIntent).getSavedIntent(), path);
		// The card's own state change hands the file to the installer, and so does its tap.
		assertInstaller(shadowOf(main).getNextStartedActivity(), path);
		tapCard();
		assertInstaller(shadowOf(main).getNextStartedActivity(), path);

		// Once version 2 of the package is installed, the card starts its launcher activity
		// instead of the installer.
		install("com.funlife.media", 2, path);
		tapCard();
		Intent started = shadowOf(main).getNextStartedActivity();
		assertEquals("com.funlife.media.MainActivity", started.getComponent().getClassName());
		assertEquals(1, sent("download/end"));
	}

	@Test
	public void aTapAfterTheFileWasDeletedDownloadsItAgain() throws Exception {
		openMenu();
		tapCard();
		waitForEnds(1);
		String path = service().getDownloadedTask(ITEM).getFullPath();
		// The file is gone but the finished task still lists it.
		assertTrue(new File(path).delete());
		tapCard();
		waitForEnds(2);
		assertArrayEquals(served(APK), read(path));
		// Downloading again reuses the finished entry instead of adding a second row.
		assertEquals(1, new FinalDbHelper(app).getDownloadedList().size());
	}

	@Test
	public void finishedPacketsAreUnpackedOrPatched() throws Exception {
		openMenu();
		File folder = new File(DownPathUtils.pathUtils.getDefaultStorePath(app));
		DownControl.addToDownTask(main, service(), resource("8801", DIR + "gl120_data.zip", "com.funlife.media"), null);
		waitForEnds(1);
		// UI status 4 is reached only after the zip is unpacked into the store folder's data
		// directory.
		assertEquals(4, service().getDownloadedTask("8801").getUiStatus());
		assertEquals("玩啥数据包", new String(read(folder + "/data/readme.txt"), StandardCharsets.UTF_8));

		File old = new File(folder, "installed-1.0.0.apk");
		// The old v1.0.0 apk is written and registered as the installed app's source, so the patch
		// has a base to apply to.
		Files.write(old.toPath(), served("/Upload/201312/720946/asenkp/gl120_v1.0.0.apk"));
		install("com.funlife.media", 1, old.getPath());
		DownControl.addToDownTask(main, service(), resource("8802", DIR + "gl120_v1.0.0_v1.1.0.patch", "com.funlife.media"), null);
		waitForEnds(2);
		Task patched = service().getDownloadedTask("8802");
		assertEquals(4, patched.getUiStatus());
		// The patched result is stored under the name of the new version, not under the patch's
		// name.
		assertEquals("gl120_v1.0.0_v1.1.0.apk", patched.getStoreFileName());
		assertArrayEquals(served("/Upload/201312/720946/asenkp/gl120_v1.1.0.apk"), read(patched.getFullPath()));
		// The second completion's notice counts both and its tap installs the newest.
		AppLaunch.waitFor("the second notice", () -> doneNotice() != null
				&& app.getString(R.string.fl_notification_down_complete, 2).equals(doneNotice().tickerText.toString()));
		assertInstaller(shadowOf(doneNotice().contentIntent).getSavedIntent(), patched.getFullPath());

		// A patch for an app that is not installed fails and stays in the list with -2.
		DownControl.addToDownTask(main, service(), resource("8803", DIR + "gl120_v1.0.0_v1.1.0.patch?other", "com.funlife.other"), null);
		AppLaunch.waitFor("the failed patch", () -> service().getDownloadingTask("8803").getUiStatus() == -2);
		assertNull(service().getDownloadedTask("8803"));
		// The failed patch adds no end record, so the count stays at the first two tasks.
		assertEquals(2, sent("download/end"));
	}

	@Test
	public void upgradeListDropsAppsGoneOrAlreadyNewer() {
		// Waits for the startup scan so it cannot overwrite the packages installed below.
		AppLaunch.waitFor("the installed apps scan", () -> !app.isScan());
		install("com.funlife.media", 1, "/data/app/funlife.apk");
		install("com.example.newer", 5, "/data/app/newer.apk");
		app.sendBroadcast(new Intent(Intent.ACTION_PACKAGE_ADDED, Uri.parse("package:com.funlife.media")));
		AppLaunch.idle();
		assertTrue(app.getUserInstallAppList().stream().anyMatch(a -> "com.funlife.media".equals(a.packageName)));
		// Removing the package and broadcasting the removal takes it out of the app's installed
		// list.
		shadowOf(app.getPackageManager()).deletePackage("com.funlife.media");
		app.sendBroadcast(new Intent(Intent.ACTION_PACKAGE_REMOVED, Uri.parse("package:com.funlife.media")));
		AppLaunch.idle();
		assertFalse(app.getUserInstallAppList().stream().anyMatch(a -> "com.funlife.media".equals(a.packageName)));

		install("com.example.older", 1, "/data/app/older.apk");
		ArrayList<Resource> upgrades = new ArrayList<>();
		for (String p : new String[] { "com.funlife.media", "com.example.newer", "com.example.older" }) {
			Resource r = resource("1", "", p);
			r.version = "2/2.0";
			upgrades.add(r);
		}
		// Every resource carries the same version, and only com.example.older, installed at 1,
		// survives: com.funlife.media is gone and com.example.newer is at 5.
		app.setUpgradeAppList(upgrades);
		assertEquals(1, app.getUpgradeAppList().size());
		assertEquals("com.example.older", app.getUpgradeAppList().get(0).packageName);
	}

	// ---- rules and error paths

	@Test
	public void bigFileOffWifiAsksFirstAndAThirdDownloadWaits() throws Exception {
		openMenu();
		// The "?a", "?b" and "?c" queries make three distinct urls, and so three temp files, for
		// the same file.
		Resource big = resource("8811", DIR + "gl120_v2.0.0.apk?a", "com.funlife.media");
		big.size = "25MB";
		DownControl.addToDownTask(main, service(), big, null);
		// No task exists until the dialog's OK button is pressed.
		assertNull(service().getTaskInfo("8811"));
		ShadowDialog.getLatestDialog().findViewById(R.id.game_alert_builder_okbut).performClick();
		Task first = service().getTaskInfo("8811");
		DownControl.addToDownTask(main, service(), resource("8812", DIR + "gl120_v2.0.0.apk?b", "com.funlife.media"), null);
		DownControl.addToDownTask(main, service(), resource("8813", DIR + "gl120_v2.0.0.apk?c", "com.funlife.media"), null);
		Task second = service().getTaskInfo("8812"), third = service().getTaskInfo("8813");
		// With two downloads running, the third holds error status 1.
		assertEquals(1, third.getErrorStatus());
		assertFalse(second.isPause());
		service().pauseTask("8811");
		// Pausing the first lets the queued third run.
		assertFalse(third.isPause());
		service().pauseTask("8812");
		service().pauseTask("8813");
		for (Task t : new Task[] { first, second, third }) {
			waitForStop(t);
		}
		// All three began, the third only after the first was paused.
		AppLaunch.waitFor("three download/begin", () -> sent("download/begin") == 3);
	}

	@Test
	public void theQueueKeepsTheLimitAndQuittingStartsNoQueuedTask() throws Exception {
		openMenu();
		// Held files keep every task running part way for the rest of the test.
		server.holdFiles();
		Resource a = resource("8811", DIR + "gl120_v2.0.0.apk?a", "com.funlife.media");
		for (Resource r : new Resource[] { a, resource("8812", DIR + "gl120_v2.0.0.apk?b", "com.funlife.media"),
				resource("8813", DIR + "gl120_v2.0.0.apk?c", "com.funlife.media") }) {
			DownControl.addToDownTask(main, service(), r, null);
		}
		Task first = service().getTaskInfo("8811"), second = service().getTaskInfo("8812"), third = service().getTaskInfo("8813");
		// Ids that match no task neither start anything nor drop the queued third.
		assertFalse(service().startTask("9999"));
		service().pauseTask("9999");
		service().pauseTask("8811");
		assertFalse(third.isPause());
		// The paused first, added again while two run, waits.
		DownControl.addToDownTask(main, service(), a, null);
		assertTrue(first.isPause());
		assertEquals(2, service().getDownloadingeRunningSize());
		// Quitting pauses every task and starts none from the queue.
		service().doQuitSaveTask();
		for (Task t : new Task[] { first, second, third }) {
			assertTrue(t.getItemId(), t.isPause());
		}
		server.releaseFiles();
		// Released bytes let each held thread see its pause and end; the test waits until no
		// DownloadThread is alive.
		AppLaunch.waitFor("the download threads to end",
				() -> Thread.getAllStackTraces().keySet().stream().noneMatch(th -> th instanceof DownloadThread));
	}

	@Test
	public void theSameItemAddedAgainIsOneTaskThatTakesTheNewUrl() throws Exception {
		openMenu();
		Task t = tapAndHoldPartWay();
		tapCard();
		waitForStop(t);
		// Same file, but a different url and therefore a new temp file name.
		String mirror = DIR + "gl120_v2.0.0.apk?mirror=2";
		DownControl.addToDownTask(main, service(), resource(ITEM, mirror, "com.funlife.media"), null);
		// The same item id keeps a single task, and the stored row takes the new url.
		assertEquals(1, service().getDownloadinges().size());
		assertEquals(mirror, new FinalDbHelper(app).getDownloadingHisStoryList().get(0).getUrl());
		waitForEnds(1);
		assertEquals(mirror, service().getDownloadedTask(ITEM).getUrl());
		assertArrayEquals(served(APK), read(service().getDownloadedTask(ITEM).getFullPath()));
		// Switching url is not reported as a new begin.
		assertEquals(1, sent("download/begin"));
		assertEquals(1, new FinalDbHelper(app).getDownloadedList().size());
	}

	@Test
	public void resumeFromAPartialFileLeftByAnEarlierRun() throws Exception {
		byte[] apk = served(APK);
		// 1000 zero bytes stand for the part already on disk.
		leftByEarlierRun(DIR + "gl120_v2.0.0.apk", new byte[1000], apk.length);
		byte[] got = resumeFromTheCard(new byte[1000], apk.length);
		// The zeros are kept, so the request asked for bytes from 1000 onwards.
		assertArrayEquals(new byte[1000], Arrays.copyOf(got, 1000));
		assertArrayEquals(Arrays.copyOfRange(apk, 1000, apk.length), Arrays.copyOfRange(got, 1000, got.length));
	}

	@Test
	public void aPartialFileGoneSinceAnEarlierRunDownloadsFromTheStart() throws Exception {
		byte[] apk = served(APK);
		leftByEarlierRun(DIR + "gl120_v2.0.0.apk", new byte[1000], apk.length);
		// The temp file is removed after the task is stored, so nothing on disk matches the stored
		// 1000 bytes.
		FileUtil.delFiles(DownPathUtils.pathUtils.getDefaultStorePath(app));
		assertArrayEquals(apk, resumeFromTheCard(new byte[1000], apk.length));
	}

	@Test
	public void aFileAlreadyCompleteFinishesAt416() throws Exception {
		byte[] apk = served(APK);
		// The temp file already has every byte, so the resumed request starts past the end; the
		// finished file must equal the served one.
		leftByEarlierRun(DIR + "gl120_v2.0.0.apk", apk, apk.length);
		assertArrayEquals(apk, resumeFromTheCard(apk, apk.length));
	}

	@Test
	public void aServerIgnoringRangeReplacesThePartialData() throws Exception {
		byte[] apk = served(APK);
		// This server answers every request with 200 and the whole file; a result of the right
		// length shows the partial data was replaced, not appended to.
		RawServer raw = new RawServer(apk, false);
		leftByEarlierRun(raw.url(), Arrays.copyOf(apk, 1000), apk.length);
		assertArrayEquals(apk, resumeFromTheCard(Arrays.copyOf(apk, 1000), apk.length));
	}

	@Test
	public void aReadErrorRetriesAndFinishesOnce() throws Exception {
		byte[] apk = served(APK);
		// The first 206 reply is cut at half its body and reset; the retry has to fetch the rest.
		RawServer raw = new RawServer(apk, true);
		openMenu();
		DownControl.addToDownTask(main, service(), resource(ITEM, raw.url(), "com.funlife.media"), null);
		waitForEnds(1);
		assertArrayEquals(apk, read(service().getDownloadedTask(ITEM).getFullPath()));
		// Two replies: the cut one and the one that completed.
		assertEquals(2, raw.replies);
		AppLaunch.waitFor("the download thread to end",
				() -> Thread.getAllStackTraces().keySet().stream().noneMatch(th -> th instanceof DownloadThread));
		AppLaunch.idle();
		assertEquals(1, sent("download/end"));
		// Finishing once leaves a single end record and a download notice count of 1.
		assertEquals(1, app.getGameNotice().hasDown_notice);
	}

	@Test
	public void aRefusedDownloadFailsAfterItsRetries() throws Exception {
		openMenu();
		// Nothing is served at this path, so every attempt is refused.
		DownControl.addToDownTask(main, service(), resource("8821", DIR + "missing.apk", "com.funlife.media"), null);
		FinalDbHelper db = new FinalDbHelper(app);
		// the status is stored after it is set in memory
		AppLaunch.waitFor("the failure, stored", () -> service().getTaskInfo("8821").getErrorStatus() == 6
				&& !db.getDownloadingHisStoryList().isEmpty() && db.getDownloadingHisStoryList().get(0).getErrorStatus() == 6);
		assertTrue(service().getTaskInfo("8821").isPause());
		// A failed download leaves no file under its name and posts no completion notice.
		assertFalse(new File(DownPathUtils.pathUtils.getDefaultStorePath(app), "missing.apk").exists());
		assertEquals(0, sent("download/end"));
		assertNull(doneNotice());
	}

	/**
	 * A bare file server on the loopback address, reached directly (not through the proxy): either it answers
	 * every request with the whole file (200, no Range), or it cuts its first 206 reply short with a reset.
	 */
	private class RawServer implements Runnable {
		final ServerSocket socket;
		final byte[] body;
		final boolean resetFirst;
		volatile int replies;

		RawServer(byte[] body, boolean resetFirst) throws Exception {
			// Port 0 picks a free port; the backlog is 5 and only the loopback address is bound.
			socket = new ServerSocket(0, 5, InetAddress.getLoopbackAddress());
			this.body = body;
			this.resetFirst = resetFirst;
			raws.add(this);
			// The accept loop runs on its own thread until tearDown closes the socket.
			new Thread(this).start();
		}

		String url() {
			return "http://127.0.0.1:" + socket.getLocalPort() + "/asenkp/gl120_v2.0.0.apk";
		}

		public void run() {
			while (!socket.isClosed()) {
				try (Socket s = socket.accept()) {
					BufferedReader in = new BufferedReader(new InputStreamReader(s.getInputStream(), StandardCharsets.ISO_8859_1));
					int from = 0;
					// Headers are read up to the blank line that ends them.
					for (String line; (line = in.readLine()) != null && !line.isEmpty();) {
						if (line.toLowerCase().startsWith("range: bytes=")) {
							// Offset 13 is just past "range: bytes=", so "Range: bytes=1000-"
							// gives 1000.
							from = Integer.parseInt(line.substring(13, line.indexOf('-')));
						}
					}
					// In 200 mode any requested range is ignored and the whole body is sent.
					int start = resetFirst ? from : 0;
					String head = resetFirst ? "HTTP/1.1 206 Partial Content\r\nContent-Range: bytes " + start + "-" + (body.length - 1) + "/" + body.length
							: "HTTP/1.1 200 OK";
					OutputStream out = s.getOutputStream();
					out.write((head + "\r\nContent-Length: " + (body.length - start) + "\r\nConnection: close\r\n\r\n").getBytes(StandardCharsets.ISO_8859_1));
					// replies is only incremented in reset mode, because && skips it when
					// resetFirst is false, so only the first reply is cut.
					boolean cut = resetFirst && replies++ == 0;
					// A cut reply sends half of what remains, e.g. 2000 of a 4000-byte body
					// requested from 0.
					out.write(body, start, cut ? (body.length - start) / 2 : body.length - start);
					out.flush();
					if (cut) {
						Thread.sleep(100);
						// The pause lets the client read the bytes sent; a zero linger then makes
						// close reset the connection instead of ending it cleanly.
						s.setSoLinger(true, 0);
					}
				} catch (Exception e) {
					// closed
				}
			}
		}
	}
}
