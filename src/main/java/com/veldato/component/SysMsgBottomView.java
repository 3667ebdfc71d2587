/*
 * A bottom bar for system messages with read and delete buttons and a flag toggle made of an icon
 * and a text label. Clicks go to a MessageActionListener, and nothing happens until one is set.
 * The flag toggle keeps its own flagged state, reports each new value through onSelect and swaps
 * the icon background to match.
 */
package com.veldato.component;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.veldato.listener.MessageActionListener;
import com.dalbevio.R;

/**
 * 系统消息底部设置view
 *
 */
public class SysMsgBottomView extends RelativeLayout implements View.OnClickListener {

	private Button readButton;
	private Button deleteButton;
	private ImageView flagIcon;
	private TextView flagText;
	/**
	 * Toggled only while a listener is set, and cleared by resetFlag.
	 */
	private boolean flagged;

	private MessageActionListener listener;

	public SysMsgBottomView(Context context) {
		super(context);
		initView();
	}

	public SysMsgBottomView(Context context, AttributeSet attrs) {
		super(context, attrs);
		initView();
	}

	public SysMsgBottomView(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
		initView();
	}

	private void initView() {
		LayoutInflater mInflater = (LayoutInflater) getContext().getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		mInflater.inflate(R.layout.sysmsg_bottom_layout, this, true);
		readButton = (Button) findViewById(R.id.btn_read);
		readButton.setOnClickListener(this);
		deleteButton = (Button) findViewById(R.id.btn_del);
		deleteButton.setOnClickListener(this);
		flagIcon = (ImageView) findViewById(R.id.img_flag);
		flagIcon.setOnClickListener(this);
		flagText = (TextView) findViewById(R.id.txt_flag);
		flagText.setOnClickListener(this);
	}

	@Override
	public void onClick(View v) {
		if (listener != null) {
			if (v == readButton) {
				listener.onRead();
			} else if (v == deleteButton) {
				listener.onDel();
			} else if (v == flagIcon || v == flagText) {
				// The icon and its text act as one toggle: tapping either one flips the state. The
				// listener sees the new value before the icon is redrawn.
				flagged = !flagged;
				listener.onSelect(flagged);
				Drawable drawable = flagged ? getResources().getDrawable(R.drawable.pic_ablum_flag_selected) : getResources().getDrawable(
											R.drawable.pic_ablum_flag_nor);
				flagIcon.setBackgroundDrawable(drawable);
			}
		}
	}

	public void resetFlag() {
		// Only the field is cleared, not the icon. The icon keeps its current image until the next
		// tap, which then sets flagged to true and shows the selected image.
		flagged = false;
	}

	public void setIListener(MessageActionListener listener) {
		this.listener = listener;
	}

}
