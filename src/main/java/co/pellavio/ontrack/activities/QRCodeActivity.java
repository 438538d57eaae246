/*
 * Reads the "name" and "code" extras in onCreate, puts the name in a TextView and turns the code
 * into a black-and-white bitmap through ZXing's QRCodeWriter before setting it on the ImageView.
 * The up arrow in the action bar closes the screen the same way as back.
 */
package co.pellavio.ontrack.activities;

import android.graphics.Bitmap;
import android.graphics.Color;
import android.os.Bundle;
import android.view.MenuItem;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.core.content.ContextCompat;

import co.pellavio.ontrack.R;

import com.google.zxing.BarcodeFormat;
import com.google.zxing.WriterException;
import com.google.zxing.common.BitMatrix;
import com.google.zxing.qrcode.QRCodeWriter;

/**
 * Shows a person in charge as a QR code. Extras: "code" (the QR payload) and "name" (shown above
 * it).
 */
public class QRCodeActivity extends BaseActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_qr_code);
        getSupportActionBar().setBackgroundDrawable(ContextCompat.getDrawable(this, R.color.blue_light_logo));
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);

        ((TextView) findViewById(R.id.tv_name)).setText(getIntent().getStringExtra("name"));
        setQR(getIntent().getStringExtra("code"), findViewById(R.id.iv_qr));
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        if (item.getItemId() == android.R.id.home) {
            // Up is routed through the back action and the event is reported as handled.
            onBackPressed();
            return true;
        }
        return super.onOptionsItemSelected(item);
    }

    private void setQR(String code, ImageView imageView) {
        try {
            // The matrix size is read back below instead of assuming 512, since the encoder may
            // return a matrix larger than the requested size.
            BitMatrix bitMatrix = new QRCodeWriter().encode(code, BarcodeFormat.QR_CODE, 512, 512);
            int width = bitMatrix.getWidth();
            int height = bitMatrix.getHeight();
            // RGB_565 is enough for pure black and white and takes 2 bytes per pixel, about 512 KB
            // at 512 by 512.
            Bitmap bmp = Bitmap.createBitmap(width, height, Bitmap.Config.RGB_565);
            // Each matrix cell set to true becomes a black pixel and every other cell white.
            for (int x = 0; x < width; x++)
                for (int y = 0; y < height; y++)
                    bmp.setPixel(x, y, bitMatrix.get(x, y) ? Color.BLACK : Color.WHITE);
            imageView.setImageBitmap(bmp);
        } catch (WriterException e) {
            // The image stays empty when the code cannot be encoded.
            e.printStackTrace();
        }
    }
}
