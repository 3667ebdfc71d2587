/*
 * Search header with a back area, a search icon and a text field. It reports back taps and search
 * requests to the SearchTextAdapter set through setBtnListener. A search can start from the
 * keyboard's search action, from the icon, or from a tap on the field when searchOnEditClick is
 * true. Each path passes the current text to onSearch and hides the keyboard.
 */
package com.veldato.component;

import android.content.Context;
import android.graphics.Color;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.common.util.KeyboardUtils;
import com.veldato.listener.SearchTextAdapter;
import com.veldato.util.ViewHelper;
import com.dalbevio.R;

public class HeaderCourseList extends RelativeLayout implements View.OnClickListener {

	private RelativeLayout leftLayout;// 返回
	private ImageView searchIcon;// 搜索图标
	
	private EditText editText;// 编辑框
	private SearchTextAdapter listener;
	
	/**
	 * When true, tapping the field itself runs a search. It is false unless a caller sets it.
	 */
	public boolean searchOnEditClick;
	
	public HeaderCourseList( Context context, AttributeSet attrs, int defStyle ) {
		super( context, attrs, defStyle );
		initView();
	}

	public HeaderCourseList( Context context, AttributeSet attrs ) {
		super( context, attrs );
		initView();
	}

	public HeaderCourseList( Context context ) {
		super( context );
		initView();
	}

	private void initView(){
		LayoutInflater inflater = (LayoutInflater) getContext().getSystemService( Context.LAYOUT_INFLATER_SERVICE );
		inflater.inflate( R.layout.header_courselist_layout, this, true );
		
		leftLayout = (RelativeLayout) findViewById( R.id.rela_left );
		leftLayout.setOnClickListener( this );
		
		searchIcon = (ImageView) findViewById( R.id.img_ic_go );
		searchIcon.setOnClickListener( this );
		
		editText = (EditText) findViewById( R.id.edit_find );
		editText.setOnClickListener( this );
		editText.setOnEditorActionListener(new TextView.OnEditorActionListener() {
			
			@Override
			public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
				// The search action is consumed even when no listener is set, so the editor does
				// no further handling. Other actions return false.
				if(actionId == EditorInfo.IME_ACTION_SEARCH){
					if(listener != null){
						String str = editText.getText().toString();
						listener.onSearch(str);
						KeyboardUtils.hideSoftKeyBroad(getContext(), editText);
					}
					return true;
				}
				return false;
			}
		});
		
		// Makes the keyboard's action key a search key, so the listener above receives
		// IME_ACTION_SEARCH.
		editText.setImeOptions(EditorInfo.IME_ACTION_SEARCH);
		ViewHelper.setEditCursorColor(editText, Color.WHITE);
	}
	
	public String getStrContent(){
		return editText.getText().toString();
	}
	@Override
	public void onClick( View v ) {
		// With no listener set, every tap is ignored.
		if(listener != null){
			if(v == leftLayout){
				listener.onTxtCancle();
			}else if(v == searchIcon || ( v == editText && searchOnEditClick ) ){
				listener.onSearch( getStrContent());
				KeyboardUtils.hideSoftKeyBroad(getContext(), editText);
			} 
		}
	}
	
	public void setBtnListener(SearchTextAdapter listener){
		this.listener = listener;
	}
	
	public void setInputTxt(String txt){
		// Null or empty text leaves the field's current content unchanged.
		if(!TextUtils.isEmpty(txt)){
			editText.setText(txt);
		}
	}
}
