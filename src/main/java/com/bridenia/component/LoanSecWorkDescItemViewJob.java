/*
 * A LinearLayout form that collects work details: company name, location, address, entry date,
 * telephone, position and monthly income, plus one picture slot. It inflates its layout and sets
 * up each row. Taps on the three read-only rows (location, position, entry date) and on the
 * picture are passed to the Listener given to setIListener; the caller can write results back with
 * setLocCpInfo, setJobPos and setJobEntryDate. Fields are filled from one of three entity types
 * (setInfo, setInfoV, setUserInfo). getVResult reads them back in a fixed order and stops at the
 * first empty one with a tip message.
 */
package com.bridenia.component;

import android.content.Context;
import android.graphics.Bitmap;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;

import com.dalbevio.R;
import com.bridenia.app.DebugLog;
import com.bridenia.entity.LoanCLoanSecondEntity;
import com.bridenia.entity.LoanPSelectAddressItemEntity;
import com.bridenia.entity.LoanPUserInfoEntity;
import com.bridenia.entity.LoanPicEntity;
import com.bridenia.entity.LoanVResultEntity;
import com.bridenia.entity.LoanVResultJobEntity;
import com.bridenia.listener.DialogButtonListener;
import com.bridenia.listener.IdCardViewCallback;
import com.bridenia.listener.TextChangeListener;
import com.bridenia.listener.TextStateListener;
import com.bridenia.util.LoanStrUtil;

import java.util.ArrayList;
import java.util.List;

public class LoanSecWorkDescItemViewJob extends LinearLayout implements View.OnClickListener,IdCardViewCallback,TextStateListener
{
	/**
	 * Log tag passed to DebugLog.error when parsing income in getVResult fails.
	 */
	private final String TAG = "LoanSecWorkDescItemViewJob";
	private LoanItemView companyNameView;
	private LoanItemView cpLocView;
	private LoanItemView cpAddrView;
	private LoanItemView telView;
	private LoanItemView posView;
	private LoanItemView entryDateView;
	private LoanItemView incomeView;
	
	/**
	 * Location entities are written only by setLocCpInfo and copied unchanged into the result by
	 * getVResult; they stay null until a location is set.
	 */
	private LoanPSelectAddressItemEntity cpPro,cpCity,cpArea;
	private LoanApplyImgItemView stuIdCardView;
	
	/**
	 * Set by setStuIDCardInfo or setUserInfo; getVResult reads only its mNetPath.
	 */
	private LoanPicEntity stuIdCardEntity;
	private Bitmap stuIdCardBitmap;
	
	/**
	 * Holds the seven text rows so showStar can toggle them together; the picture view is not in
	 * this list and is unaffected.
	 */
	private List<LoanItemView> itemViews = new ArrayList<LoanItemView>();
	
	public LoanSecWorkDescItemViewJob(Context context)
	{
		super(context);
		initViews();
	}
	
	public LoanSecWorkDescItemViewJob(Context context, AttributeSet attrs)
	{
		super(context, attrs);
		initViews();
	}
	
	/**
	 * Must run after the LinearLayout constructor: findViewById only finds the rows once the
	 * layout is inflated with this view as the attached parent.
	 */
	private void initViews()
	{
		LayoutInflater inflater = (LayoutInflater) LoanSecWorkDescItemViewJob.this.getContext().getSystemService(Context.LAYOUT_INFLATER_SERVICE);
	    inflater.inflate(R.layout.loan_sec_workdesc_job_itemview_layout, this, true);
	    
	    companyNameView = (LoanItemView)this.findViewById(R.id.second_work_desc_cp_name);
	    cpLocView = (LoanItemView)this.findViewById(R.id.second_work_desc_cp_loc);
	    cpAddrView = (LoanItemView)this.findViewById(R.id.second_work_desc_cp_addr);
	    entryDateView = (LoanItemView)this.findViewById(R.id.second_work_desc_cp_entrydate);
	    telView = (LoanItemView)this.findViewById(R.id.second_work_desc_cp_tel);
	    posView = (LoanItemView)this.findViewById(R.id.second_work_desc_cp_pos);
	    incomeView = (LoanItemView)this.findViewById(R.id.second_work_desc_income);
	    // Registers this view as the income row's TextStateListener, so onTxtState fires for
	    // income edits.
	    incomeView.setITxtChangeListener(this);
	    
	    stuIdCardView = (LoanApplyImgItemView)this.findViewById(R.id.second_work_stuidcard);
	    stuIdCardView.updateType(8);
	    
	    itemViews.add(companyNameView);
	    itemViews.add(cpLocView);
	    itemViews.add(cpAddrView);
	    itemViews.add(entryDateView);
	    itemViews.add(telView);
	    itemViews.add(posView);
	    itemViews.add(incomeView);
	    String cpNameTitle  = "\u5355\u4f4d\u540d\u79f0";
	    companyNameView.setTitle(cpNameTitle);
	    String cpNameHint = "\u8f93\u5165\u5355\u4f4d\u540d\u79f0";
	    companyNameView.setHint(cpNameHint);
	    companyNameView.setLeftTxtWidthType(3);
	    
	    cpLocView.setTitle("\u6240\u5728\u5730");
	    String lasCpLocHint = "\u8bf7\u9009\u62e9\u6240\u5728\u5730";
	    cpLocView.setHint(lasCpLocHint);
	    // Location, entry date and position are not typed in; setEditTxtBtnListener(this) sends
	    // taps on their text fields to onClick.
	    cpLocView.setEditAble(false);
	    cpLocView.showArrow();
	    cpLocView.setEditTxtBtnListener(this);
	    cpLocView.setLeftTxtWidthType(3);
	    
	    cpAddrView.setTitle("\u5355\u4f4d\u5730\u5740");
	    String cpAddrHint = this.getResources().getString(R.string.loan_second_cp_addr_hint);
	    cpAddrView.setHint(cpAddrHint);
	    cpAddrView.setLeftTxtWidthType(3);
	    
	    String entryDateTitle = this.getResources().getString(R.string.loan_second_work_desc_job_entrydate_title);
	    entryDateView.setTitle(entryDateTitle);
	    String entryDateHint = this.getResources().getString(R.string.loan_second_work_desc_job_entrydate_hint);
	    entryDateView.setHint(entryDateHint);
	    entryDateView.setEditAble(false);
	    entryDateView.showArrow();
	    entryDateView.setEditTxtBtnListener(this);
	    
	    
	    String cpTelTitle = "\u5355\u4f4d\u7535\u8bdd";
	    telView.setTitle(cpTelTitle);
	    String cpTelHint = this.getResources().getString(R.string.loan_second_cp_tel_hint);
	    telView.setHint(cpTelHint);
	    telView.setLeftTxtWidthType(3);
	    
	    String posTitle = "\u804c\u4f4d\u540d\u79f0";
	    posView.setTitle(posTitle);
	    String posNameHint = this.getResources().getString(R.string.loan_second_cp_pos_name_hint);
	    posView.setHint(posNameHint);
	    posView.setEditAble(false);
	    posView.showArrow();
	    posView.setEditTxtBtnListener(this);
	    posView.setLeftTxtWidthType(3);
	    
	    String moIncomeTitle = this.getResources().getString(R.string.loan_kezhancard_tips_monthly_income);
	    incomeView.setTitle(moIncomeTitle);
	    String moIncomeHint = this.getResources().getString(R.string.loan_second_cp_income_hint);
	    incomeView.setHint(moIncomeHint);
	    incomeView.setType(5);
	    String yuanTail = this.getResources().getString(R.string.loan_yuan);
	    incomeView.setTxtTail(yuanTail);
	    incomeView.setInputTypeNumber(1);
	    incomeView.setMaxCntInput(7);
	    incomeView.setLeftTxtWidthType(3);
	    // Preset income; setInfo and setInfoV restore the same value when their source income is
	    // empty, while setUserInfo leaves the current value.
	    incomeView.setEditTxt("2000");
	    
	    
	    // A tap on the picture row calls onStuIDCardPicClick(1) and does nothing if no listener
	    // has been set yet.
	    stuIdCardView.setIItemListener(new DialogButtonListener(){

			@Override
			public void btnOk(Object dlg, int flag) 
			{
				if(listener != null)
				{
					listener.onStuIDCardPicClick(1);
				}
				
			}
		});
	}
	
	/**
	 * For true it shows the star on each of the seven rows, for false it hides it.
	 */
	@Override
	public void showStar(boolean bFlg)
	{
		for(int i = 0;i < itemViews.size();i++)
		{
			LoanItemView itemView = itemViews.get(i);
			if(bFlg)
			{
				itemView.showStar();
			}
			else
			{
				itemView.hideStar();
			}
		}
	}
	
	/**
	 * Null until setIListener is called; every callback checks for null first, so events before
	 * that are dropped.
	 */
	private LoanSecWorkDescItemView.Listener listener;
	@Override
	public void setIListener(LoanSecWorkDescItemView.Listener listener)
	{
		this.listener = listener;
	}
	
	/**
	 * Sets the shown text and the three entities together, with no null check. getVResult tests
	 * only the shown text, so a non-empty string with null entities still passes.
	 */
	public void setLocCpInfo(String sCpLoc,LoanPSelectAddressItemEntity entPro,LoanPSelectAddressItemEntity entCity,LoanPSelectAddressItemEntity entArea)
	{
		cpLocView.setEditTxt(sCpLoc);
		cpPro = entPro;
		cpCity = entCity;
		cpArea = entArea;
	}
	
	@Override
	public void setStuIDCardInfo(Bitmap bitmap,LoanPicEntity ent)
	{
		stuIdCardEntity = ent;
		stuIdCardBitmap = bitmap;
		stuIdCardView.updateBitmap(stuIdCardBitmap);
	}
	
	public void setInfo(LoanCLoanSecondEntity ent)
	{
		String cpName = ent.cpName;
		TextUtils.isEmpty(cpName);
		companyNameView.setEditTxt(cpName);
		
		// Location is replaced only when all three parts are non-null; otherwise the previous
		// location and entities stay as they were.
		if(ent.mLocCpProvince != null && ent.mLocCpCity != null && ent.mLocCpArea != null)
		{
			String cpLoc = LoanStrUtil.getLocShowStr(ent.mLocCpProvince, ent.mLocCpCity, ent.mLocCpArea);
			setLocCpInfo(cpLoc, ent.mLocCpProvince, ent.mLocCpCity, ent.mLocCpArea);
		}
		
		// Each remaining field is cleared when its source value is empty, so no stale text from an
		// earlier fill remains.
		String cpAddr = ent.cpAddress;
		if(!TextUtils.isEmpty(cpAddr))
		{
			cpAddrView.setEditTxt(cpAddr);
		}
		else
		{
			cpAddrView.setEditTxt("");
		}
		
		String cpTel = ent.cpTel;
		if(!TextUtils.isEmpty(cpTel))
		{
			telView.setEditTxt(cpTel);
		}
		else
		{
			telView.setEditTxt("");
		}
		
		
		String posName = ent.position;
		if(!TextUtils.isEmpty(posName))
		{
			posView.setEditTxt(posName);
		}
		else
		{
			posView.setEditTxt("");
		}
		
		String income = ent.monthly_income;
		if(!TextUtils.isEmpty(income))
		{
			incomeView.setEditTxt(income);
		}
		else
		{
			// Empty income falls back to the same "2000" default set in initViews, not to an empty
			// field.
			incomeView.setEditTxt("2000");
		}
		
		String cpEntryDate = ent.cpEntryDate;
		if(!TextUtils.isEmpty(cpEntryDate))
		{
			entryDateView.setEditTxt(cpEntryDate);
		}
		else
		{
			entryDateView.setEditTxt("");
		}
	}
	
	/**
	 * Same filling rules as setInfo, but read from the job sub-entity. If mEntityJob is null, the
	 * whole call does nothing and the current fields stay.
	 */
	public void setInfoV(LoanVResultEntity ent)
	{
		LoanVResultJobEntity entityJob = ent.mEntityJob;
		if(entityJob != null)
		{
			String cpName = entityJob.mStrCpName;
			if(!TextUtils.isEmpty(cpName))
			{
				companyNameView.setEditTxt(cpName);
			}
			else
			{
				companyNameView.setEditTxt("");
			}
			
			if(entityJob.mLocCpProvince != null && entityJob.mLocCpCity != null && entityJob.mLocCpArea != null)
			{
				String cpLoc = LoanStrUtil.getLocShowStr(entityJob.mLocCpProvince, entityJob.mLocCpCity, entityJob.mLocCpArea);
				setLocCpInfo(cpLoc, entityJob.mLocCpProvince, entityJob.mLocCpCity, entityJob.mLocCpArea);
			}
			
			String cpAddr = entityJob.mStrCpAddr;
			if(!TextUtils.isEmpty(cpAddr))
			{
				cpAddrView.setEditTxt(cpAddr);
			}
			else
			{
				cpAddrView.setEditTxt("");
			}
			
			String cpTel = entityJob.mStrCpTel;
			if(!TextUtils.isEmpty(cpTel))
			{
				telView.setEditTxt(cpTel);
			}
			else
			{
				telView.setEditTxt("");
			}
			
			
			String posName = entityJob.mStrPosName;
			if(!TextUtils.isEmpty(posName))
			{
				posView.setEditTxt(posName);
			}
			else
			{
				posView.setEditTxt("");
			}
			
			String income = entityJob.mStrIncome;
			if(!TextUtils.isEmpty(income))
			{
				incomeView.setEditTxt(income);
			}
			else
			{
				incomeView.setEditTxt("2000");
			}
			
			String cpEntryDate = entityJob.mStrCpEntryDate;
			if(!TextUtils.isEmpty(cpEntryDate))
			{
				entryDateView.setEditTxt(cpEntryDate);
			}
			else
			{
				entryDateView.setEditTxt("");
			}
		}
	}
	
	/**
	 * Checks fields in this order: name, location, address, entry date, telephone, position,
	 * income. At the first empty one it sets tips from a string resource and returns with isSucc
	 * not set and mEntityJob null. Example: name filled, location text empty gives the location
	 * tip and no job entity.
	 */
	public LoanVResultEntity getVResult()
	{
		LoanVResultEntity ent = new LoanVResultEntity();
		
		LoanVResultJobEntity entJob = new LoanVResultJobEntity();
		String cpName = companyNameView.getInputTxt();
		entJob.mStrCpName = cpName;
		if(TextUtils.isEmpty(entJob.mStrCpName))
		{
			ent.tips = this.getResources().getString(R.string.loan_second_apply_hint_name_cp);
			return ent;
		}
		
		String cpLoc = cpLocView.getInputTxt();
		// The entities are copied before the location check. Any early return discards entJob
		// anyway, because it is attached to ent only at the end.
		entJob.mLocCpProvince = cpPro;
		entJob.mLocCpCity = cpCity;
		entJob.mLocCpArea = cpArea;
		if(TextUtils.isEmpty(cpLoc))
		{
			ent.tips = this.getResources().getString(R.string.loan_second_cp_loc_tips);
			return ent;
		}
		
		String cpAddr = cpAddrView.getInputTxt();
		entJob.mStrCpAddr = cpAddr;
		if(TextUtils.isEmpty(entJob.mStrCpAddr))
		{
			ent.tips = this.getResources().getString(R.string.loan_second_cp_addr_hint);
			return ent;
		}
		
		String entDate = entryDateView.getInputTxt();
		
		entJob.mStrCpEntryDate = entDate;
		if(TextUtils.isEmpty(entJob.mStrCpEntryDate))
		{
			ent.tips = this.getResources().getString(R.string.loan_second_work_desc_job_entrydate_hint);
			return ent;
		}
		
		
		String cpTel = telView.getInputTxt();
		entJob.mStrCpTel = cpTel;
		if(TextUtils.isEmpty(entJob.mStrCpTel))
		{
			ent.tips = this.getResources().getString(R.string.loan_second_cp_tel_tips);
			return ent;
		}
		
		String posName = posView.getInputTxt();
		entJob.mStrPosName = posName;
		if(TextUtils.isEmpty(entJob.mStrPosName))
		{
			ent.tips = this.getResources().getString(R.string.loan_second_cp_pos_name_hint);
			return ent;
		}
		
		String incomeStr = incomeView.getInputTxt();
		
		if(TextUtils.isEmpty(incomeStr))
		{
			ent.tips = this.getResources().getString(R.string.loan_second_cp_income_hint);
			return ent;
		}
		else
		{
			try {
				// Valid integer input is normalized, for example "02000" becomes "2000". Text that
				// does not parse, such as "12a", is kept as typed.
				entJob.mStrIncome = "" + Integer.valueOf(incomeStr);
			} catch (Exception e) {
				DebugLog.error(TAG,e);
				entJob.mStrIncome = incomeStr;
			}
			
			// Parses again to reject zero: "0" or "000" returns the zero-income tip. Unparsable
			// text is only logged here, so it passes this check.
			try {
				Integer nIncome = Integer.valueOf(incomeStr);
				if(nIncome == 0)
				{
					ent.tips = this.getResources().getString(R.string.loan_second_income_zero_tips);
					return ent;
				}
			} catch (Exception e) {
				DebugLog.error(TAG,e);
			}
		}
		
		// The picture is optional and does not block success; its path is included only when
		// non-empty.
		if(stuIdCardEntity != null)
		{
			if(!TextUtils.isEmpty(stuIdCardEntity.mNetPath))
			{
				entJob.mStrStuIDCard = stuIdCardEntity.mNetPath;
			}
		}
		
		
		ent.mEntityJob = entJob;
		// Reached only after every check above passed.
		ent.isSucc = true;
		
		return ent;
	}
	
	public String getJobPos()
	{
		return posView.getInputTxt();
	}
	
	public void setJobPos(String posName)
	{
		posView.setEditTxt(posName);
	}
	
	public String getJobEntryDate()
	{
		return entryDateView.getInputTxt();
	}
	
	public void setJobEntryDate(String entryDate)
	{
		entryDateView.setEditTxt(entryDate);
	}
	
	
	public LoanPSelectAddressItemEntity getCpPro()
	{
		return cpPro;
	}
	
	public LoanPSelectAddressItemEntity getCpCity()
	{
		return cpCity;
	}
	
	public LoanPSelectAddressItemEntity getCpArea()
	{
		return cpArea;
	}
	
	/**
	 * After this, getVResult stops at the income check until a value is entered again.
	 */
	public void clearIncomeTxt()
	{
		incomeView.setEditTxt("");
	}

	/**
	 * Compares against each row's inner edit text, because that is the view registered in
	 * initViews; clicks from any other view are ignored.
	 */
	@Override
	public void onClick(View view) 
	{
		if(view == cpLocView.getEditTxt())
		{
			if(listener != null)
			{
				listener.onJobCpLocListener();
			}
		}
		else if(view == posView.getEditTxt())
		{
			if(listener != null)
			{
				listener.onJobPosListener();
			}
		}
		else if(view == entryDateView.getEditTxt())
		{
			if(listener != null)
			{
				listener.onJobEntryDate();
			}
		}
	}
	
	/**
	 * Separate from the form listener. It receives the current income text from onTxtState.
	 */
	private TextChangeListener txtChangedListener;
	public void setITextChangedListener(TextChangeListener listener)
	{
		txtChangedListener = listener;
	}

	/**
	 * Only a non-empty state is forwarded, with the current income text; income turning empty is
	 * not reported.
	 */
	@Override
	public void onTxtState(boolean isEmpty) 
	{
		if(!isEmpty)
		{
			if(txtChangedListener != null)
			{
				String incomeStr = incomeView.getInputTxt();
				txtChangedListener.onTxtChanged(incomeStr);
			}
		}
		
	}

	/**
	 * Unlike setInfo, empty source values leave the current field text in place. The exceptions
	 * are entry date, which is cleared, and the picture, which is set only when a path exists.
	 */
	public void setUserInfo(LoanPUserInfoEntity ent)
	{
		String workName = ent.work_name;
		if(!TextUtils.isEmpty(workName))
		{
			companyNameView.setEditTxt(workName);
		}
		
		String workAreaName = ent.work_area_name;
		if(!TextUtils.isEmpty(workAreaName))
		{
			// "province,city,area"
			String[] arrTitle = workAreaName.split(",");
			LoanPSelectAddressItemEntity entCity = null;
			LoanPSelectAddressItemEntity entPro = null;
			LoanPSelectAddressItemEntity entAarea = null;
			
			// Parts past the third are ignored. Only the province gets joinname. Example: "P,C"
			// builds province and city with a null area and still updates the location below; "P"
			// alone leaves the location unchanged.
			if(arrTitle != null && arrTitle.length > 0)
			{
				for(int j = 0;j < arrTitle.length;j++)
				{
					String title = arrTitle[j];
					
					switch(j)
					{
					case 0:
					{
						entPro = new LoanPSelectAddressItemEntity();
						entPro.name = title;
						entPro.joinname = title;
						
						entPro.id = ent.work_province;
					}
					break;
					case 1:
					{
						entCity = new LoanPSelectAddressItemEntity();
						entCity.name = title;
						entCity.id = ent.work_city;
					}
					break;
					case 2:
					{
						entAarea = new LoanPSelectAddressItemEntity();
						entAarea.name = title;
						entAarea.id = ent.work_area;
					}
					break;
					}
					
				}
			}
			
			// Requires province and city only, so a null area is passed on to getLocShowStr and
			// setLocCpInfo.
			if(entPro != null && entCity != null)
			{
				String cpLoc = LoanStrUtil.getLocShowStr(entPro, entCity, entAarea);
				this.setLocCpInfo(cpLoc, entPro, entCity, entAarea);
			}
		}
		
		
		String workAddr = ent.work_address;
		if(!TextUtils.isEmpty(workAddr))
		{
			cpAddrView.setEditTxt(workAddr);
		}
		
		String workPhone = ent.work_phone;
		if(!TextUtils.isEmpty(workPhone))
		{
			telView.setEditTxt(workPhone);
		}
		
		String posTitle = ent.position;
		if(!TextUtils.isEmpty(posTitle))
		{
			posView.setEditTxt(posTitle);
		}
		
		String moneyIn = ent.monthly_income;
		if(!TextUtils.isEmpty(moneyIn))
		{
			incomeView.setEditTxt(moneyIn);
		}
		
		String entryDate = ent.entry_date;
		if(!TextUtils.isEmpty(entryDate))
		{
			entryDateView.setEditTxt(entryDate);
		}
		else
		{
			entryDateView.setEditTxt("");
		}
		
		// Wraps the URL as a picture entity that holds only mNetPath, so getVResult returns this
		// path unless setStuIDCardInfo replaces it later.
		String stuCardPath = ent.pic_education;
		if(!TextUtils.isEmpty(stuCardPath))
		{
			LoanPicEntity entPic = new LoanPicEntity();
			entPic.mNetPath = stuCardPath;
			this.stuIdCardEntity = entPic;
			stuIdCardView.setUrl(stuCardPath);
		}
	}
	
	
}
