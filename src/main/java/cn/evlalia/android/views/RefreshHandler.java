package cn.evlalia.android.views;

import android.os.Handler;
import android.os.Message;

class RefreshHandler extends Handler {
    final PullToRefreshView owner;

    RefreshHandler(PullToRefreshView view) {
        super();
        this.owner = view;
    }

    @Override
    public void handleMessage(Message msg) {
        super.handleMessage(msg);
        // HEADER_SCROLL_ACTION sets the header top padding and FOOTER_SCROLL_ACTION the footer
        // bottom padding to arg1. arg2 1 marks OffsetAnimator's final message, and reaching 0
        // then starts the refresh.
        switch (msg.what) {
        case PullToRefreshView.HEADER_SCROLL_ACTION:
            owner.setHeaderTopPadding(msg.arg1);
            if (msg.arg2 == 1 && msg.arg1 == 0) {
                owner.startHeaderRefresh(false);
            }
            break;
        case PullToRefreshView.FOOTER_SCROLL_ACTION:
            owner.setFooterBottomPadding(msg.arg1);
            if (msg.arg2 == 1 && msg.arg1 == 0) {
                owner.startFooterRefresh(false);
            }
            break;
        }
    }
}
