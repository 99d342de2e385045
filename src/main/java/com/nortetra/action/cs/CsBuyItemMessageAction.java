/*
 * Forwards each CsBuyItemMessage to a CsBuyItemDo handler held by one shared instance; setDoAction
 * must be called before doAction.
 */
package com.nortetra.action.cs;

import com.nortetra.action.AbstractAction;
import com.nortetra.doAction.cs.CsBuyItemDo;
import com.nortetra.exception.NoInitDoActionException;
import com.nortetra.message.cs.CsBuyItemMessage;

public class CsBuyItemMessageAction extends AbstractAction<CsBuyItemMessage> {
	private CsBuyItemDo doAction;
    /**
     * Built when the class loads, so getInstance never returns null and every caller shares this
     * object and its handler.
     */
    private static CsBuyItemMessageAction action = new CsBuyItemMessageAction();

    public static CsBuyItemMessageAction getInstance() {
        return action;
    }

    @Override
    public void doAction(CsBuyItemMessage message) throws NoInitDoActionException {
        // With no handler set, throws NoInitDoActionException naming CsBuyItemDo rather than
        // reaching a null dereference.
        if (doAction == null) {
            throw new NoInitDoActionException(CsBuyItemDo.class);
        }
        // Passes five message fields by position, so their order must stay in step with
        // doBuyItem's parameters.
        doAction.doBuyItem(message.getMac(), message.getType(), message.getNum(), message.getState(), message.getNums_all());
    }

	public void setDoAction(CsBuyItemDo doAction) {
		this.doAction = doAction;
	}
}
