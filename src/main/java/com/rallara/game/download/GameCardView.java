/*
 * Concrete download card: setGameCardData stores the resource and draws its state, and any click
 * reports an event through TCAgent and then runs doDownloadAction.
 */
package com.rallara.game.download;

import android.content.Context;
import android.view.View;

import com.rallara.game.raiders.menu.DetailResource;
import com.cymevel.downplug.DownloadService;
import com.tendcloud.tenddata.TCAgent;

public class GameCardView extends BaseDownView {

	public GameCardView(Context context, DownloadService aDownloadService, View view) {
		super(context, aDownloadService, view);
	}

	public void setGameCardData(DetailResource aDetailResource) {
		mDetailResouce = aDetailResource;
		setDownViewStates(aDetailResource);
	}

	@Override
	public void onClick(View v) {
		TCAgent.onEvent(mActivity, "玩啥按钮", "点击玩啥按钮标签");
		// Every view id takes the default branch, so all clicks trigger the download action.
		switch (v.getId()) {
		default:
			doDownloadAction();
			break;
		}

	}

}
