/*
 * Inflates the personal-info header into this layout, forwards taps on the system-message image to
 * a ProfileActionListener, and shows a red badge count. Taps are ignored until setIListener
 * supplies a listener. setRedNum hides the badge for zero or negative counts and caps the text at
 * "99+".
 */
package com.veldato.component;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.view.View.OnClickListener;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.veldato.entity.PUserEntity;
import com.veldato.listener.ProfileActionListener;
import com.dalbevio.R;

public class HeaderMyInfo extends RelativeLayout implements OnClickListener {
	private ImageView sysMsgImage;
	
	private PUserEntity userEntity;
	
	private TextView redNumText;
	
	private ProfileActionListener listener;
	
	private final String tag = "HeaderMyInfo";
	
	public HeaderMyInfo(Context context) {
		super(context);
		initView();
	}

	public HeaderMyInfo(Context context, AttributeSet attrs){
		super(context, attrs);
		initView();
	}
	
	public HeaderMyInfo(Context context, AttributeSet attrs, int defStyle){
		super(context, attrs, defStyle);
		initView();
	}
	
	private void initView(){
		LayoutInflater inflater = (LayoutInflater) getContext().getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		// Passing this with attach set to true makes the inflated children part of this view, so
		// the findViewById calls below can find them.
		inflater.inflate(R.layout.myinfo_header, this, true);
		
		sysMsgImage = (ImageView) this.findViewById(R.id.img_sysmsg);
		sysMsgImage.setOnClickListener(this);
		
		redNumText = (TextView) this.findViewById(R.id.txt_rednum);
	}

	@Override
	public void onClick(View v) {
		// Taps that arrive before setIListener has been called are dropped.
		if(listener == null)
			return;
		if(v == sysMsgImage){/* 系统消息  */
			listener.onSysMsg();
		}
	}

	public void setIListener(ProfileActionListener listener){
		this.listener = listener;
	}
	
	public void setRedNum(int redNum){
		// A count of zero or less hides the badge instead of showing "0".
		if(redNum <= 0){
			redNumText.setVisibility(View.GONE);
			return;
		}
		redNumText.setVisibility(View.VISIBLE);
		
		String num = "";
		// The displayed count is capped: 150 shows "99+" and 42 shows "42".
		if(redNum > 99)
			num += "99+";
		else
			num += redNum;
		redNumText.setText(num);
	}
}
