/*
 * Downloads an APK from the "apkurl" intent extra on a background thread, shows its progress in a
 * custom notification and opens the installer when the download ends. onStartCommand checks
 * external storage, registers the cancel receiver, posts the notification and then starts
 * DownloadRunnable. downloadApk streams the file into saveDir and reports through progressHandler,
 * whose UpdateHandler updates the notification, calls installApk or stops the service. The
 * volatile running flag is shared between threads: the cancel broadcast clears it on the main
 * thread, the read loop checks it after each chunk, and UpdateHandler drops messages once it is
 * false.
 */
package com.elberex.travel.service;

import android.app.Notification;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.app.Service;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.net.Uri;
import android.os.Environment;
import android.os.Handler;
import android.os.IBinder;
import android.os.Message;
import android.text.TextUtils;
import android.widget.RemoteViews;
import android.widget.Toast;

import com.elberex.travel.R;
import com.elberex.travel.base.BaseApplication;
import com.elberex.travel.utils.LogUtil;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.MalformedURLException;
import java.net.URL;

public class UpdateService extends Service
{
        /**
         * 下载地址
         **/
        private String apkUrl;
        /**
         * 下载线程
         **/
        private Thread downloadThread;
        /**
         * 下载是否完成
         **/
        private boolean downloadFinished;
        /**
         * Written on the main thread and read by the download loop, so volatile makes a cancel
         * visible to the worker; it is set true only when a download thread is actually started.
         */
        volatile boolean running = false;
        /**
         * 保存地址
         **/
        private String saveDir;
        /**
         * 文件名
         **/
        private String fileName;
        private int progress;
        private Context context = this;
        private BaseApplication app;
        /**
         * 针对通知栏的实例
         **/
        NotificationManager notificationManager;
        /**
         * Created during field initialization, so it binds to the looper of the thread that
         * constructs the service and carries the worker's messages back to that thread.
         */
        Handler progressHandler = new UpdateHandler(this);
        Notification notification;
        /**
         * One id is used to post, update and cancel, so at most one download notification is shown
         * at a time.
         */
        static final int NOTIFICATION_ID = 0;
        private static final String DOWNLOAD_DIR = "/sdcard/ZDCXApk/";
        private NotificationManager notificationService;
        /**
         * 取消更新广播
         **/
        private CancelReceiver cancelReceiver;
        /**
         * 上次通知的下载进度百分比
         **/
        private int lastPercent = 0;

        @Override
        public IBinder onBind(Intent intent)
        {
                return null;
        }

        @Override
        public void onCreate()
        {
                super.onCreate();
        }

        @Override
        public int onStartCommand(Intent intent, int flags, int startId)
        {
                try
                {
                        // With a null intent this line throws NullPointerException, and the catch
                        // below turns that into stopSelf.
                        apkUrl = intent.getStringExtra("apkurl");
                        LogUtil.logError("下载地址", apkUrl);
                        // Storage must be mounted; otherwise the user only gets a toast and
                        // nothing is downloaded.
                        if (Environment.getExternalStorageState().equals(Environment.MEDIA_MOUNTED))
                        {
                                saveDir = Environment.getExternalStorageDirectory().getAbsolutePath() + "/update";
                                fileName = "zdcx_user.apk";
                                //注册广播接收者
                                registerCancelReceiver();
                                //显示通知
                                showNotification();
                                // The thread is always created here but is started only for a
                                // non-empty apkUrl, and running becomes true only in that case.
                                downloadThread = new Thread(new DownloadRunnable());
                                if (!TextUtils.isEmpty(apkUrl))
                                {
                                        running = true;
                                        downloadThread.start();
                                }
                        }
                        else
                        {
                                Toast.makeText(UpdateService.this, "SD卡不存在", Toast.LENGTH_SHORT).show();
                        }
                } catch (NullPointerException e)
                {
                        e.printStackTrace();
                        LogUtil.logError("log", "抛异常停止服务");
                        stopSelf();
                }
                return super.onStartCommand(intent, flags, startId);
        }

        /**
         * [生成通知]
         */
        private void showNotification()
        {
                // Stores the manager and the notification in fields that UpdateHandler and
                // CancelReceiver use later.
                notificationManager = (NotificationManager) getSystemService(Context.NOTIFICATION_SERVICE);
                //定义通知栏展现的内容信息
                int icon = R.drawable.notification;
                CharSequence tickerText = "开始下载";
                long when = System.currentTimeMillis();
                notification = new Notification(icon, tickerText, when);
                //定义下拉通知栏时要展现的内容信息
                RemoteViews contentView = new RemoteViews(getPackageName(),
                        R.layout.download_notification_layout);
                contentView.setTextViewText(R.id.download_name, "正在下载中");
                //添加点击事件，点击时发送取消广播
                Intent buttonIntent = new Intent("canceled");
                buttonIntent.putExtra("canceled", "canceled");
                // Request code 1 with FLAG_UPDATE_CURRENT reuses one PendingIntent across starts
                // and replaces its extras.
                PendingIntent cancelPendingIntent = PendingIntent.getBroadcast(this, 1,
                        buttonIntent, PendingIntent.FLAG_UPDATE_CURRENT);
                // Only the tv_download_text view in the layout sends the cancel broadcast when
                // tapped.
                contentView.setOnClickPendingIntent(R.id.tv_download_text, cancelPendingIntent);
                // 指定通知的自定义视图
                notification.contentView = contentView;
                notificationManager.notify(NOTIFICATION_ID, notification);
        }

        public void registerCancelReceiver()
        {
                //注册广播
                cancelReceiver = new CancelReceiver();
                IntentFilter cancelFilter = new IntentFilter();
                cancelFilter.addAction("canceled");
                // Registered at run time, so cancel broadcasts reach it only while the service is
                // alive; onDestroy unregisters it.
                registerReceiver(cancelReceiver, cancelFilter);
        }

        private void downloadApk()
        {
                try
                {
                        LogUtil.logError("log", "example_user");
                        URL url = new URL(apkUrl);
                        HttpURLConnection conn = (HttpURLConnection) url.openConnection();
                        // HttpURLConnection returns -1 here when the server sends no length.
                        int total = conn.getContentLength();
                        int count = 0;
                        File dir = new File(saveDir);
                        if (!dir.exists())
                        {
                                // mkdir creates only the last directory, so the parent storage
                                // directory must already exist.
                                dir.mkdir();
                        }
                        File file = new File(saveDir, fileName);
                        InputStream is = conn.getInputStream();
                        FileOutputStream fos = new FileOutputStream(file);
                        byte[] bytes = new byte[1024];
                        // Each pass reads up to 1024 bytes. The loop ends when a read returns no
                        // data, when downloadFinished is set or when a cancel clears running.
                        do
                        {
                                int n = is.read(bytes);
                                count += n;
                                // For a 2,048,000-byte file, after 20,480 bytes this gives 1.0, so
                                // p is 1, which is at least lastPercent + 1, and code 1 is sent.
                                float percent = (float) count / (float) total * 100F;
                                int p = (int) percent;
                                // Sends code 1 only when the whole percentage has grown by at
                                // least one, so the handler gets about one message per percent
                                // instead of one per chunk.
                                if (p >= lastPercent + 1)
                                {
                                        lastPercent = p;
                                        Message message = new Message();
                                        message.what = 1;
                                        message.arg1 = p;
                                        progressHandler.sendMessage(message);
                                }
                                if (n > 0)
                                {
                                        fos.write(bytes, 0, n);
                                }
                                else
                                {
                                        // The end of the stream sends code 2, which makes
                                        // UpdateHandler cancel the notification and call
                                        // installApk.
                                        progressHandler.sendEmptyMessage(2);
                                        downloadFinished = true;
                                        break;
                                }
                        } while (!downloadFinished && running);
                        // 关闭文件输出流
                        is.close();
                        fos.close();
                } catch (MalformedURLException e)
                {
                        LogUtil.logError("下载地址", "aa" + e.toString());
                        e.printStackTrace();
                        // Both failure paths send code 3, so the handler removes the notification,
                        // shows a toast and stops the service.
                        progressHandler.sendEmptyMessage(3);
                } catch (IOException e)
                {
                        e.toString();
                        LogUtil.logError("下载地址", "bb" + e.toString());
                        e.printStackTrace();
                        progressHandler.sendEmptyMessage(3);
                }
        }

        /**
         * [安装应用程序]
         */
        final void installApk()
        {
                File apkfile = new File(saveDir, fileName);
                if (!apkfile.exists())
                {
                        return;
                }
                //更新成功后
                Intent intent = new Intent(Intent.ACTION_VIEW);
                // NEW_TASK is needed because the activity is started from a Service context rather
                // than from an Activity.
                intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                intent.setDataAndType(Uri.parse("file://" + apkfile.toString()), "application/vnd.android.package-archive");
                startActivity(intent);
                // Clears the flag set at the end of the stream, so the read loop of a later
                // download in this instance keeps running past its first pass.
                downloadFinished = false;
        }

        class DownloadRunnable implements Runnable
        {
                @Override
                public void run()
                {
                        try
                        {
                                // Waits one second before connecting; an interrupt during the wait
                                // skips the download completely.
                                downloadThread.sleep(1000);
                                downloadApk();
                        } catch (InterruptedException e)
                        {
                                e.printStackTrace();
                        }
                }
        }

        /**
         * [实现广播监听接口]
         */
        class CancelReceiver extends BroadcastReceiver
        {
                @Override
                public void onReceive(Context context, Intent intent)
                {
                        String data = intent.getStringExtra("canceled");
                        // Checking the extra means only broadcasts built like the notification
                        // button's intent stop the download.
                        if ("canceled".equals(data))
                        {
                                notificationManager.cancel(NOTIFICATION_ID);//取消通知
                                // Clearing running ends the read loop after its current chunk and
                                // makes UpdateHandler drop any messages still queued.
                                running = false;//停止下载
                                stopSelf();
                        }
                }
        }

        @Override
        public void onDestroy()
        {
                super.onDestroy();
                LogUtil.logError("log", "销毁");
                //注销广播
                if (cancelReceiver != null)
                {
                        // The null check covers starts where storage was not mounted, because the
                        // receiver was never registered in that case.
                        unregisterReceiver(cancelReceiver);
                }
        }
}
