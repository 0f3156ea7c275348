/*
 * Holds one picked picture and two thumbnails made from it, and shows each in an optional
 * ImageView. show() opens a two-item dialog that starts camera capture or gallery selection
 * through mImgCpTool. The host Activity must pass its activity results to doOnResultActivity,
 * which clears the old picture, loads the new one and makes the small and mid thumbnails. The byte
 * getters serialize the held bitmaps, and finish() recycles them when the host is done.
 */
package cn.rallara.game.utils.image;

import android.app.Activity;
import android.base.core.dialog.AlertBuilder;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Matrix;
import android.net.Uri;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.ImageView;

import com.cymevel.kit.graphic.BitmapUtils;

import java.io.IOException;
import java.io.InputStream;

public class ImageInsertView {

	public static String TAG = "gameusercenter.ImageInsertView";

	/**
	 * The Activity used for the dialog, the content resolver and the capture helper.
	 */
	protected Activity mContext = null;
	/**
	 * The loaded picture; mPicSmall and mPicMid are always made from it, and the three are
	 * released together.
	 */
	protected Bitmap mPicOriginal = null;
	protected Bitmap mPicSmall = null;
	protected Bitmap mPicMid = null;
	/**
	 * Each target view is optional; every display and clear step skips a view that is still null.
	 */
	protected ImageView mInsertSmallView = null;
	protected ImageView mInsertMiddleView = null;
	protected ImageView mInsertOrigenalView = null;
	protected Button mDelBtn = null;
	protected Button mEditBtn = null;

	/**
	 * Shared helper that starts capture or selection and makes thumbnails. Its compress level is
	 * changed before each thumbnail call, so LEVEL2 stays set after every result.
	 */
	public ImageCaptureUtil mImgCpTool;

	public ImageInsertView(Activity a) {
		mContext = a;
		mImgCpTool = new ImageCaptureUtil(mContext);
		initUI();
	}

	private void initUI() {
	}

	/**
	 * A null argument is ignored, so a view set earlier is kept rather than cleared.
	 */
	public void setmInsertSmallView(ImageView insertSmallView) {
		if (null != insertSmallView) {
			this.mInsertSmallView = insertSmallView;
		}
	}

	public void setmInsertMiddleView(ImageView insertMiddleView) {
		if (null != insertMiddleView) {
			this.mInsertMiddleView = insertMiddleView;
		}
	}

	public void setmInsertOrigenalView(ImageView insertOrigenalView) {
		if (null != insertOrigenalView) {
			this.mInsertOrigenalView = insertOrigenalView;
		}
	}

	/**
	 * Wires the button to doDelSelectImg; a null button leaves any earlier button and its listener
	 * in place.
	 */
	public void setDelBtn(Button btn) {
		if (null != btn) {
			mDelBtn = btn;
			mDelBtn.setOnClickListener(deleteImageListener);
		}
	}

	public void setEditBtn(Button btn) {
		if (null != btn) {
			mEditBtn = btn;
			mEditBtn.setOnClickListener(editImageListener);
		}
	}

	View.OnClickListener deleteImageListener = new View.OnClickListener() {
		@Override
		public void onClick(View v) {
			doDelSelectImg();
		}
	};

	View.OnClickListener editImageListener = new View.OnClickListener() {
		@Override
		public void onClick(View v) {
			doEditSelectedImage();
		}
	};

	public void doEditSelectedImage() {
	}

	/**
	 * Handles the result of the request started from show(), or of an edit request. Only the three
	 * request codes below are handled, and capture or selection results other than RESULT_OK
	 * change nothing.
	 */
	public void doOnResultActivity(final int requestCode,
			final int resultCode, final Intent data) {
		switch (requestCode) {
		// take picture with the camera
		case ImageCaptureUtil.CAPPTURE_REQUEST_CODE:
			if (resultCode == Activity.RESULT_OK) {
				try {
					// Clearing first recycles the previous bitmaps before the new picture replaces
					// the references.
					doDelSelectImg();
					mPicOriginal = mImgCpTool.GetCapturedPic();
					// If the capture tool gives no bitmap, it is read from the intent. An extras
					// "data" bitmap is scaled up twice, so 160x120 becomes 320x240. Otherwise the
					// content URI is decoded and passed through GetSuitableImage.
					if (mPicOriginal == null) {
						try {
							Bundle _extras = data.getExtras();
							if (_extras != null) {
								mPicOriginal = (Bitmap) _extras.get("data");
								Matrix _Matrix = new Matrix();
								_Matrix.postScale(2f, 2f);
								Bitmap _temp = mPicOriginal;

								mPicOriginal = Bitmap.createBitmap(_temp, 0, 0,
										_temp.getWidth(), _temp.getHeight(),
										_Matrix, true);
								// The scaled copy replaces the unscaled bitmap, which is recycled
								// because nothing refers to it any more.
								_temp.recycle();
								System.gc();
							} else {
								Uri _CurPath = data.getData();

								try {
									InputStream _in = mContext.getContentResolver()
											.openInputStream(_CurPath);
									mPicOriginal = BitmapFactory.decodeStream(_in);
									mPicOriginal = mImgCpTool
											.GetSuitableImage(mPicOriginal);
									_in.close();
								} catch (IOException e) {
									e.printStackTrace();
								}
							}
						} catch (Exception e) {
							e.printStackTrace();
						}
					}

					// The level is stored in the helper and read by GetThumbImage, so it must be
					// set before each call: LEVEL1 gives the small thumbnail and LEVEL2 the mid
					// one.
					mImgCpTool.setmCompressLevel(ImageCaptureUtil.COMPRESS_LEVEL1);
					mPicSmall = mImgCpTool.GetThumbImage(mPicOriginal);
					mImgCpTool.setmCompressLevel(ImageCaptureUtil.COMPRESS_LEVEL2);
					mPicMid = mImgCpTool.GetThumbImage(mPicOriginal);

					if (mInsertSmallView != null) {
						mInsertSmallView.setImageBitmap(mPicSmall);
						mInsertSmallView.setVisibility(View.VISIBLE);
					}
					if (mInsertMiddleView != null) {
						mInsertMiddleView.setImageBitmap(mPicMid);
						mInsertMiddleView.setVisibility(View.VISIBLE);
					}
					if (mInsertOrigenalView != null) {
						mInsertOrigenalView.setImageBitmap(mPicOriginal);
						mInsertOrigenalView.setVisibility(View.VISIBLE);
					}
				} catch (Exception e) {
					e.printStackTrace();
				}
			}
			break;
		// pick picture from the gallery
		case ImageCaptureUtil.SELPIC_REQUEST_CODE:
			try {
				if (resultCode == Activity.RESULT_OK) {
					doDelSelectImg();
					// The gallery result is turned into a bitmap by the helper; thumbnails and
					// views follow as in the camera case.
					mPicOriginal = mImgCpTool.GetSelectedPic(data);
					mImgCpTool.setmCompressLevel(ImageCaptureUtil.COMPRESS_LEVEL1);
					mPicSmall = mImgCpTool.GetThumbImage(mPicOriginal);
					mImgCpTool.setmCompressLevel(ImageCaptureUtil.COMPRESS_LEVEL2);
					mPicMid = mImgCpTool.GetThumbImage(mPicOriginal);
					if (mInsertSmallView != null) {
						mInsertSmallView.setImageBitmap(mPicSmall);
						mInsertSmallView.setVisibility(View.VISIBLE);
					}
					if (mInsertMiddleView != null) {
						mInsertMiddleView.setImageBitmap(mPicMid);
						mInsertMiddleView.setVisibility(View.VISIBLE);
					}
					if (mInsertOrigenalView != null) {
						mInsertOrigenalView.setImageBitmap(mPicOriginal);
						mInsertOrigenalView.setVisibility(View.VISIBLE);
					}
				}
			} catch (Exception e) {
				e.printStackTrace();
			}
			break;
		// A crop that returns its bitmap ("return-data") replaces the image; either way both
		// thumbnails are rebuilt from mPicOriginal.
		case ImageCaptureUtil.EDIT_REQUEST_CODE:
			try {
				Bitmap _cropped = data == null ? null : (Bitmap) data.getParcelableExtra("data");
				// A cancelled crop, or one with no bitmap, keeps the current original.
				if (resultCode == Activity.RESULT_OK && _cropped != null) {
					doDelSelectImg();
					mPicOriginal = _cropped;
				}
				mImgCpTool.setmCompressLevel(ImageCaptureUtil.COMPRESS_LEVEL1);
				mPicSmall = mImgCpTool.GetThumbImage(mPicOriginal);
				mImgCpTool.setmCompressLevel(ImageCaptureUtil.COMPRESS_LEVEL2);
				mPicMid = mImgCpTool.GetThumbImage(mPicOriginal);

				if (mInsertSmallView != null) {
					mInsertSmallView.setImageBitmap(mPicSmall);
					mInsertSmallView.setVisibility(View.VISIBLE);
				}
				if (mInsertMiddleView != null) {
					mInsertMiddleView.setImageBitmap(mPicMid);
					mInsertMiddleView.setVisibility(View.VISIBLE);
				}
				if (mInsertOrigenalView != null) {
					mInsertOrigenalView.setImageBitmap(mPicOriginal);
					mInsertOrigenalView.setVisibility(View.VISIBLE);
				}
			} catch (Exception e) {
				e.printStackTrace();
			}
			break;
		}
	}

	/**
	 * Builds the dialog on mContext, titled "set avatar", with "camera" and "phone album" items
	 * and a cancel button. Position 0 starts capture and position 1 starts selection, and either
	 * one closes the dialog. The picture arrives later through doOnResultActivity.
	 */
	public void show(Context context) {
		final AlertBuilder aBuilder = new AlertBuilder(mContext);
		aBuilder.setTitle("设置头像");
		aBuilder.setItems(new String[] { "相机拍摄", "手机相册" },
				new AdapterView.OnItemClickListener() {

					@Override
					public void onItemClick(AdapterView<?> parent, View view,
							int position, long id) {
						switch (position) {
						case 0:
							mImgCpTool.ImageCapture();
							break;
						case 1:
							mImgCpTool.SelectPic();
							break;
						}
						aBuilder.dismiss();
					}
				});

		aBuilder.setCenterButtonText("取消");

		aBuilder.setCenterButtonListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				aBuilder.dismiss();
			}
		});
		aBuilder.show();
	}

	/** 框内有图片 */
	public boolean isInsertImage() {
		if (mPicOriginal != null)
			return true;
		return false;
	}

	/**
	 * Returns null when there is no mid thumbnail. Otherwise an ARGB_4444 copy is converted by
	 * BitmapUtils, so the held bitmap is not changed. The two getters below work the same way.
	 */
	public byte[] getSelectImageMidData() {
		byte[] _data = null;
		if (mPicMid != null) {
			Bitmap _bitmap = mPicMid.copy(Bitmap.Config.ARGB_4444, true);
			_data = BitmapUtils.bitmapToByte(_bitmap);
		}
		return _data;
	}

	public byte[] getSelectImageSmallData() {
		byte[] _data = null;
		if (mPicSmall != null) {
			Bitmap _bitmap = mPicSmall.copy(Bitmap.Config.ARGB_4444, true);
			_data = BitmapUtils.bitmapToByte(_bitmap);
		}
		return _data;
	}

	public byte[] getSelectImageOriginalData() {
		byte[] _data = null;
		if (mPicOriginal != null) {
			Bitmap _bitmap = mPicOriginal.copy(Bitmap.Config.ARGB_4444, true);
			_data = BitmapUtils.bitmapToByte(_bitmap);
		}
		return _data;
	}

	/**
	 * Empties and hides every view that is set. All three bitmaps are recycled and nulled only
	 * when an original is held, then a collection is requested.
	 */
	protected void doDelSelectImg() {
		if (mInsertSmallView != null) {
			mInsertSmallView.setImageBitmap(null);
			mInsertSmallView.setVisibility(View.GONE);
		}
		if (mInsertMiddleView != null) {
			mInsertMiddleView.setImageBitmap(null);
			mInsertMiddleView.setVisibility(View.GONE);
		}
		if (mInsertOrigenalView != null) {
			mInsertOrigenalView.setImageBitmap(null);
			mInsertOrigenalView.setVisibility(View.GONE);
		}

		if (mPicOriginal != null) {
			mPicOriginal.recycle();
			mPicSmall.recycle();
			mPicMid.recycle();
			mPicOriginal = null;
			mPicMid = null;
			mPicSmall = null;
		}
		System.gc();
	}

	/**
	 * Releases the bitmaps the way doDelSelectImg does but leaves the views alone.
	 */
	public void finish() {
		if (mPicOriginal != null) {
			mPicOriginal.recycle();
			mPicSmall.recycle();
			mPicMid.recycle();
			mPicOriginal = null;
			mPicMid = null;
			mPicSmall = null;
		}
		System.gc();
	}
}
