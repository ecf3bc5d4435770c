/*
 * Carries an int id, a double version and a download string, and lets Android pass it between
 * components as a Parcelable. writeToParcel writes the three fields as int, double, then string,
 * and CREATOR reads them back in that same order into a fresh instance; changing one order without
 * the other would misread the data.
 */
package com.caltara.test.ewatersys.model;

import android.os.Parcel;
import android.os.Parcelable;

public class Versions implements Parcelable {

    private static final long serialVersionUID = 8809363383079722734L;

    private int v_id;
    private double version;
    private String downloadUrl;

    public int getV_id() {
        return v_id;
    }

    public void setV_id(int v_id) {
        this.v_id = v_id;
    }

    public double getVersion() {
        return version;
    }

    public void setVersion(double version) {
        this.version = version;
    }

    public String getDownloadUrl() {
        return downloadUrl;
    }

    public void setDownloadUrl(String downloadUrl) {
        this.downloadUrl = downloadUrl;
    }

    /**
     * 0 states that the parcel carries no file descriptors.
     */
    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeInt(this.v_id);
        dest.writeDouble(this.version);
        dest.writeString(this.downloadUrl);
    }

    public Versions() {
    }

    public static final Creator CREATOR = new Creator() {
        @Override
        public Versions createFromParcel(Parcel source) {
            Versions versions = new Versions();
            versions.setV_id(source.readInt());
            versions.setVersion(source.readDouble());
            versions.setDownloadUrl(source.readString());
            return versions;
        }

        // Used when typed arrays are built from a parcel; every slot starts null.
        @Override
        public Versions[] newArray(int size) {
            return new Versions[size];
        }
    };
}
