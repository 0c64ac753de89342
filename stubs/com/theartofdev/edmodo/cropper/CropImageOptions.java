// Stand-in for the image cropper library (not served by the registries here): the crop options,
// handed to the crop screen in its intent. a: shape, d: guidelines, l: fixed aspect ratio,
// m and n: the ratio, p and q: the border colour and thickness.
package com.theartofdev.edmodo.cropper;

import android.os.Parcel;
import android.os.Parcelable;

public final class CropImageOptions implements Parcelable {
    public CropImageView.CropShape a = CropImageView.CropShape.RECTANGLE;
    public CropImageView.Guidelines d = CropImageView.Guidelines.ON_TOUCH;
    public boolean l;
    public int m = 1;
    public int n = 1;
    public int p;
    public float q;

    public CropImageOptions() {
    }

    /** Checks the options before they are handed on. */
    public void a() {
        if (m <= 0 || n <= 0) {
            throw new IllegalArgumentException("Cannot set aspect ratio value to a number less than or equal to 0.");
        }
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeInt(a.ordinal());
        dest.writeInt(d.ordinal());
        dest.writeInt(l ? 1 : 0);
        dest.writeInt(m);
        dest.writeInt(n);
        dest.writeInt(p);
        dest.writeFloat(q);
    }

    @Override
    public int describeContents() {
        return 0;
    }

    public static final Creator<CropImageOptions> CREATOR = new Creator<CropImageOptions>() {
        @Override
        public CropImageOptions createFromParcel(Parcel in) {
            CropImageOptions options = new CropImageOptions();
            options.a = CropImageView.CropShape.values()[in.readInt()];
            options.d = CropImageView.Guidelines.values()[in.readInt()];
            options.l = in.readInt() == 1;
            options.m = in.readInt();
            options.n = in.readInt();
            options.p = in.readInt();
            options.q = in.readFloat();
            return options;
        }

        @Override
        public CropImageOptions[] newArray(int size) {
            return new CropImageOptions[size];
        }
    };
}
