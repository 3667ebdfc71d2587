package com.dalbevio;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import static org.junit.Assert.assertArrayEquals;

import android.app.Activity;
import android.widget.EditText;
import android.widget.GridView;

import java.awt.Color;
import java.awt.image.BufferedImage;
import java.io.ByteArrayOutputStream;
import java.io.File;
import java.nio.file.Files;

import javax.imageio.ImageIO;

import com.dalbevio.testing.AppStart;
import com.dalbevio.testing.BackendRule;
import com.veldato.activity.MyQaActivity;
import com.veldato.activity.PhotoAlblumActivity;
import com.veldato.activity.QAPublishActivity;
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

	/** The main screen of the last start. */
	private Activity main;

	/** The app started, the Find tab, its 问答 entry: the question list. */
	private QuestionListActivity questionList() {
		AppStart.chooseCity("1", "北京");
		Activity main = this.main = new AppStart().launch(AppStart.WAIT);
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

	/** A JPEG photo of one colour, taken into the device's media store. */
	private static File photo(String name, Color colour) throws Exception {
		BufferedImage image = new BufferedImage(64, 48, BufferedImage.TYPE_INT_RGB);
		java.awt.Graphics g = image.getGraphics();
		g.setColor(colour);
		g.fillRect(0, 0, 64, 48);
		ByteArrayOutputStream jpeg = new ByteArrayOutputStream();
		ImageIO.write(image, "jpg", jpeg);
		return AppStart.addToMediaStore(name, jpeg.toByteArray());
	}

	/** Q3: a user asks a question in a category with two photos of the album; it shows in the category and in my Q&A. */
	@Test
	public void askAQuestionWithPhotos() throws Exception {
		Store store = backend.store();
		AppStart.logIn(store, store.addUser("13900000011", null, "小赵", null));
		File red = photo("red.jpg", Color.RED);
		File blue = photo("blue.jpg", Color.BLUE);
		QuestionListActivity list = questionList();
		AppStart.click(list, "我要提问");
		QAPublishActivity ask = AppStart.next(QAPublishActivity.class);
		AppStart.allow(ask);
		((EditText) ask.findViewById(R.id.edit_title)).setText("Vue和React先学哪个？");
		((EditText) ask.findViewById(R.id.edit_contents).findViewById(R.id.input_edit)).setText("零基础，想三个月内找到前端工作。");
		AppStart.click(ask, "IT培训");
		GridView tiles = (GridView) ask.findViewById(R.id.gridview);
		tiles.performItemClick(tiles.getChildAt(0), 0, 0);
		AppStart.clickInDialog("从相册选择");
		PhotoAlblumActivity album = AppStart.next(PhotoAlblumActivity.class);
		GridView photos = (GridView) album.findViewById(R.id.grid_view);
		AppStart.waitUntil(AppStart.WAIT, () -> photos.getChildCount() == 2);
		photos.getChildAt(0).findViewById(R.id.img_select).performClick();
		photos.getChildAt(1).findViewById(R.id.img_select).performClick();
		AppStart.click(album, "完成(2)");
		AppStart.returnResult(ask, album);
		AppStart.waitUntil(AppStart.WAIT, () -> tiles.getCount() == 3);
		AppStart.click(ask, "提交");
		AppStart.waitUntil(AppStart.WAIT, ask::isFinishing);
		assertEquals("发布成功", AppStart.toast());

		Store.Question q = store.questions.get(store.questions.size() - 1);
		assertEquals("Vue和React先学哪个？", q.title);
		assertEquals(2, q.cateid);
		// the album shows the newest first
		assertArrayEquals(Files.readAllBytes(blue.toPath()), q.pictures.get(0));
		assertArrayEquals(Files.readAllBytes(red.toPath()), q.pictures.get(1));
		AppStart.click(list, "IT培训");
		AppStart.waitUntilShown(list, shown -> shown.contains("Vue和React先学哪个？"));

		list.finish();
		main.findViewById(R.id.rela_btn_forth).performClick();
		AppStart.click(main, "我的问答");
		AppStart.waitForText(AppStart.next(MyQaActivity.class), "Vue和React先学哪个？");
	}
}
