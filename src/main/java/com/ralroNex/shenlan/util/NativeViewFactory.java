/*
 * Inflates a native-ad layout against the given parent without attaching it, fills the layout from
 * the NativeAd, and returns it for the caller to add. Each public method only picks a layout and
 * calls createAdView. createAdView looks up each optional view by id and skips any that the layout
 * lacks. This lets one routine serve layouts with or without a title, images, a call-to-action or
 * a download button.
 */
package com.ralroNex.shenlan.util;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.huawei.hms.ads.AppDownloadButton;
import com.huawei.hms.ads.Image;
import com.huawei.hms.ads.nativead.NativeAd;
import com.huawei.hms.ads.nativead.NativeView;
import com.igame.xmhl.hwltmnq.huawei.R;

import java.util.List;

/**
 * Builds the view of a native ad for each creative type's layout. Every layout holds a closebtn1 button.
 */
public class NativeViewFactory {
    /**
     * Image slots in order: the i-th image of the ad goes into the i-th slot, so at most three
     * images are shown.
     */
    private static final int[] IMAGE_IDS = {R.id.ad_image, R.id.ad_image2, R.id.ad_image3};

    public static View createImageOnlyAdView(NativeAd nativeAd, ViewGroup parent) {
        return createAdView(nativeAd, parent, R.layout.native_image_only);
    }

    public static View createMediumAdView(NativeAd nativeAd, ViewGroup parent) {
        return createAdView(nativeAd, parent, R.layout.native_medium);
    }

    public static View createAppDownloadButtonAdView(NativeAd nativeAd, ViewGroup parent) {
        return createAdView(nativeAd, parent, R.layout.native_app_download);
    }

    public static View createSmallImageAdView(NativeAd nativeAd, ViewGroup parent) {
        return createAdView(nativeAd, parent, R.layout.native_small_image);
    }

    public static View createThreeImagesAdView(NativeAd nativeAd, ViewGroup parent) {
        return createAdView(nativeAd, parent, R.layout.native_three_images);
    }

    /**
     * Fills whichever of the title, images, call-to-action and download button the layout holds, and
     * registers them with the native ad view so that the ad's clicks reach its AdListener.
     */
    private static View createAdView(NativeAd nativeAd, ViewGroup parent, int layoutId) {
        // With attachToRoot false, inflate returns the layout's root view. Each layout's root must
        // be a NativeView, or this cast throws.
        NativeView nativeView = (NativeView) LayoutInflater.from(parent.getContext()).inflate(layoutId, parent, false);
        TextView title = nativeView.findViewById(R.id.ad_title);
        if (title != null) {
            title.setText(nativeAd.getTitle());
            nativeView.setTitleView(title);
        }
        List<Image> images = nativeAd.getImages();
        // Stops at whichever runs out first, the slots or the images. An ad with 2 images fills
        // ad_image and ad_image2 and leaves ad_image3 untouched. An ad with no images sets none of
        // them.
        for (int i = 0; i < IMAGE_IDS.length && i < images.size(); i++) {
            ImageView image = nativeView.findViewById(IMAGE_IDS[i]);
            if (image != null) {
                image.setImageDrawable(images.get(i).getDrawable());
                nativeView.setImageView(image);
            }
        }
        TextView callToAction = nativeView.findViewById(R.id.ad_call_to_action);
        if (callToAction != null) {
            callToAction.setText(nativeAd.getCallToAction());
            nativeView.setCallToActionView(callToAction);
        }
        AppDownloadButton downloadButton = nativeView.findViewById(R.id.app_download_btn);
        if (downloadButton != null) {
            // Only registered here. The button's text and state are left to the button itself.
            nativeView.register(downloadButton);
        }
        nativeView.setNativeAd(nativeAd);
        return nativeView;
    }
}
