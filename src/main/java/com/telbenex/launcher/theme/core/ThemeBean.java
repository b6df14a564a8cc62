/*
 * Plain data record for one theme. Gson can fill it from JSON, where the previews key maps to
 * previewList, and it travels between processes as a Parcelable. writeToParcel and the Parcel
 * constructor must handle the seven fields in exactly the same order and types, because the parcel
 * carries no field names. The Binder stubs use CREATOR to rebuild a bean from a parcel.
 */
package com.telbenex.launcher.theme.core;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.gson.annotations.SerializedName;

import java.util.List;

public class ThemeBean implements Parcelable {
    public long tid;
    public String cover;
    public String praise;
    public int type;
    public String pkgName;

    @SerializedName("previews")
    public List<String> previewList;
    public String downloadUrl;

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeLong(this.tid);
        dest.writeString(this.cover);
        dest.writeString(this.praise);
        dest.writeInt(this.type);
        dest.writeString(this.pkgName);
        // writeStringList writes the size, or -1 for a null list, and then each string;
        // createStringArrayList reads that back and returns null for -1.
        dest.writeStringList(this.previewList);
        dest.writeString(this.downloadUrl);
    }

    public ThemeBean() {
    }

    protected ThemeBean(Parcel in) {
        this.tid = in.readLong();
        this.cover = in.readString();
        this.praise = in.readString();
        this.type = in.readInt();
        this.pkgName = in.readString();
        this.previewList = in.createStringArrayList();
        this.downloadUrl = in.readString();
    }

    public static final Parcelable.Creator<ThemeBean> CREATOR = new Parcelable.Creator<ThemeBean>() {
        @Override
        public ThemeBean createFromParcel(Parcel source) {
            return new ThemeBean(source);
        }

        @Override
        public ThemeBean[] newArray(int size) {
            return new ThemeBean[size];
        }
    };

    @Override
    public String toString() {
        return "ThemeBean{" +
                "tid='" + tid + '\'' +
                ", cover='" + cover + '\'' +
                ", praise='" + praise + '\'' +
                ", type=" + type +
                ", pkgName='" + pkgName + '\'' +
                ", previewList=" + previewList +
                ", downloadUrl='" + downloadUrl + '\'' +
                '}';
    }
}
