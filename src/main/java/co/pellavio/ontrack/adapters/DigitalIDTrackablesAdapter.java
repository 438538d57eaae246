/*
 * Supplies list rows for every trackable of the user in the organization currently selected for
 * digital ID, each showing a photo, name, code, course, role and a QR code built from the code.
 * The count, the item lookup and each bind all read the list again from the OnTrackManager
 * singleton, so the adapter keeps no copy of the data. Rows are recycled through a ViewHolder
 * stored as the view tag.
 */
package co.pellavio.ontrack.adapters;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.core.content.ContextCompat;

import co.pellavio.ontrack.R;
import co.pellavio.ontrack.entities.Trackable;
import co.pellavio.ontrack.managers.ApplicationManager;
import co.pellavio.ontrack.managers.OnTrackManager;

import com.google.zxing.BarcodeFormat;
import com.google.zxing.WriterException;
import com.google.zxing.common.BitMatrix;
import com.google.zxing.qrcode.QRCodeWriter;
import com.nostra13.universalimageloader.core.ImageLoader;

import de.hdodenhof.circleimageview.CircleImageView;

public class DigitalIDTrackablesAdapter extends BaseAdapter {

    private LayoutInflater inflater;

    /**
     * The inflater comes from the application context, not from an activity.
     */
    public DigitalIDTrackablesAdapter() {

        inflater = (LayoutInflater) ApplicationManager.getContext().getSystemService(Context.LAYOUT_INFLATER_SERVICE);
    }

    @Override
    public int getCount() {

        // Requires a selected digital ID organization with a user; the chain is followed with no
        // null checks.
        return OnTrackManager.getInstance().getSelectedDigitalIdOrganization().getUser().getRealTrackables().size();
    }

    @Override
    public Object getItem(int i) {

        return OnTrackManager.getInstance().getSelectedDigitalIdOrganization().getUser().getRealTrackables().get(i);
    }

    @Override
    public long getItemId(int i) {

        // The position doubles as the id, so ids are not stable across changes to the list.
        return i;
    }

    @Override
    public View getView(int i, View view, ViewGroup viewGroup) {

        ViewHolder viewHolder;

        // A fresh row is inflated and its views are looked up once; a recycled row reuses the
        // holder kept in its tag.
        if (view == null) {

            view = inflater.inflate(R.layout.digital_id_trackable_row, viewGroup, false);

            viewHolder = new ViewHolder();

            viewHolder.civTrackableImage = view.findViewById(R.id.civ_trackable_image);
            viewHolder.tvTrackableName = view.findViewById(R.id.tv_trackable_name);
            viewHolder.tvTrackableCode = view.findViewById(R.id.tv_trackable_code);
            viewHolder.tvTrackableCourse = view.findViewById(R.id.tv_trackable_course);
            viewHolder.tvTrackableRole = view.findViewById(R.id.tv_trackable_role);
            viewHolder.ivQR = view.findViewById(R.id.iv_qr);

            view.setTag(viewHolder);

        } else

            viewHolder = (ViewHolder) view.getTag();

        Trackable trackable = OnTrackManager.getInstance().getSelectedDigitalIdOrganization().getUser().getRealTrackables().get(i);

        // A null image URL falls back to the placeholder. Setting it explicitly keeps a recycled
        // row from showing the previous trackable's photo.
        if (trackable.getImage() != null)

            ImageLoader.getInstance().displayImage(trackable.getImage(), viewHolder.civTrackableImage);
        else
            viewHolder.civTrackableImage.setImageDrawable(ContextCompat.getDrawable(ApplicationManager.getContext(), R.drawable.trackable_placeholder));

        viewHolder.tvTrackableName.setText(trackable.getName());
        viewHolder.tvTrackableCode.setText(ApplicationManager.getContext().getString(R.string.digital_id_activity_code, trackable.getCode()));
        // Both a null course and an empty course are shown as "N/A".
        viewHolder.tvTrackableCourse.setText(ApplicationManager.getContext().getString(R.string.digital_id_activity_course, trackable.getCourse() != null && !trackable.getCourse().isEmpty() ? trackable.getCourse() : "N/A"));
        // Type 4 marks an employee
        viewHolder.tvTrackableRole.setText(ApplicationManager.getContext().getString(trackable.getType() == 4 ? R.string.digital_id_activity_employee : R.string.digital_id_activity_student));

        // The QR bitmap is generated again on every bind, including scrolling back to a row.
        setQR(trackable.getCode(), viewHolder.ivQR);

        return view;
    }

    /**
     * Encodes the code as a 512 by 512 QR matrix and copies it pixel by pixel into an RGB_565
     * bitmap, with set modules black and the rest white.
     */
    private void setQR(String code, ImageView imageView) {

        QRCodeWriter writer = new QRCodeWriter();

        try {

            // The returned matrix size is read back below instead of assuming 512, so the loops
            // cover whatever dimensions the writer produced.
            BitMatrix bitMatrix = writer.encode(code, BarcodeFormat.QR_CODE, 512, 512);

            int width = bitMatrix.getWidth();
            int height = bitMatrix.getHeight();

            Bitmap bmp = Bitmap.createBitmap(width, height, Bitmap.Config.RGB_565);

            for (int x = 0; x < width; x++)

                for (int y = 0; y < height; y++)

                    bmp.setPixel(x, y, bitMatrix.get(x, y) ? Color.BLACK : Color.WHITE);

            imageView.setImageBitmap(bmp);

        } catch (WriterException e) {

            // If encoding fails, only the stack trace is printed and the ImageView keeps whatever
            // image it had before.
            e.printStackTrace();
        }
    }

    /**
     * Caches the row's views so that findViewById runs only when a row is first inflated.
     */
    private class ViewHolder {

        private CircleImageView civTrackableImage;
        private TextView tvTrackableName;
        private TextView tvTrackableCode;
        private TextView tvTrackableCourse;
        private TextView tvTrackableRole;
        private ImageView ivQR;
    }
}
