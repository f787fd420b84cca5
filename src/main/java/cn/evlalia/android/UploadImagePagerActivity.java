/*
 * Pages through a list of local photo paths taken from the intent. The pager starts at the
 * requested index, and the screen closes when no paths are given. The remove button gets its own
 * listener.
 */
package cn.evlalia.android;

import android.os.Bundle;
import android.support.v4.view.ViewPagerSherlock;
import android.view.View;

import cn.evlalia.android.adapter.LocalImagePagerAdapter;

import java.util.ArrayList;

/**
 * activity to display images in a view pager.
 */

public class UploadImagePagerActivity extends BaseActivity {

	/** button to remove the photo shown. */
	private View removeButton;
	
	/** image collection adapter. */
	private LocalImagePagerAdapter adapter;

	/** pager widget containing the photos. */
	ViewPagerSherlock pager;
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		
		ArrayList<String> paths = this.getIntent().getStringArrayListExtra("cn.evlalia.android.intent.extra_taged_photos");
		if (paths == null || paths.isEmpty()) {
			logger.debug("no photos");
			this.finish();
			return;			
		}
		
		// A missing index extra means starting at the first photo.
		int index = this.getIntent().getIntExtra("cn.evlalia.android.intent.extra_taged_photos_index", 0);
		
		this.setContentView(R.layout.activity_image_pager);
		
		pager = (ViewPagerSherlock) this.findViewById(R.id.pager);
		removeButton = this.findViewById(R.id.bar_cancel);
		
		adapter = new LocalImagePagerAdapter(this);
		adapter.addPaths(paths);
		
		pager.setAdapter(adapter);
		// Passing false jumps straight to the starting page without a scroll animation.
		pager.setCurrentItem(index, false);
		
		removeButton.setOnClickListener(new OnPagerRemoveClickListener(this));
	}

	
}
