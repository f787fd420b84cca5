package cn.evlalia.android;

import static cn.evlalia.android.StandIn.rows;
import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.support.v4.app.DialogFragment;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;
import android.widget.TextView;

import cn.evlalia.android.fragments.ShopFragment;
import cn.evlalia.android.model.QrResult;
import cn.evlalia.android.net.request.QrCodeRequest;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;

/** The scan-history tab of the main screen, against the API stand-in's record of checked codes. */
@RunWith(RobolectricTestRunner.class)
public class ScanHistoryTest {

    /**
     * Depth-first search for the first TextView whose text equals the given text exactly. It
     * checks the view itself before its children, in child order, and returns null when nothing
     * matches; the last assertion relies on that null.
     */
    private static View withText(View view, String text) {
        if (view instanceof TextView && text.equals(((TextView) view).getText().toString())) {
            return view;
        }
        // The ViewGroup test sits in the loop condition, so a leaf view ends the loop at once
        // instead of reaching the cast.
        for (int i = 0; view instanceof ViewGroup && i < ((ViewGroup) view).getChildCount(); i++) {
            View found = withText(((ViewGroup) view).getChildAt(i), text);
            if (found != null) {
                return found;
            }
        }
        return null;
    }

    @Test
    public void historyPagesOpensACigaretteTakesANewScanOnTopAndClears() {
        StandIn.start();
        // logIn keeps the demo account in AccountStore before any check is sent.
        StandIn.logIn("demo", "demo1234");
        StandIn.call(new QrCodeRequest("6901000000011", 1));
        // Ten more checks bring the history to eleven, one more than a page holds, so paging has
        // exactly one row to add (10, then 11).
        for (int i = 0; i < 10; i++) {
            StandIn.call(new QrCodeRequest("6901000009991", 1));
        }

        ActivityController<MainActivity> controller = Robolectric.buildActivity(MainActivity.class).setup();
        MainActivity main = controller.get();
        main.findViewById(R.id.tab_history).performClick();
        // The tab click adds the fragment through the fragment manager, so it is fetched by its
        // class-name tag only once await sees it there.
        StandIn.await(() -> main.getSupportFragmentManager().findFragmentByTag(ShopFragment.class.getName()) != null);
        ShopFragment shop = (ShopFragment) main.getSupportFragmentManager().findFragmentByTag(ShopFragment.class.getName());
        // R.id.listview names a container rather than the list; the loop keeps the last ListView
        // child it meets.
        ViewGroup refresh = (ViewGroup) shop.getView().findViewById(R.id.listview);
        ListView found = null;
        for (int i = 0; i < refresh.getChildCount(); i++) {
            found = refresh.getChildAt(i) instanceof ListView ? (ListView) refresh.getChildAt(i) : found;
        }
        ListView list = found;
        // first page of ten, then the footer brings the rest
        StandIn.await(() -> list.getAdapter() != null && rows(list) == 10);
        // Calls the fragment's footer callback directly, passing null as the view, to ask for the
        // next page.
        shop.onFooterChanged(null);
        StandIn.await(() -> rows(list) == 11);

        // the oldest check is the genuine one; it opens its cigarette
        int last = list.getHeaderViewsCount() + 10;
        // Positions count the header views, so the eleventh row sits at getHeaderViewsCount() +
        // 10; the click passes a null view and an id of 0.
        list.performItemClick(null, last, 0);
        Intent detail = shadowOf(main).getNextStartedActivity();
        assertEquals("1", detail.getStringExtra("cn.evlalia.android.intent.extra_cigarette_id"));

        // A separate QRInputActivity submits a code while the main screen stays open; the list
        // reaching 12 shows the tab picks up the new check by itself.
        ActivityController<QRInputActivity> input = Robolectric.buildActivity(QRInputActivity.class).setup();
        input.get().codeInput.setText("6901000000028");
        input.get().findViewById(R.id.qr_submit).performClick();
        StandIn.await(() -> rows(list) == 12);
        // The newest check is the first row after the headers, and its id is "3".
        assertEquals("3", ((QrResult) list.getItemAtPosition(list.getHeaderViewsCount())).getId());
        // Ending the input screen here takes it off the bus before the clear starts.
        input.pause().stop().destroy();

        withText(shop.getView(), "清空").performClick();
        // The clear only asks first: a dialog tagged "dialog-id:3" must be confirmed before the
        // list empties.
        StandIn.await(() -> main.getSupportFragmentManager().findFragmentByTag("dialog-id:3") != null);
        DialogFragment confirm = (DialogFragment) main.getSupportFragmentManager().findFragmentByTag("dialog-id:3");
        confirm.getDialog().findViewById(R.id.btn_positive).performClick();
        StandIn.await(() -> rows(list) == 0);
        assertEquals(View.VISIBLE, shop.getView().findViewById(R.id.empty_text).getVisibility());
        // After the clear, the 清空 control is gone from the view tree, not just disabled.
        assertEquals(null, withText(shop.getView(), "清空"));
        // This controller was built directly rather than through StandIn.open, so the test has to
        // end it itself.
        controller.pause().stop().destroy();
    }
}
