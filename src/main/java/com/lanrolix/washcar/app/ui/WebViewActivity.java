package com.lanrolix.washcar.app.ui;

import android.webkit.WebView;
import android.webkit.WebViewClient;

import com.lanrolix.washcar.R;
import com.lanrolix.washcar.widget.HeaderBar;

/**
 * Shows the page of extra "url" under the title of extra "title".
 */
public class WebViewActivity extends BaseActivity {
	private HeaderBar headerBar;
	private WebView webView;

	public WebViewActivity() {
		super(R.layout.activity_webview);
	}

	@Override
	public void initViews() {
		headerBar = (HeaderBar) findViewById(R.id.title);
		headerBar.setTitle(getIntent().getStringExtra("title"));
		webView = (WebView) findViewById(R.id.webView);
	}

	@Override
	public void initData() {
		// Links open inside this screen rather than in a browser.
		webView.setWebViewClient(new WebViewClient());
		// The client is set before loadUrl, so the first page and its redirects also stay in this
		// view. A missing "url" extra loads null.
		webView.loadUrl(getIntent().getStringExtra("url"));
	}

	@Override
	public void bindViews() {
	}
}
