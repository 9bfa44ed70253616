package com.bribetia.wwwdr.util.photoselector.bean;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * One chosen image. bookName holds the image's local file path; it is Parcelable so the picker can
 * hand a list of them back in its result Intent.
 */
public class ImageName implements Parcelable {
    private String bookName;

    public ImageName() {
    }

    public String getBookName() {
        return bookName;
    }

    public void setBookName(String bookName) {
        this.bookName = bookName;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(bookName);
    }

    public static final Creator<ImageName> CREATOR = new Creator<ImageName>() {
        @Override
        public ImageName createFromParcel(Parcel source) {
            ImageName image = new ImageName();
            image.setBookName(source.readString());
            return image;
        }

        @Override
        public ImageName[] newArray(int size) {
            return new ImageName[size];
        }
    };
}
