/*
 * Drives the app's Q&A flows end to end in Robolectric against an in-process backend, then checks
 * both what the screens show and what the backend's Store holds. Almost every test enters through
 * questionList(), which launches the app, waits on the Find tab until the category fetch is done
 * and opens the question list; question() adds a tap on a title to reach a detail screen. Tests
 * that need a user call logIn before that launch. Tests that later switch tabs rely on the field
 * main, which only questionList sets. The answer-list helpers read the detail screen's MsgPage and
 * unwrap its adapter, so they depend on that list being wrapped for header rows.
 */
package com.dalbevio;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import static org.junit.Assert.assertArrayEquals;

import android.app.Activity;
import android.content.ClipboardManager;
import android.content.Context;
import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.HeaderViewListAdapter;
import android.widget.ListAdapter;

import java.io.File;
import java.nio.file.Files;

import com.dalbevio.testing.AppStart;
import com.dalbevio.testing.BackendRule;
import com.veldato.activity.LoginActivity;
import com.veldato.activity.MyFavActivity;
import com.veldato.activity.MyQaActivity;
import com.veldato.activity.PhotoAlblumActivity;
import com.veldato.activity.QAPublishActivity;
import com.veldato.activity.QASearchActivity;
import com.veldato.activity.QuestionDetailActivity;
import com.veldato.activity.QuestionListActivity;
import com.veldato.activity.SearchActivity;
import com.veldato.component.ExtendEditText;
import com.veldato.component.HomeAdRollView;
import com.veldato.controller.CatController;
import com.veldato.msglist.MsgPage;
import com.veldato.msglist.base.BaseListAdapter;

import backend.Store;

import org.junit.ClassRule;
import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

/**
 * Jobs Q1-Q9 from the app's start (Find tab, its 问答 entry) against the backend replacement:
 * questions by category, a question with its answers, asking with pictures, answering and
 * replying, likes, favourites, reports, deleting and copying an answer, and search.
 */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w360dp-h640dp-xhdpi")
public class QaJobsTest {

	/**
	 * One static instance is both the class rule and the per-test rule, so JUnit applies it around
	 * the whole class and again around each test; backend.store() is the Store whose records the
	 * assertions read.
	 */
	@ClassRule
	@Rule
	public static final BackendRule backend = new BackendRule();

	/** The main screen of the last start. */
	private Activity main;

	/** The app started, the Find tab, its 问答 entry: the question list. */
	private QuestionListActivity questionList() {
		// The city is chosen before launching, so the app starts with a city already kept.
		AppStart.chooseCity(backend.store().city("1"));
		// The field keeps the screen for tests that later tap its fourth tab button, and the
		// effectively final local is what the wait below captures; every call relaunches the app
		// and replaces the field.
		Activity main = this.main = new AppStart().launch(AppStart.WAIT);
		main.findViewById(R.id.rela_btn_second).performClick();
		// the user stays on Find until the app has fetched the categories, the list's tabs
		AppStart.waitUntil(AppStart.WAIT, () -> AppStart.shown(main).findViewById(R.id.find_entry_qa).isShown()
				&& CatController.getInstance().getOldCatList() != null);
		AppStart.shown(main).findViewById(R.id.find_entry_qa).performClick();
		// next hands back the activity this tap started, typed as the question list that every
		// caller acts on.
		return AppStart.next(QuestionListActivity.class);
	}

	/** Whether a banner of ads shows under root. */
	private static boolean bannerShown(View root) {
		// Depth-first search: an ad roll view ends its branch with its own visibility, so views
		// nested inside one are never visited; isShown also needs every ancestor to be visible.
		if (root instanceof HomeAdRollView) {
			return root.isShown();
		}
		// The loop condition doubles as the leaf check: for a view that is not a ViewGroup it
		// fails at once and the method falls through to false.
		for (int i = 0; root instanceof ViewGroup && i < ((ViewGroup) root).getChildCount(); i++) {
			if (bannerShown(((ViewGroup) root).getChildAt(i))) {
				return true;
			}
		}
		return false;
	}

	/** Q1: the hot tab lists the hottest questions under the Q&A banners; a category's tab lists that category's. */
	@Test
	public void questionsByCategory() {
		QuestionListActivity list = questionList();
		// Waits for a hot-tab question first, so the banner check runs on a loaded list.
		AppStart.waitForText(list, "Java培训四个月能找到工作吗？");
		AppStart.waitUntil(AppStart.WAIT, () -> bannerShown(list.getWindow().getDecorView()));
		// Switches to the category tab by its label; the asking test shows this category's id is
		// 2.
		AppStart.click(list, "IT培训");
		// Two of the category's questions must show and the hot tab's language-test question must
		// not, so a list still holding the hot tab's rows fails the check.
		AppStart.waitUntilShown(list, shown -> shown.contains("Python和前端哪个更适合转行？")
				&& shown.contains("Java培训四个月能找到工作吗？") && !shown.contains("雅思口语总是5.5，怎么提高？"));
	}

	/** Q2: a question of the list opens with its answers; the visit counts. */
	@Test
	public void aQuestionAndItsAnswers() {
		QuestionDetailActivity detail = question("雅思口语总是5.5，怎么提高？");
		AppStart.waitForText(detail, "先把Part 2常见话题各准备一个万能故事，每天录音计时练习。");
		assertTrue(AppStart.texts(detail).contains("报个一对一的口语陪练，两个月提到了6.5。"));
		// Question 1 is the one this title opens; its stored view count must read 87 after this
		// single opening, so a missed count or an extra counted request changes the number.
		assertEquals(87, backend.store().question(1).views);
	}

	/** Q3: a user asks a question in a category with two photos of the album; it shows in the category and in my Q&A. */
	@Test
	public void askAQuestionWithPhotos() throws Exception {
		Store store = backend.store();
		logIn("小赵");
		// Two pictures of distinct colours go into the album, red first, so their order in the
		// upload can be told apart below.
		File red = AppStart.addToAlbum("red.jpg", AppStart.picture(0xff0000));
		File blue = AppStart.addToAlbum("blue.jpg", AppStart.picture(0x0000ff));
		QuestionListActivity list = questionList();
		AppStart.click(list, "我要提问");
		QAPublishActivity ask = AppStart.next(QAPublishActivity.class);
		AppStart.allow(ask);
		((EditText) ask.findViewById(R.id.edit_title)).setText("Vue和React先学哪个？");
		((EditText) ask.findViewById(R.id.edit_contents).findViewById(R.id.input_edit)).setText("零基础，想三个月内找到前端工作。");
		AppStart.click(ask, "IT培训");
		GridView tiles = (GridView) ask.findViewById(R.id.gridview);
		// While nothing is picked, the first tile is the add tile; tapping it opens the dialog for
		// choosing a source.
		tiles.performItemClick(tiles.getChildAt(0), 0, 0);
		AppStart.clickInDialog("从相册选择");
		PhotoAlblumActivity album = AppStart.next(PhotoAlblumActivity.class);
		GridView photos = (GridView) album.findViewById(R.id.grid_view);
		// Selecting waits until the album grid holds exactly its two pictures.
		AppStart.waitUntil(AppStart.WAIT, () -> photos.getChildCount() == 2);
		photos.getChildAt(0).findViewById(R.id.img_select).performClick();
		photos.getChildAt(1).findViewById(R.id.img_select).performClick();
		// The button's label carries the selection count, so clicking it by this text also proves
		// both photos are selected.
		AppStart.click(album, "完成(2)");
		// The album's result is handed back to the asking screen explicitly; Robolectric does not
		// deliver it by itself.
		AppStart.returnResult(ask, album);
		// Three tiles: the two pictures plus the tile tapped above to add them.
		AppStart.waitUntil(AppStart.WAIT, () -> tiles.getCount() == 3);
		AppStart.click(ask, "提交");
		// Waits for the asking screen to finish before reading its toast and the store.
		AppStart.waitUntil(AppStart.WAIT, ask::isFinishing);
		assertEquals("发布成功", AppStart.toast());

		// The new question is taken as the store's last entry.
		Store.Question q = store.questions.get(store.questions.size() - 1);
		assertEquals("Vue和React先学哪个？", q.title);
		// 2 is the id of the category whose label was clicked on the asking screen.
		assertEquals(2, q.cateid);
		// the album shows the newest first
		assertArrayEquals(Files.readAllBytes(blue.toPath()), store.uploads.get(q.pictures.get(0)));
		// With the newest first, blue, added second, is tile 0 and the first stored picture;
		// uploads maps each stored picture key to the bytes received.
		assertArrayEquals(Files.readAllBytes(red.toPath()), store.uploads.get(q.pictures.get(1)));
		// The list opened before asking is still alive; clicking its category again must now show
		// the new question.
		AppStart.click(list, "IT培训");
		AppStart.waitUntilShown(list, shown -> shown.contains("Vue和React先学哪个？"));

		// Finishing the list returns to the main screen, whose fourth tab button leads to the
		// my-Q&A entry.
		list.finish();
		main.findViewById(R.id.rela_btn_forth).performClick();
		AppStart.click(main, "我的问答");
		AppStart.waitForText(AppStart.next(MyQaActivity.class), "Vue和React先学哪个？");
	}

	/** A user of the store by name. */
	private static Store.User user(String name) {
		// Linear search by exact name over the store's users; the first match wins.
		for (Store.User u : backend.store().users) {
			if (name.equals(u.name)) {
				return u;
			}
		}
		// An AssertionError instead of null, so a missing seed user fails the test with its name.
		throw new AssertionError("no user " + name);
	}

	/** A user logged in. */
	private static Store.User logIn(String name) {
		// The phone is 139 followed by the current user count padded to eight digits, e.g. 5 users
		// give 13900000005, so each call gets a new number while users are only added; the new
		// user is then logged in through AppStart.
		Store.User u = backend.store().addUser("139" + String.format("%08d", backend.store().users.size()), null, name, null);
		AppStart.logIn(backend.store(), u);
		return u;
	}

	/** The question of the hot tab with this title, opened. */
	private QuestionDetailActivity question(String title) {
		// Each call relaunches the app through questionList, so the field main is replaced too.
		AppStart.click(questionList(), title);
		return AppStart.next(QuestionDetailActivity.class);
	}

	/** How many answers the question's list holds. */
	private static int answerRows(Activity detail) {
		// The adapter is cast to the header wrapper, so a list without header or footer rows would
		// throw ClassCastException here.
		ListAdapter rows = ((MsgPage) detail.findViewById(R.id.msgPage)).getListView().getAdapter();
		// The count comes from the wrapped adapter's data list, so header rows and rows scrolled
		// out of view do not change it.
		return ((BaseListAdapter<?>) ((HeaderViewListAdapter) rows).getWrappedAdapter()).getList().size();
	}

	/** The row of the question's answer list that shows the text. */
	private static View answerRow(Activity detail, String text) {
		// Waits for the text first, as the list fills only after its request returns.
		AppStart.waitForText(detail, text);
		ListView list = ((MsgPage) detail.findViewById(R.id.msgPage)).getListView();
		// Only attached children are scanned, so the answer must be on screen; requiring
		// linear_main skips rows that show the same text without an answer body.
		for (int i = 0; i < list.getChildCount(); i++) {
			if (AppStart.texts(list.getChildAt(i)).contains(text) && list.getChildAt(i).findViewById(R.id.linear_main) != null) {
				return list.getChildAt(i);
			}
		}
		throw new AssertionError("no answer " + text);
	}

	/** Q4: a user answers a question, then replies to another's answer; each author gets a Q&A message. */
	@Test
	public void answerAQuestionAndReplyToAnAnswer() {
		logIn("小孙");
		QuestionDetailActivity detail = question("考研政治什么时候开始复习合适？");
		AppStart.waitForText(detail, "7月开始完全来得及，前期把英语和专业课打好基础。");
		EditText edit = (EditText) detail.findViewById(R.id.edit_reply);
		edit.setText("暑假开始，先看一遍教材。");
		AppStart.click(detail, "发送");
		// The toast confirms the server took the answer before the list is checked.
		AppStart.waitForToast("回答成功");
		answerRow(detail, "暑假开始，先看一遍教材。");
		// idle lets the list refresh after the answer settle, so both counts below see the same
		// data.
		AppStart.idle();
		// The expected count is the store's answers to question 9, the one opened here; the
		// adapter and the reply counter must both equal it.
		int answers = (int) backend.store().answers.stream().filter(a -> a.qid == 9).count();
		assertEquals(answers, answerRows(detail));
		assertEquals("" + answers, ((TextView) detail.findViewById(R.id.textReply_num)).getText().toString());

		// Tapping another user's answer turns the input into a reply to that answer's author, as
		// the hint shows.
		AppStart.click(detail, "7月开始完全来得及，前期把英语和专业课打好基础。");
		assertEquals("回复@学长", edit.getHint().toString());
		edit.setText("谢谢学长！");
		AppStart.click(detail, "发送");
		// The reply shows as its own row, prefixed with the addressee.
		answerRow(detail, "回复@学长：谢谢学长！");

		Store store = backend.store();
		// Exactly two messages: the answer notified the question's author first, then the reply
		// notified the answer's author, in the order of the actions.
		assertEquals(2, store.messages.size());
		assertEquals(user("考研党").id, store.messages.get(0).uid);
		assertEquals(user("学长").id, store.messages.get(1).uid);
		assertEquals(Store.MSG_QA, store.messages.get(1).type);
		// fid carries the question's id, 9.
		assertEquals(9, store.messages.get(1).fid);
	}

	/** Q5: a like counts once per user: opened again, the answer shows it liked, and a second tap takes it back. */
	@Test
	public void likeAnAnswerOncePerUser() {
		Store.User me = logIn("小钱");
		QuestionDetailActivity detail = question("雅思口语总是5.5，怎么提高？");
		String text = "先把Part 2常见话题各准备一个万能故事，每天录音计时练习。";
		answerRow(detail, text).findViewById(R.id.linear_up).performClick();
		Store.Answer answer = backend.store().answers.stream().filter(a -> text.equals(a.content)).findFirst().get();
		// votes holds the ids of users who liked the answer; waiting on it confirms the server
		// stored this user's like.
		AppStart.waitUntil(AppStart.WAIT, () -> answer.votes.contains(me.id));
		detail.finish();

		QuestionDetailActivity again = question("雅思口语总是5.5，怎么提高？");
		// the page kept from the first visit shows until the server's answer replaces it
		AppStart.waitUntil(AppStart.WAIT, () -> "1".equals(((TextView) answerRow(again, text).findViewById(R.id.txt_up)).getText().toString()));
		View row = answerRow(again, text);
		row.findViewById(R.id.linear_up).performClick();
		// A second tap by the same user takes the like back instead of adding another, leaving no
		// voter.
		AppStart.waitUntil(AppStart.WAIT, () -> answer.votes.isEmpty());
		// The row read before the tap must now show 0.
		assertEquals("0", ((TextView) row.findViewById(R.id.txt_up)).getText().toString());
	}

	/** Q6: a user favourites a question; it shows among the questions of my favourites. */
	@Test
	public void favouriteAQuestion() {
		Store.User me = logIn("小李子");
		QuestionDetailActivity detail = question("Java培训四个月能找到工作吗？");
		AppStart.waitForText(detail, "能，但要自己多写项目，培训只是带你入门。");
		// layout_focus is the favourite button; its counter text_focus reads 1 afterwards.
		detail.findViewById(R.id.layout_focus).performClick();
		AppStart.waitForToast("收藏成功");
		// 3 is the id of the question opened here; OTYPE_QUESTION keeps it apart from other kinds
		// of favourite.
		assertTrue(backend.store().isFavourite(me, Store.OTYPE_QUESTION, 3));
		assertEquals("1", ((TextView) detail.findViewById(R.id.text_focus)).getText().toString());

		detail.finish();
		main.findViewById(R.id.rela_btn_forth).performClick();
		AppStart.click(main, "我的收藏");
		MyFavActivity favourites = AppStart.next(MyFavActivity.class);
		// My favourites opens on its course list, empty for a new user; waiting for that text
		// makes sure the screen has loaded before switching tabs.
		AppStart.waitForText(favourites, "还没有关注的课程");
		AppStart.click(favourites, "问答");
		AppStart.waitForText(favourites, "Java培训四个月能找到工作吗？");
	}

	/** Q7: a user reports a question from its menu, choosing the reason. */
	@Test
	public void reportAQuestion() {
		Store.User me = logIn("小吴");
		QuestionDetailActivity detail = question("考研政治什么时候开始复习合适？");
		AppStart.waitForText(detail, "7月开始完全来得及，前期把英语和专业课打好基础。");
		// The right header button opens the menu, and its report choice opens a dialog of reasons.
		detail.findViewById(R.id.rela_right).performClick();
		AppStart.clickInDialog("举报");
		AppStart.clickInDialog("色情低俗内容");
		AppStart.waitForToast("举报成功");
		// The store keeps the report under the reporter's id with the value 1.
		assertEquals(Integer.valueOf(1), backend.store().question(9).reports.get(me.id));
	}

	/** Q8: a user answers, copies the answer to the clipboard, then deletes it. */
	@Test
	public void copyAndDeleteMyAnswer() {
		logIn("小郑");
		QuestionDetailActivity detail = question("雅思口语总是5.5，怎么提高？");
		AppStart.waitForText(detail, "先把Part 2常见话题各准备一个万能故事，每天录音计时练习。");
		((EditText) detail.findViewById(R.id.edit_reply)).setText("多看美剧，跟读模仿。");
		AppStart.click(detail, "发送");
		AppStart.waitForToast("回答成功");
		// The stored answer is captured now so its id can be checked after deletion.
		Store.Answer mine = backend.store().answers.stream().filter(a -> "多看美剧，跟读模仿。".equals(a.content)).findFirst().get();
		// A long press on the answer body opens the menu with copy and delete.
		answerRow(detail, "多看美剧，跟读模仿。").findViewById(R.id.linear_main).performLongClick();
		AppStart.clickInDialog("复制");
		assertEquals("已复制到剪贴板", AppStart.toast());
		// The clipboard is read through the system service to confirm the copied text.
		ClipboardManager clipboard = (ClipboardManager) detail.getSystemService(Context.CLIPBOARD_SERVICE);
		assertEquals("多看美剧，跟读模仿。", clipboard.getPrimaryClip().getItemAt(0).getText().toString());

		// The row is looked up again, as the list may have been rebuilt since the copy.
		answerRow(detail, "多看美剧，跟读模仿。").findViewById(R.id.linear_main).performLongClick();
		AppStart.clickInDialog("删除");
		// Deletion is confirmed in the store first; idle then lets the screen refresh before the
		// UI checks.
		AppStart.waitUntil(AppStart.WAIT, () -> backend.store().answer(mine.id) == null);
		AppStart.idle();
		assertFalse(AppStart.texts(detail).contains("多看美剧，跟读模仿。"));
		// The adapter must hold exactly the store's remaining answers to question 1.
		assertEquals(backend.store().answers.stream().filter(a -> a.qid == 1).count(), answerRows(detail));
	}

	/** Q9: the list's search finds the questions of a word; one opens; a word with no match shows the empty page. */
	@Test
	public void searchQuestions() {
		QuestionListActivity list = questionList();
		// The list's right header button opens the search screen.
		list.findViewById(R.id.rela_right).performClick();
		SearchActivity search = AppStart.next(SearchActivity.class);
		((ExtendEditText) search.findViewById(R.id.edit_find)).getEditTxt().setText("钢琴");
		AppStart.click(search, "搜索");
		// Searching opens the Q&A results screen, which has its own input used for the second
		// search.
		QASearchActivity results = AppStart.next(QASearchActivity.class);
		AppStart.click(results, "孩子5岁学钢琴早不早？");
		QuestionDetailActivity detail = AppStart.next(QuestionDetailActivity.class);
		AppStart.waitForText(detail, "5岁可以开始，每次练习15分钟左右就好。");
		detail.finish();

		// a word nothing matches: the empty page, not the rows of the word before
		((ExtendEditText) results.findViewById(R.id.edit_find)).getEditTxt().setText("量子力学");
		AppStart.click(results, "搜索");
		AppStart.waitForText(results, "没有找到相关结果");
		assertFalse(AppStart.texts(results).contains("孩子5岁学钢琴早不早？"));
	}

	// ---------------------------------------------------------------- error paths

	/** The class of the screen the app starts next. */
	private static String started() {
		Intent[] next = new Intent[1];
		// The one-element array lets the lambda keep the intent it found; getNextStartedActivity
		// removes the intent it returns, so each call sees the next start only.
		AppStart.waitUntil(AppStart.WAIT, () -> (next[0] = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity()) != null);
		return next[0].getComponent().getClassName();
	}

	@Test
	public void withoutALoginAskingAnsweringFavouritingAndReportingLeadToTheLogin() {
		// No logIn: every protected action below must open the login screen instead of acting.
		QuestionListActivity list = questionList();
		AppStart.click(list, "我要提问");
		assertEquals(LoginActivity.class.getName(), started());
		AppStart.click(list, "Java培训四个月能找到工作吗？");
		QuestionDetailActivity detail = AppStart.next(QuestionDetailActivity.class);
		AppStart.waitForText(detail, "能，但要自己多写项目，培训只是带你入门。");
		((EditText) detail.findViewById(R.id.edit_reply)).setText("可以的");
		AppStart.click(detail, "发送");
		assertEquals(LoginActivity.class.getName(), started());
		detail.findViewById(R.id.layout_focus).performClick();
		assertEquals(LoginActivity.class.getName(), started());
		detail.findViewById(R.id.rela_right).performClick();
		AppStart.clickInDialog("举报");
		assertEquals(LoginActivity.class.getName(), started());
		// Nothing reached the store: question 3 still has its single answer and no favourite
		// exists.
		assertTrue(backend.store().answersOf(backend.store().question(3)).size() == 1 && backend.store().favourites.isEmpty());
	}

	@Test
	public void askingNeedsATitleAndADescriptionOfFiveCharactersEach() {
		logIn("小冯");
		AppStart.click(questionList(), "我要提问");
		QAPublishActivity ask = AppStart.next(QAPublishActivity.class);
		AppStart.allow(ask);
		EditText title = (EditText) ask.findViewById(R.id.edit_title);
		EditText text = (EditText) ask.findViewById(R.id.edit_contents).findViewById(R.id.input_edit);
		// Each row holds a title, a description and the expected toast; titles are checked before
		// descriptions, and 4 characters fail where 6 pass, while a 3-character description fails.
		String[][] cases = { { "", "有内容的描述", "问题标题不能为空" }, { "四个字的", "有内容的描述", "问题标题不能少于5个字" },
				{ "五个字的标题", "", "问题描述不能为空" }, { "五个字的标题", "太短了", "问题描述不能少于5个字" } };
		for (String[] c : cases) {
			title.setText(c[0]);
			text.setText(c[1]);
			AppStart.click(ask, "提交");
			assertEquals(c[2], AppStart.toast());
		}
		assertFalse(ask.isFinishing());
		// 17 is the store's question count with nothing added, so no case posted a question.
		assertEquals(17, backend.store().questions.size());
	}

	@Test
	public void anEmptyAnswerAndAReplyToMyOwnAnswerAreRefused() {
		Store.User me = logIn("小陈");
		// The user's own answer to question 3 goes straight into the store before the detail
		// opens, so the screen loads it with the others.
		Store.Answer mine = new Store.Answer();
		mine.id = backend.store().newId();
		mine.qid = 3;
		mine.uid = me.id;
		mine.content = "我也想知道";
		mine.time = System.currentTimeMillis();
		backend.store().answers.add(mine);
		QuestionDetailActivity detail = question("Java培训四个月能找到工作吗？");
		// Sending with the input left empty is refused with a toast.
		AppStart.click(detail, "发送");
		assertEquals("回答内容不能为空", AppStart.toast());
		// A plain tap on one's own answer is refused instead of switching to reply mode.
		answerRow(detail, "我也想知道").findViewById(R.id.linear_main).performClick();
		assertEquals("不能回复自己", AppStart.toast());
		// Two answers: the seeded one and the one added above.
		assertEquals(2, backend.store().answersOf(backend.store().question(3)).size());
	}

	@Test
	public void aSecondReportOfAQuestionShowsTheServersRefusal() {
		Store.User me = logIn("小褚");
		// A report by this user is stored beforehand, so the server refuses the one made through
		// the screen.
		backend.store().question(9).reports.put(me.id, 1);
		QuestionDetailActivity detail = question("考研政治什么时候开始复习合适？");
		AppStart.waitForText(detail, "7月开始完全来得及，前期把英语和专业课打好基础。");
		detail.findViewById(R.id.rela_right).performClick();
		AppStart.clickInDialog("举报");
		AppStart.clickInDialog("广告或垃圾信息");
		AppStart.waitForToast("你已经举报过这个问题了");
		// The stored value stays 1.
		assertEquals(Integer.valueOf(1), backend.store().question(9).reports.get(me.id));
	}

	@Test
	public void aQuestionShowsAnErrorWhileTheServerIsDownAndItsAnswersAfterRetry() {
		QuestionListActivity list = questionList();
		// The list loads before the server goes down, so only the detail request fails.
		AppStart.waitForText(list, "雅思口语总是5.5，怎么提高？");
		backend.server().setDown(true);
		AppStart.click(list, "雅思口语总是5.5，怎么提高？");
		QuestionDetailActivity detail = AppStart.next(QuestionDetailActivity.class);
		// While the server is down the detail shows its error layout instead of content.
		AppStart.waitUntil(AppStart.WAIT, () -> detail.findViewById(R.id.blank_error_layout).isShown());
		backend.server().setDown(false);
		// Retry must load the answers once the server is back.
		detail.findViewById(R.id.blank_retry_btn).performClick();
		AppStart.waitForText(detail, "报个一对一的口语陪练，两个月提到了6.5。");
	}
}
