/*
 * Provides a title bar with a left button area, a centered title and a right button area, whose
 * look updateType switches among thirteen preset types. Taps on either side go through one onClick
 * to a HeaderClickListener. updateType changes only the views each case touches and never resets
 * the others, so successive calls layer their settings. TYPE_COUNTDOWN also starts a five-second
 * timer that ends by firing the right button. The timer is cancelled when the view is detached.
 */
package com.bridenia.component;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.os.CountDownTimer;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.dalbevio.R;
import com.bridenia.app.AppGlobals;

public class LoanKeZhanHeaderView extends RelativeLayout implements View.OnClickListener {

    private TextView leftText;
    private TextView rightText;
    private ImageView rightImage;
    private TextView titleText;

    private ImageView leftImage;

    private RelativeLayout leftLayout;
    private RelativeLayout rightLayout;

    /**
     * Set only by TYPE_COUNTDOWN. onDetachedFromWindow cancels and clears it so that ticks stop
     * touching views after the header leaves the window.
     */
    private CountDownTimer countDownTimer; // 倒计时.

    private RelativeLayout mainLayout;

    /**
     * Null until setBtnClickListener is called. Both onClick and the countdown finish check for
     * null before calling it.
     */
    private HeaderClickListener clickListener;

    /**
     * These are the values updateType accepts. Any other value falls to the default branch and
     * leaves the header unchanged.
     */
    public static final int TYPE_BACK_TITLE          = 1; // 返回标题
    public static final int TYPE_LEFT_IMAGE          = 2; // 左图,右图,中间文字
    public static final int TYPE_CENTER_RIGHT_TEXT   = 3; // 右文字居中
    public static final int TYPE_CLOSE               = 4; // 返回,关闭
    public static final int TYPE_ALBUM               = 5; // 专辑背景,右侧文字
    public static final int TYPE_LEFT_BACKGROUND     = 6; // 专辑背景,左侧背景
    public static final int TYPE_RIGHT_BACKGROUND    = 7; // 专辑背景,不显示标题
    public static final int TYPE_HIDDEN_BAR          = 8; // 隐藏左右按钮
    public static final int TYPE_RIGHT_TEXT_ONLY     = 9; // 只显示右文字,不显示右图
    public static final int TYPE_ALBUM_RIGHT         = 10; // 右侧显示文字
    public static final int TYPE_EMPTY               = 11; // 左侧为空
    public static final int TYPE_CENTER_BACKGROUND   = 12; // 专辑,左,中,右背景
    public static final int TYPE_COUNTDOWN           = 13; // 带倒计时的.

    public LoanKeZhanHeaderView(Context context) {
        super(context);
        initView();
    }

    public LoanKeZhanHeaderView(Context context, AttributeSet attrs) {
        super(context, attrs);
        initView();
    }

    public LoanKeZhanHeaderView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initView();
    }

    private void initView() {

        // Inflation uses the app-wide AppGlobals.context, not this view's context. attachToRoot
        // true makes the inflated views children of this header.
        LayoutInflater inflater = (LayoutInflater) AppGlobals.context.getSystemService(getContext().LAYOUT_INFLATER_SERVICE);
        inflater.inflate(R.layout.loan_kezhan_header_layout, this, true);

        leftLayout = (RelativeLayout) findViewById(R.id.rela_left);
        leftLayout.setOnClickListener(this);

        rightLayout = (RelativeLayout) findViewById(R.id.rela_right);
        rightLayout.setOnClickListener(this);

        // The left image, the left text and the left container all share this view as click
        // listener, so a tap anywhere on the left lands in onClick.
        leftImage = (ImageView) findViewById(R.id.img_back);
        leftImage.setOnClickListener(this);
        leftText = (TextView) findViewById(R.id.text_back);
        leftText.setOnClickListener(this);

        titleText = (TextView) findViewById(R.id.title);

        // The right text and image get no listener here, so right-side taps reach onClick through
        // rightLayout.
        rightText = (TextView) findViewById(R.id.textView_header_right);

        rightImage = (ImageView) findViewById(R.id.img_header_right);

        // The right area starts hidden. It appears only through the updateType cases that set
        // rightLayout VISIBLE.
        rightLayout.setVisibility(GONE);


        mainLayout = (RelativeLayout) findViewById(R.id.rela_main);

    }

    @Override
    public void onClick(View v) {

        // Identity checks on the source view pick the side. A view from neither group is ignored.
        if (v == leftImage || v == leftText || v == leftLayout) {
            if (clickListener != null)
                clickListener.btnLeftClick();
        } else if (rightImage == v || rightText == v || v == rightLayout) {

            if (clickListener != null)
                clickListener.btnRightClick();
        }
    }

    /**
     * A running CountDownTimer would otherwise keep calling onTick and onFinish after the header
     * is gone. Those calls update text and fire the right-button callback.
     */
    @Override
    protected void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        if(countDownTimer != null) {
            countDownTimer.cancel();
            countDownTimer = null;
        }
    }

    public void setBtnClickListener(HeaderClickListener clickListener){

        this.clickListener = clickListener;
    }

    public void setLeftImage(int resid){
        leftImage.setImageResource(resid);
    }

    public void setLeftText(int resid){
        leftText.setText(resid);
    }

    public void setRightImage(int resid){
        rightImage.setImageResource(resid);
    }

    public void setRightText(int resid){
        rightText.setText(resid);
    }

    public void setRightText(String text) {
        rightText.setText(text);
    }

    public void setTitle(int resid){
        titleText.setText(resid);
    }

    public void setTitle(String text){ titleText.setText(text);}

    public void updateType(int type){

        // The cases share many steps, but each sets only what it names, so the result depends on
        // earlier calls. For example, TYPE_CLOSE swaps the left image drawable and no other case
        // restores it.
        switch (type){

            case TYPE_BACK_TITLE:
            case TYPE_RIGHT_TEXT_ONLY:
                leftImage.setVisibility(VISIBLE);
                titleText.setVisibility(VISIBLE);

                // TYPE_BACK_TITLE hides the right side. TYPE_RIGHT_TEXT_ONLY shows only the right
                // text, centered in its container with no right margin.
                if(type == TYPE_BACK_TITLE){
                    rightLayout.setVisibility(GONE);
                    rightText.setVisibility(GONE);
                }else {
                    rightLayout.setVisibility(VISIBLE);
                    rightText.setVisibility(VISIBLE);

                    // addRule changes the existing LayoutParams object in place, and
                    // setLayoutParams makes the view lay out again with the new rule. No case ever
                    // removes this rule.
                    RelativeLayout.LayoutParams centerLayout = (LayoutParams)rightText.getLayoutParams();
                    centerLayout.addRule(RelativeLayout.CENTER_IN_PARENT);
                    centerLayout.rightMargin = 0;
                    rightText.setLayoutParams(centerLayout);
                    rightImage.setVisibility(GONE);
                }

                break;
            case TYPE_LEFT_IMAGE:
                leftLayout.setVisibility(VISIBLE);
                leftImage.setVisibility(VISIBLE);
                titleText.setVisibility(VISIBLE);

                rightLayout.setVisibility(VISIBLE);
                rightImage.setVisibility(VISIBLE);
                break;
            case TYPE_CENTER_RIGHT_TEXT:
                leftImage.setVisibility(VISIBLE);
                titleText.setVisibility(VISIBLE);

                rightLayout.setVisibility(VISIBLE);

                RelativeLayout.LayoutParams layoutParams = (LayoutParams)rightText.getLayoutParams();
                layoutParams.addRule(RelativeLayout.CENTER_IN_PARENT);
                layoutParams.rightMargin = 0;
                rightText.setLayoutParams(layoutParams);

                rightText.setVisibility(VISIBLE);
                rightImage.setVisibility(GONE);
                break;
            case TYPE_CLOSE: {
                // Replaces the left back image with the close drawable, loaded through
                // AppGlobals.context, and shows the right text centered.
                leftImage.setImageDrawable(AppGlobals.context.getResources().getDrawable(R.drawable.loan_close));
                rightLayout.setVisibility(VISIBLE);
                rightText.setVisibility(VISIBLE);

                RelativeLayout.LayoutParams centerLayout = (LayoutParams)rightText.getLayoutParams();
                centerLayout.addRule(RelativeLayout.CENTER_IN_PARENT);
                centerLayout.rightMargin = 0;
                rightText.setLayoutParams(centerLayout);
                rightImage.setVisibility(GONE);
            }
                break;
            case TYPE_ALBUM:
            case TYPE_ALBUM_RIGHT:


                // TYPE_ALBUM and TYPE_ALBUM_RIGHT share the visibility changes. Only TYPE_ALBUM
                // also paints the bar color and puts the album drawable behind both side
                // containers.
                if(type == TYPE_ALBUM){
                    int color = getResources().getColor(R.color.loan_header_rela_bg_ablum);
                    mainLayout.setBackgroundColor(color);
                }

                leftImage.setVisibility(VISIBLE);
                titleText.setVisibility(VISIBLE);
                rightText.setVisibility(VISIBLE);

                rightLayout.setVisibility(VISIBLE);


                if(type == TYPE_ALBUM){
                    Drawable drawable = getResources().getDrawable(R.drawable.loan_header_rela_bg_ablum);
                    leftLayout.setBackgroundDrawable(drawable);
                }

                if(type == TYPE_ALBUM){
                    Drawable drawableR = getResources().getDrawable(R.drawable.loan_header_rela_bg_ablum);
                    rightLayout.setBackgroundDrawable(drawableR);
                }
                break;
            // Sets the album bar color and puts the album drawable behind the left container only.
            case TYPE_LEFT_BACKGROUND:{

                int color = getResources().getColor(R.color.loan_header_rela_bg_ablum);
                mainLayout.setBackgroundColor(color);

                leftImage.setVisibility(VISIBLE);
                titleText.setVisibility(VISIBLE);

                Drawable drawable = getResources().getDrawable(R.drawable.loan_header_rela_bg_ablum);
                leftLayout.setBackgroundDrawable(drawable);
            }
                break;
            // Sets the album color and backgrounds on both sides, shows the right image and hides
            // the title.
            case TYPE_RIGHT_BACKGROUND:{

                int color = getResources().getColor(R.color.loan_header_rela_bg_ablum);
                mainLayout.setBackgroundColor(color);

                leftImage.setVisibility(VISIBLE);
                titleText.setVisibility(GONE);
                rightImage.setVisibility(VISIBLE);

                rightLayout.setVisibility(VISIBLE);

                Drawable drawable = getResources().getDrawable(R.drawable.loan_header_rela_bg_ablum);
                leftLayout.setBackgroundDrawable(drawable);

                Drawable drawableR = getResources().getDrawable(R.drawable.loan_header_rela_bg_ablum);
                rightLayout.setBackgroundDrawable(drawableR);
            }
                break;
            // Hides both side containers and the left image, while the title stays visible.
            case TYPE_HIDDEN_BAR:{
                leftLayout.setVisibility(GONE);
                leftImage.setVisibility(GONE);
                titleText.setVisibility(VISIBLE);

                rightLayout.setVisibility(GONE);
                rightText.setVisibility(GONE);
            }
                break;
            // Clears the left image and background and removes the left container's listener.
            // leftImage and leftText keep theirs, so taps on them still reach btnLeftClick.
            case TYPE_EMPTY:{
                leftImage.setImageDrawable(null);
                leftLayout.setBackgroundDrawable(null);
                leftLayout.setOnClickListener(null);

                rightLayout.setVisibility(GONE);
                rightText.setVisibility(GONE);

                RelativeLayout.LayoutParams centerLayout = (LayoutParams)rightText.getLayoutParams();
                centerLayout.addRule(RelativeLayout.CENTER_IN_PARENT);
                centerLayout.rightMargin = 0;
                rightText.setLayoutParams(centerLayout);
                rightImage.setVisibility(GONE);
            }
                break;
            // Sets the album color and backgrounds on both sides, with the right text centered and
            // visible.
            case TYPE_CENTER_BACKGROUND: {
                int color = getResources().getColor(R.color.loan_header_rela_bg_ablum);
                mainLayout.setBackgroundColor(color);

                leftImage.setVisibility(VISIBLE);
                titleText.setVisibility(VISIBLE);

                RelativeLayout.LayoutParams centerLayout = (LayoutParams)rightText.getLayoutParams();

                centerLayout.addRule(RelativeLayout.CENTER_IN_PARENT);
                centerLayout.rightMargin = 0;
                rightText.setLayoutParams(centerLayout);

                rightText.setVisibility(VISIBLE);

                rightLayout.setVisibility(VISIBLE);

                Drawable drawable = getResources().getDrawable(R.drawable.loan_header_rela_bg_ablum);
                leftLayout.setBackgroundDrawable(drawable);

                Drawable drawableR = getResources().getDrawable(R.drawable.loan_header_rela_bg_ablum);
                rightLayout.setBackgroundDrawable(drawableR);
            }
                break;
            // Hides the left area and shows centered right text, which the timer fills with the
            // seconds left.
            case TYPE_COUNTDOWN: {
                leftLayout.setVisibility(GONE);
                rightLayout.setVisibility(VISIBLE);
                titleText.setVisibility(VISIBLE);
                rightText.setVisibility(VISIBLE);
                RelativeLayout.LayoutParams centerLayout = (LayoutParams)rightText.getLayoutParams();
                centerLayout.addRule(RelativeLayout.CENTER_IN_PARENT);
                centerLayout.rightMargin = 0;
                rightText.setLayoutParams(centerLayout);
                rightImage.setVisibility(GONE);

                // Runs for 5000 ms with a 1000 ms interval, so the right text counts down once a
                // second before onFinish.
                countDownTimer = new CountDownTimer(5000, 1000) {
                    @Override
                    public void onTick(long millisUntilFinished) {
                        Context context = getContext();
                        if(context != null) {
                            // Adding 10 ms before the integer division stops a tick that arrives
                            // just under a whole second from showing one second less. For example,
                            // 4995 becomes 5005 / 1000 = 5 and shows "5s", whereas 4995 / 1000
                            // alone would give 4.
                            long gap = (millisUntilFinished + 10) / 1000;
                            setRightText(gap + "s");
                        }
                    }

                    @Override
                    public void onFinish() {
                        // When time runs out, the right button fires as if tapped, but only if a
                        // listener is set. With no listener, nothing happens after the last tick.
                        if(clickListener != null) {
                            clickListener.btnRightClick();
                            // The long click is posted, so it runs on a later pass of the main
                            // thread's queue after btnRightClick has returned.
                            rightText.post(new Runnable() {
                                @Override
                                public void run() {
                                    rightText.performLongClick(); // 传递到首页主界面.
                                }
                            });
                        }
                    }
                };
                countDownTimer.start();
            }

                break;
            default:
                break;
        }
    }


    /**
     * The no-op methods in this abstract class let a caller override only btnLeftClick or only
     * btnRightClick.
     */
    public static abstract class HeaderClickListener {

        public void btnLeftClick(){

        }

        public void btnRightClick(){

        }
    }
}
