/*
 * Shows a mailbox list in which each email bean becomes one row. The row's title and icon come
 * from the email type (system, red or user), its colours from the read flag, and its background
 * from the selected position. Each position's view is inflated once and kept in a SparseArray, and
 * the ListView's convertView is ignored. Every call rebinds the cached view to the bean now at
 * that position. User emails may carry their text inside JSON placed after an index-based
 * separator, which getView extracts.
 */
package com.LorvoVia.sdk.adapter;

import android.content.Context;
import android.util.SparseArray;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.LorvoVia.sdk.bean.email.Auto_EmailBean;
import com.LorvoVia.sdk.helper.Auto_CharHelper;
import com.LorvoVia.sdk.helper.Auto_ImageLoaderHelper;
import com.LorvoVia.sdk.helper.Auto_ServerTimeHelper;
import com.LorvoVia.sdk.utils.Auto_ResourceUtils;
import com.nostra13.universalimageloader.core.ImageLoader;

import java.util.ArrayList;

import org.json.JSONException;
import org.json.JSONObject;

public class Auto_EmailAdapter extends BaseAdapter {
    private Context  mContext;
    private ArrayList<Auto_EmailBean> emailList;
    /**
     * Position-to-row cache. Entries are added for every position ever shown and never removed.
     */
    private  SparseArray<View> map;

    /**
     * -1 means no row is highlighted.
     */
    private  int selectedPosition;  //	选中项的位置


    public  Auto_EmailAdapter(Context context,ArrayList<Auto_EmailBean> mlist){
        mContext = context;
        emailList = mlist;
        map = new SparseArray<View>();
        this.selectedPosition = -1;
    }


    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public int getCount() {
        return emailList.size();
    }

    @Override
    public Object getItem(int position) {
        return emailList.get(position);
    }

    /**
     * Only stores the index. Rows change background the next time getView runs for them.
     */
    public void setSelected(int pos) {
        this.selectedPosition = pos;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ViewHolder viewHolder = null;
        Auto_EmailBean emailBean = emailList.get(position);
        // The cache is checked instead of convertView, so a position keeps the same view object
        // for the adapter's whole life.
        if (map.get(position) == null) {
            viewHolder = new ViewHolder();
            convertView = LayoutInflater.from(mContext).inflate(Auto_ResourceUtils.getLayoutResId(mContext, "auto_email_list_item"), parent, false);
            viewHolder.email_layout = (RelativeLayout) convertView.findViewById(Auto_ResourceUtils.getIdsResId(mContext, "auto_id_email_item_layout"));
            viewHolder.email_image = (ImageView) convertView.findViewById(Auto_ResourceUtils.getIdsResId(mContext, "auto_id_email_item_img"));
            viewHolder.email_title = (TextView) convertView.findViewById(Auto_ResourceUtils.getIdsResId(mContext, "auto_id_email_item_title"));
            viewHolder.email_content = (TextView) convertView.findViewById(Auto_ResourceUtils.getIdsResId(mContext, "auto_id_email_item_content"));
            viewHolder.email_read = (ImageView) convertView.findViewById(Auto_ResourceUtils.getIdsResId(mContext, "auto_id_email_item_read"));
            viewHolder.send_time = (TextView) convertView.findViewById(Auto_ResourceUtils.getIdsResId(mContext, "auto_id_email_item_time"));
            map.put(position, convertView);
            convertView.setTag(viewHolder);
        } else {
            convertView = map.get(position);
            viewHolder = (ViewHolder) convertView.getTag();
        }
        if (viewHolder != null) {
            if (emailBean.getEmailType() == Auto_EmailBean.EMAIL_TYPE_SYSTEM){
                viewHolder.email_title.setText(Auto_ResourceUtils.getStringResId(mContext,"auto_system_email"));
                viewHolder.email_image.setImageResource(Auto_ResourceUtils.getDrawableResId(mContext,"auto_email_system"));
            }
            // With the separate if above, a type other than the three known ones leaves the title
            // and icon as the cached view last had them.
            if (emailBean.getEmailType() == Auto_EmailBean.EMAIL_TYPE_RED){
                viewHolder.email_title.setText(Auto_ResourceUtils.getStringResId(mContext,"auto_system_red"));
                viewHolder.email_image.setImageResource(Auto_ResourceUtils.getDrawableResId(mContext,"auto_reden_enable"));
            }else if (emailBean.getEmailType() == Auto_EmailBean.EMAIL_TYPE_USER){
                viewHolder.email_title.setText(emailBean.getSenderName());
                String headUrl = Auto_CharHelper.AvatarUrl(mContext, emailBean.getAvatarImg());
                ImageLoader.getInstance().displayImage(headUrl, viewHolder.email_image, Auto_ImageLoaderHelper.getInstance().getOptions(Auto_ImageLoaderHelper.TYPE_ROUNDRECT));
            }
            String time = Auto_ServerTimeHelper.changeChatTime(emailBean.getSendTime());
            viewHolder.send_time.setText(time);
            // Read state drives four widgets at once: the title, content and time colours and the
            // read-marker background.
            if (emailBean.getIsread() == Auto_EmailBean.EMAIL_READ){
                viewHolder.email_title.setTextColor(mContext.getResources().getColor(Auto_ResourceUtils.getColorResId(mContext,"auto_email_read_color")));
                viewHolder.email_content.setTextColor(mContext.getResources().getColor(Auto_ResourceUtils.getColorResId(mContext,"auto_email_read_color")));
                viewHolder.email_read.setBackgroundResource(Auto_ResourceUtils.getDrawableResId(mContext,"auto_email_read"));
                viewHolder.send_time.setTextColor(mContext.getResources().getColor(Auto_ResourceUtils.getColorResId(mContext,"auto_email_read_color")));
            }else {
                viewHolder.email_title.setTextColor(mContext.getResources().getColor(Auto_ResourceUtils.getColorResId(mContext,"auto_email_noread_color")));
                viewHolder.email_content.setTextColor(mContext.getResources().getColor(Auto_ResourceUtils.getColorResId(mContext,"auto_email_noread_color")));
                viewHolder.email_read.setBackgroundResource(Auto_ResourceUtils.getDrawableResId(mContext,"auto_email_img"));
                viewHolder.send_time.setTextColor(mContext.getResources().getColor(Auto_ResourceUtils.getColorResId(mContext,"auto_email_noread_color")));
            }

            // Exactly one position, the selected one, gets the popup background. All others are
            // reset to transparent, so a cached view does not keep an old highlight.
            if (selectedPosition == position) {
                viewHolder.email_layout.setBackgroundResource(Auto_ResourceUtils.getDrawableResId(mContext, "auto_popwindow_background"));
            } else {
                viewHolder.email_layout.setBackgroundColor(mContext.getResources().getColor(Auto_ResourceUtils.getColorResId(mContext,"auto_color_transparent")));
            }
            if (emailBean.getEmailType() != Auto_EmailBean.EMAIL_TYPE_USER) {
                viewHolder.email_content.setText(emailBean.getEmailContent());
            }else {
                String content = emailBean.getEmailContent();
                // Only user emails whose text mentions all three keys are treated as embedded
                // JSON. Anything else is shown as plain text.
                if (content.contains("email_content") && emailBean.getEmailContent().contains("send_time") && emailBean.getEmailContent().contains("send_user")){
                    // Example: with index 5, "x__5__{...}" splits into "x" and "{...}", and the
                    // last piece is parsed. If the separator is absent, the whole text is parsed.
                    String[] emailCon = content.split("__"+emailBean.getEmailIndex()+"__");
                    try {
                        JSONObject jobj = new JSONObject(emailCon[emailCon.length-1]);
                        String email_content = jobj.getString("email_content");
                        viewHolder.email_content.setText(email_content);
                    } catch (JSONException e) {
                        // On a parse error the content view keeps whatever text it had before:
                        // empty on a new view, or the previous binding on a cached one.
                        e.printStackTrace();
                    }

                }else {
                    viewHolder.email_content.setText(emailBean.getEmailContent());
                }

            }
        }

        return convertView;
    }


    /**
     * Holds the row's child views, looked up once per inflation and stored as the row's tag.
     */
    public class ViewHolder {
        private View email_layout;
        private ImageView email_image;
        private TextView  email_title;
        private TextView  email_content;
        private ImageView email_read;
        private TextView send_time;
        private TextView sender_name;

        private ViewHolder() {}
    }
}
