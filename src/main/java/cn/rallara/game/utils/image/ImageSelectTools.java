/*
 * Offers a two-item dialog and starts the camera or gallery from the given fragment with fixed
 * request codes, so that fragment's onActivityResult must tell the codes apart. The caller then
 * passes the chosen image's uri to doCropPictures for the crop step.
 */
package cn.rallara.game.utils.image;

import android.base.core.dialog.AlertBuilder;
import android.content.Intent;
import android.net.Uri;
import android.provider.MediaStore;
import android.support.v4.app.Fragment;
import android.view.View;
import android.widget.AdapterView;

import cn.rallara.game.utils.ConstUtil;

import java.io.File;

/**
 * Starts the camera (10001, the photo written to getCameraFile), the gallery (10002, the picked
 * image's uri in the result) or a square 150 by 150 crop (10003, the Bitmap in the "data" extra).
 * Results come back to the fragment's onActivityResult.
 */
public class ImageSelectTools {
	private static final int REQUEST_CAMERA = 10001;
	private static final int REQUEST_GALLERY = 10002;
	private static final int REQUEST_CROP = 10003;

	/**
	 * Creates the folder first so the camera can write there. Every capture reuses camera.jpg,
	 * replacing the previous photo.
	 */
	public File getCameraFile() {
		File dir = new File(ConstUtil.FILE_DIR);
		dir.mkdirs();
		return new File(dir, "camera.jpg");
	}

	public void showImageSelectDialog(final Fragment fragment) {
		final AlertBuilder aBuilder = new AlertBuilder(fragment.getActivity());
		aBuilder.setTitle("选择图片");
		aBuilder.setItems(new String[] { "相机拍摄", "手机相册" },
				new AdapterView.OnItemClickListener() {

					@Override
					public void onItemClick(AdapterView<?> parent, View view,
							int position, long id) {
						switch (position) {
						case 0:
							Intent camera = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
							// The photo is written to this file uri rather than returned in the
							// result intent, so the caller reads it back through getCameraFile.
							camera.putExtra(MediaStore.EXTRA_OUTPUT, Uri.fromFile(getCameraFile()));
							fragment.startActivityForResult(camera, REQUEST_CAMERA);
							break;
						case 1:
							Intent gallery = new Intent(Intent.ACTION_PICK);
							gallery.setDataAndType(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, "image/*");
							fragment.startActivityForResult(gallery, REQUEST_GALLERY);
							break;
						}
						// Dismissed after either choice, and also for any other position.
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

	public void doCropPictures(Fragment fragment, Uri uri) {
		// The crop intent and its size and output settings come from ImageCaptureUtil.
		fragment.startActivityForResult(ImageCaptureUtil.getZoomIntent(uri), REQUEST_CROP);
	}
}
