// Stands in for the image cropper's CropImageOptions under its short name: n:o aspect ratio, m keeps
// it fixed, y x z the maximum result size; a() checks them.
package d.i.a.a;

import android.os.Parcel;
import android.os.Parcelable;

public class f_2 implements Parcelable {
    public int n = 1;
    public int o = 1;
    public boolean m;
    public int y = 99999;
    public int z = 99999;

    public static final Parcelable.Creator<f_2> CREATOR = new Parcelable.Creator<f_2>() {
        @Override
        public f_2 createFromParcel(Parcel in) {
            f_2 options = new f_2();
            options.n = in.readInt();
            options.o = in.readInt();
            options.m = in.readInt() != 0;
            options.y = in.readInt();
            options.z = in.readInt();
            return options;
        }

        @Override
        public f_2[] newArray(int size) {
            return new f_2[size];
        }
    };

    public void a() {
        if (n <= 0 || o <= 0) {
            throw new IllegalArgumentException("Cannot set aspect ratio value to a number less than or equal to 0.");
        }
        if (y <= 0 || z <= 0) {
            throw new IllegalArgumentException("Cannot set max crop result size to a number less than or equal to 0.");
        }
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeInt(n);
        dest.writeInt(o);
        dest.writeInt(m ? 1 : 0);
        dest.writeInt(y);
        dest.writeInt(z);
    }
}
