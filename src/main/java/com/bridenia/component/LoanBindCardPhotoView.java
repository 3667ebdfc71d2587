/*
 * Inflates a photo frame layout into a vertical LinearLayout and keeps three pieces of state: url,
 * hasPicture and editable. Every update method sets these before refresh redraws the hint, the
 * delete button and whether the picture takes taps. A picture comes either from an address loaded
 * through ImageLoader or from a bitmap, possibly with the address it was uploaded to. Taps on the
 * picture and on the delete button both report to one listener through onClick, and with no
 * listener set they are dropped.
 */
package com.bridenia.component;

import android.content.Context;
import android.graphics.Bitmap;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.dalbevio.R;
import com.bridenia.listener.DialogButtonListener;
import com.bridenia.util.ImageLoader;

/**
 * 照片框 of a form: an empty frame to tap, or the picture with a delete button. The listener's
 * btnOk(this, code) gets 1 for a tap on the empty frame, 2 for delete, 3 for a tap on the
 * picture. updateType: 1 bank card photo, 5 ID card photo.
 */
public class LoanBindCardPhotoView extends LinearLayout implements View.OnClickListener {

	private ImageView imageView;
	private TextView hintText;
	private TextView titleText;
	private TextView starView;
	private TextView deleteView;
	private DialogButtonListener listener;
	private String url;
	private boolean hasPicture;
	private boolean editable = true;

	public LoanBindCardPhotoView(Context c) {
		super(c);
		init(c);
	}

	public LoanBindCardPhotoView(Context c, AttributeSet a) {
		super(c, a);
		init(c);
	}

	private void init(Context c) {
		setOrientation(VERTICAL);
		LayoutInflater.from(c).inflate(R.layout.loan_bind_card_photo_view_layout, this, true);
		imageView = (ImageView) findViewById(R.id.loan_photo_view_img);
		hintText = (TextView) findViewById(R.id.loan_photo_view_hint);
		titleText = (TextView) findViewById(R.id.loan_photo_view_title);
		starView = (TextView) findViewById(R.id.loan_photo_view_star);
		deleteView = (TextView) findViewById(R.id.loan_photo_view_delete);
		imageView.setOnClickListener(this);
		deleteView.setOnClickListener(this);
	}

	public void setIItemListener(DialogButtonListener listener) {
		this.listener = listener;
	}

	public void updateType(int type) {
		// Only 1 picks the bank card title; every other value picks the ID card title.
		titleText.setText(type == 1 ? R.string.loan_photo_view_bankcard : R.string.loan_photo_view_idcard);
	}

	/** A title of the caller's own. */
	public void setTitle(String title) {
		titleText.setText(title);
	}

	public void showStar(boolean show) {
		starView.setVisibility(show ? View.VISIBLE : View.GONE);
	}

	/** Shows the uploaded picture at url (null: the empty frame). */
	public void updatePicInfo(Context context, String url, boolean editable) {
		this.url = url;
		this.editable = editable;
		if (TextUtils.isEmpty(url)) {
			showPicture(null);
		} else {
			// Set here without waiting for the loader, so refresh at once hides the hint and, when
			// editable, shows delete.
			hasPicture = true;
			ImageLoader.getInstance().requestGlideImg(context, imageView, url, 1);
			refresh();
		}
	}

	/** Shows a local thumbnail; null empties the frame and forgets the address. */
	public void updateBitmap(Bitmap bitmap, boolean editable) {
		this.editable = editable;
		// Clearing url matters because showPicture counts a non-empty url as a picture; without
		// this an old address would keep the frame marked as filled.
		if (bitmap == null) {
			url = null;
		}
		showPicture(bitmap);
	}

	/** Shows the thumbnail of a picture uploaded to netPath. */
	public void updateBitmap(Bitmap bitmap, String netPath, boolean editable) {
		this.url = netPath;
		this.editable = editable;
		showPicture(bitmap);
	}

	/** The address of the picture shown, or null. */
	public String getUrl() {
		return url;
	}

	private void showPicture(Bitmap bitmap) {
		imageView.setImageBitmap(bitmap);
		// A frame counts as filled by either a bitmap or an address; e.g. a null bitmap with
		// netPath set still shows delete when editable.
		hasPicture = bitmap != null || !TextUtils.isEmpty(url);
		refresh();
	}

	private void refresh() {
		hintText.setVisibility(hasPicture ? View.GONE : View.VISIBLE);
		deleteView.setVisibility(hasPicture && editable ? View.VISIBLE : View.GONE);
		// The picture takes taps when editable or when empty; onClick still checks editable, so on
		// an empty read-only frame the tap reaches no listener.
		imageView.setEnabled(editable || !hasPicture);
	}

	@Override
	public void onClick(View v) {
		if (listener == null) {
			return;
		}
		if (v == deleteView) {
			// Delete reports without checking editable; refresh shows the button only when the
			// frame is filled and editable.
			listener.btnOk(this, 2);
		} else if (editable) {
			listener.btnOk(this, hasPicture ? 3 : 1);
		}
	}
}
