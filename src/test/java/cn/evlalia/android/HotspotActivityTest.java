package cn.evlalia.android;

import static org.junit.Assert.assertEquals;

import android.graphics.drawable.ColorDrawable;
import android.widget.ListView;
import android.widget.TextView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w360dp-h640dp-xhdpi")
public class HotspotActivityTest {

	@Test
	public void numberListShowsTheNumbersAndMarksRow50() {
		HotspotActivity activity = Robolectric.buildActivity(HotspotActivity.class).setup().get();
		ListView list = activity.listView;
		int headers = list.getHeaderViewsCount();
		assertEquals(100, list.getAdapter().getCount() - headers - list.getFooterViewsCount());
		TextView row = (TextView) list.getAdapter().getView(50 + headers, null, list);
		assertEquals("50", row.getText().toString());
		assertEquals(0xFF232323, ((ColorDrawable) row.getBackground()).getColor());

	}
}
