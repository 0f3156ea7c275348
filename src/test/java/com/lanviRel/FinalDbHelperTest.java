/*
 * Runs FinalDbHelper on a real SQLite file under Robolectric to check the full round trip on one
 * helper. Two tasks are saved, one gets a status by item id, and then the lists, the lookup by
 * package and the delete are checked against that state.
 */
package com.lanviRel;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.app.Application;

import com.cymevel.downplug.Task;
import com.cymevel.downplug.TaskStatus;
import com.draralin.lsq.AppTestRunner;

import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

/** FinalDbHelper's rules over FinalDb on SQLite: save, status update, lists by status, find, delete. */
@RunWith(AppTestRunner.class)
@Config(application = Application.class)
public class FinalDbHelperTest {

	/**
	 * Item id, title, URL and package all come from the two arguments, so each saved row can be
	 * told apart in the checks. The package is also what getInstalledTaskInfo searches by.
	 */
	private static Task task(String itemId, String pkg) {
		Task task = new Task(itemId, "游戏" + itemId, "apk", "http://files.example/" + pkg + ".apk", false);
		task.addMoreInfo("7", pkg, "http://files.example/icon.png", true);
		return task;
	}

	@Test
	public void statusUpdateMovesTheTaskByItemIdAndDeleteRemovesIt() {
		FinalDbHelper helper = new FinalDbHelper(RuntimeEnvironment.getApplication());
		// A quote in the item id must stay inside the where literal.
		helper.addTask(task("it'1", "com.game.one"));
		helper.addTask(task("it2", "com.game.two"));

		// The status names its task only by item id, so the update has to find the row by that id,
		// quote included.
		TaskStatus status = new TaskStatus("it'1");
		status.setStoreFileName("one.apk");
		status.setDownloadSize(300);
		status.setFileSize(300);
		status.setErrorStatus(4);
		status.setTaskFinishedTime(1234L);
		// The store name, size and finish time set here are read back below to show the update
		// wrote them.
		helper.updateStatusInfo(status);

		List<Task> done = helper.getDownloadedList();
		assertEquals(1, done.size());
		Task one = done.get(0);
		assertEquals("it'1", one.getItemId());
		assertEquals("one.apk", one.getStoreFileName());
		assertEquals(300, one.getFileSize());
		assertEquals(1234L, one.getTaskFinishedTime());
		// What the status does not carry stays as saved.
		assertEquals("http://files.example/com.game.one.apk", one.getUrl());
		assertEquals("com.game.one", one.getPkgName());

		// The other task was never updated, so it stays in the downloading list and is still found
		// by its package. An unknown package gives null.
		List<Task> running = helper.getDownloadingHisStoryList();
		assertEquals(1, running.size());
		assertEquals("it2", running.get(0).getItemId());
		assertEquals("it2", helper.getInstalledTaskInfo("com.game.two").getItemId());
		assertNull(helper.getInstalledTaskInfo("com.game.none"));

		helper.delTask("it'1");
		assertTrue(helper.getDownloadedList().isEmpty());
		// A fresh helper still counts one waiting task. So the rows left after the delete live in
		// the database, not in the first helper.
		assertEquals(1, new FinalDbHelper(RuntimeEnvironment.getApplication()).getWaitLoadList().size());
	}
}
