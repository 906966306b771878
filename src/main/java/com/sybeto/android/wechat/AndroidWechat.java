/*
 * Shares a web link, a music item or an image to WeChat, either as a chat message or on Moments,
 * through the WeChat SDK. setAppCode must run first to create the api. Until it does, every share
 * method returns false without sending. The picture for each share is read from a file path or,
 * for an "!/assets/" path, from the APK assets, with the expansion zip as a fallback. Each method
 * wraps a WXMediaMessage in a SendMessageToWX.Req with a transaction id and a scene, then sends
 * it. A true result only means the request was handed to the SDK.
 */
package com.sybeto.android.wechat;

import android.content.res.AssetManager;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.util.Log;
import android.widget.Toast;

import com.android.vending.expansion.zipfile.APKExpansionSupport;
import com.android.vending.expansion.zipfile.ZipResourceFile;
import com.sybeto.android.base.AndroidInterfaceBridge;
import com.sybeto.android.utils.AndroidToastUtil;
import com.sybeto.android.utils.AndroidUtil;
import com.tencent.mm.sdk.openapi.IWXAPI;
import com.tencent.mm.sdk.openapi.SendMessageToWX;
import com.tencent.mm.sdk.openapi.WXAPIFactory;
import com.tencent.mm.sdk.openapi.WXImageObject;
import com.tencent.mm.sdk.openapi.WXMediaMessage;
import com.tencent.mm.sdk.openapi.WXMusicObject;
import com.tencent.mm.sdk.openapi.WXWebpageObject;
import com.tencent.mm.sdk.platformtools.Util;
import com.unity3d.player.UnityPlayer;

import java.io.IOException;
import java.io.InputStream;

public class AndroidWechat extends AndroidInterfaceBridge {

	private IWXAPI api = null;

	private static final int THUMB_SIZE = 100;

	/**
	 * Returns false before setAppCode, and otherwise requires both an installed WeChat app and
	 * support for the API.
	 */
	public boolean isWXAppInstalled() {
		if (api == null) {
			return false;
		}
		return api.isWXAppInstalled() && api.isWXAppSupportAPI();
	}

	/**
	 * Only the first call creates the api; appCodes passed later are ignored.
	 */
	public void setAppCode(String appCode) {
		if (api == null) {
			api = WXAPIFactory.createWXAPI(UnityPlayer.currentActivity,
					appCode, false);

		}
	}

	public boolean shareLink(String title, String pageUrl, String thumbPath,
			String isMoments) {
		boolean bSuccess = false;
		if (api == null) {
			// Among the share methods, only this one shows a toast when the api is missing.
			AndroidToastUtil.showToast("api == null", Toast.LENGTH_LONG);
			return bSuccess;
		}
		WXWebpageObject webpage = new WXWebpageObject();
		webpage.webpageUrl = pageUrl;
		WXMediaMessage msg = new WXMediaMessage(webpage);
		msg.title = title;

		// 判断是否有 assets 开头，对于安卓平台，在 assets 目录下的文件，需要屏蔽 !/assets/ 和之前的全路径信息。
		boolean bFromAssets = false;
		int idx = thumbPath.indexOf("!/assets/");
		if (idx >= 0) {
			// Strips everything up to and including the 9-character "!/assets/" marker, leaving a
			// path relative to the assets folder.
			thumbPath = thumbPath.substring(idx + 9);
			bFromAssets = true;
		}

		Bitmap thumb;
		if (bFromAssets) {
			thumb = getBitmapFromAsset(thumbPath);
		} else {
			thumb = BitmapFactory.decodeFile(thumbPath);
		}

		if (thumb != null) {
			// The thumbnail is converted at its decoded size and is not scaled. If decoding
			// failed, thumbData stays unset and the link is sent without a picture.
			msg.thumbData = Util.bmpToByteArray(thumb, true);
		}
		if (msg.thumbData != null) {
			Log.e("unity share", String.valueOf(msg.thumbData.length));
		}

		SendMessageToWX.Req req = new SendMessageToWX.Req();
		req.transaction = buildTransaction("webpage");
		req.message = msg;
		// Only the exact string "moments" posts to Moments; any other value sends to a chat. A
		// null isMoments throws a NullPointerException here.
		req.scene = isMoments.equals("moments") ? SendMessageToWX.Req.WXSceneTimeline
				: SendMessageToWX.Req.WXSceneSession;
		api.sendReq(req);
		bSuccess = true;
		return bSuccess;
	}

	public boolean shareMusic(String title, String musicUrl, String musicDataUrl,
			String descriptionContent, String thumbPath, String isMoments) {

		boolean bSuccess = false;

		if (api != null) {
			WXMusicObject music = new WXMusicObject();

			music.musicUrl = musicUrl;
			// musicDataUrl is sent as the low-bandwidth stream URL.
			music.musicLowBandUrl = musicDataUrl;

			WXMediaMessage msg = new WXMediaMessage();
			msg.mediaObject = music;

			msg.title = title;
			msg.description = descriptionContent;

			// 判断是否有 assets 开头，对于安卓平台，在 assets 目录下的文件，需要屏蔽 !/assets/ 和之前的全路径信息。
			boolean bFromAssets = false;
			int idx = thumbPath.indexOf("!/assets/");
			if (idx >= 0) {
				thumbPath = thumbPath.substring(idx + 9);
				bFromAssets = true;
			}

			Bitmap thumb;
			if (bFromAssets) {
				thumb = getBitmapFromAsset(thumbPath);
			} else {
				thumb = BitmapFactory.decodeFile(thumbPath);
			}

			if (thumb != null) {
				msg.thumbData = Util.bmpToByteArray(thumb, true);
			}

			SendMessageToWX.Req req = new SendMessageToWX.Req();
			req.transaction = buildTransaction("music");
			req.message = msg;
			req.scene = isMoments.equals("moments") ? SendMessageToWX.Req.WXSceneTimeline
					: SendMessageToWX.Req.WXSceneSession;
			api.sendReq(req);
			bSuccess = true;
		}
		return bSuccess;
	}
	
	

	public boolean shareImage(String title,String description, String image, String isMoments){
    	boolean bSuccess = false;
    	
    	if (api != null) {
    		
    		WXMediaMessage msg = new WXMediaMessage();

    		msg.title = title;
    		msg.description = description;
    		
    		// 判断是否有 assets 开头，对于安卓平台，在 assets 目录下的文件，需要屏蔽 !/assets/ 和之前的全路径信息。
    		boolean bFromAssets = false;
    		int idx = image.indexOf("!/assets/");
    		if(idx >= 0){
    			image = image.substring(idx + 9);
    			bFromAssets = true;
    		}
    		
    		Bitmap thumb;
    		if(bFromAssets){
    			thumb = getBitmapFromAsset(image);
    		}else{
    			thumb = BitmapFactory.decodeFile(image);
    		}

    		// The full decoded bitmap becomes the shared image, and a separate small copy becomes
    		// the thumbnail.
    		WXImageObject imgObj = new WXImageObject(thumb);
    		msg.mediaObject = imgObj;

    		if(thumb != null){
    			// The thumbnail is forced to 100 by 100 whatever the aspect ratio, so a 640x480
    			// image is squeezed to a square.
    			msg.thumbData = Util.bmpToByteArray(Bitmap.createScaledBitmap(thumb, THUMB_SIZE, THUMB_SIZE, true), true);
    		}

    		if(msg.thumbData != null){
    			Log.e("unity share", String.valueOf(msg.thumbData.length));
    		}

    		SendMessageToWX.Req req = new SendMessageToWX.Req();
    		req.transaction = buildTransaction("img");
    		req.message = msg;
    		req.scene = isMoments.equals("moments") ? SendMessageToWX.Req.WXSceneTimeline : SendMessageToWX.Req.WXSceneSession;
    		api.sendReq(req);
    		bSuccess = true;
    	}

    	return bSuccess;
    }
	
	/**
	 * Produces the type followed by the current milliseconds, such as "img" plus the time, or just
	 * the time when the type is null.
	 */
	private static String buildTransaction(final String type) {
		return (type == null) ? String.valueOf(System.currentTimeMillis())
				: type + System.currentTimeMillis();
	}
	
	/**
	 * First tries the APK assets. If that yields no bitmap, it reads "assets/" plus the path from
	 * the main expansion zip. That zip is looked up with the app's version code as the main
	 * version and 0 as the patch version. Returns null if both sources fail.
	 */
	public static Bitmap getBitmapFromAsset(String filePath) {
		Bitmap image = null;

		try {
			AssetManager assetManager = UnityPlayer.currentActivity.getAssets();
			InputStream istr = assetManager.open(filePath); // 传从外部传过来的路径，可带子目录
			image = BitmapFactory.decodeStream(istr);
			istr.close();
		} catch (IOException e) {
			Log.e("unity share", e.toString());
		}
		// The image is null both when the asset could not be opened and when it could not be
		// decoded as an image.
		if (image == null) {

			try {

				ZipResourceFile expansionFile = APKExpansionSupport
						.getAPKExpansionZipFile(
								UnityPlayer.currentActivity
										.getApplicationContext(),
								AndroidUtil.getVersionCode(), 0);
				Log.e("Wechat", "Wechat  filepath is " + filePath);
				// A missing expansion file leaves the stream null, and decoding a null stream
				// returns null.
				InputStream is = expansionFile == null ? null : expansionFile.getInputStream("assets/"
						+ filePath);

				BitmapFactory.Options bfo = new BitmapFactory.Options();
				// Asks for full 32-bit colour, so the image keeps its alpha channel and full
				// precision.
				bfo.inPreferredConfig = Bitmap.Config.ARGB_8888;
				image = BitmapFactory.decodeStream(is, null, bfo);
			} catch (IOException e) {
				Log.e("unity share", e.toString());
			}
		}

		return image;
	}
}
