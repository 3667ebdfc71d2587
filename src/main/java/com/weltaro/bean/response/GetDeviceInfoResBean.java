/*
 * Carries four public string fields and implements Android's Parcelable, so instances can be
 * written into a Parcel and rebuilt from it. writeToParcel writes flownum, fingerprint, resultcode
 * and resultmsg in that order. The protected Parcel constructor, reached through CREATOR, reads
 * them back in the same order. The two sequences must stay in step, or values come back in the
 * wrong fields.
 */
package com.weltaro.bean.response;

import android.os.Parcel;
import android.os.Parcelable;

public class GetDeviceInfoResBean implements Parcelable {
    /**
     * CREATOR is the public static field Android looks up to rebuild instances from a Parcel;
     * newArray only allocates an array of the requested length with every slot null.
     */
    public static final Creator<GetDeviceInfoResBean> CREATOR =
            new Creator<GetDeviceInfoResBean>() {
                public GetDeviceInfoResBean createFromParcel(Parcel parcel) {
                    return new GetDeviceInfoResBean(parcel);
                }

                public GetDeviceInfoResBean[] newArray(int i) {
                    return new GetDeviceInfoResBean[i];
                }
            };
    public String flownum;
    public String fingerprint;
    public String resultcode;
    public String resultmsg;

    /**
     * No-argument constructor leaves all four fields null, to be filled through setters or
     * directly.
     */
    public GetDeviceInfoResBean() {
    }

    /**
     * The read order must mirror writeToParcel exactly, because the strings in a Parcel carry no
     * field names; swapping two reads would silently exchange their values.
     */
    protected GetDeviceInfoResBean(Parcel parcel) {
        this.flownum = parcel.readString();
        this.fingerprint = parcel.readString();
        this.resultcode = parcel.readString();
        this.resultmsg = parcel.readString();
    }

    /**
     * Returns 0 because the content holds only strings and no special objects such as file
     * descriptors.
     */
    public int describeContents() {
        return 0;
    }

    public String getFingerprint() {
        return this.fingerprint;
    }

    public String getFlownum() {
        return this.flownum;
    }

    public String getResultcode() {
        return this.resultcode;
    }

    public String getResultmsg() {
        return this.resultmsg;
    }

    public void setFingerprint(String str) {
        this.fingerprint = str;
    }

    public void setFlownum(String str) {
        this.flownum = str;
    }

    public void setResultcode(String str) {
        this.resultcode = str;
    }

    public void setResultmsg(String str) {
        this.resultmsg = str;
    }

    public String toString() {
        return "GetDeviceInfoResBean{flownum='" + this.flownum + '\'' + ", fingerprint='" + this
                .fingerprint + '\'' + ", resultcode='" + this.resultcode + '\'' + ", resultmsg='" +
                this.resultmsg + '\'' + '}';
    }

    /**
     * The flags argument is ignored. Adding a field means adding a write here and a matching read
     * at the same position in the Parcel constructor.
     */
    public void writeToParcel(Parcel parcel, int i) {
        parcel.writeString(this.flownum);
        parcel.writeString(this.fingerprint);
        parcel.writeString(this.resultcode);
        parcel.writeString(this.resultmsg);
    }
}
