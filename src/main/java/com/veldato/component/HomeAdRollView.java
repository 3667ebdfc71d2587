/*
 * Runs an auto-rotating ad carousel. setData hands the ads to an AdPagerAdapter on a ViewPager.
 * For more than one ad, it also links the CircleIndicator and starts a main-thread Handler loop
 * that moves to the next page every 3500 ms. Each MSG_SWITCH_AD message carries the page to show
 * in arg1 and posts the next one, so the loop runs until stopTimer or detaching clears the queue.
 * The shared itemListener opens an ad's link, reports the tap, and restarts the countdown when a
 * page is selected.
 */
package com.veldato.component;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.support.v4.view.ViewPager;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.RelativeLayout;

import com.veldato.adapter.AdPagerAdapter;
import com.veldato.controller.ReportController;
import com.veldato.entity.PAdEntity;
import com.veldato.listener.AdClickAdapter;
import com.veldato.util.IntentUtils;
import com.veldato.util.Logger;
import com.veldato.util.ViewHelper;
import com.dalbevio.R;

import java.util.ArrayList;

public class HomeAdRollView extends RelativeLayout{

    private ViewPager viewPager;

    private CircleIndicator indicator;

    private AdPagerAdapter adapter;

    private ArrayList<PAdEntity> adList;

    private final String tag = "HomeAdRollView";

    /**
     * What-code used for every rotation message, so removeMessages can target the loop alone.
     */
    private final int MSG_SWITCH_AD = 0x0100;

    private Handler handler;

    public HomeAdRollView(Context context) {
        super(context);
        initView();
    }

    public HomeAdRollView(Context context, AttributeSet attrs) {
        super(context, attrs);
        initView();
    }

    public HomeAdRollView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initView();
    }

    private void initView() {
        LayoutInflater inflater = (LayoutInflater) getContext().getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        inflater.inflate(R.layout.home_ad_roll_layout, this, true);
        this.viewPager = (ViewPager) findViewById(R.id.viewpager);
        ViewHelper.viewPagerSlowDown(viewPager);
        this.indicator = (CircleIndicator) findViewById(R.id.circle_indicator);
        this.indicator.updateType(1);
        // Bound to the main looper, so page changes run on the UI thread whichever thread posts
        // the message.
        this.handler = new Handler(Looper.getMainLooper()) {
            @Override
            public void handleMessage(Message msg) {
                if (msg.what == MSG_SWITCH_AD) {
                    int index = msg.arg1;
                    // Wraps past the last page. Example with 3 ads: arg1 0 shows page 0 and queues
                    // 1; arg1 3 falls back to 0 and queues 1.
                    if (index >= adapter.getCount()) {
                        index = 0;
                    }
                    viewPager.setCurrentItem(index);
                    Message newMsg = Message.obtain();
                    newMsg.what = MSG_SWITCH_AD;
                    newMsg.arg1 = ++index;
                    handler.sendMessageDelayed(newMsg, 3500);
                }
            }
        };

    }

    @Override
    protected void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        // Drops every pending rotation message, so the loop stops once the view leaves the window.
        handler.removeCallbacksAndMessages(null);
    }

    /**
     * 更新广告
     */
    public void refreshAdRoll() {
        if(this.adapter != null) {
            adapter.refreshAll();
        }
    }

    public void setData(ArrayList<PAdEntity> data) {
        this.adList = data;
        // The adapter is made once; later calls only replace its list, keeping the pager and
        // listener binding.
        if (adapter != null) {
            this.adapter.resetList(data);
        } else {
            this.adapter = new AdPagerAdapter(data);
            this.adapter.setIPagerListener(this.itemListener);
            this.viewPager.setAdapter(this.adapter);
        }

        // One ad or none does not rotate, and the indicator is hidden.
        if (data.size() > 1) {
            Message msg = Message.obtain();
            msg.what = MSG_SWITCH_AD;
            msg.arg1 = 0;
            handler.sendMessageDelayed(msg, 3500);
            indicator.setVisibility(View.VISIBLE);
            indicator.setViewPager(viewPager);
            indicator.setIViewPagerListener(this.itemListener);
        } else {
            indicator.setVisibility(View.GONE);
        }
    }

    public void startTimer() {
        // Relies on adList from setData; rotation restarts from page 0.
        if (adList != null && adList.size() > 1) {
            Message msg = Message.obtain();
            msg.what = MSG_SWITCH_AD;
            msg.arg1 = 0;
            handler.sendMessageDelayed(msg, 3500);
        }
    }

    public void stopTimer() {
        handler.removeCallbacksAndMessages(null);
    }

    private AdClickAdapter itemListener = new AdClickAdapter() {
        @Override
        public void onItemClick(PAdEntity data) {
            Logger.debug(tag, "[onItemClick] url:" + data.url);
            // Ads without a URL are ignored.
            if(data != null && !TextUtils.isEmpty(data.url)) {
                IntentUtils.goToIntent(getContext(), data.url, data.title, data.desp, data.pic_url);
                Logger.debug(tag, "[onItemClick]  title:" + data.title);
                Logger.debug(tag, "[onItemClick]  title:" + data.title);
                ReportController.getInstance().onBtnClick("ehomead", data.id);
            }
        }

        @Override
        public void onPageSelect(int index) {
            // Clears the queued tick and queues the selected index instead, so the next tick
            // re-selects that page and advancing resumes one interval later.
            handler.removeMessages(MSG_SWITCH_AD);
            Message msg = Message.obtain();
            msg.what = MSG_SWITCH_AD;
            msg.arg1 = index;
            handler.sendMessageDelayed(msg, 3500);
        }
    };
}
