// Stands in for BGAQRCode's ZXingView (cn.bingoogolapple.qrcode.zxing): the ZXing-backed scanner view. A stand-in
// with no camera or decoder; see QRCodeView.deliverScanResult for handing it a scanned text.
package cn.bingoogolapple.qrcode.zxing;

import android.content.Context;
import android.util.AttributeSet;

import cn.bingoogolapple.qrcode.core.QRCodeView;

public class ZXingView extends QRCodeView {

    public ZXingView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public ZXingView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }
}
