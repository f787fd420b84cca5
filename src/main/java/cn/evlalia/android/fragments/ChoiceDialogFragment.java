/*
 * Builds a dialog whose title, yes/no button texts and numeric id travel in its arguments Bundle.
 * newInstance writes them, getDialogId reads the id back, and onCreateContentView passes the texts
 * to the base class's title and button setters without adding a body view.
 */
package cn.evlalia.android.fragments;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

/**
 * A dialog with a title and yes/no button texts taken from its arguments.
 */
public class ChoiceDialogFragment extends ButtonDialogFragment {
	
	/**
	 * The four keys must match those read below; a key written under another name reads back as
	 * null text or id 0.
	 */
	public static ChoiceDialogFragment newInstance(int id,String title,String textYes,String textNo){
		Bundle args = new Bundle();
		ChoiceDialogFragment fragment = new ChoiceDialogFragment();
		args.putString("simple_drop_down_dialog_title", title);
        args.putInt("simple_drop_down_dialog_id", id);
        args.putString("simple_drop_down_dialog_text_btn_yes", textYes);
        args.putString("simple_drop_down_dialog_text_btn_no", textNo);
    	fragment.setArguments(args);
		return fragment;
	}
	
    @Override
    public int getDialogId() {

        Bundle args = getArguments();
        // With no arguments, or no id stored, the id falls back to 0.
        return args != null ? args.getInt("simple_drop_down_dialog_id", 0) : 0;
    }

    @Override
    public View onCreateContentView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {

        Bundle args = getArguments();
        if (args != null) {
        	String title = args.getString("simple_drop_down_dialog_title");
        	String yes = args.getString("simple_drop_down_dialog_text_btn_yes");
        	String no = args.getString("simple_drop_down_dialog_text_btn_no");
        	setDialogTitle(title);
        	setPositiveText(yes);
        	setNegativeText(no);
        }

        // Returns null, so this fragment adds no content view of its own; only the title and
        // button texts are set.
        return null;
    }
}
