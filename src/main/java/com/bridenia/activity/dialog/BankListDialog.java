/*
 * Shows a bottom-anchored, animated list of bank entries through a CashBankListAdapter and reports
 * close and OK taps to a DialogButtonListener as codes 1 and 2. The constructor sets up the
 * window, and onCreate inflates the layout at full screen width with a height chosen by type.
 * setInfo must then build or refill the adapter. setInfo, updateType and the header callback use
 * views that are assigned only in onCreate. addBankCheckInfoEntity puts a new entry at the front
 * and moves the selection off the old one. Once the list holds more than five entries, it also
 * drops the add-bank row (mType 1).
 */
package com.bridenia.activity.dialog;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.dalbevio.R;
import com.bridenia.adapter.CashBankListAdapter;
import com.bridenia.component.LoanBankListRelaHeader;
import com.bridenia.component.LoanTopTxtTips;
import com.bridenia.entity.LoanPBankEntity;
import com.bridenia.listener.DialogButtonListener;
import com.bridenia.util.DeviceInfo;

import java.util.List;

public class BankListDialog extends Dialog implements android.view.View.OnClickListener {

	/**
	 * Layout mode: 1 shows the header, uses the smaller height and switches the adapter to
	 * updateType(1); any other value shows the title bar. onCreate and setInfo read it, so it must
	 * be set before they run.
	 */
	private int type;
	private ListView listView;
	private Button okButton;
	private ImageView closeImage;

	private LoanBankListRelaHeader header;
	private RelativeLayout titleLayout;
	private TextView titleText;

	private LoanTopTxtTips topTips;

	private DialogButtonListener listener;

	private CashBankListAdapter adapter;

	public BankListDialog(Context context, int theme) {
		super(context, theme);
		initWindow();
	}

	public BankListDialog(Context context, int theme, int type) {
		super(context, theme);
		this.type = type;
		initWindow();
	}

	/**
	 * Runs in the constructor, before any content exists; the dialog starts cancelable, and only
	 * updateType(1) turns that off.
	 */
	private void initWindow() {
		Window window = getWindow();
		window.setGravity(Gravity.BOTTOM);
		window.setWindowAnimations(R.style.loan_popwin_animation);
		setCancelable(true);
		setCanceledOnTouchOutside(true);
	}

	/**
	 * Does nothing until setInfo has created the adapter. Only the first selected entry found is
	 * cleared, so the selection then rests on whatever flag the new entity carries. Example: five
	 * rows including the add-bank row, plus one insert, gives six, which is more than 5, so the
	 * add-bank row is removed and five remain.
	 */
	public void addBankCheckInfoEntity(LoanPBankEntity entity){
		if(adapter != null) {
			LoanPBankEntity lastEntity = getSelectBankEntity();
			if(lastEntity != null){
				if(lastEntity.vIsSelected)lastEntity.vIsSelected = false;
			}
			adapter.addItem(0, entity);
			if(adapter.getCount() > 5 ) {
				LoanPBankEntity addBankEntity = getAddBankInfo();
				if(addBankEntity != null){
					adapter.removeItem(addBankEntity);
				}
			}
		}
	}

	/**
	 * Scans from the front and returns the first entry with mType 1, or null if there is none; it
	 * reads the adapter directly, so setInfo must have run first.
	 */
	public LoanPBankEntity getAddBankInfo(){
		List<LoanPBankEntity> list = adapter.getList();
		if(list != null && list.size() > 0){
			for (int i = 0; i < list.size(); i++) {
				LoanPBankEntity entity = list.get(i);
				if(entity.mType == 1){
					return entity;
				}
			}
		}
		return null;
	}

	/**
	 * Returns the first entry whose vIsSelected is true, skipping null slots, or null.
	 */
	public LoanPBankEntity getSelectBankEntity(){
		List<LoanPBankEntity> list = adapter.getList();
		if(list != null && list.size() > 0){
			for (int i = 0; i < list.size(); i++) {
				LoanPBankEntity entity = list.get(i);
				if(entity != null && entity.vIsSelected){
					return entity;
				}
			}
		}
		return null;
	}

	public void notifyDataChange(){
		if(adapter != null){
			adapter.notifyDataSetChanged();
		}
	}

	/**
	 * Close maps to code 1 and OK to code 2, both with a null entity. Without a listener, taps do
	 * nothing, and this method never dismisses the dialog itself.
	 */
	@Override
	public void onClick(View view) {
		if(listener != null) {
			if(view == closeImage){
				listener.btnOk(null, 1);
			}else if(view == okButton){
				listener.btnOk(null, 2);
			}
		}
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		LayoutInflater inflater = (LayoutInflater)
				getContext().getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		View layout = inflater.inflate(R.layout.cash_dialog_banklist_layout, null);

		header = (LoanBankListRelaHeader)layout.findViewById(R.id.loan_rela_header);
		titleLayout = (RelativeLayout)layout.findViewById(R.id.rela_title);

		closeImage = (ImageView)layout.findViewById(R.id.img_close);
		closeImage.setOnClickListener(this);
		titleText = (TextView)layout.findViewById(R.id.title);

		listView = (ListView)layout.findViewById(R.id.dialog_bank_listview);

		okButton = (Button)layout.findViewById(R.id.btn_ok);
		okButton.setOnClickListener(this);

		// Width always fills the screen; only the height depends on type.
		int width = DeviceInfo.screenWidth;
		int height;

		if(type == 1){
			height = (int) getContext().getResources().getDimension(R.dimen.cash_bind_card_dialog_height_min);
			titleLayout.setVisibility(View.GONE);
			header.setVisibility(View.VISIBLE);
			header.setIItemListener(itemListener);
		} else {
			header.setVisibility(View.GONE);
			titleLayout.setVisibility(View.VISIBLE);
			height = (int) getContext().getResources().getDimension(R.dimen.cash_bind_card_dialog_height);
		}

		ViewGroup.LayoutParams layoutParams = new ViewGroup.LayoutParams(width, height);

		setContentView(layout, layoutParams);

		getWindow().setGravity(Gravity.BOTTOM);
	}

	/**
	 * The adapter gets the listener only when setInfo first creates it, so set this before the
	 * first setInfo call.
	 */
	public void setIItemListener(DialogButtonListener listener){
		this.listener = listener;
	}

	public void setInfo(List<LoanPBankEntity> infos){
		setInfo(infos, null);
	}

	/**
	 * The first call creates the adapter in mode 11 with the current listener. A non-empty
	 * withdrawMoney adds a tips header to the list and shows the amount in the header, and both
	 * happen before setAdapter. Later calls only swap the list, and withdrawMoney is then ignored.
	 */
	public void setInfo(List<LoanPBankEntity> infos, String withdrawMoney){
		if(adapter == null) {
			adapter = new CashBankListAdapter(infos);
			adapter.setType(11);
			adapter.setIItemListener(listener);
			if(type == 1){
				adapter.updateType(1);
			}
			if(!TextUtils.isEmpty(withdrawMoney)){
				topTips = new LoanTopTxtTips(getContext());
				listView.addHeaderView(topTips);
				header.updateMoney(withdrawMoney);
			}
			listView.setAdapter(adapter);
		} else {
			adapter.reSetList(infos);
		}
	}

	/**
	 * Ignores the entity and code it receives and always reports 1, the same code as the close
	 * button.
	 */
	private DialogButtonListener itemListener = new DialogButtonListener(){

		@Override
		public void btnOk(Object entity, int success) {
			if(listener != null){
				listener.btnOk(null, 1);
			}
		}
	};

	/**
	 * Touches views, so it must run after onCreate. Type 0 hides close and OK. Type 1 shows them,
	 * sets the rebind title, blocks the back key and outside taps, and switches and refreshes the
	 * adapter. Any other value only stores the type.
	 */
	public void updateType(int type){
		this.type = type;
		String title = null;
		switch (this.type) {
			case 0:
				closeImage.setVisibility(View.GONE);
				okButton.setVisibility(View.GONE);
				break;

			case 1:
				closeImage.setVisibility(View.VISIBLE);
				okButton.setVisibility(View.VISIBLE);
				title = getContext().getString(R.string.loan_rebind_card_select);
				setCancelable(false);
				setCanceledOnTouchOutside(false);
				if(adapter != null){
					adapter.updateType(1);
					adapter.notifyDataSetChanged();
				}
				break;

			default:
				break;
		}
		if(!TextUtils.isEmpty(title)){
			titleText.setText(title);
		}
	}
}
