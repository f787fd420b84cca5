/*
 * Opens another AddressActivity on click with the boolean extra_modifying set to true. The current
 * activity is not finished, so it stays on the back stack.
 */
package cn.evlalia.android;

import android.content.Intent;
import android.view.View;

class AddressEditListener
    implements android.view.View.OnClickListener
{
	final AddressActivity activity;
	AddressEditListener(AddressActivity activity){
		this.activity = activity;
	}
    public void onClick(View view)
    {
        Intent intent = new Intent(activity.getBaseContext(), AddressActivity.class);
        intent.putExtra("cn.evlalia.android.intent.extra_modifying", true);
        activity.startActivity(intent);
    }
}
