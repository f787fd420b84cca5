/*
 * Shows the outcome of a QR scan, passed as a serialized QrResult in the arguments. newInstance
 * stores the result, and onCreate reads it into item before onCreateView uses it. onCreateView
 * picks the title background and decides which panels and buttons show from the result's info
 * code. The retry button dismisses the dialog, and the upload button opens photo upload, each
 * through its own listener class.
 */
package cn.evlalia.android.fragments;

import android.app.Dialog;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.TextView;

import cn.evlalia.android.R;
import cn.evlalia.android.model.QrResult;

public class QrResultDialog extends BaseDialogFragment {
	/**
	 * Set in onCreate from the arguments; onCreateView dereferences it directly.
	 */
	private QrResult item;
	
	private TextView titleText;
	private TextView subtitleText;
	
	private View resultPanel;
	private TextView messageText;
	
	private Button retryButton;
	private Button uploadButton;
	
	public static QrResultDialog newInstance(QrResult result){
		QrResultDialog dialog = new QrResultDialog();
		
		Bundle args = new Bundle();
        args.putSerializable("cn.evlalia.android.fragments.QRResultDialogFragment.qrcoderesult", result);
        dialog.setArguments(args);
        
        return dialog;
	}

	@Override
	public int getDialogId() {
		// A fixed id of 2, unlike ChoiceDialogFragment, which reads its id from its arguments.
		return 2;
	}
	
	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		View root = inflater.inflate(R.layout.fragment_dialog_qr_result, container,false);
		
		titleText = (TextView)root.findViewById(R.id.qrcode_title);
		
		subtitleText = (TextView)root.findViewById(R.id.qrcode_subtitle);
		
		resultPanel = root.findViewById(R.id.qrcode_result);
		messageText = (TextView)root.findViewById(R.id.qrcode_message);
		
		retryButton = (Button)root.findViewById(R.id.pick_photo_retry);
		uploadButton = (Button)root.findViewById(R.id.pick_photo_upload);
		
		titleText.setText(item.getMsgH());
		subtitleText.setText(item.getMessage());
		
		// Only -3, -2 and 1 are handled; any other code keeps the layout's default background and
		// visibility. Codes -3 and -2 get identical treatment: a failed title, the result panel
		// shown, the message hidden and upload offered.
		switch(item.getInfo()){
		case -3:
			titleText.setBackgroundResource(R.drawable.popuppanel_title_failed);
			resultPanel.setVisibility(View.VISIBLE);
			messageText.setVisibility(View.GONE);
			uploadButton.setVisibility(View.VISIBLE);
			break;
		case -2:
			titleText.setBackgroundResource(R.drawable.popuppanel_title_failed);
			resultPanel.setVisibility(View.VISIBLE);
			messageText.setVisibility(View.GONE);
			uploadButton.setVisibility(View.VISIBLE);
			break;
		case 1:
			titleText.setBackgroundResource(R.drawable.popuppanel_title_success);
			uploadButton.setVisibility(View.GONE);
			resultPanel.setVisibility(View.GONE);
			// On success the message line appears only when a first date exists, formatted through
			// popup_message_format.
			if (!TextUtils.isEmpty(item.getFirstDate())) {
				messageText.setText(getString(R.string.popup_message_format, new Object[]{item.getFirstDate()}));
				messageText.setVisibility(View.VISIBLE);
			} else {
				messageText.setVisibility(View.GONE);
			}
			break;
		}
		
		// Both listeners are attached whatever the code; for code 1 the upload button is hidden
		// anyway.
		retryButton.setOnClickListener(new DismissClickListener(this));
		
		uploadButton.setOnClickListener(new UploadPhotoClickListener(this));
		
		return root;
	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

        // setStyle has to run before onCreateDialog builds the dialog, which is why it sits in
        // onCreate.
        setStyle(STYLE_NO_FRAME, R.style.Theme_Dialog);
        Bundle args = getArguments();
        if (args == null) {
            // With no arguments the dialog dismisses itself and item is never set.
            dismiss();
        } else {
        	item = (QrResult) args.getSerializable("cn.evlalia.android.fragments.QRResultDialogFragment.qrcoderesult");
        }
	}
	
	@Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {

        final Dialog dlg = super.onCreateDialog(savedInstanceState);

        if (dlg != null) {
            // Closes on the back key or on a touch outside, and is laid out full width, content
            // height and centred.
            dlg.setCancelable(true);
            dlg.setCanceledOnTouchOutside(true);
            dlg.getWindow().setLayout(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
            dlg.getWindow().setGravity(Gravity.CENTER);
        }

        return dlg;
    }
}
