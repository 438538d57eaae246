/*
 * Reads code and name from the arguments and sets the action bar title to the name, or to a
 * default title. It shows the code as text and draws it as a QR image with ZXing. Missing
 * arguments leave the default title and an empty code, and an empty or absent code skips the image
 * entirely.
 */
package co.pellavio.ontrack.fragments.market;

import android.graphics.Bitmap;
import android.graphics.Color;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.appcompat.app.AppCompatActivity;
import androidx.core.content.ContextCompat;
import androidx.databinding.DataBindingUtil;

import co.pellavio.ontrack.R;
import co.pellavio.ontrack.databinding.FragmentQrBinding;

import com.google.zxing.BarcodeFormat;
import com.google.zxing.WriterException;
import com.google.zxing.common.BitMatrix;
import com.google.zxing.qrcode.QRCodeWriter;

/**
 * The QR of a wallet or of the user: arguments code (encoded and shown under the image) and name
 * (the title).
 */
public class QrFragment extends MarketBaseFragment
{
    private FragmentQrBinding binding;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState)
    {
        binding = DataBindingUtil.inflate(inflater, R.layout.fragment_qr, container, false);
        setHasOptionsMenu(true);

        return binding.getRoot();
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState)
    {
        super.onViewCreated(view, savedInstanceState);

        // Arguments can be absent, so both values fall back to null rather than throwing.
        String code = getArguments() != null ? getArguments().getString("code") : null;
        String name = getArguments() != null ? getArguments().getString("name") : null;

        ((AppCompatActivity) getActivity()).getSupportActionBar().setBackgroundDrawable(ContextCompat.getDrawable(getContext(), R.color.blue_light_logo));
        ((AppCompatActivity) getActivity()).getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        ((AppCompatActivity) getActivity()).getSupportActionBar().setTitle(name != null ? name : getString(R.string.qr_fragment_title));

        binding.tvCode.setText(code);
        if (code != null && !code.isEmpty())
        {
            try
            {
                // 512 by 512 is the requested size; the bitmap below takes the matrix's own width
                // and height rather than assuming it.
                BitMatrix bitMatrix = new QRCodeWriter().encode(code, BarcodeFormat.QR_CODE, 512, 512);
                // RGB_565 has no alpha channel and uses two bytes per pixel, which is enough for a
                // black and white image.
                Bitmap bmp = Bitmap.createBitmap(bitMatrix.getWidth(), bitMatrix.getHeight(), Bitmap.Config.RGB_565);
                // Copies the matrix pixel by pixel: a set module becomes black, any other becomes
                // white.
                for (int x = 0; x < bitMatrix.getWidth(); x++)
                    for (int y = 0; y < bitMatrix.getHeight(); y++)
                        bmp.setPixel(x, y, bitMatrix.get(x, y) ? Color.BLACK : Color.WHITE);
                binding.ivQr.setImageBitmap(bmp);
            }
            catch (WriterException e)
            {
                // The image stays empty when the code cannot be encoded.
                e.printStackTrace();
            }
        }
    }
}
