/*
 * Shows the intent's image URLs full screen in a ViewPager built in code, with no layout file.
 * Pages are ImageViews made on demand, filled by GlideLoader and removed when the pager drops
 * them. Tapping any page finishes the activity. imageUrls and imageIndex read the intent on each
 * call and are protected, so a subclass can supply other values.
 */
package com.jy.patient.android.chatroom.activity;

import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import androidx.annotation.NonNull;
import androidx.appcompat.app.AppCompatActivity;
import androidx.viewpager.widget.PagerAdapter;
import androidx.viewpager.widget.ViewPager;

import com.jy.patient.android.utils.GlideLoader;

import java.util.List;

/**
 * Full-screen image pager: shows the pictures of "image_urls" (a Serializable List of urls),
 * starting at "image_index".
 */
public class ImagePagerActivity extends AppCompatActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Read once and captured by the adapter, so the page count stays fixed while the activity
        // lives.
        final List<String> urls = imageUrls();
        ViewPager pager = new ViewPager(this);
        // A view without an id does not save its state, so this id lets the pager keep its current
        // page across recreation.
        pager.setId(View.generateViewId());
        pager.setBackgroundColor(0xFF000000);
        pager.setAdapter(new PagerAdapter() {
            @Override
            public int getCount() {
                return urls.size();
            }

            @Override
            public boolean isViewFromObject(@NonNull View view, @NonNull Object object) {
                return view == object;
            }

            @NonNull
            @Override
            public Object instantiateItem(@NonNull ViewGroup container, int position) {
                ImageView imageView = new ImageView(ImagePagerActivity.this);
                imageView.setScaleType(ImageView.ScaleType.FIT_CENTER);
                imageView.setOnClickListener(v -> finish());
                GlideLoader.load(ImagePagerActivity.this, urls.get(position), imageView);
                container.addView(imageView);
                return imageView;
            }

            @Override
            public void destroyItem(@NonNull ViewGroup container, int position, @NonNull Object object) {
                container.removeView((View) object);
            }
        });
        setContentView(pager);
        // ViewPager clamps the index into range: an index of 7 with 3 URLs opens the last page,
        // and a negative one opens the first.
        pager.setCurrentItem(imageIndex());
    }

    @SuppressWarnings("unchecked")
    protected List<String> imageUrls() {
        return (List<String>) getIntent().getSerializableExtra("image_urls");
    }

    protected int imageIndex() {
        return getIntent().getIntExtra("image_index", 0);
    }
}
