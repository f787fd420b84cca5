/*
 * Forwards a click to RankCigaretteActivity.submitRank; the listener holds only the activity
 * reference and ignores the view.
 */
package cn.evlalia.android;

import android.view.View;

class RankCigaretteClickListener implements View.OnClickListener
{
    final RankCigaretteActivity activity;

    RankCigaretteClickListener(RankCigaretteActivity activity)
    {
        this.activity = activity;
    }

    @Override
    public void onClick(View v)
    {
        activity.submitRank();
    }
}
