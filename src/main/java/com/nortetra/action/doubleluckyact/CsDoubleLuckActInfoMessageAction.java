/*
 * Passes the rate and days from a CsDoubleLuckActInfoMessage to a CsDoubleLuckActInfoDo handler
 * through the single instance that getInstace returns. setDoAction must supply the handler before
 * any message is handled.
 */
package com.nortetra.action.doubleluckyact;

import com.nortetra.action.AbstractAction;
import com.nortetra.doAction.doubleluckyact.CsDoubleLuckActInfoDo;
import com.nortetra.exception.NoInitDoActionException;
import com.nortetra.message.doubleluckyact.CsDoubleLuckActInfoMessage;

public class CsDoubleLuckActInfoMessageAction extends AbstractAction<CsDoubleLuckActInfoMessage>{

		/**
		 * This field is static, so a handler set through any instance is used by all of them. It
		 * stays null until setDoAction runs.
		 */
		private static CsDoubleLuckActInfoDo doAction;
		
		private static CsDoubleLuckActInfoMessageAction action = new CsDoubleLuckActInfoMessageAction();
		
		public static CsDoubleLuckActInfoMessageAction getInstace(){
			return action;
		}
		public void setDoAction(CsDoubleLuckActInfoDo cDo){
			doAction = cDo;
		}
		public void doAction(CsDoubleLuckActInfoMessage message)
				throws NoInitDoActionException {
			// The rate goes first and the days second, as the message's fields are read.
			doAction.csDoubleLuckActInfo(message.getRate(), message.getDays());
		}

}
