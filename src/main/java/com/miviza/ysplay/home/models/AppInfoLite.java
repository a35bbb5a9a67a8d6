/*
 * Parcelable pair of a package name and a path, written to the parcel in that order, so a reader
 * must read packageName first.
 */
package com.miviza.ysplay.home.models;

import android.os.Parcel;
import android.os.Parcelable;

public class AppInfoLite implements Parcelable {
    public String packageName;
    public String path;

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(packageName);
        dest.writeString(path);
    }
}
