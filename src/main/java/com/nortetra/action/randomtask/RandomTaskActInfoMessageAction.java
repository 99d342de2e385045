/*
 * Passes the type, string and number of a RandomTaskActInfoMessage to the RandomTaskActInfoDo
 * handler registered through setDoAction on the shared instance.
 */
package com.nortetra.action.randomtask;

import com.nortetra.action.AbstractAction;
import com.nortetra.doAction.randomtask.RandomTaskActInfoDo;
import com.nortetra.exception.NoInitDoActionException;
import com.nortetra.message.randomtask.RandomTaskActInfoMessage;

public class RandomTaskActInfoMessageAction extends AbstractAction<RandomTaskActInfoMessage>{

		/**
		 * This field is static and starts as null. The last setDoAction call on any instance
		 * decides the handler that every instance uses.
		 */
		private static RandomTaskActInfoDo doAction;
		
		private static RandomTaskActInfoMessageAction action = new RandomTaskActInfoMessageAction();
		
		public static RandomTaskActInfoMessageAction getInstance(){
			return action;
		}
		public void setDoAction(RandomTaskActInfoDo rDo){
			doAction = rDo;
		}
		@Override
		public void doAction(RandomTaskActInfoMessage message)
				throws NoInitDoActionException {

			// setDoAction must have run first, since the handler is called directly.
			doAction.randomTaskActInfo(message.getType(), message.getStr(), message.getNum());
		}

}
