package com.lanrolix.washcar.app.ui;

import com.lanrolix.washcar.R;
import com.lanrolix.washcar.app.adapter.MessageAdapter;
import com.lanrolix.washcar.model.Message;
import com.lanrolix.washcar.util.DateUtil;
import com.lanrolix.washcar.widget.HeaderBar;
import com.lanrolix.washcar.widget.XListView;

import java.util.ArrayList;
import java.util.Date;
import java.util.List;

/**
 * Message list filled from a fixed local list of ten identical entries; refresh and load-more do
 * nothing.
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
		// Pull-to-refresh is on, but onRefresh is empty, so the list never changes after it is set
		// up.
		xListView.setPullRefreshEnable(true);
		xListView.setPullLoadEnable(false);
		xListView.setXListViewListener(this);
	}

	@Override
	public void initData() {
		messages = new ArrayList<Message>();
		for (int i = 0; i < 10; i++) {
			Message message = new Message();
			message.setContent("[爱车一族] 最近热门洗车前十");
			message.setSendDate("2014年12月9号");
			messages.add(message);
		}

		messageAdapter = new MessageAdapter(this, messages);
		xListView.setAdapter(messageAdapter);
	}

	@Override
	public void bindViews() {
		// The refresh time is set once at bind time, because onRefresh never updates it.
		xListView.setRefreshTime(DateUtil.getDateTime(new Date(System.currentTimeMillis())));
	}

	@Override
	public void onRefresh() {
	}

	@Override
	public void onLoadMore() {

	}
}
