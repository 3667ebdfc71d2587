/*
 * Shows an empty-list placeholder with an image, a message and a button, all inflated from one
 * layout. setType picks the image and message for a known case.
 */
package com.bridenia.component;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.dalbevio.R;
import com.bridenia.app.AppGlobals;

public class LoanListViewEmptyView extends RelativeLayout implements View.OnClickListener {

    private ImageView  imageTop;
    private ImageView  image;
    private TextView   textEmpty;
    private Button     button;
    private Context    context;

    public static final int TYPE_NONE_LOAN = 1;

    public LoanListViewEmptyView(Context context) {
        super(context);
        this.context = context;
        initView();
    }

    public LoanListViewEmptyView(Context context, AttributeSet attrs) {
        super(context, attrs);
        this.context = context;
        initView();
    }

    public LoanListViewEmptyView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        this.context = context;
        initView();
    }

    private void initView(){

        // Inflates through AppGlobals.getContext() with attachToRoot true, so the placeholder
        // views become children of this view.
        LayoutInflater layoutInflater = (LayoutInflater) AppGlobals.getContext().getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        layoutInflater.inflate(R.layout.loansdk_list_empty, this, true);

        imageTop = (ImageView) findViewById(R.id.imageView_emptyTop);
        image = (ImageView) findViewById(R.id.image_empty);
        textEmpty = (TextView) findViewById(R.id.text_empty);

        button = (Button) findViewById(R.id.btn_empty);
        button.setOnClickListener(this);
    }

    /**
     * Registered on the button in initView, so button taps arrive here and end.
     */
    @Override
    public void onClick(View v) {
        // 按钮点击暂无处理
    }

    /**
     * TYPE_NONE_LOAN is the only known value. For any other value, both locals stay null and are
     * still applied, which clears the image and the message.
     */
    public void setType(int Type){
        Drawable drawable = null;
        String txt = null;

        switch (Type){
            case TYPE_NONE_LOAN:

                drawable = getResources().getDrawable(R.drawable.none_loan);
                txt = getResources().getString(R.string.myLoan_empty_title);
                break;
            default:
                break;
        }

        // The image and text are set after the switch, so one path handles both the known and the
        // unknown type.
        image.setImageDrawable(drawable);
        textEmpty.setText(txt);
    }
}
