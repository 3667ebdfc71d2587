/*
 * Shows up to five comment thumbnails and opens a full-screen picture browser when one is tapped.
 * setData loads the second array into the image slots. It keeps the first array for the browser.
 * onClick finds which slot was tapped and passes that index, together with the kept list, to
 * IntentUtils.
 */
package com.veldato.component;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;

import com.common.pic.PicListViewManager;
import com.veldato.util.IntentUtils;
import com.dalbevio.R;

import java.util.ArrayList;

public class CommentPicView extends LinearLayout implements View.OnClickListener {

	private ImageView firstPic;
	private ImageView secondPic;
	private ImageView thirdPic;
	private ImageView fourthPic;
	private ImageView fifthPic;
	/**
	 * Slot order in this array is the index reported to the browser, so the first view is index 0.
	 */
	private ImageView[] picViews;
	/**
	 * Tag passed along with each image request made by this view.
	 */
	private final String TAG = "CommentPicView";
	
	private String[] picUrls;
	
	public CommentPicView(Context context) {
		super(context);
		initView();
	}
	
	public CommentPicView(Context context, AttributeSet attrs) {
		super(context, attrs);
		initView();
	}
		
	private void initView(){
		LayoutInflater mInflater = (LayoutInflater) getContext().getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		mInflater.inflate(R.layout.comment_pic_view,this, true);
		firstPic = (ImageView) findViewById(R.id.img_commentPic_first);
		secondPic = (ImageView) findViewById(R.id.img_commentPic_second);
		thirdPic = (ImageView) findViewById(R.id.img_commentPic_third);
		fourthPic = (ImageView) findViewById(R.id.img_commentPic_fourth);
		fifthPic = (ImageView) findViewById(R.id.img_commentPic_fifth);
		picViews = new ImageView[]{firstPic, secondPic, thirdPic, fourthPic, fifthPic};
		bindClickListeners(picViews);
	}
		
	private void bindClickListeners(ImageView[] views){
		for(int i = 0; i < views.length; i++){
			views[i].setOnClickListener(this);
		}
	}

	@Override
	public void onClick(View v) {
		//Implement some operations, like preview.
		int length = picViews.length;
		int id = -1;
		// Matches the tapped view by identity. A view outside picViews leaves id at -1 and opens
		// nothing.
		for(int i = 0; i< length; i++){
			if(picViews[i] == v){
				id = i;
				break;
			}
		}
		// No preview opens before setData has supplied a non-null first array.
		if(id != -1 && picUrls != null)
		{
			ArrayList<String> pics = new ArrayList<String>();
			int i = 0, size = picUrls.length;
			for(i = 0; i < size; i++){
				pics.add(picUrls[i]);
			}
			// Passes the tapped slot as the start index. This assumes the first array lines up
			// with the thumbnails shown.
			IntentUtils.startPicScaneNetActivity(getContext(), 0, pics, id);
		}
	}
	
	/**
	 * A null or empty thumbnail array leaves every slot as it was. More than five URLs are cut to
	 * the first five.
	 */
	public void setData(String[] orgPicUrls, String[] urls){
		this.picUrls = orgPicUrls;
		if(urls != null && urls.length > 0){
			int len = picViews.length;
			int size = urls.length;
			for(int i = 0; i < len; i++){
				ImageView img = picViews[i];
				if( i < size){
					img.setVisibility(View.VISIBLE);
					PicListViewManager.getInstance().reqMsgPageImg(img, urls[i], TAG);
				}else{
					// INVISIBLE rather than GONE, so unused slots still take up space and the
					// shown thumbnails keep their positions.
					img.setVisibility(View.INVISIBLE);
				}
			}
		}
	}
}
