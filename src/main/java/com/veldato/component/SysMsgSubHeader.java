/*
 * Builds a sub-header bar with up to three tabs, each made of a title text and an underline, plus
 * a count badge for each tab. The tab texts and underlines sit in two parallel arrays in the same
 * order (system message, comment, qa), so one index picks both. A click on a tab text is matched
 * back to its index, which recolours the tabs and is passed to the registered
 * ConfirmDialogAdapter. updateType sets the titles from a string array for each type and hides
 * tabs that have no title in it, while initDot shows or hides the three badges from counts.
 */
package com.veldato.component;

import android.content.Context;
import android.content.res.Resources;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.veldato.listener.ConfirmDialogAdapter;
import com.dalbevio.R;

import java.util.List;

public class SysMsgSubHeader extends RelativeLayout implements View.OnClickListener{

	/**
	 * Index i here and in tabLines is the tab index reported to the listener: 0 for system
	 * message, 1 for comment, 2 for qa.
	 */
	private TextView[] tabTexts;
	private View[] tabLines;
	private TextView dots[];
	private ConfirmDialogAdapter listener;
	private int normalColor;
	private int selectedColor;
	private RelativeLayout qaLayout;
	private RelativeLayout sysmsgLayout;
	private RelativeLayout commentLayout;
	private TextView dot;
	private TextView dot1;
	private TextView dot2;
	private List<String> titles;
	/**
	 * Holds one of the TYPE_ constants and starts at 0 (TYPE_SYSMSG), so the selectTab call in
	 * init covers all three tabs.
	 */
	private int type;
	
	public static final int TYPE_SYSMSG = 0;
	public static final int TYPE_MY_FAV = 1;
	public static final int TYPE_MY_APPLY = 2;

	
	public SysMsgSubHeader(Context context) {
		super(context);
		init();
	}

	public SysMsgSubHeader(Context context, AttributeSet attrs) {
		super(context, attrs);
		init();
	}

	public SysMsgSubHeader(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
		init();
	}

	/**
	 * 初始化视图
	 */
	private void init() {

		LayoutInflater inflater = (LayoutInflater) getContext()
				.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		// Attaching the inflated layout to this view lets the findViewById calls below search it.
		inflater.inflate(R.layout.sysmsg_subheader_layout, this, true);

		TextView sysmsgTxt = (TextView) findViewById(R.id.txt_sysmsg);
		TextView comTxt = (TextView) findViewById(R.id.txt_comment);
		TextView qaTxt = (TextView) findViewById(R.id.txt_qa);
		tabTexts = new TextView[]{sysmsgTxt,comTxt,qaTxt};
		
		View sysLine = (View)findViewById(R.id.line_sysmsg);
		View comLine = (View)findViewById(R.id.line_comment);
		View qaLine = (View)findViewById(R.id.line_qa);
		tabLines = new View[]{sysLine,comLine,qaLine};

		normalColor = getResources().getColor(
				R.color.sysmsg_subheader_txt_black_color);
		selectedColor = getResources().getColor(
				R.color.sysmsg_subheader_txt_blue_color);

		for(int i=0;i < tabTexts.length; i++){
			TextView txt = tabTexts[i];
			txt.setOnClickListener(this);
		}
		
		// Starts with the first tab highlighted; selectTab does not touch the badges, which are
		// looked up only after this.
		selectTab(0);
		
		dot = (TextView) findViewById(R.id.img_dot);
		dot1 = (TextView) findViewById(R.id.img_dot1);
		dot2 = (TextView) findViewById(R.id.img_dot2);
		
		dots = new TextView[]{dot,dot1,dot2};
		
		sysmsgLayout = (RelativeLayout)findViewById(R.id.rela_sysmsg);
		qaLayout = (RelativeLayout)findViewById(R.id.rela_qa);
		commentLayout = (RelativeLayout)findViewById(R.id.rela_comment);
	}

	private void selectTab(int index){
		
		// For TYPE_MY_APPLY only the first two tabs are recoloured, and the third (qa) tab is left
		// as it is.
		int size = tabTexts.length;
		if(type == TYPE_MY_APPLY){
			size = 2;
		} else {
			size = tabTexts.length;
		}
		for(int i=0;i < size; i++){
			View line = tabLines[i];
			TextView tab = tabTexts[i];
			// The tab at index gets the selected colour and a visible underline, while the others
			// stay laid out but INVISIBLE; an index outside the range highlights none.
			if(i == index){
				tab.setTextColor(selectedColor);
				line.setVisibility(View.VISIBLE);
			} else {
				tab.setTextColor(normalColor);
				line.setVisibility(View.INVISIBLE);
			}
			
		}
	}
	
	
	/**
	 * 初始化 dot
	 * @param sysmsg
	 * @param qa
	 * @param comment
	 */
	public void initDot(int sysmsg,int qa,int comment){
		
		// Each count maps to one badge: sysmsg to dot, qa to dot1, comment to dot2. A count of
		// zero or less hides the badge with GONE, and a count above 99 reads "99+", so 150 shows
		// "99+" and 7 shows "7".
		if(sysmsg > 0){
			dot.setVisibility(View.VISIBLE);
			String a = "";
			if(sysmsg > 99){
				a = "99+";
			} else {
				a = ""+sysmsg;
			}
			dot.setText(a);
		} else {
			dot.setVisibility(View.GONE);
		}
		
		
		if(qa > 0){
			dot1.setVisibility(View.VISIBLE);
			String a = "";
			if(qa > 99){
				a = "99+";
			} else {
				a = ""+qa;
			}
			dot1.setText(a);
		} else {
			dot1.setVisibility(View.GONE);
		}
		
		if(comment > 0){
			dot2.setVisibility(View.VISIBLE);
			String a = "";
			if(comment > 99){
				a = "99+";
			} else {
				a = ""+comment;
			}
			dot2.setText(a);
		} else {
			dot2.setVisibility(View.GONE);
		}
	}

	@Override
	public void onClick(View v) {
		
		// Finds the clicked view by identity in tabTexts; a click from any other view leaves index
		// at -1 and is ignored.
		int index = -1;
		for (int i = 0; i < tabTexts.length; i++) {
			if(tabTexts[i] == v){
				index = i;
				break;
			}
		}
		
		if(index >= 0){
			selectTab(index);
			if(listener != null){
				// The adapter receives null and the tab index, from 0 to 2.
				listener.btnOk(null, index);
			}
		}
	}

	public void setIBtnListener(ConfirmDialogAdapter listener) {
		this.listener = listener;
	}

	public void updateType(int type){
		
		this.type = type;
		String[] tabs = null;
		switch (type) {
		case TYPE_SYSMSG:
			tabs = getResources().getStringArray(R.array.sub_header_sysmsg);
			break;
			
		case TYPE_MY_FAV:
			tabs = getResources().getStringArray(R.array.sub_header_myfav);
			break;
		case TYPE_MY_APPLY:
			// For this type the qa block is hidden and selectTab stops at two tabs.
			qaLayout.setVisibility(View.GONE);
			tabs = getResources().getStringArray(R.array.sub_header_myapply);
			break;
			

		default:
			break;
		}
		
		// An unknown type is still stored in the type field but leaves the titles as they are.
		if(tabs == null){
			return;
		}
		
		// A tab whose index has no entry in the chosen array is hidden along with its underline,
		// so a two-entry array hides index 2. Nothing here makes a tab visible again, so a later
		// call with a longer array leaves it hidden.
		for (int i = 0; i < tabTexts.length; i++) {
 			TextView tab = tabTexts[i];
 			View tabLine = tabLines[i];
 			
			if(i >= tabs.length){
				tab.setVisibility(View.GONE);
				tabLine.setVisibility(View.GONE);
				continue;
			}
			tab.setText(tabs[i]);
		}
		
	}
}
