/*
 * Builds an Intent for ZGalleryActivity step by step. with() stores the URL list, each setter adds
 * one extra and returns the same object so calls chain, and show() starts the activity from the
 * given Activity. The extra keys are shared with ZGalleryActivity, which reads each one with its
 * own default, so any setter may be skipped.
 */
package com.dornenix.sanskar.zgallery;

import android.app.Activity;
import android.content.Intent;

import com.dornenix.sanskar.zgallery.entities.ZColor;

import java.util.ArrayList;

/**
 * The app's full-screen gallery: ZGallery.with(activity, imageUrls), the settings, then show()
 * opens ZGalleryActivity at the selected image.
 */
public class ZGallery {
    static final String EXTRA_URLS = "zgallery.urls";
    static final String EXTRA_POSITION = "zgallery.position";
    static final String EXTRA_TITLE = "zgallery.title";
    static final String EXTRA_TITLE_COLOR = "zgallery.title_color";
    static final String EXTRA_BACKGROUND = "zgallery.background";
    /**
     * This key holds a colour resource id, not an ARGB value; the activity turns it into a colour
     * with ContextCompat.getColor.
     */
    static final String EXTRA_TOOLBAR_COLOR = "zgallery.toolbar_color";

    private final Activity activity;
    private final Intent intent;

    private ZGallery(Activity activity, ArrayList<String> imageUrls) {
        this.activity = activity;
        intent = new Intent(activity, ZGalleryActivity.class);
        // A null list is accepted here; the gallery then has zero pages.
        intent.putStringArrayListExtra(EXTRA_URLS, imageUrls);
    }

    public static ZGallery with(Activity activity, ArrayList<String> imageUrls) {
        return new ZGallery(activity, imageUrls);
    }

    public ZGallery setToolbarTitleColor(ZColor color) {
        // Stores the enum's ARGB int; without this call the title stays white.
        intent.putExtra(EXTRA_TITLE_COLOR, color.color);
        return this;
    }

    public ZGallery setGalleryBackgroundColor(ZColor color) {
        intent.putExtra(EXTRA_BACKGROUND, color.color);
        return this;
    }

    public ZGallery setToolbarColorResId(int colorResId) {
        intent.putExtra(EXTRA_TOOLBAR_COLOR, colorResId);
        return this;
    }

    public ZGallery setSelectedImgPosition(int position) {
        intent.putExtra(EXTRA_POSITION, position);
        return this;
    }

    public ZGallery setTitle(String title) {
        intent.putExtra(EXTRA_TITLE, title);
        return this;
    }

    public void show() {
        // The Intent is kept, so calling show() again opens another gallery with the same extras.
        activity.startActivity(intent);
    }
}
