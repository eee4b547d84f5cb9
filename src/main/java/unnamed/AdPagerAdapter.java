/*
 * PagerAdapter that builds one TextView page per entry of ads, showing the ad's title. Building a
 * page registers the ad on that view, which counts an impression and marks the ad used. The public
 * ads list is read on each call, so after replacing it the pager needs notifyDataSetChanged.
 */
package unnamed;

import android.content.Context;
import android.support.v4.view.PagerAdapter;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.android.volley.toolbox.ImageLoader;

import java.util.List;

/** One page per native ad of a timeline ad row, showing the ad's title; the ad gets its clicks. */
public final class AdPagerAdapter extends PagerAdapter {
    public List<AdObject> ads;
    public TimelineFragment pagerListener;
    private final Context context;

    public AdPagerAdapter(Context context, List<AdObject> ads, ImageLoader imageLoader, int position) {
        this.context = context;
        this.ads = ads;
    }

    @Override
    public int getCount() {
        return ads == null ? 0 : ads.size();
    }

    @Override
    public boolean isViewFromObject(View view, Object object) {
        // The page object is the view itself, so identity is the match.
        return view == object;
    }

    @Override
    public Object instantiateItem(ViewGroup container, int position) {
        AdObject ad = ads.get(position);
        TextView view = new TextView(context);
        // A null content shows an empty title instead of throwing.
        view.setText(ad.getContent() == null ? null : ad.getContent().title);
        ad.registerView(view);
        container.addView(view);
        return view;
    }

    @Override
    public void destroyItem(ViewGroup container, int position, Object object) {
        container.removeView((View) object);
    }
}
