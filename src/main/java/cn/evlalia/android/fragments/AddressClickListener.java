package cn.evlalia.android.fragments;

import android.app.Activity;
import android.content.Intent;
import android.view.View;

import cn.evlalia.android.data.AccountStore;
import cn.evlalia.android.data.ApiErrors;
import cn.evlalia.android.model.Account;

class AddressClickListener implements View.OnClickListener {

    final ProfileFragment owner;

    AddressClickListener(ProfileFragment owner) {
        this.owner = owner;
    }

    @Override
    public void onClick(View v) {
        Activity context = owner.getHostActivity();
        if (context != null) {
            if (ApiErrors.checkLogin(context)) {
                Intent intent = new Intent(context, cn.evlalia.android.AddressActivity.class);
                Account account = AccountStore.getAccount(context);
                // A missing or incomplete address opens the address screen with
                // extra_modifying true. Every other case passes false.
                if (account.getAddress() == null || !account.getAddress().isValid()) {
                    intent.putExtra("cn.evlalia.android.intent.extra_modifying", true);
                } else {
                    intent.putExtra("cn.evlalia.android.intent.extra_modifying", false);
                }
                // Started on the activity directly, unlike the other listeners, which go through
                // the fragment.
                context.startActivity(intent);
            }
        }
    }

}
