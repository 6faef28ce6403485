/*
 * Expects two string extras: images, a comma-separated list of picture addresses, and position,
 * the index to open at, written as decimal text. The list is split once into an array served by a
 * PagerAdapter built in place, with one Glide-loaded ImageView per page. The pager itself is the
 * whole content view.
 */
package com.quavodor.gamebox.activity;

import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import androidx.appcompat.app.AppCompatActivity;
import androidx.viewpager.widget.PagerAdapter;
import androidx.viewpager.widget.ViewPager;

import com.bumptech.glide.Glide;

/**
 * A game's pictures full size, one a page, opened at the tapped one. A tap closes the screen.
 */
public class EnLargePictureActivity extends AppCompatActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Splitting "a.png, b.png" gives two entries; the space before the second is removed by
        // trim when its page loads.
        final String[] images = getIntent().getStringExtra("images").split(",");
        ViewPager viewPager = new ViewPager(this);
        viewPager.setAdapter(new PagerAdapter() {
            @Override
            public int getCount() {
                return images.length;
            }

            @Override
            public boolean isViewFromObject(View view, Object object) {
                // Each page object is its own ImageView, so identity is enough.
                return view == object;
            }

            @Override
            public Object instantiateItem(ViewGroup container, int position) {
                ImageView imageView = new ImageView(EnLargePictureActivity.this);
                Glide.with(EnLargePictureActivity.this).load(images[position].trim()).into(imageView);
                imageView.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        finish();
                    }
                });
                // The view is added to the container here, and destroyItem removes the same
                // object.
                container.addView(imageView);
                return imageView;
            }

            @Override
            public void destroyItem(ViewGroup container, int position, Object object) {
                container.removeView((View) object);
            }
        });
        // Integer.parseInt needs a decimal integer in the position extra. The current item is set
        // after the adapter, so the page count is already known.
        viewPager.setCurrentItem(Integer.parseInt(getIntent().getStringExtra("position")));
        setContentView(viewPager);
    }
}
