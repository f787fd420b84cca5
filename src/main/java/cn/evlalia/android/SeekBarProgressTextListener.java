/*
 * Mirrors a seek bar's progress into a TextView as decimal text on every change, whether the
 * change came from the user or from code. For example, progress 7 shows as "7". Touch start and
 * stop do nothing.
 */
package cn.evlalia.android;

import android.widget.SeekBar;
import android.widget.TextView;

class SeekBarProgressTextListener implements android.widget.SeekBar.OnSeekBarChangeListener
{
    TextView label;

    SeekBarProgressTextListener(TextView textview)
    {
        label = textview;
    }

    public void onProgressChanged(SeekBar seekbar, int progress, boolean fromUser)
    {
        label.setText(Integer.toString(progress));
    }

    public void onStartTrackingTouch(SeekBar seekbar)
    {
    }

    public void onStopTrackingTouch(SeekBar seekbar)
    {
    }
}
