// Stand-in for the crop options class of com.theartofdev.edmodo:android-image-cropper, which no
// registry here serves. fixAspectRatio fixes the crop rect to aspectRatioX:aspectRatioY,
// outputCompressQuality is the quality of the written JPEG, and backgroundColor, borderLineColor and
// borderCornerColor colour the area outside the crop rect, its border and its corners. Q, S, j and x
// keep the caller's names, as nothing shows what they set.
package com.theartofdev.edmodo.cropper;

import android.os.Parcel;
import android.os.Parcelable;

public class CropImageOptions implements Parcelable {
    public boolean Q;
    public boolean S;
    public boolean j;
    public boolean fixAspectRatio;
    public int aspectRatioX = 1;
    public int aspectRatioY = 1;
    public int backgroundColor;
    public int outputCompressQuality = 90;
    public int x;
    public int borderCornerColor;
    public int borderLineColor;

    public CropImageOptions() {
    }

    /** Checks the options; throws when they can't make a crop. */
    public void validate() {
        if (fixAspectRatio && (aspectRatioX <= 0 || aspectRatioY <= 0)) {
            throw new IllegalArgumentException("Cannot fix the aspect ratio " + aspectRatioX + ":" + aspectRatioY);
        }
        if (outputCompressQuality < 0 || outputCompressQuality > 100) {
            throw new IllegalArgumentException("Cannot set quality " + outputCompressQuality);
        }
    }

    protected CropImageOptions(Parcel in) {
        boolean[] flags = new boolean[4];
        in.readBooleanArray(flags);
        Q = flags[0];
        S = flags[1];
        j = flags[2];
        fixAspectRatio = flags[3];
        aspectRatioX = in.readInt();
        aspectRatioY = in.readInt();
        backgroundColor = in.readInt();
        outputCompressQuality = in.readInt();
        x = in.readInt();
        borderCornerColor = in.readInt();
        borderLineColor = in.readInt();
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeBooleanArray(new boolean[]{Q, S, j, fixAspectRatio});
        dest.writeInt(aspectRatioX);
        dest.writeInt(aspectRatioY);
        dest.writeInt(backgroundColor);
        dest.writeInt(outputCompressQuality);
        dest.writeInt(x);
        dest.writeInt(borderCornerColor);
        dest.writeInt(borderLineColor);
    }

    @Override
    public int describeContents() {
        return 0;
    }

    public static final Creator<CropImageOptions> CREATOR = new Creator<CropImageOptions>() {
        @Override
        public CropImageOptions createFromParcel(Parcel in) {
            return new CropImageOptions(in);
        }

        @Override
        public CropImageOptions[] newArray(int size) {
            return new CropImageOptions[size];
        }
    };
}
