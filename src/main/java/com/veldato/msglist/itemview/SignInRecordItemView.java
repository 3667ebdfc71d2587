/*
 * Shows one sign-in record in a timeline: the course name, the time, a label for the sign-in type,
 * and a date title. Lines above and below a circle join each record to its neighbours. The
 * entity's `isDateStart` and `isDateEnd` flags choose which of the title, background and lines are
 * shown.
 */
package com.veldato.msglist.itemview;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.veldato.entity.SignInEntity;
import com.veldato.msglist.base.BaseItemView;
import com.dalbevio.R;

/**
 * 签到记录条目
 */
public class SignInRecordItemView extends BaseItemView<SignInEntity> {

	private Context context;
	private SignInEntity signInEntity;
	private TextView recordText, courseNameText, timeText, typeText;
	/**
	 * `topLine` and `bottomLine` are the timeline segments above and below `circleImage`; `bgView`
	 * is the background behind the date title.
	 */
	private View topLine, bottomLine, bgView;
	private ImageView circleImage;
	private RelativeLayout rightLayout;

	public SignInRecordItemView(Context context) {
		super(context);
		this.context = context;
	}

	@Override
	public SignInEntity getMsg() {
		return signInEntity;
	}
	@Override
	public void onInflate() {
		LayoutInflater inflater = (LayoutInflater) this.getContext().getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		inflater.inflate(R.layout.sign_in_record_item, this, true);

		recordText = (TextView) findViewById(R.id.txt_signin_record);
		topLine = findViewById(R.id.ll_siginin_line1);
		circleImage = (ImageView) findViewById(R.id.ll_siginin_circle);
		bottomLine = findViewById(R.id.ll_siginin_line2);
		bgView = findViewById(R.id.view_bg);
		courseNameText = (TextView) findViewById(R.id.txt_signin_record_course_name);
		timeText = (TextView) findViewById(R.id.txt_signin_record_time);
		typeText = (TextView) findViewById(R.id.txt_signin_record_type);
		rightLayout = (RelativeLayout) findViewById(R.id.linear_right);
	}

	@Override
	public void setMsg(SignInEntity item) {
		signInEntity = item;
		// The first record of a date (isDateStart) shows the date as title and background and hides
		// the top line. A false isDateEnd (the next record has another date) hides the bottom line.
		// In the first-with-next case, bottomLine keeps whatever visibility it already had.
		if (signInEntity.isDateStart && signInEntity.isDateEnd) {
			topLine.setVisibility(View.INVISIBLE);
			recordText.setVisibility(View.VISIBLE);
			bgView.setVisibility(View.VISIBLE);
		} else {
			// First record of a date with more records to follow: the title and background are
			// shown and both lines are hidden.
			if (signInEntity.isDateStart && !signInEntity.isDateEnd) {
				bgView.setVisibility(View.VISIBLE);
				recordText.setVisibility(View.VISIBLE);
				recordText.setVisibility(View.VISIBLE);
				topLine.setVisibility(View.INVISIBLE);
				bottomLine.setVisibility(View.INVISIBLE);
			} else if (!signInEntity.isDateStart && signInEntity.isDateEnd) {
				recordText.setVisibility(View.GONE);
				bgView.setVisibility(View.GONE);
				topLine.setVisibility(View.VISIBLE);
				bottomLine.setVisibility(View.VISIBLE);
			} else {
				// A record in the middle of a date: only the top line links it to the record
				// before.
				bgView.setVisibility(View.GONE);
				recordText.setVisibility(View.GONE);
				topLine.setVisibility(View.VISIBLE);
				bottomLine.setVisibility(View.INVISIBLE);
			}
		}
		courseNameText.setText(signInEntity.courseName);
		timeText.setText(signInEntity.time);
		// A `signType` of 1 gets the manual sign-in label; any other value, including 0, gets the
		// student sign-in label.
		if (signInEntity.signType == 1) {
			typeText.setText("手动签到");
		} else {
			typeText.setText("学员签到");
		}
		// The date is always set as the title, even when recordText is hidden.
		recordText.setText(signInEntity.date);
	}
}
