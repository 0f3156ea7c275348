/*
 * Records a user-action statistic through DataEngine for each of two broadcast actions, each
 * mapped to its own fixed pair of numeric codes; other actions are ignored.
 */
package com.rallara.game.receiver;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import cn.rallara.game.statistics.DataEngine;

public class NotifyDeleteReceiver extends BroadcastReceiver {
	public final static String ACTION_WAKE_UP_STATISTICS = "android.intent.action.WAKE_UP_STATISTICS"; 
	public final static String ACTION_PUSH_STATISTICS = "android.intent.action.PUSH_STATISTICS"; 
	@Override
	public void onReceive(Context context, Intent intent) {
		String action = intent.getAction();
		if(ACTION_WAKE_UP_STATISTICS.equals(action)){
			DataEngine.getInstance(context).saveUserAction(22, 17);
		}else if(ACTION_PUSH_STATISTICS.equals(action)){
			DataEngine.getInstance(context).saveUserAction(22, 19);
		}
		
	}
}
