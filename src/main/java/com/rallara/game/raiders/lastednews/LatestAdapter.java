/*
 * Binds a list of Article items to rows through the base adapter's holder pattern: getViewHolder
 * finds each row's child views once, and setViewData fills them for a given position. A blank
 * summary hides the summary text, and a non-blank one is rendered as HTML. A blank logo hides the
 * picture area; otherwise the picture is sized to the content width and loaded through
 * mFinalBitmap. Only articles of type 1 get a background and a type marker from setTypeData.
 */
package com.rallara.game.raiders.lastednews;

import android.base.core.forum.response.Article;
import android.content.Context;
import android.support.v4.app.FragmentManager;
import android.text.Html;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.rallara.game.base.adapter.BaseAdapter;
import com.rallara.game.utils.DisplayOptions;
import com.draralin.lsq.R;
import com.cymevel.kit.apk.AppUtil;

import java.util.ArrayList;

public class LatestAdapter extends BaseAdapter<Article> {
	private int width;

	public LatestAdapter(Context aContext, ArrayList<Article> aData,
			FragmentManager fm) {
		super(aContext, aData);
		// Screen width less 64dp; on a 1080px screen at density 3, 64dp is 192px, so width is 888.
		width = AppUtil.getWidth(aContext) - AppUtil.dip2px(aContext, 64);
		// config and options are set on the base adapter, and the default drawable is passed to
		// the display options.
		config = mFinalBitmap.getDisplayConfig();
		options = DisplayOptions
				.getDefaultDisplayOptions(R.drawable.fl_meida_adv_default_bg);
	}

	@Override
	protected int getResourceId() {
		return R.layout.fl_media_latest_item_layout;
	}

	@Override
	protected void setViewData(View convertView, com.rallara.game.base.BaseAdapter.Holder holder, int position) {
		ViewHolder aHolder = (ViewHolder) holder;
		Article data = mDatas.get(position);
		// a_summary and a_logo must be non-null, since trim() runs before the emptiness check; a
		// summary made only of spaces counts as empty.
		boolean isBriefEmpty = TextUtils.isEmpty(data.a_summary.trim());
		aHolder.typeTextView.setText(data.a_tagName);
		aHolder.titleTextView.setText(data.a_title);
		if (!isBriefEmpty) {
			aHolder.briefTextView.setVisibility(View.VISIBLE);
			aHolder.briefTextView.setText(Html.fromHtml(data.a_summary));
		} else {
			aHolder.briefTextView.setVisibility(View.GONE);
		}
		if (TextUtils.isEmpty(data.a_logo.trim())) {
			aHolder.picLayout.setVisibility(View.GONE);
		} else {
			aHolder.picLayout.setVisibility(View.VISIBLE);
			RelativeLayout.LayoutParams params = (RelativeLayout.LayoutParams) aHolder.picImageView
					.getLayoutParams();
			// With width 888 the height becomes 888 * 230 / 370 = 552 in integer division.
			params.width = width;
			// keep the image at a 370:230 aspect ratio
			params.height = width * 230 / 370;
			aHolder.picImageView.setLayoutParams(params);
			mFinalBitmap.display(aHolder.picImageView, data.a_logo, config);
		}
		// The article type is stored as text and converted here before choosing the styling.
		int type = AppUtil.getTextToInteger(data.a_type);
		setTypeData(data, aHolder, type, position);
	}

	private void setTypeData(Article data, ViewHolder aHolder, int type,
			int positon) {
		// Any type other than 1 leaves the background and type marker untouched by this method.
		switch (type) {
		case 1:
			aHolder.itemBackground
					.setBackgroundResource(R.drawable.fl_media_latesd_item_bg);
			aHolder.typeImageView
					.setBackgroundResource(R.drawable.fl_media_latested_article_type1);
			setViewVisible(null, aHolder);
			break;
		default:
			break;
		}
	}

	private void setViewVisible(View view, ViewHolder viewHolder) {
		if (view != null) {
			view.setVisibility(View.VISIBLE);
		}
	}

	static class ViewHolder implements com.rallara.game.base.BaseAdapter.Holder {
		TextView typeTextView;
		TextView titleTextView;
		RelativeLayout picLayout;
		ImageView picImageView;
		TextView briefTextView;
		ImageView timeLineImage;
		ImageView typeImageView;
		ImageView itemBackground;
	}

	@Override
	protected com.rallara.game.base.BaseAdapter.Holder getViewHolder(View rootView) {
		// Each view is looked up once per row view and kept in the holder, so setViewData does no
		// further lookups.
		ViewHolder holder = new ViewHolder();
		holder.typeTextView = (TextView) rootView
				.findViewById(R.id.fl_media_home_item_type);
		holder.titleTextView = (TextView) rootView
				.findViewById(R.id.fl_media_home_item_title1);
		holder.picLayout = (RelativeLayout) rootView
				.findViewById(R.id.fl_media_article_pic_layout);
		holder.picImageView = (ImageView) rootView
				.findViewById(R.id.fl_media_article_pic);
		holder.briefTextView = (TextView) rootView
				.findViewById(R.id.fl_media_home_item_content);
		holder.typeImageView = (ImageView) rootView
				.findViewById(R.id.left_type_line_type);
		holder.timeLineImage = (ImageView) rootView
				.findViewById(R.id.left_time_line);
		holder.itemBackground = (ImageView) rootView
				.findViewById(R.id.fl_media_home_item_bg);
		return holder;
	}

}
