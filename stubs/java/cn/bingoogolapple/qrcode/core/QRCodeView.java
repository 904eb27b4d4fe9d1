// Stands in for BGAQRCode's QRCodeView (cn.bingoogolapple.qrcode.core). A stand-in: a plain layout with no
// camera preview and no decoder. Camera, spotting and flashlight are flags; deliverScanResult(text) plays the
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
    private boolean cameraOn;
    private boolean spotting;
    private boolean flashlightOn;

    public QRCodeView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public QRCodeView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    public void setDelegate(Delegate delegate) {
        this.delegate = delegate;
    }

    public void startCamera() {
        cameraOn = true;
    }

    public void stopCamera() {
        spotting = false;
        flashlightOn = false;
        cameraOn = false;
    }

    /** Starts looking for a code; starts the camera too when it is off. */
    public void startSpot() {
        cameraOn = true;
        spotting = true;
    }

    public void openFlashlight() {
        flashlightOn = true;
    }

    public void closeFlashlight() {
        flashlightOn = false;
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
