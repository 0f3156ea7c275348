/*
 * Checks what DownPacket.doInstallNotify does with a finished download. Each test stores a Task
 * and builds a TaskStatus through finished, writes the downloaded file into folder and calls
 * doInstallNotify once. The shared callback records every notification as text in calls, so a test
 * asserts the exact sequence: one DECOMPRESS or BASPATCH progress on success, or one error on
 * failure. The patch tests also register an installed package with the shadow PackageManager and
 * check where the patched file lands.
 */
package com.core.download;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageInfo;

import com.core.process.DownPacketProcess;
import com.cymevel.downplug.Task;
import com.cymevel.downplug.TaskStatus;
import com.draralin.lsq.AppTestRunner;
import com.lanviRel.FinalDbHelper;

import io.sigpipe.jbsdiff.Diff;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.Random;
import java.util.zip.ZipEntry;
import java.util.zip.ZipOutputStream;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

@RunWith(AppTestRunner.class)
@Config(application = Application.class)
public class DownPacketTest {
	/**
	 * Fresh for each test because JUnit makes a new instance per test method, so no sequence leaks
	 * between tests.
	 */
	private final List<String> calls = new ArrayList<String>();
	/**
	 * Records each callback as a string, such as "process DECOMPRESS" or "fail BASPATCH_ERROR",
	 * built from the enum's text.
	 */
	private final DownPacketCallback callback = new DownPacketCallback() {
		public void doPacketProcess(TaskStatus s, DownPacketProcess p) {
			calls.add("process " + p);
		}

		public void doPacketSuccess(TaskStatus s) {
			calls.add("success");
		}

		public void doPacketFail(TaskStatus s, DownPacketProcess e) {
			calls.add("fail " + e);
		}
	};
	private Application app;
	private File folder;

	@Before
	public void setUp() {
		app = RuntimeEnvironment.getApplication();
		// All downloaded files and outputs live here; the task's store folder points to it.
		folder = new File(app.getFilesDir(), "download");
		folder.mkdirs();
	}

	/** A finished task as DownloadService stores it, and its status. */
	private TaskStatus finished(String fileName, String pkgName) {
		// Task and status share the id "item1"; the package name given to addMoreInfo is the one
		// the patch test looks up.
		Task task = new Task("item1", "游戏", "1", "http://files.example/" + fileName, false);
		task.addMoreInfo("c1", pkgName, null, true);
		task.setStoreFolder(folder.getPath());
		task.setStoreFileName(fileName);
		// Persisting the task through FinalDbHelper gives DownPacket the stored record, not just
		// the status.
		new FinalDbHelper(app).addTask(task);
		TaskStatus status = new TaskStatus("item1");
		status.setStoreFileName(fileName);
		return status;
	}

	private void install(String pkgName, File apk) {
		PackageInfo info = new PackageInfo();
		info.packageName = pkgName;
		info.applicationInfo = new ApplicationInfo();
		info.applicationInfo.packageName = pkgName;
		info.applicationInfo.sourceDir = apk.getPath();
		// The shadow PackageManager now reports pkgName with sourceDir pointing at the given file,
		// which stands as the installed apk.
		shadowOf(app.getPackageManager()).installPackage(info);
	}

	@Test
	public void zipDataFileIsUnpackedBesideIt() throws Exception {
		// A single entry in a subfolder, to show that the entry's path is kept below folder.
		ZipOutputStream zip = new ZipOutputStream(new FileOutputStream(new File(folder, "data.zip")));
		zip.putNextEntry(new ZipEntry("obb/main.dat"));
		zip.write("关卡数据".getBytes("UTF-8"));
		zip.close();
		new DownPacket(app, null, callback).doInstallNotify(finished("data.zip", "com.example.game"));
		// Only the DECOMPRESS progress is recorded, with no success or fail call after it.
		assertEquals(Arrays.asList("process DECOMPRESS"), calls);
		assertEquals("关卡数据", new String(Files.readAllBytes(new File(folder, "obb/main.dat").toPath()), "UTF-8"));
	}

	@Test
	public void brokenZipFailsToDecompress() throws Exception {
		// Text that is not a zip must end in DECOMPRESS_ERROR and nothing else.
		Files.write(new File(folder, "data.zip").toPath(), "not a zip".getBytes());
		new DownPacket(app, null, callback).doInstallNotify(finished("data.zip", "com.example.game"));
		assertEquals(Arrays.asList("fail DECOMPRESS_ERROR"), calls);
	}

	@Test
	public void patchIsAppliedToInstalledApk() throws Exception {
		// Seed 1 makes the 20000 bytes the same on every run.
		byte[] oldApk = new byte[20000];
		new Random(1).nextBytes(oldApk);
		// The copy grows to 21000 bytes, zero-filled at the end, and byte 500 has its low bit
		// flipped, so the diff has both a change and an append.
		byte[] newApk = Arrays.copyOf(oldApk, 21000);
		newApk[500] ^= 1;
		File installed = new File(app.getFilesDir(), "installed.apk");
		Files.write(installed.toPath(), oldApk);
		install("com.example.game", installed);
		ByteArrayOutputStream patch = new ByteArrayOutputStream();
		// jbsdiff writes the patch that turns oldApk into newApk; DownPacket must apply it to the
		// installed file to get newApk back.
		Diff.diff(oldApk, newApk, patch);
		Files.write(new File(folder, "game.patch").toPath(), patch.toByteArray());

		TaskStatus status = finished("game.patch", "com.example.game");
		new DownPacket(app, null, callback).doInstallNotify(status);
		assertEquals(Arrays.asList("process BASPATCH"), calls);
		// The status is renamed from game.patch to game.apk: the extension is swapped and the base
		// name kept.
		assertEquals("game.apk", status.getStoreFileName());
		assertArrayEquals(newApk, Files.readAllBytes(new File(folder, "game.apk").toPath()));
	}

	@Test
	public void patchWithoutInstalledPackageFails() throws Exception {
		// The patch content does not matter here, since com.example.absent is never installed.
		Files.write(new File(folder, "game.patch").toPath(), "BSDIFF40".getBytes());
		TaskStatus status = finished("game.patch", "com.example.absent");
		new DownPacket(app, null, callback).doInstallNotify(status);
		assertEquals(Arrays.asList("fail BASPATCH_ERROR"), calls);
		// On failure the status keeps the patch name and no apk is written.
		assertEquals("game.patch", status.getStoreFileName());
		assertFalse(new File(folder, "game.apk").exists());
	}
}
