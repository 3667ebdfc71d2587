/*
 * A bottom-anchored dialog for picking a school in four levels: region, city, school, then school
 * area (学院). The user can also type a school name when none fits. Tapping a row in a level's
 * adapter runs one of the click listeners. That listener marks the row, clears deeper tab labels
 * when the choice changed, switches the highlighted tab through selectLevel and asks
 * ProtocolManager for the next level. Every response comes back through responseCallback, which
 * creates or refills that level's adapter, matches any preset from setSelectItem, and attaches the
 * list only if the user is still on that level. The result goes to ItemSelectListener, and presets
 * fill any level the user never touched.
 */
package com.bridenia.activity.dialog;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.dalbevio.R;
import com.bridenia.adapter.LoanSchProItemAdapter;
import com.bridenia.component.LoanBlankEmptyView;
import com.bridenia.entity.LoanPSchProItemEntity;
import com.bridenia.http.ProtocolManager;
import com.bridenia.http.base.LoanRspBaseEntity;
import com.bridenia.http.rsp.LoanRspSchAreaEntity;
import com.bridenia.http.rsp.LoanRspSchCityEntity;
import com.bridenia.http.rsp.LoanRspSchProvinceEntity;
import com.bridenia.http.rsp.LoanRspSchSchEntity;
import com.bridenia.util.CommonUtils;
import com.bridenia.util.DeviceInfo;
import com.bridenia.listener.DialogButtonListener;
import com.bridenia.listener.ResponseListener;

import java.util.ArrayList;
import java.util.List;

/**
 * 选择学校弹窗
 * 支持输入和地区选择
 */
public class SchoolPickerDialog extends Dialog implements View.OnClickListener {
	
	private final String TAG = getClass().getSimpleName();
	
	private ImageView btnClose;
	private EditText editSchoolName; //学校名称输入
	private TextView txtNotFind;
	
	/**
	 * Parallel arrays indexed by the LEVEL_ constants (0 to 3): tab container, tab label and tab
	 * underline. They are filled in onCreate and are null before it.
	 */
	private LinearLayout[] levelLayouts;
	private TextView[] levelTexts;
	private View[] levelLines;
	
	private ListView listView;
	private LoanBlankEmptyView emptyView;
	
	/**
	 * One adapter per level, created on the first successful response for that level and refilled
	 * on later ones. selectLevel treats a non-null adapter as meaning the level has already been
	 * loaded.
	 */
	private LoanSchProItemAdapter provinceAdapter;
	private LoanSchProItemAdapter cityAdapter;
	private LoanSchProItemAdapter schoolAdapter;
	private LoanSchProItemAdapter schoolAreaAdapter;
	
	private ItemSelectListener itemSelectListener;
	
	/**
	 * Level whose tab is highlighted. Responses for other levels still fill their adapter, but the
	 * adapter is only attached to listView when this matches.
	 */
	private int currentLevel;
	
	/**
	 * Rows the user tapped in this session, or the list rows matched from the presets when a list
	 * loads. Each stays null until then.
	 */
	private LoanPSchProItemEntity selectedArea;
	private LoanPSchProItemEntity selectedCity;
	private LoanPSchProItemEntity selectedSchool;
	private LoanPSchProItemEntity selectedSchoolArea;
	
	/**
	 * Presets from setSelectItem. Each is set to null once its level's list loads and matching has
	 * run, so the getSelected*Id fallbacks only see it before that.
	 */
	private LoanPSchProItemEntity initArea;
	private LoanPSchProItemEntity initCity;
	private LoanPSchProItemEntity initSchool;
	private LoanPSchProItemEntity initSchoolArea;
	
	/**
	 * Ids of every request this dialog sent. responseCallback drops any response whose id is
	 * absent. Entries are only ever added.
	 */
	private List<Integer> requestIds = new ArrayList<Integer>();
	/**
	 * Id of the newest city request, or -1 before the first one. Any city response with a
	 * different id is ignored, so after a quick region change only the newest region's cities are
	 * shown.
	 */
	private int cityRequestId = -1;
	
	private final int LEVEL_PROVINCE = 0; //地区选择
	private final int LEVEL_CITY = 1; //城市选择
	private final int LEVEL_SCHOOL = 2; //学校选择
	private final int LEVEL_SCHOOL_AREA = 3; //学院选择
	/**
	 * Also used in onClick as the "no tab matched" index.
	 */
	public final int NO_SELECTION = -1; //未开启输入 / 未找到对应级
	public final int MODE_SELECT = 1; //已开启输入
	
	private LinearLayout inputArea; //输入区域
	
	private int inputState = NO_SELECTION; //当前是否输入状态 (-1/1)
	
	/**
	 * 选中学校
	 */
	private DialogButtonListener schoolClickListener = new DialogButtonListener() {
		// Runs when a school row is tapped. It moves the selection mark, clears the school-area
		// label and selection if a different school was picked, shows the school-area tab and
		// requests that school's areas.
		@Override
		public void btnOk(Object obj, int type) {
			LoanPSchProItemEntity value = (LoanPSchProItemEntity) obj;
			if(selectedSchool!=null) { //之前选中的
				selectedSchool.vIsSelected = false;
				if(!selectedSchool.id.equals(value.id)) { //切换了
					TextView txtLevle = getLevelTextView(LEVEL_SCHOOL_AREA);
					resetLevelText(txtLevle);
					selectedSchoolArea = null;
				}
			}
			value.vIsSelected = true;
			// Refresh so the previously selected row loses its mark on screen.
			schoolAdapter.notifyDataSetChanged();
			// Resets the school-area label to 请选择 and makes all four tabs visible.
			updateLevelVisibility(LEVEL_SCHOOL_AREA);
			selectedSchool = value;
			
			String shoolName = selectedSchool.universityName;
			if(!TextUtils.isEmpty(shoolName)) {
				TextView txt = getLevelTextView(LEVEL_SCHOOL);
				txt.setText(shoolName);
			}
			
			// isReqData is false because the area list comes from the request below. showLoading
			// then hides listView, so an older area list stays hidden until the new response
			// arrives.
			selectLevel(LEVEL_SCHOOL_AREA, false, true); //切换到学院选择
			
			showLoading();
			String schoolId = selectedSchool.id;
			int requestId = ProtocolManager.getInstance().reqSchArea(schoolId, responseCallback);
			requestIds.add(requestId);
		};
	};
	
	/**
	 * 选中学院
	 */
	public DialogButtonListener schoolAreaClickListener = new DialogButtonListener() {
		// Runs when a school-area row is tapped; this is the last level, so it reports the full
		// path and closes the dialog.
		@Override
		public void btnOk(Object obj, int type) {
			LoanPSchProItemEntity value = (LoanPSchProItemEntity) obj;
			if(selectedSchoolArea!=null) { //之前选中的
				selectedSchoolArea.vIsSelected = false;
			}
			value.vIsSelected = true;
			schoolAreaAdapter.notifyDataSetChanged();
			selectedSchoolArea = value;
			
			String schoolAreaName = selectedSchoolArea.universityName;
			if(!TextUtils.isEmpty(schoolAreaName)) {
				TextView txt = getLevelTextView(LEVEL_SCHOOL_AREA);
				txt.setText(schoolAreaName);
			}
			
			selectLevel(LEVEL_SCHOOL_AREA, false, true); //切换到学院选择
			
			// Levels never touched here fall back to their presets. A preset that was already
			// matched on load was copied into its selected field and then set to null. For
			// example, if the region preset found no row in the loaded list, both selectedArea and
			// initArea are null, and the listener gets null for the region.
			if(itemSelectListener!=null) {
				//若未手动修改选择，使用初始值
				if(selectedArea==null&&initArea!=null) {
					selectedArea = initArea;
				}
				if(selectedCity==null&&initCity!=null) {
					selectedCity = initCity;
				}
				if(selectedSchool==null&&initSchool!=null) {
					selectedSchool = initSchool;
				}
				if(selectedSchoolArea==null&&initSchoolArea!=null) {
					selectedSchoolArea = initSchoolArea;
				}
				itemSelectListener.onItemSelect(selectedArea, selectedCity, selectedSchool, selectedSchoolArea, null);
			}
			
			dismiss();
		}
	};
	
	/**
	 * 选择城市
	 */
	private DialogButtonListener cityClickListener = new DialogButtonListener() {
		// Runs when a city row is tapped. A different city than before clears the school and
		// school-area labels and selections, then schools are requested for the region plus this
		// city.
		@Override
		public void btnOk(Object obj, int type) {
			LoanPSchProItemEntity value = (LoanPSchProItemEntity) obj;
			if(selectedCity!=null) { //之前选中的
				selectedCity.vIsSelected = false;
				if(!selectedCity.id.equals(value.id)) { //切换了
					TextView txtLevle = getLevelTextView(LEVEL_SCHOOL);
					resetLevelText(txtLevle);
					TextView txtLevle1 = getLevelTextView(LEVEL_SCHOOL_AREA);
					resetLevelText(txtLevle1);
					selectedSchool = null;
					selectedSchoolArea = null;
				}
			}
			value.vIsSelected = true;
			updateLevelVisibility(LEVEL_SCHOOL);
			selectedCity = value;
			
			String cityName = selectedCity.name;
			if(!TextUtils.isEmpty(cityName)) {
				TextView txt = getLevelTextView(LEVEL_CITY);
				txt.setText(cityName);
			}
			
			selectLevel(LEVEL_SCHOOL, false, true); //切换到学校选择
			
			showLoading();
			String cityId = selectedCity.id;
			// The region id falls back to initArea when no region was tapped, so a preset region
			// still works for this request.
			String areaId = getSelectedAreaId();
			int requestId = ProtocolManager.getInstance().reqSchSchList(areaId, cityId, responseCallback);
			requestIds.add(requestId);
		};
	};
	
	/**
	 * 选择地区
	 */
	private DialogButtonListener areaClickListener = new DialogButtonListener() {
		// Runs when a region row is tapped. It marks the row, resets the labels of all deeper tabs
		// if the region changed, and requests that region's cities.
		@Override
		public void btnOk(Object obj, int type) {
			LoanPSchProItemEntity value = (LoanPSchProItemEntity) obj;
			if(selectedArea!=null) { //之前选中的
				selectedArea.vIsSelected = false;
				// Regions are compared by areaId, while cities and schools are compared by id.
				if(!selectedArea.areaId.equals(value.areaId)) { //切换了
					TextView txtLevle = getLevelTextView(LEVEL_CITY);
					resetLevelText(txtLevle);
					TextView txtLevle1 = getLevelTextView(LEVEL_SCHOOL);
					resetLevelText(txtLevle1);
					TextView txtLevle2 = getLevelTextView(LEVEL_SCHOOL_AREA);
					resetLevelText(txtLevle2);
				}
			}
			selectedArea = value;
			selectedArea.vIsSelected = true;
			updateLevelVisibility(LEVEL_CITY);
			
			String areaName = selectedArea.areaName;
			if(!TextUtils.isEmpty(areaName)) {
				//地区的从省份(获取城市使用的参数还是areaId)
				TextView txt = getLevelTextView(LEVEL_PROVINCE);
				txt.setText(areaName);
			}
			
			selectLevel(LEVEL_CITY, false, true); //切换到城市选择
			
			showLoading();
			String areaId = selectedArea.areaId;
			int requestId = ProtocolManager.getInstance().reqSchCity(areaId, responseCallback);
			requestIds.add(requestId);
			// Marks this as the only city response to accept; see cityRequestId.
			cityRequestId = requestId;
		};
	};
	
	/**
	 * Window settings are applied here, at construction, before onCreate inflates the content.
	 */
	public SchoolPickerDialog(Context context, int theme) {
		super(context, theme);
		initWindow();
	}
	
	/**
	 * Returns null for a level outside 0 to 3. levelTexts is set in onCreate, so this only works
	 * after onCreate has run.
	 */
	private TextView getLevelTextView(int level) {
		if(level<0||level>=levelTexts.length) {
			return null;
		}
		return levelTexts[level];
	}
	
	/**
	 * 弹出框相关配置
	 */
	private void initWindow() {
		Window dialogWindow =  getWindow();
	    dialogWindow.setGravity(Gravity.BOTTOM);
	    dialogWindow.setWindowAnimations(R.anim.loan_popwin_animation);	
	    setCancelable(true);
	    setCanceledOnTouchOutside(true);
	}
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		
		// Inflated with no parent; size and layout params come from setContentView below.
		View view = ((LayoutInflater) getContext().getSystemService(Context.LAYOUT_INFLATER_SERVICE)).inflate(R.layout.loan_dialog_school_layout, null);
		
		btnClose = (ImageView) view.findViewById(R.id.img_close);
		btnClose.setOnClickListener(this);
		
		inputArea = (LinearLayout) view.findViewById(R.id.linear_input_area);
		editSchoolName = (EditText) view.findViewById(R.id.edit_txt);
		
		txtNotFind = (TextView) view.findViewById(R.id.txt_not_find);
		txtNotFind.setOnClickListener(this);
		
		LinearLayout linearLayout1 = (LinearLayout) view.findViewById(R.id.linear_first);
		TextView txt1 = (TextView) view.findViewById(R.id.txt_loc_first);
		View line1 = (View) view.findViewById(R.id.line_first);
		
		LinearLayout linearLayout2 = (LinearLayout) view.findViewById(R.id.linear_second);
		TextView txt2 = (TextView) view.findViewById(R.id.txt_loc_second);
		View line2 = (View) view.findViewById(R.id.line_second);
		
		LinearLayout linearLayout3 = (LinearLayout) view.findViewById(R.id.linear_third);
		TextView txt3 = (TextView) view.findViewById(R.id.txt_loc_third);
		View line3 = (View) view.findViewById(R.id.line_third);
		
		LinearLayout linearLayout4 = (LinearLayout) view.findViewById(R.id.linear_forth);
		TextView txt4 = (TextView) view.findViewById(R.id.txt_loc_forth);
		View line4 = (View) view.findViewById(R.id.line_forth);
		
		listView = (ListView) view.findViewById(R.id.listview);
		emptyView = (LoanBlankEmptyView) view.findViewById(R.id.emptyview);
		
		// Order matters: the array index must equal the LEVEL_ constant, because onClick and
		// selectLevel use the index directly.
		levelLayouts = new LinearLayout[] {linearLayout1, linearLayout2, linearLayout3, linearLayout4};
		levelTexts = new TextView[] {txt1, txt2, txt3, txt4};
		levelLines = new View[] {line1, line2, line3, line4};
		
		// Every tab tap goes to onClick, which finds the tab's index by comparing it against
		// levelLayouts.
		for (int i = 0; i < levelLayouts.length; i++) {
			LinearLayout layout = levelLayouts[i];
			layout.setOnClickListener(this);
		}
		
		// The dialog width is DeviceInfo.screenWidth and its height wraps the content.
		int width = DeviceInfo.screenWidth;
		setContentView(view, new ViewGroup.LayoutParams(width, ViewGroup.LayoutParams.WRAP_CONTENT));
		
		// Region loading starts as soon as the dialog is created, with only the region tab visible
		// and highlighted.
		showLoading();
		
		//获取省
		int requestId = ProtocolManager.getInstance().reqSchProvince(responseCallback);
		requestIds.add(requestId);
		
		updateLevelVisibility(LEVEL_PROVINCE);
		selectLevel(LEVEL_PROVINCE, false, true);
	}
	
	/**
	 * Sets currentLevel and highlights that tab. When isReqData is true (tab taps), it also shows
	 * the level's cached adapter if there is one, or on a first visit starts a request when the
	 * needed ids are known. The region level never requests here, because onCreate already did.
	 */
	private void selectLevel(int level, boolean isReqData, boolean setAdapter) {
		currentLevel = level;
		if(isReqData) { //需要获取数据 (一般按钮上的选项)
			switch (level) {
			
			case LEVEL_PROVINCE:
				if(provinceAdapter!=null) { //省份已显示过
					showList();
					listView.setAdapter(provinceAdapter);
				}
				break;
				
			case LEVEL_CITY:
				if(cityAdapter!=null) { //城市已显示过
					showList();
					listView.setAdapter(cityAdapter);
				}else { //第一次显示城市界面
					// Cities and schools are fetched on a first visit only when a preset exists
					// for that level. Otherwise nothing loads and listView keeps whatever it
					// showed before.
					if(initCity!=null) {
						String areaId = getSelectedAreaId();
						if(!TextUtils.isEmpty(areaId)) {
							showLoading();
							int requestId = ProtocolManager.getInstance().reqSchCity(areaId, responseCallback);
							requestIds.add(requestId);
							cityRequestId = requestId;
						}
					}
				}
				break;
				
			case LEVEL_SCHOOL:
				if(schoolAdapter!=null) { //学校已显示过
					showList();
					listView.setAdapter(schoolAdapter);
				}else { //第一次显示学校界面
					if(initSchool!=null) {
						String cityId = getSelectedCityId();
						String areaId = getSelectedAreaId();
						if(!TextUtils.isEmpty(cityId)&&!TextUtils.isEmpty(areaId)) {
							showLoading();
							int requestId = ProtocolManager.getInstance().reqSchSchList(areaId, cityId, responseCallback);
							requestIds.add(requestId);
						}
					}
				}
				break;
				
			case LEVEL_SCHOOL_AREA:
				if(schoolAreaAdapter!=null) { //学院已显示过
					showList();
					listView.setAdapter(schoolAreaAdapter);
				}else { //第一次显示学院界面
					// Unlike city and school, the school-area level requests whenever any school
					// id is known, whether it comes from a tap or a preset.
					String schoolId = getSelectedSchoolId();
					if(!TextUtils.isEmpty(schoolId)) {
						showLoading();
						int requestId = ProtocolManager.getInstance().reqSchArea(schoolId, responseCallback);
						requestIds.add(requestId);
					}
				}
				break;

			default:
				break;
			}
		}
		// The "not found" entry shows only at level 2 or 3. At level 0 or 1 it is INVISIBLE, so it
		// keeps its space in the layout.
		if(level>=LEVEL_SCHOOL) {
			txtNotFind.setVisibility(View.VISIBLE);
		}else {
			txtNotFind.setVisibility(View.INVISIBLE);
		}
		int grey = getContext().getResources().getColor(R.color.loan_common_font_black_v2);
		int blue = getContext().getResources().getColor(R.color.loan_common_font_blue);
		// The active tab gets blue text and a visible underline; every other tab gets grey text
		// and a hidden underline.
		for (int i = 0; i < levelTexts.length; i++) {
			TextView txt = levelTexts[i];
			View line = levelLines[i];
			if(i==level) {
				txt.setTextColor(blue);
				line.setVisibility(View.VISIBLE);
			}else {
				txt.setTextColor(grey);
				line.setVisibility(View.GONE);
			}
		}
	}
	
	/**
	 * 将某级文字重置为"请选择"
	 */
	private void resetLevelText(TextView txt) {
		if(txt!=null) {
			String str = "请选择";
			txt.setText(str);
		}
	}
	
	@Override
	public void onClick(View v) {
		// The close button has no action of its own; it falls through to dismiss() at the end.
		if(v==btnClose) { //关闭
			
		}else if(v==txtNotFind) { //未找到
			switch (inputState) {
			
			// On the first tap the entry becomes 确定 and the name field appears. The return keeps
			// the dialog open.
			case NO_SELECTION: //开启输入
				txtNotFind.setText("确定");
				editSchoolName.setVisibility(View.VISIBLE);
				
				inputState = MODE_SELECT;
				return;
				
			case MODE_SELECT: //已开启输入，提交输入的学校名称
				String schoolOther = editSchoolName.getText().toString();
				// An empty name shows a toast and keeps the dialog open for another try.
				if(TextUtils.isEmpty(schoolOther)) {
					String warn = getContext().getResources().getString(R.string.loan_second_dialog_school_input_schoolname);
					CommonUtils.toast(warn, true);
					return;
				}
				if(itemSelectListener!=null) {
					//若未手动修改选择，使用初始值
					if(selectedArea==null&&initArea!=null) {
						selectedArea = initArea;
					}
					if(selectedCity==null&&initCity!=null) {
						selectedCity = initCity;
					}
					if(selectedSchool==null&&initSchool!=null) {
						selectedSchool = initSchool;
					}
					// Unlike schoolAreaClickListener, the school-area preset is used only when
					// some school is set.
					if(selectedSchoolArea==null&&initSchoolArea!=null&&selectedSchool!=null) {
						selectedSchoolArea = initSchoolArea;
					}
					itemSelectListener.onItemSelect(selectedArea, selectedCity, selectedSchool, selectedSchoolArea, schoolOther);
				}
				// break reaches dismiss() even when no listener is set.
				break;
			default:
				return;
			}
		}else { //切换级
			// Any view that is not one of the tabs leaves index at NO_SELECTION and is ignored.
			int index = NO_SELECTION;
			for (int i = 0; i < levelLayouts.length; i++) {
				if(levelLayouts[i]==v) {
					index = i;
					break;
				}
			}
			if(index!=NO_SELECTION) {
				selectLevel(index, true, true);
			}
			return;
		}
		dismiss();
	}

	/**
	 * 设定初始选中
	 */
	public void setSelectItem(LoanPSchProItemEntity area, LoanPSchProItemEntity city, LoanPSchProItemEntity school, LoanPSchProItemEntity schoolArea) {
		// Stores the preset path and writes its names into the tabs. Region uses areaName, city
		// and school area use name, and school uses universityName. A missing preset or empty name
		// hides that tab. This needs onCreate to have run, because it reads levelTexts.
		this.initArea = area;
		this.initCity = city;
		this.initSchool = school;
		this.initSchoolArea = schoolArea;
		
		TextView areaTxt = getLevelTextView(LEVEL_PROVINCE);
		if(initArea!=null&&!TextUtils.isEmpty(this.initArea.areaName)) {
			areaTxt.setText(initArea.areaName);
			areaTxt.setVisibility(View.VISIBLE);
		}else {
			areaTxt.setVisibility(View.GONE);
		}
		TextView cityTxt = getLevelTextView(LEVEL_CITY);
		if(initCity!=null&&!TextUtils.isEmpty(this.initCity.name)) {
			cityTxt.setText(initCity.name);
			cityTxt.setVisibility(View.VISIBLE);
		}else {
			cityTxt.setVisibility(View.GONE);
		}
		TextView schoolTxt = getLevelTextView(LEVEL_SCHOOL);
		if(initSchool!=null&&!TextUtils.isEmpty(this.initSchool.universityName)) {
			schoolTxt.setText(this.initSchool.universityName);
			schoolTxt.setVisibility(View.VISIBLE);
		}else {
			schoolTxt.setVisibility(View.GONE);
		}
		TextView schoolAreaTxt = getLevelTextView(LEVEL_SCHOOL_AREA);
		if(initSchoolArea!=null&&!TextUtils.isEmpty(initSchoolArea.name)) {
			schoolAreaTxt.setText(initSchoolArea.name);
			schoolAreaTxt.setVisibility(View.VISIBLE);
		}else {
			schoolAreaTxt.setVisibility(View.GONE);
		}
		// Highlights the region tab without requesting anything; the list comes from the request
		// started in onCreate.
		selectLevel(LEVEL_PROVINCE, false, false);
	}
	
	/**
	 * Any of the four levels may be null. otherSchoolName is null when a school area was picked
	 * from the list, and holds the typed text on the "not found" path.
	 */
	public interface ItemSelectListener {
		void onItemSelect(LoanPSchProItemEntity area, LoanPSchProItemEntity city, LoanPSchProItemEntity school, LoanPSchProItemEntity schoolArea, String otherSchoolName);
	}
	
	/**
	 * 设置点击监听
	 */
	public void setIItemListener(ItemSelectListener itemListener) {
		this.itemSelectListener = itemListener;
	}
	
	/**
	 * 请求出错界面显示
	 */
	private void showRequestError(LoanRspBaseEntity entity) {
		// The server's msg is preferred over the generic failure string. It is shown both as a
		// toast and in emptyView's error state.
		String warn = getContext().getResources().getString(R.string.loan_common_req_failure);
		if(!TextUtils.isEmpty(entity.msg)) {
			warn = entity.msg;
		}
		CommonUtils.toast(warn, true);
		emptyView.reSetState();
		emptyView.showErrorState();
		emptyView.setErrorTips(warn);
	}
	
	private ResponseListener<Object> responseCallback = new ResponseListener<Object>() {
		@Override
		public void getResponse(Object obj, boolean isSucc, int errCode,
				int requestId, int src) {
			// Responses that arrive after the dialog is dismissed are dropped.
			if(!isShowing()) {
				return;
			}
			if(!requestIds.contains(requestId)) {
				return;
			}
			
			// A recognised response that is not a success, or has an empty list, falls through to
			// showRequestError below. The instanceof checks guarantee rsp is non-null there.
			LoanRspBaseEntity rsp = null;
			if(obj instanceof LoanRspSchProvinceEntity) {
				LoanRspSchProvinceEntity temp = (LoanRspSchProvinceEntity) obj;
				rsp = temp;
				if(isSucc&&rsp!=null) {
					if(temp.mEntity!=null&&temp.mEntity.province!=null&&temp.mEntity.province.size()>0) {
						//更新adapter或创建
						if(provinceAdapter==null) {
							provinceAdapter = new LoanSchProItemAdapter(temp.mEntity.province);
							provinceAdapter.setType(11);
							provinceAdapter.setIItemListener(areaClickListener);
						}else {
							provinceAdapter.reSetList(temp.mEntity.province);
						}
						showList();
						
						//需要初始化 (修改前)
						if(initArea!=null) {
							LoanPSchProItemEntity tempItem = provinceAdapter.getItemByEntity(initArea);
							if(tempItem!=null) {
								tempItem.vIsSelected = true;
								selectedArea = tempItem;
							}
							initArea = null;
						}
						
						// If the user has moved to another tab meanwhile, the adapter is filled
						// but not attached. Tapping back to this tab shows it through selectLevel.
						if(currentLevel==LEVEL_PROVINCE) {
							listView.setAdapter(provinceAdapter);
							selectLevel(LEVEL_PROVINCE, false, true);
						}
						return;
					}
				}
			}else if(obj instanceof LoanRspSchCityEntity) {
				LoanRspSchCityEntity temp = (LoanRspSchCityEntity) obj;
				// A response from an older city request is dropped before it can replace the
				// current city list.
				if(requestId != cityRequestId) {
					return;
				}
				rsp = temp;
				if(isSucc&&rsp!=null) {
					if(temp.mEntity!=null&&temp.mEntity.citys!=null&&temp.mEntity.citys.size()>0) {
						//更新adapter或创建
						if(cityAdapter==null) {
							cityAdapter = new LoanSchProItemAdapter(temp.mEntity.citys);
							cityAdapter.setType(11);
							cityAdapter.setIItemListener(cityClickListener);
						}else {
							cityAdapter.reSetList(temp.mEntity.citys);
						}
						
						//需要初始化 (修改前)
						if(initCity!=null) {
							LoanPSchProItemEntity tempItem = cityAdapter.getItemByEntity(initCity);
							if(tempItem!=null) {
								tempItem.vIsSelected = true;
								selectedCity = tempItem;
							}
							initCity = null;
						}
						
						showList();
						
						if(currentLevel==LEVEL_CITY) {
							listView.setAdapter(cityAdapter);
							selectLevel(LEVEL_CITY, false, true);
						}
						return;
					}
				}
			}else if(obj instanceof LoanRspSchSchEntity) {
				LoanRspSchSchEntity temp = (LoanRspSchSchEntity) obj;
				rsp = temp;
				if(isSucc&&rsp!=null) {
					if(temp.mEntity!=null&&temp.mEntity.schools!=null&&temp.mEntity.schools.size()>0) {
						//更新adapter或创建
						if(schoolAdapter==null) {
							schoolAdapter = new LoanSchProItemAdapter(temp.mEntity.schools);
							schoolAdapter.setType(11);
							schoolAdapter.setIItemListener(schoolClickListener);
						}else {
							schoolAdapter.reSetList(temp.mEntity.schools);
						}
						
						//需要初始化 (修改前)
						if(initSchool!=null) {
							LoanPSchProItemEntity tempItem = schoolAdapter.getItemByEntity(initSchool);
							if(tempItem!=null) {
								tempItem.vIsSelected = true;
								selectedSchool = tempItem;
							}
							initSchool = null;
						}
						
						showList();
						
						if(currentLevel==LEVEL_SCHOOL) {
							listView.setAdapter(schoolAdapter);
							selectLevel(LEVEL_SCHOOL, false, true);
						}
						return;
					}
				}
			}else if(obj instanceof LoanRspSchAreaEntity) {
				LoanRspSchAreaEntity temp = (LoanRspSchAreaEntity) obj;
				rsp = temp;
				if(isSucc&&rsp!=null) {
					if(temp.mEntity!=null&&temp.mEntity.schoolAreas!=null&&temp.mEntity.schoolAreas.size()>0) {
						//更新adapter或创建
						if(schoolAreaAdapter==null) {
							schoolAreaAdapter = new LoanSchProItemAdapter(temp.mEntity.schoolAreas);
							schoolAreaAdapter.setType(11);
							schoolAreaAdapter.setIItemListener(schoolAreaClickListener);
						}else {
							schoolAreaAdapter.reSetList(temp.mEntity.schoolAreas);
						}
						showList();
						
						//需要初始化 (修改前)
						if(initSchoolArea!=null) {
							LoanPSchProItemEntity tempItem = schoolAreaAdapter.getItemByEntity(initSchoolArea);
							if(tempItem!=null) {
								tempItem.vIsSelected = true;
								selectedSchoolArea = tempItem;
							}
							initSchoolArea = null;
						}
						
						if(currentLevel==LEVEL_SCHOOL_AREA) {
							listView.setAdapter(schoolAreaAdapter);
							selectLevel(LEVEL_SCHOOL_AREA, false, true);
						}
						return;
					}
				}
			}else {
				return;
			}
			showRequestError(rsp);
		}
	};
	

	/**
	 * Hides the list and puts emptyView into its loading state. showList or showRequestError later
	 * replaces that state.
	 */
	private void showLoading() {
		listView.setVisibility(View.GONE);
		
		emptyView.reSetState();
		emptyView.setVisibility(View.VISIBLE);
		emptyView.showLoadingState();
	}

	/**
	 * 在选中某个后，更新当前显示的级别
	 */
	private void updateLevelVisibility(int currentLevel) {
		// Shows the tabs up to and including the given level, resets that level's label to 请选择,
		// and hides the deeper tabs. For example, LEVEL_CITY shows region and city and hides
		// school and school area. The parameter shadows the field currentLevel, which is not
		// changed here.
		TextView provinceT = getLevelTextView(LEVEL_PROVINCE);
		TextView cityT = getLevelTextView(LEVEL_CITY);
		TextView schoolT = getLevelTextView(LEVEL_SCHOOL);
		TextView schoolAreaT = getLevelTextView(LEVEL_SCHOOL_AREA);
		switch (currentLevel) {
		
		case LEVEL_PROVINCE:
			resetLevelText(provinceT);
			provinceT.setVisibility(View.VISIBLE);
			cityT.setVisibility(View.GONE);
			schoolT.setVisibility(View.GONE);
			break;
			
		case LEVEL_CITY:
			resetLevelText(cityT);
			provinceT.setVisibility(View.VISIBLE);
			cityT.setVisibility(View.VISIBLE);
			schoolT.setVisibility(View.GONE);
			break;
			
		case LEVEL_SCHOOL:
			resetLevelText(schoolT);
			provinceT.setVisibility(View.VISIBLE);
			cityT.setVisibility(View.VISIBLE);
			schoolT.setVisibility(View.VISIBLE);
			break;
			
		case LEVEL_SCHOOL_AREA:
			resetLevelText(schoolAreaT);
			provinceT.setVisibility(View.VISIBLE);
			cityT.setVisibility(View.VISIBLE);
			schoolT.setVisibility(View.VISIBLE);
			schoolAreaT.setVisibility(View.VISIBLE);
			// Only this case keeps the school-area tab visible, so it returns before the final
			// line hides it.
			return;

		default:
			return;
		}
		schoolAreaT.setVisibility(View.GONE);
	}

	/**
	 * Shows listView and moves emptyView to its loaded state before hiding it.
	 */
	private void showList() {
		listView.setVisibility(View.VISIBLE);
		
		emptyView.reSetState();
		emptyView.loadSucc();
		emptyView.setVisibility(View.GONE);
	}
	
	/**
	 * Returns the tapped region's id, else the preset's id, else null. The request paths in
	 * selectLevel skip the request when the result is empty.
	 */
	private String getSelectedAreaId() {
		if(selectedArea!=null) {
			return selectedArea.areaId;
		}else if(initArea!=null) {
			return initArea.areaId;
		}
		return null;
	}
	
	private String getSelectedCityId() {
		if(selectedCity!=null) {
			return selectedCity.id;
		}else if(initCity!=null) {
			return initCity.id;
		}
		return null;
	}
	
	private String getSelectedSchoolId() {
		if(selectedSchool!=null) {
			return selectedSchool.id;
		}else if(initSchool!=null) {
			return initSchool.id;
		}
		return null;
	}
}
