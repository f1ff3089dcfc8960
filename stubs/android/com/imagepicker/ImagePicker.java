// Stand-in for the ImagePicker library (camera, gallery and crop on a device): start() asks the system for an image (ACTION_GET_CONTENT, image/*); the Uri comes back in onActivityResult.
package com.imagepicker;

import android.app.Activity;
import android.content.Intent;

import java.io.File;

public class ImagePicker {

    public static final Companion Companion = new Companion();

    public static final class Companion {

        public Builder with(Activity activity) {
            return new Builder(activity);
        }

        public String getError(Intent data) {
            String error = data == null ? null : data.getStringExtra("extra.error");
            return error != null ? error : "Unknown Error!";
        }
    }

    /** The system picker returns the chosen image as it is: crop, compression, size cap and folder are not applied. */
    public static final class Builder {

        private final Activity activity;

        Builder(Activity activity) {
            this.activity = activity;
        }

        public Builder crop() {
            return this;
        }

        public Builder cameraOnly() {
            return this;
        }

        public Builder compress(int maxSizeKb) {
            return this;
        }

        public Builder maxResultSize(int width, int height) {
            return this;
        }

        public Builder saveDir(File dir) {
            return this;
        }

        public void start(int requestCode) {
            activity.startActivityForResult(new Intent(Intent.ACTION_GET_CONTENT).setType("image/*"), requestCode);
        }
    }
}
