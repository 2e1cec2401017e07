/*
 * An ImageView that loads a network image through SyrerioImageCacher. setImageUrl cancels the
 * request for the previous URL, shows a default resource and registers a callback. When bytes
 * arrive, they are decoded only if their URL still matches the current one, ignoring case. The
 * decoded bitmap is tracked so that clearing with setImageBitmap(null) can recycle it without
 * touching bitmaps set from elsewhere.
 */
package com.syrerio.mobile.kids.fin.app.widgets;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.util.AttributeSet;
import android.util.Log;
import android.widget.ImageView;

import com.syrerio.mobile.kids.fin.app.utils.SyrerioImageCacher;
import com.networkbench.agent.impl.instrumentation.NBSBitmapFactoryInstrumentation;
import com.networkbench.agent.impl.instrumentation.NBSInstrumented;

/**
 * Image view fed by SyrerioImageCacher; when cleared it recycles the bitmap it showed.
 */
@NBSInstrumented
public class SyrerioImageView extends ImageView {
     
	private static final String TAG = "SyrerioImageView";
	
	private String mImageUrl = null;
	private String mImageTag = null;
	/**
	 * The bitmap this view decoded itself, and the only one that setImageBitmap(null) may recycle.
	 */
	private Bitmap mDecodedBitmap = null;
	
	public SyrerioImageView(Context context) {
		super(context);
	}

	public SyrerioImageView(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	public SyrerioImageView(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
	}
	
	
	@Override
	public void setImageBitmap(Bitmap bm) {
		// Recycling only happens on a null set. Replacing with a new bitmap leaves the old one
		// unrecycled. Only a bitmap this view decoded itself is recycled.
		if(bm == null)
		{
			BitmapDrawable bmpDraw = getDrawable() instanceof BitmapDrawable ? (BitmapDrawable) getDrawable() : null;
			if(bmpDraw != null)
			{
				Bitmap oldbmp = bmpDraw.getBitmap();
				if(oldbmp != null && oldbmp == mDecodedBitmap)
					oldbmp.recycle();
			}
			mDecodedBitmap = null;
		}
		 
		super.setImageBitmap(bm);
	}
	
	
	/**
	 * @param strUrl
	 * 设置网络图片地址，通过LekanImageCacher获取数据，
	 * 取得数据之后由下面的setImageFromBlob方法将数据转成Bitmap
	 */
	public void setImageUrl(String strUrl,int defaultRes) {
		String strOld = mImageUrl;
		
		mImageUrl = strUrl;

		SyrerioImageCacher cacher = SyrerioImageCacher.getInstance(getContext());
		// The cancel is keyed by the old URL and the tag the cacher returned for it.
		if(strOld != null)
			cacher.cancelRequest(strOld, mImageTag);
		
		if(strUrl != null)
		{
			setImageResource(defaultRes);//先设默认图 等回调结果后重设为目标
			// The tag is kept so this request can be cancelled when the URL changes.
			mImageTag = cacher.setImageUrl(strUrl, mOnImageCachedListener);
		}
		else
		{
			// A null URL clears the image, recycling a bitmap this view decoded.
			setImageBitmap(null);
		}
	}
	
	private SyrerioImageCacher.OnImageCachedListener mOnImageCachedListener = new SyrerioImageCacher.OnImageCachedListener() 
	{
		@Override
		public void onImageCached(final String strUrl, final byte[] image) 
		{	
			SyrerioImageView.this.setImageFromBlob(strUrl, image);
		}	
	};
	
	
	private void setImageFromBlob(String strUrl, byte[] imgByte) 
	{
		Bitmap bmp = null;
		
		if(mImageUrl == null)
		{
			// The URL was cleared after the request was made, so the result is dropped and the
			// image cleared.
			setImageBitmap(null);
		}
		else if(mImageUrl.equalsIgnoreCase(strUrl))
		{
			// Null or empty bytes leave the default image in place.
			if(imgByte != null && imgByte.length > 0)
			{
				
				try 
				{
					bmp = NBSBitmapFactoryInstrumentation.decodeByteArray(imgByte, 0, imgByte.length);
					if(bmp != null)
					{
						// Recorded before display so a later null set knows this bitmap may be
						// recycled.
						mDecodedBitmap = bmp;
						setImageBitmap(bmp);
					}
				}
				catch(Exception e)
				{
					// A decode failure, like a null decode result, leaves the default image shown.
					Log.w(TAG, "setImageFromBlob, bitmap decode error:" + e);
				}
				
			}
		}
	}

}
