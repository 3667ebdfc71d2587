/*
 * Fills one grid cell built in code. onInflate adds a square ImageView sized from item_pic_height.
 * setMsg shows either the add icon, centred, or the picked picture cropped to the square. A bitmap
 * already in memory is shown directly; otherwise the cell is cleared and the picture manager loads
 * the image from its file path.
 */
package com.veldato.msglist.itemview;

import android.content.Context;
import android.graphics.Bitmap;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.common.pic.PicListViewManager;
import com.veldato.entity.VQAFileEntity;
import com.veldato.msglist.base.BaseItemView;
import com.dalbevio.R;

/**
 * A square of the question form's picture grid: a picked picture, or the "add a picture" cell
 * (isAddPic) at the end. The grid itself handles the taps.
 */
public class QAPicItemView extends BaseItemView<VQAFileEntity> {

    private VQAFileEntity file;
    private ImageView imageView;

    public QAPicItemView(Context context) {
        super(context);
    }

    @Override
    public void onInflate() {
        imageView = new ImageView(getContext());
        imageView.setScaleType(ImageView.ScaleType.CENTER_CROP);
        imageView.setBackgroundColor(getResources().getColor(R.color.common_bg_pic_color));
        int size = (int) getResources().getDimension(R.dimen.item_pic_height);
        addView(imageView, new ViewGroup.LayoutParams(size, size));
    }

    @Override
    public void setMsg(VQAFileEntity msg) {
        this.file = msg;
        if (msg.isAddPic) {
            imageView.setScaleType(ImageView.ScaleType.CENTER);
            imageView.setImageResource(R.drawable.loan_apply_img_add);
            return;
        }
        // Set again because an earlier bind as the add cell left the scale type at CENTER.
        imageView.setScaleType(ImageView.ScaleType.CENTER_CROP);
        Bitmap bitmap = msg.mBitmap;
        // A recycled bitmap cannot be drawn, so it is handled like a missing one.
        if (bitmap != null && !bitmap.isRecycled()) {
            imageView.setImageBitmap(bitmap);
        } else {
            // Cleared first so an earlier picture does not show while the file loads.
            imageView.setImageBitmap(null);
            PicListViewManager.getInstance().reqLocalImgOnStop(imageView, msg.filePath);
        }
    }

    @Override
    public VQAFileEntity getMsg() {
        return file;
    }
}
