/*
 * Pages through the intent's photo sets with CategoryPagerAdapter, titling each page with its
 * category and its position out of the adapter count. A pick in the photo list comes back as
 * "photo_view_set_selection" and moves the pager to that page. Every page change posts
 * "photo_view_small" with the new position.
 */
package cn.evlalia.android;

import android.os.Bundle;
import android.support.v4.view.ViewPager;
import android.widget.TextView;

import cn.evlalia.android.adapter.CategoryPagerAdapter;
import cn.evlalia.android.model.PhotoSet;

import com.squareup.otto.Bus;
import com.squareup.otto.Subscribe;

import java.util.List;

/** 产品图片：逐张查看全尺寸图片 */
public class PhotoPagerActivity extends BaseActivity implements ViewPager.OnPageChangeListener {

	/** The photo sets from the intent; PhotoPagerListClickListener passes them on to the list. */
	List taggedPhotos;
	private ViewPager pager;
	private CategoryPagerAdapter adapter;
	private TextView titleText;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		taggedPhotos = (List) getIntent().getSerializableExtra(
				"cn.evlalia.android.intent.extra_taged_photos");
		getSupportActionBar().setTitle("产品图片");
		getSupportActionBar().setHomeAsUpEnabled(true);
		setContentView(R.layout.activity_photo_pager);
		pager = (ViewPager) findViewById(R.id.pager);
		titleText = (TextView) findViewById(R.id.photo_title);
		findViewById(R.id.photo_list).setOnClickListener(new PhotoPagerListClickListener(this));
		adapter = new CategoryPagerAdapter(this);
		adapter.setItems(taggedPhotos);
		pager.setAdapter(adapter);
		pager.setOnPageChangeListener(this);
		// Called directly so the title is filled in for page 0 at start.
		onPageSelected(0);
	}

	/** A photo tapped in PhotoListActivity: its index over all sets. */
	@Subscribe("photo_view_set_selection")
	public void onPhotoSelected(Integer index) {
		// false jumps straight to the page without the scroll animation.
		pager.setCurrentItem(index, false);
	}

	@Override
	public void onPageSelected(int position) {
		PhotoSet photoSet = adapter.getItemAt(position);
		// When getItemAt gives null, the title keeps its previous text.
		if (photoSet != null) {
			// Example: page index 2 of 5 in a category named Red reads "Red  3/5", with two spaces
			// before the position.
			titleText.setText(photoSet.getCategoryName() + "  " + (position + 1) + "/" + adapter.getCount());
		}
		// the page left behind goes back to its whole view
		Bus.getDef().post(position, "photo_view_small");
	}

	@Override
	public void onPageScrolled(int position, float offset, int offsetPixels) {
	}

	@Override
	public void onPageScrollStateChanged(int state) {
	}
}
