/*
 * Keeps a WebActivity's tab list and toolbar in step with page loads. The progress bar is shown
 * when a page starts and hidden when it finishes. On finish the loaded URL is stored for the
 * current tab, and the thumbnail icon shows a back arrow if the WebView has history, otherwise a
 * close icon.
 */
package app.drawtool.handlers;

import android.graphics.Bitmap;
import android.net.http.SslError;
import android.view.View;
import android.webkit.SslErrorHandler;
import android.webkit.WebResourceError;
import android.webkit.WebResourceRequest;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.ProgressBar;

import com.talmera.drawtool.R;
import com.talmera.drawtool.WebActivity;

public class ProgressWebViewClient extends WebViewClient {

    public final ProgressBar progressBar;
    public final WebActivity activity;

    public ProgressWebViewClient(WebActivity webActivity, ProgressBar progressBar) {
        activity = webActivity;
        this.progressBar = progressBar;
    }

    @Override
    public void onPageStarted(WebView view, String url, Bitmap favicon) {
        super.onPageStarted(view, url, favicon);
        progressBar.setVisibility(View.VISIBLE);
    }

    @Override
    public void onPageFinished(WebView view, String url) {
        super.onPageFinished(view, url);
        // Removing and re-inserting at currentTab replaces that tab's stored URL with the one just
        // loaded; an entry must already exist at that position.
        activity.urls.remove(activity.currentTab);
        activity.urls.add(activity.currentTab, url);

        if (view.canGoBack()) {
            activity.binding.thumbnailView.setImageResource(R.drawable.ic_baseline_arrow_back_24);
        } else {
            activity.binding.thumbnailView.setImageResource(R.drawable.ic_baseline_close_24);
        }

        progressBar.setVisibility(View.GONE);
    }

    @Override
    public void onReceivedError(WebView view, WebResourceRequest request, WebResourceError error) {
        super.onReceivedError(view, request, error);
    }

    @Override
    public void onReceivedSslError(WebView view, SslErrorHandler handler, SslError error) {
        // The default implementation cancels the load on certificate errors.
        super.onReceivedSslError(view, handler, error);
    }
}
