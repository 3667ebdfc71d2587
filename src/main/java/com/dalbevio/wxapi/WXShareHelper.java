/*
 * Shares a web page to WeChat chats or Moments through one static IWXAPI that is created and
 * registered when the class loads. shareMsgToWX checks that WeChat is installed and, for Moments,
 * that isWXSupportFriends passes. It then builds a SendMessageToWX request with a title, a
 * description, a JPEG thumbnail and the target URL. The thumbnail comes from the picture cache or
 * a download and must be compressed below 32768 bytes.
 */
package com.dalbevio.wxapi;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;

import com.common.pic.PicListViewManager;
import com.veldato.async.AppContext;
import com.veldato.share.ShareEntity;
import com.veldato.share.ShareUtils;
import com.dalbevio.R;
import com.tencent.mm.opensdk.modelmsg.SendMessageToWX;
import com.tencent.mm.opensdk.modelmsg.WXMediaMessage;
import com.tencent.mm.opensdk.modelmsg.WXWebpageObject;
import com.tencent.mm.opensdk.openapi.IWXAPI;
import com.tencent.mm.opensdk.openapi.WXAPIFactory;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.net.MalformedURLException;
import java.net.URL;

/**
 * 微信分享
 */
public class WXShareHelper {
	static IWXAPI api = WXAPIFactory.createWXAPI(AppContext.getContext(), 
			"YOUR_WECHAT_APP_ID");
	
	static
	{
		// Runs once at class load, so the app is registered before any share.
		api.registerApp("YOUR_WECHAT_APP_ID");
	}
	
	private static byte[] compressThumb(Bitmap bitmap, boolean release, int size) {
		return compressThumbQuality(bitmap, release, size, 100);
	}
	
	/**
	 * Lowers JPEG quality by 10 until the bytes fit: starting at 100 it tries 100, 90, 80, 70 and
	 * 60, then returns null because 50 is not above 50. The bitmap is recycled only when release
	 * is true and a result fits.
	 */
	private static byte[] compressThumbQuality(Bitmap bitmap, boolean release, int size, int quality) {
		ByteArrayOutputStream baos = new ByteArrayOutputStream();
		bitmap.compress( Bitmap.CompressFormat.JPEG, quality, baos);
		byte[] rel = baos.toByteArray();
		try {
			baos.close();
		} catch (Exception e) {
			e.printStackTrace();
		}
		if(rel.length < size) {
			if(release) {
				bitmap.recycle();
			}
			return rel;
		}
		quality -= 10;
		if(quality > 50) {
			return compressThumbQuality(bitmap, release, size, quality);
		} else {
			return null;
		}
	}
	
	public static boolean isWXSupportFriends() {
		if (api == null) {
	    	api = WXAPIFactory.createWXAPI(AppContext.getContext(), "YOUR_WECHAT_APP_ID");
	    	api.registerApp("YOUR_WECHAT_APP_ID");
	    }
		
		// The API level reported by the installed WeChat is compared with the fixed threshold
		// below.
		int wxSdkVersion = api.getWXAppSupportAPI();
		// 支持分享到朋友圈的最低微信API版本
		if (wxSdkVersion >= 553779201) {
			return true;
		}

		return false;
	}
	
	public final static void shareMsgToWX(ShareEntity shareEntity, boolean friends) {
		if (!ShareUtils.isWeChatInstall()) {
			AppContext.toast(AppContext.context.getResources().getString(R.string.share_wx_not_install));
			return;
		}
		
		if (friends && !isWXSupportFriends()) {
			AppContext.toast(AppContext.context.getResources().getString(R.string.share_wx_not_support_friendzone));
			return;
		}

		
		SendMessageToWX.Req req = new SendMessageToWX.Req();
		// The current time in milliseconds serves as the request's transaction id.
		req.transaction = String.valueOf(System.currentTimeMillis());
		WXMediaMessage msg = new WXMediaMessage();

		msg.title = shareEntity.title;
		
		msg.description = shareEntity.contents;

		String picUrl = shareEntity.picUrl;
		Bitmap pic = PicListViewManager.getInstance().getBitmapFromCache(picUrl);
		if (pic == null || pic.isRecycled()) {
			try {
				// Blocking network read on the calling thread; a failure is logged and falls
				// through to the bundled icon.
				pic = BitmapFactory.decodeStream(new URL(picUrl).openStream());
			} catch (MalformedURLException e) {
				e.printStackTrace();
			} catch (IOException e) {
				e.printStackTrace();
			}
			if (pic == null || pic.isRecycled()) {
				pic = BitmapFactory.decodeResource(
						AppContext.getContext().getResources(), R.drawable.icon_rect);
			}
			//非缓存图片，压缩后释放bitmap
            msg.thumbData = compressThumb(pic, true, 1024*32);
		} else {
            // A cached bitmap belongs to the cache, so it is not recycled. If it cannot be
            // compressed small enough, a fresh download is compressed and released instead, and
            // thumbData stays null if that also fails.
            msg.thumbData = compressThumb(pic, false, 1024*32);
            if (msg.thumbData == null) {
                try {
                    pic = BitmapFactory.decodeStream(new URL(picUrl).openStream());
                } catch (MalformedURLException e) {
                    e.printStackTrace();
                } catch (IOException e) {
                    e.printStackTrace();
                }
                if (pic != null && !pic.isRecycled()) {
                    msg.thumbData = compressThumb(pic, true, 1024*32);
                }
            }
		}

        if(msg.mediaObject == null){
			WXWebpageObject webpage = new WXWebpageObject();
			webpage.webpageUrl = shareEntity.targetUrl;
			msg.mediaObject = webpage;
		}


		//根据是否分享到朋友圈修改相关的重要字段
		if (friends) {
			// Timeline posts to Moments, while Session sends to a chat.
			req.scene = SendMessageToWX.Req.WXSceneTimeline;
		} else {
			req.scene = SendMessageToWX.Req.WXSceneSession;
		}
		
		req.message = msg;
		api.sendReq(req);
	}
}
