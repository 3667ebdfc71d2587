package backend;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.app.Application;

import com.bridenia.http.LoanHttpClient;
import com.bridenia.http.rsp.LoanRspBindCardFlagEntity;
import com.bridenia.http.rsp.LoanRspSecurEntity;
import com.dalbevio.testing.BackendRule;
import com.google.gson.Gson;
import com.veldato.entity.PDialogCourseRecEntity;
import com.veldato.entity.PHomeCourseEntity;
import com.veldato.entity.PHomeEntity;
import com.veldato.entity.PHomeSchoolEntity;
import com.veldato.entity.PLocateCityEntity;
import com.veldato.entity.PUpgradeEntity;

import java.io.ByteArrayOutputStream;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.nio.charset.StandardCharsets;
import java.util.HashMap;
import java.util.Map;

import org.apache.http.entity.mime.MultipartEntity;
import org.apache.http.entity.mime.content.StringBody;
import org.json.JSONObject;
import org.junit.ClassRule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

/**
 * The backend replacement answering the app's requests: course-app paths posted as BaseTask posts
 * them (httpmime multipart, lowercased path, bx_user cookie) and read into the app's entities;
 * loan-module paths through the module's own client and response classes.
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class BackendTest {

	@ClassRule
	public static final BackendRule backend = new BackendRule();

	private static JSONObject post(String path, String cookie, String... kv) throws Exception {
		MultipartEntity body = new MultipartEntity();
		for (int i = 0; i < kv.length; i += 2) {
			body.addPart(kv[i], new StringBody(kv[i + 1], StandardCharsets.UTF_8));
		}
		HttpURLConnection c = (HttpURLConnection) new URL(backend.url() + path.toLowerCase()).openConnection();
		c.setDoOutput(true);
		c.setRequestProperty("Content-Type", body.getContentType().getValue());
		if (cookie != null) {
			c.setRequestProperty("Cookie", cookie);
		}
		try (OutputStream out = c.getOutputStream()) {
			body.writeTo(out);
		}
		ByteArrayOutputStream bytes = new ByteArrayOutputStream();
		try (InputStream in = c.getInputStream()) {
			in.transferTo(bytes);
		}
		return new JSONObject(bytes.toString("UTF-8"));
	}

	private static <T> T data(JSONObject rsp, Class<T> type) throws Exception {
		assertEquals(rsp.toString(), 0, rsp.getInt("code"));
		return new Gson().fromJson(rsp.getJSONObject("data").toString(), type);
	}

	@Test
	public void homeShowsTheCityOfTheRequestAndCountsNewFollowers() throws Exception {
		PHomeEntity sh = data(post("/app/apiv20/myHome", null, "areaid", "2", "lat", "31.23", "lng", "121.47"), PHomeEntity.class);
		for (PHomeSchoolEntity s : sh.school_list) {
			assertEquals(2, s.areaid);
		}
		assertEquals("码上学编程", sh.school_list.get(0).name);
		assertEquals(3, sh.course_list.size());
		assertEquals(7, sh.cate_list.size());
		assertTrue(sh.cate_list_more);

		PHomeEntity bj = data(post("/app/apiv20/myhome", null, "areaid", "1"), PHomeEntity.class);
		PHomeCourseEntity first = bj.course_list.get(0);
		assertEquals("小学数学思维培优", first.name);
		Store.User u = backend.store().addUser("13800000001", null, null, null);
		Store.Favourite f = new Store.Favourite();
		f.uid = u.id;
		f.otype = Store.OTYPE_COURSE;
		f.oid = Long.parseLong(first.id);
		backend.store().favourites.add(f);
		PHomeEntity again = data(post("/app/apiv20/myhome", null, "areaid", "1"), PHomeEntity.class);
		assertEquals(first.num_focus + 1, again.course_list.get(0).num_focus);
	}

	@Test
	public void locationGivesTheServedCityOrUnservice() throws Exception {
		PLocateCityEntity sh = data(post("/app/mdomain/posbylngandlat", null, "lat", "31.20", "lng", "121.44"), PLocateCityEntity.class);
		assertFalse(sh.unservice);
		assertEquals("2", sh.byLngAndLat.areaid);
		PLocateCityEntity far = data(post("/app/mdomain/posbylngandlat", null, "lat", "45.0", "lng", "90.0"), PLocateCityEntity.class);
		assertTrue(far.unservice);
		assertNull(far.byLngAndLat);
		assertEquals(Failure.BAD_PARAM, post("/app/mdomain/posbylngandlat", null).getInt("code"));
	}

	@Test
	public void onASchoolsWifiItsCoursesAreSuggested() throws Exception {
		PDialogCourseRecEntity at = data(post("/app/appinfo/courselistwifi", null, "ssid", "\"Tarena-ZGC\""), PDialogCourseRecEntity.class);
		assertEquals("达内IT教育", at.school.name);
		assertEquals(3, at.course_list.size());
		assertNull(data(post("/app/appinfo/courselistwifi", null, "ssid", "HomeNet"), PDialogCourseRecEntity.class).school);
	}

	@Test
	public void versionCheckOffersANewerReleaseAndForcesOldOnes() throws Exception {
		assertFalse(data(post("/app/appinfo/checkversion", null, "version", "272"), PUpgradeEntity.class).isUpdate);
		PUpgradeEntity old = data(post("/app/appinfo/checkversion", null, "version", "260"), PUpgradeEntity.class);
		assertTrue(old.isUpdate);
		assertFalse(old.forceUpdate);
		assertTrue(data(post("/app/appinfo/checkversion", null, "version", "150"), PUpgradeEntity.class).forceUpdate);
	}

	@Test
	public void meNeedsASessionCookie() throws Exception {
		JSONObject guest = post("/app/appinfo/my", null);
		assertEquals(Failure.NOT_LOGGED_IN, guest.getInt("code"));
		assertFalse(guest.getBoolean("isLogin"));
		Store.User u = backend.store().addUser("13800000002", null, "小王", "e10adc3949ba59abbe56e057f20f883e");
		String bxUser = backend.store().openSession(u);
		JSONObject me = post("/app/appinfo/my", "bx_user=" + bxUser + ";areaid=1;");
		assertTrue(me.getBoolean("isLogin"));
		assertEquals("小王", me.getJSONObject("data").getJSONObject("user").getString("username"));
		backend.store().closeSession(bxUser);
		assertEquals(Failure.NOT_LOGGED_IN, post("/app/appinfo/my", "bx_user=" + bxUser).getInt("code"));
	}

	/** As the loan module's ProtocolManager parses an answer of its routes. */
	private static LoanRspBindCardFlagEntity parseFlag(String body) throws Exception {
		LoanRspBindCardFlagEntity rsp = new LoanRspBindCardFlagEntity();
		rsp.preParseV2(new JSONObject(body), 1, false, 0, null);
		return rsp;
	}

	@Test
	public void loanFlagsThroughTheLoanModulesClient() throws Exception {
		Map<String, Object> none = new HashMap<>();
		LoanHttpClient.Result r = LoanHttpClient.post(backend.url() + "/app/apiv20/securitycheck", none, null, null);
		LoanRspSecurEntity parsed = new LoanRspSecurEntity();
		parsed.preParseV2(new JSONObject(r.body), 1, false, 0, null);
		assertTrue(parsed.isSucc);
		assertEquals(backend.store().seed.security.login.check, parsed.mEntity.login.check);

		Store.User u = backend.store().addUser("13800000003", null, null, null);
		String cookie = "bx_user=" + backend.store().openSession(u) + ";";
		assertFalse(parseFlag(LoanHttpClient.post(backend.url() + "/app/appuser/bankstatus", none, null, null).body).isSucc);
		assertFalse(parseFlag(LoanHttpClient.post(backend.url() + "/app/appuser/bankstatus", none, cookie, null).body).mEntity.status);
		Store.Card card = new Store.Card();
		card.uid = u.id;
		card.valid = false;
		backend.store().cards.add(card);
		assertTrue(parseFlag(LoanHttpClient.post(backend.url() + "/app/appuser/bankstatus", none, cookie, null).body).mEntity.status);
	}
}
