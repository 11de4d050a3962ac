/*
 * Static helpers that load an image URL into an ImageView through Glide. Each one center-crops the
 * image, cross-fades it in and shows a fallback drawable on error. The overloads differ in what is
 * passed to Glide.with, which ties the load to that owner's lifecycle. Only the support-Fragment
 * overload also shows the fallback drawable as a placeholder while loading.
 */
package com.pelvoto.common.http;

import android.app.Activity;
import android.content.Context;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.widget.ImageView;

import com.bumptech.glide.Glide;
import com.pelvoto.common.utils.ToolsUtil;
import com.pelvoto.store.R;

public class GlideClient {

    /**
     * Uses the application context, so this load is not bound to any activity or fragment
     * lifecycle.
     */
    public static void load(String url, ImageView imageView) {
        Glide.with(ToolsUtil.getApplicationContext())
                .load(url)
                .centerCrop()
                .crossFade()
                .error(R.drawable.image_none)
                .into(imageView);
    }

    public static void load(Context context, String url, ImageView imageView) {
        Glide.with(context)
                .load(url)
                .centerCrop()
                .crossFade()
                .error(R.drawable.image_none)
                .into(imageView);
    }


    public static void load(Activity context, String url, ImageView imageView) {
        Glide.with(context)
                .load(url)
                .centerCrop()
                .crossFade()
                .error(R.drawable.image_none)
                .into(imageView);
    }

    /**
     * Only overload that sets a placeholder, so the ImageView shows the fallback drawable until
     * the image arrives.
     */
    public static void load(Fragment context, String url, ImageView imageView) {
        Glide.with(context)
                .load(url)
                .centerCrop()
                .crossFade()
                .placeholder(R.drawable.image_none)
                .error(R.drawable.image_none)
                .into(imageView);
    }

    public static void load(android.app.Fragment context, String url, ImageView imageView) {
        Glide.with(context)
                .load(url)
                .centerCrop()
                .crossFade()
                .error(R.drawable.image_none)
                .into(imageView);
    }


    public static void load(FragmentActivity context, String url, ImageView imageView) {
        Glide.with(context)
                .load(url)
                .centerCrop()
                .crossFade()
                .error(R.drawable.image_none)
                .into(imageView);
    }

}
