/*
 * Reads a QR code from the live camera preview and hands its text back to the caller. The camera
 * is opened in onResume and released in onPause, and surfaceCreated points the preview at the
 * SurfaceView if a camera is open. Each preview frame goes to onPreviewFrame for a decode attempt,
 * and the first success ends the screen.
 */
package com.privevik.blczt;

import android.app.Activity;
import android.content.Intent;
import android.hardware.Camera;
import android.media.MediaPlayer;
import android.os.Bundle;
import android.view.SurfaceHolder;
import android.view.SurfaceView;

import com.google.zxing.BinaryBitmap;
import com.google.zxing.PlanarYUVLuminanceSource;
import com.google.zxing.ReaderException;
import com.google.zxing.Result;
import com.google.zxing.common.HybridBinarizer;
import com.google.zxing.qrcode.QRCodeReader;

/**
 * 二维码扫描：相机预览的每一帧交给 zxing 解码，识别到二维码后响一声，把内容以 "result" 返回
 */
public class MipcaActivityCapture extends Activity implements SurfaceHolder.Callback, Camera.PreviewCallback {
	private Camera mCamera = null;
	private final QRCodeReader mReader = new QRCodeReader();

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_capture);
		((SurfaceView) findViewById(R.id.preview_view)).getHolder().addCallback(this);
	}

	@Override
	protected void onResume() {
		super.onResume();
		mCamera = Camera.open();
		mCamera.setPreviewCallback(this);
		mCamera.startPreview();
	}

	@Override
	protected void onPause() {
		if (mCamera != null) {
			mCamera.setPreviewCallback(null);
			mCamera.stopPreview();
			mCamera.release();
			mCamera = null;
		}
		super.onPause();
	}

	@Override
	public void surfaceCreated(SurfaceHolder holder) {
		try {
			if (mCamera != null) {
				mCamera.setPreviewDisplay(holder);
			}
		} catch (java.io.IOException e) {
			// The screen closes without setting a result, so the caller receives RESULT_CANCELED.
			finish();
		}
	}

	@Override
	public void surfaceChanged(SurfaceHolder holder, int format, int width, int height) {
	}

	@Override
	public void surfaceDestroyed(SurfaceHolder holder) {
	}

	/** 预览帧为 NV21，取亮度部分解码；没有二维码时继续扫描 */
	@Override
	public void onPreviewFrame(byte[] data, Camera camera) {
		// The crop rectangle is the whole frame, from 0,0 to width by height, so a code anywhere
		// in view can be found.
		Camera.Size size = camera.getParameters().getPreviewSize();
		try {
			Result result = mReader.decode(new BinaryBitmap(new HybridBinarizer(new PlanarYUVLuminanceSource(data,
					size.width, size.height, 0, 0, size.width, size.height, false))));
			// Cleared first so that frames still arriving while the activity finishes are not
			// decoded and returned a second time.
			camera.setPreviewCallback(null);
			MediaPlayer beep = MediaPlayer.create(this, R.raw.beep);
			if (beep != null) {// 设备放不出声音时 create 返回 null
				beep.start();
			}
			Intent resultIntent = new Intent();
			resultIntent.putExtra("result", result.getText());
			setResult(RESULT_OK, resultIntent);
			finish();
		} catch (ReaderException e) {
			// 本帧没有二维码
		}
	}
}
