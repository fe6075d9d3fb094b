/*
 * Holds one installed app's package name, label, icon and click count, built from the package
 * manager by fromPackageName and ordered by clicks so that sorting puts the most-clicked app
 * first. Only the label and the click count travel through a Parcel: writeToParcel and the Parcel
 * constructor handle just those two, in the same order, so the package name and icon come back
 * null after unparcelling.
 */
package com.message.messenger.bean;

import android.content.Context;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.graphics.drawable.Drawable;
import android.os.Parcel;
import android.os.Parcelable;

public final class SmartMessengerAppBean implements Parcelable, Comparable<SmartMessengerAppBean> {

    /**
     * Parcelable factory; each override delegates to the helper method just above it.
     */
    public static final Creator<SmartMessengerAppBean> CREATOR = new Creator<SmartMessengerAppBean>() {

        public SmartMessengerAppBean createBean(Parcel source) {
            return new SmartMessengerAppBean(source);
        }

        public SmartMessengerAppBean[] createArray(int size) {
            return new SmartMessengerAppBean[size];
        }

        @Override
        public SmartMessengerAppBean createFromParcel(Parcel source) {
            return createBean(source);
        }

        @Override
        public SmartMessengerAppBean[] newArray(int size) {
            return createArray(size);
        }
    };

    private String packageName;
    private String label;
    private Drawable icon;
    private long clicks;

    public SmartMessengerAppBean() {

    }

    /**
     * Reads the fields in the same order writeToParcel writes them, label then clicks; changing
     * the order on one side alone would misread the parcel.
     */
    protected SmartMessengerAppBean(Parcel in) {
        this.label = in.readString();
        this.clicks = in.readLong();
    }

    /**
     * If the package is not found, the exception is printed and a bean is still returned, with
     * null label, icon and package name and zero clicks, so callers get a non-null result either
     * way.
     */
    public static SmartMessengerAppBean fromPackageName(Context context, String packageName) {
        SmartMessengerAppBean app = new SmartMessengerAppBean();
        try {
            final PackageManager pm = context.getPackageManager();
            PackageInfo info = pm.getPackageInfo(packageName, 0);
            app.label = String.valueOf(info.applicationInfo.loadLabel(pm));
            app.icon = info.applicationInfo.loadIcon(pm);
            app.clicks = 0;
            app.packageName = packageName;
        } catch (PackageManager.NameNotFoundException e) {
            e.printStackTrace();
        }
        return app;
    }

    /**
     * Returns 1 when this app has fewer clicks, so an ascending sort yields descending click
     * order; for example, 3 clicks against 5 gives 1, which places the 5-click app first.
     */
    public int compareByClicks(SmartMessengerAppBean app) {
        return clicks < app.clicks ? 1 : clicks == app.clicks ? 0 : -1;
    }

    public String getPackageName() {
        return packageName;
    }

    public void setClicks(long clicks) {
        this.clicks = clicks;
    }

    public void setIcon(Drawable icon) {
        this.icon = icon;
    }

    public void setPackageName(String packageName) {
        this.packageName = packageName;
    }

    public String getLabel() {
        return label;
    }

    public void setLabel(String label) {
        this.label = label;
    }

    public Drawable getIcon() {
        return icon;
    }

    @Override
    public int compareTo(SmartMessengerAppBean o) {
        return compareByClicks(o);
    }

    public long getClicks() {
        return clicks;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(this.label);
        dest.writeLong(this.clicks);
    }
}
