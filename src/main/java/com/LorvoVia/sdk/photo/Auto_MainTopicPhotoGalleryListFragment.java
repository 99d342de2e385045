/*
 * Shows the device's image folders in a list and reports the tapped folder to an
 * OnFolderSeletedListener. The folder list comes from Auto_c_help_take_photo.queryGallery once the
 * activity exists and again on every resume. The adapter marks the checked row, and the click
 * handler reads names and paths from the same list.
 */
package com.LorvoVia.sdk.photo;

import android.content.Context;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ListView;

import com.LorvoVia.sdk.fragment.Auto_BaseFragment;
import com.LorvoVia.sdk.photo.data.Auto_MainTopicPhotoGalleryListListViewAdapter;
import com.LorvoVia.sdk.utils.Auto_ResourceUtils;

import java.util.ArrayList;

public class Auto_MainTopicPhotoGalleryListFragment extends Auto_BaseFragment {
	private Context mContext;
	private ListView mlistview;
	private Auto_MainTopicPhotoGalleryListListViewAdapter mAdapter;
	private ArrayList<GalleryConstant.ImageFolderInfo> mlist_gallery;
	private OnFolderSeletedListener listener;

	public void setFolderSeletedListener(OnFolderSeletedListener tlistener) {
		listener = tlistener;
	}

	public interface OnFolderSeletedListener {
		void onFolderSeleted(String foldername, String file_name);
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		// Inflated without a parent, so the container's layout parameters are not applied to the
		// root.
		return inflater
				.inflate(
						Auto_ResourceUtils
								.getLayoutResId(getActivity(),
										"auto_main_topic_photo_gallery_list_fragment"),
						null, false);

	}

	@Override
	public void onActivityCreated(Bundle savedInstanceState) {
		super.onActivityCreated(savedInstanceState);
		// mContext is set here; onCreateView looks up the layout through the activity directly.
		mContext = getActivity();
		// Order matters: initView needs mContext and the list from initData, and initEvent needs
		// the ListView that initView finds.
		initData();
		initView();
		initEvent();

	}

	@Override
	public void onDestroy() {
		super.onDestroy();
	}

	private void initData() {
		mlist_gallery = Auto_c_help_take_photo.queryGallery(getActivity());

	}

	private void initView() {
		mlistview = (ListView) getView()
				.findViewById(
						Auto_ResourceUtils
								.getIdsResId(mContext,
										"auto_id_photo_gallery_list_listview_gallery"));
		mAdapter = new Auto_MainTopicPhotoGalleryListListViewAdapter(mContext,
				mlist_gallery);
		mlistview.setAdapter(mAdapter);
	}

	private void initEvent() {
		mlistview.setOnItemClickListener(new AdapterView.OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position,
					long id) {
				mAdapter.setCheckedPosition(position);
				mAdapter.notifyDataSetChanged();
				// path holds an image file path taken from that folder's row, not a directory.
				String foldername = mlist_gallery.get(position).path;
				if (listener != null) {
					// Row 0 is the "all pictures" entry that queryGallery prepends when any image
					// exists, so an empty folder name is sent instead of its path.
					if(position == 0){
						//全部图片
						listener.onFolderSeleted("", mlist_gallery.get(position).file_name);
					}else{
					listener.onFolderSeleted(foldername,
							mlist_gallery.get(position).file_name);}
				}
			}

		});
	}

	@Override
	public void onResume() {
		super.onResume();
		update_adapter();
	}

	public void update_adapter() {
		// Replaces the list reference and hands it to the adapter too, so the displayed rows
		// match the list used by the click handler.
		mlist_gallery = Auto_c_help_take_photo.queryGallery(getActivity());
		// The null check covers calls made before initView has created the adapter.
		if (mAdapter != null) {
			mAdapter.set_list(mlist_gallery);
			mAdapter.notifyDataSetChanged();
		}
	}

}
