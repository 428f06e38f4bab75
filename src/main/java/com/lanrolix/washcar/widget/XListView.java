/*
 * ListView with a pull-down header that asks for a refresh and a tappable footer that asks for
 * more rows, both reported through IXListViewListener. The header sits in a wrapper LinearLayout,
 * and the wrapper child's height, 0 at first, is how much of the header shows. onTouchEvent grows
 * that height by each move's vertical delta while the list is at its top. On release it either
 * holds the height at the content height and calls onRefresh, or collapses it to 0. The footer
 * stays hidden until setPullLoadEnable(true), and a tap on it calls onLoadMore. mPullRefreshing
 * and mPullLoading block repeat triggers until the caller invokes stopRefresh or stopLoadMore.
 */
package com.lanrolix.washcar.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.lanrolix.washcar.R;

/**
 * 下拉刷新、点击底部加载更多的ListView。
 * 列表在顶部时下拉超过头部高度再松手即刷新；底部“查看更多”在允许加载更多时显示，点击即加载。
 */
public class XListView extends ListView {

	public interface IXListViewListener {
		void onRefresh();

		void onLoadMore();
	}

	/**
	 * Header display states: NORMAL below the trigger height, READY once pulled past it (arrow
	 * turned over), REFRESHING while the listener works.
	 */
	private static final int STATE_NORMAL = 0;
	private static final int STATE_READY = 1;
	private static final int STATE_REFRESHING = 2;

	private IXListViewListener mListener;

	private View mHeaderContainer;
	private View mHeaderContent;
	private View mHeaderArrow;
	private View mHeaderProgressBar;
	private TextView mHeaderHintView;
	private TextView mHeaderTimeView;
	/**
	 * Taken from the content's layout params, so the layout must give it a fixed size. The
	 * revealed height must exceed it to trigger a refresh, and it is held at it while refreshing.
	 */
	private int mHeaderHeight;

	private View mFooterContent;
	private View mFooterProgressBar;
	private TextView mFooterHintView;

	/**
	 * Raw Y of the previous touch event, or -1 between gestures so the next gesture starts a fresh
	 * delta.
	 */
	private float mLastY = -1;
	private boolean mEnablePullRefresh = true;
	/**
	 * Set when onRefresh is called and cleared only by stopRefresh; while set, touches neither
	 * move the header nor trigger again.
	 */
	private boolean mPullRefreshing = false;
	private boolean mEnablePullLoad = false;
	/**
	 * Set when onLoadMore is called and cleared by stopLoadMore or setPullLoadEnable, so extra
	 * footer taps are ignored meanwhile.
	 */
	private boolean mPullLoading = false;

	public XListView(Context context, AttributeSet attrs) {
		super(context, attrs);
		LayoutInflater inflater = LayoutInflater.from(context);

		// 头部：外层容器的高度就是露出来的高度，内容固定高度贴着底边
		LinearLayout header = new LinearLayout(context);
		mHeaderContainer = inflater.inflate(R.layout.xlistview_header, null);
		// Height 0 keeps the whole header out of sight until the user pulls.
		header.addView(mHeaderContainer, new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, 0));
		mHeaderContent = mHeaderContainer.findViewById(R.id.xlistview_header_content);
		mHeaderArrow = mHeaderContainer.findViewById(R.id.xlistview_header_arrow);
		mHeaderProgressBar = mHeaderContainer.findViewById(R.id.xlistview_header_progressbar);
		mHeaderHintView = (TextView) mHeaderContainer.findViewById(R.id.xlistview_header_hint_textview);
		mHeaderTimeView = (TextView) mHeaderContainer.findViewById(R.id.xlistview_header_time);
		mHeaderHeight = mHeaderContent.getLayoutParams().height;
		// Not selectable, so the header row takes no clicks or selection.
		addHeaderView(header, null, false);

		// 底部：不允许加载更多时隐藏
		View footer = inflater.inflate(R.layout.xlistview_footer, null);
		mFooterContent = footer.findViewById(R.id.xlistview_footer_content);
		mFooterProgressBar = footer.findViewById(R.id.xlistview_footer_progressbar);
		mFooterHintView = (TextView) footer.findViewById(R.id.xlistview_footer_hint_textview);
		mFooterContent.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				startLoadMore();
			}
		});
		addFooterView(footer, null, false);
		// Starts with the footer gone and no load pending, until a caller enables loading more.
		setPullLoadEnable(false);
	}

	public void setXListViewListener(IXListViewListener listener) {
		mListener = listener;
	}

	public void setPullRefreshEnable(boolean enable) {
		mEnablePullRefresh = enable;
		// Only hides the header content; onTouchEvent stops pulling through mEnablePullRefresh.
		mHeaderContent.setVisibility(enable ? View.VISIBLE : View.INVISIBLE);
	}

	public void setPullLoadEnable(boolean enable) {
		mEnablePullLoad = enable;
		// Also drops any load in progress, so toggling this acts as stopLoadMore too.
		mPullLoading = false;
		setFooterLoading(false);
		mFooterContent.setVisibility(enable ? View.VISIBLE : View.GONE);
	}

	public void setRefreshTime(String time) {
		mHeaderTimeView.setText(time);
	}

	public void stopRefresh() {
		mPullRefreshing = false;
		setHeaderState(STATE_NORMAL);
		setVisibleHeight(0);
	}

	public void stopLoadMore() {
		mPullLoading = false;
		setFooterLoading(false);
	}

	private void startLoadMore() {
		// Ignores taps when loading more is off or a load has not been stopped yet.
		if (!mEnablePullLoad || mPullLoading) {
			return;
		}
		mPullLoading = true;
		setFooterLoading(true);
		if (mListener != null) {
			mListener.onLoadMore();
		}
	}

	private void setFooterLoading(boolean loading) {
		mFooterProgressBar.setVisibility(loading ? View.VISIBLE : View.GONE);
		mFooterHintView.setVisibility(loading ? View.GONE : View.VISIBLE);
	}

	private int getVisibleHeight() {
		return mHeaderContainer.getLayoutParams().height;
	}

	private void setVisibleHeight(int height) {
		LinearLayout.LayoutParams lp = (LinearLayout.LayoutParams) mHeaderContainer.getLayoutParams();
		// Clamped at 0 so dragging up cannot go negative: a height of 30 moved by -50 becomes 0.
		lp.height = Math.max(height, 0);
		mHeaderContainer.setLayoutParams(lp);
	}

	private void setHeaderState(int state) {
		mHeaderArrow.setVisibility(state == STATE_REFRESHING ? View.INVISIBLE : View.VISIBLE);
		// In READY the arrow is turned 180 degrees to show that letting go will refresh.
		mHeaderArrow.setRotation(state == STATE_READY ? 180 : 0);
		mHeaderProgressBar.setVisibility(state == STATE_REFRESHING ? View.VISIBLE : View.INVISIBLE);
		if (state == STATE_READY) {
			mHeaderHintView.setText(R.string.xlistview_header_hint_ready);
		} else if (state == STATE_REFRESHING) {
			mHeaderHintView.setText(R.string.xlistview_header_hint_loading);
		} else {
			mHeaderHintView.setText(R.string.xlistview_header_hint_normal);
		}
	}

	@Override
	public boolean onTouchEvent(MotionEvent ev) {
		// Covers a gesture whose DOWN this view did not see, so the first MOVE gets a zero delta
		// instead of one measured from -1.
		if (mLastY == -1) {
			mLastY = ev.getRawY();
		}
		switch (ev.getAction()) {
		case MotionEvent.ACTION_DOWN:
			mLastY = ev.getRawY();
			break;
		case MotionEvent.ACTION_MOVE:
			float deltaY = ev.getRawY() - mLastY;
			mLastY = ev.getRawY();
			// Acts only at the top of the list, and only when pulling down or with the header
			// already showing. With 80 px showing, a move of -30 shrinks it to 50, so pushing up
			// retracts the header before the list scrolls.
			if (mEnablePullRefresh && !mPullRefreshing && getFirstVisiblePosition() == 0
					&& (getVisibleHeight() > 0 || deltaY > 0)) {
				setVisibleHeight(getVisibleHeight() + (int) deltaY);
				setHeaderState(getVisibleHeight() > mHeaderHeight ? STATE_READY : STATE_NORMAL);
				// Keeps the first row pinned while the header grows above it.
				setSelection(0);
			}
			break;
		case MotionEvent.ACTION_UP:
		case MotionEvent.ACTION_CANCEL:
			mLastY = -1;
			if (mEnablePullRefresh && !mPullRefreshing) {
				// Past the content height the refresh starts; otherwise the header snaps back to
				// hidden.
				if (getVisibleHeight() > mHeaderHeight) {
					mPullRefreshing = true;
					setHeaderState(STATE_REFRESHING);
					// The header rests at exactly its content height until stopRefresh collapses
					// it.
					setVisibleHeight(mHeaderHeight);
					if (mListener != null) {
						mListener.onRefresh();
					}
				} else {
					setVisibleHeight(0);
				}
			}
			break;
		}
		// The event is always passed on, so the list still scrolls and its clicks still work.
		return super.onTouchEvent(ev);
	}
}
