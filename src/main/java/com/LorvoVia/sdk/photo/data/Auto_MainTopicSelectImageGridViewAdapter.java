/*
 * Fills a picture-picker grid in which each string in the list is either the camera marker, the
 * folder marker or an image path; getItemViewType maps them to 0, 1 and 2. Only a camera cell gets
 * its own layout, which starts photo capture into a uniquely named file under the hosting
 * activity's parentSavePhotoPath. Every other entry shows a thumbnail. Tapping it either opens the
 * crop activity in single mode, or toggles the path in the static
 * Auto_SendMainTopicActivity.pic_select_path and posts the new count on EventBus as
 * c_pic_select_data. Because that static list holds the selection, getView redraws the check marks
 * from it each time a cell is bound. The context must be an Auto_MainTopicSelectImageActivity:
 * mContext is set only in that case, and the constructor, getView and both click listeners read
 * it.
 */
package com.LorvoVia.sdk.photo.data;

import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.drawable.Drawable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.LorvoVia.sdk.activity.discussion.Auto_SendMainTopicActivity;
import com.LorvoVia.sdk.helper.Auto_PhoneHelper;
import com.LorvoVia.sdk.helper.Auto_WindowHelper;
import com.LorvoVia.sdk.listener.Auto_DiscussionHolderImageLoadingListener;
import com.LorvoVia.sdk.photo.Auto_c_help_take_photo;
import com.LorvoVia.sdk.photo.UI.Auto_CutOutPhotoActivity;
import com.LorvoVia.sdk.photo.UI.Auto_MainTopicSelectImageActivity;
import com.LorvoVia.sdk.utils.Auto_ResourceUtils;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.assist.ImageScaleType;

import de.greenrobot.event.EventBus;

import java.io.File;
import java.util.ArrayList;

public class Auto_MainTopicSelectImageGridViewAdapter extends BaseAdapter{
	private Auto_MainTopicSelectImageActivity mContext;
	private Context context;
	private ArrayList<String> imagePathes;
	private int pic_item_width;
	/**
	 * When true, tapping an image opens the crop activity instead of toggling its selection, and
	 * the camera cell skips the count check.
	 */
	private boolean isSingle=false;
	private ImageLoader mImageloader;
	private DisplayImageOptions options;
	private Auto_DiscussionHolderImageLoadingListener mSimpleImageleLoading=new Auto_DiscussionHolderImageLoadingListener();
	private int img_default_big;
	
	private final static String camera = "相机";
	private final static String selectFolder = "选择相册";
	/**
	 * The selection limit shared by the camera check, the item toggle and the tip text.
	 */
	private final int MAX_PICTURE_COUNT = 1;
	public Auto_MainTopicSelectImageGridViewAdapter(Context tcontext,ArrayList<String> list,int itemWidth){
		if(tcontext instanceof Auto_MainTopicSelectImageActivity){
			mContext=(Auto_MainTopicSelectImageActivity) tcontext;
		}
		context=tcontext;
		imagePathes=list;		
		pic_item_width=itemWidth;
		
		mImageloader=ImageLoader.getInstance();
		// Resolved through mContext, so this already needs the activity-typed context.
		img_default_big = Auto_ResourceUtils.getDrawableResId(mContext, "auto_select_img_default_icon");
		
		// Besides the default drawable, recycled cells are cleared before loading, EXIF
		// orientation is applied, and images are decoded at a power-of-two subsample to save
		// memory.
		options = new DisplayImageOptions.Builder()
		.showImageForEmptyUri(img_default_big)
		.showImageOnFail(img_default_big)
		.showImageOnLoading(img_default_big)
		.cacheInMemory(true)
		.cacheOnDisk(false)
		.resetViewBeforeLoading(true)
		.considerExifParams(true)
		.bitmapConfig(Bitmap.Config.RGB_565)
		.imageScaleType(ImageScaleType.IN_SAMPLE_POWER_OF_2)
		.build();
		
	}
	
	public void setSingle(boolean tisSingle){
		isSingle=tisSingle;
	}
	
	public void set_list(ArrayList<String> list){
		this.imagePathes=list;
	}
	
	@Override
	public int getCount() {
		return imagePathes!=null?imagePathes.size():0;
	}
	
	@Override
	public int getItemViewType(int position) {
		// Compares the entry with both marker strings: the camera marker gives 0, the folder
		// marker gives 1 and any other string gives 2.
		return imagePathes.get(position).equals(camera)?0:imagePathes.get(position).equals(selectFolder)?1:2;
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
	public View getView(final int position, View convertView, ViewGroup parent) {
		c_view_holoder holder;
		if(convertView==null){
			holder=new c_view_holoder();
			int layout_id=Auto_ResourceUtils.getLayoutResId(context, "auto_main_topic_select_image_gridview_item");
			// Inflating against the parent without attaching keeps the item's layout parameters
			// for the grid.
			convertView=LayoutInflater.from(context).inflate(layout_id, parent,false);
			
			int _id=Auto_ResourceUtils.getIdsResId(context, "auto_id_select_img_gridview_item_main_frame_layout");
			holder.main_view=convertView.findViewById(_id);
			
			int _iamgeview_id=Auto_ResourceUtils.getIdsResId(context, "auto_id_select_img_gridview_item_iamgeview");
			holder.m_iamgeview=(ImageView) convertView.findViewById(_iamgeview_id);
			
			int _select_img_id=Auto_ResourceUtils.getIdsResId(context, "auto_id_select_img_gridview_item_select_img");
			holder.m_select_img=(ImageView) convertView.findViewById(_select_img_id);
			// The check drawable is set once per inflated view; binding later only toggles its
			// visibility.
			Drawable _select_draw=context.getResources().getDrawable(Auto_ResourceUtils.getDrawableResId(context, "auto_checkbox_pressed"));
			holder.m_select_img.setBackgroundDrawable(_select_draw);
			
			int _select_focus_img_id=Auto_ResourceUtils.getIdsResId(context, "auto_id_select_img_gridview_item_show_focus_img");
			holder.m_show_focus_img=(ImageView) convertView.findViewById(_select_focus_img_id);
			
			int _select_img_2_id=Auto_ResourceUtils.getIdsResId(context, "auto_id_select_img_gridview_item_show_focus_img");
			holder.m_show_focus_img=(ImageView) convertView.findViewById(_select_img_2_id);
			
			int other_id=Auto_ResourceUtils.getIdsResId(context, "auto_rl_select_img_gridview_item_other");
			holder.otherView=(RelativeLayout) convertView.findViewById(other_id);
			int iamge_id=Auto_ResourceUtils.getIdsResId(context, "auto_iv_select_img_gridview_item_other_img");
			holder.otherImg=(ImageView) convertView.findViewById(iamge_id);
			int txt_id=Auto_ResourceUtils.getIdsResId(context, "auto_tv_select_img_gridview_item_other_txt");
			holder.otherTxt=(TextView) convertView.findViewById(txt_id);
			
			convertView.setTag(holder);
			
			// Both the camera cell and the thumbnail are sized as squares of pic_item_width.
			holder.otherView.setLayoutParams(new RelativeLayout.LayoutParams(pic_item_width, pic_item_width));
			holder.m_iamgeview.setLayoutParams(new RelativeLayout.LayoutParams(pic_item_width, pic_item_width));
			holder.m_iamgeview.setMaxHeight(pic_item_width);
			holder.m_iamgeview.setMaxWidth(pic_item_width);
			
		}else{
			holder = (c_view_holoder) convertView.getTag();
		}
		
		int type=getItemViewType(position);
		// Only type 0 builds the camera cell; types 1 and 2 both take the thumbnail branch below.
		if(type==0){
			holder.main_view.setVisibility(View.GONE);
			holder.otherView.setVisibility(View.VISIBLE);
			holder.otherTxt.setText("拍照");
			holder.otherView.setOnClickListener(openCamera);
			int imgRes = Auto_ResourceUtils.getDrawableResId(context, "auto_select_img_camera_item");
			holder.otherImg.setImageResource(imgRes);
		}else{
			holder.main_view.setVisibility(View.VISIBLE);
			holder.otherView.setVisibility(View.GONE);
			String path=imagePathes.get(position);
			File _temp=new File(path);
			
			if(_temp.exists()){
				mImageloader.displayImage("file:///" + path, holder.m_iamgeview, options,mSimpleImageleLoading);
			}else{
				holder.m_iamgeview.setImageResource(img_default_big);
			}
			// The position goes in the tag so that the one shared item_onclick_listener can look
			// up this cell's path.
			holder.main_view.setTag(position);
			holder.main_view.setOnClickListener(item_onclick_listener);
			// Check marks appear only for the group entry type. A cell is marked when the static
			// selection list already holds its path, so recycled cells show the right state. With
			// the constant written first, a null ENTRY_TYPE simply counts as another type.
			if("com.LorvoVia.sdk.ENTRY_GROUP".equals(mContext.ENTRY_TYPE)){
				if(Auto_SendMainTopicActivity.pic_select_path!=null && Auto_SendMainTopicActivity.pic_select_path.contains(path)){
					holder.m_select_img.setVisibility(View.VISIBLE);
					holder.m_show_focus_img.setVisibility(View.VISIBLE);
				}else{
					holder.m_select_img.setVisibility(View.GONE);
					holder.m_show_focus_img.setVisibility(View.GONE);
				}
			}else{
				holder.m_select_img.setVisibility(View.GONE);
				holder.m_show_focus_img.setVisibility(View.GONE);
			}
		}	
		return convertView;
	}
	
	
	/**
	 * Shared by every camera cell and run on tap.
	 */
	private View.OnClickListener openCamera=new View.OnClickListener() {
		
		@Override
		public void onClick(View v) {
			// In multi-select group mode, no photo is taken once the static selection already
			// holds MAX_PICTURE_COUNT entries. For example, with one path selected, a size of 1 is
			// at least 1, so the tip is shown.
			if(!isSingle){
				if(mContext.ENTRY_TYPE.equals("com.LorvoVia.sdk.ENTRY_GROUP")){
					if(Auto_SendMainTopicActivity.pic_select_path.size()>=MAX_PICTURE_COUNT){
						Auto_WindowHelper.showTips(context, "最多选择"+MAX_PICTURE_COUNT+"张图片");
						return;
					}
				}
			}
	        try{
	        	File file = new File(mContext.parentSavePhotoPath);
	    		if (!file.exists()) {
	    			file.mkdirs();
	    		}
	    		// The generated name and full path are stored on the activity so its capture
	    		// result handling can find the file; request code 276 is passed to
	    		// start_take_photo.
	    		mContext.takePhotoName = "/" +Auto_PhoneHelper.uuidCreate()+ ".png";
	    		mContext.takePhotoSavePath= mContext.parentSavePhotoPath +mContext.takePhotoName;
	    		Auto_c_help_take_photo.start_take_photo(mContext, mContext.takePhotoSavePath, 276);
	        }catch(Exception e){
	        	e.printStackTrace();
	        }
			
		}
	};
	
	/**
	 * Receives the tapped cell's main_view, whose tag holds the position set in getView.
	 */
	private View.OnClickListener item_onclick_listener=new View.OnClickListener() {
		
		@Override
		public void onClick(View v) {
			int item_postion=(Integer) v.getTag();
			String item_id=imagePathes.get(item_postion);
			int _id=Auto_ResourceUtils.getIdsResId(mContext, "auto_id_select_img_gridview_item_select_img");
			ImageView iamgeview=(ImageView) v.findViewById(_id);
			
			int _id_2=Auto_ResourceUtils.getIdsResId(mContext, "auto_id_select_img_gridview_item_show_focus_img");
			ImageView show_focus_img=(ImageView) v.findViewById(_id_2);
			
			// Counts the real selections, leaving out the "add_more" and "已选张" entries. For
			// example, ["a.jpg", "add_more"] gives 2 - 1 = 1.
			int nums_select=0;
			if(isSingle){
				// In single mode the tapped path goes to the crop activity with crop type "0"
				// under request code 1020, and nothing is selected.
				Intent _intent=new Intent(mContext,Auto_CutOutPhotoActivity.class);
				_intent.putExtra("img_crop_type", "0");
				_intent.putExtra("crop_start_image_path", item_id);
				mContext.startActivityForResult(_intent, 1020);
				return;
			}else{
				if(mContext.ENTRY_TYPE.equals("com.LorvoVia.sdk.ENTRY_GROUP")){
					if(Auto_SendMainTopicActivity.pic_select_path!=null){
						nums_select=Auto_SendMainTopicActivity.pic_select_path.size();
						if(Auto_SendMainTopicActivity.pic_select_path.contains("add_more")){
							nums_select--;
						}
						if(Auto_SendMainTopicActivity.pic_select_path.contains("已选张")){
							nums_select--;
						}
					}
				}
				// The check image's visibility is this cell's selection state. With a limit of 1
				// and a count of 0, the tap selects the path and the count becomes 1; a tap on
				// another unselected cell then sees 1 and only shows the tip.
				if(iamgeview!=null && iamgeview.getVisibility()==View.GONE){
					if(nums_select<MAX_PICTURE_COUNT){
						iamgeview.setVisibility(View.VISIBLE);
						show_focus_img.setVisibility(View.VISIBLE);
						insert_select_pic(item_id, true);
						nums_select++;
					}else{
						Auto_WindowHelper.showTips(context, "最多选择"+MAX_PICTURE_COUNT+"张图片");
					}
				}else{
					// A selected cell is deselected and its path is removed from the shared list.
					iamgeview.setVisibility(View.GONE);
					show_focus_img.setVisibility(View.GONE);
					insert_select_pic(item_id, false);
					nums_select--;
				}
				// The count is posted after every multi-select tap, unchanged when the limit
				// blocked the selection.
				EventBus.getDefault().post(new c_pic_select_data(nums_select));
			}
		}
	};
	/**
	 * Works only for the group entry type. A path containing commas is first renamed on disk with
	 * every comma removed, and that new name is added or removed, so "/p/a,b.jpg" is stored as
	 * "/p/ab.jpg". Adding is skipped once the list holds 11 entries.
	 */
	public void insert_select_pic(String add_item,boolean b_add){
		if("com.LorvoVia.sdk.ENTRY_GROUP".equals(mContext.ENTRY_TYPE)){
			if(Auto_SendMainTopicActivity.pic_select_path==null || add_item==null){
				return;
			}
			
			/*处理文件名称里面存在额逗号问题,<br>
			 *将所有逗号删除,重修命名原文件*/
			String new_str_name=add_item;
			if(add_item.contains(",")){
				try {
					String[] str=add_item.split(",");
					new_str_name="";
					for(String s:str){
						new_str_name+=s;
					}
					
					File old_file=new File(add_item);
					old_file.renameTo(new File(new_str_name));
				} catch (Exception e) {
					e.printStackTrace();
				}
			}
			if(b_add){
				if(Auto_SendMainTopicActivity.pic_select_path.size()<11){
					Auto_SendMainTopicActivity.pic_select_path.add(new_str_name);
				}
			}else{
				Auto_SendMainTopicActivity.pic_select_path.remove(new_str_name);
			}
		}
	}
	/**
	 * The EventBus event carrying the selection count computed in item_onclick_listener.
	 */
	public static class c_pic_select_data{
		public int nums=0;
		public c_pic_select_data(int nums_pic){
			nums=nums_pic;
		}
	}
	/**
	 * Holds one cell's views: the thumbnail part (main_view with its image, check mark and focus
	 * overlay) and the camera part (otherView with its icon and label).
	 */
	private class c_view_holoder{
		public ImageView m_iamgeview;
		public ImageView m_select_img;
		public ImageView m_show_focus_img;
		public View main_view;
		public RelativeLayout otherView;
		public ImageView otherImg;
		public TextView otherTxt;
	}
	
	
}
