/*
 * Downloads an app update in the background, shows its progress in a custom notification, and
 * opens the package installer when the file's package name and signatures match the running app.
 * createDialog is the entry point: its upgrade button starts the service with a "link" extra.
 * onCreate builds the notification pieces and acquires a Wi-Fi lock and a partial wake lock.
 * onStart clears isFinish, then starts a polling thread and a download thread. The download thread
 * updates progress and sets isFinish when it ends; the poller redraws the notification once a
 * second until then, cancels it, and stops the service so that onDestroy releases the locks.
 */
package com.sytanex.hmct.service;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Notification;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.app.Service;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.content.pm.Signature;
import android.net.Uri;
import android.net.wifi.WifiManager;
import android.os.Handler;
import android.os.IBinder;
import android.os.Looper;
import android.os.Message;
import android.os.PowerManager;
import android.util.Log;
import android.widget.RemoteViews;

import com.sytanex.hmct.R;
import com.sytanex.hmct.dto.DVersion;
import com.sytanex.hmct.util.BitmapUtil;

import java.io.BufferedOutputStream;
import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.Arrays;

/**
 * 下载更新用的service
 */
public class DownloadService extends Service {



	private NotificationManager nm;
	private Notification mNotification;
	private RemoteViews remoteView;
	private Intent intent;
	private PendingIntent pendIntent;
	private WifiManager wifiManager;
	private WifiManager.WifiLock wifiLock;
	private PowerManager.WakeLock wakeLock;
	/**
	 * Starts true so nothing is shown before a download. onStart clears it, the download thread
	 * sets it when it ends, the poller loops while it is false, and the handler posts the
	 * notification only while it is false.
	 */
	private boolean isFinish = true;
	/**
	 * Percentage from 0 to 100, written by the download thread and read by the handler on each
	 * redraw.
	 */
	private int progress = 0;
	public static boolean isStart = false;

	private void initView() {
		nm = (NotificationManager) getSystemService(NOTIFICATION_SERVICE);
		mNotification = new Notification();
		// 这里面的布局是我自己定义的一个布局，如果不自定义，系统将使用默认的View;
		remoteView = new RemoteViews(getPackageName(), R.layout.pro_view);

		intent = new Intent();
		// 点击下载条时的跳转位置
		pendIntent = PendingIntent.getActivity(this, 0, intent, 0);
	}

	/**
	 * Created during field initialisation, so it is bound to the Looper of the main thread, where
	 * services are created; the content of each message is ignored and each one redraws from the
	 * current progress.
	 */
	private Handler handler = new Handler() {

		public void handleMessage(Message msg) {

			remoteView.setProgressBar(R.id.progresssBar_id, 100, progress, false);
			remoteView.setTextViewText(R.id.down_percent_value, progress + "%");
			remoteView.setImageViewResource(R.id.image, R.drawable.ic_launcher);
			mNotification.contentView = remoteView;
			mNotification.contentIntent = pendIntent;
			mNotification.icon = R.drawable.ic_launcher;
			// Once isFinish is true, a message still in the queue no longer posts the
			// notification, so it does not come back after cancel(1000).
			if (!isFinish){
				showNotification();
			}
			
			super.handleMessage(msg);
		}
	};

	private void updateProgress() {

		new Thread(new Runnable() {

			@Override
			public void run() {
				// Sleeps before each message, so the first redraw comes about a second after
				// start, and the loop ends within about a second of the download finishing.
				while (!isFinish) {
					try {
						Thread.sleep(1000);
					} catch (InterruptedException e) {
						e.printStackTrace();
					}

					Message msg = new Message();

					handler.sendMessage(msg);
				}
				// Uses id 1000, the same as showNotification; stopSelf runs whether or not the
				// download succeeded and leads to onDestroy.
				nm.cancel(1000);
				stopSelf();
			}
		}).start();
	}

	private void showNotification() {
		nm.notify(1000, mNotification);
	}

	@Override
	public IBinder onBind(Intent intent) {
		return null;
	}

	@Override
	public void onCreate() {
		super.onCreate();

		Log.i("DownloadService", "onStart");
		initView();

		wifiManager = (WifiManager) getSystemService(WIFI_SERVICE);
		wifiLock = wifiManager.createWifiLock(getString(R.string.app_name));
		// Both locks keep the network and CPU running during the download and are held until
		// onDestroy.
		wifiLock.acquire();
		PowerManager powerManager = (PowerManager) getSystemService(POWER_SERVICE);
		wakeLock = powerManager.newWakeLock(PowerManager.PARTIAL_WAKE_LOCK, getString(R.string.app_name));
		wakeLock.acquire();

	}

	/**
	 * Shows the upgrade prompt with the version name and description; the positive button starts
	 * this service with the full download address in the "link" extra, and the negative button
	 * only closes the dialog.
	 */
	public static void createDialog(final Activity context, final DVersion dVersion) {
		// Needs a caller thread that has no Looper yet, because prepare fails on a thread that has
		// one. loop() then blocks that thread to serve the dialog, until the dialog is dismissed.
		Looper.prepare();
		final Looper looper = Looper.myLooper();
		AlertDialog dialog = new AlertDialog.Builder(context).setTitle("发现新版本:" + dVersion.getVersionname()).setMessage(dVersion.getDescription()).setCancelable(true)
				.setPositiveButton("升级", new DialogInterface.OnClickListener() {

					@Override
					public void onClick(DialogInterface dialog, int which) {
						Intent intent = new Intent(context, DownloadService.class);
						intent.putExtra("link", "http://updates.example:8080/app/" + dVersion.getFileurl());
						context.startService(intent);
					}
				}).setNegativeButton("取消", new DialogInterface.OnClickListener() {

					@Override
					public void onClick(DialogInterface dialog, int which) {

					}
				}).create();
		dialog.setOnDismissListener(new DialogInterface.OnDismissListener() {

			@Override
			public void onDismiss(DialogInterface dialog) {
				// Quitting the looper lets Looper.loop() below return, so createDialog returns
				// once the dialog is dismissed by either button or by cancel.
				looper.quit();
			}
		});
		dialog.show();
		Looper.loop();

	}

	@Override
	public void onStart(Intent intent, int startId) {
		super.onStart(intent, startId);
		// A restart after the process was killed brings no intent and so no link: stop, which
		// also releases the locks.
		if (intent == null) {
			stopSelf();
			return;
		}

		final String link = intent.getStringExtra("link");

		// Must be cleared before updateProgress starts, otherwise the poller's while loop would
		// exit at once.
		isFinish = false;
		updateProgress();
		new Thread(new Runnable() {

			@Override
			public void run() {

				InputStream inputStream = null;
				try {
					URL url = new URL(link);
					try {
						HttpURLConnection http = (HttpURLConnection) url.openConnection();
						inputStream = http.getInputStream();

						String length = http.getHeaderField("content-length");
						// If the content-length header is missing, parseLong throws and the catch
						// below ends this attempt; isFinish is still set at the end.
						long lengthInt = Long.parseLong(length);
						ByteArrayOutputStream swapStream = new ByteArrayOutputStream();
						byte[] buff = new byte[2048];
						long tem = 0;
						int rc = 0;
						// Buffers the whole file in memory. tem is a long, so tem * 100 cannot
						// overflow for large files; e.g. 2048 of 10240 bytes gives 2048 * 100 /
						// 10240 = 20 percent.
						while ((rc = inputStream.read(buff, 0, buff.length)) > 0) {
							tem += rc;
							int percent = (int) (tem * 100 / lengthInt);
							progress = percent;
							swapStream.write(buff, 0, rc);
						}
						byte[] in_b = swapStream.toByteArray();
						// Saved as "1.apk" under BitmapUtil.path, replacing any earlier download
						// with that name.
						File f = saveFile(in_b, "1");
						if (f != null && isSignedLikeInstalledApp(f)) {
							Intent intent = new Intent(Intent.ACTION_VIEW);
							intent.setDataAndType(Uri.fromFile(f), "application/vnd.android.package-archive");
							// FLAG_ACTIVITY_NEW_TASK is required because the activity is started
							// from a service context that has no task.
							intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
							startActivity(intent);
						}

					} catch (Exception e) {
						e.printStackTrace();
					} catch (OutOfMemoryError outofme) {
						System.gc();
						outofme.printStackTrace();
					} finally {
						if (inputStream != null) {
							try {
								inputStream.close();
							} catch (IOException e) {
								e.printStackTrace();
							}
						}
					}

				} catch (Exception e) {
					e.printStackTrace();
				} catch (OutOfMemoryError outofme) {
					System.gc();
					outofme.printStackTrace();
				}

				// Reached after success or after any caught failure, so the poller always stops
				// and the service ends.
				isFinish = true;
			}
		}).start();
	}

	/**
	 * Returns true only when the archive can be read, declares this app's package name, and
	 * carries signatures equal to the installed ones; any exception gives false.
	 */
	private boolean isSignedLikeInstalledApp(File apk) {
		try {
			PackageManager pm = getPackageManager();
			PackageInfo archive = pm.getPackageArchiveInfo(apk.getAbsolutePath(), PackageManager.GET_SIGNATURES);
			if (archive == null || archive.signatures == null || !getPackageName().equals(archive.packageName)) {
				return false;
			}
			PackageInfo installed = pm.getPackageInfo(getPackageName(), PackageManager.GET_SIGNATURES);
			Signature[] own = installed.signatures;
			// Arrays.equals compares count and order element by element with Signature.equals; an
			// installed package with no signatures gives false.
			return own != null && own.length > 0 && Arrays.equals(own, archive.signatures);
		} catch (Exception e) {
			e.printStackTrace();
			return false;
		}
	}

	/**
	 * On first use, creates one directory level with mkdir plus an empty .nomedia file; the file
	 * name is appended to BitmapUtil.path directly, so that path must end with a separator. Write
	 * failures give null, while errors in creating the directory propagate as IOException.
	 */
	public static File saveFile(byte[] bm, String fileName) throws IOException {
		File dir = new File(BitmapUtil.path);
		if (!dir.exists()) {
			dir.mkdir();
			new File(BitmapUtil.path, ".nomedia").createNewFile();
		}

		BufferedOutputStream bos = null;
		try {
			File file = new File(BitmapUtil.path + fileName + ".apk");

			bos = new BufferedOutputStream(new FileOutputStream(file));

			bos.write(bm);

			bos.flush();
			bos.close();
			return file;
		} catch (Exception e) {
			// write failed; caller treats null as no file
			if (bos != null) {
				try {
					bos.close();
				} catch (IOException e2) {
				}
			}
		}
		return null;

	}

	@Override
	public void onDestroy() {

		super.onDestroy();
		// Releases the locks acquired in onCreate; the wake lock is checked for null first.
		wifiLock.release();
		if (wakeLock != null) {
			wakeLock.release();

		}
	}


}
