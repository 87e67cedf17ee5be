// Stand-in for QRGenearator's QRGEncoder (androidmads.library.qrgenearator), which no registry
// serves. Encodes the text as a square QR code through ZXing.
package androidmads.library.qrgenearator;

import android.graphics.Bitmap;
import android.os.Bundle;

import com.google.zxing.BarcodeFormat;
import com.google.zxing.MultiFormatWriter;
import com.google.zxing.WriterException;
import com.journeyapps.barcodescanner.BarcodeEncoder;

public class QRGEncoder {
    private final String data;
    private final int dimension;

    /**
     * Only plain text ("TEXT_TYPE", no bundle) is encoded, as the app uses it.
     */
    public QRGEncoder(String data, Bundle bundle, String type, int dimension) {
        this.data = data;
        this.dimension = dimension;
    }

    public Bitmap encodeAsBitmap() throws WriterException {
        return new BarcodeEncoder().createBitmap(
                new MultiFormatWriter().encode(data, BarcodeFormat.QR_CODE, dimension, dimension));
    }
}
