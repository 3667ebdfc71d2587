/*
 * Bottom bar for writing and sending advice, made of an input box and a send button. A send click
 * passes the current input text to the ConfirmDialogAdapter given through setBtnListener. Without
 * a listener the click does nothing. setBottomTxt replaces the input contents.
 */
package com.veldato.component;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.RelativeLayout;

import com.veldato.listener.ConfirmDialogAdapter;
import com.dalbevio.R;

/**
 * 发送意见底部栏
 *
 */
public class AdviceBottomView extends RelativeLayout implements View.OnClickListener{


	/**发送按钮*/
	private Button sendButton;
	
	/**输入框*/
	private EditText adviceEditText;
	
	/**确认和取消监听*/
	private ConfirmDialogAdapter adviceListener;
	
	public AdviceBottomView(Context context) {
		super(context);
		
		this.initViews();
	}

	public AdviceBottomView(Context context, AttributeSet attrs) {
		super(context, attrs);
		
		this.initViews();
	}


	public AdviceBottomView(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
		
		this.initViews();
	}

	private void initViews(){
		LayoutInflater layoutInflater = (LayoutInflater)this.getContext().getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		layoutInflater.inflate(R.layout.advice_bottom_view, this, true);

		sendButton = (Button)findViewById(R.id.btn_send);
		sendButton.setOnClickListener(this);
		adviceEditText = (EditText)findViewById(R.id.edit_txt);
	}

	@Override
	public void onClick(View v) {
		
		if(adviceListener != null){
			if(v == sendButton){
				// The text is read at click time without trimming or checks, so it may be empty.
				String etTxt = adviceEditText.getText().toString();
				adviceListener.btnOk(etTxt,-1);
			}
		}
	}
	
	public void setBottomTxt(String txt){
		adviceEditText.setText(txt);
	}
	
	public void setBtnListener(ConfirmDialogAdapter adapter){
		// Replaces any earlier listener, and passing null turns sending off.
		adviceListener = adapter;
	}
}
