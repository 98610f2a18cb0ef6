/*
 * Reads the extras set by ZGallery, colours the toolbar and gives it a back arrow that finishes
 * the activity, then pages through the URLs in a ViewPager. Its adapter makes one ImageView per
 * page, loaded by Picasso with the same placeholder shown while loading and on error, and removes
 * that view when the pager drops the page. The start page is set last, once the adapter exists.
 */
package com.dornenix.sanskar.zgallery;

import android.graphics.Color;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.Toolbar;
import androidx.core.content.ContextCompat;
import androidx.viewpager.widget.PagerAdapter;
import androidx.viewpager.widget.ViewPager;

import com.dornenix.sanskar.R;
import com.squareup.picasso.Picasso;

import java.util.ArrayList;

/** Shows the gallery's images full screen, one a page, starting at the selected one. */
public class ZGalleryActivity extends AppCompatActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_zgallery);
        final ArrayList<String> urls = getIntent().getStringArrayListExtra(ZGallery.EXTRA_URLS);

        Toolbar toolbar = findViewById(R.id.toolbar);
        toolbar.setTitle(getIntent().getStringExtra(ZGallery.EXTRA_TITLE));
        toolbar.setTitleTextColor(getIntent().getIntExtra(ZGallery.EXTRA_TITLE_COLOR, Color.WHITE));
        // The extra is a colour resource id and is resolved here; without it the toolbar takes
        // colorPrimary.
        toolbar.setBackgroundColor(ContextCompat.getColor(this, getIntent().getIntExtra(ZGallery.EXTRA_TOOLBAR_COLOR, R.color.colorPrimary)));
        toolbar.setNavigationIcon(R.drawable.ic_arrow_back_black_24dp);
        toolbar.setNavigationOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });

        ViewPager pager = findViewById(R.id.pager);
        pager.setBackgroundColor(getIntent().getIntExtra(ZGallery.EXTRA_BACKGROUND, Color.BLACK));
        pager.setAdapter(new PagerAdapter() {
            @Override
            public int getCount() {
                // A missing URL list gives zero pages rather than an exception.
                return urls == null ? 0 : urls.size();
            }

            @Override
            public boolean isViewFromObject(View view, Object object) {
                // instantiateItem returns the ImageView itself as the page's key, so the check is
                // plain identity.
                return view == object;
            }

            @Override
            public Object instantiateItem(ViewGroup container, int position) {
                ImageView image = new ImageView(container.getContext());
                image.setScaleType(ImageView.ScaleType.FIT_CENTER);
                Picasso.with(container.getContext()).load(urls.get(position))
                        .placeholder(R.drawable.image_ph).error(R.drawable.image_ph).into(image);
                // The view is added to the container before it is returned so the pager can lay it
                // out; destroyItem takes it out again.
                container.addView(image);
                return image;
            }

            @Override
            public void destroyItem(ViewGroup container, int position, Object object) {
                container.removeView((View) object);
            }
        });
        // ViewPager ignores this call while it has no adapter or no pages, and it clamps the index
        // to the page range: position 7 with three URLs opens page index 2.
        pager.setCurrentItem(getIntent().getIntExtra(ZGallery.EXTRA_POSITION, 0));
    }
}
