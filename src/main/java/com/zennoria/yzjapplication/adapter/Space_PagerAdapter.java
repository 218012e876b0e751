/*
 * Builds banner pages for a ViewPager from three parallel lists (picture URL, link, caption) that
 * share an index. With two or more pictures it reports Integer.MAX_VALUE / 2 pages and maps each
 * position back with modulo, so the pager can keep moving a long way. Each page is inflated fresh
 * and removed on destroy.
 */
package com.zennoria.yzjapplication.adapter;

import android.content.Context;
import android.support.v4.view.PagerAdapter;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.zennoria.yzjapplication.R;
import com.zennoria.yzjapplication.common.ImageLoader;
import com.zennoria.yzjapplication.tools.LinkHandler;

import java.util.ArrayList;
import java.util.List;

/**
 * The shop's banner pages: picture i with text i; tapping it opens link i. With two or more
 * pictures the pages go round (position modulo the count), so the pager can keep moving on.
 */
public class Space_PagerAdapter extends PagerAdapter {
    private final Context context;
    private List<String> picUrls = new ArrayList<>();
    private List<String> links = new ArrayList<>();
    private List<String> texts = new ArrayList<>();

    public Space_PagerAdapter(Context context) {
        this.context = context;
    }

    /**
     * Takes the three lists as given and triggers no refresh; links and texts need at least as
     * many entries as picUrls, since each index is read from all three.
     */
    public void setData(List<String> picUrls, List<String> links, List<String> texts) {
        this.picUrls = picUrls;
        this.links = links;
        this.texts = texts;
    }

    @Override
    public int getCount() {
        return picUrls.size() > 1 ? Integer.MAX_VALUE / 2 : picUrls.size();
    }

    @Override
    public boolean isViewFromObject(View view, Object object) {
        return view == object;
    }

    @Override
    public Object instantiateItem(ViewGroup container, int position) {
        // With 3 pictures, position 7 maps to index 1 and so shows the same page as position 1.
        final int i = position % picUrls.size();
        View page = LayoutInflater.from(context).inflate(R.layout.space_banner_item, container, false);
        ImageLoader.loadImage(context, picUrls.get(i), (ImageView) page.findViewById(R.id.img_banner));
        TextView text = page.findViewById(R.id.tx_banner);
        text.setText(texts.get(i));
        // An empty caption hides the text view entirely instead of leaving a blank strip.
        text.setVisibility(TextUtils.isEmpty(texts.get(i)) ? View.GONE : View.VISIBLE);
        page.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                LinkHandler.openLink(context, links.get(i), texts.get(i));
            }
        });
        container.addView(page);
        return page;
    }

    @Override
    public void destroyItem(ViewGroup container, int position, Object object) {
        container.removeView((View) object);
    }

    @Override
    public int getItemPosition(Object object) {
        // POSITION_NONE makes the pager destroy and re-create every page on notifyDataSetChanged,
        // so data given through setData shows up on pages already built.
        return POSITION_NONE;
    }
}
