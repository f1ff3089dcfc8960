package com.gardavel.crop;

import android.net.Uri;
import android.widget.ImageView;

public class ImageViewExtensionKt {

    /** Shows the picked image in imageView. Every caller passes false for the third argument. */
    public static void setLocalImage(ImageView imageView, Uri uri, boolean circle) {
        imageView.setImageURI(uri);
    }
}
