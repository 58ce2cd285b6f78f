/*
 * Supplies ViewPager pages for a list of BannerModel entries: an entry whose getUrlType() is 0
 * becomes an ImageView filled by Glide, and any other value becomes an inflated banner_video
 * layout holding a JCVideoPlayerStandard set up with the entry's banner URL. Taps on image pages
 * and selected player events go out through three callback interfaces. Their listeners sit in
 * static fields, so one registration serves every adapter instance and has to happen before the
 * first tap or event. Each page is added to the container when it is instantiated and removed in
 * destroyItem.
 */
package com.jy.patient.android.adapter;

import android.app.Activity;
import android.content.Context;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import androidx.viewpager.widget.PagerAdapter;

import com.bumptech.glide.Glide;
import com.jy.patient.android.R;
import com.jy.patient.android.model.BannerModel;
import com.jy.patient.android.utils.AntiShake;

import fm.jiecao.jcvideoplayer_lib.JCUserAction;
import fm.jiecao.jcvideoplayer_lib.JCVideoPlayerStandard;

import java.util.ArrayList;
import java.util.List;

public class BannerViewAdapter extends PagerAdapter {
    private List<BannerModel> listBean;
    private Context context;
    private static PassState passState;
    private static PassState2 passState2;
    private static PassState3 passState3;
    private String url;

    /**
     * A null or empty list is replaced with a new empty list, so getCount() returns 0 instead of
     * dereferencing null. A non-empty list is kept as the same object the caller passed in.
     */
    public BannerViewAdapter(Activity context, List<BannerModel> listData) {
        this.context = context;
        if (listData == null || listData.size() == 0) {
            listBean = new ArrayList<>();
        } else {
            listBean = listData;
        }
    }


    /**
     * 判断是否由对象生成界面
     */
    @Override
    public boolean isViewFromObject(View view, Object o) {
        // instantiateItem returns the page view itself as the key object, so an identity
        // comparison is enough to match a view to its page.
        return view == (View) o;
    }

    /**
     * This is an instance method, but it writes the static field, so the last PassState3 set on
     * any instance is the one every instance calls.
     */
    public void setPassStateListener3(PassState3 passState3) {
        BannerViewAdapter.passState3 = passState3;
    }

    public interface PassState3 {
        void data3(int pos3);
    }

    public static void setPassStateListener(PassState pp) {
        passState = pp;
    }

    public interface PassState {
        void data(int pos);
    }

    public static void setPassStateListener2(PassState2 pp) {
        passState2 = pp;
    }

    public interface PassState2 {
        void data2(int pos2);
    }


    /**
     * 获取数量
     */
    @Override
    public int getCount() {
        return listBean.size();
    }


    /**
     * 销毁item
     */
    @Override
    public void destroyItem(ViewGroup container, int position, Object object) {
        container.removeView((View) object);
    }


    /**
     * 实例化item
     */
    @Override
    public Object instantiateItem(ViewGroup container, final int position) {
        // Only urlType 0 gives a plain image page; every other value, not only one specific code,
        // is treated as video.
        if (listBean.get(position).getUrlType() == 0) {
            ImageView imageView = new ImageView(context);
            imageView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    // When AntiShake.check returns true for this view id the tap is ignored;
                    // otherwise the page position goes to the PassState3 listener.
                    if (AntiShake.check(view.getId())) {
                        return;
                    }
                    passState3.data3(position);
                }
            });
            Glide.with(context)
                    .load(listBean.get(position).getBannerUrl())
                    .into(imageView);
            container.addView(imageView);
            return imageView;
        } else {

            url = listBean.get(position).getBannerUrl();

            String name = listBean.get(position).getBannerName();
            LayoutInflater inflater = LayoutInflater.from(context);
            // Inflated with a null parent, so it is not attached here; the page is attached by the
            // addView call below.
            View view = inflater.inflate(R.layout.banner_video, null);
//        视频播放
            final JCVideoPlayerStandard jcVideoPlayerStandard = (JCVideoPlayerStandard) view.findViewById(R.id.jcvVideoView);
            jcVideoPlayerStandard.setUp(listBean.get(position).getBannerUrl()
                    , 0, "");
            // The thumbnail is loaded from getBannerName() rather than the banner URL, so for
            // video entries that field is used as the cover image source.
            Glide.with(context).load(name).into(jcVideoPlayerStandard.thumbImageView);


            // setJcUserAction is a static call on the player class, so the handler from the most
            // recently instantiated video page is the one in effect. Type 0 goes to PassState,
            // type 3 goes to PassState2, and every other type is only logged.
            JCVideoPlayerStandard.setJcUserAction(new JCUserAction() {
                @Override
                public void onEvent(int type, String url, int screen, Object... objects) {
                    Log.d("jsuhkrf", String.valueOf(type));
                    switch (type) {
                        case 0:
                            passState.data(type);
                            break;
                        case 3:
                            passState2.data2(type);
                            break;
                    }
                }
            });
            container.addView(view);
            return view;
        }
    }
}
