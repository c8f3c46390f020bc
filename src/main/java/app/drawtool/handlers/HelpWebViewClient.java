/*
 * Passes a WebView's page start, finish and error callbacks straight to the default WebViewClient
 * handling, and cancels any load that hits an SSL error.
 */
package app.drawtool.handlers;

import android.graphics.Bitmap;
import android.net.http.SslError;
import android.webkit.SslErrorHandler;
import android.webkit.WebResourceError;
import android.webkit.WebResourceRequest;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import com.talmera.drawtool.HelpActivity;

public class HelpWebViewClient extends WebViewClient {

    public HelpWebViewClient(HelpActivity helpActivity) {
        super();
    }

    public void onPageFinished(WebView view, String url) {
        super.onPageFinished(view, url);
    }

    public void onPageStarted(WebView view, String url, Bitmap favicon) {
        super.onPageStarted(view, url, favicon);
    }

    public void onReceivedError(WebView view, WebResourceRequest request, WebResourceError error) {
        super.onReceivedError(view, request, error);
    }

    public void onReceivedSslError(WebView view, SslErrorHandler handler, SslError error) {
        super.onReceivedSslError(view, handler, error);
        // Cancelling after the default handling stops the load on every SSL error, so such a page
        // is never displayed.
        handler.cancel();
    }
}
