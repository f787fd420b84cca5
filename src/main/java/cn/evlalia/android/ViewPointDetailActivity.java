/*
 * Shows one viewpoint article with its comments and lets a logged-in user add a comment. onCreate
 * reads the id from the intent, builds a ListView whose header holds title and source, whose
 * footer holds the comment block and whose adapter holds the article body, then requests the
 * article. The reply reaches onGetViewpoint, which stores it in viewpoint and rebinds everything,
 * with renderContent splitting the HTML into text blocks and image entries. Posting builds
 * pendingComment locally and sends it; on success the comment is broadcast as comment_posted,
 * which onCommentPosted folds back into the shown list.
 */
package cn.evlalia.android;

import android.content.Intent;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.text.Html;
import android.text.SpannableStringBuilder;
import android.text.Spanned;
import android.text.TextUtils;
import android.text.style.ImageSpan;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import cn.evlalia.android.adapter.RichTextAdapter;
import cn.evlalia.android.data.AccountStore;
import cn.evlalia.android.data.ApiError;
import cn.evlalia.android.data.ApiErrors;
import cn.evlalia.android.data.ApiEvent;
import cn.evlalia.android.data.ApiRequest;
import cn.evlalia.android.data.EditTextUtils;
import cn.evlalia.android.data.TimeUtils;
import cn.evlalia.android.data.ToastUtils;
import cn.evlalia.android.model.Account;
import cn.evlalia.android.model.Comment;
import cn.evlalia.android.model.Viewpoint;
import cn.evlalia.android.net.request.AddCommentRequest;
import cn.evlalia.android.net.request.NewsDetailRequest;

import com.squareup.otto.Bus;
import com.squareup.otto.Subscribe;

import java.util.ArrayList;
import java.util.List;

/**
 * Acts as its own Html.ImageGetter, so every img in the content becomes an HtmlImageDrawable, and
 * as the comment input's editor action listener.
 */
public class ViewPointDetailActivity extends BaseActivity implements Html.ImageGetter, TextView.OnEditorActionListener {
    private RichTextAdapter adapter;
    private EditText commentInput;
    private LinearLayout commentList;
    private View commentFooter;
    private View commentHeader;
    private View noCommentsView;
    private TextView sourceView;
    /**
     * Null until the detail request succeeds; bindViewpoint, bindComments, onCommentPosted and the
     * share menu all check it first.
     */
    Viewpoint viewpoint;
    private ListView listView;
    /**
     * Non-empty once layout is built, since onCreate finishes early without it; also sent with
     * each posted comment and used in the share URL.
     */
    String viewpointId;
    private TextView titleView;
    private TextView viewAllCommentsView;
    /**
     * Comment built by the latest postComment call and completed by onPostCommentSuccess, which
     * needs it to be non-null.
     */
    private Comment pendingComment;
    /**
     * Image URL from the launching intent, used only as the share image; it may be null.
     */
    private String imageUrl;
    private View sendButton;

    final void postComment() {
        // When checkLogin returns false nothing is posted and the input is left unchanged.
        if (ApiErrors.checkLogin(this)) {
            String comment = EditTextUtils.getTrimmedText(commentInput);
            // A null result skips the trim and is then treated as empty by the isEmpty check.
            if (comment != null) {
                comment = comment.trim();
            }
            if (TextUtils.isEmpty(comment)) {
                ToastUtils.showToast(this, "请输入评论");
                // Clears empty or whitespace-only input and refocuses the field so the user can
                // retype.
                commentInput.setText("");
                commentInput.requestFocus();
            } else {
                Account account = AccountStore.getAccount(this);
                // The comment is filled locally from the current account and clock, so it can be
                // shown after the server accepts it without refetching the article.
                pendingComment = new Comment();
                pendingComment.setContent(comment);
                pendingComment.setLevel(account.getLevel());
                pendingComment.setUserName(account.getName());
                pendingComment.setViewpointId(viewpointId);
                pendingComment.setTime(TimeUtils.formatTimestamp(System.currentTimeMillis()));
                // Only the id and text go to the server; the reply arrives at the methods
                // subscribed to api_viewpoint_post_comment.
                ApiRequest.createApiService(this).tag("api_viewpoint_post_comment").add(new AddCommentRequest(viewpointId, comment)).execute();
            }
        }
    }

    /**
     * Inflates one comment row without attaching it and fills it. A negative index appends the row
     * at the end; any other index inserts it at that position.
     */
    private void addCommentView(LinearLayout commentList, LayoutInflater inflater, Comment comment, int index) {
        View view = inflater.inflate(R.layout.viewpoint_comment, commentList, false);
        TextView avatar = (TextView) view.findViewById(R.id.avatar);
        TextView date = (TextView) view.findViewById(R.id.date);
        TextView website = (TextView) view.findViewById(R.id.website);
        TextView email = (TextView) view.findViewById(R.id.email);
        TextView bio = (TextView) view.findViewById(R.id.bio);
        TextView address = (TextView) view.findViewById(R.id.address);

        // View ids do not match their content: avatar gets the user name, date the level, website
        // the time and bio the comment text.
        avatar.setText(comment.getUserName());
        date.setText(comment.getLevel());
        website.setText(comment.getTime());
        bio.setText(comment.getContent());
        // The email view holds the quoted parent comment and is hidden when there is none.
        if (!TextUtils.isEmpty(comment.getParentComment())) {
            email.setVisibility(View.VISIBLE);
            email.setText(comment.getParentComment());
        } else {
            email.setVisibility(View.GONE);
        }
        // The address line appears only when both province and local price are non-empty,
        // formatted through address_zipcode with province first.
        if (TextUtils.isEmpty(comment.getLocalPrice()) || TextUtils.isEmpty(comment.getProvince())) {
            address.setVisibility(View.GONE);
        } else {
            address.setText(getString(R.string.address_zipcode, comment.getProvince(), comment.getLocalPrice()));
            address.setVisibility(View.VISIBLE);
        }
        if (index >= 0) {
            commentList.addView(view, index);
        } else {
            commentList.addView(view);
        }
    }

    /**
     * Turns the article HTML into adapter entries. Runs of styled text become rich-text blocks,
     * and each image becomes its own entry carrying the image source, placed between the blocks.
     * Spans are walked in the order getSpans returns them, and last marks how far the source text
     * has been copied.
     */
    private void renderContent(String content) {
        adapter.clear();
        // Passing this as ImageGetter makes each img an ImageSpan holding an HtmlImageDrawable,
        // which the cast below relies on.
        Spanned spanned = Html.fromHtml(content, this, null);
        Object[] spanObjects = spanned.getSpans(0, spanned.length(), Object.class);

        SpannableStringBuilder builder = new SpannableStringBuilder();
        int last = 0;

        for (int i = 0; i < spanObjects.length; i++) {
            Object object = spanObjects[i];
            int start = spanned.getSpanStart(object);
            int end = spanned.getSpanEnd(object);

            // append subsequences if exist
            if (start > last) {
                logger.debug("start > last");
                // Text between the copied part and this span carries no span of its own. Object
                // replacement characters and newline runs are squeezed out only here, not in span
                // text or in the tail.
                CharSequence sub = spanned.subSequence(last, start);
                if (sub != null && sub.length() > 0) {
                    String text = sub.toString();
                    if (text != null) {
                        text = text.replaceAll("\\uFFFC", "");
                        text = text.replaceAll("\\n+", "\n");
                    }
                    builder.append(text);
                }
                last = start;
            }
            if (start < last) {
                logger.debug("start < last");
            }

            // append span object
            if (object instanceof ImageSpan) {
                // The text gathered so far is closed off as one block ahead of the image entry;
                // the image's placeholder character is never copied, because last then jumps to
                // its end.
                adapter.addRichText(builder);
                builder = new SpannableStringBuilder();
                HtmlImageDrawable drawable = (HtmlImageDrawable) ((ImageSpan) object).getDrawable();
                adapter.addText(drawable.getSource());
            } else {
                // Example with an empty builder: span A covers 0 to 5 and B covers 3 to 8. A
                // copies 0 to 5, is set at 0 to 5 and leaves last at 5. For B, subStart becomes 5
                // and startInBuilder 5 - 2 = 3; characters 5 to 8 are appended and B is set at 3
                // to 8.
                int startInBuilder = builder.length();
                logger.debug("span:" + object.getClass() + "start:" + start + " end:" + end + " last:" + last);
                int subStart = start;
                // This span starts inside text already copied: only the text from last on is new,
                // and the builder start moves back by the overlap.
                if (start < last) {
                    subStart = last;
                    // correct start position
                    startInBuilder -= last - start;
                    logger.debug("spanStart=" + startInBuilder);
                }
                // append the span's text
                if (subStart < end && end > last) {
                    CharSequence sub = spanned.subSequence(subStart, end);
                    if (sub != null) {
                        builder.append(sub);
                    }
                }
                int endInBuilder = startInBuilder + end - start;
                // A span whose computed range falls outside the builder is skipped rather than
                // set.
                if (startInBuilder >= 0 && endInBuilder <= builder.length()) {
                    builder.setSpan(object, startInBuilder, endInBuilder, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
                }
            }
            last = end;
        }
        // Text after the last span end is appended as is, without the replacement-character
        // cleanup.
        if (last < spanned.length()) {
            builder.append(spanned.subSequence(last, spanned.length()));
        }
        // An empty trailing builder adds no block.
        if (builder.length() > 0) {
            adapter.addRichText(builder);
        }
        adapter.notifyDataSetChanged();
    }

    /**
     * Before data arrives it only disables the comment input; afterwards it fills the header text,
     * wires the view-all link, binds the comments and renders the body.
     */
    private void bindViewpoint() {
        if (viewpoint == null) {
            commentInput.setEnabled(false);
        } else {
            commentInput.setEnabled(true);
            titleView.setText(viewpoint.getTitle());
            // The source line reads the time, then a fixed "source:" label, then the source.
            sourceView.setText(viewpoint.getTime() + " 来源：" + viewpoint.getSource());
            // setOnClickListener replaces any earlier listener, so rebinding does not stack
            // handlers.
            viewAllCommentsView.setOnClickListener(new ViewPointCommentListener(this));
            bindComments();
            renderContent(viewpoint.getContent());
        }
    }

    /**
     * Rebuilds the comment rows from viewpoint's list in list order. With a null or empty list it
     * hides the list and the view-all link and shows the no-comments view. It does nothing while
     * viewpoint is null.
     */
    private void bindComments() {
        if (viewpoint != null) {
            // getCommentCount is shown as the total count in the "view all" label.
            List<Comment> comments = viewpoint.getComments();
            if (comments != null && comments.size() > 0) {
                commentList.setVisibility(View.VISIBLE);
                noCommentsView.setVisibility(View.GONE);
                commentList.removeAllViews();
                viewAllCommentsView.setVisibility(View.VISIBLE);
                viewAllCommentsView.setText("查看全部" + viewpoint.getCommentCount() + "条");
                commentList.removeAllViews();
                LayoutInflater inflater = LayoutInflater.from(this);
                for (Comment comment : comments) {
                    addCommentView(commentList, inflater, comment, -1);
                }
            } else {
                commentList.setVisibility(View.GONE);
                noCommentsView.setVisibility(View.VISIBLE);
                viewAllCommentsView.setVisibility(View.GONE);
                commentList.removeAllViews();
            }
        }
    }

    /**
     * Requests the article by id under the tag api_viewpoint_detail; the reply reaches the methods
     * subscribed to that tag, which take a Viewpoint, an ApiError or an ApiEvent.
     */
    private void loadViewpoint() {
        ApiRequest.createApiService(this).tag("api_viewpoint_detail").add(new NewsDetailRequest(viewpointId)).execute();
    }

    /**
     * Called by Html.fromHtml for each img; the drawable keeps the source, which renderContent
     * reads back with getSource.
     */
    @Override
    public Drawable getDrawable(String source) {
        return new HtmlImageDrawable(source);
    }

    @Subscribe({
            "api_viewpoint_detail", "api_viewpoint_post_comment"
    })
    public void onApiEvent(ApiEvent event) {
        // Events for both request tags go to the base class's onCommonApiEvent.
        onCommonApiEvent(event);
    }

    @Subscribe("api_viewpoint_detail")
    public void onApiFailed(ApiError error) {
        // Handles only detail-request failures; comment-post failures go to onPostCommentFailed.
        ApiErrors.showRequestError(this, error);
    }

    @Subscribe("comment_posted")
    public void onCommentPosted(Comment comment) {
        // Ignores comments for other viewpoints or comments that arrive before this one is loaded.
        // Otherwise it increments the count, creates the list if missing, inserts the comment at
        // index 0 so it shows first, and rebinds. Example: a count of 12 becomes 13 and the label
        // reads view all 13.
        if (viewpointId != null && viewpoint != null && viewpointId.equals(comment.getViewpointId())) {
            viewpoint.setCommentCount(viewpoint.getCommentCount() + 1);
            List<Comment> images = viewpoint.getComments();
            if (images == null) {
                images = new ArrayList<Comment>();
                viewpoint.setComments(images);
            }
            images.add(0, comment);
            bindComments();
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        viewpointId = getIntent().getStringExtra("cn.evlalia.android.intent.extra_viewpoint_id");
        // Without an id nothing can be loaded, so the screen closes before any layout is set.
        if (TextUtils.isEmpty(viewpointId)) {
            logger.warn("id is empty");
            finish();
            return;
        }
        imageUrl = getIntent().getStringExtra("cn.evlalia.android.intent.extra_viewpoint_img");

        // create layout
        getSupportActionBar().setTitle("视点资讯");
        getSupportActionBar().setHomeAsUpEnabled(true);

        setContentView(R.layout.viewpoint_detail);
        LayoutInflater inflater = LayoutInflater.from(this);

        listView = (ListView) findViewById(R.id.list);
        // Header and footer are inflated against the list for layout params but not attached,
        // since addHeaderView and addFooterView attach them below.
        View header = inflater.inflate(R.layout.viewpoint_detail_header, listView, false);
        View footer = inflater.inflate(R.layout.viewpoint_detail_footer, listView, false);

        titleView = (TextView) header.findViewById(R.id.title);
        sourceView = (TextView) header.findViewById(R.id.source);
        commentHeader = footer.findViewById(R.id.comment_title);
        commentFooter = footer.findViewById(R.id.comment_footer);
        TextView commentTitle = (TextView) commentHeader.findViewById(R.id.title);
        viewAllCommentsView = (TextView) commentHeader.findViewById(R.id.more);
        commentList = (LinearLayout) footer.findViewById(R.id.comment_list);
        noCommentsView = footer.findViewById(R.id.no_comments);

        commentInput = (EditText) findViewById(R.id.input);
        sendButton = findViewById(R.id.btn_send);
        commentInput.setOnEditorActionListener(this);
        sendButton.setOnClickListener(new ViewPointSendClickListener(this));

        adapter = new RichTextAdapter(this);

        // Header and footer are added before setAdapter, which older Android list views require.
        listView.addHeaderView(header);
        listView.addFooterView(footer);
        listView.setAdapter(adapter);
        commentTitle.setText("网友评论");

        // bindViewpoint runs while viewpoint is still null, so the input stays disabled until the
        // reply to loadViewpoint arrives.
        bindViewpoint();
        loadViewpoint();

        registerKeyboardStateListener();
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        // The menu_share item is handled in onOptionsItemSelected.
        menu.add(0, R.id.menu_share, 0, "分享");
        return super.onCreateOptionsMenu(menu);
    }

    @Override
    public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
        boolean handled = false;
        switch (actionId) {
            // Done posts the comment; any other action returns false so the default behaviour
            // applies.
            case EditorInfo.IME_ACTION_DONE:
                postComment();
                handled = true;
                break;
        }
        return handled;
    }

    @Subscribe("api_viewpoint_detail")
    public void onGetViewpoint(Viewpoint viewpoint) {
        // Each reply replaces the stored viewpoint and rebinds the header, comments and body.
        this.viewpoint = viewpoint;
        bindViewpoint();
    }

    @Override
    protected void onKeyBoardStateChanged(boolean isKeyBoardShow) {
        super.onKeyBoardStateChanged(isKeyBoardShow);
        // The send button shows only while the soft keyboard is up; with the keyboard hidden,
        // posting still works through the Done action.
        if (isKeyBoardShow) {
            sendButton.setVisibility(View.VISIBLE);
        } else {
            sendButton.setVisibility(View.GONE);
        }
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        boolean handled = true;
        switch (item.getItemId()) {
            case R.id.menu_share: {
                // Before the viewpoint loads, share is consumed with no action, since handled
                // stays true.
                if (viewpoint != null) {
                    Intent intent = new Intent(this, InviteActivity.class);
                    intent.putExtra("cn.evlalia.android.intent.extra_invite_text", getString(R.string.viewpoint_format_share_text, viewpoint.getTitle()));
                    // The share URL comes from a format string filled with the id; the image is
                    // the intent's URL and may be null.
                    intent.putExtra("cn.evlalia.android.intent.extra_invite_url", getString(R.string.viewpoint_format_share_url, viewpointId));
                    intent.putExtra("cn.evlalia.android.intent.extra_invite_image", imageUrl);
                    intent.putExtra("cn.evlalia.android.intent.extra_invite_title", "指唇间-" + viewpoint.getTitle());
                    startActivity(intent);
                }
                break;
            }
            default:
                handled = super.onOptionsItemSelected(item);
                break;
        }
        return handled;
    }

    @Subscribe("api_viewpoint_post_comment")
    public void onPostCommentFailed(ApiError error) {
        // The failure message is shown with the "comment" label.
        ApiErrors.showRequestError(this, error, "评论");
    }

    @Subscribe("api_viewpoint_post_comment")
    public void onPostCommentSuccess(String result) {
        ToastUtils.showToast(this, "评论成功");

        EditTextUtils.hideSoftInput(commentInput);
        commentInput.setText("");
        commentInput.clearFocus();
        // The server's reply string is stored on the pending comment through setName before
        // broadcasting.
        pendingComment.setName(result);

        // Broadcast under comment_posted; this activity subscribes to that tag in onCommentPosted,
        // which adds the comment to the list.
        Bus.getDef().post(pendingComment, "comment_posted");
    }
}
