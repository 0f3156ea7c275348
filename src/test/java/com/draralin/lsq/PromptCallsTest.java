package com.draralin.lsq;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.base.core.forum.ForumPrompt;
import android.base.core.forum.UserInfoRequest;
import android.base.core.forum.UserInfoResponse;
import android.base.core.forum.detail.ForumDetailTopicResponse;
import android.base.core.forum.index.ForumIndexResponse;
import android.base.core.forum.list.ForumListResponse;
import android.base.core.forum.list.ForumPostListResponse;
import android.base.core.forum.request.Posts;
import android.base.core.forum.response.ForumDetail;
import android.base.core.forum.response.Topic;
import android.base.core.forum.userinfo.UserForumResponse;
import android.content.Context;
import android.os.Looper;

import com.cymevel.kit.protocolbase.NetDataCallBack;
import com.cymevel.kit.protocolbase.NetDataEngine;
import com.cymevel.kit.protocolbase.ResponseData;
import com.cymevel.kit.protocolbase.ResponseErrorInfo;
import com.cymevel.kit.secret.SimpleCipher;
import com.draralin.lsq.server.StubServer;
import com.rallara.game.raiders.promt.MessagePrompt;
import com.rallara.game.raiders.promt.RaidersPrompt;
import com.rallara.protocal.common.UrlDef;
import com.rallara.protocal.info.base.DataCollection;
import com.rallara.protocal.info.base.PropertiesInfo;
import com.rallara.protocal.parse.entity.fldownload.FeedbackRequest;
import com.rallara.protocal.parse.flgame.gift.GiftListResponse;
import com.rallara.protocal.parse.flgame.gift.GrabActionResponse;
import com.rallara.protocal.parse.flgame.gift.GrabDetailResponse;
import com.rallara.protocal.parse.raiders.request.DiscussRequest;

import java.lang.reflect.Field;
import java.util.concurrent.CountDownLatch;
import java.util.concurrent.TimeUnit;

import org.json.JSONObject;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

/** The forum, message, strategy and gift calls, made as ForumPrompt, MessagePrompt, RaidersPrompt and MenuFragment make them. */
@RunWith(AppTestRunner.class)
@Config(application = android.app.Application.class)
public class PromptCallsTest {

	private StubServer server;
	private Context context;

	private interface Call {
		void send(NetDataCallBack callBack) throws Exception;
	}

	private static class Outcome implements NetDataCallBack {
		final CountDownLatch done = new CountDownLatch(1);
		String callback;
		ResponseData data;

		public void onResult(ResponseData aData) {
			callback = "onResult";
			data = aData;
			done.countDown();
		}

		public void onError(ResponseErrorInfo aErrorInfo) {
			callback = "onError " + aErrorInfo.mAction + " " + aErrorInfo.mErrorTips;
			done.countDown();
		}

		public void onProtocolError(ResponseData aData) {
			callback = "onProtocolError " + aData.tips;
			done.countDown();
		}
	}

	@Before
	public void setUp() throws Exception {
		context = RuntimeEnvironment.getApplication();
		server = StubServer.start().useAsProxy();
	}

	@After
	public void tearDown() {
		server.stop();
	}

	@SuppressWarnings("unchecked")
	private <T extends ResponseData> T call(Call call) throws Exception {
		Outcome outcome = new Outcome();
		call.send(outcome);
		long end = System.currentTimeMillis() + 30000;
		while (outcome.done.getCount() > 0 && System.currentTimeMillis() < end) {
			shadowOf(Looper.getMainLooper()).idle();
			outcome.done.await(10, TimeUnit.MILLISECONDS);
		}
		assertEquals("onResult", outcome.callback);
		return (T) outcome.data;
	}

	/** The reply as received, for the responses that read no payload. */
	private static JSONObject raw(ResponseData response) throws Exception {
		Field f = ResponseData.class.getDeclaredField("mCacheData");
		f.setAccessible(true);
		return new JSONObject(new String(SimpleCipher.decompressAfterdecrypt(SimpleCipher.cancelHead((byte[]) f.get(response))),
				"UTF-8"));
	}

	private void signIn(String uuid, String username) {
		PropertiesInfo p = new PropertiesInfo();
		p.uuid = uuid;
		p.username = username;
		new DataCollection(context).setPropertiesInfo(p);
	}

	private static Posts posts(String fid, String tid, String pid, String subject, String content) {
		Posts p = new Posts();
		p.fid = fid;
		p.tid = tid;
		p.pid = pid;
		p.subject = subject;
		p.content = content;
		return p;
	}

	@Test
	public void forumTopicIsListedRepliedToAndCounted() throws Exception {
		signIn("u1001", "玩家甲");
		ForumIndexResponse index = call(cb -> ForumPrompt.requestForumIndexList(context, cb));
		assertEquals("攻略交流", index.forumIndexList.get(0).forumName);
		assertEquals("0", index.forumIndexList.get(0).forumThreads);

		assertEquals("发帖成功", call(cb -> ForumPrompt.requestForumAddTopic(context, cb, posts("1", "", "", "第三关怎么过", "卡住了"))).tips);
		ForumListResponse list = call(cb -> ForumPrompt.requestForumList(context, cb, "1", 1));
		Topic topic = list.forumListTopics.get(0);
		assertEquals("第三关怎么过", topic.subject);
		assertEquals("玩家甲", topic.memberName);
		String tid = topic.tid;

		call(cb -> ForumPrompt.requestFourmReply(context, cb, posts("1", tid, "", "", "先把等级练到十级")));
		ForumDetailTopicResponse detail = call(cb -> ForumPrompt.requestForumDetail(context, cb, "1", tid, 1));
		assertEquals(2, detail.forumDetails.size());
		assertEquals("1", detail.forumDetails.get(0).replies);
		ForumDetail floor = detail.forumDetails.get(1);
		assertEquals("先把等级练到十级", floor.content);

		call(cb -> ForumPrompt.requestForumAddReply(context, cb, posts("1", tid, floor.pid, "", "谢谢")));
		ForumPostListResponse postList = call(cb -> ForumPrompt.requestFourmPostList(context, cb, tid, 1));
		assertEquals(2, postList.forumPosts.size());
		assertEquals("1", postList.forumPosts.get(1).isreply);
		assertEquals("先把等级练到十级", postList.forumPosts.get(1).forum.content);

		UserForumResponse mine = call(cb -> ForumPrompt.requestUserForumInfo(context, cb, "u1001"));
		assertEquals("2", mine.userForum.get(0).replies);
		assertEquals(2, mine.userForum.get(0).rePlyPost.size());

		// as MenuFragment.requestUserInfo builds it
		UserInfoResponse info = call(cb -> {
			NetDataEngine engine = new NetDataEngine(cb, context);
			DataCollection dataCollection = new DataCollection(context);
			UserInfoRequest request = new UserInfoRequest(dataCollection);
			request.uuid = "u1001";
			request.setmUrl(UrlDef.getForumUrl());
			engine.setmRequest(request);
			engine.setmResponse(new UserInfoResponse(dataCollection));
			engine.connection();
		});
		assertEquals("4", info.userInfo.credits);
		assertEquals(1, info.userInfoPosts.size());
		assertEquals(2, info.userInfoReplys.size());
	}

	@Test
	public void messagesAndFeedback() throws Exception {
		assertEquals(1, raw(call(cb -> MessagePrompt.requestMessageCenter(context, cb))).getJSONArray("messageList").length());
		assertEquals(2, raw(call(cb -> MessagePrompt.requestNewsList(context, cb, 1))).getJSONArray("newsList").length());
		FeedbackRequest feedback = new FeedbackRequest();
		feedback.content = "希望增加夜间模式";
		call(cb -> MessagePrompt.requestFeedbackAdd(context, cb, feedback));
		JSONObject list = raw(call(cb -> MessagePrompt.requestFeedbackList(context, cb)));
		assertEquals("希望增加夜间模式", list.getJSONArray("feedbackList").getJSONObject(0).getString("content"));
	}

	@Test
	public void strategyAndItsDiscussion() throws Exception {
		JSONObject resources = raw(call(cb -> RaidersPrompt.requestRaidersResource(context, cb)));
		String itemId = resources.getJSONArray("strategies").getJSONObject(0).getString("itemId");
		DiscussRequest discuss = new DiscussRequest();
		discuss.itemId = itemId;
		discuss.content = "很实用";
		call(cb -> RaidersPrompt.requestRaidersDiscussAdd(context, cb, discuss));
		JSONObject detail = raw(call(cb -> RaidersPrompt.requestRaidersDetail(context, cb, itemId)));
		assertEquals("1", detail.getJSONObject("strategy").getString("discussCount"));
		JSONObject discussions = raw(call(cb -> RaidersPrompt.requestRaidersDiscussList(context, cb, itemId, 1)));
		assertEquals("很实用", discussions.getJSONArray("discussList").getJSONObject(0).getString("content"));
	}

	@Test
	public void aGrabHandsOutANumberFromTheStockOnceEach() throws Exception {
		GiftListResponse gifts = call(cb -> RaidersPrompt.requestGiftList(context, cb));
		assertEquals("还剩3张", gifts.giftpackLists.get(0).numberInfo);
		assertEquals(1, gifts.otherGiftpackList.size());
		String qid = gifts.giftpackLists.get(0).qid;
		GrabDetailResponse detail = call(cb -> RaidersPrompt.requestGiftDetail(qid, context, cb));
		assertEquals("0", detail.grabDetailInfo.isGetNumber);

		GrabActionResponse first = call(cb -> RaidersPrompt.requestGiftNumber(context, cb, qid));
		assertTrue(server.data().getJSONArray("giftpacks").getJSONObject(0).getJSONArray("numbers").toString()
				.contains("\"" + first.status.numberInfo + "\""));
		assertEquals("今日已领", ((GiftListResponse) call(cb -> RaidersPrompt.requestGiftList(context, cb))).giftpackLists.get(0).numberInfo);
		signIn("u2002", "玩家乙");
		assertEquals("还剩2张", ((GiftListResponse) call(cb -> RaidersPrompt.requestGiftList(context, cb))).giftpackLists.get(0).numberInfo);
		GrabActionResponse second = call(cb -> RaidersPrompt.requestGiftNumber(context, cb, qid));
		assertNotEquals(first.status.numberInfo, second.status.numberInfo);
	}
}
