/*
 * Shows a list of image folders, each row giving the folder's name, its picture count and a
 * thumbnail of the folder's path loaded through the shared Universal Image Loader instance. If
 * that file is missing, the row shows a default drawable instead. Layouts, view ids, drawables and
 * colours are all looked up by name at runtime through Auto_ResourceUtils. The caller supplies the
 * folder list, may swap it with set_list and may mark a row with setCheckedPosition. Each row view
 * keeps a holder in its tag, so a recycled view is rebound without repeating the findViewById
 * calls.
 */
package com.LorvoVia.sdk.photo.data;

import android.content.Context;
import android.graphics.Bitmap;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.LorvoVia.sdk.listener.Auto_DiscussionHolderImageLoadingListener;
import com.LorvoVia.sdk.photo.GalleryConstant;
import com.LorvoVia.sdk.utils.Auto_ResourceUtils;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.assist.ImageScaleType;

import java.io.File;
import java.util.ArrayList;

public class Auto_MainTopicPhotoGalleryListListViewAdapter extends BaseAdapter{

	private ArrayList<GalleryConstant.ImageFolderInfo> mlist_gallery;
	private Context mContext;
	/**
	 * A single listener instance is shared by every thumbnail load this adapter starts.
	 */
	private Auto_DiscussionHolderImageLoadingListener mChatHolderImageLoadingListener=new Auto_DiscussionHolderImageLoadingListener();
	private int img_default_big;
	/**
	 * Starts at 0, so the first row counts as checked until setCheckedPosition is called.
	 */
	private int checkedPosition;
	private ImageLoader mImageloader;
	private DisplayImageOptions options;
	
	public Auto_MainTopicPhotoGalleryListListViewAdapter(Context context,ArrayList<GalleryConstant.ImageFolderInfo> list){
		mContext=context;
		mlist_gallery=list;
		mImageloader=ImageLoader.getInstance();		
		img_default_big = Auto_ResourceUtils.getDrawableResId(mContext, "auto_select_img_default_icon");
		
		// The default drawable stands in for empty, failed and still-loading images; thumbnails
		// are cached only in memory, and RGB_565 uses 2 bytes per pixel instead of 4.
		options = new DisplayImageOptions.Builder()
		.showImageForEmptyUri(img_default_big)
		.showImageOnFail(img_default_big)
		.showImageOnLoading(img_default_big)
		.cacheInMemory(true)
		.cacheOnDisk(false)
		.bitmapConfig(Bitmap.Config.RGB_565)
		.imageScaleType(ImageScaleType.EXACTLY_STRETCHED)
		.build();
	}
	
	public void setCheckedPosition(int position){
		checkedPosition = position;
	}
	
	/**
	 * Only the reference is replaced; the list redraws once notifyDataSetChanged is called on this
	 * adapter.
	 */
	public void set_list(ArrayList<GalleryConstant.ImageFolderInfo> list){
		this.mlist_gallery=list;
	}
	
	@Override
	public int getCount() {
		// A null list yields zero rows, so getView is never asked for a row of a null list.
		return mlist_gallery!=null?mlist_gallery.size():0;
	}
	@Override
	public Object getItem(int position) {
		return null;
	}

	@Override
	public long getItemId(int position) {
		return 0;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		// Relies on getCount having kept position within the list's bounds.
		GalleryConstant.ImageFolderInfo folerinfo= mlist_gallery.get(position);
		c_view_holer holer;
		if(convertView==null){
			holer=new c_view_holer();
			int layout_id=Auto_ResourceUtils.getLayoutResId(mContext, "auto_main_topic_photo_gallery_list_listview_item");
			// Inflating with a null root means the item layout's own root layout parameters are
			// not applied.
			convertView= LayoutInflater.from(mContext).inflate(layout_id, null);
			
			int _file_name_id=Auto_ResourceUtils.getIdsResId(mContext, "auto_id_photo_gallery_list_text_file_name");
			holer.m_file_name=(TextView) convertView.findViewById(_file_name_id);
			
			int _pic_num_id=Auto_ResourceUtils.getIdsResId(mContext, "auto_id_photo_gallery_list_text_file_pic_nums");
			holer.m_file_pic_nums=(TextView) convertView.findViewById(_pic_num_id);
			
			int _file_img_id=Auto_ResourceUtils.getIdsResId(mContext, "auto_id_photo_gallery_list_file_img");
			holer.m_image_file=(ImageView) convertView.findViewById(_file_img_id);
			
			convertView.setTag(holer);
		}else{
			holer=(c_view_holer) convertView.getTag();
		}
		
		holer.m_file_name.setText(folerinfo.file_name);
		holer.m_file_pic_nums.setText(String.valueOf(folerinfo.pisNum));
		
		File _temp=new File(folerinfo.path);
		if(_temp.exists()){
			mImageloader.displayImage("file:///" + folerinfo.path, holer.m_image_file, options, mChatHolderImageLoadingListener);
		}else{
			// Setting the default here replaces any thumbnail a recycled view still shows from an
			// earlier row.
			holer.m_image_file.setImageResource(img_default_big);
		}
		
		if(checkedPosition == position){
			holer.m_file_name.setTextColor(mContext.getResources().getColor(Auto_ResourceUtils.getColorResId(mContext, "auto_default_text_color")));
		}else{
			holer.m_file_name.setTextColor(mContext.getResources().getColor(Auto_ResourceUtils.getColorResId(mContext, "auto_default_text_color")));
		}
		
		return convertView;
	}
	/**
	 * Holds the three views of one row, found once when the row is inflated.
	 */
	private class c_view_holer{
		public ImageView m_image_file;
		public TextView m_file_name;
		public TextView m_file_pic_nums;
	}
}
