/*
 * Shows the quiz item's first web page in an ObservableWebView inside the quiz flow, showing and
 * hiding the next button as the page is scrolled.
 */
package com.torrevio.btv.fragments;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebViewClient;

import com.torrevio.btv.R;
import com.torrevio.btv.controls.ObservableWebView;

public class WebViewFragment extends BTVFragment {
	
	private ObservableWebView webView;

	@Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
            Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_course_web, container, false);

        webView = (ObservableWebView) view.findViewById(R.id.webview);
        // After the initial show below, the web view's scroll callback decides visibility: onShow
        // shows the next button and onHide hides it.
        webView.setOnScrollChangedCallback(new ObservableWebView.OnScrollChangedCallback(){
            @Override
            public void onShow() {
                showNextButton();
            }

            @Override
            public void onHide() {
                hideNextButton();
            }
        });
		super.initializeQuizButtons(view);

        showNextButton();

		sectionHeaderView.setVisibility(View.GONE);

        return view;
    }
    @Override
    public void onActivityCreated(Bundle savedInstanceState){
    	super.onActivityCreated(savedInstanceState);

        // A plain WebViewClient keeps link navigation inside this view.
        webView.setWebViewClient(new WebViewClient());
        // Only the first entry of getWebpage is loaded, so mQuizItem must hold at least one page
        // by this point.
        webView.loadUrl(mQuizItem.getWebpage().get(0).getUrl());

    }
}
