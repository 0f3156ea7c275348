/*
 * Shows a pager of Adv items, where each page loads the item's image through the inherited image
 * loader and sets the item's title as its caption. Each page also gets a click listener. A click
 * records a user action and, only when the item's type parses to 1, opens the article detail
 * screen with the item's article id and a localized title. Other types record the click and do
 * nothing more.
 */
package com.rallara.game.raiders.lastednews;

import android.app.Activity;
import android.base.core.forum.response.Adv;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import cn.rallara.game.statistics.DataEngine;

import com.rallara.game.base.BaseAdapter;
import com.rallara.game.base.adapter.BasePagerDataAdapter;
import com.rallara.game.utils.ActionData;
import com.rallara.game.utils.IntentUtil;
import com.draralin.lsq.R;
import com.cymevel.kit.apk.AppUtil;

import java.util.ArrayList;

public class AdvAdapter extends BasePagerDataAdapter<Adv>{


	public AdvAdapter(Activity activity, ArrayList<Adv> objects) {
		super(activity, objects);
		setDefaultDrawable(R.drawable.fl_media_default_bg);
	}
	
	@Override
	protected int getResourceId() {
		return R.layout.fl_media_home_picture_item_layout;
	}

	@Override
	protected void setViewData(View view, BaseAdapter.Holder holder, int position) {
		// The cast holds because getViewHolder below builds this ViewHolder type for this
		// adapter's layout.
		ViewHolder aHolder = (ViewHolder)holder;
		Adv adv= getItem(position);
		imageLoader.displayImage(adv.adv_imageUrl, aHolder.imageView, options);
		aHolder.textView.setText(adv.adv_title);
		// A new listener is attached on every bind, so a reused view opens the item now at this
		// position rather than the one it first showed.
		view.setOnClickListener(new ItemClick(adv));
	}

	@Override
	protected BaseAdapter.Holder getViewHolder(View view) {
		ViewHolder holder = new ViewHolder();
		holder.imageView = (ImageView)view.findViewById(R.id.fl_media_picture_image);
		holder.textView = (TextView)view.findViewById(R.id.fl_media_picture_title);
		return holder;
	}

	static class ViewHolder implements BaseAdapter.Holder{
		ImageView imageView;
		TextView textView;
	}
	
	/**
	 * This is an inner class rather than a static one so that it can use the adapter's mActivity.
	 */
	public class ItemClick implements View.OnClickListener{
		private Adv adv;
		
		
		public ItemClick(Adv adv){
			this.adv = adv;
		}

		public void onClick(View v) {
			// The action is saved before the type check, so every click is counted, including
			// types that open nothing.
			DataEngine.getInstance(mActivity).saveUserAction(11, 10);
			// adv_type is text, so it is converted to a number first.
			switch (AppUtil.getTextToInteger(adv.adv_type)) {
			case 1://文章详情
				doOnItemClickAction(ArticleDetailFragmentActivity.class,adv.adv_a_id,R.string.article_detail);
				break;

			default:
				break;
			}
		}
		
		/**
		 * 详情检查
		 * @param activityClass 跳转的Activity
		 * @param articleId 详情请求的文章id
		 * @param title_id 标题的id
		 */
		private void doOnItemClickAction(Class<?> activityClass, String articleId,int title_id) {
			// Only the title and the id are filled, so the detail screen has no article yet and
			// requests it by this id.
			ActionData actionData = new ActionData();
			actionData.title = mActivity.getString(title_id);
			actionData.id = articleId;
			IntentUtil.gotoActivity(mActivity, activityClass, null, actionData);
		}
	}
}
