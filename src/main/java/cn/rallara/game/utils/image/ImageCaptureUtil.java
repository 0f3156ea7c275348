/*
 * Starts camera, gallery and crop activities for result and turns what they return into bitmaps of
 * bounded size. A capture is detected by reading the newest MediaStore image path before the
 * camera starts and again afterwards: GetCapturedPic returns null when the two match, so a capture
 * method must run first. Gallery results are read through the ContentResolver from the result
 * intent's URI. The compress level selects the small or large target size for both thumbnail
 * methods.
 */
package cn.rallara.game.utils.image;

import android.app.Activity;
import android.content.ContentResolver;
import android.content.Context;
import android.content.Intent;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Matrix;
import android.net.Uri;
import android.provider.MediaStore;
import android.provider.MediaStore.Images;

import com.cymevel.kit.file.FileUtil;

import java.io.File;
import java.io.IOException;
import java.io.InputStream;

public class ImageCaptureUtil
{
    public static final int COMPRESS_LEVEL1 = 1;
    public static final int COMPRESS_LEVEL2 = 2;
    /**
     * Passed to startActivityForResult so each result can be matched to the request that made it.
     */
    public static final int CAPPTURE_REQUEST_CODE = 1100;
    public static final int SELPIC_REQUEST_CODE = 1200;
    public static final int EDIT_REQUEST_CODE = 1300;
    private Activity mContext;
    private Intent mIntent;
    public String mLastImageFilePath;
    public String mImageFilePath;
    private int mCompressLevel;
    public ImageCaptureUtil(Activity _context)
    {
        mContext = _context;
        mCompressLevel = COMPRESS_LEVEL1;
    }
    
    public Context getmContext() 
    {
        return mContext;
    }
    public void setmCompressLevel(int mCompressLevel) 
    {
        this.mCompressLevel = mCompressLevel;
    }
    //intent拍照
    public void ImageCapture()
    {
        try
        {
            mIntent = new Intent("android.media.action.IMAGE_CAPTURE");
            // Recorded before launching so GetCapturedPic can tell whether the camera added a new
            // image.
            mLastImageFilePath = GetLatestImage();
            mContext.startActivityForResult(mIntent, CAPPTURE_REQUEST_CODE);
        }
        catch(Exception e)
        {
            e.printStackTrace();
        }
    }
    //intent拍照，拍照后存入指定位置
    public void ImageCapture_PreviewStored()
    {
        mLastImageFilePath = GetLatestImage();
        Intent _imageCaptureIntent = new Intent("android.media.action.IMAGE_CAPTURE");   
        // The camera is asked to write cameraText.jpg under FileUtil.getSavePath(), yet
        // GetCapturedPic still takes its image from the MediaStore.
        File _out = new File(FileUtil.getSavePath(), "cameraText.jpg");
        Uri _uri = Uri.fromFile(_out);
        _imageCaptureIntent.putExtra(MediaStore.EXTRA_OUTPUT, _uri);    
        _imageCaptureIntent.putExtra("android.intent.extra.videoQuality", 1);
        mContext.startActivityForResult(_imageCaptureIntent, CAPPTURE_REQUEST_CODE);  
    }
    //获取刚拍照的图片
    public Bitmap GetCapturedPic()
    {
        Bitmap _bitmap = null;
        try
        {
            mImageFilePath = GetLatestImage();
            // An unchanged newest path means no new photo, so null is returned; a null path on
            // either side throws here and also ends as null through the catch.
            if (mImageFilePath.compareTo(mLastImageFilePath) == 0) 
                return _bitmap;

            Bitmap _curPic = BitmapFactory.decodeFile(mImageFilePath);
            _bitmap = GetSuitableImage(_curPic);
        }
        catch (Exception e) 
        {
            e.printStackTrace();
        }
        return _bitmap;
    }
    //从本地相册选择图片
    public void SelectPic()
    {
        Intent intent = new Intent();   
        intent.setType("image/*");   
        intent.setAction(Intent.ACTION_GET_CONTENT);   
        mContext.startActivityForResult(intent, SELPIC_REQUEST_CODE); 
    }
    //图片裁剪
    public void selectZoom(Uri uri) 
    {
        mContext.startActivityForResult(getZoomIntent(uri), EDIT_REQUEST_CODE);   
    }
    //图片裁剪的Intent
    public static Intent getZoomIntent(Uri uri) 
    {
        Intent intent = new Intent("com.android.camera.action.CROP");      
        intent.setDataAndType(uri, "image/*");   
        intent.putExtra("crop", "true");   
        intent.putExtra("aspectX", 1);   
        intent.putExtra("aspectY", 1);   
        intent.putExtra("outputX", 150);   
        intent.putExtra("outputY", 150);   
        // Fixes a 1:1 crop at 150×150 and asks for the result inside the returned intent instead
        // of a file.
        intent.putExtra("return-data", true);   
        return intent;
    }
    //获取选择的图片
    public Bitmap GetSelectedPic(Intent _data)
    {
        Bitmap _bitmap = null;
        Uri _curUri = _data.getData();   
        ContentResolver cr = mContext.getContentResolver();
        try 
        {
            InputStream _in = cr.openInputStream(_curUri);
            // A stream that does not decode gives null, which GetSuitableImage passes through
            // unchanged.
            Bitmap _curPic = BitmapFactory.decodeStream(_in);
            _bitmap = GetSuitableImage(_curPic);
            _in.close();
        }
        catch (IOException e) 
        {
            e.printStackTrace();
        }
        return _bitmap;
    }
    //获取缩略图
    public Bitmap GetThumbImage(Uri _uri)
    {
        Bitmap _pic = null;
        if (_uri != null) 
        {
            BitmapFactory.Options _op = new BitmapFactory.Options();    
            // This first pass reads only the dimensions, and the bitmap it returns is null.
            _op.inJustDecodeBounds = true;  
            ContentResolver cr = mContext.getContentResolver(); 
            try 
            {
                InputStream _in = cr.openInputStream(_uri);
                _pic = BitmapFactory.decodeStream(_in,null,_op);
                _in.close();
                
                int _dh, _dw;
                if (mCompressLevel == COMPRESS_LEVEL1) 
                {
                    _dh = 50;
                    _dw = _dh;
                }
                else
                {
                    _dh = 200;
                    _dw = _dh;
                }
                int wRatio = (int) Math.ceil((float) _op.outWidth / _dw); 
                int hRatio = (int) Math.ceil((float) _op.outHeight / _dh);

                // Samples only when both sides exceed the target, taking the larger ratio so both
                // fit. Level 1 with 1000×600 gives ratios 20 and 12, so inSampleSize is 20, which
                // the decoder may round down to a power of two.
                if (wRatio > 1 && hRatio > 1)
                { 
                    if (wRatio > hRatio) 
                    { 
                        _op.inSampleSize = wRatio; 
                    } 
                    else
                    { 
                        _op.inSampleSize = hRatio; 
                    }
                }
                _op.inJustDecodeBounds = false;
                // The first stream was consumed and closed, so the URI is opened again for the
                // real decode.
                _in = cr.openInputStream(_uri);
                _pic = BitmapFactory.decodeStream(_in,null,_op);
                _in.close();
            } 
            catch (IOException e) 
            {
                e.printStackTrace();
            }
        }
        return _pic;
    }
    
    public Bitmap GetThumbImage(Bitmap bm)
    {
        Matrix _Matrix = new Matrix(); 
        int _width = bm.getWidth(); 
        int _height = bm.getHeight(); 

        
        int _dh = 0, _dw = 0;
        if (mCompressLevel == COMPRESS_LEVEL1)
        {
            _dh = 60;
            _dw = _dh;
        }
        else
        {
            _dh = 800;
            _dw = _dh;
        }
        float _scaleWidth = (float) _dw / _width; 
        float _scaleHeight = (float) _dh / _height; 
        // Shrinks only when both sides exceed the target, using the smaller factor so both fit
        // with the aspect kept. Level 1 with 1200×900 gives 0.05 and about 0.067, so 0.05 yields
        // 60×45.
        if (_scaleWidth < 1 && _scaleHeight < 1)
        {
            if (_scaleWidth < _scaleHeight)
            {
                _Matrix.postScale(_scaleWidth, _scaleWidth);
            } 
            else
            {
                _Matrix.postScale(_scaleHeight, _scaleHeight);
            }
        }
        else
        {
            _Matrix.postScale(1, 1);
        }

        return Bitmap.createBitmap(bm, 0, 0, _width, _height, _Matrix, true);
    }
    
    //让图片大小适中，最大1500
    public Bitmap GetSuitableImage(Bitmap bm)
    {
        Matrix _Matrix = new Matrix(); 
        Bitmap _resBm = bm;
        if(bm == null)
            return _resBm;
        int _curH = bm.getHeight();
        int _curW = bm.getWidth();
        // Resizes when both sides exceed 1300 or either side exceeds 1800.
        if((_curW > 1300&&_curH > 1300)||_curW > 1800 || _curH > 1800)
        {
            float _scaleWidth = (float) (1500.0/_curW); 
            float _scaleHeight =(float) (1500.0/_curH); 
            // The smaller factor brings the longer side to 1500: 2000×1400 gives 0.75 and about
            // 1.07, so 1500×1050. A 1400×1400 image passes the outer test, but both factors exceed
            // 1, so it comes back unchanged.
            if (_scaleWidth < 1 || _scaleHeight < 1)
            {
                if (_scaleWidth < _scaleHeight)
                {
                    _Matrix.postScale(_scaleWidth, _scaleWidth);
                } 
                else
                {
                    _Matrix.postScale(_scaleHeight, _scaleHeight);
                }
                _resBm = Bitmap.createBitmap(bm, 0, 0, _curW, _curH, _Matrix, true);
                // The source is recycled only when a new bitmap replaced it, so callers must keep
                // the returned bitmap, not bm.
                bm.recycle();
            }
        }
        return _resBm;
    }
    //从uri中得到bitmap,将uri转成bitmap
    public Bitmap GetBitmap(Uri uri)
    {
        Bitmap _bm = null;
        BitmapFactory.Options _op = new BitmapFactory.Options(); 
        ContentResolver cr = mContext.getContentResolver(); 
        try 
        {
            InputStream _in = cr.openInputStream(uri);
            // Decodes at full size with default options and no sampling.
            _bm = BitmapFactory.decodeStream(_in,null,_op);
            _in.close();
        }
        catch (IOException e) 
        {
            e.printStackTrace();
        }
        return _bm;
    }
   //获取刚拍的照片
    public String GetLatestImage()
    {
        String _latestImage = null;
        String[] _items = {Images.ImageColumns._ID, Images.ImageColumns.DATA};    
        // Newest first by descending _ID. The internal store is queried only when the external
        // query yields no cursor, not when it is empty, and managedQuery ties the cursor to the
        // activity's lifecycle.
        Cursor _cursor=mContext.managedQuery(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, _items, null, null, Images.ImageColumns._ID+" desc"); 
        if (_cursor == null)
            _cursor=mContext.managedQuery(MediaStore.Images.Media.INTERNAL_CONTENT_URI, _items, null, null, Images.ImageColumns._ID+" desc");
        if (_cursor != null && _cursor.moveToFirst())
        {
            // Index 1 is the DATA column, the image's file path.
            _latestImage = _cursor.getString(1);
        }
        return _latestImage;
    }
}
