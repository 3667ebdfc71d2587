package com.bridenia.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.widget.Button;

import com.dalbevio.R;
import com.bridenia.entity.LoanPUserInfoEntity;
import com.bridenia.entity.LoanVApplyResultEntity;
import com.bridenia.http.rsp.LoanRspUserInfoEntity;

import com.bridenia.http.HttpConfig;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpHandler;
import com.sun.net.httpserver.HttpServer;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowLooper;

import java.io.OutputStream;
import java.net.InetSocketAddress;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

/** The data hub leads through the steps still needed, in step order, then to the form. */
@RunWith(RobolectricTestRunner.class)
public class LoanDataCheckActivityTest {

	private static LoanPUserInfoEntity step(int step, boolean needSupply) {
		LoanPUserInfoEntity e = new LoanPUserInfoEntity();
		e.step = step;
		e.need_supply = needSupply;
		return e;
	}

	@Test
	public void theFirstStepStillNeededComesNext() {
		List<LoanPUserInfoEntity> list = Arrays.asList(step(5, true), step(1, false), step(3, false), step(2, true));
		assertEquals(2, LoanDataCheckActivity.findNextStep(list));
		assertEquals(0, LoanDataCheckActivity.findNextStep(Arrays.asList(step(1, false), step(2, false))));
		// steps without a screen (7 芝麻信用, 8 定位) are not asked for
		assertEquals(0, LoanDataCheckActivity.findNextStep(Arrays.asList(step(7, true), step(8, true))));
		assertEquals(0, LoanDataCheckActivity.findNextStep(null));
	}

	private static ActivityController<LoanDataCheckActivity> start(List<LoanPUserInfoEntity> steps) {
		LoanRspUserInfoEntity info = new LoanRspUserInfoEntity();
		info.mList = new ArrayList<LoanPUserInfoEntity>(steps);
		info.isSucc = true;
		Intent intent = new Intent();
		intent.putExtra("key_cid", "c100");
		intent.putExtra("key_flag", true);
		intent.putExtra("key_cookie", "bx_user=1,a,1,s;");
		intent.putExtra("key_data", info);
		return Robolectric.buildActivity(LoanDataCheckActivity.class, intent).setup();
	}

	@Test
	public void theButtonOpensThePendingStepsScreenThenTheForm() {
		ActivityController<LoanDataCheckActivity> c = start(Arrays.asList(
				step(1, false), step(2, false), step(3, false), step(4, true), step(5, true)));
		LoanDataCheckActivity hub = c.get();
		Button button = (Button) hub.findViewById(R.id.loan_data_check_btn);
		button.performClick();
		ShadowActivity shadow = shadowOf(hub);
		Intent next = shadow.getNextStartedActivity();
		assertEquals(LoanContactListActivity.class.getName(), next.getComponent().getClassName());
		assertEquals("c100", next.getStringExtra("key_cid"));
		assertEquals(4, ((LoanPUserInfoEntity) next.getSerializableExtra("key_public")).step);
	}

	@Test
	public void allStepsDoneLeadsToTheFormAndItsResultGoesBack() {
		ActivityController<LoanDataCheckActivity> c = start(Arrays.asList(step(1, false), step(3, false)));
		LoanDataCheckActivity hub = c.get();
		((Button) hub.findViewById(R.id.loan_data_check_btn)).performClick();
		ShadowActivity shadow = shadowOf(hub);
		ShadowActivity.IntentForResult form = shadow.getNextStartedActivityForResult();
		assertEquals(LoanApplyActivity.class.getName(), form.intent.getComponent().getClassName());
		assertEquals(3, ((LoanPUserInfoEntity) form.intent.getSerializableExtra("key_user")).step);

		LoanVApplyResultEntity applied = new LoanVApplyResultEntity();
		applied.orderId = "L77";
		Intent data = new Intent();
		data.putExtra("key_result_flag", 512);
		data.putExtra("key_public", applied);
		shadow.receiveResult(form.intent, Activity.RESULT_OK, data);

		assertEquals(Activity.RESULT_OK, shadow.getResultCode());
		assertEquals(512, shadow.getResultIntent().getIntExtra("key_result_flag", 0));
		assertEquals("L77", ((LoanVApplyResultEntity) shadow.getResultIntent().getSerializableExtra("key_public")).orderId);
		assertTrue(hub.isFinishing());
	}

	@Test
	public void aSavedStepIsReadAgainAndTheNextOneOpens() throws Exception {
		// after the contacts (4) are saved the server lists them done; education (5) still needed
		HttpServer server = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
		server.createContext("/app/appuser/getuinfo", new HttpHandler() {
			@Override
			public void handle(HttpExchange ex) throws java.io.IOException {
				byte[] body = ("{\"code\":0,\"msg\":\"\",\"data\":[{\"step\":1,\"need_supply\":false},"
						+ "{\"step\":3,\"need_supply\":false},{\"step\":4,\"need_supply\":false},"
						+ "{\"step\":5,\"need_supply\":true}]}").getBytes("UTF-8");
				ex.sendResponseHeaders(200, body.length);
				OutputStream out = ex.getResponseBody();
				out.write(body);
				out.close();
			}
		});
		server.start();
		System.setProperty(HttpConfig.SERVER_PROPERTY, "http://127.0.0.1:" + server.getAddress().getPort());
		try {
			ActivityController<LoanDataCheckActivity> c = start(Arrays.asList(
					step(1, false), step(3, false), step(4, true), step(5, true)));
			LoanDataCheckActivity hub = c.get();
			((Button) hub.findViewById(R.id.loan_data_check_btn)).performClick();
			ShadowActivity shadow = shadowOf(hub);
			ShadowActivity.IntentForResult contacts = shadow.getNextStartedActivityForResult();
			assertEquals(LoanContactListActivity.class.getName(), contacts.intent.getComponent().getClassName());

			shadow.receiveResult(contacts.intent, Activity.RESULT_OK, new Intent());
			ShadowActivity.IntentForResult next = null;
			long end = System.currentTimeMillis() + 10000;
			while (next == null && System.currentTimeMillis() < end) {
				ShadowLooper.idleMainLooper();
				Thread.sleep(20);
				next = shadow.getNextStartedActivityForResult();
			}
			assertNotNull("the next step opens by itself", next);
			assertEquals(LoanDegreeActivity.class.getName(), next.intent.getComponent().getClassName());
			assertEquals(5, ((LoanPUserInfoEntity) next.intent.getSerializableExtra("key_public")).step);
		} finally {
			System.clearProperty(HttpConfig.SERVER_PROPERTY);
			server.stop(0);
		}
	}
}
