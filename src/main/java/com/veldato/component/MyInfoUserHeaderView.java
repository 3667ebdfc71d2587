package com.veldato.component;

import android.content.Context;
import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.Drawable;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.common.pic.PicListViewManager;
import com.veldato.async.AppContext;
import com.veldato.controller.CityListController;
import com.veldato.controller.LoginController;
import com.veldato.entity.PHotCityEntity;
import com.veldato.entity.PUserEntity;
import com.veldato.listener.ProfileActionListener;
import com.dalbevio.R;

/**
 * 我的信息中个人信息view
 * 
 */
public class MyInfoUserHeaderView extends RelativeLayout implements View.OnClickListener {
	/**
	 * Passed to requestImg as the tag for this view's image requests.
	 */
	private final String tag = "MyInfoHeaderView";

	private TextView nicknameView;
	private RoundBorderImageView headerIcon;
	private ImageView settingView;
	private ImageView sysMsgView;
	private TextView redNumView;
	private TextView locView;

	private RelativeLayout mainLayout;

	private ProfileActionListener listener;

	private PUserEntity userEntity;

	public MyInfoUserHeaderView(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
		this.initViews();
	}

	public MyInfoUserHeaderView(Context context, AttributeSet attrs) {
		super(context, attrs);
		this.initViews();
	}

	public MyInfoUserHeaderView(Context context) {
		super(context);
		this.initViews();
	}

	/**
	 * 初始化
	 */
	private void initViews() {
		LayoutInflater inflater = (LayoutInflater) this.getContext().getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		inflater.inflate(R.layout.lay_myinfo_header_view, this, true);

		this.mainLayout = (RelativeLayout) this.findViewById(R.id.rela_main);

		this.headerIcon = (RoundBorderImageView) this.findViewById(R.id.imageView_header_icon);
		this.headerIcon.setOnClickListener(this);

		this.nicknameView = (TextView) this.findViewById(R.id.txt_nickname);
		this.nicknameView.setOnClickListener(this);

		this.settingView = (ImageView) this.findViewById(R.id.myinfo_img_setting);
		this.settingView.setOnClickListener(this);

		this.sysMsgView = (ImageView) this.findViewById(R.id.myinfo_sysmsg);
		this.sysMsgView.setOnClickListener(this);

		this.redNumView = (TextView) this.findViewById(R.id.txt_rednum);
		
		this.locView = (TextView) this.findViewById(R.id.txt_loc);
		this.locView.setOnClickListener(this);
	}

	/**
	 * Clicks are ignored until setIListener is called.
	 */
	@Override public void onClick(View v) {
		if (this.listener == null) {
			return;
		}

		if (v == this.headerIcon) {
			
			// With no user yet, the listener receives an empty path.
			String pic = "";
			if(this.userEntity != null){
				pic = this.userEntity.head_pic;
			}
			
			this.listener.onUserIcon(pic);
		} else if (v == this.nicknameView) {
			this.listener.onNickNameClick();
		} else if (v == this.settingView) {
			this.listener.onSettting();
		} else if (v == this.sysMsgView) {
			this.listener.onSysMsg();
		} else if(v == this.locView){
			// Verification taps are reported only after updateUserInfo has supplied a user.
			if(this.userEntity != null){
				this.listener.onFaceAuth(this.userEntity.verified);
			}
		}
		
	}

	/**
	 * Unlike onClick, this has no listener check, so setIListener must come first once a user is
	 * set.
	 */
	public void onTxtLocClick(){
		if(this.userEntity != null){
			this.listener.onFaceAuth(this.userEntity.verified);
		}
	}
	
	/**
	 * set事件监听
	 * 
	 * @param l
	 */
	public void setIListener(ProfileActionListener l) {
		this.listener = l;
	}

	/**
	 * Applies the logged-in look (white text on the header image) or the logged-out look (black
	 * text on white). Nickname and avatar for a logged-in user come only from updateUserInfo.
	 */
	public void setLoginFlag(boolean f) {
		int color = 0;
		Drawable bgDrawable = null;
		Drawable setDrawable = null;
		Drawable msgDrawable = null;
		
		String loc = "";
		if (f) {
			// 已经登录
			Drawable d = this.getResources().getDrawable(R.drawable.edit);
			loc = this.getResources().getString(R.string.edit);
			
			d.setBounds(0, 0, d.getIntrinsicWidth(), d.getIntrinsicHeight());
			bgDrawable = this.getResources().getDrawable(R.drawable.myinfo_header_bg);
			color = this.getResources().getColor(R.color.common_white);
			setDrawable = this.getResources().getDrawable(R.drawable.myinfo_setting_white);
			msgDrawable = this.getResources().getDrawable(R.drawable.myinfo_sysmsg_white);
			
			PHotCityEntity c = CityListController.getInstance().getCurCityEntity();
			if(c != null){
				if(!TextUtils.isEmpty(c.name)){
					loc = c.name;
				}
			}
		} else {
			//没有登录
			Drawable iconDrawable = this.getResources().getDrawable(R.drawable.myinfo_useric_notlogin);
			// Logged out: show the placeholder avatar and default nickname text.
			this.headerIcon.setImageDrawable(iconDrawable);

			String justLoginTips = this.getResources().getString(R.string.myinfo_just_login);
			loc = AppContext.getContext().getResources().getString(R.string.myinfo_header_default);
			this.nicknameView.setText(loc);
			
			int bgColor = this.getResources().getColor(R.color.common_white);
			bgDrawable = new ColorDrawable(bgColor);
			color = this.getResources().getColor(R.color.common_font_black);
			setDrawable = this.getResources().getDrawable(R.drawable.myinfo_setting);
			msgDrawable = this.getResources().getDrawable(R.drawable.myinfo_sysmsg);
			
			// locView reappears only when updateUserInfo gets a non-null user.
			this.locView.setVisibility(GONE);
		}


		this.mainLayout.setBackgroundDrawable(bgDrawable);
		
		this.nicknameView.setTextColor(color);
		this.settingView.setImageDrawable(setDrawable);
		this.sysMsgView.setImageDrawable(msgDrawable);
	}
	
	public void setRedNum(int count){
		// Zero or negative hides the badge. Above 99 it is capped, for example 150 shows "99+" and
		// 7 shows "7".
		if(count <= 0){
			this.redNumView.setVisibility(View.GONE);
		}else{
			this.redNumView.setVisibility(View.VISIBLE);
			String num = count > 99 ? "99+" : count + "";
			this.redNumView.setText(num);
		}
		
	}

	/**
	 * 刷新用户信息
	 * 
	 * @param userEntity
	 */
	public void updateUserInfo(PUserEntity userEntity) {
		// A null user still replaces the stored one, but the views keep their previous content.
		this.userEntity = userEntity;
		
		if (userEntity != null) {
			String picPath = userEntity.head_pic;
			// The nickname is touched only when a head picture exists; without one, name text and
			// visibility stay as they were.
			if (!TextUtils.isEmpty(picPath)) {
				picPath = userEntity.head_pic;
				PicListViewManager.getInstance().requestImg(this.headerIcon, picPath, tag);

				String e = userEntity.username;

				// The nickname is hidden when it is empty or the user is logged out. No method
				// here makes it visible again.
				if (!TextUtils.isEmpty(e) && LoginController.getInstance().isLogin()) {
					this.nicknameView.setText(e);
				} else {
					this.nicknameView.setVisibility(View.GONE);
				}
			}
		}
		
		if(userEntity != null){
			Drawable faceDrawable = null;
			String loc = "";
			int color = 0;
			// A verified value of zero or less counts as unverified; any positive value counts as
			// verified.
			if(userEntity.verified <= 0){
				faceDrawable = this.getResources().getDrawable(R.drawable.round_white_shape);
				loc = "未认证";
				color = this.getResources().getColor(R.color.common_font_blue);
			}else{
				faceDrawable = this.getResources().getDrawable(R.drawable.round_bluelight_shape);
				loc = "已认证";
				color = this.getResources().getColor(R.color.common_white);
			}
			this.locView.setBackgroundDrawable(faceDrawable);
			this.locView.setText(loc);
			this.locView.setTextColor(color);
						
			this.locView.setVisibility(View.VISIBLE);
		}
	}
	
}
