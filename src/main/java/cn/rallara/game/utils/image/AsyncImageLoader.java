/*
 * Loads images by URL on a thread pool, from a stored file when one exists and otherwise by
 * download, and returns each result through a Handler to an ImageCallback. Drawables are cached by
 * URL behind soft references, so a repeat request skips loading until the collector clears the
 * entry. setViewImage shows results in ImageViews and remembers those views. An OutOfMemoryError
 * while loading makes a second handler detach bitmaps from those views, recycle the cached bitmaps
 * and empty the cache. setRotateViewImage and drawableToBitmap work synchronously on the caller's
 * thread.
 */
package cn.rallara.game.utils.image;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Matrix;
import android.graphics.PixelFormat;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.os.Handler;
import android.os.Message;
import android.widget.ImageView;

import cn.rallara.game.utils.ConstUtil;
import cn.rallara.game.utils.down.ImageDownload;

import com.cymevel.kit.apk.AppUtil;
import com.cymevel.kit.file.FileUtil;

import java.lang.ref.SoftReference;
import java.util.ArrayList;
import java.util.Map;
import java.util.concurrent.BlockingQueue;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.LinkedBlockingQueue;
import java.util.concurrent.ThreadPoolExecutor;
import java.util.concurrent.TimeUnit;

public class AsyncImageLoader {
	/**
	 * A concurrent map, because pool threads read and write it while other threads may recycle and
	 * clear it.
	 */
	private Map<String, SoftReference<Drawable>> imageCache = new ConcurrentHashMap<String, SoftReference<Drawable>>();
	private ArrayList<ImageView> imageViewCache = new ArrayList<ImageView>();
	
	private BlockingQueue<Runnable> workQueue = new LinkedBlockingQueue<Runnable>();
	/**
	 * The queue is unbounded, so once five threads are busy new tasks wait in it and the pool does
	 * not grow toward ten.
	 */
	private ThreadPoolExecutor threadPool = new ThreadPoolExecutor(5, 10, 5,
			TimeUnit.SECONDS, workQueue,
			new ThreadPoolExecutor.CallerRunsPolicy());
	
	/**
	 * Falls back to resId when the load gives null or a drawable without a positive intrinsic
	 * width.
	 */
	public void setViewImage(final ImageView v, final String url,final  int resId) {
		loadDrawable(url, new ImageCallback() {
			public void imageLoaded(Drawable imageDrawable, String imageUrl) {
				if (imageDrawable ==null||imageDrawable.getIntrinsicWidth() <= 0){
					v.setImageResource(resId);
				}else{
					try {
						v.setImageDrawable(imageDrawable);
						// The view is remembered so that clearViewImages can detach its bitmap before the
						// cached bitmaps are recycled.
						if (!imageViewCache.contains(v)) {
							imageViewCache.add(v);
						}
					} catch (Exception e) {
						e.printStackTrace();
					}
				}
			}
		},false);
	}
	
	public Drawable loadDrawable(final String imageUrl,final ImageCallback callback,final boolean isRound) {
		// The no-argument Handler binds to the calling thread's Looper, so the caller needs one,
		// and the callback runs on that thread, not on a pool thread.
		final Handler handler = new Handler() {
			@Override
			public void handleMessage(Message msg) {
				callback.imageLoaded((Drawable) msg.obj, imageUrl);
			}
		};
		try {
			threadPool.execute(new ImageThread(handler, imageUrl,isRound));
		} catch (Exception e) {
			e.printStackTrace();
		}
		// Always returns null; the image reaches the caller only through the callback.
		return null;
	}

	class ImageThread implements Runnable {
		private Handler handler;
		private String imageUrl;
		private boolean isRound = true;
		public ImageThread(Handler handler, String imageUrl,boolean isRound) {
			this.handler = handler;
			this.imageUrl = imageUrl;
		}

		public void run() {
			// A missing or cleared cache entry loads the image again. A load that gives null still
			// sends its message, so the callback shows its fallback.
			SoftReference<Drawable> softReference = imageCache.get(imageUrl);
			Drawable drawable = softReference == null ? null : softReference.get();
			if (drawable != null) {
				Message message = handler.obtainMessage(0, drawable);
				handler.sendMessage(message);
			} else {
				drawable = loadImageFromUrl(imageUrl,isRound);
				if (drawable != null) {
					imageCache.put(imageUrl, new SoftReference<Drawable>(drawable));
				}
				Message message = handler.obtainMessage(0, drawable);
				handler.sendMessage(message);
			}
		}
	}

	/**
	 * A file already stored under ConstUtil.FILE_DIR is decoded directly, otherwise ImageDownload
	 * fetches it. A null URL, any exception or an OutOfMemoryError all give null.
	 */
	public Drawable loadImageFromUrl(String imageUrl,boolean isRound) {
		Drawable aDrawable = null;
		if (imageUrl == null) {
			return aDrawable;
		}
		try {
			String photoPath = FileUtil.getPhotoPath(ConstUtil.FILE_DIR, imageUrl);
			if (!FileUtil.isEixstsFile(photoPath)) {
				aDrawable = ImageDownload.getNetWorkDrawable(ConstUtil.FILE_DIR,imageUrl);
			} else {
				aDrawable = Drawable.createFromPath(photoPath);
			}
		} catch (OutOfMemoryError e) {
			e.printStackTrace();
			// Only posts a message; clearing happens later on the thread that created the loader,
			// not on the pool thread that ran out of memory.
			this.recyleVmInView();
		} catch (Exception e) {
		}
		return aDrawable;
	}
	
	public interface ImageCallback {
		public void imageLoaded(Drawable imageDrawable, String imageUrl);
	}
	
	public void recyleVmInView(){
		this.mRecycleHandler.sendEmptyMessage(0);
	}
	/**
	 * Built with the loader, so the constructing thread needs a Looper. Views are detached first
	 * so none keeps drawing a bitmap that is about to be recycled.
	 */
	final Handler mRecycleHandler = new Handler(){
		public void handleMessage(Message msg) {
			try {
				clearViewImages();
				recyleImageVm();
				System.gc();
			} catch (Exception e) {
				e.printStackTrace();
			}
		}
	};
	private void clearViewImages() {
		try {
			int aSize = imageViewCache.size();
			for(int i=0;i<aSize;i++){
				imageViewCache.get(i).setImageBitmap(null);
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	
	/**
	 * Recycles on the calling thread without first detaching the remembered views.
	 */
	public void recyleVm(){
		try {
			recyleImageVm();
			System.gc();
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	/**
	 * Every cached value must be a BitmapDrawable, or the cast throws before the cache is cleared.
	 * References the collector has already cleared are skipped.
	 */
	private void recyleImageVm() {
		ArrayList<SoftReference<Drawable>> aList = new ArrayList<SoftReference<Drawable>>(imageCache.values());
		SoftReference<Drawable> aSoftReference = null;
		int aSize = aList.size();
		Bitmap bitmap = null;
		for(int i=0;i<aSize;i++){
			aSoftReference = aList.get(i);
			Drawable drawable = aSoftReference.get();
			bitmap = drawable == null ? null : ((BitmapDrawable)drawable).getBitmap();
			if(bitmap!=null&&!bitmap.isRecycled()){
				bitmap.recycle();
			}
		}
		imageCache.clear();
		aList.clear();
	}

	/**
	 * Loads synchronously and bypasses the cache, so any download blocks the calling thread.
	 */
	public void setRotateViewImage(Context aContext, ImageView aIconView, String pathName) {
		Drawable aDrawable = loadImageFromUrl(pathName,false);
		// No image, such as a failed download, leaves the view as it is.
		if (aDrawable == null) {
			return;
		}
        Bitmap bitmapOrg = drawableToBitmap(aDrawable);

  	  	int width = bitmapOrg.getWidth();
  	  	int height = bitmapOrg.getHeight();
  	  	int newWidth = AppUtil.dip2px(aContext, 112);
  	  	int newHeight = AppUtil.dip2px(aContext, 74);

  	  	// Each axis scales separately, so the aspect ratio is not kept: a 400×300 image with a
  	  	// 224×148 px target scales by 0.56 and about 0.493.
  	  	float scaleWidth = ((float) newWidth) / width;
  	  	float scaleHeight = ((float) newHeight) / height;
  	  	// create a matrix for the manipulation
  	  	Matrix matrix = new Matrix();
  	  	// 	resize the bit map
  	  	matrix.postScale(scaleWidth, scaleHeight);
		// Applied after the scale, turning the image 5 degrees counter-clockwise; createBitmap
		// enlarges the output to hold the rotated corners.
		matrix.postRotate(-5);
	  	// recreate the new Bitmap
		Bitmap resizedBitmap = Bitmap.createBitmap(bitmapOrg, 0, 0, width,
			height, matrix, true);
  	  	// make a Drawable from Bitmap to allow to set the BitMap
  	  	// to the ImageView, ImageButton or what ever
  	  	BitmapDrawable bmd = new BitmapDrawable(resizedBitmap);
		aIconView.setImageDrawable(bmd);
	}

	/**
	 * Draws into a bitmap of the intrinsic size, RGB_565 only for an opaque drawable and ARGB_8888
	 * otherwise to keep transparency; a drawable without a positive intrinsic size makes
	 * createBitmap throw.
	 */
	public static  Bitmap drawableToBitmap( Drawable drawable ){
		int w = drawable.getIntrinsicWidth();
		int h = drawable.getIntrinsicHeight();
		Bitmap bitmap = Bitmap.createBitmap(w, h, drawable.getOpacity()!= PixelFormat.OPAQUE ? Bitmap.Config.ARGB_8888: Bitmap.Config.RGB_565);
		Canvas canvas = new Canvas(bitmap);
		drawable.setBounds(0, 0, w, h);
		drawable.draw(canvas);
		return bitmap;
	}
}
