/*
 * Lists the current user's subscription settings in a pull-to-refresh list with paging turned off.
 * Each refresh asks ComonService for the user's subscriptions and, on success, parses
 * "subscribeList" into a new list shown through a new adapter.
 */
package com.lanrolix.washcar.app.ui;

import com.lanrolix.washcar.R;
import com.lanrolix.washcar.app.AppContext;
import com.lanrolix.washcar.app.adapter.SubscribeSetAdapter;
import com.lanrolix.washcar.model.ResponeModel;
import com.lanrolix.washcar.model.SubscribeSet;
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
 * 订阅设置
 */
public class SubscribeSetActivity extends BaseActivity implements XListView.IXListViewListener {
    private HeaderBar headerBar;
    private XListView xlvData;
    private List<SubscribeSet> datas;
    private SubscribeSetAdapter adapter;

    public SubscribeSetActivity() {
        super(R.layout.activity_subscrie);
    }

    @Override
    public void initViews() {
        headerBar = (HeaderBar) findViewById(R.id.title);
        headerBar.setTitle(getResString(R.string.subscribe_title));
        xlvData = (XListView) findViewById(R.id.xlv_data);
    }

    @Override
    public void initData() {
        // The list starts empty, so the screen shows no rows until the first response arrives.
        datas = new ArrayList<SubscribeSet>();
        adapter = new SubscribeSetAdapter(this, datas);
        xlvData.setAdapter(adapter);
        // Loads at once, which requires AppContext.currentUser to be set, since onRefresh reads
        // its user id.
        onRefresh();
    }

    @Override
    public void bindViews() {
        xlvData.setFooterDividersEnabled(false);
        // Pull-to-load is turned off, so onLoadMore is not expected to run.
        xlvData.setPullLoadEnable(false);
        xlvData.setXListViewListener(this);
    }

    @Override
    public void onRefresh() {
        xlvData.setRefreshTime(DateUtil.getDateTime(new Date(System.currentTimeMillis())));
        ComonService.getInstance(context).getSub(AppContext.currentUser.getUserId(), new CustomAsyncResponehandler() {
            @Override
            public void onFinish() {
                // Runs on success and failure alike, so the refresh indicator always stops.
                xlvData.stopRefresh();
                super.onFinish();
            }

            @Override
            public void onSuccess(ResponeModel baseModel) {
                super.onSuccess(baseModel);
                if (baseModel != null && baseModel.isStatus()) {
                    try {
                        // A missing "subscribeList" key raises JSONException, which is caught
                        // below and leaves the current rows unchanged.
                        String data = baseModel.getDataResult().getString("subscribeList");
                        if (data != null) {
                            // The old list is replaced rather than added to, so each refresh shows
                            // only the latest server data.
                            datas = JsonUtil.convertJsonToList(data, SubscribeSet.class);
                            if (adapter != null) {
                                // A fresh adapter is set instead of notifying the old one because
                                // datas now points to a new list that the old adapter does not
                                // hold.
                                adapter = new SubscribeSetAdapter(SubscribeSetActivity.this, datas);
                                xlvData.setAdapter(adapter);
                            }
                        }
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }
                }
            }
        });
    }

    @Override
    public void onLoadMore() {

    }
}
