/*
 * Dialog telling the user how many points of one of two kinds are missing. newInstance packs the
 * kind and the shortfall into the arguments, onCreate copies them into fields, and onCreateView
 * picks the texts from those fields. The confirm button dismisses the dialog through
 * PointDialogCloseListener. The window is full-width and centred, and back or an outside tap
 * cancels it.
 */
package cn.evlalia.android.fragments;

import android.app.Dialog;
import android.os.Bundle;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewGroup.LayoutParams;
import android.widget.Button;
import android.widget.TextView;

import cn.evlalia.android.R;

public class PointShortageDialog extends BaseDialogFragment {

    private static final String PARAM_TYPE = "cn.evlalia.android.fragments.PointNoEnoughDialogFragment.type";
    private static final String PARAM_LACK_POINT = "cn.evlalia.android.fragments.PointNoEnoughDialogFragment.lack_point";
    private TextView messageView;
    private Button confirmButton;
    private int type;
    private int lackPoint;

    public static PointShortageDialog newInstance(int type, int lackPoint) {
        PointShortageDialog fragment = new PointShortageDialog();
        Bundle bundle = new Bundle();
        bundle.putInt(PARAM_TYPE, type);
        bundle.putInt(PARAM_LACK_POINT, lackPoint);
        fragment.setArguments(bundle);
        return fragment;
    }

    @Override
    public int getDialogId() {
        // Returns the constant id 9 whatever the arguments, unlike MessageDialog, which takes its
        // id from its arguments.
        return 9;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup parent, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.dlg_point, parent, false);

        TextView titleView = (TextView) view.findViewById(R.id.title_textview);
        messageView = (TextView) view.findViewById(R.id.message_textview);
        TextView textView = (TextView) view.findViewById(R.id.textview);
        confirmButton = (Button) view.findViewById(R.id.confirm_button);

        // Type 0 selects the voucher title, message and hint text. Any other value, not just 1,
        // selects the lottery-card wording.
        if (type == 0) {
            titleView.setText("礼券不足...");
            // %d receives the shortfall, so lackPoint 30 gives "还需要30礼券才能兑换该奖品。".
            messageView.setText(String.format("还需要%d礼券才能兑换该奖品。", lackPoint));
            textView.setText(R.string.texts_fragment_no_points);
        } else {
            titleView.setText("抽奖卡不足...");
            messageView.setText(String.format("还需要%d抽奖卡才能进行该抽奖。", lackPoint));
            textView.setText(R.string.texts_fragment_no_lottery_point);
        }

        confirmButton.setOnClickListener(new PointDialogCloseListener(this));

        return view;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // The style is set here because it must be in place before onCreateDialog builds the
        // dialog.
        setStyle(STYLE_NO_FRAME, R.style.Theme_Theta_Dialog);

        // Without arguments both fields stay 0, so the dialog shows the voucher texts with a
        // shortfall of 0.
        Bundle bundle = getArguments();
        if (bundle != null) {
            type = bundle.getInt(PARAM_TYPE);
            lackPoint = bundle.getInt(PARAM_LACK_POINT);
        }
    }

    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {
        Dialog dialog = super.onCreateDialog(savedInstanceState);
        if (dialog != null) {
            dialog.setCancelable(true);
            dialog.setCanceledOnTouchOutside(true);
            dialog.getWindow().setLayout(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT);
            dialog.getWindow().setGravity(Gravity.CENTER);
        }
        return dialog;
    }

}
