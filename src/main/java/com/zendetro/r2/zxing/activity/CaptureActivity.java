/*
 * Scans a barcode from the camera preview one frame at a time. Once the surface exists, initCamera
 * opens the camera and asks for a single preview frame; onPreviewFrame passes it to a background
 * decode thread, and decode reports back to the main-thread resultHandler. That handler either
 * returns the text to the caller or asks for the next frame, so only one frame is in flight at a
 * time. hasSurface ties the surface callbacks to onResume and onPause, and onPause releases the
 * camera.
 */
package com.zendetro.r2.zxing.activity;

import android.app.Activity;
import android.content.Intent;
import android.hardware.Camera;
import android.os.Bundle;
import android.os.Handler;
import android.os.HandlerThread;
import android.os.Looper;
import android.os.Message;
import android.view.SurfaceHolder;
import android.view.SurfaceView;
import android.view.View;
import android.widget.Button;
import android.widget.Toast;

import com.google.zxing.BinaryBitmap;
import com.google.zxing.MultiFormatReader;
import com.google.zxing.PlanarYUVLuminanceSource;
import com.google.zxing.ReaderException;
import com.google.zxing.Result;
import com.google.zxing.common.HybridBinarizer;
import com.zendetro.r2.zsjt.activity.R;

import java.io.IOException;
import java.util.List;

/**
 * 扫码界面：打开相机预览，逐帧识别二维码/条码，
 * 识别成功后以RESULT_OK返回，附带字符串"result"；点取消则RESULT_CANCELED
 */
public class CaptureActivity extends Activity implements SurfaceHolder.Callback,
		Camera.PreviewCallback {

	/**
	 * Non-null only between a successful initCamera and closeCamera. requestPreviewFrame and
	 * closeCamera check it, so late messages do nothing after release.
	 */
	private Camera camera;
	private boolean hasSurface;
	/**
	 * Stored by initCamera from the preview size and passed with each frame, since the frame
	 * buffer carries no dimensions.
	 */
	private int previewWidth, previewHeight;
	private HandlerThread decodeThread;
	private Handler decodeHandler;
	/**
	 * Used only on the decode thread.
	 */
	private final MultiFormatReader multiFormatReader = new MultiFormatReader();

	/** 主线程：接收识别结果 */
	private final Handler resultHandler = new Handler(Looper.getMainLooper()) {
		@Override
		public void handleMessage(Message msg) {
			// The R.id values serve here only as message codes.
			if (msg.what == R.id.decode_succeeded) {
				Intent data = new Intent();
				data.putExtra("result", (String) msg.obj);
				setResult(RESULT_OK, data);
				finish();
			} else if (msg.what == R.id.decode_failed) {
				// 未识别到，取下一帧
				requestPreviewFrame();
			}
		}
	};

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.camera);
		Button cancelBtn = (Button) findViewById(R.id.btn_cancel_scan);
		cancelBtn.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				setResult(RESULT_CANCELED);
				finish();
			}
		});
		// 识别在后台线程进行
		decodeThread = new HandlerThread("decode");
		// Started here and quit in onDestroy, so the thread lasts the activity's whole life.
		decodeThread.start();
		decodeHandler = new Handler(decodeThread.getLooper()) {
			@Override
			public void handleMessage(Message msg) {
				if (msg.what == R.id.decode) {
					decode((byte[]) msg.obj, msg.arg1, msg.arg2);
				}
			}
		};
	}

	@Override
	protected void onResume() {
		super.onResume();
		SurfaceHolder holder = ((SurfaceView) findViewById(R.id.preview_view)).getHolder();
		// When resuming with the surface still alive, surfaceCreated will not fire again, so the
		// camera is opened here directly.
		if (hasSurface) {
			initCamera(holder);
		} else {
			holder.addCallback(this);
		}
	}

	@Override
	protected void onPause() {
		closeCamera();
		// Removing the callback while paused stops a later surfaceCreated from opening the camera
		// before onResume.
		if (!hasSurface) {
			((SurfaceView) findViewById(R.id.preview_view)).getHolder().removeCallback(this);
		}
		super.onPause();
	}

	@Override
	protected void onDestroy() {
		// quit discards any frames still queued for decoding.
		decodeThread.quit();
		super.onDestroy();
	}

	@Override
	public void surfaceCreated(SurfaceHolder holder) {
		// Keeps repeated surfaceCreated calls from starting a second open.
		if (!hasSurface) {
			hasSurface = true;
			initCamera(holder);
		}
	}

	@Override
	public void surfaceChanged(SurfaceHolder holder, int format, int width, int height) {
	}

	@Override
	public void surfaceDestroyed(SurfaceHolder holder) {
		hasSurface = false;
	}

	/**
	 * 打开相机并开始预览；打不开时提示并返回
	 */
	private void initCamera(SurfaceHolder holder) {
		if (camera != null) {
			return;
		}
		try {
			camera = Camera.open();
			// Camera.open returns null when there is no back-facing camera; this is handled as a
			// failure below.
			if (camera == null) {
				throw new IOException("no back-facing camera");
			}
			camera.setPreviewDisplay(holder);
			// 后置摄像头传感器按横屏安装，按当前屏幕方向旋转预览
			int rotation = getWindowManager().getDefaultDisplay().getRotation();
			// getRotation gives 0 to 3 quarter turns: 0 gives 90°, 1 gives 0°, 3 gives (90 - 270 +
			// 360) % 360 = 180°. This only turns the displayed preview; frames passed to decode
			// keep the sensor orientation.
			camera.setDisplayOrientation((90 - rotation * 90 + 360) % 360);
			Camera.Parameters parameters = camera.getParameters();
			List<String> focusModes = parameters.getSupportedFocusModes();
			if (focusModes != null
					&& focusModes.contains(Camera.Parameters.FOCUS_MODE_CONTINUOUS_PICTURE)) {
				parameters.setFocusMode(Camera.Parameters.FOCUS_MODE_CONTINUOUS_PICTURE);
				// Continuous focus is applied only when supported; otherwise the default mode
				// stays.
				camera.setParameters(parameters);
			}
			// Read after setParameters so the stored size matches the frames decode will receive.
			Camera.Size size = camera.getParameters().getPreviewSize();
			previewWidth = size.width;
			previewHeight = size.height;
			camera.startPreview();
			requestPreviewFrame();
		} catch (Exception e) {
			// Any failure releases a half-opened camera and ends the activity with
			// RESULT_CANCELED.
			closeCamera();
			Toast.makeText(this, "无法打开相机", Toast.LENGTH_SHORT).show();
			setResult(RESULT_CANCELED);
			finish();
		}
	}

	private void closeCamera() {
		if (camera != null) {
			// Clearing the callback before release keeps a pending frame from arriving afterwards.
			camera.setOneShotPreviewCallback(null);
			camera.stopPreview();
			camera.release();
			camera = null;
		}
	}

	private void requestPreviewFrame() {
		if (camera != null) {
			// One-shot: the callback fires for one frame and must be set again for the next.
			camera.setOneShotPreviewCallback(this);
		}
	}

	@Override
	public void onPreviewFrame(byte[] data, Camera cam) {
		// Width and height travel in arg1 and arg2 together with the frame bytes to the decode
		// thread.
		decodeHandler.obtainMessage(R.id.decode, previewWidth, previewHeight, data).sendToTarget();
	}

	/**
	 * 在后台线程识别一帧(YUV预览数据)，结果交给主线程
	 */
	private void decode(byte[] data, int width, int height) {
		// Reads the first width×height bytes, the luminance plane of the preview's default NV21
		// format, with no crop.
		PlanarYUVLuminanceSource source = new PlanarYUVLuminanceSource(data, width, height, 0, 0,
				width, height, false);
		BinaryBitmap bitmap = new BinaryBitmap(new HybridBinarizer(source));
		try {
			Result rawResult = multiFormatReader.decode(bitmap);
			resultHandler.obtainMessage(R.id.decode_succeeded, rawResult.getText()).sendToTarget();
		} catch (ReaderException re) {
			resultHandler.sendEmptyMessage(R.id.decode_failed);
		} finally {
			// reset clears reader state so each frame is decoded on its own.
			multiFormatReader.reset();
		}
	}
}
