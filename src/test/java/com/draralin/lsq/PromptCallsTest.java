/*
 * Drives the forum, message, strategy, gift and member request helpers against a StubServer that
 * each test starts fresh, and checks the parsed replies. Every request goes through call, which
 * hands an AppLaunch.Outcome in as the callback, waits on it, insists the reply came back through
 * onResult and returns its data cast to whatever type the caller assigns. Tests that need to see
 * what the client sent register a capturing handler with sent before making the request. Steps
 * inside a test depend on their order, since later calls read server state left by earlier ones,
 * such as a posted topic or a gift number already handed out.
 */
package com.draralin.lsq;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertTrue;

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

import com.cymevel.kit.protocolbase.NetDataCallBack;
import com.cymevel.kit.protocolbase.NetDataEngine;
import com.cymevel.kit.protocolbase.ResponseData;
import com.draralin.lsq.server.StubServer;
import com.rallara.game.raiders.promt.AccountPrompt;
import com.rallara.game.raiders.promt.MessagePrompt;
import com.rallara.game.raiders.promt.RaidersPrompt;
import com.rallara.protocal.common.UrlDef;
import com.rallara.protocal.info.base.DataCollection;
import com.rallara.protocal.info.data.UserData;
import com.rallara.protocal.parse.entity.fldownload.FeedbackRequest;
import com.rallara.protocal.parse.flgame.gift.GiftListResponse;
import com.rallara.protocal.parse.flgame.gift.GrabActionResponse;
import com.rallara.protocal.parse.flgame.gift.GrabDetailResponse;
import com.rallara.protocal.parse.flgame.moregame.MoreGameResponse;
import com.rallara.protocal.parse.raiders.request.DiscussRequest;
import com.rallara.protocal.parse.ucenter.profile.MemberShowResponse;

import java.nio.charset.StandardCharsets;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

import org.json.JSONArray;
import org.json.JSONObject;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

/**
 * The forum, message, strategy, gift and member calls, made as ForumPrompt, MessagePrompt, RaidersPrompt, AccountPrompt
 * and MenuFragment make them.
 */
@RunWith(AppTestRunner.class)
@Config(application = android.app.Application.class)
public class PromptCallsTest {

	private StubServer server;
	private Context context;

	/**
	 * Lets each test pass its request as a lambda that receives the callback, so the same
	 * wait-and-check code in call serves every helper whatever its parameter order.
	 */
	private interface Call {
		void send(NetDataCallBack callBack) throws Exception;
	}

	@Before
	public void setUp() throws Exception {
		context = RuntimeEnvironment.getApplication();
		// The server is started and set up with useAsProxy before any request is made; tearDown
		// stops it, so no test sees another's topics, replies or handed-out numbers.
		server = StubServer.start().useAsProxy();
	}

	@After
	public void tearDown() {
		server.stop();
	}

	@SuppressWarnings("unchecked")
	private <T extends ResponseData> T call(Call call) throws Exception {
		AppLaunch.Outcome outcome = new AppLaunch.Outcome();
		call.send(outcome);
		assertEquals("onResult", outcome.await().callback);
		return (T) outcome.data;
	}

	/** From now on the stand-in answers command (result only) and keeps the commandInfo of each request. */
	private List<JSONObject> sent(String command) {
		// A thread-safe list, since the handler may add to it on another thread than the test that
		// reads it. The capture sees only requests made after sent is called.
		List<JSONObject> sent = new CopyOnWriteArrayList<>();
		server.on(command, req -> {
			sent.add(req.commandInfo);
			return null;
		});
		return sent;
	}

	/**
	 * Empty strings mark ids that are not known yet; for example, a new topic passes an empty tid
	 * and pid.
	 */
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
		// Signs in first so the topic and replies belong to a member, whose uuid is then used to
		// look up that member's activity.
		AppLaunch.signIn(context);
		String uuid = UserData.getUuid(context);
		ForumIndexResponse index = call(cb -> ForumPrompt.requestForumIndexList(context, cb));
		// A freshly started server has one forum with no threads yet, which the 0 below shows.
		assertEquals("攻略交流", index.forumIndexList.get(0).forumName);
		assertEquals("0", index.forumIndexList.get(0).forumThreads);

		assertEquals("发帖成功", call(cb -> ForumPrompt.requestForumAddTopic(context, cb, posts("1", "", "", "第三关怎么过", "卡住了"))).tips);
		// Page 1 of forum 1; the topic just posted is the first entry.
		ForumListResponse list = call(cb -> ForumPrompt.requestForumList(context, cb, "1", 1));
		Topic topic = list.forumListTopics.get(0);
		assertEquals("第三关怎么过", topic.subject);
		assertEquals("player01", topic.memberName);
		String tid = topic.tid;

		// A reply to the thread itself passes the tid with an empty pid.
		call(cb -> ForumPrompt.requestFourmReply(context, cb, posts("1", tid, "", "", "先把等级练到十级")));
		ForumDetailTopicResponse detail = call(cb -> ForumPrompt.requestForumDetail(context, cb, "1", tid, 1));
		// The detail holds the topic as entry 0, now counting 1 reply, followed by that reply as
		// entry 1.
		assertEquals(2, detail.forumDetails.size());
		assertEquals("1", detail.forumDetails.get(0).replies);
		ForumDetail floor = detail.forumDetails.get(1);
		assertEquals("先把等级练到十级", floor.content);

		// Replying to a single reply passes that reply's pid; the post list then shows this post
		// at index 1 with isreply 1 and the content of the reply it answers.
		call(cb -> ForumPrompt.requestForumAddReply(context, cb, posts("1", tid, floor.pid, "", "谢谢")));
		ForumPostListResponse postList = call(cb -> ForumPrompt.requestFourmPostList(context, cb, tid, 1));
		assertEquals(2, postList.forumPosts.size());
		assertEquals("1", postList.forumPosts.get(1).isreply);
		assertEquals("先把等级练到十级", postList.forumPosts.get(1).forum.content);

		// Both replies, the one to the thread and the one to the other reply, count for the
		// member: replies is 2 and rePlyPost holds two entries.
		UserForumResponse mine = call(cb -> ForumPrompt.requestUserForumInfo(context, cb, uuid));
		assertEquals("2", mine.userForum.get(0).replies);
		assertEquals(2, mine.userForum.get(0).rePlyPost.size());

		// as MenuFragment.requestUserInfo builds it
		UserInfoResponse info = call(cb -> {
			// The callback goes to the engine; request and response are set on it before
			// connection() starts the exchange, and the reply reaches cb.
			NetDataEngine engine = new NetDataEngine(cb, context);
			DataCollection dataCollection = new DataCollection(context);
			UserInfoRequest request = new UserInfoRequest(dataCollection);
			request.uuid = uuid;
			request.setmUrl(UrlDef.getForumUrl());
			engine.setmRequest(request);
			engine.setmResponse(new UserInfoResponse(dataCollection));
			engine.connection();
		});
		assertEquals("4", info.userInfo.credits);
		// One topic and two replies, matching what this test posted above.
		assertEquals(1, info.userInfoPosts.size());
		assertEquals(2, info.userInfoReplys.size());
		MemberShowResponse shown = call(cb -> AccountPrompt.requestUserInfo(context, cb, uuid));
		assertEquals("攻略达人", shown.member.nickname);
	}

	@Test
	public void messagesAndFeedback() throws Exception {
		// The first three calls only need to reach onResult; the feedback call is also checked for
		// the content it sent.
		call(cb -> MessagePrompt.requestMessageCenter(context, cb));
		call(cb -> MessagePrompt.requestNewsList(context, cb, 1));
		call(cb -> MessagePrompt.requestFeedbackList(context, cb));
		// Registered just before the add call, so the list holds only the feedback request.
		List<JSONObject> added = sent("message/addFreedback");
		FeedbackRequest feedback = new FeedbackRequest();
		feedback.content = "希望增加夜间模式";
		call(cb -> MessagePrompt.requestFeedbackAdd(context, cb, feedback));
		assertEquals("希望增加夜间模式", added.get(0).getString("content"));
	}

	@Test
	public void strategyAndItsDiscussion() throws Exception {
		call(cb -> RaidersPrompt.requestRaidersResource(context, cb));
		// the stand-in refuses a strategy it does not know: onResult shows that the item was sent
		String itemId = server.data().getJSONArray("strategies").getJSONObject(0).getString("itemId");
		call(cb -> RaidersPrompt.requestRaidersDetail(context, cb, itemId));
		call(cb -> RaidersPrompt.requestRaidersDiscussList(context, cb, itemId, 1));
		// Registered after the list and detail calls, so only the add request is captured.
		List<JSONObject> added = sent("resource/addDicuss");
		DiscussRequest discuss = new DiscussRequest();
		discuss.itemId = itemId;
		discuss.content = "很实用";
		call(cb -> RaidersPrompt.requestRaidersDiscussAdd(context, cb, discuss));
		assertEquals(itemId, added.get(0).getString("itemId"));
		assertEquals("很实用", added.get(0).getString("content"));
	}

	@Test
	public void aGrabHandsOutANumberFromTheStockOnceEach() throws Exception {
		GiftListResponse gifts = call(cb -> RaidersPrompt.requestGiftList(context, cb));
		// The first pack starts with three numbers in stock, and the other list holds a single
		// pack.
		assertEquals("还剩3张", gifts.giftpackLists.get(0).numberInfo);
		assertEquals(1, gifts.otherGiftpackList.size());
		String qid = gifts.giftpackLists.get(0).qid;
		GrabDetailResponse detail = call(cb -> RaidersPrompt.requestGiftDetail(qid, context, cb));
		// 0 means this member has not taken a number from the pack yet.
		assertEquals("0", detail.grabDetailInfo.isGetNumber);

		GrabActionResponse first = call(cb -> RaidersPrompt.requestGiftNumber(context, cb, qid));
		// The handed-out number must be one of the pack's stock numbers; matching it with its
		// quotes rules out a hit inside a longer number.
		assertTrue(server.data().getJSONArray("giftpacks").getJSONObject(0).getJSONArray("numbers").toString()
				.contains("\"" + first.status.numberInfo + "\""));
		// After the grab, the same member sees the pack as taken for today instead of a remaining
		// count.
		assertEquals("今日已领", ((GiftListResponse) call(cb -> RaidersPrompt.requestGiftList(context, cb))).giftpackLists.get(0).numberInfo);
		AppLaunch.signIn(context);
		// After signIn the list shows a remaining count again, 2 instead of 3, so the grab took
		// one number from the stock; the next grab must hand out a different number.
		assertEquals("还剩2张", ((GiftListResponse) call(cb -> RaidersPrompt.requestGiftList(context, cb))).giftpackLists.get(0).numberInfo);
		GrabActionResponse second = call(cb -> RaidersPrompt.requestGiftNumber(context, cb, qid));
		assertNotEquals(first.status.numberInfo, second.status.numberInfo);
	}

	@Test
	public void moreGamesKeepTheirItemIdsAsSent() throws Exception {
		// a resource/list reply (no screen asks for one yet), parsed as NetDataEngine parses a reply
		JSONArray games = new JSONArray();
		// One id begins with the other, so the assertions below show that each entry keeps its
		// full id, in the order sent.
		for (String id : new String[] { "3465201", "34652" }) {
			games.put(new JSONObject().put("downloadUrl", "").put("size", "1024").put("itemId", id).put("logourl", "")
					.put("name", "游戏" + id).put("packageName", "com.example.g" + id).put("floderType", "1"));
		}
		MoreGameResponse more = new MoreGameResponse(new DataCollection(context));
		// parse takes the UTF-8 bytes of a reply that holds the list under resource.
		more.parse(new JSONObject().put("resource", games).toString().getBytes(StandardCharsets.UTF_8));
		assertEquals(2, more.resources.size());
		assertEquals("3465201", more.resources.get(0).itemId);
		assertEquals("34652", more.resources.get(1).itemId);
	}
}
