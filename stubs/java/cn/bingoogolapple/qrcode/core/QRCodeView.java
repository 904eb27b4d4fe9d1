// Stands in for BGAQRCode's QRCodeView (cn.bingoogolapple.qrcode.core). A stand-in: a plain layout with no
// camera preview and no decoder. Spotting is a flag, camera and flashlight calls do nothing; deliverScanResult(text) plays the
// part of the decoder, handing the text to the delegate while spotting is on.
package cn.bingoogolapple.qrcode.core;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.RelativeLayout;

public abstract class QRCodeView extends RelativeLayout {

    public interface Delegate {

        void onScanQRCodeSuccess(String result);

        void onCameraAmbientBrightnessChanged(boolean isDark);

        void onScanQRCodeOpenCameraError();
    }

    private Delegate delegate;
    private boolean spotting;

    public QRCodeView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public QRCodeView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    public void setDelegate(Delegate delegate) {
        this.delegate = delegate;
    }

    /**
     * No camera opens, unlike BGAQRCode, so the open-camera error and brightness callbacks never
     * come.
     */
    public void startCamera() {
    }

    public void stopCamera() {
        spotting = false;
    }

    /** Starts looking for a code. */
    public void startSpot() {
        spotting = true;
    }

    public void openFlashlight() {
    }

    public void closeFlashlight() {
    }

    public void onDestroy() {
        stopCamera();
        delegate = null;
    }

    /**
     * Stand-in for a decoded camera frame: while spotting, stops spotting (as after a real decode) and gives
     * the text to the delegate. Returns false, delivering nothing, when not spotting or without a delegate.
     */
    public boolean deliverScanResult(String text) {
        if (!spotting || delegate == null) {
            return false;
        }
        spotting = false;
        delegate.onScanQRCodeSuccess(text);
        return true;
    }
}
