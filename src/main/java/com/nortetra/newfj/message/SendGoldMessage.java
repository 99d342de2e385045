/*
 * Copies four int fields into a map for sending and fills them back from a buffer reply. decode
 * writes type, userId, otherId and send_num under their own names. encode reads the same four ints
 * in that order, followed by a counted list of UserSendGold records. The read order must match the
 * buffer layout, because each getInt consumes the next value.
 */
package com.nortetra.newfj.message;

import com.nortetra.io.IoBuffer;
import com.nortetra.message.AbstractMessage;
import com.nortetra.newfj.pojo.UserSendGold;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

/*
     兑换界面接口
*/
public class SendGoldMessage extends AbstractMessage {
    private int type;
    private int userId;
    private int otherId;
    private int send_num;
    private List<UserSendGold> usgs;

    public SendGoldMessage() {
        super(162);
        // Starts empty so encode can append directly; calling encode again adds to what was read
        // before.
        usgs = new ArrayList<UserSendGold>();
    }

    @Override
    public void decode(Map<String, Object> map) {

        map.put("type",type);
        map.put("userId",userId);
        map.put("otherId",otherId);
        map.put("send_num",send_num);
    }

    @Override
    public void encode(IoBuffer in) {
        type = in.getInt();
        userId = in.getInt();
        otherId = in.getInt();
        send_num = in.getInt();
        // The count follows the four scalar fields. For example, values 1, 7, 9, 50 and then 2 set
        // type=1, userId=7, otherId=9 and send_num=50, and then read two records. A count of 0 or
        // less leaves usgs unchanged.
        int size = in.getInt();
        for(int i = 0; i < size; i++) {
            UserSendGold usg = new UserSendGold();
            // Each UserSendGold.init reads its own fields from the buffer, so records must be
            // consumed one after another.
            usg.init(in);
            usgs.add(usg);
        }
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

    public int getSend_num() {
        return send_num;
    }

    public void setSend_num(int send_num) {
        this.send_num = send_num;
    }

    public List<UserSendGold> getUsgs() {
        return usgs;
    }

    public void setUsgs(List<UserSendGold> usgs) {
        this.usgs = usgs;
    }
}
