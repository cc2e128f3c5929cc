/*
 * Shows and hides a full-screen loading layout with a fading logo and five animated dots. show
 * adds the layout to the activity's content view the first time and reuses it by id after that;
 * dismiss stops the dot transitions and hides it. Both paths find the dots by id, so they act on
 * the same five dots.
 */
package com.zenderex.android.Views;

import android.app.Activity;
import android.content.Context;
import android.os.Handler;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.ImageView;

import com.dormelor.core.UI.Views.LoadingDots;
import com.dormelor.core.UI.Widgets.CyclicTransitionDrawable;

/**
 * Shows a loading indicator
 */
public class LoadingOverlay {
	
	/**
	 * Shows the loading view indicator
	 * @param activity
	 */
	public static void show(Activity activity){
		// Looking the overlay up by id lets repeated show calls reuse one instance instead of
		// stacking copies.
		View loadingView = activity.findViewById(R.id.rlLoading);
		if(loadingView == null){
			ViewGroup rootView = (ViewGroup) activity.findViewById(android.R.id.content);
			// With the root as parent the layout is attached and the root is returned, so the
			// overlay is then found inside it.
			View view = View.inflate(activity, R.layout.loading, rootView);
			loadingView = view.findViewById(R.id.rlLoading);
			
			// Dots are set up only when the layout is first added.
			initializeDots(activity, loadingView);
		}
		
		ImageView mLogo = (ImageView) loadingView.findViewById(R.id.ivLoadingLogo);
		Animation mFadeIn = AnimationUtils.loadAnimation(activity, R.anim.fade_in);
		mLogo.startAnimation(mFadeIn);
		
		loadingView.setVisibility(View.VISIBLE);
		
		//start dot transitions
		CyclicTransitionDrawable ctds[] = getCyclicTransitionDrawable(loadingView);
		final View overlay = loadingView;
		int x = 0;
		// Each dot starts after its own delay: dot 1 at 300 ms, dot 2 at 600 ms, up to dot 5 at
		// 1500 ms, which staggers the animation.
		for(final CyclicTransitionDrawable transDrawable : ctds){
			x++;
			Handler myHandler = new Handler();
			myHandler.postDelayed(new Runnable(){ 
				public void run() 
				{
				  // Skips the start if the overlay was hidden before the delay ran out.
				  if(overlay.getVisibility() == View.VISIBLE){
					  transDrawable.startTransition(500, 800);
				  }
				} 
			}, x*300); 
		}
		
	}
	
	/**
	 * Initializes the loading dot images
	 * @param context
	 * @param view
	 */
	public static void initializeDots(Context context, View view){
		ImageView[] imageViews = getLoadingDots(view);
		LoadingDots.initializeDots(context, imageViews, true);
	}
	
	/**
	 * Gets the cyclic transition drawables from the loading dots
	 * @param view
	 */
	public static CyclicTransitionDrawable[] getCyclicTransitionDrawable(View view){
		ImageView[] imageViews = getLoadingDots(view);
		return LoadingDots.getCyclicTransitionDrawable(imageViews);
	}
	
	/**
	 * Dismisses the loading indicator
	 * @param activity
	 */
	public static void dismiss(Activity activity){
		// A null activity, or one that never showed the overlay, is a no-op.
		if(activity != null){
			View loadingView = activity.findViewById(R.id.rlLoading);
			if(loadingView != null){
				ImageView[] imageViews =getLoadingDots(loadingView);
				CyclicTransitionDrawable[] ctds =  LoadingDots.getCyclicTransitionDrawable(imageViews);
				// Each dot's transition is stopped before the overlay is hidden.
				for(CyclicTransitionDrawable ctd : ctds){
					ctd.stopTransition();
				}
				loadingView.setVisibility(View.GONE);
			}
		}
	}
	
	/**
	 * Gets all loading dot image references
	 * @param view
	 */
	private static ImageView[] getLoadingDots(View view){
		ImageView iv1 = (ImageView) view.findViewById(R.id.ivDot1);
		ImageView iv2 = (ImageView) view.findViewById(R.id.ivDot2);
		ImageView iv3 = (ImageView) view.findViewById(R.id.ivDot3);
		ImageView iv4 = (ImageView) view.findViewById(R.id.ivDot4);
		ImageView iv5 = (ImageView) view.findViewById(R.id.ivDot5);
		
		// Order is dot 1 to 5, which sets the order of the delays in show.
		return new ImageView[] {iv1, iv2, iv3, iv4, iv5};
	}
	
	/**
	 * Returns whether an activity is currently displaying a loading indicator
	 * @param activity
	 */
	private static boolean isLoading(Activity activity){
		// False when the overlay was never added to this activity.
		View view = activity.findViewById(R.id.rlLoading);
		return (view != null && view.getVisibility() == View.VISIBLE);
	}
}
