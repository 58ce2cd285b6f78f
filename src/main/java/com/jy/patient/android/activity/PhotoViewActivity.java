package com.jy.patient.android.activity;

import com.jy.patient.android.chatroom.activity.ImagePagerActivity;

import java.util.List;

/**
 * The image pager as the order, goods and diagnosis screens open it: the urls under "imageurl"
 * and the tapped index as a String under "position1".
 */
public class PhotoViewActivity extends ImagePagerActivity {

    @Override
    protected List<String> imageUrls() {
        return getIntent().getStringArrayListExtra("imageurl");
    }

    @Override
    protected int imageIndex() {
        return Integer.parseInt(getIntent().getStringExtra("position1"));
    }
}
