/*
 * Applies the download events that UpdateService's worker thread sends to the service's
 * notification and lifecycle, on the looper of the thread that builds the service. Code 1 carries
 * a percentage in arg1, code 2 means the stream ended and code 3 means the download failed. Every
 * code is ignored once service.running is false, so a cancelled download no longer touches the
 * notification.
 */
package com.elberex.travel.service;

import android.os.Handler;
import android.os.Message;
import android.widget.RemoteViews;
import android.widget.Toast;

import com.elberex.travel.R;
import com.elberex.travel.utils.DiskImageCache;
import com.elberex.travel.utils.LogUtil;

class UpdateHandler extends Handler
{
        final UpdateService service;

        UpdateHandler(UpdateService service)
        {
                this.service = service;
        }

        @Override
        public void handleMessage(Message msg)
        {
                //取消下载后不再更新通知
                if (!service.running)
                {
                        return;
                }
                switch (msg.what)
                {
                        case 1:
                                //下载进度值
                                int progress = msg.arg1;
                                //未下载完成时更新进度条，否则停止服务
                                if (progress < 100)
                                {
                                        LogUtil.logError("下载地址", "更新进度");
                                        // Reuses the RemoteViews built in showNotification, which
                                        // onStartCommand calls before it starts the download
                                        // thread, so the view exists before any code 1 arrives.
                                        RemoteViews contentView = service.notification.contentView;
                                        contentView.setTextViewText(R.id.tv_download_progress, progress + "%");
                                        contentView.setProgressBar(R.id.download_progressbar, 100, progress, false);
                                } else
                                {
                                        // At 100 percent the bar is not redrawn: the service is
                                        // stopped and the disk image cache is cleared, and the
                                        // notify below reposts the notification with its last
                                        // drawn progress.
                                        service.stopSelf();
                                        DiskImageCache diskCache = new DiskImageCache(service.getApplicationContext());
                                        diskCache.clearCache();
                                }
                                // Posting again with the same NOTIFICATION_ID replaces the
                                // existing notification instead of adding a second one.
                                service.notificationManager.notify(UpdateService.NOTIFICATION_ID, service.notification);
                                break;
                        case 2:
                                //下载完成后清除所有下载信息，执行安装提示
                                service.notificationManager.cancel(UpdateService.NOTIFICATION_ID);
                                // installApk returns without doing anything if the saved file does
                                // not exist.
                                service.installApk();
                                break;
                        case 3:
                                //下载失败时清除通知，提示后停止服务
                                service.notificationManager.cancel(UpdateService.NOTIFICATION_ID);
                                Toast.makeText(service, "下载失败", Toast.LENGTH_SHORT).show();
                                service.stopSelf();
                                break;
                }
        }
}
