/*
 * Singleton that puts images, keyed by URL, into views that list rows reuse. Each request first
 * checks an in-memory ImageCache: the large cache holds network images and the small cache holds
 * local files. On a miss it shows a placeholder and submits a JobScheduler job, which reads the SD
 * card copy or else downloads through ImageLoader, rounds corners when asked, fills the cache and
 * posts an ImageHolder to a main-looper Handler that sets the bitmap. Each view is tagged with its
 * requested URL, and results for a view whose tag has since changed are cached but not shown.
 */
package com.common.pic;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.drawable.Drawable;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;

import com.bumptech.glide.DrawableRequestBuilder;
import com.bumptech.glide.Glide;
import com.common.file.FileDeleter;
import com.common.storage.StoragePaths;
import com.common.task.JobScheduler;
import com.common.util.ImageCompressor;
import com.common.pic.listener.DownloadListener;
import com.veldato.async.AppContext;
import com.veldato.async.UrlHelper;
import com.veldato.component.AnimationImageView;
import com.veldato.component.GradualImageView;
import com.veldato.component.RoundImageView;
import com.veldato.util.Logger;
import com.dalbevio.R;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.Vector;

public class PicListViewManager {
	private final String TAG = "PicListViewManager";

	/**
	 * Sizes passed to the two ImageCache instances built in the constructor; the small-cache size
	 * is also the base that an out-of-memory decode halves.
	 */
	private final int largeCacheSize = 120;
	private final int smallCacheSize = 80;
	private Handler handler = null;

	/**
	 * The only message code the Handler acts on; every posted message carries an ImageHolder as
	 * obj.
	 */
	private final int MSG_IMAGE_LOADED = 0x100;

	private static Drawable defaultRectDrawable;
	private static Drawable rectBorderDrawable;

	private static Drawable roundBorderDrawable;

	private static Drawable roundBorderDrawableAlt;
	private Drawable greyCircleDrawable;

	/**
	 * URLs that currently have an ImageLoader download in progress, used so that concurrent jobs
	 * do not fetch the same URL twice.
	 */
	private Vector<String> downloadingUrls = new Vector<String>();

	/**
	 * ROUND_TYPE is written into ImageHolder.height by the background paths and read by the
	 * Handler as a flag; the other two values pick a cache in getFromCache and putToCache.
	 */
	private final byte ROUND_TYPE = (byte) 10;
	private final byte LARGE_CACHE_TYPE = (byte) 11;
	private final byte SMALL_CACHE_TYPE = (byte) 12;

	private ImageCache largeCache;
	private ImageCache smallCache;


	/**
	 * Runs once through getInstance: it builds both caches, the main-thread Handler and the bitmap
	 * shown while a roundAlway == 2 image is pending.
	 */
	private PicListViewManager() {
		largeCache = new ImageCache(largeCacheSize);
		smallCache = new ImageCache(smallCacheSize);
		initHandler();
		defaultBitmap = createDefaultBitmap();
	}

	/**
	 * Decodes the resource again on every call, so callers call it only when defaultBitmap is null
	 * or recycled.
	 */
	private Bitmap createDefaultBitmap() {
		return BitmapFactory.decodeResource(AppContext.context.getResources(), R.drawable.icon_cat_test);
	}

	/**
	 * Lazily loads each placeholder once and then reuses it: 1 and 4 give the round border, 2 the
	 * grey circle, and 3 and any other value the rect border. For example, reqMsgPageImg with
	 * placehoder -1 falls to the default branch.
	 */
	private Drawable getPlaceholderDrawable(int type){
		switch (type) {
			case 1:
				if (roundBorderDrawable == null)
					roundBorderDrawable = AppContext.getContext().getResources().getDrawable(R.drawable.bg_img_round_border);
				return roundBorderDrawable;
			case 2:
				if (greyCircleDrawable == null)
					greyCircleDrawable = AppContext.getContext().getResources().getDrawable(R.drawable.circle_grey_bg_color);
				return greyCircleDrawable;
			case 3:
				if (rectBorderDrawable == null)
					rectBorderDrawable = AppContext.getContext().getResources().getDrawable(R.drawable.bg_img_rect_border);
				return rectBorderDrawable;
			case 4:
				if (roundBorderDrawableAlt == null)
					roundBorderDrawableAlt = AppContext.getContext().getResources().getDrawable(R.drawable.bg_img_round_border);
				return roundBorderDrawableAlt;
			default:
				if (defaultRectDrawable == null)
					defaultRectDrawable = AppContext.getContext().getResources().getDrawable(R.drawable.bg_img_rect_border);
				return defaultRectDrawable;
		}
	}

	/**
	 * @param url url地址
	 * @param isRoundal 圆角类型
	 * @param cacheType 取哪个缓存
	 * @return ImageHolder
     */
	private ImageHolder getFromCache(String url, int isRoundal, int cacheType) {
		ImageHolder imageHolder = null;
		ImageCache cache = null;
		// Any cacheType other than the two cache constants yields null, which callers treat as a
		// miss.
		switch (cacheType) {
		case LARGE_CACHE_TYPE:
			cache = largeCache;
			break;
		case SMALL_CACHE_TYPE:
			cache = smallCache;
			break;

		default:
			return null;
		}
		imageHolder = cache.get(url);
		return imageHolder;
	}

	/**
	 * @param url url-key
	 * @param holder imageHolder-value
	 * @param cacheType  存储到哪个缓存
     */
	private synchronized void putToCache(String url, ImageHolder holder, int cacheType) {
		// Synchronized so that background jobs and the download callback can insert while list
		// calls read; an unknown cacheType stores nothing.
		ImageCache cache = null;
		switch (cacheType) {
		case LARGE_CACHE_TYPE:
			cache = largeCache;
			break;
		case SMALL_CACHE_TYPE:
			cache = smallCache;
			break;
		default:
			return;
		}
		cache.put(url, holder);
	}

	/**
	 * Static and shared by every request with roundAlway == 2, so it is recreated rather than
	 * assumed valid.
	 */
	private static Bitmap defaultBitmap;


	private void initHandler() {
		// Bound to the main looper, so views are changed on the UI thread even when a background
		// job sent the message.
		handler = new Handler(((Looper.getMainLooper()))) {
			@Override
			public void handleMessage(Message msg) {
				switch (msg.what) {
				case MSG_IMAGE_LOADED:
					ImageHolder holder = (ImageHolder) msg.obj;
					// A missing or recycled bitmap only updates the R.id.img_url_id tag and leaves
					// the image untouched.
					if (holder.bitmap == null || holder.bitmap.isRecycled()) {
						if (holder.view != null) holder.view.setTag(R.id.img_url_id,holder.url);
					}
					else {
						if (holder.view instanceof RoundImageView) {
							RoundImageView imageView = (RoundImageView) (holder.view);
							// height is reused here as a marker: ROUND_TYPE (10) from a background
							// load passes true, while a cache hit from onListStop sets 0 and
							// passes false.
							int roundAlway = holder.height;
							imageView.setBackgroundDrawable(null);
							if(roundAlway == ROUND_TYPE){
								imageView.setImageBitmap(holder.bitmap,true,holder.url);
							}else{
								imageView.setImageBitmap(holder.bitmap,false,holder.url);
							}

						}else if (holder.view instanceof GradualImageView) {
							GradualImageView imageView = (GradualImageView) (holder.view);
							int roundAlway = holder.height;
							imageView.setBackgroundDrawable(null);
							if(roundAlway == ROUND_TYPE){
								imageView.setImageBitmap(holder.bitmap,true,holder.url);
							}else{
								imageView.setImageBitmap(holder.bitmap,false,holder.url);
							}

						} else if (holder.view instanceof AnimationImageView) {
							AnimationImageView imageView = (AnimationImageView) (holder.view);
							imageView.setImageBitmap(holder.bitmap);
						} else if(holder.view instanceof ImageView){
							ImageView imageView = (ImageView) (holder.view);
							imageView.setBackgroundDrawable(null);
							imageView.setImageBitmap(holder.bitmap);
						}
						// This records the URL now shown under R.id.img_url_id, which is separate
						// from the plain tag that the load paths compare.
						if(holder.view!=null) holder.view.setTag(R.id.img_url_id, holder.url);

					}
					// The listener is told of success even when the bitmap was unusable, because
					// this runs after both branches.
					if (holder != null && holder.listener != null) {
						holder.listener.downloadSucc(holder.url);
					}
					// Clears the view and URL on the holder; in the load paths this is the same
					// object placed in the cache, so the cache keeps no reference to the row view.
					holder.view =  null ;
					holder.url = null;

				}
			}
		};
	}

	private static PicListViewManager instance;

	/**
	 * Lazily creates the single instance on first use.
	 */
	public static PicListViewManager getInstance() {
		if (instance == null)
			instance = new PicListViewManager();
		return instance;
	}

	/**
	 * Reads only the large cache, so images loaded by the local-file methods are not returned
	 * here.
	 */
	public Bitmap getBitmapFromCache(String url){
		ImageHolder holder = getFromCache(url, -1, LARGE_CACHE_TYPE);
		if(holder !=null ){
			return holder.bitmap;
		}
		return null;
	}
	/**
	 * Copies the large cache's values into a new list, so changing the list does not change the
	 * cache.
	 */
	public List<ImageHolder> getImgCache(){
		List<ImageHolder> list = new ArrayList<ImageHolder>();
		Set<Map.Entry<String, ImageHolder>> entryset = largeCache.entrySet();
		for(Map.Entry<String, ImageHolder> entry : entryset ){
			list.add(entry.getValue());
		}
		return list;
	}
	/**
	 * Scroll path: it shows only what is already in memory and never starts a load. A miss shows
	 * defaultBitmap when roundAlway is 2, and otherwise shows the placeholder background with no
	 * image.
	 */
	public synchronized void onListScroll(Drawable defaultDrawable ,
			final ImageView imgview, final String url, final int roundAlway) {
		// Setting the tag before the lookup lets a later onListStop job see that this row now
		// wants this URL.
		imgview.setTag(url);
		final ImageHolder holder = getFromCache(url, roundAlway, LARGE_CACHE_TYPE);

		// A cache hit is still shown through the Handler, with a fresh holder so that the cached
		// entry is not touched.
		if (holder != null && holder.bitmap != null && !holder.bitmap.isRecycled()) {
			Message msg = Message.obtain();
			ImageHolder ih = new ImageHolder();
			ih.view = imgview;
			ih.bitmap = holder.bitmap;
			msg.what = MSG_IMAGE_LOADED;
			msg.obj = ih;
			handler.sendMessage(msg);
		} else {
			if (roundAlway == 2) {
				if (defaultBitmap == null || defaultBitmap.isRecycled()) {
					defaultBitmap = createDefaultBitmap();
				}
				imgview.setImageBitmap(defaultBitmap);
			} else {
				imgview.setBackgroundDrawable(defaultDrawable);
				imgview.setImageBitmap(null);
			}
		}

	}


	/**
	 * Lighter scroll variant: an empty URL is ignored, a hit is posted and a miss clears the
	 * image.
	 */
	public synchronized void onListScroll(ImageView imgview, String url) {

		if (TextUtils.isEmpty(url))
			return;

		ImageHolder holder = getFromCache(url, -1, LARGE_CACHE_TYPE);
		if (holder != null && holder.bitmap != null) {
			Message msg = Message.obtain();
			ImageHolder ih = new ImageHolder();
			ih.view = imgview;
			ih.bitmap = holder.bitmap;
			msg.what = MSG_IMAGE_LOADED;
			msg.obj = ih;
			handler.sendMessage(msg);
		} else {
			imgview.setImageBitmap(null);
		}

	}

	/**
	 *
	 * @param defaultDrawable  背后占位图
     * @param imgview 图片控件
     * @param url url地址
     * @param filePath 文件路径
     * @param roundAlway 1 或 2 时做圆角处理，其他不处理
     * @param isNeedCache 是否需要缓存
     * @param listener 正在加载状态的监听
     */

	public synchronized void onListStop(Drawable defaultDrawable ,
										final View imgview, final String url, final String filePath,
										final int roundAlway,final boolean isNeedCache,final DownloadListener listener) {

		// The plain tag is the URL that the background job and the download callback compare
		// before they post, so a row reused for another URL is not given this image.
		if (imgview != null) imgview.setTag(url);

		//检查是否内存中存在这个图片
		ImageHolder holder = getFromCache(url, roundAlway, LARGE_CACHE_TYPE);

		// The hit builds a new holder with height 0, so the Handler shows it unrounded; the cached
		// holder's view is cleared so that it does not keep this row.
		if (holder != null && holder.bitmap != null && !holder.bitmap.isRecycled()) {

			//如果内存中存在这个图片
			ImageHolder ih = new ImageHolder();
			ih.view = imgview;
			ih.bitmap = holder.bitmap;
			ih.url = url;
			ih.height = 0;
			ih.listener = listener;
			Message msg = Message.obtain();
			msg.what = MSG_IMAGE_LOADED;
			holder.view = null;
			msg.obj = ih;
			handler.sendMessage(msg);

		} else {
			if(imgview!=null)
			imgview.setBackgroundDrawable(defaultDrawable);
			// Only prepares defaultBitmap here; this path sets only the placeholder background on
			// the view.
			if(roundAlway==2 && (defaultBitmap==null || defaultBitmap.isRecycled())) {
				defaultBitmap = createDefaultBitmap();
			}

			JobScheduler.getInstance().submmitJob(new Runnable() {

				@Override
				public void run() {
					// Without an SD card the job ends at once: it does not read from disk or
					// download, and the view keeps its placeholder.
					if(!StoragePaths.isSDCardExist())
						return;
					// A copy saved by an earlier download is found here by URL, so a second
					// request is served without network access.
					Bitmap bitmap = FileDeleter.getBitmapFromSDCard(url);

					if (bitmap != null) {

						// roundAlway 2 and 1 each pass their own value to GetRoundedCornerBitmap;
						// any other value, such as -1 from requestImg, keeps the bitmap as it is.
						if(roundAlway==2){

							bitmap = PicUtils.GetRoundedCornerBitmap(bitmap, 2);
						}else if(roundAlway==1)
							bitmap = PicUtils.GetRoundedCornerBitmap(bitmap,1);



						ImageHolder holder = new ImageHolder();
						holder.url = url;
						holder.view = imgview;
						holder.bitmap = bitmap;
						holder.filePath = filePath;
						holder.width = roundAlway;
						holder.height = ROUND_TYPE;
						holder.listener = listener;
						// Posts only if the view's tag still equals this URL; otherwise the view
						// is dropped, yet the bitmap is still cached for the next request.
						if (imgview != null && imgview.getTag() != null && imgview.getTag().toString().equals(url)) {
							Message msg = Message.obtain();
							msg.what = MSG_IMAGE_LOADED;
							msg.obj = holder;
							handler.sendMessage(msg);
						} else {
							holder.view = null;
						}

						putToCache(url, holder, LARGE_CACHE_TYPE);

					} else {

						if (Logger.isImgDebugable()) {
							Logger.debug(TAG, "[onListStop] Netshow... url:"
									+ url + " downloading size:"
									+ downloadingUrls.size());

						}
						// The contains check and the add run under one lock, so that two jobs for
						// the same URL cannot both start a download.
						synchronized (downloadingUrls) {
							if (downloadingUrls.contains(url)) {

								if (Logger.isImgDebugable())
									Logger.debug(TAG,
											"[onListStop] isDownloading now...return");

								// A second request for a URL already downloading ends here, and
								// its view is not updated by this job.
								return;
							}
							downloadingUrls.add(url);
						}
							ImageLoader loader = new ImageLoader(url,isNeedCache);
							loader.setDownLoadListener(new DownloadListener() {

								@Override
								public void downloadSucc(Bitmap rakedBitmap) {
									if (Logger.isImgDebugable())
										Logger.debug(TAG, "[downloadSucc] bitmap:" + rakedBitmap);

									Message msg = Message.obtain();
									msg.what = MSG_IMAGE_LOADED;

									Bitmap bitmap = rakedBitmap;
									// When rounding makes a new bitmap, the raw download is marked
									// so that it can be recycled once saved; the cache holds only
									// the rounded copy.
									boolean isNeedRecycle = false;
									if(roundAlway ==2 ){
										bitmap = PicUtils.GetRoundedCornerBitmap(rakedBitmap, 2);
										isNeedRecycle = true;
									}else if(roundAlway==1){
										bitmap = PicUtils.GetRoundedCornerBitmap(rakedBitmap, 1);
										isNeedRecycle = true;
									}

									ImageHolder holder = new ImageHolder();
									holder.bitmap = bitmap;
									holder.view = imgview;
									holder.url = url;
									holder.filePath = filePath;
									holder.width = roundAlway;
									holder.height = ROUND_TYPE;
									holder.listener = listener;
									// The same view-tag check as on the SD-card path: a reused or
									// absent view gets no message, but the result is still cached.
									if (imgview == null || imgview.getTag() == null || !imgview.getTag().toString().equals(url)){
										holder.view = null;
									}else {
										msg.obj = holder;
										handler.sendMessage(msg);
									}



									putToCache(url, holder, LARGE_CACHE_TYPE);
									try {
										//稍作停顿后再存盘
										Thread.sleep(5);
									} catch (InterruptedException e1) {
										Logger.error(TAG, e1);
									}

									// Saves the raw download rather than the rounded one, so the
									// SD-card path can round it again with any roundAlway.
									FileDeleter.saveBitmap(rakedBitmap, url);
									if (isNeedRecycle && rakedBitmap != null && !rakedBitmap.isRecycled())
										rakedBitmap.recycle();

								}

								@Override
								public void downloadFail(String url) {
									// A failed download only informs the caller's listener; the
									// view keeps its placeholder.
									if (listener != null) {
										listener.downloadFail(url);
									}

								}

							});
							loader.startDownLoad();

							loader.recyle();
							// The URL is removed once startDownLoad returns, so a later request
							// can start a new download.
							downloadingUrls.remove(loader.getUrl());
					}
				}

			});
		}

	}

	/**
	 * Short forms: the URL is validated with isPicNetUrlLegel first, no placeholder is used,
	 * caching is on, and rounding is off (-1) unless roundAlway is given.
	 */
	public synchronized void onListStop(ImageView imgview, String url) {
		if (!ImageCompressor.isPicNetUrlLegel(url))
			return;
		onListStop(null, imgview, url, null, -1,true,null);
	}

	public synchronized void onListStop(ImageView imgview, String url,
			int roundAlway) {
		if (!ImageCompressor.isPicNetUrlLegel(url))
			return;
		onListStop(null, imgview, url, null, roundAlway,true,null);
	}

	public void onPagePause(String tag) {
		JobScheduler.getInstance().submmitJob(new Runnable() {

			@Override
			public void run() {
				synchronized (largeCache) {
					return ;
				}

			}

		});
	}

	/**
	 * Memory-only lookup in the small cache, keyed by a local file path; on a miss the view is
	 * left as it is.
	 */
	public void reqLocalImgOnScroll(final ImageView imgView , String url){
		if(TextUtils.isEmpty(url)){
			return;
		}else{
			final ImageHolder holder = getFromCache(url,-1, SMALL_CACHE_TYPE);
			imgView.setTag(url);

			if(holder!=null){
				ImageHolder ih = new ImageHolder();
				ih.bitmap = holder.bitmap;
				ih.url = url;
				ih.view = imgView;
				Message msg = Message.obtain();
				msg.what = MSG_IMAGE_LOADED;
				msg.obj = ih;
				handler.sendMessage(msg);
			}

		}
	}

	/**
	 * Local-file load: a hit is posted, and a miss decodes the file in the background, shrinks it
	 * and caches it in the small cache.
	 */
	public void reqLocalImgOnStop(final ImageView imgView , final String url){
		if(TextUtils.isEmpty(url)){
			return;
		}else{
			final ImageHolder holder = getFromCache(url, -1, SMALL_CACHE_TYPE);

			imgView.setTag(url);

			if(holder!=null){
				ImageHolder ih = new ImageHolder();
				ih.view = imgView;
				ih.url = url;
				ih.bitmap = holder.bitmap;
				Message msg = Message.obtain();
				msg.what = MSG_IMAGE_LOADED;
				msg.obj = ih;
				handler.sendMessage(msg);

			}else{
				JobScheduler.getInstance().submmitJob(new Runnable() {
					@Override
					public void run() {
						Bitmap bitmap = null;
						// RGB_565 uses 2 bytes per pixel against 4 for ARGB_8888, and inSampleSize
						// makes the decoder read fewer pixels than the file holds.
						final BitmapFactory.Options options = new BitmapFactory.Options();
						options.inPreferredConfig = Bitmap.Config.RGB_565;
						options.inPurgeable = true;
						options.inInputShareable = true;
                        options.inSampleSize = 3;
						try {
							bitmap = BitmapFactory.decodeFile(url, options);
							bitmap = ImageCompressor.compressImageByWidth(bitmap, 300, 300, null);
						} catch (OutOfMemoryError e) {
							Logger.error(TAG ,e);
							// Out of memory empties the small cache and replaces it with one built
							// from smallCacheSize/2 = 40. A second failure again gives 40, not 20,
							// because the size comes from the constant.
							smallCache.clear();
							smallCache = new ImageCache(smallCacheSize/2);
							System.gc();
						}

						if (bitmap != null) {
							// The small cache is filled only while the view still shows this path,
							// so a row that has moved on caches nothing.
							if (imgView.getTag() != null && imgView.getTag().equals(url)) {
								ImageHolder holder = new ImageHolder();
								holder.bitmap = bitmap;
								holder.view = imgView;
								holder.url = url;
                                holder.filePath = "";
								putToCache(url, holder, SMALL_CACHE_TYPE);
								Message msg = Message.obtain();
								msg.what = MSG_IMAGE_LOADED;
								msg.obj = holder;
								handler.sendMessage(msg);
							}

						}
					}
				});
			}
		}
	}



	/**
	 * Uses placeholder type -1, which getPlaceholderDrawable maps to the rect border.
	 */
	public void reqMsgPageImg(ImageView imgView , String imgUrl , String imgPath){
		reqMsgPageImg(imgView,imgUrl,imgPath ,-1);
	}
	public void reqMsgPageImg(ImageView imgView , String imgUrl , String imgPath,int placehoder){
		if (ImageCompressor.isPicNetUrlLegel(imgUrl)) {

			Drawable defaulteDrawable = getPlaceholderDrawable(placehoder);
			if(imgView != null){
				// When the row last asked for a different URL, its old image is cleared at once so
				// that it does not show until the new one arrives.
				String tag = (String)imgView.getTag();
				if(tag!=null && !tag.equals(imgUrl)){
					imgView.setImageBitmap(null);
				}
			}

			// When UrlHelper.ready is false, only memory is consulted through onListScroll and
			// nothing is fetched.
			if (UrlHelper.ready){
				onListStop(defaulteDrawable ,imgView, imgUrl,imgPath, -1,true,null);
			}else{
				onListScroll(defaulteDrawable,imgView,imgUrl,-1);
			}
		}
	}

	public void reqMsgPageImg(ImageView imgView , String imgUrl , String imgPath,boolean isNeedCache){
		if (ImageCompressor.isPicNetUrlLegel(imgUrl)) {

			// Same choice between loading and memory-only lookup as above, but with no placeholder
			// and with the caller's isNeedCache passed on to ImageLoader.
			if (UrlHelper.ready)
				onListStop(null,imgView, imgUrl,imgPath, -1,isNeedCache,null);
			else
				onListScroll(null,imgView,imgUrl,-1);
		}
	}

	/**
	 * Goes through Glide rather than this class's caches and handler, with a center-crop and a
	 * cross-fade from the placeholder when one is set.
	 */
	public void requestGlideImg(Context context,ImageView imgView , String imgUrl,int placehoder){

		Drawable defaulteDrawable = getPlaceholderDrawable(placehoder);

		DrawableRequestBuilder drawableRequestBuilder = Glide.with(context).load(imgUrl);
		drawableRequestBuilder.centerCrop();
				if (defaulteDrawable != null) {
					drawableRequestBuilder.placeholder(defaulteDrawable).crossFade();
				}
				drawableRequestBuilder.into(imgView);

	}

	/**
	 * Every requestImg form validates the URL and then calls onListStop with no placeholder. This
	 * one also forwards the listener to both the success and failure callbacks.
	 */
	public synchronized void requestImg(final View imgView , final String url, final String filePath,final DownloadListener downloadListener){
		if (ImageCompressor.isPicNetUrlLegel(url)){
			onListStop(null,imgView,url,filePath,-1,true,downloadListener);
		}
	}

	public synchronized void requestImg(final ImageView imgView , final String url,final String filePath){
		if (ImageCompressor.isPicNetUrlLegel(url)){
				onListStop(null,imgView,url,filePath,-1,true,null);
		}
	}

	/**
	 * Unlike the other requestImg forms, this one is not synchronized and passes roundType, so 1
	 * or 2 give rounded corners.
	 */
	public void requestImg(final ImageView v,final String url,final String filePath,final int roundType){
		if (ImageCompressor.isPicNetUrlLegel(url)){
			onListStop(null,v,url,filePath,roundType,true,null);
		}
	}


}
