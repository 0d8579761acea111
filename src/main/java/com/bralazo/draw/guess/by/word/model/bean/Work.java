/*
 * Parcelable pair of a question index and its word, so a Work can travel inside Intents and
 * Bundles.
 */
package com.bralazo.draw.guess.by.word.model.bean;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * A solved drawing: its question index and its word.
 */
public class Work implements Parcelable {
    public int index;
    public String name;

    public Work(int index, String name) {
        this.index = index;
        this.name = name;
    }

    /**
     * Reads in the same order writeToParcel writes: the int first, then the string. Changing one
     * order without the other corrupts both fields.
     */
    protected Work(Parcel in) {
        index = in.readInt();
        name = in.readString();
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeInt(index);
        dest.writeString(name);
    }

    @Override
    public int describeContents() {
        // Holds no file descriptors, so no content flags are set.
        return 0;
    }

    public static final Creator<Work> CREATOR = new Creator<Work>() {
        @Override
        public Work createFromParcel(Parcel in) {
            return new Work(in);
        }

        @Override
        public Work[] newArray(int size) {
            return new Work[size];
        }
    };
}
