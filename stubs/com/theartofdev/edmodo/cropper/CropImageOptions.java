// Stands in for the image cropper's CropImageOptions: aspectRatioX:aspectRatioY, fixAspectRatio keeps
// it fixed, maxCropResultWidth x maxCropResultHeight the maximum result size; validate() checks them.
package com.theartofdev.edmodo.cropper;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * Only the aspect ratio, whether it is fixed, and the maximum result size are kept; the cropper's
 * options hold many more settings, and its validate() checks more of them.
 */
public class CropImageOptions implements Parcelable {
    public int aspectRatioX = 1;
    public int aspectRatioY = 1;
    public boolean fixAspectRatio;
    public int maxCropResultWidth = 99999;
    public int maxCropResultHeight = 99999;

    public static final Parcelable.Creator<CropImageOptions> CREATOR = new Parcelable.Creator<CropImageOptions>() {
        @Override
        public CropImageOptions createFromParcel(Parcel in) {
            CropImageOptions options = new CropImageOptions();
            options.aspectRatioX = in.readInt();
            options.aspectRatioY = in.readInt();
            options.fixAspectRatio = in.readInt() != 0;
            options.maxCropResultWidth = in.readInt();
            options.maxCropResultHeight = in.readInt();
            return options;
        }

        @Override
        public CropImageOptions[] newArray(int size) {
            return new CropImageOptions[size];
        }
    };

    public void validate() {
        if (aspectRatioX <= 0 || aspectRatioY <= 0) {
            throw new IllegalArgumentException("Cannot set aspect ratio value to a number less than or equal to 0.");
        }
        if (maxCropResultWidth <= 0 || maxCropResultHeight <= 0) {
            throw new IllegalArgumentException("Cannot set max crop result size to a number less than or equal to 0.");
        }
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeInt(aspectRatioX);
        dest.writeInt(aspectRatioY);
        dest.writeInt(fixAspectRatio ? 1 : 0);
        dest.writeInt(maxCropResultWidth);
        dest.writeInt(maxCropResultHeight);
    }
}
