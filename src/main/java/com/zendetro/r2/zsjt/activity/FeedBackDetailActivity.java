/*
 * Shows one feedback item passed in the starting intent: its text and time, the reply and reply
 * time when one exists, and any attached photos as swipeable pages in a ViewPager. The photos
 * field is a comma-separated list of file names. Each name becomes one page and one dot below the
 * pager. onCreate must read the item and create the inflater before initView, because initView
 * uses both. AdPageChangeListener then keeps exactly one dot filled, matching the page on screen.
 */
package com.zendetro.r2.zsjt.activity;

import android.graphics.Bitmap;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.support.v4.view.ViewPager;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.zendetro.r2.zsjt.adapter.GuidePageAdapter;
import com.zendetro.r2.zsjt.data.FeedBack;
import com.zendetro.r2.zsjt.utils.CommonUtils;
import com.zendetro.r2.zsjt.utils.Constants;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.listener.SimpleImageLoadingListener;

import java.util.ArrayList;
import java.util.List;

public class FeedBackDetailActivity extends BaseActivity {

	private FeedBack feedBack;

	private ViewPager viewPager; // 广告栏
	private Drawable selectCircleDrawable; // 圆圈图样
	private Drawable normalCircleDrawable;
	private ArrayList<ImageView> cicleImagesAd; // 圆圈图片
	private List<View> adViews; // 广告界面list
	private LinearLayout circleParentAd; // 广告圆圈父布局
	private LayoutInflater mLayoutInflater; // 布局初始化器
	private RelativeLayout ad; // 图片展示区域

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.feedback_detail);
		// The launching intent must carry a FeedBack under the key "feedBack"; initView uses it
		// with no null check.
		feedBack = (FeedBack) getIntent().getExtras().getSerializable(
				"feedBack");
		mLayoutInflater = LayoutInflater.from(this);
		initView();
	}

	public void initView() {

		Button btnBack = (Button) findViewById(R.id.btnBack);
		TextView topTitle = (TextView) findViewById(R.id.txtTitle);
		TextView content = (TextView) findViewById(R.id.content);
		TextView feedbacktime = (TextView) findViewById(R.id.feedbacktime);
		ad = (RelativeLayout) findViewById(R.id.ad);

		TextView replyTV = (TextView) findViewById(R.id.replyTV);
		TextView replyTime = (TextView) findViewById(R.id.replyTime);

		btnBack.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				finish();
			}
		});

		topTitle.setText("反馈详情");
		content.setText(feedBack.getContent());
		feedbacktime.setText("反馈于 " + feedBack.getFeedTime());

		// Reply text and reply time are filled in only when the status is exactly "1"; for any
		// other status the reply views keep their layout text.
		if ("1".equals(feedBack.getStatus())) {
			replyTV.setText(feedBack.getComments());
			replyTime.setText("回复于 " + feedBack.getReplyTime());
		}

		String photos = feedBack.getPhotos();
		// An empty photo string hides the whole image area instead of showing an empty pager.
		if (!"".equals(photos)) {
			viewPager = (ViewPager) findViewById(R.id.adViewPager);
			circleParentAd = (LinearLayout) findViewById(R.id.circle_parent_ad);

			selectCircleDrawable = this.getResources().getDrawable(
					R.drawable.bluepoint);
			normalCircleDrawable = this.getResources().getDrawable(
					R.drawable.whitepoint);

			ad.setVisibility(View.VISIBLE);

			adViews = new ArrayList<View>();
			// For example, "a.jpg,b.jpg" splits into two names, which gives two pages and two
			// dots; each name is appended to the feedback image base URL plus a fixed folder
			// segment.
			final String[] ps = photos.split(",");
			for (int i = 0; i < ps.length; i++) {
				LinearLayout adView = (LinearLayout) mLayoutInflater.inflate(
						R.layout.home_ad, null);

				final ImageView photoIV = (ImageView) adView
						.findViewById(R.id.photoIV);
				ImageLoader imageLoader = ImageLoader.getInstance();
				imageLoader
						.displayImage(
								Constants.FEEDBACK_IMAGE_URL + "9cc6e72b-db93-4232-b817-a82400f3b022/"
										+ ps[i], photoIV,
								new SimpleImageLoadingListener() {
									@Override
									public void onLoadingComplete(
											String imageUri, View view,
											Bitmap loadedImage) {
										// Once loading finishes, the bitmap is put on the
										// ImageView captured for this page, so each page keeps its
										// own image.
										photoIV.setImageBitmap(loadedImage);
									}
								});

				adViews.add(adView);
			}

			viewPager.setAdapter(new GuidePageAdapter(adViews));
			viewPager.setOnPageChangeListener(new AdPageChangeListener());

			cicleImagesAd = new ArrayList<ImageView>();
			// Adds 2 dp of space on each side of every dot, converted to pixels for this screen.
			final int cicleImagePadding = CommonUtils.dip2px(this, 2.0F);
			ViewGroup.LayoutParams cicleImageParams2 = new ViewGroup.LayoutParams(
					ViewGroup.LayoutParams.WRAP_CONTENT,
					ViewGroup.LayoutParams.WRAP_CONTENT);
			// There is one dot per page, in page order, so dot index i always matches page index
			// i. Dot 0 starts filled because the pager opens on page 0.
			for (int i = 0; i < adViews.size(); i++) {
				ImageView iv = new ImageView(this);
				if (i == 0) {
					iv.setImageDrawable(selectCircleDrawable);
				} else {
					iv.setImageDrawable(normalCircleDrawable);
				}
				iv.setPadding(cicleImagePadding, 0, cicleImagePadding, 0);
				iv.setScaleType(ImageView.ScaleType.FIT_XY);
				iv.setLayoutParams(cicleImageParams2);
				cicleImagesAd.add(iv);
				circleParentAd.addView(iv);
			}
		} else {
			ad.setVisibility(View.GONE);
		}
	}

	/**
	 * 图片翻页时切换圆圈指示
	 */
	private class AdPageChangeListener implements ViewPager.OnPageChangeListener {
		/**
		 * Starts at 0 to match the dot that initView fills first.
		 */
		int lastSelectIndex = 0; // 上一次圆圈所在的位置

		@Override
		public void onPageScrollStateChanged(int state) {

		}

		@Override
		public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

		}

		@Override
		public void onPageSelected(int position) {
			// Reselecting the current page changes nothing; otherwise the old dot is emptied and
			// the new one filled, so only one dot is ever filled.
			if (position != lastSelectIndex) {
				cicleImagesAd.get(lastSelectIndex).setImageDrawable(
						normalCircleDrawable);
				cicleImagesAd.get(position).setImageDrawable(selectCircleDrawable);
				lastSelectIndex = position;
			}
		}
	}
}
