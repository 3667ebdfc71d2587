/*
 * A RelativeLayout that inflates the list-empty layout and keeps references to its top image,
 * empty image, text and button. Each of the three constructors stores the given context and then
 * runs the same initView. Clicks on the button come back to this view's onClick.
 */
package com.bridenia.component;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.dalbevio.R;
import com.bridenia.app.AppGlobals;

public class ListViewEmptyView extends RelativeLayout implements View.OnClickListener {

	public static final int TYPE_1 = 1;
	public static final int TYPE_2 = 2;
	public static final int TYPE_3 = 3;
	public static final int TYPE_4 = 4;
	public static final int TYPE_5 = 5;
	public static final int TYPE_6 = 6;
	public static final int TYPE_7 = 7;
	public static final int TYPE_8 = 8;
	public static final int TYPE_9 = 9;

	public static final int TYPE_10 = 10;

	public static final int TYPE_11 = 11;

	public static final int TYPE_12 = 12;

	public static final int TYPE_13 = 13;

	public static final int TYPE_14 = 14;

	private ImageView emptyImage;
	private TextView emptyText;
	private Button emptyButton;
	/**
	 * Context passed to whichever constructor ran; initView does not read it.
	 */
	private Context context;

	private ImageView topImage;

	public ListViewEmptyView(Context context) {
		super(context);
		this.context = context;
		initView();
	}

	private void initView() {
		// The inflater comes from the application-wide AppGlobals context rather than from this
		// view's own context, but the inflated layout is still attached to this view.
		LayoutInflater inflater = (LayoutInflater) AppGlobals.getContext().getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		inflater.inflate(R.layout.loansdk_list_empty, this, true);

		topImage = (ImageView) findViewById(R.id.imageView_emptyTop);
		emptyImage = (ImageView) findViewById(R.id.image_empty);
		emptyText = (TextView) findViewById(R.id.text_empty);
		emptyButton = (Button) findViewById(R.id.btn_empty);
		emptyButton.setOnClickListener(this);
	}

	public ListViewEmptyView(Context context, AttributeSet attrs) {
		super(context, attrs);
		this.context = context;
		initView();
	}

	public ListViewEmptyView(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
		this.context = context;
		initView();
	}

	@Override
	public void onClick(View v) {

		// The empty button is the only child registered with this listener.
		if (v == this.emptyButton) {
		}
	}

	public void setType(int type) {
		this.emptyImage.setImageDrawable(null);
		this.emptyText.setText(null);
	}
}
