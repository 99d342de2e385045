/*
 * Declares the group storage operations that Auto_c_group_data hands out as a single
 * Auto_c_group_db instance. These cover lookups, existence checks, saving groups and their sort
 * order, marking a group read, and deleting a user's groups, all working on Auto_c_group_bean
 * records. Many methods take a caller-supplied SQLiteDatabase alongside the Context, while others
 * take only the Context.
 */
package com.LorvoVia.sdk.db.dao;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;

import com.LorvoVia.sdk.bean.discussion.Auto_c_group_bean;

import java.util.List;

public interface Auto_i_group_db
{
    //获取查询类型拼接字符串
    public String strNumCaculator(String sigle, long value);
    
    //删除用户的组信息
    public void deleteGroups(Context context, SQLiteDatabase database, String userId, String order, String limit);
    
    //除去用户自己的组id列表信息
    public List<Auto_c_group_bean> getGroupsEx(Context context, String userId, String[] groupIds, String order);

    //获取用户groupId组信息列表
    public List<Auto_c_group_bean> getGroups(Context context, SQLiteDatabase database, String userId, String groupId, String groupIds, String permission, String joinStatus, String orderBy);
    
    //获取用户groupId组信息列表
    public List<Auto_c_group_bean> getGroups(Context context, SQLiteDatabase database, String userId, String groupId, String groupType, String sortKey, String sortValue);
    
    //获取用户group组信息
    public Auto_c_group_bean getGroup(Context context, SQLiteDatabase database, String userId, String groupId, String type, String field, String value);
    /**
     * Overload that takes a group type and an order key instead of a type, field and value filter.
     */
    public Auto_c_group_bean getGroup(Context context, SQLiteDatabase database, String userId, String groupId, String groupType, String orderKey);
    /**
     * Shortest overload: it takes no database handle, group type or ordering, only the user and
     * group ids.
     */
    public Auto_c_group_bean getGroup(Context context, String userId, String groupId);
    
    //设置用户groupId组信息已读取
    public void setRead(Context context, String userId, String groupId);
    
    //判断用户groupId组是否存在
    public boolean isGroupExist(Context context, SQLiteDatabase database, String userId, String groupId, String groupType);
    
    //保存用户groupId列表
    public void saveGroups(Context context, SQLiteDatabase database, String userId, List<Auto_c_group_bean> groups);
    
    //保存用户groupId列表的排序
    public void saveGroupSort(Context context, SQLiteDatabase database, String userId, Auto_c_group_bean tempGroup);
    
    //保存用户groupId信息
    public void saveGroup(Context context, SQLiteDatabase database, String userId, Auto_c_group_bean group);
    
}
