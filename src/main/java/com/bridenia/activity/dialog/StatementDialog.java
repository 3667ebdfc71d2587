/*
 * Centered statement dialog that pages through texts from LoanStatePagerAdapter.buildList while a
 * one-second countdown runs on a main-looper Handler, and stays locked until the countdown ends.
 * onCreate starts the countdown at five ticks per page; each message turns the page on every fifth
 * tick, otherwise shows the seconds left for the current page, and posts the next message. While
 * touchLocked is true, dispatchTouchEvent drops all touches and the dialog cannot be cancelled. At
 * tick zero the handler unlocks touches, enables the OK button and allows cancelling, and
 * dismissing removes any pending message.
 */
package com.bridenia.activity.dialog;

import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.support.v4.view.ViewPager;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.Button;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.dalbevio.R;
import com.bridenia.adapter.LoanStatePagerAdapter;
import com.bridenia.app.DebugLog;
import com.bridenia.component.LoanMViewPager;
import com.bridenia.component.LoanStateLineIndicator;
import com.bridenia.util.DeviceInfo;

import java.util.List;

/**
 * 声明对话框
 */
public class StatementDialog extends Dialog implements DialogInterface.OnDismissListener,View.OnClickListener{

    private final String tag;
    private Button okbtn;
    private TextView countdownText;
    /**
     * what code marking countdown messages; handleMessage ignores any other code.
     */
    private final int countdownMessage = 16;

    private LoanMViewPager viewPager;
    private LoanStatePagerAdapter pagerAdapter;
    private LoanStateLineIndicator indicator;
    private TextView titleText;

    /**
     * Cleared only when the countdown reaches zero; until then every touch on the dialog, swipes
     * and the OK button included, is swallowed.
     */
    private boolean touchLocked = true;

    /**
     * Delay in milliseconds between countdown messages.
     */
    private final int tickDelay = 1000;
    /**
     * Ticks spent on each page; handleMessage repeats this value as the literal 5.
     */
    private final int stepsPerPage = 5;

    public StatementDialog(Context context){
        super(context);

        tag = this.getClass().getSimpleName();
        initWindow();
    }

    public StatementDialog(Context context, int theme){
        super(context, theme);

        tag = this.getClass().getSimpleName();
        initWindow();
    }

    private void initWindow() {
        Window window = getWindow();
        window.setGravity(Gravity.CENTER);
        // Back key and outside taps stay disabled until the handler's final tick enables them.
        setCancelable(false);
        setCanceledOnTouchOutside(false);

        setOnDismissListener(this);
    }

    private void updateCountdown(int second){
        String text = "剩余"+second+"秒";
        countdownText.setText(text);
    }

    @Override
    public boolean dispatchTouchEvent(MotionEvent ev) {
        //倒计时结束前屏蔽触摸事件

        boolean isTouchEvent = touchLocked;
        if(isTouchEvent){
            // Returning false without calling super means no view in the dialog sees the event, so
            // pages change only through the handler.
            return false;
        }

        return super.dispatchTouchEvent(ev);
    }

    @Override
    public void onClick(View v) {
        if(v == okbtn){
            this.dismiss();
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        //通过LayoutInflater加载另一个布局
        LayoutInflater inflater = (LayoutInflater) getContext().getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        View view = inflater.inflate(R.layout.loan_dialog_statement_layout,null);

        countdownText = (TextView) view.findViewById(R.id.txt_right);

        titleText = (TextView) view.findViewById(R.id.txt_title);

        String statetxt = this.getContext().getResources().getString(R.string.loan_first_dialog_state_title);
        titleText.setText(statetxt);

        viewPager = (LoanMViewPager)view.findViewById(R.id.viewpager);

        List<String> infos = LoanStatePagerAdapter.buildList();
        pagerAdapter = new LoanStatePagerAdapter(this.getContext(),infos);
        indicator = (LoanStateLineIndicator)view.findViewById(R.id.line_indicator);

        viewPager.setAdapter(pagerAdapter);
        viewPager.setOnPageChangeListener(pageChangeListener);

        okbtn = (Button)view.findViewById(R.id.btn_ok);
        okbtn.setOnClickListener(this);
        // The OK button starts hidden and disabled; onPageSelected shows it on the last page and
        // the final countdown tick enables it.
        okbtn.setVisibility(View.INVISIBLE);

        setInfo(infos);

        int width = DeviceInfo.screenWidth - 75;

        setContentView(view, new ViewGroup.LayoutParams(width, ViewGroup.LayoutParams.WRAP_CONTENT));

        //通过Message启动倒计时
        Message msg = Message.obtain();
        msg.what = countdownMessage;
        // Total ticks are pages times 5: with 3 pages arg1 starts at 15 and reaches 0 after 16
        // messages, one per second, the first sent a second from now.
        msg.arg1 = pagerAdapter.getCount() * stepsPerPage;
        handler.sendMessageDelayed(msg,tickDelay);

        // The first page shows 5 until the first message, which at arg1 15 shows 5 again.
        updateCountdown(5);

        okbtn.setEnabled(false);

    }

    @Override
    public void onDismiss(DialogInterface dialog) {
        // Drops queued countdown messages so the handler neither updates views nor posts again
        // after the dialog closes.
        handler.removeCallbacksAndMessages(null);
    }

    /**
     * Must run after onCreate has set pagerAdapter and indicator.
     */
    public void setInfo(List<String> infos){
        pagerAdapter.reSetList(infos);

        int totalCount = infos.size();

        int itemwidth = indicator.getItemWidth();
        int leftmargin = indicator.getItemLeftMargin();

        RelativeLayout.LayoutParams linearParams = (RelativeLayout.LayoutParams) indicator.getLayoutParams();


        // Width of n items plus n-1 gaps; for example 3 items 20 px wide with 10 px margins give
        // 3*20 + 2*10 = 80.
        int totalwidth = itemwidth*totalCount+(totalCount-1)*leftmargin;

        linearParams.width = totalwidth;

        indicator.setLayoutParams(linearParams);

        indicator.reSetLayout(totalCount, 0);

    }

    private ViewPager.OnPageChangeListener pageChangeListener = new ViewPager.OnPageChangeListener() {

        @Override
        public void onPageSelected(int position) {

            indicator.setIndex(position);

            // On the last page the indicator hides and the OK button shows, though it stays
            // disabled until the countdown ends.
            if(position >= pagerAdapter.getCount()-1){//隐藏indicator,显示确认按钮
                indicator.setVisibility(View.GONE);
                okbtn.setVisibility(View.VISIBLE);
            }else{
                indicator.setVisibility(View.VISIBLE);
                okbtn.setVisibility(View.INVISIBLE);
            }

        }

        @Override
        public void onPageScrolled(int arg0, float arg1, int arg2) {


        }

        @Override
        public void onPageScrollStateChanged(int arg0) {


        }
    };

    private Handler handler = new Handler(Looper.getMainLooper()){
        @Override
        public void handleMessage(Message msg) {
           if(msg.what == countdownMessage){

               int second_time = msg.arg1;

               if(second_time > 0) {

                   // data is the seconds left on the current page; 0 marks a page boundary.
                   int data = second_time % 5;

                   if(data == 0){//切换页面
                       int count = pagerAdapter.getCount();
                       // Pages count up from the start: with 3 pages, arg1 15 gives 3-3=0, 10
                       // gives 1 and 5 gives 2, the last page.
                       int index = count-second_time/5;
                       viewPager.setCurrentItem(index, true);

                       DebugLog.debug(tag, "[handleMessage] pageIndex:"+index+" count:"+count+"second_time:"+stepsPerPage);

                       updateCountdown(5);
                   }else {
                       // For example arg1 13 shows 3 seconds left.
                       updateCountdown(data);
                       DebugLog.debug(tag, "[handleMessage] data:"+data);
                   }
                   //continue
                   Message message = Message.obtain();
                   message.what = countdownMessage;
                   message.arg1 = second_time-1;
                   // Each message schedules the next with arg1 one lower, so the chain ends only
                   // at 0 or when messages are removed.
                   handler.sendMessageDelayed(message, tickDelay);

               }else{//stop and hide text
                   // At 0 the countdown text is hidden and the dialog is unlocked: touches pass
                   // through, OK is enabled, and the back key or an outside tap may cancel.
                   countdownText.setVisibility(View.GONE);

                   handler.removeCallbacksAndMessages(null);

                   touchLocked = false;

                   okbtn.setEnabled(true);
                   setCanceledOnTouchOutside(true);
                   setCancelable(true);

               }
           }
        }
    };
}
