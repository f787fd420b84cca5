/*
 * Renders shop-record notifications as one text row each, picking a format array by record type
 * and an entry by record status. Rows with status 1 are actionable: tapping one posts two bus
 * events and closes the screen. Rows are reused through convertView, so each branch sets the click
 * state, button visibility, text and background again.
 */
package cn.evlalia.android.adapter;

import android.app.Activity;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import cn.evlalia.android.R;
import cn.evlalia.android.model.ShopRecord;

import com.squareup.otto.Bus;

import java.util.Locale;

public class NotificationAdapter extends BaseListAdapter implements View.OnClickListener {

    private Activity activity;
    private final String[] altFormats;
    private final String[] formats;

    public NotificationAdapter(Activity activity) {
        super(activity);
        this.activity = activity;
        altFormats = activity.getResources().getStringArray(R.array.notification_format);
        formats = activity.getResources().getStringArray(R.array.notification_line);
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        if (convertView == null) {
            convertView = inflater.inflate(R.layout.item_notification_text, parent, false);
        }
        TextView textView = (TextView) convertView.findViewById(R.id.option_title);
        View button = convertView.findViewById(R.id.button);
        ShopRecord item = (ShopRecord) getItem(position);
        // Only status 1 rows take clicks and show the button; other rows are made unclickable and
        // hide it, so a recycled row does not keep the previous row's state.
        if (item.getStatus() == 1) {
            convertView.setOnClickListener(this);
            button.setVisibility(View.VISIBLE);
        } else {
            convertView.setClickable(false);
            button.setVisibility(View.GONE);
        }
        if (item.getType() == 0) {
            // Status is used as an array index, so an out-of-range value is logged and shows empty
            // text instead of throwing; with three formats, status 3 lands in the else branch.
            if (item.getStatus() >= 0 && item.getStatus() < formats.length) {
                // Each format gets the time and then the goods name as its two arguments,
                // formatted under a fixed Chinese locale.
                String text = String.format(Locale.CHINA, formats[item.getStatus()], item.getTime(), item.getGoodsName());
                // Status 2 adds a suffix: a closing mark when the reason is null or empty,
                // otherwise a fixed label followed by the reason.
                if (item.getStatus() == 2) {
                    if (TextUtils.isEmpty(item.getReason())) {
                        text += "。";
                    } else {
                        text += "，原因：" + item.getReason();
                    }
                }
                textView.setText(text);
            } else {
                logger.error("invalid data!");
                textView.setText("");
            }
        } else {
            if (item.getStatus() >= 0 && item.getStatus() < altFormats.length) {
                textView.setText(String.format(Locale.CHINA, altFormats[item.getStatus()], item.getTime(), item.getGoodsName()));
            } else {
                logger.error("invalid data!");
                textView.setText("");
            }
        }

        // Both colors are set every time so a reused row never keeps the other state's background.
        if (item.isEnabled()) {
            convertView.setBackgroundColor(0xFFFEF7E6);
        } else {
            convertView.setBackgroundColor(0xFFFFFFFF);
        }

        return convertView;
    }

    @Override
    public void onClick(View v) {
        // The second event is posted 300 ms after the first, and the activity is finished right
        // after both are queued.
        Bus.getDef().post(2, "main_switch_tab");
        Bus.getDef().postDelayed(2, "store_switch_tab", 300L);
        activity.finish();
    }

}
