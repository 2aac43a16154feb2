/*
 * Shows a web page in an ObservableWebView. A caller sets the address with loadURL, and the page
 * is loaded once the host activity has been created.
 */
package com.torrevio.btv.fragments;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebViewClient;

import com.torrevio.btv.R;
import com.torrevio.btv.controls.ObservableWebView;

public class RawWebViewFragment extends Fragment {
	private ObservableWebView webView;
	private String url;

	@Override
    public View onCreateView(final LayoutInflater inflater, final ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_web, container, false);
        webView = (ObservableWebView) view.findViewById(R.id.webview);

        return view;
    }
    @Override
    public void onActivityCreated(Bundle savedInstanceState){
    	super.onActivityCreated(savedInstanceState);

        // A plain WebViewClient keeps link navigation inside this view rather than handing it to
        // another app.
        webView.setWebViewClient(new WebViewClient());
        // url must be set through loadURL before this runs. A later loadURL call only changes the
        // field and does not reload the page.
        webView.loadUrl(url);
    }

    public void loadURL(String newURL)
	{
    	url = newURL;
	}
}
