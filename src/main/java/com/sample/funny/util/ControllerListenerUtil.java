/*
 * Builds a Fresco controller for the url and attaches a listener to it. Once the final image
 * arrives, the listener sets the view's width to the given value and its height to match the
 * image's aspect ratio. Animated images start playing automatically.
 */
package com.sample.funny.util;

import android.graphics.drawable.Animatable;
import android.net.Uri;
import android.view.ViewGroup;

import com.facebook.drawee.backends.pipeline.Fresco;
import com.facebook.drawee.controller.BaseControllerListener;
import com.facebook.drawee.view.SimpleDraweeView;
import com.facebook.imagepipeline.image.ImageInfo;

/**
 * Loads an image of unknown size into a view of the given width, and sizes the view's height to
 * the image's ratio once it has loaded.
 */
public class ControllerListenerUtil {
    public static void setControllerListener(final SimpleDraweeView view, String url, final int width) {
        BaseControllerListener<ImageInfo> listener = new BaseControllerListener<ImageInfo>() {
            @Override
            public void onFinalImageSet(String id, ImageInfo imageInfo, Animatable animatable) {
                // Resizing is skipped when there is no image info or its width is 0, which would
                // otherwise divide by zero below.
                if (imageInfo == null || imageInfo.getWidth() == 0) {
                    return;
                }
                ViewGroup.LayoutParams params = view.getLayoutParams();
                params.width = width;
                // Integer math, multiplying before dividing: a 600x400 image shown at width 300
                // gives 300*400/600 = 200.
                params.height = width * imageInfo.getHeight() / imageInfo.getWidth();
                view.setLayoutParams(params);
            }
        };
        view.setController(Fresco.newDraweeControllerBuilder()
                .setControllerListener(listener)
                .setUri(Uri.parse(url))
                .setAutoPlayAnimations(true)
                .build());
    }
}
