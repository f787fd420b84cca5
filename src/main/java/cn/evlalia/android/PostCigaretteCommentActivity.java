/*
 * Builds a comment from the typed text, the optional price and the stored account, then sends it
 * as an AddCommentRequest tagged "api_post_cigarette_comment". The answers come back on the bus
 * under that tag. The comment waits in pendingComment between postComment and onApiSuccess;
 * onApiSuccess gives it the server's id, publishes it and closes the screen. postComment is
 * reached through the editor-action and send-button listeners set in onCreate.
 */
package cn.evlalia.android;

import android.os.Bundle;
import android.text.TextUtils;
import android.widget.EditText;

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
import cn.evlalia.android.net.request.AddCommentRequest;

import com.squareup.otto.Bus;
import com.squareup.otto.Subscribe;

/**
 * 写香烟评论：评论内容和可不填的当地售价。The posted comment goes out as "comment_posted", so the
 * detail and the comment list add it without a reload.
 */
public class PostCigaretteCommentActivity extends BaseActivity {

	private String cigaretteId;
	private EditText contentEdit;
	private EditText priceEdit;
	/**
	 * Set by postComment just before the request is sent; onApiSuccess relies on it being
	 * non-null, so a success must follow a postComment on this instance.
	 */
	private Comment pendingComment;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		cigaretteId = getIntent().getStringExtra("cn.evlalia.android.intent.extra_cigarette_id");
		getSupportActionBar().setTitle("写评论");
		getSupportActionBar().setHomeAsUpEnabled(true);
		setContentView(R.layout.activity_post_comment);
		contentEdit = (EditText) findViewById(R.id.post_input);
		priceEdit = (EditText) findViewById(R.id.post_price);
		contentEdit.setOnEditorActionListener(new PostCommentEditorActionListener(this));
		findViewById(R.id.post_send).setOnClickListener(new PostCommentClickListener(this));
	}

	void postComment() {
		// Everything below runs only when checkLogin returns true.
		if (ApiErrors.checkLogin(this)) {
			String content = EditTextUtils.getTrimmedText(contentEdit);
			if (TextUtils.isEmpty(content)) {
				ToastUtils.showToast(this, "请输入您的评论");
				// The trimmed text was empty, so clearing the field also removes input made only
				// of spaces.
				contentEdit.setText("");
			} else {
				String price = EditTextUtils.getTrimmedText(priceEdit);
				// An empty price counts as 0; for example "12" gives 12, and the request gets 0
				// when nothing was typed.
				int localPrice = TextUtils.isEmpty(price) ? 0 : Integer.parseInt(price);
				Account account = AccountStore.getAccount(this);
				pendingComment = new Comment();
				pendingComment.setContent(content);
				pendingComment.setLevel(account.getLevel());
				pendingComment.setUserName(account.getName());
				pendingComment.setCigaretteId(cigaretteId);
				// Only a positive price is put on the local comment, as the trimmed string typed;
				// "0" still sends 0 but leaves the local price unset.
				if (localPrice > 0) {
					pendingComment.setLocalPrice(price);
				}
				pendingComment.setTime(TimeUtils.formatTimestamp(System.currentTimeMillis()));
				ApiRequest.createApiService(this).tag("api_post_cigarette_comment")
						.add(new AddCommentRequest(cigaretteId, content, localPrice)).execute();
			}
		}
	}

	@Subscribe("api_post_cigarette_comment")
	public void onApiEvent(ApiEvent event) {
		// Passes the general request event to the inherited common handler.
		onCommonApiEvent(event);
	}

	@Subscribe("api_post_cigarette_comment")
	public void onApiFailed(ApiError error) {
		ApiErrors.showRequestError(this, error, "评论");
	}

	@Subscribe("api_post_cigarette_comment")
	public void onApiSuccess(String commentId) {
		ToastUtils.showToast(this, "评论成功");
		// The answer is the new comment's id, stored as its name before the comment is posted to
		// other screens.
		pendingComment.setName(commentId);
		Bus.getDef().post(pendingComment, "comment_posted");
		finish();
	}
}
