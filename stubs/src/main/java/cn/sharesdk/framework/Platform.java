/*
 * Replacement for ShareSDK (cn.sharesdk): a platform shares by handing the params to its app as
 * an ACTION_SEND intent (the image file as EXTRA_STREAM), then reports onComplete, or onError
 * when the app is not installed.
 */
package cn.sharesdk.framework;

import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Parcelable;

import java.io.File;
import java.util.HashMap;
import java.util.Map;

public abstract class Platform {
	public static final int ACTION_SHARE = 9;
	private PlatformActionListener listener;

	public abstract String getName();

	/** The package of the platform's app. */
	protected abstract String getAppPackage();

	/**
	 * The flag is ignored here, while in ShareSDK it turns off sign-in through the platform's app.
	 */
	public void SSOSetting(boolean disable) {
	}

	public void setPlatformActionListener(PlatformActionListener listener) {
		this.listener = listener;
	}

	public void share(ShareParams sp) {
		Context context = ShareSDK.context;
		try {
			context.getPackageManager().getApplicationInfo(getAppPackage(), 0);
		} catch (PackageManager.NameNotFoundException e) {
			if (listener != null) {
				listener.onError(this, ACTION_SHARE, new Throwable(getAppPackage() + " is not installed"));
			}
			return;
		}
		Intent intent = new Intent(Intent.ACTION_SEND).setPackage(getAppPackage()).setType("text/plain");
		for (Map.Entry<String, Object> e : sp.params.entrySet()) {
			if (e.getValue() instanceof Parcelable) {
				intent.putExtra(e.getKey(), (Parcelable) e.getValue());
			} else if (e.getValue() != null) {
				intent.putExtra(e.getKey(), e.getValue().toString());
			}
		}
		if (sp.params.get("imagePath") != null) {
			intent.setType("image/*").putExtra(Intent.EXTRA_STREAM,
					Uri.fromFile(new File((String) sp.params.get("imagePath"))));
		}
		context.startActivity(intent);
		// onComplete comes as soon as the intent is started, not once the app has finished the
		// share as in ShareSDK, and onCancel is never called.
		if (listener != null) {
			listener.onComplete(this, ACTION_SHARE, sp.params);
		}
	}

	public static class ShareParams {
		final HashMap<String, Object> params = new HashMap<String, Object>();

		public void setShareType(int type) {
			params.put("shareType", type);
		}

		public void setTitle(String title) {
			params.put(Intent.EXTRA_TITLE, title);
		}

		public void setText(String text) {
			params.put(Intent.EXTRA_TEXT, text);
		}

		public void setImagePath(String path) {
			params.put("imagePath", path);
		}

		public void setImageUrl(String url) {
			params.put("imageUrl", url);
		}

		public void setUrl(String url) {
			params.put("url", url);
		}

		public void setFilePath(String path) {
			params.put("filePath", path);
		}

		public void setImageData(Bitmap data) {
			params.put("imageData", data);
		}
	}
}
