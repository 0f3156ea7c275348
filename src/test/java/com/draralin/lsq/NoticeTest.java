/*
 * Drives push notices and usage statistics: wifi-state broadcasts start polls that the stub's
 * NoticeActions answer, and each reply shows a notification or a "pop" dialog. Alarms in the
 * shadow AlarmManager are fired by sending their PendingIntent, and dismissals send the notice's
 * deleteIntent, which adds entries to DataEngine.reports for later upload in batches. Every test
 * starts at the main screen. Broadcasts are followed by AppLaunch.idle so receivers finish on the
 * main looper, and network work is awaited with AppLaunch.waitFor.
 */
package com.draralin.lsq;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlarmManager;
import android.app.Application;
import android.app.Dialog;
import android.app.Notification;
import android.app.NotificationManager;
import android.content.Context;
import android.content.Intent;
import android.net.wifi.WifiManager;
import android.service.notification.StatusBarNotification;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import cn.rallara.game.statistics.DataEngine;
import cn.rallara.game.utils.notify.NoticeUtil;
import cn.rallara.game.utils.notify.NotificationUtil;

import com.draralin.lsq.server.NoticeActions;
import com.draralin.lsq.server.StubServer;
import com.rallara.game.raiders.lastednews.ArticleDetailFragmentActivity;
import com.rallara.game.raiders.start.HomeActivity;
import com.rallara.game.receiver.NoticeReceiver;
import com.rallara.game.receiver.NoticeTimer;
import com.rallara.game.receiver.TimerNetworkReceiver;
import com.rallara.game.utils.ActionData;
import com.rallara.game.utils.ActionUtils;
import com.rallara.protocal.parse.entity.statistics.Report;

import java.nio.file.Files;
import java.nio.file.Paths;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.concurrent.CountDownLatch;
import java.util.concurrent.TimeUnit;

import org.json.JSONObject;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlarmManager;
import org.robolectric.shadows.ShadowDialog;

/** Issue 11: push polling, wake-up notices, dismissal statistics, the check-exist timer and the usage reports. */
@RunWith(AppTestRunner.class)
public class NoticeTest {

	private StubServer server;
	private NoticeActions notices;
	private Context app;

	/** From the start: the app launched to its main screen against the stand-in, with an SD card mounted. */
	@Before
	public void setUp() throws Exception {
		server = AppLaunch.server();
		notices = NoticeActions.of(server);
		app = RuntimeEnvironment.getApplication();
		AppLaunch.toMainScreen();
	}

	@After
	public void tearDown() {
		server.stop();
	}

	private void broadcast(Intent intent) {
		app.sendBroadcast(intent);
		// Running the main looper lets receivers finish before the test asserts.
		AppLaunch.idle();
	}

	private void wifiOn() {
		// An enabled-wifi broadcast is what starts a push poll in these tests.
		broadcast(new Intent(WifiManager.WIFI_STATE_CHANGED_ACTION).putExtra(WifiManager.EXTRA_WIFI_STATE,
				WifiManager.WIFI_STATE_ENABLED));
	}

	private NotificationManager nm() {
		return (NotificationManager) app.getSystemService(Context.NOTIFICATION_SERVICE);
	}

	private Notification posted(int id) {
		// Only active notifications count, so a cancelled notice gives null.
		for (StatusBarNotification n : shadowOf(nm()).getActiveNotifications()) {
			if (n.getId() == id) {
				return n.getNotification();
			}
		}
		return null;
	}

	/** The alarm whose broadcast has the action, or null. */
	private ShadowAlarmManager.ScheduledAlarm alarm(String action) {
		for (ShadowAlarmManager.ScheduledAlarm a : shadowOf((AlarmManager) app.getSystemService(Context.ALARM_SERVICE))
				.getScheduledAlarms()) {
			// Alarms are matched by the action of their saved intent.
			if (action.equals(shadowOf(a.operation).getSavedIntent().getAction())) {
				return a;
			}
		}
		return null;
	}

	/** The host fires the alarm: its PendingIntent is sent. */
	private void fire(String action) throws Exception {
		// The alarm must be scheduled; alarm returns null otherwise.
		alarm(action).operation.send();
		AppLaunch.idle();
	}

	private View shown(Notification n) {
		// The RemoteViews are inflated into a throwaway FrameLayout so their views can be read.
		return n.contentView.apply(app, new FrameLayout(app));
	}

	private static List<String> seqs(List<?> reports) {
		List<String> s = new ArrayList<>();
		for (Object r : reports) {
			// Accepts both the app's queued Report objects and the JSON records the stub received,
			// taking actSeq from each.
			s.add(r instanceof Report ? ((Report) r).actSeq : ((JSONObject) r).optString("actSeq"));
		}
		return s;
	}

	private byte[] picture() throws Exception {
		// Resolved from the basedir property, or the working directory when it is unset.
		return Files.readAllBytes(Paths.get(System.getProperty("basedir", "."), "src/main/res/drawable/ic_launcher.png"));
	}

	/** The user swipes the notice away: the host removes it and sends its deleteIntent. */
	private void dismiss() throws Exception {
		Notification n = posted(NotificationUtil.NOTIFICATION_ID_PUSH);
		// Cancelling before sending deleteIntent follows the order the host uses.
		nm().cancel(NotificationUtil.NOTIFICATION_ID_PUSH);
		n.deleteIntent.send();
		AppLaunch.idle();
	}

	/** The wake-up alarm fires and its notice is dismissed. */
	private void wakeUpAndDismiss() throws Exception {
		fire(NoticeReceiver.ACTION_WAKE_UP_NOTIFY);
		dismiss();
	}

	/** The "pop" dialog with the title, if it shows. */
	private static Dialog pop(String title) {
		Dialog d = ShadowDialog.getLatestDialog();
		// Returns null when no dialog is showing or its title differs.
		TextView t = d == null || !d.isShowing() ? null : (TextView) d.findViewById(R.id.game_alert_builer_title_text);
		return t != null && title.equals(t.getText().toString()) ? d : null;
	}

	@Test
	public void wifiPollShowsEachNewPushOnce() throws Exception {
		// A picture is supplied, so the notice shows the game logo.
		notices.addPush("t1", "top", "新攻略", "最新攻略已上线", "article://12", picture());
		wifiOn();
		AppLaunch.waitFor("the top notice", () -> posted(NotificationUtil.NOTIFICATION_ID_PUSH) != null);
		View v = shown(posted(NotificationUtil.NOTIFICATION_ID_PUSH));
		assertEquals("最新攻略已上线", ((TextView) v.findViewById(R.id.push_content)).getText().toString());
		assertEquals(View.VISIBLE, v.findViewById(R.id.push_game_logo).getVisibility());
		// a tap opens its article
		assertArticle(shadowOf(posted(NotificationUtil.NOTIFICATION_ID_PUSH).contentIntent).getSavedIntent(), "12");

		// The same push sent again is not shown again; the next new one (a dialog) is.
		nm().cancelAll();
		// Same id t1 again after cancelAll: once the poll is served, no notice is posted for it.
		notices.addPush("t1", "top", "新攻略", "最新攻略已上线", "article://12", null);
		wifiOn();
		AppLaunch.waitFor("the push sent again", () -> notices.served() == 2);
		notices.addPush("p1", "pop", "活动", "新活动开始了", "article://13", null);
		wifiOn();
		AppLaunch.waitFor("the pop dialog", () -> pop("活动") != null);
		assertNull(posted(NotificationUtil.NOTIFICATION_ID_PUSH));
		// its OK opens the article in a new task
		pop("活动").findViewById(R.id.game_alert_builder_okbut).performClick();
		Intent opened = shadowOf((Application) app).getNextStartedActivity();
		assertArticle(opened, "13");
		// Started from the application context, so NEW_TASK is required.
		assertTrue((opened.getFlags() & Intent.FLAG_ACTIVITY_NEW_TASK) != 0);
	}

	private void assertArticle(Intent intent, String id) {
		assertEquals(ArticleDetailFragmentActivity.class.getName(), intent.getComponent().getClassName());
		ActionData data = (ActionData) intent.getSerializableExtra(ActionUtils.RAIDERS_FRAGMENT_DATA);
		assertEquals(id, data.id);
		assertEquals(app.getString(R.string.article_detail), data.title);
	}

	@Test
	public void wakeUpAlarmShowsNotice() throws Exception {
		wifiOn();
		// Turning wifi on schedules the wake-up alarm.
		AppLaunch.waitFor("the wake-up alarm", () -> alarm(NoticeReceiver.ACTION_WAKE_UP_NOTIFY) != null);
		fire(NoticeReceiver.ACTION_WAKE_UP_NOTIFY);
		View v = shown(posted(NotificationUtil.NOTIFICATION_ID_PUSH));
		List<String> texts = Arrays.asList(app.getResources().getStringArray(R.array.push_text));
		// The wake-up text is one of the push_text strings.
		assertTrue(texts.contains(((TextView) v.findViewById(R.id.push_content)).getText().toString()));
		assertNotNull(((ImageView) v.findViewById(R.id.push_icon)).getDrawable());
	}

	@Test
	public void upgradeNoticeShowsItsCountAndOpensTheApp() {
		// The count 2 appears in the notice text.
		NoticeUtil.showUpgradeNotice(app, 2);
		Notification n = posted(NotificationUtil.NOTIFICATION_ID_RESOURSE_UPGRADE);
		assertEquals(app.getString(R.string.fl_notification_upgrade, 2),
				((TextView) shown(n).findViewById(R.id.push_content)).getText().toString());
		assertEquals(HomeActivity.class.getName(), shadowOf(n.contentIntent).getSavedIntent().getComponent().getClassName());
	}

	@Test
	public void dismissingNoticesRecordsStatistics() throws Exception {
		notices.addPush("t2", "top", "新攻略", "攻略更新", "reslist://14", null);
		wifiOn();
		AppLaunch.waitFor("the top notice", () -> posted(NotificationUtil.NOTIFICATION_ID_PUSH) != null);
		// a screen the app does not have: a tap opens the app's start
		assertEquals(HomeActivity.class.getName(), shadowOf(posted(NotificationUtil.NOTIFICATION_ID_PUSH).contentIntent)
				.getSavedIntent().getComponent().getClassName());
		dismiss();
		// The 1010 saved at start, then the entry the dismissal adds.
		assertEquals(Arrays.asList("1010", "2219"), seqs(DataEngine.reports));
	}

	@Test
	public void bootAndTimerSendCheckExist() throws Exception {
		broadcast(new Intent(Intent.ACTION_BOOT_COMPLETED));
		// The repeating interval equals TRIGGER_TIME_POLL_NOTICE.
		assertEquals(NoticeTimer.TRIGGER_TIME_POLL_NOTICE, alarm(TimerNetworkReceiver.ACTION_TIMER_NETWORK_REQUEST).interval);
		fire(TimerNetworkReceiver.ACTION_TIMER_NETWORK_REQUEST);
		// the main screen's hello (StartTest) and the timer's
		AppLaunch.waitFor("the timer's hello", () -> notices.hellos() == 2);
	}

	@Test
	public void reportsGoUpAtThirdThenEveryFifth() throws Exception {
		notices.addPush("p2", "pop", "活动", "新活动", "article://15", null);
		wifiOn();
		AppLaunch.waitFor("the pop dialog", () -> pop("活动") != null);
		// Cancelling the pop dialog adds one entry, and the dismissal below adds the third, which
		// triggers the first upload.
		pop("活动").findViewById(R.id.game_alert_builder_cancelbut).performClick();
		wakeUpAndDismiss();
		// A sent batch empties the local queue.
		AppLaunch.waitFor("the first report", () -> notices.reportBatches() == 1 && DataEngine.reports.isEmpty());
		assertEquals(Arrays.asList("1010", "2215", "2217"), seqs(notices.reports()));
		for (int i = 0; i < 4; i++) {
			wakeUpAndDismiss();
		}
		// Four more entries stay local; the fifth triggers the next upload.
		assertEquals(4, DataEngine.reports.size());
		wakeUpAndDismiss();
		AppLaunch.waitFor("the second report", () -> notices.reportBatches() == 2 && DataEngine.reports.isEmpty());
		// The second batch holds five, for eight in all.
		assertEquals(8, notices.reports().size());
		assertEquals("8", notices.reports().get(7).optString("code"));
	}

	@Test
	public void actionsSavedWhileAReportIsSentStayQueued() throws Exception {
		// received signals that the stub has the upload; answer holds back its reply.
		CountDownLatch received = new CountDownLatch(1), answer = new CountDownLatch(1);
		server.on("report/userAction", req -> {
			received.countDown();
			answer.await(AppLaunch.TIMEOUT_MS, TimeUnit.MILLISECONDS);
			return new JSONObject();
		});
		// the start's 1010 and two more make the first report; one more is saved before its reply
		DataEngine.getInstance(app).saveUserAction(22, 17);
		DataEngine.getInstance(app).saveUserAction(22, 17);
		assertTrue(received.await(AppLaunch.TIMEOUT_MS, TimeUnit.MILLISECONDS));
		// Saved while the upload is still in flight.
		DataEngine.getInstance(app).saveUserAction(22, 19);
		answer.countDown();
		// After the reply only the sent entries are removed, so the one saved meanwhile stays
		// queued.
		AppLaunch.waitFor("the report's reply", () -> DataEngine.reports.size() < 4);
		assertEquals(Arrays.asList("2219"), seqs(DataEngine.reports));
	}
}
