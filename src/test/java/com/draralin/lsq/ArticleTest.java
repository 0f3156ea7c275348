/*
 * Checks the latest-articles tab, article detail, comment list and reply bar from a real launch
 * against StubServer data. Each test gets a fresh server in setUp and stops it in tearDown. Tests
 * edit server.data() before launching to change what is served, and read what was stored through
 * ArticleActions.of(server). The helpers chain together: latest reaches the tab's list, open taps
 * a row and waits in shown, type, write and writeQuickly fill a WriteCommentDialogFragment found
 * by its tag, comments follows the started comment screen until it shows n rows, and back hands
 * that screen's result back to the detail screen.
 */
package com.draralin.lsq;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.base.core.forum.ForumPrompt;
import android.base.core.forum.detail.ForumDetailTopicResponse;
import android.base.core.forum.response.Article;
import android.base.core.forum.response.ForumDetail;
import android.content.ContentProvider;
import android.content.ContentValues;
import android.content.Intent;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.drawable.BitmapDrawable;
import android.net.Uri;
import android.os.Bundle;
import android.os.SystemClock;
import android.provider.MediaStore;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.support.v4.app.FragmentPagerAdapter;
import android.support.v4.view.ViewPager;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.HeaderViewListAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import cn.rallara.game.statistics.DataEngine;
import cn.rallara.game.utils.image.AsyncImageLoader;
import com.draralin.lsq.server.ArticleActions;
import com.draralin.lsq.server.StubServer;
import com.rallara.game.raiders.SecondFragmentActivity;
import com.rallara.game.raiders.dialog.LoadDialogFragment;
import com.rallara.game.raiders.dialog.WriteCommentDialogFragment;
import com.rallara.game.raiders.home.HomeFragmentActivity;
import com.rallara.game.raiders.lastednews.ArticleDetailFragmentActivity;
import com.rallara.game.raiders.lastednews.detail.ArticleCommentFragmentActivity;
import com.rallara.game.utils.FragmentAction;
import com.rallara.protocal.indexArticle.TextContent;
import com.rallara.protocal.info.data.UserData;

import java.io.File;
import java.io.FileOutputStream;
import java.io.OutputStream;
import java.util.HashMap;
import java.util.Map;
import java.util.function.BooleanSupplier;
import java.util.concurrent.TimeUnit;

import org.json.JSONArray;
import org.json.JSONObject;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowToast;

/** Latest articles, article detail, comments and the reply bar, from the app's start against the server stand-in. */
@RunWith(AppTestRunner.class)
public class ArticleTest {

	/**
	 * A new instance for every test, made in setUp.
	 */
	private StubServer server;
	/**
	 * Set by latest(); banner(), open() and frame() depend on latest() having run first.
	 */
	private HomeFragmentActivity home;

	@Before
	public void setUp() throws Exception {
		server = AppLaunch.server();
	}

	@After
	public void tearDown() {
		server.stop();
	}

	private static int rows(ListView list) {
		// Counts only the wrapped adapter's items when the list has header or footer rows, so
		// those rows are never counted. A null adapter counts as 0, so waitFor can poll before the
		// list is filled.
		return list.getAdapter() == null ? 0 : list.getAdapter() instanceof HeaderViewListAdapter
				? ((HeaderViewListAdapter) list.getAdapter()).getWrappedAdapter().getCount() : list.getAdapter().getCount();
	}

	private static String title(ListView list, int row) {
		// Position 0 is the header row, so article row r is at position r + 1; for example,
		// title(list, 0) reads position 1.
		return ((Article) list.getItemAtPosition(row + 1)).a_title;
	}

	private static String text(View root, int id) {
		// Throws NullPointerException when the view is missing; pollers such as shown check
		// findViewById first.
		return ((TextView) root.findViewById(id)).getText().toString();
	}

	private static String text(Activity a, int id) {
		return text(a.getWindow().getDecorView(), id);
	}

	/** Launches to the main screen, lets page 1 of the latest list arrive and opens the second tab. */
	private ListView latest() {
		home = AppLaunch.toMainScreen();
		ViewPager tabs = (ViewPager) home.findViewById(R.id.fl_raiders_base_tab_viewpager);
		// The second page's fragment view exists only after the looper has run, so both the
		// adapter and that view are polled for.
		AppLaunch.waitFor("the tabs", () -> tabs.getAdapter() != null
				&& ((FragmentPagerAdapter) tabs.getAdapter()).getItem(1).getView() != null);
		ListView list = (ListView) ((FragmentPagerAdapter) tabs.getAdapter()).getItem(1).getView().findViewById(R.id.fl_media_pull_list);
		// Page 1 arrives from the server asynchronously.
		AppLaunch.waitFor("page 1 of the latest articles", () -> rows(list) > 0);
		((LinearLayout) home.findViewById(R.id.fl_raiders_base_tab_bar)).getChildAt(1).performClick();
		// Runs the page change the tab click posted, so getCurrentItem reads 1.
		AppLaunch.idle();
		assertEquals(1, tabs.getCurrentItem());
		return list;
	}

	/** Drags the pull view from y0 to y1 and lets the delayed load start. */
	private static void pull(View pullView, float y0, float y1) {
		long t = SystemClock.uptimeMillis();
		// One ACTION_DOWN at y0, four moves at quarter steps, then ACTION_UP at y1 50 ms later.
		// For y0=200 and y1=440 the moves are at 260, 320, 380 and 440.
		pullView.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, 50, y0, 0));
		for (int i = 1; i <= 4; i++) {
			pullView.dispatchTouchEvent(MotionEvent.obtain(t, t + 10 * i, MotionEvent.ACTION_MOVE, 50, y0 + (y1 - y0) * i / 4, 0));
		}
		pullView.dispatchTouchEvent(MotionEvent.obtain(t, t + 50, MotionEvent.ACTION_UP, 50, y1, 0));
		// The load starts on a delayed post, so the looper clock is moved forward 1000 ms.
		settle(1000);
	}

	/** Runs the main looper for ms of its clock (frames, delayed posts). */
	private static void settle(long ms) {
		// Unlike AppLaunch.idle, this moves the looper clock forward, so delayed posts and frames
		// in that span run.
		ShadowLooper.idleMainLooper(ms, TimeUnit.MILLISECONDS);
	}

	/** The latest tab once it has slid in, and its banner. */
	private View banner() {
		latest();
		// Lets the tab's slide animation reach its end on the looper clock before a frame is
		// drawn.
		settle(1000);
		frame(); // the tab has slid in
		return home.findViewById(R.id.fl_media_base_pager);
	}

	/** Draws a frame of the screen, which moves the pagers' slides to where the clock has them. */
	private void frame() {
		View root = home.getWindow().getDecorView();
		// Draws to an offscreen bitmap the size of the decor view; createBitmap throws if the view
		// has not been laid out to a nonzero size.
		root.draw(new Canvas(Bitmap.createBitmap(root.getWidth(), root.getHeight(), Bitmap.Config.ARGB_8888)));
	}

	/** Taps a row of the latest list and waits for the article screen to show the article and its comment count. */
	private ArticleDetailFragmentActivity open(ListView list, int row) {
		// row + 1 skips the header row, the same offset title() uses.
		list.performItemClick(null, row + 1, 0);
		return shown(AppLaunch.next(home, ArticleDetailFragmentActivity.class));
	}

	private static ArticleDetailFragmentActivity shown(ArticleDetailFragmentActivity d) {
		// The title view and commit button both exist only once the article's layout is shown, so
		// each is checked before its text is read.
		AppLaunch.waitFor("the article", () -> d.findViewById(R.id.fl_media_article_detail_title) != null
				&& text(d, R.id.fl_media_article_detail_title).length() > 0 && d.findViewById(R.id.fl_raiders_feedback_commit) != null);
		// The count label starts at the zero-count text and changes once the count request
		// answers.
		AppLaunch.waitFor("the comment count", () -> !text(d, R.id.fl_media_title_right).equals("0评论"));
		return d;
	}

	/**
	 * Writes text into the open write dialog (tag) of a and taps its send button; the stand-in answers once the screen
	 * has drawn what the tap shows (a user is slower than a frame).
	 */
	private WriteCommentDialogFragment write(FragmentActivity a, String tag, String text) {
		WriteCommentDialogFragment w = type(a, tag, text);
		// tap holds the server lock, so the send's loading state is drawn before the server
		// replies.
		AppLaunch.tap(server, w.getView().findViewById(R.id.fl_raiders_dialog_positive_btn));
		return w;
	}

	/** As write, but the stand-in may answer before a frame is drawn; then no loading dialog may stay on a. */
	private static void writeQuickly(FragmentActivity a, String tag, String text, BooleanSupplier answered) {
		// Clicks without the server lock, so the reply may arrive before any frame is drawn.
		type(a, tag, text).getView().findViewById(R.id.fl_raiders_dialog_positive_btn).performClick();
		AppLaunch.waitFor("the answer", answered);
		// A LoadDialogFragment still added after the answer would be a loading dialog left on
		// screen.
		for (Fragment f : a.getSupportFragmentManager().getFragments()) {
			assertFalse(f instanceof LoadDialogFragment && f.isAdded());
		}
	}

	/** The open write dialog (tag) of a, with text written into it. */
	private static WriteCommentDialogFragment type(FragmentActivity a, String tag, String text) {
		// The tag is "write" on the article screen and "dialog" on the comment list; an unknown
		// tag gives null and a NullPointerException on the next line.
		WriteCommentDialogFragment w = (WriteCommentDialogFragment) a.getSupportFragmentManager().findFragmentByTag(tag);
		((EditText) w.getView().findViewById(R.id.fl_media_write_edit)).setText(text);
		return w;
	}

	/** The write dialog from the article's bottom bar. */
	private WriteCommentDialogFragment writeOnArticle(ArticleDetailFragmentActivity d, String text) {
		// The bottom bar's edit background opens the write dialog; idling shows it so type can
		// find it by tag.
		d.findViewById(R.id.fl_raiders_raider_detail_edit_bg).performClick();
		AppLaunch.idle();
		return write(d, "write", text);
	}

	/** The comment list that the article screen opened, once it shows n comments. */
	private static ArticleCommentFragmentActivity comments(Activity from, int n) {
		ArticleCommentFragmentActivity c = AppLaunch.next(from, ArticleCommentFragmentActivity.class);
		// The list view appears only after the screen is built, so its presence is checked before
		// rows are counted.
		AppLaunch.waitFor(n + " comments", () -> c.findViewById(R.id.fl_media_pull_list) != null
				&& rows((ListView) c.findViewById(R.id.fl_media_pull_list)) == n);
		return c;
	}

	/** Leaves the comment list with back, handing its result to the article screen as Android does. */
	private static void back(ArticleDetailFragmentActivity d, ArticleCommentFragmentActivity c) {
		// Robolectric does not pass a result between activities that are built separately, so the
		// result code and intent are handed over by hand.
		c.finish();
		shadowOf(d).receiveResult(c.getIntent(), shadowOf(c).getResultCode(), shadowOf(c).getResultIntent());
		AppLaunch.idle();
	}

	/** The host's media scanner, which the camera intent asks to scan its file:// output: it gives the file a content:// uri. */
	public static class MediaScanner extends ContentProvider {
		/**
		 * Maps each content uri this provider handed out to the file path it was given.
		 */
		final Map<Uri, File> scanned = new HashMap<>();

		public Bundle call(String method, String arg, Bundle extras) {
			// Uris are numbered by map size + 1, so the first call gives .../media/1 and the
			// second .../media/2; nothing is ever removed, so numbers are never reused.
			Uri uri = Uri.parse("content://" + MediaStore.AUTHORITY + "/external/images/media/" + (scanned.size() + 1));
			scanned.put(uri, new File(arg));
			Bundle b = new Bundle();
			// The uri goes back under EXTRA_STREAM in the returned Bundle.
			b.putParcelable(Intent.EXTRA_STREAM, uri);
			return b;
		}

		public boolean onCreate() {
			return true;
		}

		public Cursor query(Uri uri, String[] projection, String selection, String[] args, String sortOrder) {
			// Only call is used here; the other operations return null or 0.
			return null;
		}

		public String getType(Uri uri) {
			return null;
		}

		public Uri insert(Uri uri, ContentValues values) {
			return null;
		}

		public int delete(Uri uri, String selection, String[] args) {
			return 0;
		}

		public int update(Uri uri, ContentValues values, String selection, String[] args) {
			return 0;
		}
	}

	@Test
	public void latestListShowsArticlesAndBannerAndRefreshes() throws Exception {
		ListView list = latest();
		// page 1 holds ten articles, one of them not of a_type 1
		assertEquals(9, rows(list));
		// Row 0 is the newest article.
		assertEquals("新手必读：七天速成", title(list, 0));
		ViewPager banner = (ViewPager) home.findViewById(R.id.fl_media_base_pager);
		// The banner shows two pages.
		assertEquals(2, banner.getAdapter().getCount());
		ImageView logo = (ImageView) list.getChildAt(1).findViewById(R.id.fl_media_article_pic);
		AppLaunch.waitFor("the article's picture", () -> logo.getDrawable() instanceof BitmapDrawable
				&& ((BitmapDrawable) logo.getDrawable()).getBitmap().getWidth() == 74);

		// The JSON article at index 1 is the one shown in row 0, as the refreshed-title check
		// below relies on.
		server.data().getJSONArray("articles").getJSONObject(1).put("a_title", "新手必读（修订版）");
		// Pulling the list's parent downward, from 200 to 440, starts a refresh.
		pull((View) list.getParent(), 200, 440);
		AppLaunch.waitFor("the refreshed page 1", () -> "新手必读（修订版）".equals(title(list, 0)));
		// The refresh replaces page 1 instead of appending to it, so the count stays 9.
		assertEquals(9, rows(list));
	}

	@Test
	public void anArticleHoldsTheImagesTheServerSent() throws Exception {
		// Every image key is present as an empty string, then two keys get real values.
		JSONObject image = new JSONObject();
		for (String k : new String[] { "i_content", "i_desc", "i_height", "i_id", "i_link", "i_uploaddate", "i_uploaduser",
				"i_width", "wf_AddDate", "wf_SeqId" }) {
			image.put(k, "");
		}
		image.put("i_id", "301").put("i_desc", "第一天的任务地图");
		server.data().getJSONArray("articles").getJSONObject(1).put("images", new JSONArray().put(image));
		// Position 1 holds the first article row, after the header.
		Article first = (Article) latest().getItemAtPosition(1);
		assertEquals(1, first.images.size());
		assertEquals("第一天的任务地图", first.images.get(0).i_desc);
	}

	@Test
	public void pullingUpPagesToTheEnd() {
		ListView list = latest();
		View pullView = (View) list.getParent();
		// Moving to the last position makes the upward pull act at the bottom of the list; settle
		// lets the selection lay out.
		list.setSelection(list.getCount() - 1);
		settle(100);
		pull(pullView, 340, 100);
		// Page 2 adds three rows, from 9 to 12.
		AppLaunch.waitFor("page 2", () -> rows(list) == 12);
		assertEquals("攻略助手上线", title(list, 11));
		list.setSelection(list.getCount() - 1);
		settle(100);
		pull(pullView, 340, 100);
		// A second upward pull finds nothing more, shows the toast and leaves the rows at 12.
		AppLaunch.waitFor("the end of the list", () -> "没有更多内容了".equals(ShadowToast.getTextOfLatestToast()));
		assertEquals(12, rows(list));
	}

	@Test
	public void tappingARowOpensTheArticle() {
		ListView list = latest();
		// the banner row and the loading row hold no article
		list.performItemClick(null, 0, 0);
		list.performItemClick(null, list.getCount() - 1, 0);
		AppLaunch.idle();
		// peek shows that neither tap started an activity.
		assertNull(shadowOf(home).peekNextStartedActivity());

		ArticleDetailFragmentActivity d = open(list, 0);
		assertEquals("新手必读：七天速成", text(d, R.id.fl_media_article_detail_title));
		assertEquals("编辑：阿攻", text(d, R.id.fl_media_article_author));
		assertEquals("2014-06-12 10:00", text(d, R.id.fl_media_article_date));
		// The article body is loaded through loadDataWithBaseURL, which the WebView's shadow
		// records.
		String page = shadowOf((android.webkit.WebView) d.findViewById(R.id.fl_media_article_webview)).getLastLoadDataWithBaseURL().data;
		assertTrue(page, page.startsWith("<html>") && page.contains("<p>第一天完成新手任务，第二天挑战副本……</p></body></html>"));
		assertEquals("2评论", text(d, R.id.fl_media_title_right));
	}

	@Test
	public void swipingTheBannerTurnsItAndATapOpensItsArticle() {
		View banner = banner();
		// A drag from x=300 to x=40 at height 40 swipes the banner to its next page.
		AppLaunch.drag(home, banner, 300, 40, 40);
		assertNull("a swipe opened an article", shadowOf(home).peekNextStartedActivity());

		assertEquals(1, ((ViewPager) banner).getCurrentItem());
		// the points under the banner follow it
		ViewGroup points = (ViewGroup) home.findViewById(R.id.fl_media_pager_point);
		// Point 1 shows the pressed drawable and point 0 the normal one, following the current
		// page.
		assertEquals(R.drawable.fl_media_point_pressed, shadowOf(((ImageView) points.getChildAt(1)).getDrawable()).getCreatedFromResId());
		assertEquals(R.drawable.fl_media_point_normal, shadowOf(((ImageView) points.getChildAt(0)).getDrawable()).getCreatedFromResId());
		// x0 equal to x1 is a tap with no movement, which opens the current banner page's article.
		AppLaunch.drag(home, banner, 100, 100, 40);
		ArticleDetailFragmentActivity d = shown(AppLaunch.next(home, ArticleDetailFragmentActivity.class));
		assertEquals("资料片今日上线", text(d, R.id.fl_media_article_detail_title));
		// a banner tap is counted
		assertTrue(DataEngine.reports.stream().anyMatch(r -> "1110".equals(r.actSeq)));
	}

	@Test
	public void theListImageLoaderKeepsTheDefaultWhenAnImageFails() {
		// The activity only supplies a context for the ImageView.
		ImageView v = new ImageView(AppLaunch.toMainScreen());
		// A url that the server serves no file for.
		String missing = "http://media.example/Upload/missing.jpg";
		AsyncImageLoader loader = new AsyncImageLoader();
		loader.setViewImage(v, missing, R.drawable.fl_media_default_bg);
		// The drawable is set only when the load's callback runs, so the test polls for it.
		AppLaunch.waitFor("the image's callback", () -> v.getDrawable() != null);
		assertEquals(R.drawable.fl_media_default_bg, shadowOf(v.getDrawable()).getCreatedFromResId());
		// the tilted icon leaves the view as it is
		loader.setRotateViewImage(v.getContext(), v, missing);
		assertEquals(R.drawable.fl_media_default_bg, shadowOf(v.getDrawable()).getCreatedFromResId());
	}

	@Test
	public void theCommentListShowsCommentsWithTheirReplies() {
		ArticleDetailFragmentActivity d = open(latest(), 0);
		// Clicking the title-right layout opens the comment list.
		d.findViewById(R.id.fl_media_title_right_layout).performClick();
		ArticleCommentFragmentActivity c = comments(d, 2);
		ListView list = (ListView) c.findViewById(R.id.fl_media_pull_list);
		// Builds rows straight from the adapter, so no scrolling or layout is needed.
		View reply = list.getAdapter().getView(0, null, list), first = list.getAdapter().getView(1, null, list);
		assertEquals("玩家乙", text(reply, R.id.fl_media_comment_author));
		assertEquals("同感，第三天最关键。", text(reply, R.id.fl_media_comment_content));
		assertEquals(View.VISIBLE, reply.findViewById(R.id.fl_media_comment_content_reply).getVisibility());
		assertEquals("玩家甲:写得很详细，收藏了。", text(reply, R.id.fl_media_comment_content_reply));
		assertEquals(View.GONE, first.findViewById(R.id.fl_media_comment_content_reply).getVisibility());
	}

	@Test
	public void writingACommentAsksForTheLoginThenStoresAndShowsIt() throws Exception {
		ArticleDetailFragmentActivity d = open(latest(), 0);
		// Not yet signed in, so sending starts the login screen instead of storing the comment.
		writeOnArticle(d, "写得好");
		Intent login = shadowOf(d).getNextStartedActivity();
		assertEquals(SecondFragmentActivity.class.getName(), login.getComponent().getClassName());
		assertEquals(FragmentAction.LOGIN, login.getSerializableExtra("fl_faiders_second_fragment_type"));
		// Nothing reached the server.
		assertEquals(3, ArticleActions.of(server).comments().size()); // the three of data.json

		// Signed in now; writeQuickly finds the same write dialog again by its "write" tag.
		AppLaunch.signIn(d);
		// The answer is in once the article screen starts the comment list.
		writeQuickly(d, "write", "写得好", () -> shadowOf(d).peekNextStartedActivity() != null);
		ArticleCommentFragmentActivity c = comments(d, 3);
		// Newest first: position 0 in the list and index 0 on the server are the new comment.
		TextContent mine = (TextContent) ((ListView) c.findViewById(R.id.fl_media_pull_list)).getItemAtPosition(0);
		assertEquals("写得好", mine.c_content);
		assertEquals("player01", mine.member.nickname);
		assertEquals(UserData.getUuid(d), ArticleActions.of(server).comments().get(0).getString("uuid"));

		// a reply that the stand-in answers before a frame is drawn leaves no loading dialog, and a second goes through
		ListView list = (ListView) c.findViewById(R.id.fl_media_pull_list);
		// Tapping a comment opens the reply dialog, which has the tag "dialog".
		list.performItemClick(null, 0, 0);
		AppLaunch.idle();
		// 3 comments plus the quick reply make 4 rows.
		writeQuickly(c, "dialog", "快的回复", () -> rows(list) == 4);
		list.performItemClick(null, 0, 0);
		AppLaunch.idle();
		// Sent under the server lock this time; it must still go through, making 5 rows.
		write(c, "dialog", "第二条回复");
		AppLaunch.waitFor("the second reply", () -> rows(list) == 5);
	}

	@Test
	public void anEmptyCommentIsNotSent() {
		ArticleDetailFragmentActivity d = open(latest(), 0);
		WriteCommentDialogFragment w = writeOnArticle(d, "");
		// The empty text shows a toast, the dialog stays open and no login screen starts.
		assertEquals("评论内容不能为空", ShadowToast.getTextOfLatestToast());
		assertTrue(w.isVisible());
		assertNull(shadowOf(d).peekNextStartedActivity());
		assertEquals(3, ArticleActions.of(server).comments().size()); // the three of data.json
	}

	@Test
	public void aCommentSentBeforeTheArticleArrivesGoesToIt() throws Exception {
		View banner = banner();
		// Signed in first, so the send posts the comment directly.
		AppLaunch.signIn(home);
		ArticleDetailFragmentActivity d;
		// Inside the lock the server cannot answer, so the comment is sent before the article has
		// arrived.
		synchronized (server) {
			// the banner opens the article by its id; the stand-in answers once the comment is sent
			AppLaunch.drag(home, banner, 100, 100, 40);
			d = AppLaunch.next(home, ArticleDetailFragmentActivity.class);
			d.findViewById(R.id.fl_media_title_right_layout).performClick();
			AppLaunch.idle();
			type(d, "write", "抢先评论").getView().findViewById(R.id.fl_raiders_dialog_positive_btn).performClick();
		}
		// The count grows from the three stored comments to four.
		AppLaunch.waitFor("the comment", () -> ArticleActions.of(server).comments().size() == 4);
		// The comment is attached to the article id the banner opened ("12").
		assertEquals("12", ArticleActions.of(server).comments().get(0).getString("related_id"));
		// Once the lock is released, the article still shows.
		shown(d);
	}

	@Test
	public void theCommentListOpensWhileTheArticleIsMissing() {
		View banner = banner();
		// From now on the article request fails with code 1 and this message.
		server.on("detail/resArticle", req -> {
			throw new StubServer.Refused(1, "文章加载失败");
		});
		// the banner opens the article by its id; only its comment count arrives
		AppLaunch.drag(home, banner, 100, 100, 40);
		ArticleDetailFragmentActivity d = AppLaunch.next(home, ArticleDetailFragmentActivity.class);
		// The comment count still arrives while the article fails.
		AppLaunch.waitFor("the comment count", () -> text(d, R.id.fl_media_title_right).equals("2评论"));
		d.findViewById(R.id.fl_media_title_right_layout).performClick();
		comments(d, 2);
	}

	@Test
	public void theCommentCountCountsEachNewCommentOnce() {
		ListView list = latest();
		AppLaunch.signIn(home);
		ArticleDetailFragmentActivity d = open(list, 0);
		writeOnArticle(d, "第一条");
		ArticleCommentFragmentActivity c = comments(d, 3);
		// a reply from the list: 3 + 1
		((ListView) c.findViewById(R.id.fl_media_pull_list)).performItemClick(null, 0, 0);
		AppLaunch.idle();
		write(c, "dialog", "回复第一条");
		AppLaunch.waitFor("the reply", () -> rows((ListView) c.findViewById(R.id.fl_media_pull_list)) == 4);
		// The result handed back updates the count, and each new comment is counted only once.
		back(d, c);
		assertEquals("4评论", text(d, R.id.fl_media_title_right));

		writeOnArticle(d, "第二条");
		// A second comment from the article screen makes 5 both in the list and on the label.
		back(d, comments(d, 5));
		assertEquals("5评论", text(d, R.id.fl_media_title_right));
	}

	@Test
	public void theBottomBarSendsTextAndPictureAsAReply() throws Exception {
		// Registered under MediaStore.AUTHORITY, so the app's call to the media store reaches
		// MediaScanner.
		MediaScanner scanner = Robolectric.setupContentProvider(MediaScanner.class, MediaStore.AUTHORITY);
		ArticleDetailFragmentActivity d = open(latest(), 0);
		((EditText) d.findViewById(R.id.fl_raiders_raider_detail_edit)).setText("附图回复");
		// The picture button opens a chooser dialog, and its item 0 starts the camera.
		d.findViewById(R.id.game_pic_rep).performClick();
		Dialog chooser = ShadowDialog.getLatestDialog();
		((ListView) chooser.findViewById(R.id.game_alert_builer_itemList)).performItemClick(null, 0, 0);
		Intent camera = shadowOf(d).getNextStartedActivity();
		assertEquals(MediaStore.ACTION_IMAGE_CAPTURE, camera.getAction());
		// the camera writes its photo where the intent asks: the media store's file behind the scanned uri
		Uri photo = camera.getParcelableExtra(MediaStore.EXTRA_OUTPUT);
		// The scanned uri leads back to the file path the app asked for, where a 40x30 PNG is
		// written.
		try (OutputStream out = new FileOutputStream(scanner.scanned.get(photo))) {
			Bitmap.createBitmap(40, 30, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.PNG, 100, out);
		}
		// RESULT_OK with no data: the app reads the photo from the output it had asked for.
		shadowOf(d).receiveResult(camera, Activity.RESULT_OK, null);
		// The delete button appears once the picture is attached.
		AppLaunch.waitFor("the picture", () -> d.findViewById(R.id.game_pic_del).getVisibility() == View.VISIBLE);

		d.findViewById(R.id.fl_raiders_feedback_commit).performClick();
		AppLaunch.waitFor("the reply", () -> "回复成功".equals(ShadowToast.getTextOfLatestToast())
				&& text(d, R.id.fl_raiders_raider_detail_edit).isEmpty());
		// After a successful reply the text field and the picture are both cleared.
		assertEquals(View.GONE, d.findViewById(R.id.game_pic_del).getVisibility());

		AppLaunch.Outcome thread = new AppLaunch.Outcome();
		// Asks for page 1 of the thread for id "12" to see what the server stored.
		ForumPrompt.requestForumDetail(d, thread, "", "12", 1);
		assertEquals("onResult", thread.await().callback);
		ForumDetail reply = ((ForumDetailTopicResponse) thread.data).forumDetails.get(0);
		assertEquals("附图回复", reply.content);
		// The stored path starts with the prefix the server gives attachments.
		assertTrue(reply.imagePath, reply.imagePath.startsWith("attach/3/"));
	}
}
