/*
 * Shows a conversation of email beans as chat rows seen from the user whose id is passed in. Each
 * row layout holds both a sender section and a receiver section. The bean's sender and receiver
 * ids decide which section is filled and which is hidden. As in the mailbox list, each position's
 * view is inflated once, kept in a SparseArray and reused regardless of convertView.
 */
package com.LorvoVia.sdk.adapter;

import android.content.Context;
import android.util.SparseArray;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.LorvoVia.sdk.bean.email.Auto_EmailBean;
import com.LorvoVia.sdk.helper.Auto_CharHelper;
import com.LorvoVia.sdk.helper.Auto_ImageLoaderHelper;
import com.LorvoVia.sdk.helper.Auto_ServerTimeHelper;
import com.LorvoVia.sdk.utils.Auto_ResourceUtils;
import com.nostra13.universalimageloader.core.ImageLoader;

import java.util.ArrayList;

public class Auto_EmailContentAdapter extends BaseAdapter {
    private Context mContext;
    private ArrayList<Auto_EmailBean> emailList;
    private SparseArray<View> map;
    /**
     * Id compared with each bean's sender and receiver ids to decide the side a message is drawn
     * on.
     */
    private String userid;

    public Auto_EmailContentAdapter(Context context,String receiverid, ArrayList<Auto_EmailBean> mlist) {
        mContext = context;
        emailList = mlist;
        map = new SparseArray<View>();
        userid = receiverid;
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

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ViewHolder viewHolder = null;
        Auto_EmailBean emailBean = emailList.get(position);
        // Cache lookup by position; a view is inflated only the first time a position is shown.
        if (map.get(position) == null) {
            viewHolder = new ViewHolder();
            convertView = LayoutInflater.from(mContext).inflate(Auto_ResourceUtils.getLayoutResId(mContext, "auto_email_content"), parent, false);
            viewHolder.sender_layout = (LinearLayout) convertView.findViewById(Auto_ResourceUtils.getIdsResId(mContext,"auto_id_email_content_sender"));
            viewHolder.sender_email_image = (ImageView) convertView.findViewById(Auto_ResourceUtils.getIdsResId(mContext, "auto_id_email_content_sender_img"));
            viewHolder.sender_name = (TextView) convertView.findViewById(Auto_ResourceUtils.getIdsResId(mContext, "auto_id_email_content_sender_name"));
            viewHolder.sender_send_time = (TextView) convertView.findViewById(Auto_ResourceUtils.getIdsResId(mContext, "auto_id_email_content_sender_send_time"));
            viewHolder.sender_email_content = (TextView)convertView.findViewById(Auto_ResourceUtils.getIdsResId(mContext,"auto_id_email_content_sender_text"));
            viewHolder.receiver_layout = (LinearLayout) convertView.findViewById(Auto_ResourceUtils.getIdsResId(mContext,"auto_id_email_content_receiver"));
            viewHolder.receiver_email_image = (ImageView) convertView.findViewById(Auto_ResourceUtils.getIdsResId(mContext, "auto_id_email_content_receiver_img"));
            viewHolder.receiver_name = (TextView) convertView.findViewById(Auto_ResourceUtils.getIdsResId(mContext, "auto_id_email_content_receiver_name"));
            viewHolder.receiver_send_time = (TextView) convertView.findViewById(Auto_ResourceUtils.getIdsResId(mContext, "auto_id_email_content_receiver_send_time"));
            viewHolder.receiver_email_content = (TextView)convertView.findViewById(Auto_ResourceUtils.getIdsResId(mContext,"auto_id_email_content_receiver_text"));
            map.put(position, convertView);
            convertView.setTag(viewHolder);
        } else {
            convertView = map.get(position);
            viewHolder = (ViewHolder) convertView.getTag();
        }
        if (viewHolder != null) {
           // Sender id is tested first, so a message whose sender and receiver are both this user
           // goes in the sender section. If neither id matches, the row is not bound at all.
           if (emailBean.getSenderId().equals(userid)){
               // Messages this user sent use the sender section, with the receiver section hidden.
               viewHolder.receiver_layout.setVisibility(View.GONE);
               String headUrl = Auto_CharHelper.AvatarUrl(mContext, emailBean.getAvatarImg());
               // Avatars here use the TYPE_RIDIUS display options, unlike the round-rect options
               // used in the mailbox list.
               ImageLoader.getInstance().displayImage(headUrl, viewHolder.sender_email_image, Auto_ImageLoaderHelper.getInstance().getOptions(Auto_ImageLoaderHelper.TYPE_RIDIUS));
               viewHolder.sender_name.setText(emailBean.getSenderName());
               String time = Auto_ServerTimeHelper.changeChatTime(emailBean.getSendTime());
               viewHolder.sender_send_time.setText(time);
               viewHolder.sender_email_content.setText(emailBean.getEmailContent());
           }else if (emailBean.getReceiverId().equals(userid)){
               // Messages sent to this user use the receiver section, with the sender section
               // hidden.
               viewHolder.sender_layout.setVisibility(View.GONE);
               String headUrl = Auto_CharHelper.AvatarUrl(mContext, emailBean.getAvatarImg());
               ImageLoader.getInstance().displayImage(headUrl, viewHolder.receiver_email_image, Auto_ImageLoaderHelper.getInstance().getOptions(Auto_ImageLoaderHelper.TYPE_RIDIUS));
               // The receiver section shows the sender's name and avatar, that is, the other party
               // in the conversation.
               viewHolder.receiver_name.setText(emailBean.getSenderName());
               String time = Auto_ServerTimeHelper.changeChatTime(emailBean.getSendTime());
               viewHolder.receiver_send_time.setText(time);
               viewHolder.receiver_email_content.setText(emailBean.getEmailContent());
           }
        }
        return convertView;
    }
    /**
     * Holds both sections' child views so getView can fill either side without looking them up
     * again.
     */
    public class ViewHolder {
        private LinearLayout sender_layout;
        private LinearLayout receiver_layout;
        private ImageView sender_email_image;
        private TextView  sender_name;
        private TextView  sender_send_time;
        private TextView  sender_email_content;
        private ImageView receiver_email_image;
        private TextView  receiver_name;
        private TextView  receiver_send_time;
        private TextView  receiver_email_content;

        private ViewHolder() {}
    }
}
