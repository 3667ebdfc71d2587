package com.veldato.component;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.RelativeLayout;

import com.veldato.listener.ButtonListener;
import com.dalbevio.R;

/**
 * Father's name, ID and ID expiry rows with their titles and hints set here; values pass through
 * as strings.
 */
public class LoanItemViewFather extends RelativeLayout {
	ButtonListener btnListener;

	private LoanItemView nameItem, idItem, idExpireItem;

	public LoanItemViewFather(Context context) {
		super(context);
		initView();
	}

	public LoanItemViewFather(Context context, AttributeSet attrs) {
		super(context, attrs);
		initView();
	}

	private void initView() {
		LayoutInflater inflater = (LayoutInflater) getContext().getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		inflater.inflate(R.layout.loan_itemview_father_layout, this, true);

		nameItem = (LoanItemView) findViewById(R.id.loan_item_name_father);
		String name = getResources().getString(R.string.loan_second_name);
		nameItem.setTitle(name);
		String nameHint = getResources().getString(R.string.loan_second_name_hint);
		nameItem.setHint(nameHint);

		idItem = (LoanItemView) findViewById(R.id.loan_item_id_father);
		String idTitle = getResources().getString(R.string.loan_second_id);
		idItem.setTitle(idTitle);
		String idHint = getResources().getString(R.string.loan_second_id_hint);
		idItem.setHint(idHint);

		idExpireItem = (LoanItemView) findViewById(R.id.loan_item_id_expire_father);
		String idExpireTitle = getResources().getString(R.string.loan_second_date);
		idExpireItem.setTitle(idExpireTitle);
		String idExpireHint = getResources().getString(R.string.loan_second_date_hint);
		idExpireItem.setHint(idExpireHint);
		idExpireItem.showArrow();
		// Expiry is not typed; a tap on its text goes to btnListener.btnOk(null, -1).
		idExpireItem.setEditAble(false);
		idExpireItem.setEditTxtBtnListener(clickListener);
	}

	/**
	 * Field initializers run before the constructor body, so this is already set when initView
	 * passes it on.
	 */
	private OnClickListener clickListener = new OnClickListener() {
		@Override
		public void onClick(View v) {
			// btnListener is read at tap time, so setIButtonListener may be called after
			// construction; until then taps do nothing.
			if (btnListener != null) {
				btnListener.btnOk(null, -1);
			}
		}
	};

	public String getIDExpire() {
		return idExpireItem.getInputTxt();
	}

	public String getItemID() {
		return idItem.getInputTxt();
	}

	/**
	 * 获取父亲名字
	 * 
	 * @return
	 */
	public String getItemName() {
		return nameItem.getInputTxt();
	}

	/**
	 * 设置监听事件
	 * 
	 * @param listener
	 */
	public void setIButtonListener(ButtonListener listener) {
		this.btnListener = listener;
	}

	public void setItemID(String id) {
		idItem.setEditTxt(id);
	}

	public void setItemIDExpire(String date) {
		idExpireItem.setEditTxt(date);
	}

	public void setItemName(String name) {
		nameItem.setEditTxt(name);
	}
}
