/*
 * Shows centered toasts with a custom layout inflated from a fixed resource, putting the text into
 * that layout's android.R.id.message TextView. Both overloads return the shown Toast so callers
 * can cancel it, and the two-argument form uses LENGTH_SHORT.
 */
package cn.evlalia.android.data;

import android.content.Context;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.TextView;
import android.widget.Toast;

public class ToastUtils {
    
    public static Toast showToast(Context context, String text) {
        return showToast(context, text, Toast.LENGTH_SHORT);
    }
    
    public static Toast showToast(Context activity, String text,
            int duration) {
        // A Toast built with its constructor has no view, so setView must run before show.
        Toast toast = new Toast(activity);
        toast.setGravity(Gravity.CENTER, 0, 0);
        toast.setDuration(duration);
        
        LayoutInflater inflater =
                (LayoutInflater) activity
                        .getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        View layout =
                inflater.inflate(2130903103,
                        null);
        
        TextView textView = (TextView) layout.findViewById(android.R.id.message);
        textView.setText(text);
        toast.setView(layout);
        
        toast.show();
        return toast;
    }
}
