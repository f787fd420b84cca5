/*
 * Builds a RelativeLayout that stacks an ActionBarView title bar over a content view and animates
 * the bar in and out. A create factory builds the container and bar for a Context or a Fragment.
 * wrapView or inflateContent then places the content and the bar. show and hide run the top_show
 * and top_hide animations. This instance listens to both animations, so the bar becomes VISIBLE
 * when either starts and GONE when the hide ends. setPosition only takes effect if called before
 * wrapView.
 */
package cn.evlalia.android.cache;

import android.content.Context;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.RelativeLayout;

import cn.evlalia.android.R;
import cn.evlalia.android.data.Logger;
import cn.evlalia.android.views.ActionBarView;

public class SlidingTitleBar implements Animation.AnimationListener {
    private static Logger log = Logger.getLogger(SlidingTitleBar.class);

    private Context context;
    private Fragment fragment;
    private RelativeLayout container;
    private ActionBarView titleBar;
    private Animation hideAnimation;
    private Animation showAnimation;
    /**
     * Read only inside wrapView, so changing it later does not move content that is already
     * wrapped.
     */
    private BannerPosition position = BannerPosition.BELOW;

    private SlidingTitleBar(Context context) {
        this.context = context;
        container = new RelativeLayout(this.context);
        titleBar = new ActionBarView(this.context);
        initAnimations();
    }

    private SlidingTitleBar(Fragment fragment) {
        // The fragment's Activity serves as context, so the fragment must be attached when create
        // is called.
        this.context = fragment.getActivity();
        this.fragment = fragment;
        container = new RelativeLayout(this.context);
        titleBar = new ActionBarView(this.context, this.fragment);
        initAnimations();
    }

    public static SlidingTitleBar create(Context context, boolean visible) {
        final SlidingTitleBar titleBar = new SlidingTitleBar(context);
        // The initial visibility is applied without animation; later changes through show and hide
        // animate.
        titleBar.setBarVisible(visible);
        return titleBar;
    }

    public static SlidingTitleBar create(Fragment fragment, boolean visible) {
        final SlidingTitleBar titleBar = new SlidingTitleBar(fragment);
        titleBar.setBarVisible(visible);
        return titleBar;
    }

    private void initAnimations() {
        showAnimation = AnimationUtils.loadAnimation(context, R.anim.top_show);
        hideAnimation = AnimationUtils.loadAnimation(context, R.anim.top_hide);
        showAnimation.setAnimationListener(this);
        hideAnimation.setAnimationListener(this);
    }

    public View inflateContent(int layoutResId) {
        // Inflating against the container with attachToRoot false gives the content RelativeLayout
        // params from its XML without adding it; wrapView does the adding.
        return wrapView(LayoutInflater.from(context).inflate(layoutResId, container, false));
    }

    public View wrapView(View contentView) {
        // Color 0 is fully transparent, so the container draws no background of its own.
        container.setBackgroundColor(0);
        ViewGroup.LayoutParams params = contentView.getLayoutParams();
        RelativeLayout.LayoutParams layoutParams;
        // Content without params fills the container; otherwise the width and height of its
        // existing params are copied into new RelativeLayout params.
        if (params == null) {
            layoutParams = new RelativeLayout.LayoutParams(
                    ViewGroup.LayoutParams.MATCH_PARENT,
                    ViewGroup.LayoutParams.MATCH_PARENT
            );
        } else {
            layoutParams = new RelativeLayout.LayoutParams(params);
        }

        layoutParams.alignWithParent = true;
        // BELOW anchors the content under the bar's id; OVERLAY instead adds the bar's current
        // height to the top margin, and getHeight is 0 before the bar has been laid out.
        if (position == BannerPosition.BELOW) {
            layoutParams.addRule(RelativeLayout.BELOW, R.id.actionbarview);
        } else {
            layoutParams.topMargin += titleBar.getHeight();
        }
        container.addView(contentView, layoutParams);

        // RelativeLayout resolves rules at layout time, so the BELOW rule added above still finds
        // this id although it is set afterwards.
        titleBar.setId(R.id.actionbarview);
        RelativeLayout.LayoutParams barParams = new RelativeLayout.LayoutParams(
                ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.WRAP_CONTENT
        );

        barParams.bottomMargin = titleBar.getBottomMargin();
        // -1 is RelativeLayout.TRUE, the value that switches a verb rule such as ALIGN_PARENT_TOP
        // on.
        barParams.addRule(RelativeLayout.ALIGN_PARENT_TOP, -1);
        // The bar is added after the content, so it is drawn on top wherever the two overlap.
        container.addView(titleBar, barParams);
        return container;
    }

    public void setPosition(BannerPosition position) {
        this.position = position;
    }

    public void setTitle(String title) {
        titleBar.setTitle(title);
    }

    public void setBarVisible(boolean visible) {
        titleBar.setVisibility(visible ? View.VISIBLE : View.GONE);
    }

    public boolean isShowing() {
        // A bar still running hideAnimation counts as not showing, so show() can interrupt a hide
        // in progress.
        final Animation currentAnimation = titleBar.getAnimation();
        return titleBar.getVisibility() == View.VISIBLE && currentAnimation != hideAnimation;
    }

    public void show() {
        log.debug("show");
        if (!isShowing()) {
            // Clearing first cancels a running hide before the show animation starts.
            titleBar.clearAnimation();
            titleBar.startAnimation(showAnimation);
        }
    }

    public void setTitleRes(int textRes) {
        titleBar.setTitle(context.getString(textRes));
    }

    public void setHomeAsUpEnabled(boolean backEnabled) {
        titleBar.setDisplayHomeAsUpEnabled(backEnabled);
    }

    public void hide() {
        log.debug("hide");
        if (isShowing()) {
            titleBar.clearAnimation();
            titleBar.startAnimation(hideAnimation);
        }
    }

    public void refreshMenu() {
        titleBar.refreshMenu();
    }

    public ViewGroup getContainer() {
        return container;
    }

    @Override
    public void onAnimationEnd(Animation anim) {
        if (anim == hideAnimation) {
            titleBar.setVisibility(View.GONE);
        }
    }

    @Override
    public void onAnimationRepeat(Animation anim) {
    }

    @Override
    public void onAnimationStart(Animation anim) {
        // Setting VISIBLE when any animation starts is what lets show() reveal a bar that is GONE,
        // for example one created with visible false.
        titleBar.setVisibility(View.VISIBLE);
    }
}
