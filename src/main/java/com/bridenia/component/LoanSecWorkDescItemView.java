/*
 * Builds a three-tab form section for the applicant's work situation: a job tab, a student tab and
 * an unemployed tab, each backed by its own child view. initView inflates the layout and collects
 * the tab containers, labels, underlines and child views into parallel arrays ordered by the TYPE_
 * constants. setIndex shows one tab and hides the rest, and currentIndex records which one is
 * selected. Most public methods forward to a fixed child view. The initInfo methods restore a
 * saved state, while getResultEntity and clearIncomeTxt act only on the selected child.
 */
package com.bridenia.component;

import android.content.Context;
import android.graphics.Bitmap;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.dalbevio.R;
import com.bridenia.entity.LoanCLoanSecondEntity;
import com.bridenia.entity.LoanPSchProItemEntity;
import com.bridenia.entity.LoanPSelectAddressItemEntity;
import com.bridenia.entity.LoanPUserInfoEntity;
import com.bridenia.entity.LoanPicEntity;
import com.bridenia.entity.LoanVResultEntity;
import com.bridenia.listener.IdCardViewCallback;
import com.bridenia.listener.TextChangeListener;
import com.bridenia.util.LoanStrUtil;

import java.util.ArrayList;
import java.util.List;

public class LoanSecWorkDescItemView extends RelativeLayout implements View.OnClickListener {
	/**
	 * These values are both the public type codes and the positions in tabLayouts, tabTextViews,
	 * tabLines, contentViews and itemList, so the array order in initView must stay job, student,
	 * unemployed.
	 */
	public static final int TYPE_JOB = 0;
	public static final int TYPE_STUDENT = 1;
	public static final int TYPE_UNEMPLOYED = 2;
	public static final String DEFAULT_INCOME = "2000";
	/**
	 * The four arrays run in parallel, so element i of each belongs to the same tab.
	 */
	private RelativeLayout[] tabLayouts;
	private TextView[] tabTextViews;
	private View[] tabLines;
	private View[] contentViews;
	private int normalColor;
	private int selectedColor;

	private LoanSecWorkDescItemViewJob jobView;
	private LoanSecWorkDescItemViewStu studentView;
	private LoanSecWorkDescItemViewUnEmplyee unemployedView;

	private Listener listener;
	private boolean starShown;
	/**
	 * Holds the three children in tab order so that showStar and setIListener can reach all of
	 * them in one loop.
	 */
	private List<IdCardViewCallback> itemList = new ArrayList<IdCardViewCallback>();
	private int currentIndex;

	private TextView tipTextView;
	/**
	 * Looks up the outer listener at the moment the text changes, not at creation time. A listener
	 * set later is therefore still reached, and a change made before any listener is set is
	 * dropped.
	 */
	private TextChangeListener incomeListener = new TextChangeListener() {
		@Override
		public void onTxtChanged(String text) {
			if (listener != null) {
				listener.onIncomeTxtChanged(text);
			}
		}
	};

	public LoanSecWorkDescItemView(Context context, AttributeSet attrs) {
		super(context, attrs);
		initView();
	}

	public LoanSecWorkDescItemView(Context context) {
		super(context);
		initView();
	}

	/**
	 * The colors are read before the final setIndex call, which needs them. The layout must be
	 * inflated before any findViewById call, or every lookup finds nothing.
	 */
	private void initView() {
		normalColor = getResources().getColor(R.color.loan_common_font_black);
		selectedColor = getResources().getColor(R.color.loan_common_font_blue);

		LayoutInflater mInflater = (LayoutInflater) getContext().getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		mInflater.inflate(R.layout.loan_sec_workdesc_itemview_layout, this, true);

		tipTextView = (TextView) findViewById(R.id.loan_work_desc_txtview);

		RelativeLayout layoutJob = (RelativeLayout) findViewById(R.id.rele_first);
		TextView txtJob = (TextView) findViewById(R.id.txt_first);
		View lineJob = (View) findViewById(R.id.view_line_first);

		RelativeLayout layoutStu = (RelativeLayout) findViewById(R.id.rele_second);
		TextView txtStu = (TextView) findViewById(R.id.txt_second);
		View lineStu = (View) findViewById(R.id.view_line_second);

		RelativeLayout layoutUnemplyee = (RelativeLayout) findViewById(R.id.rele_third);
		TextView txtUnemplyee = (TextView) findViewById(R.id.txt_third);
		View lineUnemplyee = (View) findViewById(R.id.view_line_third);

		tabLayouts = new RelativeLayout[] { layoutJob, layoutStu, layoutUnemplyee };
		tabTextViews = new TextView[] { txtJob, txtStu, txtUnemplyee };
		tabLines = new View[] { lineJob, lineStu, lineUnemplyee };

		jobView = (LoanSecWorkDescItemViewJob) findViewById(R.id.work_desc_job);
		studentView = (LoanSecWorkDescItemViewStu) findViewById(R.id.work_desc_stu);
		unemployedView = (LoanSecWorkDescItemViewUnEmplyee) findViewById(R.id.work_desc_unemplyee);
		// In this class only the job child gets incomeListener, so onIncomeTxtChanged is fed from
		// the job tab's input.
		jobView.setITextChangedListener(incomeListener);

		itemList.add(jobView);
		itemList.add(studentView);
		itemList.add(unemployedView);

		contentViews = new View[] { jobView, studentView, unemployedView };
		for (int i = 0; i < tabLayouts.length; i++) {
			tabLayouts[i].setOnClickListener(this);
		}
		// Makes the job tab the default selection once every array is filled.
		setIndex(TYPE_JOB);
	}

	@Override
	public void onClick(View view) {
		// -1 marks "not a tab", so a click from any other view changes nothing.
		int selectedIndex = -1;
		for (int i = 0; i < tabLayouts.length; i++) {
			if (view == tabLayouts[i]) {
				selectedIndex = i;
				break;
			}
		}
		if (selectedIndex >= 0) {
			setIndex(selectedIndex);
		}
	}

	/**
	 * Runs over every tab each time, so exactly one tab ends up visible. For example, setIndex(1)
	 * shows the student underline, blue label and content, and hides the other two. An index
	 * outside 0 to 2 hides all three tabs but is still stored in currentIndex.
	 */
	public void setIndex(int index) {
		currentIndex = index;
		for (int i = 0; i < tabLayouts.length; i++) {
			View line = tabLines[i];
			TextView txt = tabTextViews[i];
			View content = contentViews[i];
			if (i == index) {
				line.setVisibility(View.VISIBLE);
				txt.setTextColor(selectedColor);
				// Each content slot is null-checked, so a child missing from the layout doesn't
				// stop the tab styling.
				if (content != null) {
					content.setVisibility(View.VISIBLE);
				}
			} else {
				line.setVisibility(View.GONE);
				txt.setTextColor(normalColor);
				if (content != null) {
					content.setVisibility(View.GONE);
				}
			}
		}
	}

	public int getIndex() {
		return currentIndex;
	}

	/**
	 * Applies the star flag to all three children, not just the visible one.
	 */
	public void showStar(boolean isShow) {
		starShown = isShow;
		applyStar(isShow);
	}

	private void applyStar(boolean isShow) {
		for (int i = 0; i < itemList.size(); i++) {
			IdCardViewCallback item = itemList.get(i);
			if (item != null) {
				item.showStar(isShow);
			}
		}
	}

	/**
	 * Hands the same listener object to all three children, so any tab's child can report through
	 * it.
	 */
	public void setIListener(Listener listener) {
		this.listener = listener;
		for (int i = 0; i < itemList.size(); i++) {
			itemList.get(i).setIListener(this.listener);
		}
	}

	public void setJobPos(String pos) {
		jobView.setJobPos(pos);
	}

	public String getJobPos() {
		return jobView.getJobPos();
	}

	public void setJobEntryDate(String date) {
		jobView.setJobEntryDate(date);
	}

	public String getJobEntryDate() {
		return jobView.getJobEntryDate();
	}

	public void setJobStuIDCardInfo(Bitmap photo, LoanPicEntity picEntity) {
		jobView.setStuIDCardInfo(photo, picEntity);
	}

	public void setOccStuIDCardInfo(Bitmap photo, LoanPicEntity picEntity) {
		unemployedView.setStuIDCardInfo(photo, picEntity);
	}

	public void setStuIDCardInfo(Bitmap photo, LoanPicEntity picEntity) {
		studentView.setStuIDCardInfo(photo, picEntity);
	}

	public void setStuMajor(String major) {
		studentView.setSchMajor(major);
	}

	public String getStuMajor() {
		return studentView.getSchMajor();
	}

	public String getStuSchoolLength(){
		return studentView.getSchLength();
	}
	public void setStuSchLength(String len) {
		studentView.setSchLength(len);
	}

	public void setTimeYearInRoll(String year) {
		studentView.setTimeYearInRoll(year);
	}

	public String getTimeInRoll() {
		return studentView.getTimeInRoll();
	}

	public void setSchInfo(LoanPSchProItemEntity proEntity, LoanPSchProItemEntity cityEntity, LoanPSchProItemEntity areaEntity, LoanPSchProItemEntity schEntity, String time) {
		studentView.setSchInfo(proEntity, cityEntity, areaEntity, schEntity, time);
	}

	public void setSchInitFlag(boolean isInit) {
		studentView.setInitFlag(isInit);
	}

	public boolean getSchInitFlag() {
		return studentView.getInitFlag();
	}

	/**
	 * Builds the display text for the chosen province, city and area. The entities are passed on
	 * with the text so the job child can hand them back through getLocJobCpPro and the related
	 * getters.
	 */
	public void setLocCp(LoanPSelectAddressItemEntity entity, LoanPSelectAddressItemEntity entity2, LoanPSelectAddressItemEntity entity3) {
		String value = LoanStrUtil.getLocShowStr(entity, entity2, entity3);
		jobView.setLocCpInfo(value, entity, entity2, entity3);
	}

	/**
	 * Maps the saved work_type values 1, 2 and 3 to tab indexes 0, 1 and 2. For example, work_type
	 * 2 fills the student child and then selects index 1. Any other value fills nothing and keeps
	 * the current tab.
	 */
	public void initInfo(LoanCLoanSecondEntity entity) {
		int selectedIndex = -1;
		switch (entity.work_type) {
		case 1:
			jobView.setInfo(entity);
			selectedIndex = TYPE_JOB;
			break;
		case 2:
			studentView.setInfo(entity);
			selectedIndex = TYPE_STUDENT;
			break;
		case 3:
			unemployedView.setInfo(entity);
			selectedIndex = TYPE_UNEMPLOYED;
			break;

		default:
			break;
		}
		if (selectedIndex >= 0) {
			setIndex(selectedIndex);
		}
	}

	/**
	 * Here work_type is a string, so it is compared with "1", "2" and "3". A null value returns
	 * before any tab changes. In this method the tab is switched before the child is filled, the
	 * reverse of initInfo. Only the student child receives init_career.
	 */
	public void initInfoFromDegree(LoanPUserInfoEntity entity, boolean init_career) {
		String worktype = entity.work_type;
		if (worktype == null) {
			return;
		}
		if (worktype.equals("1")) {
			setIndex(TYPE_JOB);
			jobView.setUserInfo(entity);
		} else if (worktype.equals("2")) {
			setIndex(TYPE_STUDENT);
			studentView.setUserInfo(entity, init_career);
		} else if (worktype.equals("3")) {
			setIndex(TYPE_UNEMPLOYED);
			unemployedView.setUserInfo(entity);
		}
	}

	/**
	 * mIndex already holds a tab index, so it is used as is. The tab is selected even when the
	 * matching sub-entity is null and the child is left unfilled.
	 */
	public void initInfoFromDegree(LoanVResultEntity entity) {
		int selectedIndex = -1;
		switch (entity.mIndex) {
		case TYPE_JOB:
			if (entity.mEntityJob != null) {
				jobView.setInfoV(entity);
			}
			selectedIndex = TYPE_JOB;
			break;
		case TYPE_STUDENT:
			if (entity.mEntityStu != null) {
				studentView.setInfoV(entity);
			}
			selectedIndex = TYPE_STUDENT;
			break;
		case TYPE_UNEMPLOYED:
			if (entity.mEntityUnEmployee != null) {
				unemployedView.setInfoV(entity);
			}
			selectedIndex = TYPE_UNEMPLOYED;
			break;

		default:
			break;
		}
		if (selectedIndex >= 0) {
			setIndex(selectedIndex);
		}
	}

	public void setLatestVersion(boolean isLatestVersion) {
		unemployedView.setLatestVersion(isLatestVersion);
	}

	public LoanPSelectAddressItemEntity getLocJobCpPro() {
		return jobView.getCpPro();
	}

	public LoanPSelectAddressItemEntity getLocJobCpCity() {
		return jobView.getCpCity();
	}

	public LoanPSelectAddressItemEntity getLocJobCpArea() {
		return jobView.getCpArea();
	}

	public LoanPSchProItemEntity getSchPro() {
		return studentView.getSchPro();
	}

	public LoanPSchProItemEntity getSchCity() {
		return studentView.getSchCity();
	}

	public LoanPSchProItemEntity getSchArea() {
		return studentView.getSchArea();
	}

	public LoanPSchProItemEntity getSchSch() {
		return studentView.getSchSch();
	}

	/**
	 * Clears the income text of the selected child only; the other two keep theirs.
	 */
	public void clearIncomeTxt() {
		switch (currentIndex) {
		case TYPE_JOB:
			jobView.clearIncomeTxt();
			break;
		case TYPE_STUDENT:
			studentView.clearIncomeTxt();
			break;
		case TYPE_UNEMPLOYED:
			unemployedView.clearIncomeTxt();
			break;

		default:
			break;
		}
	}

	public void hideTxtTips() {
		tipTextView.setVisibility(View.GONE);
	}

	/**
	 * Collects the result from the visible child only and stamps it with currentIndex. Passing it
	 * back to initInfoFromDegree(LoanVResultEntity) reopens the same tab. For example, a result
	 * taken on the student tab gets mIndex 1. This method returns null when the child returns null
	 * or when currentIndex is outside 0 to 2.
	 */
	public LoanVResultEntity getResultEntity() {
		LoanVResultEntity entity = null;
		switch (currentIndex) {
		case TYPE_JOB:
			entity = jobView.getVResult();
			break;
		case TYPE_STUDENT:
			entity = studentView.getVResult();
			break;
		case TYPE_UNEMPLOYED:
			entity = unemployedView.getVResult();
			break;

		default:
			break;
		}

		if (entity != null) {
			entity.mIndex = currentIndex;
		}
		return entity;
	}

	/**
	 * Callbacks that the three child views raise for field taps, picture clicks and text changes.
	 * The host supplies them through setIListener.
	 */
	public interface Listener {
		public void onJobPosListener();

		public void onJobEntryDate();

		public void onJobCurLocListener();

		public void onJobCpLocListener();

		/**
		 * The int argument is passed through from the child that raised the click.
		 */
		public void onStuIDCardPicClick(int type);
		
		public void onStuSchLengthTxtChanged(); //学制

		public void onStuSchNameListener();

		public void onStuEnrollListener();

		public void onIncomeTxtChanged(String text);
	}

}
