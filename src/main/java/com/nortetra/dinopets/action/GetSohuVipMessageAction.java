/*
 * Singleton that passes a GetSohuVipMessage's code on to an injected IGetSohuVipDo. setDoAction
 * must be called before doAction, or doAction throws NoInitDoActionException.
 */
package com.nortetra.dinopets.action;

import com.nortetra.action.AbstractAction;
import com.nortetra.dinopets.doaction.IGetSohuVipDo;
import com.nortetra.dinopets.message.GetSohuVipMessage;
import com.nortetra.exception.NoInitDoActionException;

/**
 * 获取搜狐VIP
 */
public class GetSohuVipMessageAction extends AbstractAction<GetSohuVipMessage> {
    private IGetSohuVipDo doAction;

    public IGetSohuVipDo getDoAction() {
        return doAction;
    }

    public void setDoAction(IGetSohuVipDo doAction) {
        this.doAction = doAction;
    }

    private static GetSohuVipMessageAction ourInstance = new GetSohuVipMessageAction();

    public static GetSohuVipMessageAction getInstance() {
        return ourInstance;
    }

    private GetSohuVipMessageAction() {
    }

    @Override
    public void doAction(GetSohuVipMessage message) throws NoInitDoActionException {
        // The check runs on every call because the callback starts null, and setDoAction can also
        // set it back to null.
        if(doAction==null){
            throw  new NoInitDoActionException(GetSohuVipMessage.class);
        }
        doAction.doGetSohuVip(message.getCode());
    }
}
