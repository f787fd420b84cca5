/*
 * Shows the comment list for one cigarette or one viewpoint, chosen by intent extras, and lets a
 * logged-in user post or reply. Each request goes through ApiRequest under a named API string, and
 * its results come back as Otto Bus events whose @Subscribe tag matches that string, so each
 * request has its own PRE/POST, success and failure handlers. PageState keeps the paging offset: a
 * first-page load resets it, a footer pull advances it, and the footer is locked once no more
 * pages remain. A posted comment is built locally and broadcast as "comment_posted", which adds it
 * to the adapter without a reload.
 */
package cn.evlalia.android;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.EditText;
import android.widget.ListView;

import cn.evlalia.android.adapter.CommentListAdapter;
import cn.evlalia.android.cache.PageState;
import cn.evlalia.android.data.ApiErrors;
import cn.evlalia.android.data.ApiError;
import cn.evlalia.android.data.ApiEvent;
import cn.evlalia.android.data.ApiRequest;
import cn.evlalia.android.data.AccountStore;
import cn.evlalia.android.data.EditTextUtils;
import cn.evlalia.android.data.TimeUtils;
import cn.evlalia.android.data.ToastUtils;
import cn.evlalia.android.model.Account;
import cn.evlalia.android.model.Comment;
import cn.evlalia.android.model.CommentPage;
import cn.evlalia.android.net.request.AddCommentRequest;
import cn.evlalia.android.net.request.CommentListRequest;
import cn.evlalia.android.views.OnFooterRefreshListener;
import cn.evlalia.android.views.OnHeaderRefreshListener;
import cn.evlalia.android.views.PullToRefreshView;

import com.squareup.otto.Bus;
import com.squareup.otto.Subscribe;

/**
 * 显示评论页，用户在评论页可发表、回复评论
 */
public class CommentActivity extends BaseActivity implements View.OnClickListener, OnHeaderRefreshListener, OnFooterRefreshListener {

	/**
	 * Comment total passed in by the caller; it only builds the action bar title in onCreate and
	 * is not updated after posting.
	 */
	private int commentCount;

	private String cigaretteId;

	private String viewPointId;

	/**
	 * True when a cigarette id was supplied; in that mode sendComment refuses to post until a
	 * reply target has been picked.
	 */
	private boolean isCigaretteComment;

	private PullToRefreshView refreshView;

	private ListView listView;

	private EditText inputEdit;

	private CommentListAdapter adapter;

	/**
	 * Adapter index of the comment being replied to, or -1; it is reset together with replyTarget
	 * when the keyboard hides.
	 */
	private int replyPosition = -1;

	private Comment replyTarget;

	/**
	 * Comment being sent, filled before the request so that onPostCommentSuccess can stamp it with
	 * the server id and broadcast it.
	 */
	private Comment pendingComment;

	private View replyBar;

	private View keyboardBar;

	private PageState paginator = new PageState();

	/**
	 * Checks login before anything else. The text is trimmed here as well, so whitespace-only
	 * input counts as empty and the field is cleared.
	 */
	final void submitComment() {
		if (ApiErrors.checkLogin(this)) {
			String content = EditTextUtils.getTrimmedText(inputEdit);
			if (content != null) {
				content = content.trim();
			}
			if (TextUtils.isEmpty(content)) {
				ToastUtils.showToast(this, "请输入您的评论");
				inputEdit.setText("");
			} else if (isCigaretteComment && replyTarget == null) {
				ToastUtils.showToast(this, "找不到选中的评论");
				EditTextUtils.hideSoftInput(inputEdit);
			} else {
				String replyTo = null;
				pendingComment = new Comment();
				if (replyTarget != null) {
					replyTo = replyTarget.getCommentId();
					pendingComment.setReplyId(replyTo);
					pendingComment.setParentComment(replyTarget.getUserName());
				}
				Account account = AccountStore.getAccount(this);
				pendingComment.setContent(content);
				pendingComment.setLevel(account.getLevel());
				pendingComment.setUserName(account.getName());
				pendingComment.setCigaretteId(cigaretteId);
				pendingComment.setViewpointId(viewPointId);
				pendingComment.setTime(TimeUtils.formatTimestamp(System.currentTimeMillis()));
				// replyTo stays null for a top-level comment. The outcome arrives in
				// onPostCommentEvent, onPostCommentSuccess or onCommentFailed.
				ApiRequest.createApiService(this).tag("api_cigarette_post_comment").add(new AddCommentRequest(cigaretteId, viewPointId, content, replyTo)).execute();
			}
		}
	}

	/**
	 * Always fetches the first page; paginator.applyFirstPage fills in the paging fields, and
	 * onApiSuccess replaces the whole list.
	 */
	private void loadComments() {
		ApiRequest.createApiService(this).tag("api_cigarette_comments").add(paginator.applyFirstPage(new CommentListRequest(cigaretteId, viewPointId))).execute();
	}

	/**
	 * Uses a separate API name so that onNextPageSuccess appends the results instead of replacing
	 * the list.
	 */
	private void loadNextPage() {
		ApiRequest.createApiService(this).tag("api_cigarette_comments_page").add(paginator.applyCurrentPage(new CommentListRequest(cigaretteId, viewPointId))).execute();
	}

	@Override
	public void onHeaderChanged(PullToRefreshView view) {
		loadComments();
	}

	@Override
	public void onFooterChanged(PullToRefreshView view) {
		loadNextPage();
	}

	/**
	 * Shows progress dialog 1 while the first-page load runs. On POST it removes the dialog and
	 * also closes the pull-down header if the header started the load.
	 */
	@Subscribe("api_cigarette_comments")
	public void onApiEvent(ApiEvent event) {
		switch (event) {
			case PRE:
				showDialogFragment(1);
				break;
			case POST:
				if (refreshView.isHeaderRefreshing()) {
					refreshView.finishHeaderRefresh();
				}
				removeDialogFragment(1);
				break;
		}
	}

	@Subscribe({ "api_cigarette_comments", "api_cigarette_comments_page" })
	public void onApiFailed(ApiError error) {
		ApiErrors.showRequestError(this, error);
	}

	/**
	 * Replaces the adapter contents. The offset becomes the number of records received, or 0 when
	 * the list is null, and the footer is locked when the paginator reports nothing more.
	 */
	@Subscribe("api_cigarette_comments")
	public void onApiSuccess(CommentPage page) {
		adapter.clear();
		if (page.getComments() != null) {
			adapter.addItems(page.getComments());
			paginator.setOffset(page.getComments().size());
		} else {
			paginator.setOffset(0);
		}
		adapter.notifyDataSetChanged();
		refreshView.setFooterLocked(!paginator.hasMore());
	}

	/**
	 * Handles taps on the reply bar, which gets this listener only in cigarette mode. After a
	 * login check it opens PostCigaretteCommentActivity for the same cigarette.
	 */
	@Override
	public void onClick(View view) {
		logger.debug("goto comment");
		if (ApiErrors.checkLogin(this)) {
			Intent intent = new Intent(this, PostCigaretteCommentActivity.class);
			intent.putExtra("cn.evlalia.android.intent.extra_cigarette_id", cigaretteId);
			startActivity(intent);
		}
	}

	@Subscribe("api_cigarette_post_comment")
	public void onCommentFailed(ApiError error) {
		ApiErrors.showRequestError(this, error, "评论");
	}

	/**
	 * Appends a broadcast comment if its setCompany or setTitle id matches this page. The two
	 * checks are independent of each other.
	 */
	@Subscribe("comment_posted")
	public void onCommentPosted(Comment comment) {
		if (cigaretteId != null && cigaretteId.equals(comment.getCigaretteId())) {
			adapter.addComment(comment);
			adapter.notifyDataSetChanged();
		}
		if (viewPointId != null && viewPointId.equals(comment.getViewpointId())) {
			adapter.addComment(comment);
			adapter.notifyDataSetChanged();
		}
	}

	/**
	 * Posted with the tapped row position. It stores the target, enables and focuses the input,
	 * and scrolls the row into view, adding the list's header view count to turn the adapter
	 * position into a list position.
	 */
	@Subscribe("comment_reply_clicked")
	public void onCommentReplyClicked(Integer position) {
		if (ApiErrors.checkLogin(this)) {
			replyPosition = position;
			replyTarget = (Comment) adapter.getItem(replyPosition);
			inputEdit.setEnabled(true);
			inputEdit.requestFocus();
			inputEdit.setHint("回复 " + replyTarget.getUserName() + ":");
			listView.setSelection(listView.getHeaderViewsCount() + replyPosition);
			EditTextUtils.showSoftInput(inputEdit);
		}
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		commentCount = getIntent().getIntExtra("cn.evlalia.android.intent.extra_comment_count", 0);
		cigaretteId = getIntent().getStringExtra("cn.evlalia.android.intent.extra_cigarette_id");
		viewPointId = getIntent().getStringExtra("cn.evlalia.android.intent.extra_viewpoint_id");
		// Without either id there is nothing to load, so the activity finishes at once and none of
		// the views below are set up.
		if (TextUtils.isEmpty(cigaretteId) && TextUtils.isEmpty(viewPointId)) {
			logger.error("cigaretteId & viewPointId is empty!");
			finish();
		} else {
			// The cigarette id takes precedence: if both ids are present, the page is treated as
			// cigarette comments.
			isCigaretteComment = !TextUtils.isEmpty(cigaretteId);
			getSupportActionBar().setHomeAsUpEnabled(true);
			getSupportActionBar().setTitle(commentCount + "条评论");
			setContentView(2130903044);
			registerKeyboardStateListener();

			refreshView = (PullToRefreshView) findViewById(R.id.pull_to_refresh);
			listView = (ListView) refreshView.findViewById(R.id.comment_list);
			inputEdit = (EditText) findViewById(R.id.comment_input);
			replyBar = findViewById(R.id.to_reply_bar);
			keyboardBar = findViewById(R.id.keyboard_bar);

			adapter = new CommentListAdapter(this);
			refreshView.setAdapter(adapter);

			keyboardBar.setOnClickListener(new CommentSendClickListener(this));
			inputEdit.setOnEditorActionListener(new CommentEditorListener(this));
			refreshView.setOnHeaderRefreshListener(this);
			refreshView.setOnFooterRefreshListener(this);

			// Only cigarette mode shows the reply bar. Otherwise the input is enabled straight
			// away for top-level comments.
			if (isCigaretteComment) {
				replyBar.setVisibility(View.VISIBLE);
				replyBar.setOnClickListener(this);
			} else {
				replyBar.setVisibility(View.GONE);
				inputEdit.setEnabled(true);
			}

			loadComments();
		}
	}

	/**
	 * Showing the keyboard clears the text and re-applies the reply hint and scroll. Hiding it
	 * disables the input in cigarette mode and drops the reply target, so a reply must be picked
	 * again after the keyboard closes.
	 */
	@Override
	protected void onKeyBoardStateChanged(boolean isShown) {
		super.onKeyBoardStateChanged(isShown);
		if (isShown) {
			inputEdit.setText("");
			if (replyTarget != null) {
				inputEdit.setHint("回复 " + replyTarget.getUserName() + ":");
				listView.setSelection(listView.getHeaderViewsCount() + replyPosition);
			}
			replyBar.setClickable(false);
			inputEdit.setClickable(false);
			keyboardBar.setVisibility(View.VISIBLE);
		} else {
			if (isCigaretteComment) {
				inputEdit.setEnabled(false);
				replyBar.setClickable(true);
			}
			inputEdit.setText("");
			inputEdit.setHint("我来说两句~");
			inputEdit.clearFocus();
			keyboardBar.setVisibility(View.GONE);
			inputEdit.setClickable(true);
			replyPosition = -1;
			replyTarget = null;
		}
	}

	/**
	 * Advances the offset by the count received (0 when the list is null) and appends the records,
	 * then locks the footer when hasMore is false.
	 */
	@Subscribe("api_cigarette_comments_page")
	public void onNextPageSuccess(CommentPage page) {
		if (page.getComments() != null) {
			paginator.advance(page.getComments().size());
			adapter.addItems(page.getComments());
			adapter.notifyDataSetChanged();
		} else {
			paginator.advance(0);
		}
		refreshView.setFooterLocked(!paginator.hasMore());
	}

	/**
	 * Only POST is handled; it ends the footer refresh animation.
	 */
	@Subscribe("api_cigarette_comments_page")
	public void onPageApiEvent(ApiEvent event) {
		switch (event) {
			case POST:
				if (refreshView.isFooterRefreshing()) {
					refreshView.finishFooterRefresh();
				}
				break;
		}
	}

	@Subscribe("api_cigarette_post_comment")
	public void onPostCommentEvent(ApiEvent event) {
		onCommonApiEvent(event);
	}

	/**
	 * Scrolls back to the top, stores the server id on pendingComment via setName, and posts it as
	 * "comment_posted" so that onCommentPosted, and any other subscriber on that tag, adds it.
	 */
	@Subscribe("api_cigarette_post_comment")
	public void onPostCommentSuccess(String postId) {
		EditTextUtils.hideSoftInput(inputEdit);
		listView.setSelectionAfterHeaderView();
		ToastUtils.showToast(this, "评论成功");
		pendingComment.setName(postId);
		Bus.getDef().post(pendingComment, "comment_posted");
	}
}
