// Stands in for the image cropper's CropImageView; only its crop result (short name b_2) is used.
package com.theartofdev.edmodo.cropper;

import android.net.Uri;

public class CropImageView {
    /** The crop result: c the cropped image's Uri, d the error. */
    public static class b_2 {
        public final Uri c;
        public final Exception d;

        b_2(Uri c, Exception d) {
            this.c = c;
            this.d = d;
        }
    }
}
