/*
 * Binds one recommended course to a list row: onInflate inflates the layout and finds the views,
 * then setMsg fills them from a LoanPRecLoanItemEntity. The image, name and agency come from the
 * entity, two numeric codes choose which flag labels show, and price, instalment plan and distance
 * are formatted into text. Each branch sets the visibility of every flag, so a row bound to
 * another entity keeps no flags from before.
 */
package com.bridenia.msglist.itemview;

import android.content.Context;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.dalbevio.R;
import com.bridenia.app.DebugLog;
import com.bridenia.app.ApiRoutes;
import com.bridenia.component.LoanScoreViewV2;
import com.bridenia.entity.LoanPRecLoanItemEntity;
import com.bridenia.util.LoanImageLoader;
import com.bridenia.util.CommonUtils;
import com.bridenia.msglist.base.LoanBaseItemView;

/**
 * 推荐的 item view
 *
 */
public class LoanRecItemView extends LoanBaseItemView<LoanPRecLoanItemEntity> {
	private LoanPRecLoanItemEntity msg;

	private ImageView iconImage;
	private TextView nameText;
	private TextView agencyText;
	private TextView tuitionText;
	private TextView freeLoanFlagText;
	private TextView loanFlagText;
	private TextView listenerFlagText;
	private TextView periodText;
	private LoanScoreViewV2 scoreView;
	private TextView locText;

	public LoanRecItemView(Context context) {
		super(context);
	}

	@Override
	public LoanPRecLoanItemEntity getMsg() {
		return msg;
	}


	@Override
	public void onInflate() {
		LayoutInflater inflater = (LayoutInflater)getContext().getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		inflater.inflate(R.layout.loan_rec_itemview_layout, this, true);
		iconImage = (ImageView)this.findViewById(R.id.img_icon);

		nameText = (TextView) this.findViewById(R.id.txt_name);
		scoreView = (LoanScoreViewV2)this.findViewById(R.id.image_score);
		freeLoanFlagText = (TextView) this.findViewById(R.id.course_flag_free_loan);
		loanFlagText = (TextView) this.findViewById(R.id.course_flag_loan);
		listenerFlagText = (TextView) this.findViewById(R.id.course_flag_listener);

		agencyText = (TextView) this.findViewById(R.id.txt_agency);
		tuitionText = (TextView) this.findViewById(R.id.txt_tuition);
		periodText = (TextView) this.findViewById(R.id.txt_period);
		locText = (TextView) this.findViewById(R.id.txt_loc);
	}

	@Override
	public void setMsg(LoanPRecLoanItemEntity msg) {
		this.msg = msg;

		String img = this.msg.imgsrc;
		if(!TextUtils.isEmpty(img)){
			// imgsrc is turned into a full URL by ApiRoutes.getKZImgUrl, which is logged and then
			// loaded into the icon. An empty imgsrc leaves the icon as it was.
			String url = ApiRoutes.getKZImgUrl(img);
			DebugLog.debug(TAG,"[setMsg] img url:"+url);

			LoanImageLoader.getInstance().requestGlideImg(getContext(), iconImage, url, 1);
		}

		String courseName = this.msg.productname;
		if(!TextUtils.isEmpty(courseName)){
			nameText.setText(courseName);
		}else{
			nameText.setText("");
		}

		String agency = this.msg.organame;
		if(!TextUtils.isEmpty(agency)){
			agencyText.setText(agency);
		}else{
			agencyText.setText("");
		}

		// supportstage 2 shows exactly one instalment flag: the free-loan flag when ratetype is 2
		// or 4, and the plain loan flag otherwise. For example, supportstage 2 with ratetype 3
		// shows loanFlagText only; any other supportstage hides both flags.
		if( this.msg.supportstage == 2 ){
			if(this.msg.ratetype == 2 || this.msg.ratetype == 4){
				freeLoanFlagText.setVisibility(View.VISIBLE);
				loanFlagText.setVisibility(View.GONE);
			}else {
				loanFlagText.setVisibility(View.VISIBLE);
				freeLoanFlagText.setVisibility(View.GONE);
			}
		}else{
			loanFlagText.setVisibility(View.GONE);
			freeLoanFlagText.setVisibility(View.GONE);
		}

		// supporttrial 2 shows the trial flag; every other value hides it.
		if(this.msg.supporttrial == 2){
			listenerFlagText.setVisibility(View.VISIBLE);
		}else {
			listenerFlagText.setVisibility(View.GONE);
		}


		float score = this.msg.commentscore;
		scoreView.setData(score);

		// price is a boxed Double and may be null, which clears the text; otherwise
		// CommonUtils.getPriceCent formats it behind a yuan sign.
		Double tution = this.msg.price;
		if(tution != null){
			String  tuitionStr = CommonUtils.getPriceCent(tution);
			tuitionText.setText("¥"+tuitionStr);
		}else{
			tuitionText.setText("");
		}

		// The text is built straight from installment_plan and installment; for example, 300 and
		// 12 give "分期价:¥300起x12期".
		String period = "分期价:"+"¥"+msg.installment_plan+"起x"+msg.installment+"期";
		periodText.setText(period);

		String loc = this.msg.distance;
		// The distance text is set even when empty, but the view is then GONE and takes no space.
		if(!TextUtils.isEmpty(loc)){
			locText.setVisibility(View.VISIBLE);
		}else{
			locText.setVisibility(View.GONE);
		}
		locText.setText(loc);
	}
}
