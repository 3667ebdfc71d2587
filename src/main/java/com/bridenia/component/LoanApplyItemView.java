/*
 * A loan-application entry view where the user types a tuition amount and picks a loan product,
 * and repayment figures are recalculated into the embedded LoanLinearInfo through LoanCalculator.
 * Both setProductSelect and the text watcher lead to updateLoanInfo, which needs a selected
 * product and non-empty text before it calculates. The watcher first compares the typed amount
 * with the course tuition held by LoanApplyState and shows a toast instead of recalculating when
 * the amount is larger. Tapping the product label only forwards the tap to the
 * DialogButtonListener.
 */
package com.bridenia.component;

import android.content.Context;
import android.text.Editable;
import android.text.InputFilter;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.widget.EditText;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.dalbevio.R;
import com.bridenia.entity.LoanVTypeEntity;
import com.bridenia.listener.DialogButtonListener;
import com.bridenia.manager.LoanApplyState;
import com.bridenia.util.CommonUtils;
import com.bridenia.util.EditCursorUtil;
import com.bridenia.util.LoanCalculator;

public class LoanApplyItemView extends RelativeLayout implements View.OnClickListener {
	
    private final String TAG = getClass().getSimpleName();
	
    /**
     * Eight digits is at most 99,999,999, which fits in an int, so Integer.valueOf in the watcher
     * does not overflow for digit-only input.
     */
    private final int maxTutionLength = 8;
	
	private EditText tutionEdit;
	private TextView productSelectView;
	private TextView payTitleView;
	private LoanLinearInfo linearInfo;
	private LoanVTypeEntity productSelectInfo;
	
	private DialogButtonListener itemListener;
	
	public void setIItemListener(DialogButtonListener listener) {
		itemListener = listener;
	}
	
	public LoanApplyItemView(Context context) {
		super(context);
		initViews();
	}
	
	public LoanApplyItemView(Context context, AttributeSet attrs) {
		super(context, attrs);
		initViews();
	}
	
	private void initViews() {
		LayoutInflater mInflater = (LayoutInflater)getContext().getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		
		mInflater.inflate(R.layout.loan_apply_item_layout, this, true);
		tutionEdit = (EditText)findViewById(R.id.loan_apply_tution_edittxt);
		productSelectView = (TextView)findViewById(R.id.loan_apply_product_select);
		productSelectView.setOnClickListener(this);
		tutionEdit.addTextChangedListener(tutionWatcher);
		
		payTitleView = (TextView)findViewById(R.id.loan_apply_pay_title);
		linearInfo = (LoanLinearInfo)findViewById(R.id.loan_apply_linearinfo);
		
		// Starts with zero amounts so the figures area is filled before any product or tuition is
		// set.
		EditCursorUtil.setEditCursorColor(tutionEdit, -1);
		
		tutionEdit.setInputType(EditorInfo.TYPE_CLASS_NUMBER);
		linearInfo.updateType(1);
		linearInfo.setMoneyInfo(0f, 0f, 0f);
		tutionEdit.setFilters(new InputFilter[] { new InputFilter.LengthFilter(maxTutionLength) } );
	}
	
	@Override
	protected void onAttachedToWindow() {
		super.onAttachedToWindow();
		// The watcher was already added in initViews, so it is removed first; otherwise it would
		// be registered twice and each edit would recalculate twice.
		tutionEdit.removeTextChangedListener(tutionWatcher);
		tutionEdit.addTextChangedListener(tutionWatcher);
	}
	
	@Override
	protected void onDetachedFromWindow() {
		super.onDetachedFromWindow();
		// While detached, edits cause no recalculation; onAttachedToWindow adds the watcher back.
		tutionEdit.removeTextChangedListener(tutionWatcher);
	}
	
	@Override
	public void onClick(View view) {
		if (view == productSelectView) {
			if (null != itemListener) {
				// Passes the tapped view and -1 as the index; with no listener set, the tap does
				// nothing.
				itemListener.btnOk(view, -1);
			}
		}
	}
	
	public void setTutionHint(String hint) {
		tutionEdit.setHint(hint);
	}
	
	public void setTution(String tution) {
		tutionEdit.setText(tution);
	}
	
	public void setProductSelect(LoanVTypeEntity entity) {
		this.productSelectInfo = entity;
		// The title is null when the entity or its loanType is null, and a null or empty title
		// keeps the label's previous text.
		String typeTitle = (null != entity && null != entity.loanType) ? this.productSelectInfo.loanType.name : null;
		if (!TextUtils.isEmpty(typeTitle)) {
			productSelectView.setText(typeTitle);
		}
		
		// Runs even for a null entity; updateLoanInfo then returns early and the old figures stay.
		updateLoanInfo();
		
		if (null != entity && null != entity.loanType) {
			String title = getResources().getString(R.string.loan_first_pay_day, entity.loanType.repaymentday);
			payTitleView.setText(title);
		}
	}
	
	public LoanVTypeEntity getProductSelectInfo() {
		return productSelectInfo;
	}
	
	public String getTution() {
		return tutionEdit.getText().toString();
	}
	
	private TextWatcher tutionWatcher = new TextWatcher() {
		
		@Override
		public void onTextChanged(CharSequence arg0, int arg1, int arg2, int arg3) {
		}
		
		@Override
		public void beforeTextChanged(CharSequence arg0, int arg1, int arg2,
				int arg3) {
		}
		
		@Override
		public void afterTextChanged(Editable arg0) {
			String inputStr = tutionEdit.getText().toString();
			// Empty or non-digit text skips the limit check and falls through to updateLoanInfo,
			// which returns early on empty text. Example: course tuition 20000 and input 25000
			// shows the toast and returns, so the figures from the last accepted value stay. A
			// course tuition of 0 or less turns the check off.
			if (!TextUtils.isEmpty(inputStr) && TextUtils.isDigitsOnly(inputStr)) {
				try {
					int inputNum = Integer.valueOf(inputStr);
					int courseTution = LoanApplyState.getInstance().getCourseTution();
					if (courseTution > 0 && inputNum > courseTution) {
						CommonUtils.toast(getResources().getString(R.string.loan_wrong_msg), true);
						return;
					}
				} catch (NumberFormatException e) {
					e.printStackTrace();
					return;
				}
			}
			
			updateLoanInfo();
		}
	};
	
	/**
	 * Parses the text as a double and truncates it to an int, so "1500" gives 1500. A parse
	 * failure shows the error toast and leaves the figures unchanged.
	 */
	private void updateLoanInfo() {
		String tution = tutionEdit.getText().toString();
		if (null == productSelectInfo || TextUtils.isEmpty(tution)) {
			return;
		}
		
		try {
			double tutionNum = Double.valueOf(tution);
			LoanCalculator.calculate(linearInfo, productSelectInfo.loanType, (int)tutionNum);
		} catch (NumberFormatException e) {
			e.printStackTrace();
			CommonUtils.toast(getContext().getResources().getString(R.string.loan_wrong_msg), false);
		}
	}
}
