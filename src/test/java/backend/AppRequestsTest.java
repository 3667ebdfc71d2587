package backend;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import com.dalbevio.testing.AppStart;
import com.dalbevio.testing.BackendRule;
import com.veldato.controller.EventController;
import com.veldato.controller.LoginController;
import com.veldato.entity.PLoginInfoEntity;
import com.veldato.http.ProtocolManager;
import com.veldato.http.RequestManager;
import com.veldato.http.rsp.RspHomeEntity;
import com.veldato.http.rsp.RspLocateCity;
import com.veldato.http.rsp.RspMyInfo;
import com.veldato.http.rsp.RspNewFinanceEntity;
import com.veldato.http.rsp.RspRedEntity;
import com.veldato.listener.MessageReceiver;

import java.util.concurrent.atomic.AtomicReference;

import org.junit.After;
import org.junit.ClassRule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/**
 * The backend replacement answering the course app's own requests: ProtocolManager and
 * RequestManager send them (multipart, lowercased path, the login cookie), the app's Rsp classes
 * parse the answers. The app is the manifest's KeZhanApp.
 */
@RunWith(RobolectricTestRunner.class)
public class AppRequestsTest {

	@ClassRule
	public static final BackendRule backend = new BackendRule();

	@After
	public void logOut() {
		LoginController.getInstance().clearLoginInfo();
	}

	/** The answer to a ProtocolManager request, as its task's event delivers it. */
	private static Object event(int eventId, java.util.function.IntSupplier send) {
		AtomicReference<Object> got = new AtomicReference<>();
		int[] id = new int[1];
		MessageReceiver receiver = new MessageReceiver() {
			@Override
			public void onReceiveMsg(int what, int requestId, Object obj) {
				if (requestId == id[0]) {
					got.set(obj);
				}
			}
		};
		EventController.getInstance().registerReceiver(receiver, eventId);
		try {
			id[0] = send.getAsInt();
			AppStart.waitUntil(20_000, () -> got.get() != null);
			return got.get();
		} finally {
			EventController.getInstance().unRegisterReceiver(receiver);
		}
	}

	/** Logs the app in with a session the backend opened for u. */
	private static void logIn(Store.User u) {
		PLoginInfoEntity info = new PLoginInfoEntity();
		info.id = u.id;
		info.username = u.name;
		info.isLogin = true;
		info.bx_user = backend.store().openSession(u);
		LoginController.getInstance().loginSucc(info);
	}

	@Test
	public void homeOfTheFirstCityWithItsCoursesSchoolsAndArticles() {
		RspHomeEntity home = (RspHomeEntity) event(208, () -> ProtocolManager.getInstance().getReqMyHome(false, false));
		assertTrue(home.isSucc);
		assertFalse(home.isLogin);
		assertEquals("小学数学思维培优", home.mEntity.course_list.get(0).name);
		assertEquals("学而思培优", home.mEntity.course_list.get(0).sname);
		assertEquals(1, home.mEntity.school_list.get(0).areaid);
		assertEquals(3, home.mEntity.article_list.size());
		assertEquals("dalbevio://coursedetail?id=1", home.mEntity.ad_list.get(0).url);
	}

	@Test
	public void meAndTheRedDotFollowTheLoggedInUsersState() {
		Store.User u = backend.store().addUser("13900000001", null, "小李", null);
		logIn(u);
		RspRedEntity red = (RspRedEntity) event(226, () -> ProtocolManager.getInstance().getRed());
		assertTrue(red.isLogin);
		assertEquals("0", red.mEntity.my);
		Store.Message m = new Store.Message();
		m.uid = u.id;
		m.type = Store.MSG_SYSTEM;
		backend.store().messages.add(m);
		assertEquals("1", ((RspRedEntity) event(226, () -> ProtocolManager.getInstance().getRed())).mEntity.my);

		RspMyInfo me = (RspMyInfo) event(202, () -> ProtocolManager.getInstance().getInfo(false));
		assertEquals("小李", me.mEntity.user.username);
		assertFalse(me.mEntity.user.isPwd);
		assertEquals(0, me.mEntity.loan.size());
	}

	private static RspNewFinanceEntity finance() {
		AtomicReference<Object> got = new AtomicReference<>();
		RequestManager.getInstance().reqNewFinance((rsp, ok, err, id, src) -> got.set(rsp));
		AppStart.waitUntil(20_000, () -> got.get() != null);
		return (RspNewFinanceEntity) got.get();
	}

	@Test
	public void financeShowsNothingThenTheReviewThenTheBills() {
		assertEquals(1, finance().mEntity.view_show);
		Store.User u = backend.store().addUser("13900000002", null, null, null);
		logIn(u);
		Store.Loan loan = new Store.Loan();
		loan.id = backend.store().newId();
		loan.uid = u.id;
		loan.cid = 1;
		loan.amount = 6800;
		loan.months = 6;
		loan.month_rate = 0.006;
		loan.status = Store.LOAN_REVIEW;
		loan.apply_time = System.currentTimeMillis();
		loan.steps.add(new String[] { "2017-03-01 10:00", "申请已提交" });
		backend.store().loans.add(loan);
		RspNewFinanceEntity review = finance();
		assertEquals(2, review.mEntity.view_show);
		assertEquals(String.valueOf(loan.id), review.mEntity.loan_check.lid);
		assertEquals("雅思7分冲刺班", review.mEntity.loan_check.class_name);
		assertEquals("申请已提交", review.mEntity.loan_check.status_detail.get(0).status_description);

		loan.status = Store.LOAN_REPAYING;
		loan.grant_time = System.currentTimeMillis();
		RspNewFinanceEntity bills = finance();
		assertEquals(3, bills.mEntity.view_show);
		assertEquals(6, bills.mEntity.loan_info.loan_bill.size());
		// 6800 / 6 a month plus 0.6 % of 6800
		assertEquals("1174.13", bills.mEntity.loan_info.loan_bill.get(0).total);
		assertEquals("1174.15", bills.mEntity.loan_info.loan_bill.get(5).total);
		assertTrue(bills.mEntity.loan_info.loan_bill.get(0).need_fold);
	}

	@Test
	public void locatingThroughRequestManager() {
		AtomicReference<Object> got = new AtomicReference<>();
		RequestManager.getInstance().reqLocateCity((rsp, ok, err, id, src) -> got.set(rsp), "121.44", "31.20");
		AppStart.waitUntil(20_000, () -> got.get() != null);
		RspLocateCity city = (RspLocateCity) got.get();
		assertTrue(city.isSucc);
		assertNotNull(city.mEntity.byLngAndLat);
		assertEquals("上海", city.mEntity.byLngAndLat.name);
	}
}
