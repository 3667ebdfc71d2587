/*
 * Shows one loan application's detail: a title from apply_time, an optional logo loaded with
 * Glide, the class name, the applied amount and a list of status entries. newInstance packs the
 * bean, a clickable flag and a loan id into the arguments. The attach callbacks read the bean and
 * build a StatusAdapter from its status_detail. onCreateView then reads the flag and id and binds
 * the views. When clickable is set, a tap on the content opens the contract page for loanId, and
 * scroll position is reported through the PlanCallback given to setTouchCallBack.
 */
package com.veldato.loan;

import android.annotation.TargetApi;
import android.app.Activity;
import android.app.Fragment;
import android.content.Context;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewTreeObserver;
import android.widget.ArrayAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.veldato.component.NoScrollListView;
import com.veldato.entity.LoanCheckBean;
import com.veldato.entity.StatusDetailBean;
import com.veldato.util.StrUtil;
import com.dalbevio.R;
import com.bridenia.app.ApiRoutes;
import com.bridenia.util.IntentUtils;

import java.util.ArrayList;

public class LoanDetailFragment extends Fragment implements View.OnClickListener, ViewTreeObserver.OnScrollChangedListener {

    /**
     * These are read from the arguments set by newInstance, per instance.
     */
    private boolean clickable;
    private String loanId;
    private ScrollView scrollRoot;
    private LoanCheckBean checkInfo;
    private Bundle arguments;
    private PlanCallback callback;
    /**
     * Built in an attach callback, before bindViews hands it to the list.
     */
    private StatusAdapter adapter;

    private void bindViews(View view) {
        scrollRoot = (ScrollView) view.findViewById(R.id.scrollview_normal_fragment);
        scrollRoot.getViewTreeObserver().addOnScrollChangedListener(this);

        LinearLayout linearLayout = (LinearLayout) view.findViewById(R.id.linearlayout_normal_fragment);
        // Only an instance created with isNeedToTop true gets this listener, so only such a page
        // opens the contract.
        if (clickable)
            linearLayout.setOnClickListener(this);

        TextView title = (TextView) view.findViewById(R.id.tv_detail_title);
        title.setText(checkInfo.apply_time);

        // With an empty class_logo no load starts, and the ImageView shows whatever the layout
        // gives it.
        if (!TextUtils.isEmpty(checkInfo.class_logo)) {
            ImageView schoolLogo = (ImageView) view.findViewById(R.id.iv_school);
            Glide.with(this).load(checkInfo.class_logo).into(schoolLogo);
        }

        TextView schoolName = (TextView) view.findViewById(R.id.tv_school_name);
        schoolName.setText(checkInfo.class_name);

        TextView fee = (TextView) view.findViewById(R.id.tv_fee);
        // The currency sign passes through StrUtil.filterMoneyStrInfo before it is put in front of
        // money_apply.
        String symbol = StrUtil.filterMoneyStrInfo("￥");
        fee.setText(symbol + checkInfo.money_apply);

        NoScrollListView listView = (NoScrollListView) view.findViewById(R.id.lv_normal);
        listView.setAdapter(adapter);
    }

    /**
     * Row adapter for the status list; it keeps the layout id, context and list itself so that
     * getView can inflate and bind each entry.
     */
    class StatusAdapter extends ArrayAdapter<StatusDetailBean> {
        private int itemLayout;

        private Context context;
        private ArrayList<StatusDetailBean> items;

        public StatusAdapter(Context context, int resource, ArrayList<StatusDetailBean> objects) {
            super(context, resource, objects);
            this.itemLayout = resource;
            this.context = context;
            this.items = objects;
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            // Each call inflates a new row from itemLayout, then binds the entry at position.
            convertView = LayoutInflater.from(context).inflate(itemLayout, parent, false);
            bindItem(convertView, items.get(position), position);
            return convertView;
        }

        private void bindItem(View view, StatusDetailBean bean, int position) {
            TextView time = (TextView) view.findViewById(R.id.tv_time);
            TextView msg = (TextView) view.findViewById(R.id.tv_msg);
            time.setText(bean.time);
            msg.setText(bean.status_description);
            // Only the entry at position 0 gets the dark colour; every later row is grey, so with
            // three entries rows 1 and 2 are grey.
            if (position == 0) {
                msg.setTextColor(getResources().getColor(R.color.text_232326));
                time.setTextColor(getResources().getColor(R.color.text_232326));
            } else {
                time.setTextColor(getResources().getColor(R.color.text_999999));
                msg.setTextColor(getResources().getColor(R.color.text_999999));
            }
        }
    }

    /**
     * isNeedToTop is stored under the key "clickable", which bindViews uses to decide whether the
     * content opens the contract.
     */
    public static LoanDetailFragment newInstance(LoanCheckBean checkBean, boolean isNeedToTop, String id) {
        Bundle args = new Bundle();
        args.putBoolean("clickable", isNeedToTop);
        args.putString("loan_id", id);
        LoanDetailFragment fragment = new LoanDetailFragment();
        args.putSerializable("detail_msg", checkBean);
        fragment.setArguments(args);
        return fragment;
    }

    @TargetApi(23)
    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        arguments = getArguments();
        checkInfo = (LoanCheckBean) arguments.getSerializable("detail_msg");
        // Each attach callback rebuilds checkInfo and the adapter from the same "detail_msg"
        // argument, using the Context that callback provides.
        adapter = new StatusAdapter(context, R.layout.item_normal_fragment_layout, checkInfo.status_detail);
    }

    @Override
    public void onAttachFragment(Fragment childFragment) {
        super.onAttachFragment(childFragment);
        arguments = getArguments();
        checkInfo = (LoanCheckBean) arguments.getSerializable("detail_msg");
        // Here the adapter's context is the child fragment's activity.
        adapter = new StatusAdapter(childFragment.getActivity(), R.layout.item_normal_fragment_layout, checkInfo.status_detail);
    }

    @Override
    public void onAttach(Activity activity) {
        super.onAttach(activity);
        arguments = getArguments();
        checkInfo = (LoanCheckBean) arguments.getSerializable("detail_msg");
        adapter = new StatusAdapter(activity, R.layout.item_normal_fragment_layout, checkInfo.status_detail);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_normal_layout, container, false);
        // Read before bindViews, which needs clickable to decide on the click listener.
        clickable = getArguments().getBoolean("clickable");
        loanId = getArguments().getString("loan_id");
        bindViews(view);
        return view;
    }

    @Override
    public void onDestroyView() {
        // Same isAlive guard as the installment page, since a dead observer throws on removal.
        if (scrollRoot != null && scrollRoot.getViewTreeObserver().isAlive()) {
            scrollRoot.getViewTreeObserver().removeOnScrollChangedListener(this);
        }
        super.onDestroyView();
    }

    @Override
    public void onClick(View v) {
        // The clicked view is ignored; only the linear layout registers this listener, and it
        // opens the contract web page whose URL ApiRoutes builds.
        String contractUrl = ApiRoutes.getContractUrl(loanId);
        // Uses this instance's loanId from its arguments.
        IntentUtils.startContractWebViewActivity(getActivity(), contractUrl, "合同确认页", loanId, 262);
    }

    @Override
    public void onScrollChanged() {
        // Unlike the installment page there is no visibility check, so every instance reports, and
        // callback must be set before the view can scroll.
        if (scrollRoot.getScrollY() == 0) {
            callback.isTop(true);
        } else {
            callback.isTop(false);
        }
    }

    /**
     * Stores only the callback; this page has no page index.
     */
    public void setTouchCallBack(PlanCallback callback) {
        this.callback = callback;
    }
}
