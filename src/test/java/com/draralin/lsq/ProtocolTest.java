/*
 * Sends the device activation request through NetDataEngine against a fresh StubServer and checks
 * which callback each kind of reply reaches. activate wires request, response and callback
 * together and blocks until the Outcome has recorded a callback. Before calling it, tests replace
 * the server's user/active handler or stop the server. A last test reads the client identifiers
 * from the app's raw resources.
 */
package com.draralin.lsq;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.base.core.parse.UserActiveRequest;
import android.base.core.parse.UserActiveResponse;
import android.content.Context;

import com.cymevel.kit.protocolbase.NetDataEngine;
import com.draralin.lsq.AppLaunch.Outcome;
import com.draralin.lsq.server.StubServer;
import com.rallara.protocal.common.UrlDef;
import com.rallara.protocal.info.base.ClientInfo;
import com.rallara.protocal.info.base.DataCollection;
import com.rallara.protocal.info.base.ServiceInfoCfgEngine;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

/** The activation exchange, built as HomeActivity builds it, against the in-process server stand-in. */
@RunWith(AppTestRunner.class)
@Config(application = android.app.Application.class)
public class ProtocolTest {

	private StubServer server;
	private Context context;

	@Before
	public void setUp() throws Exception {
		context = RuntimeEnvironment.getApplication();
		server = StubServer.start().useAsProxy();
	}

	@After
	public void tearDown() {
		server.stop();
	}

	private Outcome activate() throws Exception {
		Outcome outcome = new Outcome();
		// The Outcome is the engine's callback; request and response are set before connection()
		// starts the exchange, and await returns once one callback has arrived.
		NetDataEngine engine = new NetDataEngine(outcome, context);
		DataCollection dataCollection = new DataCollection(context);
		UserActiveRequest request = new UserActiveRequest(dataCollection);
		request.setmUrl(UrlDef.getRallaraUrl());
		engine.setmRequest(request);
		engine.setmResponse(new UserActiveResponse(dataCollection));
		engine.connection();
		return outcome.await();
	}

	@Test
	public void activationGivesAUidThatTheDeviceKeeps() throws Exception {
		Outcome first = activate();
		assertEquals("onResult", first.callback);
		String uid = ((UserActiveResponse) first.data).uid;
		// A non-empty uid shows that the reply was parsed into the response.
		assertFalse(uid.isEmpty());
		// the reply's serviceInfo is saved and sent with the next request
		assertEquals(uid, ServiceInfoCfgEngine.getUid(context));
		// A second activation answers with the same uid.
		assertEquals(uid, ((UserActiveResponse) activate().data).uid);
	}

	@Test
	public void refusalReachesOnProtocolError() throws Exception {
		server.on("user/active", req -> {
			// Refused carries a code and a message; the message ends up in the callback name and
			// the code in the response data.
			throw new StubServer.Refused(2, "设备已停用");
		});
		Outcome outcome = activate();
		assertEquals("onProtocolError 设备已停用", outcome.callback);
		assertEquals(2, outcome.data.code);
	}

	@Test
	public void errorRepliesFreeTheirConnections() throws Exception {
		server.on("user/active", req -> {
			throw new IllegalStateException("down");
		});
		// more error replies than the pool keeps connections for one route (10)
		for (int i = 0; i < 11; i++) {
			// Every round must end in the same onError message; a round stuck waiting for a free
			// connection would never reach this assertion.
			assertEquals("onError 服务器数据错误，请稍后重试", activate().callback);
		}
	}

	@Test
	public void unreachableServerReachesOnErrorWithTheAction() throws Exception {
		// With the server stopped, the connection fails, and the error still names the attempted
		// action and carries a non-empty tip.
		server.stop();
		Outcome outcome = activate();
		assertTrue(outcome.callback, outcome.callback.startsWith("onError "));
		assertEquals("user/active", outcome.error.mAction);
		assertFalse(outcome.error.mErrorTips.isEmpty());
	}

	@Test
	public void clientInfoReadsTheRawResources() {
		ClientInfo info = new ClientInfo(context);
		// The expected values are those in the test app's raw resources.
		assertEquals("1", info.getEditionID());
		assertEquals("1001", info.getSubCoopID());
		assertEquals("1156", info.getProductId());
	}
}
