/*
 * Shows a looping image banner in a view pager. getCount reports Integer.MAX_VALUE when there are
 * images, and each page position is wrapped onto the image list by modulo. Every page is a new
 * ImageView loaded by Picasso with rounded corners; a tap opens http links in WebActivity and
 * hands other links, with their label, to LinkHandler. urls, links and labels are parallel lists
 * read at the same index, so links and labels need at least as many entries as urls.
 */
package com.zennoria.yzjapplication.adapter;

import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.support.v4.view.PagerAdapter;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.squareup.picasso.Picasso;
import com.zennoria.yzjapplication.R;
import com.zennoria.yzjapplication.activity.WebActivity;
import com.zennoria.yzjapplication.tools.LinkHandler;
import com.zennoria.yzjapplication.tools.RoundedTransform;

import java.util.List;

public class PicPagerAdapter_banner extends PagerAdapter {
    private Context context;

    private List<String> urls;
    private List<String> links;
    private List<String> labels;

    private RoundedTransform cornerTransform;

    public PicPagerAdapter_banner(Context context, List<String> urls, List<String> links,List<String> labels) {
        this.context = context;
        this.urls = urls;
        this.links = links;
        this.labels = labels;

        // One corner transform with a radius of 14 is created per adapter and shared by every
        // page.
        if(cornerTransform==null){
            cornerTransform=new RoundedTransform(14);
        }
    }


    @Override
    public int getCount() {
        // Integer.MAX_VALUE lets the pager keep scrolling in either direction without running out
        // of pages; a null or empty list yields no pages at all.
        return urls != null && urls.size() > 0 ? Integer.MAX_VALUE : 0;
    }

    @Override
    public Object instantiateItem(ViewGroup container, int position) {
        int newPosition;
        if (urls != null && urls.size() > 0) {
            // Wraps the position onto the image list. For example, with 3 images, position 7 gives
            // 7 % 3 = 1, the second image.
            newPosition = position % urls.size();
        } else {
            newPosition = 0;
        }

        ImageView imageView = new ImageView(container.getContext());
        String imgUrl = urls.get(newPosition);
        final String linkUrl = links.get(newPosition);
        final String label = labels.get(newPosition);

        // RGB_565 stores each pixel in 2 bytes and drops alpha. fit() waits for the view's
        // measured size before decoding. An empty URL skips loading and leaves the page blank.
        if (!TextUtils.isEmpty(imgUrl))
            Picasso.with(context).load(imgUrl).fit().placeholder(R.mipmap.img_loading).error(R.mipmap.img_loading)
                    .config(Bitmap.Config.RGB_565)
                    .transform(cornerTransform)
                    .into(imageView);

        imageView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (TextUtils.isEmpty(linkUrl))
                    return;

                // The "http" prefix also matches https links; any other non-empty link, such as an
                // in-app scheme, goes to LinkHandler.
                if (linkUrl.startsWith("http")) {
                    context.startActivity(new Intent(context, WebActivity.class).putExtra("url", linkUrl));
                } else {
                    LinkHandler.openLink(context, linkUrl, label);
                }
            }
        });
        // The view must be added to the container and then returned, so that isViewFromObject
        // matches it and destroyItem can remove it later.
        container.addView(imageView);

        return imageView;
    }

    @Override
    public void destroyItem(ViewGroup container, int position, Object object) {
        // Pages are not reused: each one destroyed here is rebuilt from scratch by
        // instantiateItem.
        container.removeView((View) object);
    }

    @Override
    public boolean isViewFromObject(View view, Object object) {
        return view == object;
    }
}
