/*
 * Shows one page in a WebView built in code, with the title and URL taken from the intent extras
 * that open sets. The WebViewClient keeps every link inside this WebView, and it drives the
 * progress bar together with the WebChromeClient. Back steps through the WebView's history before
 * leaving the screen. The WebView follows the activity's resume, pause and destroy.
 */
package com.ralbevik.sdk;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.net.http.SslError;
import android.os.Bundle;
import android.view.View;
import android.webkit.SslErrorHandler;
import android.webkit.WebChromeClient;
import android.webkit.WebResourceRequest;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.FrameLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.annotation.Nullable;
import androidx.fragment.app.FragmentActivity;

public class WebViewActivity extends FragmentActivity {

	private WebView webView;
	private ProgressBar progressBar;

	public static void open(Context context, String title, String url) {
		Intent intent = new Intent(context, WebViewActivity.class);
		intent.putExtra("title", title);
		intent.putExtra("url", url);

		// A start from a context that is not an Activity needs a new task.
		if (!(context instanceof Activity)) {
			intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
		}

		context.startActivity(intent);
	}

	@Override
	protected void onCreate(@Nullable Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		getWindow().setStatusBarColor(Color.WHITE);

		setContentView(LayoutIds.WEBVIEW_LAYOUT);

		findViewById(ViewIds.WEBVIEW_BACK).setOnClickListener(v -> onBackButtonClicked(v));

		// 初始化进度条
		progressBar = findViewById(ViewIds.WEBVIEW_PROGRESS);

		// 创建WebView
		webView = new WebView(this);
		FrameLayout container = findViewById(ViewIds.WEBVIEW_CONTAINER);
		container.addView(webView, new FrameLayout.LayoutParams(
				FrameLayout.LayoutParams.MATCH_PARENT, FrameLayout.LayoutParams.MATCH_PARENT));

		// 配置WebView
		WebSettings webSettings = webView.getSettings();
		webSettings.setJavaScriptEnabled(true);
		// With no cache, every load fetches the page from the network.
		webSettings.setCacheMode(WebSettings.LOAD_NO_CACHE);
		webSettings.setUseWideViewPort(true);

		// Both clients are field initializers, so they already exist when onCreate runs and can be
		// set here.
		webView.setWebViewClient(pageClient);
		webView.setWebChromeClient(chromeClient);

		// 设置标题
		TextView titleView = findViewById(ViewIds.WEBVIEW_TITLE);
		titleView.setText(getIntent().getStringExtra("title"));

		// 加载URL
		String url = getIntent().getStringExtra("url");
		webView.loadUrl(url);
	}


	private final WebViewClient pageClient = new WebViewClient() {

		@Override
		public void onPageFinished(WebView view, String url) {
			super.onPageFinished(view, url);
			// INVISIBLE rather than GONE, so the bar keeps its space until onPageStarted shows it
			// again.
			progressBar.setVisibility(View.INVISIBLE);
		}

		@Override
		public void onPageStarted(WebView view, String url, Bitmap favicon) {
			super.onPageStarted(view, url, favicon);
			progressBar.setVisibility(View.VISIBLE);
			progressBar.setProgress(0);
		}

		@Override
		public void onReceivedSslError(WebView view, SslErrorHandler handler, SslError error) {
			// 默认处理会取消加载，不信任无效证书
			super.onReceivedSslError(view, handler, error);
		}

		@Override
		public boolean shouldOverrideUrlLoading(WebView view, WebResourceRequest request) {
			// Loading the URL into the same view and returning true keeps every navigation,
			// whatever its scheme, inside this WebView.
			view.loadUrl(request.getUrl().toString());
			return true;
		}

		// The older string-based variant, handled the same way.
		@Override
		public boolean shouldOverrideUrlLoading(WebView view, String url) {
			view.loadUrl(url);
			return true;
		}
	};

	private final WebChromeClient chromeClient = new WebChromeClient() {

		@Override
		public void onProgressChanged(WebView view, int newProgress) {
			super.onProgressChanged(view, newProgress);
			progressBar.setProgress(newProgress);
			// The bar hides at 90 percent, before onPageFinished hides it again. For example,
			// progress 95 hides it.
			if (newProgress >= 90) {
				progressBar.setVisibility(View.INVISIBLE);
			}
		}
	};

	private void onBackButtonClicked(View v) {
		onBackPressed();
	}

	@Override
	public void onBackPressed() {
		// The on-screen back control also comes here. Example: after following two links, two
		// presses return to the first page and a third closes the activity.
		if (webView.canGoBack()) {
			webView.goBack();
		} else {
			super.onBackPressed();
		}
	}

	@Override
	protected void onResume() {
		super.onResume();
		webView.onResume();
	}

	@Override
	protected void onPause() {
		super.onPause();
		webView.onPause();
	}

	@Override
	protected void onDestroy() {
		// The WebView is destroyed before super.onDestroy, and the field is cleared so the
		// destroyed view is not used again.
		webView.destroy();
		webView = null;
		super.onDestroy();
	}
}
