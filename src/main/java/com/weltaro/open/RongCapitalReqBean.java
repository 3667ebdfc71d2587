/*
 * A request bean holding the operation type, phone number, channel and SMS channel. It is
 * Parcelable so RongCapitalSDK can pass it to RongCapitalSDKActivity as an intent extra.
 * RongCapitalSDK checks that all three strings are non-blank before it starts anything.
 */
package com.weltaro.open;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * 请求参数
 */
public class RongCapitalReqBean implements Parcelable {
    /**
     * Expected to hold one of the RongCapitalOperType constants; RongCapitalSDK starts nothing for
     * any other value.
     */
    public int opertype;       //操作类型
    public String mobilePhones;//手机号
    public String channel;     //渠道
    public String smsChannel;  //短信渠道

    public RongCapitalReqBean() {
    }

    public String getChannel() {
        return channel;
    }

    public String getMobilePhones() {
        return mobilePhones;
    }

    public int getOpertype() {
        return opertype;
    }

    public String getSmsChannel() {
        return smsChannel;
    }

    public void setChannel(String channel) {
        this.channel = channel;
    }

    public void setMobilePhones(String mobilePhones) {
        this.mobilePhones = mobilePhones;
    }

    public void setOpertype(int opertype) {
        this.opertype = opertype;
    }

    public void setSmsChannel(String smsChannel) {
        this.smsChannel = smsChannel;
    }

    @Override
    public String toString() {
        return "RongCapitalReqBean{" +
                "opertype=" + opertype +
                ", mobilePhones='" + mobilePhones + '\'' +
                ", channel='" + channel + '\'' +
                ", smsChannel='" + smsChannel + '\'' +
                '}';
    }

    @Override
    public int describeContents() {
        // Zero because no file descriptors are written into the parcel.
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // The write order (one int, then three strings) must match the read order in the Parcel
        // constructor below, or values land in the wrong fields.
        dest.writeInt(this.opertype);
        dest.writeString(this.mobilePhones);
        dest.writeString(this.channel);
        dest.writeString(this.smsChannel);
    }

    protected RongCapitalReqBean(Parcel in) {
        this.opertype = in.readInt();
        this.mobilePhones = in.readString();
        this.channel = in.readString();
        this.smsChannel = in.readString();
    }

    /**
     * Android uses this creator to rebuild the bean when the activity reads it back from the
     * intent extra.
     */
    public static final Parcelable.Creator<RongCapitalReqBean> CREATOR = new Parcelable.Creator<RongCapitalReqBean>() {
        @Override
        public RongCapitalReqBean createFromParcel(Parcel source) {
            return new RongCapitalReqBean(source);
        }

        @Override
        public RongCapitalReqBean[] newArray(int size) {
            return new RongCapitalReqBean[size];
        }
    };
}
