/*
 * Shows a section's placeholder content lazily. The constructors only keep the SectionInfo and
 * find a ViewStub, and the stub is inflated and filled the first time the section is made visible.
 * Filling sets the title, up to two description lines and an optional action button. It may also
 * start an ad download whose result appears as a tappable image that opens the ad link in
 * WebViewActivity.
 */
package com.zenderex.android.Views;

import android.content.Context;
import android.content.Intent;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.view.View;
import android.view.ViewStub;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.TextView;

import com.dormelor.framework.Listener.IAsyncTaskListener;
import com.zenderex.android.Activities.WebViewActivity;
import com.zenderex.android.AsyncTask.AdsAsyncTask;
import com.zenderex.android.Models.Ad;
import com.zenderex.android.Models.SectionInfo;
import com.zenderex.android.R;
import com.zenderex.android.Utility.Enum.WebViewSource;

public class SectionDefaultView {
	private ViewStub mViewStub;
	private SectionInfo mModel;
	/**
	 * This is null until the stub is inflated, and the checks in setVisibility and getVisibility
	 * rely on that.
	 */
	private View mView;
	private Context mContext;
	private Drawable mBackground;
	
	public SectionDefaultView(Context context, View view, SectionInfo model, Drawable background){
		this(context, view, model);
		// The background is stored after the other constructor runs and is only applied when
		// initView inflates the stub.
		mBackground = background;
	}
	
	public SectionDefaultView(Context context, View view, SectionInfo model){
		mModel = model;
		mContext = context;
		
		mViewStub = (ViewStub)view.findViewById(R.id.stubImport);
	}
	
	private void initView(){
		mView = mViewStub.inflate();
		
		if(mBackground != null){
			mView.setBackgroundDrawable(mBackground);
		}
		
		TextView emptyTitle = (TextView)mView.findViewById(R.id.tvEmptyTitle);
		emptyTitle.setText(mModel.getTitle());
		
		TextView emptyDescLine1 = (TextView)mView.findViewById(R.id.tvEmptyDesc1);
		// An empty description line is hidden rather than shown blank, and each line is checked on
		// its own.
		if(mModel.getDescLine1().equals("")){
			emptyDescLine1.setVisibility(View.GONE);
		} else{
			emptyDescLine1.setText(mModel.getDescLine1());
		}
				
		TextView emptyDescLine2 = (TextView)mView.findViewById(R.id.tvEmptyDesc2);
		if(mModel.getDescLine2().equals("")){
			emptyDescLine2.setVisibility(View.GONE);
		} else {
			emptyDescLine2.setText(mModel.getDescLine2());
		}
		
		ImageButton button = (ImageButton)mView.findViewById(R.id.ibAction);
		// A negative image resource means no action button, so the button is hidden and gets no
		// listener.
		if(mModel.getButtonImageResource() < 0){
			button.setVisibility(View.GONE);
		} else{
			button.setImageResource(mModel.getButtonImageResource());
			button.setOnClickListener(mModel.getButtonClickListener());
		}
		
		// The white ring background is applied whenever the model asks for it, even if the button
		// was hidden above.
		if(mModel.isHasRing()){
			button.setBackgroundResource(R.drawable.circle_white);
		}
		
		if(mModel.hasAds()){
			AdsAsyncTask adsAsyncTask =  new AdsAsyncTask(null, new AdsAsyncTaskListener());
			adsAsyncTask.execute();
		}
	}
	
	public void setVisibility(int visibility){
		// Hiding a section that was never inflated does nothing, so the stub stays uninflated.
		// Showing it inflates the stub only once, because the null check keeps initView from
		// running again.
		if(visibility == View.GONE && mView == null){
			return;
		}

		if(visibility == View.VISIBLE && mView == null){
			initView();
		}
		
		mView.setVisibility(visibility);
	}
	
	public int getVisibility(){
		return (mView == null) ? View.GONE : mView.getVisibility();
	}
	
	private class AdsAsyncTaskListener implements IAsyncTaskListener<Void, Ad>{

		private Ad mAd;

		@Override
		public void onPreExecuteCallBack() {
		}

		@Override
		public void onPostExecuteCallBack(Ad result) {
			mAd = result;
			// Runs when the ad task returns. The hidden ad image is shown with the downloaded
			// bitmap, and tapping it opens the ad.
			ImageView ads = (ImageView)mView.findViewById(R.id.ivAds);
			ads.setVisibility(View.VISIBLE);
			ads.setImageBitmap(result.getImage());
			ads.setOnClickListener(new View.OnClickListener() {
				
				@Override
				public void onClick(View arg0) {
					ShowAd();
				}
			});
		}

		@Override
		public void onProgressUpdate(Void progress) {
		}
		
		private void ShowAd(){
			Intent intent = new Intent(mContext, WebViewActivity.class);
            Bundle bundle = new Bundle();
            // WebViewActivity receives the ad URL under url and the Ads source name under source.
            bundle.putString("url", mAd.getUrl());
        	bundle.putString("source", WebViewSource.Ads.toString());
        	intent.putExtras(bundle);
            mContext.startActivity(intent);
		}
		
	}
}
