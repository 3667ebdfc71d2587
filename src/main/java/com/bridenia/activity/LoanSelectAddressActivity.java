/*
 * Lets the user pick a province, then a city, then an area, with each level shown by its own
 * instance of this screen. The key_type extra sets addressType, which picks the province, city or
 * area request, and key_public is passed to the city and area requests. Clicking a province or
 * city launches the next level and waits for its result. Clicking an area returns province, city
 * and area to the caller, and onActivityResult passes an OK result with the same data back up one
 * level and finishes, so the chain unwinds to whoever opened the first screen.
 */
package com.bridenia.activity;

import android.content.Intent;
import android.os.Bundle;
import android.widget.ListView;

import com.dalbevio.R;
import com.bridenia.activity.base.LoanBaseTaskActivity;
import com.bridenia.adapter.LoanSelectAddressAdapter;
import com.bridenia.component.LoanKeZhanHeaderView;
import com.bridenia.entity.LoanPSelectAddressItemEntity;
import com.bridenia.http.ProtocolManager;
import com.bridenia.http.rsp.LoanRspSelectAddressAreaEntity;
import com.bridenia.http.rsp.LoanRspSelectAddressCityEntity;
import com.bridenia.http.rsp.LoanRspSelectAddressProvinceEntity;
import com.bridenia.listener.AddressSelectListener;
import com.bridenia.util.IntentUtils;

import java.util.ArrayList;
import java.util.List;

/***
 * 选择省，市，区
 */
public class LoanSelectAddressActivity extends LoanBaseTaskActivity {

    private LoanPSelectAddressItemEntity provinceItem;
    private LoanPSelectAddressItemEntity cityItem;
    private List<Integer> requestIds = new ArrayList<>();
    /**
     * Passed unchanged to the city or area request; it is not used for the province list.
     */
    private String publicExtra;
    /**
     * Values 1, 2 and 3 choose the province, city and area lists in onCreate; any other value
     * sends no request and leaves the list empty.
     */
    public int addressType = 1;
    private LoanKeZhanHeaderView headerView;
    private ListView listView;

    private ArrayList<LoanPSelectAddressItemEntity> provinceItems = new ArrayList<>();
    private ArrayList<LoanPSelectAddressItemEntity> cityItems = new ArrayList<>();
    private ArrayList<LoanPSelectAddressItemEntity> areaItems = new ArrayList<>();
    private LoanSelectAddressAdapter adapter;

    private void readIntentExtras(){
        Intent intent = getIntent();
        publicExtra = intent.getStringExtra("key_public");
        addressType = intent.getIntExtra("key_type", 1);
        provinceItem = (LoanPSelectAddressItemEntity)intent.getSerializableExtra("province");
        // Either extra may be absent, for example on the province level, leaving the field null.
        cityItem = (LoanPSelectAddressItemEntity)intent.getSerializableExtra("city");
    }

    private void initViews(){
        headerView = (LoanKeZhanHeaderView)findViewById(R.id.loan_select_address_header);
        headerView.setTitle(getString(R.string.loan_select_address));
        headerView.setBtnClickListener(new LoanKeZhanHeaderView.HeaderClickListener() {
            @Override
            public void btnLeftClick() {
                super.btnLeftClick();
                finish();
            }
        });
        listView = (ListView)findViewById(R.id.loan_select_address_listview);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // A cancelled child, or any request code other than 2 or 3, leaves this screen open so the
        // user can pick again.
        if(resultCode == RESULT_OK){
            // 2: city selection, 3: area selection
            if(requestCode == 3 || requestCode == 2) {
                // The child's intent is forwarded as it is, so the province, city and area extras
                // set at the area level reach the original caller.
                setResult(RESULT_OK, data);
                finish();
            }
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.loan_activity_select_address_layout);
        readIntentExtras();
        initViews();

        int requestId;
        if(addressType == 1){
            requestId = ProtocolManager.getInstance().reqSelectAddressProvince(getCallBack());
        } else if (addressType == 2) {
            requestId = ProtocolManager.getInstance().reqSelectAddressCity(getCallBack(), publicExtra);
        } else if (addressType == 3) {
            requestId = ProtocolManager.getInstance().reqSelectAddressArea(getCallBack(), publicExtra);
        } else {
            return;
        }
        requestIds.add(requestId);
    }

    @Override
    protected void onRsp(final Object o, boolean isSucc, int errCode, int requestId, int src) {
        // Responses to requests not sent from this screen are ignored; hideLoadingDialog runs only
        // for this screen's own responses.
        if(!requestIds.contains(requestId)) return;
        hideLoadingDialog();
        if(o instanceof LoanRspSelectAddressProvinceEntity){
            LoanRspSelectAddressProvinceEntity entity = (LoanRspSelectAddressProvinceEntity)o;
            // A failed response or an empty list returns without changing the list and without
            // reaching setType at the end.
            if(entity == null || !entity.isSucc){
                return;
            }

            provinceItems = entity.list;
            if(provinceItems == null || provinceItems.size() <= 0){
                return;
            }

            if(adapter == null){
                adapter = new LoanSelectAddressAdapter(provinceItems);
                listView.setAdapter(adapter);
            } else {
                adapter.reSetList(provinceItems);
            }
            // The listener is set again on every province response, so a click always uses the
            // latest list's callback.
            adapter.setmSelectAddressItemListener(new AddressSelectListener() {
                @Override
                public void selectAddressItemClick(LoanPSelectAddressItemEntity selectAddressItemEntity) {
                    // Passes the chosen province's id and the values 2, 2, which match addressType
                    // 2 and the request code 2 accepted in onActivityResult.
                    IntentUtils.startLoanSelectAddressActivityByProvince(LoanSelectAddressActivity.this, selectAddressItemEntity.id, 2, 2, selectAddressItemEntity);
                }
            });
        } else if (o instanceof LoanRspSelectAddressCityEntity) {
            LoanRspSelectAddressCityEntity entity = (LoanRspSelectAddressCityEntity)o;
            if(entity == null || !entity.isSucc) {
                return;
            }
            cityItems = entity.list;
            if(cityItems == null || cityItems.size() <= 0){
                return;
            }

            if(adapter == null){
                adapter = new LoanSelectAddressAdapter(cityItems);
                listView.setAdapter(adapter);
            } else {
                adapter.reSetList(cityItems);
            }
            adapter.setmSelectAddressItemListener(new AddressSelectListener() {
                @Override
                public void selectAddressItemClick(LoanPSelectAddressItemEntity selectAddressItemEntity) {
                    // Forwards provinceItem from this screen's own extras together with the chosen
                    // city, so the area level can return both.
                    IntentUtils.startLoanSelectAddressActivityByCity(LoanSelectAddressActivity.this, selectAddressItemEntity.id, 3, 3, provinceItem, selectAddressItemEntity);
                }
            });
        } else if (o instanceof LoanRspSelectAddressAreaEntity) {
            LoanRspSelectAddressAreaEntity entity = (LoanRspSelectAddressAreaEntity)o;
            if(entity == null || !entity.isSucc) {
                return;
            }
            areaItems = entity.list;
            if(areaItems == null || areaItems.size() <= 0){
                return;
            }

            if(adapter == null){
                adapter = new LoanSelectAddressAdapter(areaItems);
                listView.setAdapter(adapter);
            } else {
                adapter.reSetList(areaItems);
            }
            adapter.setmSelectAddressItemListener(new AddressSelectListener() {
                @Override
                public void selectAddressItemClick(LoanPSelectAddressItemEntity selectAddressItemEntity) {
                    Intent intent = new Intent();
                    // provinceItem and cityItem come from this instance's intent extras, so they
                    // are null in the result if the launching screen did not pass them.
                    intent.putExtra("province", provinceItem);
                    intent.putExtra("city", cityItem);
                    intent.putExtra("area", selectAddressItemEntity);
                    setResult(RESULT_OK, intent);
                    LoanSelectAddressActivity.this.finish();
                }
            });
        } else {
            return;
        }
        // Reached only after one of the three branches has filled the adapter; every other path
        // has already returned.
        adapter.setType(11);
    }
}
