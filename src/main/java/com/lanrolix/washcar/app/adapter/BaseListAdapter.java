/*
 * Holds the shared state of the list adapters: the host activity, the row list, an inflater built
 * from that activity, and default image options. Each subclass adds only getView and its
 * ViewHolder.
 */
package com.lanrolix.washcar.app.adapter;

import android.view.LayoutInflater;
import android.widget.BaseAdapter;

import com.lanrolix.washcar.app.AppContext;
import com.lanrolix.washcar.app.ui.BaseActivity;
import com.nostra13.universalimageloader.core.DisplayImageOptions;

import java.util.List;

/**
 * Holds the rows and the inflater; subclasses only write getView.
 */
public abstract class BaseListAdapter<T> extends BaseAdapter {

	protected BaseActivity baseActivity;
	protected List<T> mList;
	protected LayoutInflater mInflater;
	/**
	 * Read when the adapter is created, so AppContext.onCreate must already have built
	 * imageOption.
	 */
	protected DisplayImageOptions options = AppContext.imageOption;

	public BaseListAdapter(BaseActivity baseActivity, List<T> list) {
		this.baseActivity = baseActivity;
		this.mList = list;
		this.mInflater = LayoutInflater.from(baseActivity);
	}

	@Override
	public int getCount() {
		// A null list counts as empty. getItem does no such check and expects a valid index.
		return mList == null ? 0 : mList.size();
	}

	@Override
	public T getItem(int position) {
		return mList.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}
}
