/*
 * Shows a row of equal-width game tiles inflated from a layout resource. setGameCount must be
 * called first, because it creates the tile views and the per-slot progress-bar and file-size
 * arrays that setGameData then fills by position. Tapping a tile's image opens the game activity
 * with the bean and its slot index. The downloaders map, the arrays and the tile views are static,
 * so all instances share one copy.
 */
package com.LorvoVia.sdk.view;

import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.LorvoVia.sdk.activity.Auto_GameActivity;
import com.LorvoVia.sdk.bean.game.Auto_GameBean;
import com.LorvoVia.sdk.download.Auto_Downloader;
import com.LorvoVia.sdk.utils.Auto_ResourceUtils;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.assist.ImageScaleType;

import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;
import java.util.Set;

/**
 * 游戏加载器
 */
public class Auto_GameView extends LinearLayout    
{    
    private Context mContext;   
    private DisplayImageOptions options_game;
    
    /**
     * Keyed by the string that exitDownLoad and isDownLoading treat as a URL.
     */
    public static Map<String, Auto_Downloader> downloaders;
	public static int[] filesizes;
	public static ProgressBar[] progressBars;
	
	private static View[] views;
    
    public Auto_GameView(Context context) 
    {    
            super(context);
            mContext = context;
            init();
    }    
      
    public Auto_GameView (Context context, AttributeSet attrs){
    	super(context, attrs);
    	mContext = context;
        init();
    }
    
    private void init() {
    	// Every new instance replaces the shared map, dropping entries added through an earlier
    	// instance.
    	downloaders = new HashMap<String, Auto_Downloader>();
    	// The same default drawable covers an empty URI, loading and failure; images are stretched
    	// to the view, cached in memory and on disk, and decoded as RGB_565.
    	options_game = new DisplayImageOptions.Builder()
							.showImageForEmptyUri(Auto_ResourceUtils.getDrawableResId(mContext, "auto_game_default"))
							.showImageOnLoading(Auto_ResourceUtils.getDrawableResId(mContext, "auto_game_default"))
							.showImageOnFail(Auto_ResourceUtils.getDrawableResId(mContext, "auto_game_default"))
							.imageScaleType(ImageScaleType.EXACTLY_STRETCHED)
							.cacheInMemory(true)
							.cacheOnDisk(true)
							.bitmapConfig(Bitmap.Config.RGB_565)
							.build();
    }
    
	public void setGameCount(int gameCount) {
		// Rebuilding resets all shared arrays; a progressBars slot stays null until setGameData
		// fills it with a non-null bean.
		removeAllViews();
		views = new View[gameCount];
		
		progressBars = new ProgressBar[gameCount];
		filesizes = new int[gameCount];
		
		// A width of 0 with weight 1 makes the tiles split the row equally; all tiles share this
		// one params object.
		LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(0, LayoutParams.WRAP_CONTENT); 
		params.weight = 1;
		for(int i = 0; i < gameCount; i++) {
			View view = LayoutInflater.from(mContext).inflate(
					Auto_ResourceUtils.getLayoutResId(mContext, "auto_home_game_item"),
					null);
			view.setLayoutParams(params);
			views[i] = view;
			// Each tile's id is its slot index.
			view.setId(i);
			addView(view, i);
		}
	}
	
	public void setGameData(final Auto_GameBean gameBean, final int pos) {
		// pos must be below the count last passed to setGameCount, or the array access throws.
		ImageView imageView = (ImageView) views[pos].findViewById(Auto_ResourceUtils.getIdsResId(mContext, "auto_id_game_iamge"));
		TextView textView = (TextView) views[pos].findViewById(Auto_ResourceUtils.getIdsResId(mContext, "auto_id_game_title"));
		// A null bean shows the placeholder text and image, and gets no click handler and no
		// progress bar.
		if(gameBean != null)
		{
			ImageLoader.getInstance().displayImage(gameBean.getGameIconURL(), imageView, options_game);
			textView.setText(gameBean.getGameName());
			
			ProgressBar progressBar = (ProgressBar) views[pos].findViewById(Auto_ResourceUtils.getIdsResId(mContext, "auto_id_game_pg"));
			progressBars[pos] = progressBar;
			
			imageView.setOnClickListener(new View.OnClickListener() {
				
				@Override
				public void onClick(View arg0) {
					Intent gamepackage = new Intent( mContext, Auto_GameActivity.class);
					// The bean travels as an intent extra, so it has to be a type that putExtra
					// accepts, such as Serializable or Parcelable.
					gamepackage.putExtra("game", gameBean);
					gamepackage.putExtra("pos", pos);
					// FLAG_ACTIVITY_NEW_TASK lets startActivity work when mContext is not an
					// Activity.
					gamepackage.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
					mContext.startActivity(gamepackage);
				}
			});
		} else {
			imageView.setImageResource(
					Auto_ResourceUtils.getDrawableResId(mContext, "auto_game_default"));
			textView.setText("暂时没有其他游戏");
		}
	}

	/**
	 * Sets thread state 2 and file size 0 on every non-null downloader; the entries stay in the
	 * map.
	 */
	public void exitDownLoad() {
		Set<String> set = downloaders.keySet();
		Iterator<String> iter = set.iterator();
		while (iter.hasNext()) {
			String url = iter.next();
			Auto_Downloader loader = downloaders.get(url);
			if(loader != null) {
				loader.setThreadState(2);
				loader.setFileSize(0);
			}
		}
	}
	
	/**
	 * Returns true as soon as any key maps to a non-null downloader, whatever state that
	 * downloader is in.
	 */
	public boolean isDownLoading() {
		Set<String> set = downloaders.keySet();
		Iterator<String> iter = set.iterator();
		while (iter.hasNext()) {
			String url = iter.next();
			Auto_Downloader loader = downloaders.get(url);
			if(loader != null) {
				return true;
			}
		}
    	
	    return false;
	}
	
}
