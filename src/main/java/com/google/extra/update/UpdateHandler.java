/*
 * Turns messages into dialogs on the thread whose looper it was built on. Message 1 shows the
 * update prompt, and the STATUS_ codes from UpdateRunnable drive a progress dialog, installation
 * or a failure dialog. The click listeners read the package-visible context, updateInfo and
 * downloadThread fields, so message 1 must arrive before any button can be pressed.
 */
package com.google.extra.update;

import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.pm.PackageManager;
import android.graphics.drawable.Drawable;
import android.os.Handler;
import android.os.Message;

import com.google.extra.SysManager;

import java.io.File;

public final class UpdateHandler extends Handler {

    /**
     * Set by DownloadClickListener when the download starts; ExitClickListener interrupts it.
     */
    Thread downloadThread = null;
    
    // 初始化
    static final int STATUS_INIT = 161;

    // 更新进度
    static final int STATUS_UPDATE = 162;

    // 完成
    static final int STATUS_COMPLETED = 163;

    // 异常
    static final int STATUS_ERROR = 164;
    
    Context context = null;
    private ProgressDialog progressDialog = null;
    UpdateInfo updateInfo = null;
    
    private DialogInterface.OnClickListener downloadListener = new DownloadClickListener(this);
    private DialogInterface.OnClickListener notifyListener = new NotifyClickListener(this);
	private DialogInterface.OnClickListener exitListener = new ExitClickListener(this);
    private DialogInterface.OnClickListener dismissListener = new DismissClickListener(this);
    
    UpdateHandler(Context c){
    	context = c;
    }
    
	@Override
	public final void handleMessage(final Message msg) {
		switch(msg.what){
		case 1:
			updateInfo = (UpdateInfo) msg.obj;
			String negStr = null;
			DialogInterface.OnClickListener posListener = null;
			DialogInterface.OnClickListener negListener = null;
			// updateType and downloadMode must be decimal text, or parseInt throws. Example:
			// updateType "1" makes the negative button exit the app, "2" lets the user postpone,
			// and any other value shows nothing.
			int level = Integer.parseInt(updateInfo.updateType);
			
			if(Integer.parseInt(updateInfo.downloadMode) == 1)
				posListener = notifyListener;
			else
				posListener = downloadListener;
			
			if(level == 1) {
				negStr = "退出";
				negListener = exitListener;
			}
			else if(level == 2) {
				negStr = "以后再说";
				negListener = dismissListener;
			}
			else
				break;
			
			PackageManager pm = context.getPackageManager();
			Drawable dr = pm.getApplicationIcon(context.getApplicationInfo());
			AlertDialog.Builder builder = new AlertDialog.Builder(context);
			
			// Because the prompt is not cancelable and Back and Search are consumed, it closes
			// only through its buttons.
			builder.setIcon(dr)
				.setTitle("检测到新版本")
				.setMessage(updateInfo.description)
				.setPositiveButton("更新", posListener)
				.setNegativeButton(negStr, negListener)
				.setOnKeyListener(new UpdateKeyListener(this))
				.setCancelable(false)
				.create()
				.show();
			break;
		case STATUS_INIT:
			// arg1 is the total length from UpdateRunnable; it becomes the bar maximum, so
			// STATUS_UPDATE byte counts map directly onto it.
			int total = msg.arg1;
			if (progressDialog == null) {
				progressDialog = new ProgressDialog(context);
			}
			progressDialog.setMessage("正在更新");
			progressDialog.setMax(total);
			progressDialog.setProgressStyle(ProgressDialog.STYLE_HORIZONTAL);
			// The only button runs exitListener, which interrupts the download and ends the
			// process.
			progressDialog.setButton(DialogInterface.BUTTON_POSITIVE, "以后再说", exitListener);
			progressDialog.setOnKeyListener(new ProgressKeyListener(this));
			progressDialog.setCancelable(false);
			progressDialog.show();
			break;
		case STATUS_UPDATE:
			int downloaded = (Integer)msg.obj;
			if (progressDialog != null) {
				progressDialog.setProgress(downloaded);
			}
			break;
		case STATUS_COMPLETED:
			dismissProgress();
			 // 安装
			SysManager.installApk((File)msg.obj);
			break;
		case STATUS_ERROR:
			// UpdateRunnable can send STATUS_INIT just before an error, so the progress dialog is
			// closed first.
			dismissProgress();
			String errorMessage = (String) msg.obj;
			PackageManager pm2 = context.getPackageManager();
			Drawable dr2 = pm2.getApplicationIcon(context.getApplicationInfo());
			AlertDialog.Builder builder2 = new AlertDialog.Builder(context);
			
			builder2.setIcon(dr2)
				.setTitle("更新失败")
				.setMessage(errorMessage)
				.setPositiveButton("确定", exitListener)
				.create()
				.show();
			break;
		}
	}
	
	private void dismissProgress() {
        if (progressDialog != null) {
            progressDialog.dismiss();
            progressDialog = null;
        }
    }

}
