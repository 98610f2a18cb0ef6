// Stand-in for the vincent file picker library (com.vincent.filepicker), which no registry here
// serves. Only the members the app calls: a picked file with getPath() and getName(), Parcelable
// so the picker can return a list of them.
package com.vincent.filepicker.filter.entity;

import android.os.Parcel;
import android.os.Parcelable;

public class NormalFile implements Parcelable {

    private final String path;
    private final String name;

    public NormalFile(String path, String name) {
        this.path = path;
        this.name = name;
    }

    protected NormalFile(Parcel in) {
        this.path = in.readString();
        this.name = in.readString();
    }

    /** Local file system path of the file. */
    public String getPath() {
        return path;
    }

    /** File name shown to the user. */
    public String getName() {
        return name;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(path);
        dest.writeString(name);
    }

    @Override
    public int describeContents() {
        return 0;
    }

    public static final Creator<NormalFile> CREATOR = new Creator<NormalFile>() {
        @Override
        public NormalFile createFromParcel(Parcel in) {
            return new NormalFile(in);
        }

        @Override
        public NormalFile[] newArray(int size) {
            return new NormalFile[size];
        }
    };
}
