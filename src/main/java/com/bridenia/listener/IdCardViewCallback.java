/*
 * Contract for an ID card image view: toggle a required star, accept a
 * LoanSecWorkDescItemView.Listener, and show a bitmap with its LoanPicEntity.
 */
package com.bridenia.listener;

import android.graphics.Bitmap;

import com.bridenia.component.LoanSecWorkDescItemView;
import com.bridenia.entity.LoanPicEntity;

public interface IdCardViewCallback {
    //设置是否显示*
    void showStar(boolean isShow);

    //设置监听
    void setIListener(LoanSecWorkDescItemView.Listener listener);

    //设置显示的图片，并且设置额外携带的信息
    void setStuIDCardInfo(Bitmap bitmap, LoanPicEntity mPicEntity);
}
