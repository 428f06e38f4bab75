/*
 * Fetches the whole message list on each refresh and shows it. Every successful response swaps in
 * a new list and adapter rather than updating the old ones.
 */
package com.lanrolix.washcar.app.ui;

import com.lanrolix.washcar.R;
import com.lanrolix.washcar.app.AppContext;
import com.lanrolix.washcar.app.adapter.MessageAdapter;
import com.lanrolix.washcar.global.GlobalVariable;
import com.lanrolix.washcar.model.Message;
import com.lanrolix.washcar.model.ResponeModel;
import com.lanrolix.washcar.net.http.CustomAsyncResponehandler;
import com.lanrolix.washcar.service.ComonService;
import com.lanrolix.washcar.util.DateUtil;
import com.lanrolix.washcar.util.JsonUtil;
import com.lanrolix.washcar.widget.HeaderBar;
import com.lanrolix.washcar.widget.XListView;

import java.util.ArrayList;
import java.util.Date;
import java.util.List;

import org.json.JSONException;

/**
 * Message list of the inbox kind given as the "data" extra ("1" the user's own messages, "0" the
 * current city's system messages), loaded whole with pull-to-refresh; load-more is off.
 */
public class MessageActivity extends BaseActivity implements XListView.IXListViewListener {

	private HeaderBar headerBar;
	private XListView xListView;
	private List<Message> messages;
	private MessageAdapter messageAdapter;

	public MessageActivity() {
		super(R.layout.activity_message);
	}

	@Override
	public void initViews() {
		headerBar = (HeaderBar) findViewById(R.id.title);
		headerBar.setTitle(getResString(R.string.message_title));

		xListView = (XListView) findViewById(R.id.messagelist);
		xListView.setPullRefreshEnable(true);
		xListView.setPullLoadEnable(false);
		// The listener is set here rather than in bindViews because initData, which may run before
		// bindViews, already calls onRefresh.
		xListView.setXListViewListener(this);
	}

	@Override
	public void initData() {
		messages = new ArrayList<Message>();
		messageAdapter = new MessageAdapter(this, messages);
		xListView.setAdapter(messageAdapter);
		// The first load starts as soon as the list and adapter exist, so it depends on xListView
		// from initViews.
		onRefresh();
	}

	@Override
	public void bindViews() {
	}

	@Override
	public void onRefresh() {
		xListView.setRefreshTime(DateUtil.getDateTime(new Date(System.currentTimeMillis())));
		// Every refresh sends the same fixed arguments 0 and 1000, since no paging state is kept.
		ComonService.getInstance(context).getMessage(getIntent().getStringExtra("data"),
				GlobalVariable.currentCity.getCity_id() + "", AppContext.currentUser.getUserId(), 0, 1000,
				new CustomAsyncResponehandler() {
					@Override
					public void onFinish() {
						// Stops the refresh indicator whether the request succeeded or failed.
						xListView.stopRefresh();
						super.onFinish();
					}

					@Override
					public void onSuccess(ResponeModel baseModel) {
						super.onSuccess(baseModel);
						try {
							if (baseModel != null && baseModel.isStatus()) {
								// getString throws JSONException when "messageList" is missing.
								// That exception is caught below, so the list shown stays as it
								// was.
								String data = baseModel.getDataResult().getString("messageList");
								if (data != null) {
									// The field now refers to the newly parsed list, and the
									// adapter set next shows it.
									messages = JsonUtil.convertJsonToList(data, Message.class);
									messageAdapter = new MessageAdapter(MessageActivity.this, messages);
									xListView.setAdapter(messageAdapter);
								}
							}
						} catch (JSONException e) {
							e.printStackTrace();
						}
					}
				});
	}

	@Override
	public void onLoadMore() {

	}
}
