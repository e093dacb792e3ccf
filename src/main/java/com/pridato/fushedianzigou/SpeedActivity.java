/*
 * Runs a download speed test. A button click checks the connection, may ask for confirmation on
 * mobile networks, and then starts a worker thread that reads the download in 1024-byte chunks.
 * The worker posts speed updates and an end message to SpeedHandler on the main thread. Volatile
 * flags carry state across threads: testing follows the button, downloading keeps the read loop
 * going, and stopping marks a deliberate stop.
 */
package com.pridato.fushedianzigou;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.content.IntentFilter;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.util.Log;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.obnoria.djp.activity.DajiaPingApplicatin;
import com.obnoria.djp.device.DeviceInfo;
import com.obnoria.djp.view.GaugeView;

import java.io.InputStream;
import java.net.URL;
import java.net.URLConnection;

public class SpeedActivity extends Activity {
	DajiaPingApplicatin application;
	Button testButton;
	TextView maxSpeedText;
	TextView speedText;
	GaugeView gaugeView;
	LinearLayout container;
	TextView networkText;
	int connectionType;
	volatile boolean testing = false;// 表示是否测试中
	volatile boolean downloading = false;
	ConnectivityReceiver connectivityReceiver;
	/**
	 * Created while the activity is constructed on the main thread, so its messages are handled
	 * there.
	 */
	Handler handler = new SpeedHandler(this);
	private Thread downloadThread;
	/**
	 * Set by stopDownload so download's catch block skips the end message after a deliberate stop.
	 */
	volatile boolean stopping = false;
	String downloadUrl = "";
	long fileSize = 0;
	final static int UPDATE_DOWNLOAD_SPEED = 262;
	final static int UPDATE_DOWNLOAD_END = 277;
	float speedValue = 0;// 信号强度或者速度值
	double currentSpeed = 0;
	double peakSpeed = 0;
	/**
	 * Counts 1024-byte reads. onClickButton sets it to 400, and onCreateDialog sets it to 18, or
	 * to 50 for 3G names.
	 */
	int maxReads = 10;// 读取次数上限，超过后结束测试

	/**
	 * 停止下载 <br>
	 * 停止下载测试
	 */
	public void stopDownload() {
		// Clears downloading first so a read loop that is still running returns at its next check;
		// any exception here is swallowed.
		try {
			this.stopping = true;
			this.downloading = false;
			if (downloadThread != null && downloadThread.isAlive()) {
				downloadThread.stop();
				downloadThread = null;
				System.gc();
			}
		} catch (Exception e) {
		}
	}

	/**
	 * The flags are set before the thread starts, so the read loop sees downloading true from the
	 * first chunk.
	 */
	protected void startDownload() {
		this.testing = true;
		this.downloading = true;
		this.downloadThread = new Thread(new DownloadRunnable(this));
		this.downloadThread.start();
	}

	/**
	 * 这个方法中加入了重试次数控制 <br>
	 * 注意2g网络测试时有可能下载不完的
	 * 
	 */
	public void download() {
		// Reads in 1024-byte chunks and posts a speed after each chunk. It ends when the total
		// equals Content-Length, when the read count passes maxReads, or when the stream
		// ends first, as it can when Content-Length is -1 (unknown).
		try {
			URL url = new URL(downloadUrl);
			URLConnection conn = url.openConnection();
			InputStream is = conn.getInputStream();
			fileSize = conn.getContentLength();
			byte[] bs = new byte[1024];
			int len;
			int totalLen = 0;
			int counter = 0;
			while ((len = is.read(bs)) != -1) {
				counter++;
				totalLen += len;
				if (totalLen == fileSize) {
					downloading = false;
					stopDownload();
					handler.sendEmptyMessage(UPDATE_DOWNLOAD_END);
				} else {
					// The test ends on the read after the limit: with maxReads 400 that is the
					// 401st read, at most 401 * 1024 = 410624 bytes.
					if (counter > maxReads) {
						this.downloading = false;
						stopDownload();
						handler.sendEmptyMessage(UPDATE_DOWNLOAD_END);
					}
				}
				// This is also true after the button's stop, which clears downloading from the
				// main thread and resets the button itself, so no end message is sent on that
				// path.
				if (!this.downloading) {
					is.close();
					return;
				}
				this.application.lastUpdate = System.currentTimeMillis();
				// Elapsed milliseconds since DownloadRunnable stamped lastSyncTime; a value of 0
				// makes the long division below throw, which the catch block treats as a failure.
				long time = this.application.lastUpdate - this.application.lastSyncTime;
				// Long math in thousandths of a KB/s, so integer division keeps three decimals:
				// 10240 bytes in 2000 ms gives 10240000000 / 2000 / 1024 = 5000, posted below as
				// 5.0 KB/s.
				double speed = totalLen * 1000L * 1000L / time / 1024L;
				Log.v("tag",
						"speed speed = " + speed + " fileSize = " + fileSize
								+ "  " + time);
				Message msg = handler.obtainMessage();
				msg.what = UPDATE_DOWNLOAD_SPEED;
				// Autoboxed to Double, which SpeedHandler casts back, so this expression must stay
				// a double.
				msg.obj = speed * 0.001;
				handler.sendMessage(msg);
			}
			// 数据流已读完
			is.close();
			handler.sendEmptyMessage(UPDATE_DOWNLOAD_END);
			stopping = false;
		} catch (Exception e) {
			// A failure during a test sends the end message so the button resets; an exception
			// caused by stopDownload is not reported.
			if (!stopping) {
				handler.sendEmptyMessage(UPDATE_DOWNLOAD_END);
			}
			Log.v("tag", "下载失败");
			stopping = false;
		}
	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		this.application = (DajiaPingApplicatin) getApplication();
		setContentView(R.layout.speed_test);
		this.findViewById(R.id.speedbackbtn).setOnClickListener(
				new FinishActivityListener(this));
		testButton = (Button) this.findViewById(R.id.startbtn);
		this.testButton.setOnClickListener(new ButtonClickListener(this));
		maxSpeedText = (TextView) findViewById(R.id.maxspeed);
		speedText = (TextView) findViewById(R.id.avgspeed);
		container = (LinearLayout) findViewById(R.id.canvas1);
		networkText = (TextView) findViewById(R.id.network);
		TextView phonemodel = (TextView) findViewById(R.id.phonemodel);
		phonemodel.setText(this.application.operators);
		Integer[] drawables = new Integer[3];
		drawables[0] = R.drawable.speedtest_dial_fg;
		drawables[1] = R.drawable.speedtest_dial_mg;
		drawables[2] = R.drawable.speedtest_dial_bg;

		this.gaugeView = new GaugeView(this, speedValue, drawables);
		container.addView(gaugeView);
		this.connectionType = DeviceInfo.getConnectionType(this);
		this.downloadUrl = "http://www.anzhi.com/dl_app.php?s="
				+ this.getText(R.string.app_id);
		this.connectivityReceiver = new ConnectivityReceiver(this);
		// Registered here and unregistered in onDestroy, so the receiver lives exactly as long as
		// this activity.
		IntentFilter filter = new IntentFilter();
		filter.addAction("com.obnoria.djp.sign");
		filter.addAction("android.net.conn.CONNECTIVITY_CHANGE");
		this.registerReceiver(connectivityReceiver, filter);
		if (this.connectionType == 1) {
			this.application.networkType = "WIFI";// 此处的1是wifi
		}
		networkText.setText(this.application.networkType);
	}

	@Override
	protected void onDestroy() {
		this.unregisterReceiver(connectivityReceiver);
		super.onDestroy();
	}

	final static int WIRELESS_ALERT_DIALOG = 271;// 提示没有连接到网络 请设置无线或者链接设置
	final static int NETWORKINFO_ALERT_DIALOG = 272;// 提示流量很多 是否继续
	final static int NETWORKINFO_MAX_READS = 18;

	@Override
	protected Dialog onCreateDialog(int id) {
		Dialog dialog = null;
		String typeName = DeviceInfo.getNetworkTypeName(this);
		String warning = "";
		AlertDialog.Builder builder = null;
		if (id == NETWORKINFO_ALERT_DIALOG) {// 判断2G和3G的情况
			// onClickButton removes the cached dialog before each showDialog, so this runs and sets
			// the limit again every time.
			maxReads = NETWORKINFO_MAX_READS;// 设置最大重试次数
			// Matches exact type names; any name in neither list, including null, is labelled
			// GPRS.
			if ("GSM".equals(typeName) || "CDMA".equals(typeName)
					|| "EDGE".equals(typeName) || "IDEN".equals(typeName)) {
				warning = "2G网络";
			} else if ("EVDO".equals(typeName) || "EVDO".equals(typeName)
					|| "HSDPA".equals(typeName) || "HSPA".equals(typeName)
					|| "HSUPA".equals(typeName) || "UMTS".equals(typeName)) {
				warning = "3G网络";
				maxReads = maxReads + 32;
			} else {
				warning = "GPRS";
			}
			// The Continue button starts the test through ContinueTestListener, which sets the
			// button text itself, so maxReads must be set before the dialog is shown.
			builder = new AlertDialog.Builder(this)
					.setTitle("提示")
					.setMessage("您采用" + warning + "上网，将产生少许流量费用是否继续?")
					.setPositiveButton("继续", new ContinueTestListener(this))
					.setNegativeButton("取消",
							new CancelNetworkInfoDialogListener(this));
			dialog = builder.create();
		} else if (id == WIRELESS_ALERT_DIALOG) {
			builder = new AlertDialog.Builder(this)
					.setTitle("提示")
					.setMessage("当前未连接到网络，请修改您的无线和网络设置")
					.setPositiveButton("确定",
							new WirelessSettingsListener(this))
					.setNegativeButton("取消", new CancelWirelessDialogListener(this));
			dialog = builder.create();
		}
		return dialog;
	}

	/**
	 * 按钮点击 <br>
	 * 弹出无网络连接或者3G、2G连接提示框。
	 * 
	 * @param v
	 * @return void
	 */
	public void onClickButton(View v) {
		Button button = (Button) v;
		int type = 1;
		// A second click during a test stops it; the button and testing are reset here, not by an
		// end message.
		if (this.testing) {
			button.setText("开始测试");
			Toast.makeText(this, "停止测试", Toast.LENGTH_LONG).show();
			this.testing = false;
			this.stopDownload();
		} else {
			type = DeviceInfo.getConnectionType(this);
			// Type 0 shows the no-network dialog; 2 or 3 ask for confirmation; any other type,
			// including 1 for WIFI, starts at once with 400 reads.
			if (type == 0) {
				this.showDialog(WIRELESS_ALERT_DIALOG);
			} else {
				if (type == 2 || type == 3) {
					// Removing the dialog first discards the cached copy, so onCreateDialog
					// rebuilds it with the current network type name.
					this.removeDialog(NETWORKINFO_ALERT_DIALOG);
					this.showDialog(NETWORKINFO_ALERT_DIALOG);
				} else {
					maxReads = 400;// 设置最高重试次数
					Toast.makeText(this, "开始测试", Toast.LENGTH_LONG).show();
					button.setText("停止测试");
					this.startDownload();
				}
			}
		}
	}
}
