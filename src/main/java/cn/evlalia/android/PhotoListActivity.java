/*
 * Shows every photo set from the "extra_taged_photos" extra as sections of one list, built by
 * ProductSectionAdapter.addSections.
 */
package cn.evlalia.android;

import android.os.Bundle;
import android.widget.ListView;

import cn.evlalia.android.adapter.ProductSectionAdapter;

import com.squareup.otto.Subscribe;

import java.util.List;

/** 产品图片：按分类列出全部缩略图 */
public class PhotoListActivity extends BaseActivity {

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// The list is raw and its elements are not checked. The extra must hold the sets that
		// PhotoPagerActivity passes on.
		List photos = (List) getIntent().getSerializableExtra(
				"cn.evlalia.android.intent.extra_taged_photos");
		getSupportActionBar().setTitle("全部图片");
		getSupportActionBar().setHomeAsUpEnabled(true);
		setContentView(R.layout.activity_photo_list);
		ProductSectionAdapter adapter = new ProductSectionAdapter(this);
		adapter.addSections(photos);
		((ListView) findViewById(R.id.photo_grid)).setAdapter(adapter);
	}

	/** A tapped photo: PhotoPagerActivity, below this screen, turns to it. */
	@Subscribe("photo_view_set_selection")
	public void onPhotoSelected(Integer index) {
		// This handler only closes the screen. The index itself is used by PhotoPagerActivity's
		// subscriber on the same tag.
		finish();
	}
}
