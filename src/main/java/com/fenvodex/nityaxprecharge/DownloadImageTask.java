/*
 * Loads one offer image off the main thread. The URL comes from the given ImageView's tag. The
 * bytes arrive through CustomHttpClient.readBytes and are copied to external storage when it is
 * mounted. They are then decoded, and onPostExecute sets the bitmap through the view kept in a
 * field.
 */
package com.fenvodex.nityaxprecharge;

import java.io.File;
import java.io.FileOutputStream;
import java.net.HttpURLConnection;
import java.net.URL;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.AsyncTask;
import android.os.Environment;
import android.widget.ImageView;

public class DownloadImageTask extends AsyncTask<ImageView, Void, Bitmap> {
	private ImageView imageView;

	protected Bitmap doInBackground(ImageView... imageViews) {
		imageView = imageViews[0];
		String url = (String) imageView.getTag();
		try {
			byte[] image = CustomHttpClient.readBytes((HttpURLConnection) new URL(url).openConnection());
			if (Environment.getExternalStorageState().equals(Environment.MEDIA_MOUNTED)) {
				File dir = new File(Environment.getExternalStorageDirectory().toString() + "/RECHARGEAPP/DownloadImages");
				dir.mkdirs();
				// The file name is the URL's last path segment: ".../OfferImages/talktime.png"
				// gives "talktime.png".
				String imgnm = url.substring(url.lastIndexOf("/") + 1).trim();
				// Writing under a .part name and renaming afterwards means the final name appears
				// only once every byte is written.
				File part = new File(dir, imgnm + ".part");
				FileOutputStream out = new FileOutputStream(part);
				out.write(image);
				out.close();
				part.renameTo(new File(dir, imgnm));
			}
			return BitmapFactory.decodeByteArray(image, 0, image.length);
		} catch (Exception e) {
			e.printStackTrace();
			// A failure in downloading, saving or decoding yields null, and so does an undecodable
			// body from decodeByteArray; onPostExecute then leaves the view unchanged.
			return null;
		}
	}

	protected void onPostExecute(Bitmap result) {
		if (result != null)
			imageView.setImageBitmap(result);
	}
}
