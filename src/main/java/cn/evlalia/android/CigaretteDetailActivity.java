/*
 * Shows one cigarette's photo, scores, specifications and recent comments, and keeps them current.
 * onCreate reads the id, name and QR scan extras, draws what it already has, then requests the
 * detail with caching. The reply arrives over the Otto bus under "api_cigarette_detail" and fills
 * the detail field. showDetail and showComments are the render paths and run again whenever detail
 * changes: after the network reply, after the rating screen returns new scores, and after a
 * comment for this cigarette is posted. Both accept a null detail, which is the state before the
 * first reply.
 */
package cn.evlalia.android;

import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.DialogFragment;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.view.View.OnClickListener;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import cn.evlalia.android.data.ApiErrors;
import cn.evlalia.android.data.ApiError;
import cn.evlalia.android.data.ApiEvent;
import cn.evlalia.android.data.ApiRequest;
import cn.evlalia.android.net.request.CigaretteDetailRequest;
import cn.evlalia.android.fragments.QrResultDialog;
import cn.evlalia.android.model.Cigarette;
import cn.evlalia.android.model.Comment;
import cn.evlalia.android.model.QrResult;
import cn.evlalia.android.cache.ImageCache;

import com.squareup.otto.Subscribe;
import com.squareup.picasso.Picasso;

import java.util.ArrayList;
import java.util.List;

/** 香烟详情 */
public class CigaretteDetailActivity extends BaseActivity {
	/**
	 * Stays null until the first detail reply. The share menu, rating results and comment updates
	 * all check it before acting.
	 */
	String cigaretteId;
	Cigarette detail;
	/**
	 * Starts as the name passed in the intent, and showDetail replaces it with the detail's name,
	 * so a title can show before data arrives.
	 */
	private String cigaretteName;
	private View rankingView;
	private ImageView photoView;
	private View productImageSection;
	private View rankSection;
	private View commentSection;
	private View commentHeaderView;
	private Picasso imageLoader;
	private TextView titleText;
	private TextView subtitleText;
	private TextView scoreText;
	private TextView scoreSubText;
	private TextView commentCountText;
	private TextView tasteText;
	private TextView appearanceText;
	private TextView costPerformanceText;
	private TextView typeText;
	private TextView nicotineText;
	private TextView tarText;
	private TextView coText;
	private TextView packagingText;
	private TextView priceText;
	private TextView morePhotosText;
	private TextView moreCommentsText;
	private Button commentButton;
	/**
	 * Together with qrResult, decides in onCreate whether the QR result dialog opens.
	 */
	private boolean showSuccess;
	private QrResult qrResult;
	private LinearLayout commentsContainer;
	private View noCommentsView;
	private TextView rankText;
	private View rankButton;
	private TextView ratingCountText;
	private TextView tarGradeText;
	private TextView lengthText;

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// Request 10086 returns ints in the order taste, appearance, cost performance, so the
		// array must hold at least three entries. Results are ignored while detail is still null,
		// since there is nothing to update yet.
		if (resultCode == RESULT_OK) {
			switch (requestCode) {
			case 10086:
				if (detail != null && data != null) {
					int[] ranks = data
							.getIntArrayExtra("cn.evlalia.android.intent.extra_cigarette_ranks");
					if (ranks != null) {
						detail.setTasteScore(ranks[0]);
						detail.setAppearanceScore(ranks[1]);
						detail.setCostPerformanceScore(ranks[2]);
						detail.setScored(true);
						showDetail();
					}
				}
				break;
			}
		}
	}

	/** Receives a failure event */
	@Subscribe("api_cigarette_detail")
	public void onApiFailed(ApiError event) {
		ApiErrors.showRequestError(CigaretteDetailActivity.this, event);
	}

	/** Receives a progress event */
	@Subscribe("api_cigarette_detail")
	public void onApiProgress(ApiEvent event) {
		switch (event) {
		case PRE:
			this.showDialogFragment(1);
			break;
		case POST:
			this.removeDialogFragment(1);
			break;
		}
	}

	/** Receives a success event */
	@Subscribe("api_cigarette_detail")
	public void onApiSuccess(Cigarette detail) {
		this.detail = detail;
		showDetail();
	}

	@Subscribe("comment_posted")
	public void onCommentPosted(Comment comment) {
		// Only comments for this cigarette count. The total is increased and the new comment is
		// put at the front of the list, which is created if the reply had none, so it shows first
		// when showComments rebuilds.
		if (cigaretteId != null && detail != null
				&& cigaretteId.equals(comment.getCigaretteId())) {
			detail.setCommentCount(detail.getCommentCount() + 1);
			List<Comment> comments = detail
					.getComments();
			if (comments == null) {
				comments = new ArrayList<Comment>();
				detail.setComments(comments);
			}
			comments.add(0, comment);
			showComments();
		}
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		cigaretteId = this.getIntent().getStringExtra(
				"cn.evlalia.android.intent.extra_cigarette_id");
		cigaretteName = this.getIntent().getStringExtra(
				"cn.evlalia.android.intent.extra_cigarette_name");
		showSuccess = this.getIntent().getBooleanExtra(
				"cn.evlalia.android.intent.extra_cigarette_detail_show_success", false);
		qrResult = (QrResult) this.getIntent()
				.getSerializableExtra("cn.evlalia.android.intent.qr_result");
		// Without an id no request can be made, so the activity closes at once and no views are
		// set up.
		if (TextUtils.isEmpty(cigaretteId)) {
			logger.debug("cigarette id is empty!");
			CigaretteDetailActivity.this.finish();
		} else {
			imageLoader = ImageCache.getPicasso(CigaretteDetailActivity.this);
			getSupportActionBar().setHomeAsUpEnabled(true);
			setContentView(R.layout.cigarette);
			initViews();
			// Runs before the load, so the passed name fills the title while the ranking area
			// stays hidden until data arrives.
			showDetail();
			loadDetail();

			if (showSuccess && qrResult != null) {
				// Dialog id 2 becomes a QrResultDialog built from qrResult in
				// onCreateDialogFragment.
				showDialogFragment(2);
			}
		}
	}

	@Override
	protected DialogFragment onCreateDialogFragment(int id) {
		DialogFragment result;
		switch (id) {
		case 2:
			logger.debug("name=" + cigaretteName);
			result = QrResultDialog.newInstance(qrResult);
			break;
		default:
			result = super.onCreateDialogFragment(id);
			break;
		}
		return result;
	}

	@Override
	public boolean onCreateOptionsMenu(Menu menu) {
		boolean result;
		// Returning false while detail is null adds no menu. showDetail ends with a refreshMenu
		// call once detail is set.
		if (detail != null) {
			menu.add(Menu.NONE, 2131296263, Menu.NONE, "分享");
			result = true;
		} else {
			result = false;
		}
		return result;
	}

	@Override
	public boolean onOptionsItemSelected(MenuItem item) {
		boolean result = true;
		switch (item.getItemId()) {
		// Shares the name, a link built from the id, the photo and a title. The detail check skips
		// sharing if data has not loaded.
		case 2131296263:
			if (detail != null) {
				Intent intent = new Intent(CigaretteDetailActivity.this,
						InviteActivity.class);
				intent.putExtra("cn.evlalia.android.intent.extra_invite_text",
						getString(R.string.share_rate_cigarette, detail.getName()));
				intent.putExtra("cn.evlalia.android.intent.extra_invite_url",
						getString(R.string.share_rate_cigarette_link,
								cigaretteId));
				intent.putExtra("cn.evlalia.android.intent.extra_invite_image", detail.getPhoto());
				intent.putExtra("cn.evlalia.android.intent.extra_invite_title", "指唇间-" + detail.getName());
				startActivity(intent);
			}
			break;
		default:
			result = super.onOptionsItemSelected(item);
			break;
		}
		return result;
	}

	/**
	 * A negative index appends the row; zero or more inserts it at that position. The local price
	 * line is hidden when empty, and the group line appears only when both the parent comment and
	 * the province are non-empty.
	 */
	private void addCommentView(LinearLayout container, LayoutInflater inflater,
			Comment comment, int index) {
		View view = inflater.inflate(R.layout.comment_item, container, false);
		TextView userText = (TextView) view.findViewById(R.id.name);
		TextView timeText = (TextView) view.findViewById(R.id.comment_time);
		TextView contentText = (TextView) view
				.findViewById(R.id.comment_content);
		TextView scsjText = (TextView) view.findViewById(R.id.scsj);
		TextView ratingText = (TextView) view.findViewById(R.id.comment_rating);
		TextView groupText = (TextView) view.findViewById(R.id.text_taste);
		userText.setText(comment.getUserName());
		timeText.setText(comment.getTime());
		contentText.setText(comment.getContent());
		ratingText.setText(comment.getLevel());
		if (!TextUtils.isEmpty(comment.getLocalPrice())) {
			scsjText.setVisibility(View.VISIBLE);
			scsjText.setText(comment.getLocalPrice());
		} else {
			scsjText.setVisibility(View.GONE);
		}
		if (!TextUtils.isEmpty(comment.getParentComment())
				&& !TextUtils.isEmpty(comment.getProvince())) {
			groupText.setText(getString(R.string.reply_from_group,
					comment.getProvince(), comment.getParentComment()));
			groupText.setVisibility(View.VISIBLE);
		} else {
			groupText.setVisibility(View.GONE);
		}
		if (index >= 0) {
			container.addView(view, index);
		} else {
			container.addView(view);
		}
	}

	/**
	 * Each section reuses the same title and more-text ids, so every lookup goes through that
	 * section's view to reach the right one.
	 */
	private void initSectionTitles() {
		View section = findViewById(R.id.section_evaluation);
		TextView titleText = (TextView) section.findViewById(R.id.title);
		titleText.setText("评分");
		productImageSection = findViewById(R.id.section_product_image);
		titleText = (TextView) productImageSection.findViewById(R.id.title);
		titleText.setText("产品图片");
		morePhotosText = (TextView) productImageSection
				.findViewById(R.id.first_more_text);
		section = findViewById(R.id.section_more_info);
		titleText = (TextView) section.findViewById(R.id.title);
		titleText.setText("其他参数");
		commentSection = findViewById(R.id.section_comment);
		titleText = (TextView) commentSection.findViewById(R.id.title);
		titleText.setText("网友评论");
		moreCommentsText = (TextView) commentSection
				.findViewById(R.id.first_more_text);
	}

	private void initViews() {
		rankingView = findViewById(R.id.ranking);
		photoView = (ImageView) findViewById(R.id.cigarette_photo);
		titleText = (TextView) findViewById(R.id.name);
		subtitleText = (TextView) findViewById(R.id.subtitle);
		scoreText = (TextView) findViewById(R.id.score);
		commentCountText = (TextView) findViewById(R.id.comment_count);
		// Lookups under evaluation and moreInfo are scoped to those containers, so ids repeated
		// elsewhere in the layout resolve inside them.
		View evaluation = findViewById(R.id.evaluation);
		scoreSubText = (TextView) evaluation.findViewById(R.id.rank_text);
		rankText = (TextView) findViewById(R.id.rank);
		tasteText = (TextView) evaluation.findViewById(R.id.text_taste);
		appearanceText = (TextView) evaluation.findViewById(R.id.text_aroma);
		costPerformanceText = (TextView) evaluation.findViewById(R.id.text_flavor);
		typeText = (TextView) evaluation.findViewById(R.id.text_throat);
		View moreInfo = findViewById(R.id.more_info);
		nicotineText = (TextView) moreInfo.findViewById(R.id.nicotine);
		tarText = (TextView) moreInfo.findViewById(R.id.tar);
		coText = (TextView) moreInfo.findViewById(R.id.c0);
		packagingText = (TextView) moreInfo.findViewById(R.id.packaging);
		priceText = (TextView) moreInfo.findViewById(R.id.price);
		ratingCountText = (TextView) moreInfo.findViewById(R.id.rating_count);
		tarGradeText = (TextView) moreInfo.findViewById(R.id.intensity);
		lengthText = (TextView) moreInfo.findViewById(R.id.cigarette_length);
		rankSection = findViewById(R.id.section_ranking);
		commentHeaderView = findViewById(R.id.comment_header);
		commentsContainer = (LinearLayout) findViewById(R.id.commenst_container);
		noCommentsView = findViewById(R.id.no_comments);
		rankButton = findViewById(R.id.back);
		commentButton = (Button) findViewById(R.id.comment);
		rankButton.setOnClickListener(new CigaretteDetailRankListener(this));
		commentButton.setOnClickListener(new CigaretteDetailPostCommentListener(this));
		initSectionTitles();
	}

	/**
	 * The tag matches the three subscribers that handle the reply.
	 */
	private void loadDetail() {
		ApiRequest.createApiService(CigaretteDetailActivity.this)
				.tag("api_cigarette_detail")
				.add(new CigaretteDetailRequest(
						cigaretteId)).cache().execute();
	}

	/**
	 * Clears and rebuilds every row on each call, so repeated calls never duplicate comments. The
	 * more link shows the total from getCommentCount, which can exceed the rows listed: for
	 * example, 3 rows under "view all 57".
	 */
	private void showComments() {
		if (detail != null) {
			List<Comment> comments = detail
					.getComments();
			if (comments != null && comments.size() > 0) {
				commentsContainer.setVisibility(View.VISIBLE);
				noCommentsView.setVisibility(View.GONE);
				moreCommentsText.setVisibility(View.VISIBLE);
				moreCommentsText.setText("查看全部" + detail.getCommentCount() + "条");
				commentsContainer.removeAllViews();
				LayoutInflater inflater = LayoutInflater.from(this);
				for (Comment comment : comments) {
					addCommentView(commentsContainer, inflater, comment, -1);
				}
			} else {
				commentsContainer.setVisibility(View.GONE);
				noCommentsView.setVisibility(View.VISIBLE);
				moreCommentsText.setVisibility(View.GONE);
				commentsContainer.removeAllViews();
			}
		}
	}

	/**
	 * With a null detail, only the ranking area visibility and the title are updated.
	 */
	private void showDetail() {
		if (detail != null) {
			cigaretteName = detail.getName();
			rankingView.setVisibility(View.VISIBLE);
		} else {
			rankingView.setVisibility(View.GONE);
		}
		// Falls back to the fixed title string when neither the intent nor the detail supplied a
		// name.
		if (TextUtils.isEmpty(cigaretteName)) {
			getSupportActionBar().setTitleRes(R.string.title_cigarette_detail);
		} else {
			getSupportActionBar().setTitle(cigaretteName);
			titleText.setText(cigaretteName);
		}
		if (detail != null) {
			String imageUrl = detail.getPhoto();
			if (TextUtils.isEmpty(imageUrl)) {
				photoView.setVisibility(View.GONE);
				// Cancelling drops any load still bound to this view from an earlier photo URL.
				imageLoader.cancelRequest(photoView);
			} else {
				photoView.setVisibility(View.VISIBLE);
				imageLoader.load(imageUrl)
						.placeholder(R.drawable.rating_photo)
						.error(R.drawable.rating_photo).into(photoView);

			}
			if (TextUtils.isEmpty(detail.getCommonName())) {
				subtitleText.setVisibility(View.INVISIBLE);
			} else {
				subtitleText.setVisibility(View.VISIBLE);
				subtitleText.setText(detail.getCommonName());
			}
			scoreText.setText(detail.getScore() + "分");
			commentCountText.setText(detail
					.getCommentCount() + "人评论");
			scoreSubText.setText(detail.getScore()
					+ "分");
			rankText.setText(getString(R.string.cigarette_rank_text,
					detail.getCredibility()));
			tasteText.setText(detail.getTasteGrade());
			appearanceText.setText(detail.getAppearanceGrade());
			costPerformanceText.setText(detail.getCostPerformance());
			typeText.setText(detail.getType());
			int photos = detail.getPhotoCount();
			// With no photos, both sections are hidden and the photo and more link are made
			// non-clickable, so no photo list opens.
			if (photos > 0) {
				productImageSection.setVisibility(View.VISIBLE);
				rankSection.setVisibility(View.VISIBLE);
				morePhotosText.setVisibility(View.VISIBLE);
				morePhotosText.setText("查看全部" + photos + "张");
				OnClickListener listener = new CigaretteDetailPhotosListener(
						CigaretteDetailActivity.this);
				morePhotosText.setOnClickListener(listener);
				photoView.setOnClickListener(listener);
			} else {
				productImageSection.setVisibility(View.GONE);
				rankSection.setVisibility(View.GONE);
				morePhotosText.setClickable(false);
				photoView.setClickable(false);
			}
			nicotineText.setText(detail.getNicotine());
			tarText.setText(detail.getTar());
			coText.setText(detail.getCo());
			packagingText.setText(detail.getAppearance());
			priceText.setText(detail.getPrice());
			ratingCountText.setText(detail.getRatingCount());
			tarGradeText.setText(detail.getCatrame());
			lengthText.setText(detail.getLength());
			OnClickListener showAllComments = new CigaretteDetailCommentListListener(
					CigaretteDetailActivity.this);
			moreCommentsText.setOnClickListener(showAllComments);
			// Comments and the menu are refreshed last, so both reflect the detail just drawn.
			showComments();
			getSupportActionBar().refreshMenu();
		}
	}
}
