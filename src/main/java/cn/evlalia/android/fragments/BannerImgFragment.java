/*
 * Shows one banner page: an image loaded through the shared Picasso instance and an optional
 * caption, with a click handler only when the banner has an id. newInstance stores the url, id and
 * title in the argument bundle, and onCreate copies them back into fields before onCreateView
 * reads them. A fragment created without these arguments shows only the placeholder and no
 * caption. ViewpointClickListener reads the package-private imageUrl and bannerId fields when the
 * image is tapped.
 */
package cn.evlalia.android.fragments;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import cn.evlalia.android.R;
import cn.evlalia.android.cache.ImageCache;

public class BannerImgFragment extends Fragment {
    /**
     * Stays null when there are no arguments; ViewpointClickListener reads it directly.
     */
    String imageUrl;
    String bannerId;
    private String title;
    
    /**
     * Arguments go in a Bundle rather than in constructor fields so the framework can restore them
     * when it recreates the fragment.
     */
    public static BannerImgFragment newInstance(String bannerId,String url,String title) {
        final BannerImgFragment f = new BannerImgFragment();

        final Bundle args = new Bundle();
        args.putString("cn.evlalia.android.fragments.BannerImgFragment.url", url);
        args.putString("cn.evlalia.android.fragments.BannerImgFragment.id", bannerId);
        args.putString("cn.evlalia.android.fragments.BannerImgFragment.title", title);
        f.setArguments(args);

        return f;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
            Bundle savedInstanceState) {
        View root = inflater.inflate(2130903123, container, false);
        
        ImageView v = (ImageView) root.findViewById(R.id.banner_img);
        TextView tv = (TextView) root.findViewById(R.id.banner_text);
        // An empty or null url shows the fixed placeholder instead of starting a load.
        if (!TextUtils.isEmpty(imageUrl)) {
        	ImageCache.getPicasso(getActivity()).load(imageUrl).placeholder(2130837584).error(2130837584).into(v);
        } else  {
        	// Cancels any pending load into this view so a late response cannot overwrite the
        	// placeholder.
        	ImageCache.getPicasso(getActivity()).cancelRequest(v);
            v.setImageResource(2130837584);
        }
        
        if (!TextUtils.isEmpty(title)) {
        	tv.setText(title);
        	tv.setVisibility(View.VISIBLE);
        } else {
        	tv.setVisibility(View.GONE);
        }
        
        // Without an id the image gets no click listener, so taps do nothing.
        if (!TextUtils.isEmpty(bannerId)) {
        	v.setOnClickListener(new ViewpointClickListener(this));
        }
        
        return root;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        final Bundle args = getArguments();
        // Without arguments the fields stay null, so onCreateView shows the placeholder and hides
        // the caption.
        if (args != null) {
        	imageUrl = args.getString("cn.evlalia.android.fragments.BannerImgFragment.url");
        	bannerId = args.getString("cn.evlalia.android.fragments.BannerImgFragment.id");
        	title = args.getString("cn.evlalia.android.fragments.BannerImgFragment.title");
        }
    }
}
