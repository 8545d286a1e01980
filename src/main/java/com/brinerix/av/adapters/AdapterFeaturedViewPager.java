/*
 * Inflates each page on demand, fills it with the content's title and a Picasso thumbnail,
 * attaches it to the container and returns the view itself as the page key. isViewFromObject
 * matches that key by identity, and destroyItem detaches it. The list is held by reference, and
 * its size is read in getCount.
 */
package com.brinerix.av.adapters;

import android.app.Activity;
import android.support.v4.view.PagerAdapter;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.squareup.picasso.Picasso;
import com.brinerix.av.R;
import com.brinerix.av.fragments.FragmentDetails;
import com.brinerix.av.objects.Content;
import com.brinerix.av.utils.ViewTransactionUtil;

import java.util.ArrayList;

/**
 * Pages of the phone featured row, one list_item_featured per content; a tap opens its details.
 */
public class AdapterFeaturedViewPager extends PagerAdapter {

    private Activity activity;
    private ArrayList<Content> items;

    public AdapterFeaturedViewPager(Activity activity, ArrayList<Content> items) {
        this.activity = activity;
        this.items = items;
    }

    @Override
    public Object instantiateItem(ViewGroup container, int position) {
        // The pager asks only for positions from 0 to getCount() - 1.
        final Content content = items.get(position);
        View view = LayoutInflater.from(container.getContext()).inflate(R.layout.list_item_featured, container, false);
        ImageView image = view.findViewById(R.id.item_image);
        TextView title = view.findViewById(R.id.item_title);

        title.setText(content.getTitle());
        String imageUrl = content.getThumbnailPath();
        // Picasso rejects an empty path; a dummy one makes it fall back to the placeholder.
        if ((imageUrl == null) || imageUrl.isEmpty()) {
            imageUrl = "this is not empty :)";
        }
        Picasso.with(activity)
                .load(imageUrl)
                .fit()
                .centerCrop()
                .placeholder(R.drawable.placeholder_featured)
                .into(image);

        // The listener keeps its own final content, so each page opens the details of the item it
        // shows.
        view.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                ViewTransactionUtil.loadFragment(activity, FragmentDetails.newInstance(content), true);
            }
        });

        // A PagerAdapter must add the page to the container itself; inflate was told not to attach
        // it.
        container.addView(view);
        return view;
    }

    @Override
    public void destroyItem(ViewGroup container, int position, Object object) {
        // The object is the view returned by instantiateItem, so it can be removed directly.
        container.removeView((View) object);
    }

    @Override
    public int getCount() {
        return items.size();
    }

    @Override
    public boolean isViewFromObject(View view, Object object) {
        return view == object;
    }
}
