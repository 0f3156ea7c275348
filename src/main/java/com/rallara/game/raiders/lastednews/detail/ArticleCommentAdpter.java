/*
 * Binds comment entries to rows of the comment item layout. getViewHolder looks up a row's views
 * once, and setViewData fills them per position with avatar, nickname, date, body and an optional
 * reply line. color holds a resolved color used to style the replied member's name at the start of
 * that reply line.
 */
package com.rallara.game.raiders.lastednews.detail;

import android.content.Context;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.rallara.game.base.adapter.BaseAdapter;
import com.rallara.game.utils.DisplayOptions;
import com.rallara.game.utils.ViewUtil;
import com.rallara.protocal.indexArticle.TextContent;
import com.draralin.lsq.R;

import java.util.ArrayList;

public class ArticleCommentAdpter extends BaseAdapter<TextContent> {

	protected int color;

	public ArticleCommentAdpter(Context context, ArrayList<TextContent> mDatas) {
		super(context, mDatas);
		color = 0;
		// Avatars load with rounded options, using the head-image drawable as their default image.
		options = DisplayOptions.getRoundedDisplayOptions(R.drawable.fl_media_menu_head_image, 50);
		color = context.getResources().getColor(R.color.color_2f2f2f);
	}

	@Override
	protected int getResourceId() {
		return R.layout.fl_media_comment_item_layout;
	}

	@Override
	protected void setViewData(View convertView, com.rallara.game.base.BaseAdapter.Holder holder, int position) {
		ViewHolder viewHolder = (ViewHolder) holder;
		TextContent textContent = getItem(position);
		imageLoader.displayImage(textContent.member.userface, viewHolder.headerImageView, options);
		viewHolder.authorTextView.setText(textContent.member.nickname);
		viewHolder.timeTextView.setText(textContent.c_date);
		// The reply line is hidden when the comment replies to nothing.
		if (TextUtils.isEmpty(textContent.reply_comment))
			viewHolder.replyContentTextView.setVisibility(View.GONE);
		else
			viewHolder.replyContentTextView.setVisibility(View.VISIBLE);
		// Built even when the line is hidden, so replyMember must not be null. A null nickname
		// becomes "null" through String.valueOf.
		String replyContent = new StringBuilder(String.valueOf(textContent.replyMember.nickname)).append(":").append(textContent.reply_comment)
				.toString();
		// Styles the text up to and including the first colon, e.g. "Ann:thanks" styles "Ann:"
		// (indices 0 to 4). A colon inside the nickname would end the span early.
		viewHolder.replyContentTextView.setText(ViewUtil.getSpannableStyle(color, replyContent, 0, replyContent.indexOf(":") + 1));
		viewHolder.contentTextView.setText(textContent.c_content);
		viewHolder.headerImageView.setOnTouchListener(onTouchListener);
	}

	@Override
	protected com.rallara.game.base.BaseAdapter.Holder getViewHolder(View convertView) {
		ViewHolder viewHolder = new ViewHolder();
		viewHolder.headerImageView = (ImageView) convertView.findViewById(R.id.fl_media_forum_head_image);
		viewHolder.authorTextView = (TextView) convertView.findViewById(R.id.fl_media_comment_author);
		viewHolder.timeTextView = (TextView) convertView.findViewById(R.id.fl_media_comment_time);
		viewHolder.replyButton = (ImageView) convertView.findViewById(R.id.fl_media_comment_btn);
		viewHolder.replyContentTextView = (TextView) convertView.findViewById(R.id.fl_media_comment_content_reply);
		viewHolder.contentTextView = (TextView) convertView.findViewById(R.id.fl_media_comment_content);
		return viewHolder;
	}

	static class ViewHolder implements com.rallara.game.base.BaseAdapter.Holder {
		ImageView headerImageView;
		TextView authorTextView, timeTextView;
		ImageView replyButton;
		TextView replyContentTextView, contentTextView;
	}
}
