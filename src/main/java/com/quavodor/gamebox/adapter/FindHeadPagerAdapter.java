/*
 * Serves a ViewPager with one image per header-block game. setData swaps the list and notifies the
 * pager, getCount reads the list's size, and instantiateItem builds a center-cropped ImageView
 * loaded by Glide. The click listener is read when the tap happens, so it may be set before or
 * after the pages are built.
 */
package com.quavodor.gamebox.adapter;

import android.app.Activity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import androidx.viewpager.widget.PagerAdapter;

import com.bumptech.glide.Glide;
import com.quavodor.gamebox.bean.GameBlockBean;

import java.util.List;

/**
 * One image page per game of the header block. A tap reports the page and the game's id.
 */
public class FindHeadPagerAdapter extends PagerAdapter {

    private final Activity activity;
    private List<GameBlockBean.DataBean.ObjBean> data;
    private TouchClickListener mTouchClickListener;

    public FindHeadPagerAdapter(Activity activity) {
        this.activity = activity;
    }

    public void setData(List<GameBlockBean.DataBean.ObjBean> data) {
        this.data = data;
        notifyDataSetChanged();
    }

    @Override
    public int getCount() {
        // There are zero pages until setData supplies a list, so the pager can be attached first.
        return data != null ? data.size() : 0;
    }

    @Override
    public boolean isViewFromObject(View view, Object object) {
        return view == object;
    }

    @Override
    public Object instantiateItem(ViewGroup container, final int position) {
        ImageView imageView = new ImageView(activity);
        // Cropped to fill the page, which cuts the edges of pictures with other proportions.
        imageView.setScaleType(ImageView.ScaleType.CENTER_CROP);
        Glide.with(activity).load(data.get(position).getIcon()).into(imageView);
        imageView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (mTouchClickListener != null) {
                    // Passes the page index and the game's numeric id from the block data.
                    mTouchClickListener.onTouchClick(position, data.get(position).getId());
                }
            }
        });
        container.addView(imageView);
        return imageView;
    }

    @Override
    public void destroyItem(ViewGroup container, int position, Object object) {
        // Removes the same ImageView that instantiateItem added and returned.
        container.removeView((View) object);
    }

    public interface TouchClickListener {
        void onTouchClick(int positon, int id);
    }

    public void setOnTouchClickListener(TouchClickListener touchClickListener) {
        this.mTouchClickListener = touchClickListener;
    }
}
