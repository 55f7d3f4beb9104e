/*
 * Scans QR codes from the camera preview and sends the decoded text for in-store order
 * verification. The camera is opened in onResume and released in onPause, the preview starts once
 * the surface exists, and each frame arrives in onPreviewFrame. mVerifying blocks further decoding
 * while a request is pending and is cleared only on failure, so scanning resumes after an error.
 * On success a list-refresh event is posted and the screen closes.
 */
package com.tortalor.staff.activity;

import android.hardware.Camera;
import android.os.Bundle;
import android.view.SurfaceHolder;
import android.view.SurfaceView;

import com.google.zxing.BinaryBitmap;
import com.google.zxing.PlanarYUVLuminanceSource;
import com.google.zxing.Result;
import com.google.zxing.common.HybridBinarizer;
import com.google.zxing.qrcode.QRCodeReader;
import com.raltedex.fwidget.view.JHDialog;
import com.raltedex.fwlibrary.api.base.Callback;
import com.raltedex.fwlibrary.utils.LogUtils;
import com.raltedex.seallibrary.api.impl.OrderActionImpl;
import com.raltedex.seallibrary.model.Order;
import com.tortalor.staff.R;
import com.tortalor.staff.event.OrderListOperationEvent;
import com.ypy.eventbus.EventBus;

/**
 * 到店服务扫码验证：从相机预览帧中识别顾客的二维码，交服务端验证后开始服务
 */
public class CaptureActivity extends SimpleToolBarActivity implements SurfaceHolder.Callback, Camera.PreviewCallback {

    private Camera mCamera;
    /**
     * True from the moment a code is sent until the server rejects it; frames arriving meanwhile
     * are ignored.
     */
    private boolean mVerifying = false;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_capture);
        setPageTag("A扫码验证");
        ((SurfaceView) mViewFinder.find(R.id.sv_preview)).getHolder().addCallback(this);
    }

    @Override
    protected void onResume() {
        super.onResume();
        try {
            // Opening throws RuntimeException when the camera is busy or not allowed; that shows a
            // toast and closes the screen.
            mCamera = Camera.open();
            mCamera.setPreviewCallback(this);
        } catch (RuntimeException e) {
            showToast(getString(R.string.camera_error));
            finish();
        }
    }

    @Override
    protected void onPause() {
        // Clearing the callback before stopping keeps frames from reaching a released camera.
        // Nulling the field lets the next onResume reopen it.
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
            // If opening failed, mCamera is null here; the resulting exception is caught and only
            // logged, and no preview is shown.
            mCamera.setPreviewDisplay(holder);
            mCamera.startPreview();
        } catch (Exception e) {
            LogUtils.e("CAPTURE", "preview: " + e.getMessage());
        }
    }

    @Override
    public void surfaceChanged(SurfaceHolder holder, int format, int width, int height) {
    }

    @Override
    public void surfaceDestroyed(SurfaceHolder holder) {
    }

    /**
     * 预览帧为 NV21，只取亮度平面识别；识别不到时等下一帧
     */
    @Override
    public void onPreviewFrame(byte[] data, Camera camera) {
        // Skips frames while a verification is pending, so the same code is not sent twice.
        if (mVerifying) {
            return;
        }
        Camera.Size size = camera.getParameters().getPreviewSize();
        try {
            // The first width*height bytes of an NV21 frame are the luminance plane, so the whole
            // frame is read from 0,0 without mirroring. A 640x480 preview reads bytes 0 to 307199.
            PlanarYUVLuminanceSource source = new PlanarYUVLuminanceSource(data, size.width, size.height,
                    0, 0, size.width, size.height, false);
            // decode throws when the frame holds no readable code; the catch below treats that as
            // "wait for the next frame".
            Result result = new QRCodeReader().decode(new BinaryBitmap(new HybridBinarizer(source)));
            verify(result.getText());
        } catch (Exception e) {
            LogUtils.e("CAPTURE", "no code in frame");
        }
    }

    private void verify(String code) {
        // Set before the request starts, so frames arriving while it runs are dropped.
        mVerifying = true;
        JHDialog.getInstance(getSupportFragmentManager(), getClass().getName());
        new OrderActionImpl().verify(code, new Callback<Order>() {
            @Override
            public void onSuccess(Order data) {
                JHDialog.dismissDialog();
                showToast(getString(R.string.verify_ok));
                EventBus.getDefault().post(new OrderListOperationEvent(true, ""));
                // mVerifying stays true here, so no further frame is decoded before the screen
                // closes.
                finish();
            }

            @Override
            public void onFailure(int errorCode, String message) {
                JHDialog.dismissDialog();
                showToast(message);
                // Re-enables decoding so the user can rescan after a rejection.
                mVerifying = false;
            }
        });
    }
}
