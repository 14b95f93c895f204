// Stands in for the image cropper's CropImageView; only its crop result is used.
package com.theartofdev.edmodo.cropper;

import android.net.Uri;

public class CropImageView {
    /** The crop result: the cropped image's Uri, or the error. */
    public static class CropResult {
        private final Uri uri;
        private final Exception error;

        CropResult(Uri uri, Exception error) {
            this.uri = uri;
            this.error = error;
        }

        public Uri getUri() {
            return uri;
        }

        public Exception getError() {
            return error;
        }
    }
}
