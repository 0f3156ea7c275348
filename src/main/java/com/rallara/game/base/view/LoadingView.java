/*
 * Drives a loading overlay, found inside a given root view, through four states: loading with an
 * animated image, finished with the overlay hidden, error, and empty. The error and empty states
 * also show the retry button. Each child view is looked up once in the constructor and
 * null-checked in every method, so layouts that lack some of these ids still work. startLoad must
 * run before loadOver for the animation to stop, because only startLoad fetches the
 * AnimationDrawable.
 */
package com.rallara.game.base.view;

import android.graphics.drawable.AnimationDrawable;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import com.draralin.lsq.R;

public class LoadingView {
    private RelativeLayout mLoadingViewLayout;
    private ImageView loadingImageView;
    private ImageView loading_empty_image;
    private ImageView loading_error_image;
    /**
     * Public so callers can attach their own retry click handler.
     */
    public Button loading_again_bt;
    /**
     * Set only by startLoad, so it is null before the first load.
     */
    private AnimationDrawable animationDrawable;
    public LoadingView(View view) {
	mLoadingViewLayout = (RelativeLayout)view.findViewById(R.id.loading_layout);
	loadingImageView = (ImageView) view.findViewById(R.id.fl_raiders_loading_image);
	loading_empty_image = (ImageView)view.findViewById(R.id.loading_empty_image);
	loading_error_image = (ImageView)view.findViewById(R.id.loading_error_image);
	loading_again_bt = (Button)view.findViewById(R.id.fl_media_request_raider_again_bt);
    }
    
    public void startLoad(){
	if(mLoadingViewLayout!=null){
	    mLoadingViewLayout.setVisibility(View.VISIBLE);
	}
	if(loadingImageView!=null){
	    // The image's background must be an AnimationDrawable, or this cast throws
	    // ClassCastException.
	    animationDrawable = (AnimationDrawable)loadingImageView.getBackground();
	    loadingImageView.setVisibility(View.VISIBLE);
	    animationDrawable.start();
	}
	
	if(loading_empty_image!=null){
	    loading_empty_image.setVisibility(View.GONE);
	}
	
	if(loading_error_image!=null){
	    loading_error_image.setVisibility(View.GONE);
	}
    }
    
    public void loadOver(){
	// Hides the whole overlay; the empty and error images keep their own visibility but are hidden
	// along with it.
	if(mLoadingViewLayout!=null){
	    mLoadingViewLayout.setVisibility(View.GONE);
	}
	if(loadingImageView!=null){
	    loadingImageView.setVisibility(View.GONE);
	    // Guards against loadOver being called without an earlier startLoad.
	    if(animationDrawable!=null){
		animationDrawable.stop();
	    }
	}
    }
    
    public void showError(){
	if(mLoadingViewLayout!=null){
	    mLoadingViewLayout.setVisibility(View.VISIBLE);
	}
	if(loadingImageView!=null){
	    loadingImageView.setVisibility(View.GONE);
	}
	
	if(loading_empty_image!=null){
	    loading_empty_image.setVisibility(View.GONE);
	}
	
	if(loading_error_image!=null){
	    loading_error_image.setVisibility(View.VISIBLE);
	}
	
	if(loading_again_bt!=null){
	    loading_again_bt.setVisibility(View.VISIBLE);
	}
	
    }
    
    public void showEmpty(){
	if(mLoadingViewLayout!=null){
	    mLoadingViewLayout.setVisibility(View.VISIBLE);
	}
	if(loadingImageView!=null){
	    loadingImageView.setVisibility(View.GONE);
	}
	
	if(loading_empty_image!=null){
	    loading_empty_image.setVisibility(View.VISIBLE);
	}
	
	if(loading_error_image!=null){
	    loading_error_image.setVisibility(View.GONE);
	}
	
	if(loading_again_bt!=null){
	    loading_again_bt.setVisibility(View.VISIBLE);
	}
    }
    
    /**
     * Only swaps the image; showEmpty is what makes it visible.
     */
    public void setShowEmptyBg(int backgroundid){
	if(loading_empty_image!=null){
	    loading_empty_image.setImageResource(backgroundid);
	}
    }
}
