/*
 * Downloads a banner image over HTTP on a background thread, then on the UI thread stores the
 * bytes in the notification database under the given URL and banner id. doInBackground returns
 * null for an empty URL, a non-200 status, a missing body or any exception. onPostExecute writes
 * only when bytes came back, so a failed download leaves the database untouched.
 */
package jp.quatenex.common.android.notice.notification;

import android.os.AsyncTask;

import java.io.ByteArrayOutputStream;
import java.io.InputStream;

import jp.quatenex.common.android.notice.LineNoticeConfig;
import jp.quatenex.common.android.notice.commons.LogObject;
import jp.quatenex.common.android.notice.commons.StringUtils;
import jp.quatenex.common.android.notice.notification.db.NotificationPrefDBHelper;

import org.apache.http.HttpEntity;
import org.apache.http.HttpResponse;
import org.apache.http.HttpStatus;
import org.apache.http.client.methods.HttpGet;
import org.apache.http.impl.client.DefaultHttpClient;

public class ImageDownloadTask extends AsyncTask<Void, Void, byte[]> {

	private static LogObject log = new LogObject("LAN-NotificationTask");
	String imageUrl;
	long bannerId;
    public ImageDownloadTask(String imageUrl, long bannerId) {
    	this.imageUrl = imageUrl;
    	this.bannerId = bannerId;
	}
    
	protected void onPreExecute() {
		super.onPreExecute();
	}

	protected byte[] doInBackground(Void... params) {
		
		byte[] bytes = null;
		log.debug("ImageDownloadTask start " + imageUrl);
		// An empty URL skips the request entirely and falls through to the final return of null.
		if (StringUtils.isEmpty(imageUrl) == false) {
			final DefaultHttpClient httpClient = new DefaultHttpClient();
			HttpGet httpGet = new HttpGet(imageUrl);
			try {
				HttpResponse httpResponse = httpClient.execute(httpGet);
				int status = httpResponse.getStatusLine().getStatusCode();
				// Any status other than 200 returns null, and the outer finally block still shuts
				// the client down.
				if (status != HttpStatus.SC_OK) {
					return bytes;
				}

				HttpEntity entity = httpResponse.getEntity();
				if (entity == null) {
					return bytes;
				}

				InputStream is = null;
				try {
					is = entity.getContent();
					ByteArrayOutputStream baos = new ByteArrayOutputStream();
					// A 1 MiB read buffer; each pass copies only readLength bytes, so an image of
					// any size is appended exactly across one or more reads.
					byte[] b = new byte[1024 * 1024];
					int readLength = 0;
					while ((readLength = is.read(b)) != -1) 	{
						baos.write(b, 0, readLength);
					}
					is.close();
					byte[] downloaded = baos.toByteArray();
					log.debug("ImageDownload Success " + imageUrl);
					return downloaded;
				} finally {
					if (is != null) {
						is.close();
					}
					entity.consumeContent();
				}
			} catch (Exception e) {
				log.error("ImageDownloadTask ", e);
			} finally {
				// Runs on every path out of the try, including the early null returns, releasing
				// the client's connections.
				httpClient.getConnectionManager().shutdown();
			}
		}
		
		return bytes;
	}

	@Override
	protected void onPostExecute(byte[] result) {
		// A null result means the download failed or was skipped, and nothing is stored.
		if (result != null) {
			NotificationPrefDBHelper db = new NotificationPrefDBHelper(LineNoticeConfig.getContext());
			db.insertBannerImg(imageUrl, bannerId, result);
		}
		super.onPostExecute(result);
	}


}
