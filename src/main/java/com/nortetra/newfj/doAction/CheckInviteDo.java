/*
 * Declares a single callback that receives a list of InviteUser records.
 */
package com.nortetra.newfj.doAction;

import com.nortetra.newfj.pojo.InviteUser;

import java.util.List;

/**
 * 查询邀请情况接口
 *
 */
public interface CheckInviteDo {

    public void checkInvite(List<InviteUser> invites );
}
