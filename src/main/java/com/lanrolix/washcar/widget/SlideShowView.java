/*
 * Fills a ViewFlipper with one full-size cropped ImageView per image address, or with a single
 * default drawable, keeping imageViewsList in the same order as the flipper's children.
 */
package com.lanrolix.washcar.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.ViewFlipper;

import com.lanrolix.washcar.R;
import com.lanrolix.washcar.app.AppContext;

import java.util.ArrayList;
import java.util.List;

/**
 * 广告轮播：每个图片地址一张图，多于一张时每隔几秒自动切换。
 */
public class SlideShowView extends FrameLayout {

	public interface OnBranchClickListener {
		void OnBranchClick(int position);
	}

	/** 当前轮播的图片，与传入的地址一一对应 */
	public List<ImageView> imageViewsList = new ArrayList<ImageView>();

	private ViewFlipper viewFlipper;

	public SlideShowView(Context context, AttributeSet attrs) {
		super(context, attrs);
		LayoutInflater.from(context).inflate(R.layout.layout_slideshow, this, true);
		viewFlipper = (ViewFlipper) findViewById(R.id.viewPager);
		// 4000 ms between automatic flips.
		viewFlipper.setFlipInterval(4000);
	}

	public void setImageUris(List<String> imageUris) {
		// Clearing first makes each call replace the previous images instead of adding to them.
		clear();
		for (String uri : imageUris) {
			ImageView imageView = newImageView();
			AppContext.setImageFull(uri, imageView, AppContext.imageOption);
		}
		// One image or none never starts flipping; clear has already stopped any earlier run.
		if (imageViewsList.size() > 1) {
			viewFlipper.startFlipping();
		}
	}

	/** 没有广告时显示一张默认图 */
	public void setDefault(int drawableId) {
		clear();
		newImageView().setImageResource(drawableId);
	}

	private void clear() {
		// Flipping stops before the children are removed, so a later single image does not keep a
		// running flipper.
		viewFlipper.stopFlipping();
		viewFlipper.removeAllViews();
		imageViewsList.clear();
	}

	private ImageView newImageView() {
		ImageView imageView = new ImageView(getContext());
		imageView.setScaleType(ImageView.ScaleType.CENTER_CROP);
		// Added to the list and the flipper together, so index i in both is the same image.
		imageViewsList.add(imageView);
		viewFlipper.addView(imageView, new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
				ViewGroup.LayoutParams.MATCH_PARENT));
		return imageView;
	}
}
