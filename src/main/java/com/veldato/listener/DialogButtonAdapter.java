package com.veldato.listener;

/**
 * <p>
 * dialog button监听-回调
 */
public abstract class DialogButtonAdapter {

    //点击确定，带数据
    public void btnOk(Object t, int dialogType){};

    //点击取消
    public void btnCancle(){};
}
