// Stands in for the image cropper's CropImage.ActivityResult under its short name (the parcelled one).
package d.i.a.a;

import android.net.Uri;
import android.os.Parcel;
import android.os.Parcelable;
import com.theartofdev.edmodo.cropper.CropImage;

public class d_2 extends CropImage.ActivityResult {
    public static final Parcelable.Creator<d_2> CREATOR = new Parcelable.Creator<d_2>() {
        @Override
        public d_2 createFromParcel(Parcel in) {
            return new d_2(in.readParcelable(Uri.class.getClassLoader()), (Exception) in.readSerializable());
        }

        @Override
        public d_2[] newArray(int size) {
            return new d_2[size];
        }
    };

    public d_2(Uri uri, Exception error) {
        super(uri, error);
    }
}
