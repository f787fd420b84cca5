package cn.evlalia.android;

import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.DialogFragment;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;
import android.view.View;

import cn.evlalia.android.data.AccountStore;
import cn.evlalia.android.fragments.AddressDialogFragment;
import cn.evlalia.android.fragments.ChoiceDialogFragment;
import cn.evlalia.android.fragments.PointShortageDialog;
import cn.evlalia.android.model.Cigarette;
import cn.evlalia.android.model.Viewpoint;

import com.squareup.otto.Bus;
import com.squareup.otto.Subscribe;

/**
 * The tab host: cigarettes, scan history, store and me, with the raised scan button in the middle.
 * It opens the screens and dialogs that its fragments ask for on the bus. Tab fragments are
 * created by class name, as MainPagerAdapter does.
 */
public class MainActivity extends BaseActivity {

    private static final String[] TAB_FRAGMENTS = {
            "cn.evlalia.android.fragments.HomeFragment",
            "cn.evlalia.android.fragments.ShopFragment",
            "cn.evlalia.android.fragments.ForumFragment",
            "cn.evlalia.android.fragments.ProfileFragment" };

    private View[] tabViews;
    private View unreadMark;
    /** Type (0 coupons, 1 lottery cards) and shortfall for the next dialog 9. */
    private int lackType;
    private int lackAmount;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_main);
        tabViews = new View[] { findViewById(R.id.tab_cigarette), findViewById(R.id.tab_history),
                findViewById(R.id.tab_store), findViewById(R.id.tab_user) };
        for (int i = 0; i < tabViews.length; i++) {
            tabViews[i].setOnClickListener(new TabClickListener(this, i));
        }
        findViewById(R.id.tab_scan).setOnClickListener(new ScanClickListener(this));
        unreadMark = findViewById(R.id.tab_user_dot);
        onMsgChanged(Boolean.TRUE);
        switchTab(0);
    }

    /**
     * Shows the tab's fragment, creating it on first use, and hides the others. State loss is
     * allowed because callers may switch while this activity is stopped (main_switch_tab).
     */
    void switchTab(int index) {
        final FragmentManager fm = getSupportFragmentManager();
        final FragmentTransaction trans = fm.beginTransaction();
        for (int i = 0; i < TAB_FRAGMENTS.length; i++) {
            final Fragment tab = fm.findFragmentByTag(TAB_FRAGMENTS[i]);
            if (i == index) {
                if (tab == null) {
                    trans.add(R.id.tab_content, Fragment.instantiate(this, TAB_FRAGMENTS[i]), TAB_FRAGMENTS[i]);
                } else {
                    trans.show(tab);
                }
            } else if (tab != null) {
                trans.hide(tab);
            }
            tabViews[i].setSelected(i == index);
        }
        trans.commitAllowingStateLoss();
        if (index == 0) {
            // the cigarettes tab opens on its first page again
            Bus.getDef().post(Integer.valueOf(0), "famous_cigarette_tab_pressed");
        }
    }

    private void startScreen(Intent intent, Class<?> screen) {
        startActivity(intent.setClass(this, screen));
    }

    @Subscribe("main_switch_tab")
    public void onSwitchTab(Integer index) {
        switchTab(index.intValue());
    }

    @Subscribe("cigarette_clicked")
    public void onCigaretteClicked(Cigarette cigarette) {
        final Intent intent = new Intent();
        intent.putExtra("cn.evlalia.android.intent.extra_cigarette_id", cigarette.getId());
        intent.putExtra("cn.evlalia.android.intent.extra_cigarette_name", cigarette.getName());
        startScreen(intent, CigaretteDetailActivity.class);
    }

    @Subscribe("viewpoint_clicked")
    public void onViewpointClicked(Viewpoint viewpoint) {
        final Intent intent = new Intent();
        intent.putExtra("cn.evlalia.android.intent.extra_viewpoint_id", viewpoint.getId());
        intent.putExtra("cn.evlalia.android.intent.extra_viewpoint_img", viewpoint.getPhoto());
        startScreen(intent, ViewPointDetailActivity.class);
    }

    @Subscribe("store_lack_point")
    public void onLackPoint(Integer lack) {
        showLack(0, lack.intValue());
    }

    @Subscribe("store_lack_card")
    public void onLackCard(Integer lack) {
        showLack(1, lack.intValue());
    }

    private void showLack(int type, int lack) {
        lackType = type;
        lackAmount = lack;
        showDialogFragment(9);
    }

    /** The payload only signals a change; the unread state is read from the account store. */
    @Subscribe("msg_changed")
    public void onMsgChanged(Boolean changed) {
        unreadMark.setVisibility(AccountStore.hasMessage(this) ? View.VISIBLE : View.GONE);
    }

    @Override
    protected DialogFragment onCreateDialogFragment(int dialogId) {
        switch (dialogId) {
        case 3:
            return ChoiceDialogFragment.newInstance(3, "确定清空扫描历史吗？", "清空", "取消");
        case 5:
            return ChoiceDialogFragment.newInstance(5, "查看我的兑换订单？", "查看", "取消");
        case 9:
            return PointShortageDialog.newInstance(lackType, lackAmount);
        case 10:
            return new AddressDialogFragment();
        default:
            return super.onCreateDialogFragment(dialogId);
        }
    }

    @Override
    public boolean onDialogBtnYesClicked(int dialogId, Object... payload) {
        if (dialogId == 3) {
            Bus.getDef().post(Boolean.TRUE, "qrhistory_clear");
        } else if (dialogId == 5) {
            // the orders are the store tab's record page, as the account card's tap opens it
            switchTab(2);
            Bus.getDef().postDelayed(2, "store_switch_tab", 300L);
        } else if (dialogId == 10) {
            startScreen(new Intent().putExtra("cn.evlalia.android.intent.extra_modifying", true),
                    AddressActivity.class);
        }
        return true;
    }
}
