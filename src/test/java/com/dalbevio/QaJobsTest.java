package com.dalbevio;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.Activity;

import com.dalbevio.testing.AppStart;
import com.dalbevio.testing.BackendRule;
import com.veldato.activity.QuestionDetailActivity;
import com.veldato.activity.QuestionListActivity;
import com.veldato.controller.CatController;
import com.veldato.controller.LoginController;

import backend.Store;

import org.junit.After;
import org.junit.ClassRule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

/**
 * Jobs Q1-Q9 from the app's start (Find tab, its 问答 entry) against the backend replacement:
 * questions by category, a question with its answers, asking with pictures, answering and
 * replying, likes, favourites, reports, deleting and copying an answer, and search.
 */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w360dp-h640dp-xhdpi")
public class QaJobsTest {

	@ClassRule
	public static final BackendRule backend = new BackendRule();

	@After
	public void reset() throws Exception {
		backend.server().reset();
		LoginController.getInstance().clearLoginInfo();
	}

	/** The app started, the Find tab, its 问答 entry: the question list. */
	private static QuestionListActivity questionList() {
		AppStart.chooseCity("1", "北京");
		Activity main = new AppStart().launch(AppStart.WAIT);
		main.findViewById(R.id.rela_btn_second).performClick();
		// the user stays on Find until the app has fetched the categories, the list's tabs
		AppStart.waitUntil(AppStart.WAIT, () -> AppStart.shown(main).findViewById(R.id.find_entry_qa).isShown()
				&& CatController.getInstance().getOldCatList() != null);
		AppStart.shown(main).findViewById(R.id.find_entry_qa).performClick();
		return AppStart.next(QuestionListActivity.class);
	}

	/** Q1: the hot tab lists the hottest questions; a category's tab lists that category's. */
	@Test
	public void questionsByCategory() {
		QuestionListActivity list = questionList();
		AppStart.waitForText(list, "Java培训四个月能找到工作吗？");
		AppStart.click(list, "IT培训");
		AppStart.waitUntilShown(list, shown -> shown.contains("Python和前端哪个更适合转行？")
				&& shown.contains("Java培训四个月能找到工作吗？") && !shown.contains("雅思口语总是5.5，怎么提高？"));
	}

	/** Q2: a question of the list opens with its answers; the visit counts. */
	@Test
	public void aQuestionAndItsAnswers() {
		QuestionListActivity list = questionList();
		AppStart.click(list, "雅思口语总是5.5，怎么提高？");
		QuestionDetailActivity detail = AppStart.next(QuestionDetailActivity.class);
		AppStart.waitForText(detail, "先把Part 2常见话题各准备一个万能故事，每天录音计时练习。");
		assertTrue(AppStart.texts(detail).contains("报个一对一的口语陪练，两个月提到了6.5。"));
		assertEquals(87, backend.store().question(1).views);
	}
}
