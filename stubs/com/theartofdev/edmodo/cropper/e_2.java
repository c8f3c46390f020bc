// Stand-in for the crop options class of com.theartofdev.edmodo:android-image-cropper, which no
// registry here serves. The caller fills its fields by their minified names: n fixes the aspect
// ratio to o:p, J is the quality of the written JPEG, y, r and v colour the area outside the crop
// rect, its border and its corners. Q, S, j and x are kept as given.
package com.theartofdev.edmodo.cropper;

import android.os.Parcel;
import android.os.Parcelable;

public class e_2 implements Parcelable {
    public boolean Q;
    public boolean S;
    public boolean j;
    public boolean n;
    public int o = 1;
    public int p = 1;
    public int y;
    public int J = 90;
    public int x;
    public int v;
    public int r;

    public e_2() {
    }

    /** Checks the options; throws when they can't make a crop. */
    public void a() {
        if (n && (o <= 0 || p <= 0)) {
            throw new IllegalArgumentException("Cannot fix the aspect ratio " + o + ":" + p);
        }
        if (J < 0 || J > 100) {
            throw new IllegalArgumentException("Cannot set quality " + J);
        }
    }

    protected e_2(Parcel in) {
        boolean[] flags = new boolean[4];
        in.readBooleanArray(flags);
        Q = flags[0];
        S = flags[1];
        j = flags[2];
        n = flags[3];
        o = in.readInt();
        p = in.readInt();
        y = in.readInt();
        J = in.readInt();
        x = in.readInt();
        v = in.readInt();
        r = in.readInt();
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeBooleanArray(new boolean[]{Q, S, j, n});
        dest.writeInt(o);
        dest.writeInt(p);
        dest.writeInt(y);
        dest.writeInt(J);
        dest.writeInt(x);
        dest.writeInt(v);
        dest.writeInt(r);
    }

    @Override
    public int describeContents() {
        return 0;
    }

    public static final Creator<e_2> CREATOR = new Creator<e_2>() {
        @Override
        public e_2 createFromParcel(Parcel in) {
            return new e_2(in);
        }

        @Override
        public e_2[] newArray(int size) {
            return new e_2[size];
        }
    };
}
