/*
 * Full-screen image pager. start packs a URL list and a starting index into the intent, and
 * onCreate builds a ViewPager that creates one SimpleDraweeView per page and removes views as the
 * pager asks.
 */
package com.tortalor.staff.activity;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.support.v7.app.AppCompatActivity;
import android.view.View;
import android.view.ViewGroup;

import com.facebook.drawee.view.SimpleDraweeView;

import java.util.ArrayList;

/**
 * 查看大图：从点击的那一张开始左右翻看
 */
public class ViewImageActivity extends AppCompatActivity {

    /**
     * list must not be null, since onCreate calls size() on it unchecked; index is the page shown
     * first.
     */
    public static void start(Context context, ArrayList<String> list, int index) {
        Intent intent = new Intent(context, ViewImageActivity.class);
        intent.putStringArrayListExtra("images", list);
        intent.putExtra("index", index);
        context.startActivity(intent);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        final ArrayList<String> images = getIntent().getStringArrayListExtra("images");
        ViewPager pager = new ViewPager(this);
        pager.setAdapter(new PagerAdapter() {
            @Override
            public int getCount() {
                // The page count follows the list passed to start; an empty list shows no pages.
                return images.size();
            }

            @Override
            public boolean isViewFromObject(View view, Object object) {
                // Each page's key object is its view, so an identity check is enough.
                return view == object;
            }

            @Override
            public Object instantiateItem(ViewGroup container, int position) {
                SimpleDraweeView view = new SimpleDraweeView(ViewImageActivity.this);
                // Each string is parsed as a URI and handed to the drawee view to load.
                view.setImageURI(Uri.parse(images.get(position)));
                // The view must be added to the container here, or the page would stay empty.
                container.addView(view);
                return view;
            }

            @Override
            public void destroyItem(ViewGroup container, int position, Object object) {
                // Pages that move outside the pager's kept range are removed from the container.
                container.removeView((View) object);
            }
        });
        // ViewPager clamps an out-of-range index, and a missing extra starts at 0.
        pager.setCurrentItem(getIntent().getIntExtra("index", 0));
        // The pager itself is the whole content view; no layout file is used.
        setContentView(pager);
    }
}
