/*
 * Copies type, userId and otherId into a map for sending and reads a reply from a buffer. encode
 * reads a counted list of UserSendPower records first and only then the three ints. That is the
 * reverse of the layout that SendGoldMessage reads.
 */
package com.nortetra.newfj.message;

import com.nortetra.io.IoBuffer;
import com.nortetra.message.AbstractMessage;
import com.nortetra.newfj.pojo.UserSendPower;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

/**
 * 赠送体力接口
 *
 */
public class SendPowerMessage extends AbstractMessage {

    private int type;
    private int userId;
    private int otherId;
    private List<UserSendPower> usps;

    public SendPowerMessage() {
        super(160);
        // Starts empty so encode can append; repeated encode calls add to the same list.
        usps = new ArrayList<UserSendPower>();
    }

    @Override
    public void decode(Map<String, Object> map) {
        map.put("type",type);
        map.put("userId",userId);
        map.put("otherId",otherId);
    }

    @Override
    public void encode(IoBuffer in) {
        // For example, a buffer holding a count of 2, then two records, then three ints yields two
        // list entries before type, userId and otherId are set. Reading the ints first would take
        // the wrong values as the count.
        int size = in.getInt();
        for(int i = 0; i< size; i++) {
            UserSendPower usp = new UserSendPower();
            usp.init(in);
            usps.add(usp);
        }
        type = in.getInt();
        userId = in.getInt();
        otherId = in.getInt();
    }

    public int getType() {
        return type;
    }

    public void setType(int type) {
        this.type = type;
    }

    public int getUserId() {
        return userId;
    }

    public void setUserId(int userId) {
        this.userId = userId;
    }

    public int getOtherId() {
        return otherId;
    }

    public void setOtherId(int otherId) {
        this.otherId = otherId;
    }

    public List<UserSendPower> getUsps() {
        return usps;
    }

    public void setUsps(List<UserSendPower> usps) {
        this.usps = usps;
    }
}
