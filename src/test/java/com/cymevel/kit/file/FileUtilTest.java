/*
 * Checks FileUtil's photo cache and rename helpers on the Robolectric external storage. Photos are
 * stored under a name derived from their URL and are written only while the storage state is
 * mounted. reNameFile creates the target's folders, overwrites an existing target and fails when
 * the source is gone.
 */
package com.cymevel.kit.file;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import java.io.File;
import java.nio.file.Files;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowEnvironment;

import android.os.Environment;

import com.draralin.lsq.AppTestRunner;

@RunWith(AppTestRunner.class)
@Config(application = android.app.Application.class)
public class FileUtilTest {

	@Test
	public void photosAreSavedUnderTheMd5OfTheirUrlOnlyWithACard() throws Exception {
		// SDCARD_PATH is the root; the test writes only below it.
		String dir = FileUtil.SDCARD_PATH + "data/raiders/market_image/";
		String url = "abc";
		// The stored name is a 32-character hex digest of the url, appended to dir.
		assertEquals(dir + "900150983cd24fb0d6963f7d28e17f72", FileUtil.getPhotoPath(dir, url));

		// With the card removed, saving fails and leaves no file behind.
		ShadowEnvironment.setExternalStorageState(Environment.MEDIA_REMOVED);
		assertFalse(FileUtil.savePhotoToSDCard(new byte[] { 1 }, dir, url));
		assertFalse(FileUtil.isEixstsFile(FileUtil.getPhotoPath(dir, url)));

		ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED);
		// Once mounted, the same call writes the bytes, which read back unchanged.
		assertTrue(FileUtil.savePhotoToSDCard(new byte[] { 1, 2 }, dir, url));
		assertArrayEquals(new byte[] { 1, 2 }, Files.readAllBytes(new File(FileUtil.getPhotoPath(dir, url)).toPath()));
		assertTrue(FileUtil.deleteSDcardFile(dir, url));
		assertFalse(FileUtil.isEixstsFile(FileUtil.getPhotoPath(dir, url)));
	}

	@Test
	public void reNameFileReplacesTheTargetAndMakesItsFolder() throws Exception {
		File tmp = FileUtil.createNewFile(FileUtil.SDCARD_PATH + "dl/", "a.tmp");
		Files.write(tmp.toPath(), new byte[] { 9 });
		String target = FileUtil.SDCARD_PATH + "dl/done/game.apk";
		// The "done" folder does not exist yet; the rename must create it.
		assertTrue(FileUtil.reNameFile(tmp.getPath(), target));
		File old = FileUtil.createNewFile(FileUtil.SDCARD_PATH + "dl/", "b.tmp");
		Files.write(old.toPath(), new byte[] { 7, 7 });
		// A second rename onto the same target replaces the first file's content with {7, 7}.
		assertTrue(FileUtil.reNameFile(old.getPath(), target));
		assertArrayEquals(new byte[] { 7, 7 }, Files.readAllBytes(new File(target).toPath()));
		assertFalse(old.exists());
		// The source file was moved away, so renaming it again fails.
		assertFalse(FileUtil.reNameFile(old.getPath(), target));
	}
}
