/*
 * Drives the account flows end to end under Robolectric against a local server. Screens are opened
 * from the main menu, forms are typed and taps go through AppLaunch.tap with the server; each step
 * then waits for a toast, a finishing screen or an Outcome callback. Several tests call
 * AccountPrompt requests directly to confirm what the server stored, such as logging in with a
 * changed password. tearDown clears the signed-in QQ open id and stops the server, so no state
 * carries into the next test.
 */
package com.draralin.lsq;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.base.core.third.tencent.QQAPI;
import android.base.core.third.tencent.keep.OpenIDKeeper;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Looper;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.view.KeyEvent;
import android.view.View;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import cn.rallara.game.app.App;

import com.draralin.lsq.AppLaunch.Outcome;
import com.draralin.lsq.server.AccountActions;
import com.draralin.lsq.server.StubServer;
import com.rallara.game.raiders.SecondFragmentActivity;
import com.rallara.game.raiders.dialog.TipsDialogFragment;
import com.rallara.game.raiders.home.HomeFragmentActivity;
import com.rallara.game.raiders.menu.MenuFragment;
import com.rallara.game.raiders.menu.usercenter.LoginFragment;
import com.rallara.game.raiders.promt.AccountPrompt;
import com.rallara.game.raiders.promt.MemberPrompt;
import com.rallara.protocal.info.data.UserData;
import com.rallara.protocal.parse.entity.member.MemberRequest;
import com.rallara.protocal.parse.ucenter.account.AccountRecordResponse;
import com.rallara.protocal.parse.ucenter.profile.MemberShowResponse;
import com.tencent.tauth.TencentOpenAPI;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowSystem;
import org.robolectric.shadows.ShadowToast;

/** Issue 9: login, register, logout, the menu, profile and avatar, password change, check codes, QQ sign-in. */
@RunWith(AppTestRunner.class)
public class AccountTest {

	/**
	 * Passed to AppLaunch.tap and AccountActions, and locked by tapAndLeave to hold back replies.
	 */
	private StubServer server;
	private Context app;

	@Before
	public void setUp() throws Exception {
		server = AppLaunch.server();
		app = RuntimeEnvironment.getApplication();
	}

	@After
	public void tearDown() {
		// The open id is static state of TencentOpenAPI, so it is reset before the next test.
		TencentOpenAPI.setSignedInOpenId(null);
		server.stop();
	}

	private static MemberRequest request(String username, String password) {
		MemberRequest r = new MemberRequest();
		r.username = username;
		r.password = password;
		return r;
	}

	/** AppLaunch.signIn (player01's saved properties), then the main screen once its menu shows the member. */
	private HomeFragmentActivity signedInMain() {
		AppLaunch.signIn(app);
		HomeFragmentActivity main = AppLaunch.toMainScreen();
		TextView name = (TextView) menuView(main, R.id.fl_media_menu_user_name);
		// The menu fills in the member asynchronously, so the test waits for the nickname before
		// using the screen.
		AppLaunch.waitFor("the member's name", () -> "攻略达人".equals(name.getText().toString()));
		return main;
	}

	private static MenuFragment menu(FragmentActivity main) {
		// The menu is the fragment in R.id.menu_frame of the main activity.
		return (MenuFragment) main.getSupportFragmentManager().findFragmentById(R.id.menu_frame);
	}

	/** Taps a view of the menu and returns the account screen it opens. */
	private static SecondFragmentActivity open(HomeFragmentActivity main, int id) {
		menu(main).getView().findViewById(id).performClick();
		SecondFragmentActivity second = AppLaunch.next(main, SecondFragmentActivity.class);
		// Lets the new screen finish creating its fragment before the caller looks it up.
		AppLaunch.idle();
		return second;
	}

	private static Fragment screen(FragmentActivity a) {
		return a.getSupportFragmentManager().findFragmentById(R.id.fl_raiders_home_content_framelayout);
	}

	private static void type(Activity a, int id, String text) {
		((EditText) a.findViewById(id)).setText(text);
	}

	/** Types the account form: name, password and its confirmation. */
	private static void fill(Activity a, String name, String password, String confirm) {
		type(a, R.id.game_account_name, name);
		type(a, R.id.game_account_pwd, password);
		type(a, R.id.game_account_pwd_other, confirm);
	}

	private void tap(Activity a, int id) {
		// Goes through AppLaunch with the server, so the request the tap sends is answered.
		AppLaunch.tap(server, a.findViewById(id));
	}

	private static void toast(String text) {
		// Polls until the latest toast has exactly this text; an earlier or different toast does
		// not count.
		AppLaunch.waitFor("toast " + text, () -> text.equals(ShadowToast.getTextOfLatestToast()));
	}

	private static View menuView(HomeFragmentActivity main, int id) {
		return menu(main).getView().findViewById(id);
	}

	/** The account screen that from started, run as Android runs it, so that it can be destroyed. */
	private static ActivityController<SecondFragmentActivity> screenFrom(Activity from) {
		// Builds the screen from the intent the previous activity started and takes it through
		// setup, so the test can drive pause, stop and destroy itself.
		return Robolectric.buildActivity(SecondFragmentActivity.class, shadowOf(from).getNextStartedActivity()).setup();
	}

	/** Taps id on the screen, then leaves it with Back (Android destroys it) before the stand-in answers. */
	private void tapAndLeave(ActivityController<SecondFragmentActivity> screen, int id) {
		// Holds the server's monitor across the tap, Back and destroy; the test relies on the
		// reply being sent only after the screen is gone.
		synchronized (server) {
			screen.get().findViewById(id).performClick();
			screen.get().onKeyDown(KeyEvent.KEYCODE_BACK, new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
			screen.pause().stop().destroy();
		}
	}

	@Test
	public void login() {
		SecondFragmentActivity login = open(AppLaunch.toMainScreen(), R.id.fl_raider_userhead_view);
		assertTrue(screen(login) instanceof LoginFragment);
		// With both fields empty, the tap only shows a toast and sends nothing.
		tap(login, R.id.game_account_login);
		toast("账号或密码不能为空！");
		type(login, R.id.game_account_name, "player01");
		type(login, R.id.game_account_pwd, "123456");
		tap(login, R.id.game_account_login);
		AppLaunch.waitFor("login screen to close", login::isFinishing);
		toast(app.getString(R.string.game_login_sucess_text));
		assertTrue(UserData.isLogged(app));
		assertEquals("攻略达人", App.member.nickname);
	}

	@Test
	public void refusedLogin() {
		// Opening from the user name view must also lead to the login screen.
		SecondFragmentActivity login = open(AppLaunch.toMainScreen(), R.id.fl_media_menu_user_name);
		type(login, R.id.game_account_name, "player01");
		type(login, R.id.game_account_pwd, "654321");
		tap(login, R.id.game_account_login);
		toast("用户名或密码错误");
		// A refused login keeps the screen open and the user logged out.
		assertFalse(login.isFinishing());
		assertFalse(UserData.isLogged(app));
		// the loading dialog is closed, so the next tap can show it again
		type(login, R.id.game_account_pwd, "123456");
		tap(login, R.id.game_account_login);
		AppLaunch.waitFor("login screen to close", login::isFinishing);
	}

	@Test
	public void register() {
		SecondFragmentActivity login = open(AppLaunch.toMainScreen(), R.id.fl_raider_userhead_view);
		tap(login, R.id.game_account_regist);
		SecondFragmentActivity regist = AppLaunch.next(login, SecondFragmentActivity.class);
		type(regist, R.id.game_account_name, "abc");
		// "abc" is too short a user name, so only the size toast appears.
		tap(regist, R.id.game_account_register);
		toast(app.getString(R.string.game_login_username_size_text));
		// The two passwords differ in the last letter, so the mismatch toast appears and no
		// account is made.
		fill(regist, "newbie", "abcdef", "abcdeg");
		tap(regist, R.id.game_account_register);
		toast(app.getString(R.string.game_login_password_error_text));
		assertFalse(UserData.isLogged(app));
		type(regist, R.id.game_account_pwd_other, "abcdef");
		tap(regist, R.id.game_account_register);
		AppLaunch.waitFor("register screen to close", regist::isFinishing);
		toast(app.getString(R.string.game_regist_sucess_text));
		assertTrue(UserData.isLogged(app));
		assertEquals("newbie", App.member.username);
	}

	@Test
	public void leavingRegisterBeforeTheReply() {
		SecondFragmentActivity login = open(AppLaunch.toMainScreen(), R.id.fl_raider_userhead_view);
		tap(login, R.id.game_account_regist);
		ActivityController<SecondFragmentActivity> regist = screenFrom(login);
		fill(regist.get(), "newbie", "abcdef", "abcdef");
		// The screen is destroyed before the reply, yet the success toast and login must still
		// follow.
		tapAndLeave(regist, R.id.game_account_register);
		toast(app.getString(R.string.game_regist_sucess_text));
		assertTrue(UserData.isLogged(app));
	}

	@Test
	public void takenName() {
		SecondFragmentActivity login = open(AppLaunch.toMainScreen(), R.id.fl_raider_userhead_view);
		tap(login, R.id.game_account_regist);
		SecondFragmentActivity regist = AppLaunch.next(login, SecondFragmentActivity.class);
		// "player01" already exists on the server, so registration is refused with its message.
		fill(regist, "player01", "abcdef", "abcdef");
		tap(regist, R.id.game_account_register);
		toast("该用户名已被注册");
		assertFalse(UserData.isLogged(app));
	}

	@Test
	public void menuWhenLoggedInAndLogout() {
		HomeFragmentActivity main = signedInMain();
		// Logged in, the logout button and the divider above it show and the not-logged-in view is
		// hidden.
		assertEquals(View.VISIBLE, menuView(main, R.id.fl_raider_logout_bt).getVisibility());
		assertEquals(View.VISIBLE, menuView(main, R.id.fl_raider_menu_devide_line3).getVisibility());
		assertEquals(View.GONE, menuView(main, R.id.fl_media_menu_no_login).getVisibility());

		menuView(main, R.id.fl_raider_logout_bt).performClick();
		AppLaunch.idle();
		// The logout confirmation is a dialog fragment found by its tag "logout".
		TipsDialogFragment tips = (TipsDialogFragment) main.getSupportFragmentManager().findFragmentByTag("logout");
		tips.getView().findViewById(R.id.fl_raiders_dialog_positive_btn).performClick();
		// Logout is asynchronous, so the test waits for the menu to switch back.
		AppLaunch.waitFor("the logged-out menu",
				() -> menuView(main, R.id.fl_media_menu_no_login).getVisibility() == View.VISIBLE);
		assertFalse(UserData.isLogged(app));
		assertEquals(View.GONE, menuView(main, R.id.fl_raider_logout_bt).getVisibility());
		assertEquals(View.GONE, menuView(main, R.id.fl_raider_menu_devide_line3).getVisibility());
	}

	@Test
	public void profileAndAvatar() {
		SecondFragmentActivity sure = open(signedInMain(), R.id.fl_media_menu_user_name);
		EditText nickname = (EditText) sure.findViewById(R.id.fl_media_edit_name_text);
		assertEquals("攻略达人", nickname.getText().toString());

		tap(sure, R.id.fl_media_edit_head_image);
		Dialog chooser = ShadowDialog.getLatestDialog();
		ListView items = (ListView) chooser.findViewById(R.id.game_alert_builer_itemList);
		// Item 1 of the chooser is the gallery choice, which starts an ACTION_PICK activity.
		items.performItemClick(items.getAdapter().getView(1, null, items), 1, 1);
		Intent gallery = shadowOf(sure).getNextStartedActivityForResult().intent;
		assertEquals(Intent.ACTION_PICK, gallery.getAction());
		// Returning a content URI from the gallery makes the screen start the crop activity.
		shadowOf(sure).receiveResult(gallery, Activity.RESULT_OK, new Intent().setData(Uri.parse("content://media/1")));
		Intent crop = shadowOf(sure).getNextStartedActivityForResult().intent;
		assertEquals("com.android.camera.action.CROP", crop.getAction());
		// The cropped face comes back as a 150 by 150 bitmap in the "data" extra.
		Bitmap face = Bitmap.createBitmap(150, 150, Bitmap.Config.ARGB_8888);
		face.eraseColor(0xff3366cc);
		shadowOf(sure).receiveResult(crop, Activity.RESULT_OK, new Intent().putExtra("data", face));
		// The upload is done once the member's userface holds the URL from the server.
		AppLaunch.waitFor("the avatar upload", () -> App.member.userface.startsWith("http://"));

		// An empty nickname is refused with a toast before anything is sent.
		nickname.setText("");
		tap(sure, R.id.fl_media_edit_quit_btn);
		toast(app.getString(R.string.game_user_edit_info_nackname_null));
		nickname.setText("新昵称");
		// Choosing female is stored as gender "f", as the member check below shows.
		tap(sure, R.id.fl_media_edit_female);
		tap(sure, R.id.fl_media_edit_quit_btn);
		AppLaunch.waitFor("profile screen to close", sure::isFinishing);

		Outcome o = new Outcome();
		// Fetches the member again from the server to prove the profile change was saved there.
		MemberPrompt.requestMemberShow(app, o, UserData.getUuid(app));
		MemberShowResponse shown = (MemberShowResponse) o.await().data;
		assertEquals("新昵称", shown.member.nickname);
		assertEquals("f", shown.member.gender);
		assertEquals(App.member.userface, shown.member.userface);
	}

	@Test
	public void changePassword() {
		SecondFragmentActivity sure = open(signedInMain(), R.id.fl_raider_userhead_view);
		tap(sure, R.id.fl_media_edit_reset_pwd);
		SecondFragmentActivity change = AppLaunch.next(sure, SecondFragmentActivity.class);
		// On this form the name field holds the old password, the next field the new one and the
		// last its confirmation.
		fill(change, "123456", "654321", "654322");
		tap(change, R.id.game_account_register);
		toast(app.getString(R.string.game_login_password_error_text));
		type(change, R.id.game_account_name, "000000");
		type(change, R.id.game_account_pwd_other, "654321");
		tap(change, R.id.game_account_register);
		// The old password is wrong here, so the server refuses with this message.
		toast("原密码错误");
		type(change, R.id.game_account_name, "123456");
		tap(change, R.id.game_account_register);
		toast(app.getString(R.string.game_find_password_ok));

		Outcome o = new Outcome();
		// Logging in with the new password proves the change took effect on the server.
		AccountPrompt.requestAccountLogin(app, o, request("player01", "654321"));
		assertEquals("onResult", o.await().callback);
	}

	@Test
	public void leavingPasswordChangeBeforeTheReply() {
		SecondFragmentActivity sure = open(signedInMain(), R.id.fl_raider_userhead_view);
		tap(sure, R.id.fl_media_edit_reset_pwd);
		ActivityController<SecondFragmentActivity> change = screenFrom(sure);
		fill(change.get(), "123456", "654321", "654321");
		tapAndLeave(change, R.id.game_account_register);
		toast(app.getString(R.string.game_find_password_ok));
	}

	@Test
	public void checkCodesResetAndRecord() {
		MemberRequest r = request("player01", "");
		// The bound type is worked out from the address-like text given to getBoundType.
		r.type = AccountPrompt.getBoundType("player01@mail.example");
		Outcome sent = new Outcome();
		AccountPrompt.requestSendCheckCode(app, sent, r);
		assertEquals("onResult", sent.await().callback);
		// Reads the code the server issued for player01, so the test knows the right answer.
		String code = AccountActions.lastCheckCode(server, "player01");
		assertNotNull(code);

		// Chooses a six-digit code sure to differ from the issued one.
		r.checkcode = code.equals("000000") ? "111111" : "000000";
		Outcome wrong = new Outcome();
		AccountPrompt.requestVerifyCheckCode(app, wrong, r);
		// A wrong code arrives as a protocol error carrying the server's message.
		assertEquals("onProtocolError 验证码错误", wrong.await().callback);
		r.checkcode = code;
		Outcome right = new Outcome();
		AccountPrompt.requestVerifyCheckCode(app, right, r);
		assertEquals("onResult", right.await().callback);

		r.newpassword = "abcdef";
		Outcome reset = new Outcome();
		// Resets the password with the verified code; logging in below with "abcdef" confirms it.
		AccountPrompt.requestFindPassword(app, reset, r);
		assertEquals("onResult", reset.await().callback);
		Outcome login = new Outcome();
		AccountPrompt.requestAccountLogin(app, login, request("player01", "abcdef"));
		assertEquals("onResult", login.await().callback);

		Outcome record = new Outcome();
		// The record request needs the login just made, and its reply parses as
		// AccountRecordResponse.
		AccountPrompt.requestAccountRecord(app, record);
		assertEquals("onResult", record.await().callback);
		assertTrue(record.data instanceof AccountRecordResponse);
	}

	@Test
	public void qqSignIn() {
		SecondFragmentActivity login = open(AppLaunch.toMainScreen(), R.id.fl_raider_userhead_view);
		QQAPI qq = new QQAPI(login);
		// The login fragment receives the QQ result, as on the real screen.
		qq.setDataCallback((LoginFragment) screen(login));
		qq.initOAuth();
		qq.startAuth();
		// nobody is signed in to QQ: the error shows as a toast, within a bounded number of main-looper tasks
		String error = "获取access token失败\n错误码: access_denied\n错误信息: 没有已登录的QQ账号";
		// At most 100 main-looper tasks are run, so a missing toast fails the assert instead of
		// hanging.
		for (int i = 0; i < 100 && !error.equals(ShadowToast.getTextOfLatestToast()); i++) {
			shadowOf(Looper.getMainLooper()).runOneTask();
		}
		assertEquals(error, ShadowToast.getTextOfLatestToast());
		assertFalse(UserData.isLogged(app));

		// With an open id signed in, the same auth call now succeeds and logs the member in.
		TencentOpenAPI.setSignedInOpenId("A1B2C3D4");
		qq.startAuth();
		AppLaunch.waitFor("login screen to close", login::isFinishing);
		assertTrue(UserData.isLogged(app));
		// "6" is the sourceid the QQ login sends.
		assertEquals("6", App.member.sourceid);
		// The expiry just saved is still in the future, while a time one millisecond in the past
		// counts as out of date.
		assertFalse(qq.expiresInIsOutOfData(OpenIDKeeper.readExpiresin(login)));
		assertTrue(qq.expiresInIsOutOfData(ShadowSystem.currentTimeMillis() - 1));
	}

	@Test
	public void qqSignInAskedAgainAnswersOnce() {
		SecondFragmentActivity login = open(AppLaunch.toMainScreen(), R.id.fl_raider_userhead_view);
		QQAPI qq = new QQAPI(login);
		qq.initOAuth();
		// Counting toasts before the call lets the test prove exactly one error toast follows, not
		// two.
		int shown = ShadowToast.shownToastCount();
		qq.reStartOAuth();
		AppLaunch.waitFor("the error toast", () -> ShadowToast.shownToastCount() > shown);
		// Runs the remaining work so any second answer would show in the count.
		AppLaunch.idle();
		assertEquals(shown + 1, ShadowToast.shownToastCount());
	}
}
