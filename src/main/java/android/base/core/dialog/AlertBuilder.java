/*
 * Builds and shows a dialog from one inflated layout, with chained setters that fill in the title,
 * message, list, checkbox, page input and up to four buttons before it is shown. The constructor
 * inflates the layout and hides every button; a button appears only once its text is set. show(),
 * cancelableAndShow() and globalShow() each create a new Dialog around the same view, and
 * dismiss() closes the latest one. Setters are meant to be called before a show method, because
 * the shown dialog uses whatever state the view holds at that moment.
 */
package android.base.core.dialog;

import android.app.Dialog;
import android.content.Context;
import android.text.Html;
import android.util.DisplayMetrics;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import com.draralin.lsq.R;

public class AlertBuilder {
	public Button mOkButton;
	public Button mCancelButton;
	public Button mCenterButton;
	public Button mCloseBtn;// 关闭按钮，默认隐藏
	public TextView mTitleText;
	public TextView mMessageText;
	public ListView mItemList;
	public View mView;
	public Dialog alertDialog;
	public Context mContext;
	public CheckBox mCheckBox;
	public EditText mPage;
	public View mPageView;
	public TextView mPagesInfo;
	/**
	 * Content area that setPageViewVisible hides in favour of the page-number input.
	 */
	private View mCheckListView;

	public AlertBuilder(Context context) {
		mContext = context;
		initUI();
	}

	/**
	 * Runs once per builder. All view fields come from this single layout, and the OK, cancel,
	 * centre and close buttons start hidden so that only buttons given text later are displayed.
	 */
	protected void initUI() {
		mView = LayoutInflater.from(mContext).inflate(
				R.layout.game_alert_dialog, null);
		mCheckListView = mView.findViewById(R.id.game_alert_builder_content_lay);
		mPageView = mView.findViewById(R.id.game_alert_dialog_pages_go_view);
		// The page info text and the page input are looked up inside mPageView rather than mView,
		// so both depend on that sub-view being present in the layout.
		mPagesInfo = (TextView) mPageView.findViewById(R.id.fl_media_pages_go_pages);
		mPage = (EditText) mPageView.findViewById(R.id.fl_media_pages_go);

		mTitleText = (TextView) mView
				.findViewById(R.id.game_alert_builer_title_text);
		mCloseBtn = (Button) mView
				.findViewById(R.id.game_alert_builder_title_close);
		mCloseBtn.setVisibility(View.GONE);

		mMessageText = (TextView) mView
				.findViewById(R.id.game_alert_builer_message);
		mItemList = (ListView) mView.findViewById(R.id.game_alert_builer_itemList);
		mOkButton = (Button) mView.findViewById(R.id.game_alert_builder_okbut);
		mOkButton.setVisibility(View.GONE);
		mCancelButton = (Button) mView
				.findViewById(R.id.game_alert_builder_cancelbut);
		mCancelButton.setVisibility(View.GONE);
		mCenterButton = (Button) mView.findViewById(R.id.game_alert_builder_centerBtn);
		mCenterButton.setVisibility(View.GONE);
		mCheckBox = (CheckBox) mView.findViewById(R.id.game_alert_builder_checkbox);
	}

	/**
	 * String titles are parsed as HTML, so tags such as <b> are rendered and a literal < must be
	 * escaped; the int overload takes a string resource ID instead.
	 */
	public AlertBuilder setTitle(String title) {
		if (mTitleText != null) {
			mTitleText.setText(Html.fromHtml(title));
		}
		return this;
	}

	public AlertBuilder setTitle(int title) {
		if (mTitleText != null) {
			mTitleText.setText(title);
		}
		return this;
	}

	public AlertBuilder setCloseBtnVisible() {
		mCloseBtn.setVisibility(View.VISIBLE);
		return this;
	}

	public AlertBuilder setMessage(String message) {
		if (mMessageText != null) {
			mMessageText.setText(Html.fromHtml(message));
		}

		return this;
	}

	public AlertBuilder setMessage(int message) {
		if (mMessageText != null) {
			mMessageText.setText(message);
		}

		return this;
	}

	public AlertBuilder setOkButtonText(String ok) {
		if (mOkButton != null) {
			// Setting the text is what reveals the button, so a dialog with no button text set
			// shows none of these buttons.
			mOkButton.setVisibility(View.VISIBLE);
			mOkButton.setText(ok);
		}

		return this;
	}

	public AlertBuilder setOkButtonText(int ok) {
		if (mOkButton != null) {
			mOkButton.setVisibility(View.VISIBLE);
			mOkButton.setText(ok);
		}

		return this;
	}

	public AlertBuilder setCenterButtonText(String centerOK) {
		if (mCenterButton != null) {
			mCenterButton.setVisibility(View.VISIBLE);
			mCenterButton.setText(centerOK);
		}

		return this;
	}

	public AlertBuilder setCancelButtonText(String cancel) {
		if (mCancelButton != null) {
			mCancelButton.setVisibility(View.VISIBLE);
			mCancelButton.setText(cancel);
		}

		return this;
	}

	public AlertBuilder setCancelButtonText(int cancel) {
		if (mCancelButton != null) {
			mCancelButton.setVisibility(View.VISIBLE);
			mCancelButton.setText(cancel);
		}

		return this;
	}

	public AlertBuilder setCancelButtonBgAndColor() {
		if (mCancelButton != null) {
			mCancelButton.setBackgroundResource(R.drawable.qhq_btn_unable);
			mCancelButton.setTextColor(mContext.getResources().getColor(R.color.color_656464));
		}

		return this;
	}

	/**
	 * A null listener is ignored, leaving any earlier listener in place.
	 */
	public AlertBuilder setOkButtonListener(android.view.View.OnClickListener ok) {
		if (mOkButton != null && ok != null) {
			mOkButton.setOnClickListener(ok);
		}
		return this;
	}

	
	public AlertBuilder setCenterButtonListener(android.view.View.OnClickListener listener) {
		if (mCenterButton != null && listener != null) {
			mCenterButton.setOnClickListener(listener);
		}
		return this;
	}

	public AlertBuilder setCancelButtonListener(
			android.view.View.OnClickListener cancel) {
		if (mCancelButton != null && cancel != null) {
			mCancelButton.setOnClickListener(cancel);
		}
		return this;
	}

	public AlertBuilder setCloseButtonListener(
			android.view.View.OnClickListener closeListener) {
		if (mCloseBtn != null && closeListener != null) {
			mCloseBtn.setOnClickListener(closeListener);
		}
		return this;
	}

	public AlertBuilder setItems(String[] items,
			AdapterView.OnItemClickListener listener) {
		// The message is hidden and the list shown before the null check, so with null items or a
		// null listener the dialog shows an empty list and no message.
		mMessageText.setVisibility(View.GONE);
		mItemList.setVisibility(View.VISIBLE);
		if (mItemList != null && items != null && listener != null) {
			mItemList.setAdapter(new ArrayAdapter<String>(mContext,
					android.R.layout.simple_list_item_1, items));
			mItemList.setOnItemClickListener(listener);
		}
		return this;
	}

	public AlertBuilder setCheckBoxVisible(){
		mCheckBox.setVisibility(View.VISIBLE);
		return this;
	}
	
	public boolean isCheckBoxCheck(){
		return mCheckBox.isChecked();
	}
	
	/**
	 * Creates a new Dialog on every call; calling it twice makes a second dialog, and alertDialog
	 * then refers only to the latest one.
	 */
	public void show() {
		initAlert(mView);
		// Outside-touch cancelling is turned on after initAlert has already shown the dialog.
		alertDialog.setCanceledOnTouchOutside(true);
	}

	public void globalShow() {
		initGlobalAlert(mView);
	}

	public void initGlobalAlert(View view) {
		try {
			alertDialog = new Dialog(mContext);
			Window window = alertDialog.getWindow(); 
			// The system alert window type lets the dialog show without an Activity window; the
			// platform requires the SYSTEM_ALERT_WINDOW permission for this type.
			window.setType(WindowManager.LayoutParams.TYPE_SYSTEM_ALERT); 
			alertDialog.show();
			window.setBackgroundDrawableResource(R.drawable.qhq_alert_transparent_bg);
			DisplayMetrics dm = mContext.getResources().getDisplayMetrics();
			// Width is the screen width minus 66 pixels, so a 1080-pixel screen gives 1014; height
			// follows the content.
			window.setLayout(dm.widthPixels - 66, ViewGroup.LayoutParams.WRAP_CONTENT);
			alertDialog.setContentView(view);
		} catch (Exception e) {
			// Any failure here is only printed, and alertDialog may then refer to a dialog that
			// never appeared.
			e.printStackTrace();
		}
	}

	public void initAlert(View view) {
		alertDialog = new Dialog(mContext,R.style.fl_raiders_style_dialog);
		alertDialog.show();
		alertDialog.getWindow().setBackgroundDrawableResource(R.drawable.qhq_alert_transparent_bg);
		alertDialog.getWindow().setGravity(Gravity.CENTER);
		DisplayMetrics dm = mContext.getResources().getDisplayMetrics();
		// The content view is set after show(), using the same screen-width-minus-66 rule as the
		// global dialog.
		alertDialog.setContentView(view, new ViewGroup.LayoutParams(dm.widthPixels - 66, ViewGroup.LayoutParams.WRAP_CONTENT));
	}

	public void cancelableAndShow() {
		initAlert(mView);
		// With cancelling off, neither the back key nor an outside touch closes the dialog;
		// dismiss() or a button listener must close it.
		alertDialog.setCancelable(false);
	}

	/**
	 * Does nothing if no show method has created a dialog yet.
	 */
	public void dismiss() {
		if (alertDialog != null) {
			alertDialog.dismiss();
		}
	}
	
	public AlertBuilder setOnKeyDownListener(View.OnKeyListener listener) {
		if (listener != null) {
			// The key listener is set on the root content view, not on the Dialog, so it only
			// receives keys that reach that view.
			mView.setOnKeyListener(listener);
		}
		return this;
	}
	
	public AlertBuilder setPageViewVisible() {
		mCheckListView.setVisibility(View.GONE);
		mPageView.setVisibility(View.VISIBLE);
		return this;
	}

	/**
	 * Parses the typed page number, treating empty or non-numeric input as 0, and caps it at
	 * totlePages. For example, "12" with 10 pages returns 10, and "abc" returns 0.
	 */
	public int getPagesNum(int totlePages) {
		int page = 0;
		try {
			page = Integer.valueOf(mPage.getText().toString());
		} catch (Exception e) {
			page = 0;
		}
		// Only the upper bound is applied, so a typed "-3" is returned as -3.
		return page <= totlePages ? page : totlePages;
	}

	public AlertBuilder setPagesInfo(String message) {
		if (mPagesInfo != null) {
			mPagesInfo.setText(Html.fromHtml(message));
		}
		return this;
	}
}
