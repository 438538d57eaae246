package global.ontrack.utilsmodule;

import android.net.Uri;
import android.util.Patterns;
import android.webkit.MimeTypeMap;

import androidx.recyclerview.widget.RecyclerView;

import com.google.android.gms.maps.model.LatLng;

import global.ontrack.utilsmodule.exceptions.DateException;

import java.io.BufferedInputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.text.DecimalFormat;
import java.util.ArrayList;
import java.util.TimeZone;
import java.util.regex.Pattern;

import org.joda.time.DateTime;
import org.joda.time.DateTimeZone;
import org.joda.time.format.DateTimeFormat;
import org.joda.time.format.DateTimeFormatter;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Holds only static helpers for dates, JSON fields, map circles, strings, files and currency.
 * Being abstract, it cannot be instantiated directly.
 */
public abstract class Operations
{

//region ================ Variables ================

    public static final String NUMERIC_REGEX = "^-*[0-9,\\.]+$";
    /**
     * Matches 0 or a positive integer with no leading zeros and an optional plus sign. "+12" and
     * "0" match; "012" and "-3" do not.
     */
    public static final String NUMERIC_INTEGER_REGEX = "^([+]?[1-9]\\d*|0)$";

    public static final DateTimeZone UTC_TIME_ZONE = DateTimeZone.UTC;
    /**
     * Read once when the class loads, so a later change of the device's default zone is not picked
     * up here.
     */
    public static final DateTimeZone LOCAL_TIME_ZONE = DateTimeZone.forID(TimeZone.getDefault().getID());

    //Server Time Format
    public static final DateTimeFormatter SERVER_DATE_TIME_FORMAT = DateTimeFormat.forPattern("yyyy-MM-dd HH:mm:ss");
    /**
     * The quoted T is a literal separator between the date and the time, with no zone or fraction
     * part.
     */
    public static final DateTimeFormatter SERVER_DATE_TIME_NODE_FORMAT = DateTimeFormat.forPattern("yyyy-MM-dd'T'HH:mm:ss");
    public static final DateTimeFormatter SERVER_DATE_FORMAT = DateTimeFormat.forPattern("yyyy-MM-dd");
    public static final DateTimeFormatter SERVER_TIME_FORMAT = DateTimeFormat.forPattern("HH:mm:ss");
    //Friendly Time Format
    public static final DateTimeFormatter FRIENDLY_DATE_TIME_FORMAT = DateTimeFormat.forPattern("dd MMMM yyyy (hh:mm aa)");
    public static final DateTimeFormatter FRIENDLY_DATE_FORMAT = DateTimeFormat.forPattern("dd MMMM yyyy");
    public static final DateTimeFormatter FRIENDLY_DATE_WITHOUT_YEAR_FORMAT = DateTimeFormat.forPattern("dd MMMM");
    public static final DateTimeFormatter FRIENDLY_TIME_FORMAT = DateTimeFormat.forPattern("hh:mm aa");
    public static final DateTimeFormatter FRIENDLY_TIME_WITH_SECONDS_FORMAT = DateTimeFormat.forPattern("hh:mm:ss aa");
    public static final DateTimeFormatter FRIENDLY_DATE_TIME_WITH_SECONDS_FORMAT = DateTimeFormat.forPattern("hh:mm:ss aa (dd MMMM yyyy)");

    /**
     * Has no year, and the day is printed without a leading zero.
     */
    public static final DateTimeFormatter FRIENDLY_DATE_WEEKDAY_FORMAT = DateTimeFormat.forPattern("EEEE, MMMM d");

//endregion

//region ================ Date Functions ================

    /**
     * Transforma un Datetime a un String con el formato dado
     * @param dateTimeFormatter Formato del Tiempo al que queremos transformar la dateTime
     * @param fromTimeZone Zona de tiempo actual de la fecha
     * @param toTimeZone Zona de tiempo hacia la que queremos transformar
     * @param dateTime Fecha a transformar
     * @return String con el formato indicado
     */
    public static String dateToString(DateTimeFormatter dateTimeFormatter, DateTimeZone fromTimeZone, DateTimeZone toTimeZone, DateTime dateTime)
    {
        // withZoneRetainFields keeps the printed fields and treats them as fromTimeZone time.
        // withZone then moves the instant into toTimeZone. For example, 10:00 read as UTC prints
        // as 05:00 for a zone at UTC-5.
        return dateTimeFormatter.print(dateTime.withZoneRetainFields(fromTimeZone).withZone(toTimeZone));
    }

    /**
     * Obtiene una fecha con el formato de tiempo indicado de una fecha en formato String
     * @param dateTimeFormatter Formato de la fecha en formato String
     * @param fromTimeZone Zona de tiempo de la fecha en formato String
     * @param toTimeZone Zona de tiempo hacia la que queremos obtener la fecha con formato tipo date proporcionado por joda
     * @param strDate Fecha en formato String
     * @return Fecha con formato tipo DateTime proporcionado por joda
     * @throws DateException Si hay problemas transformando la fecha
     */
    public static DateTime stringToDate(DateTimeFormatter dateTimeFormatter, DateTimeZone fromTimeZone, DateTimeZone toTimeZone, String strDate) throws DateException
    {
        try{
            // Formatters are compared with equals, so passing the SERVER_DATE_FORMAT constant
            // selects the date-only branch.
            if(dateTimeFormatter.equals(SERVER_DATE_FORMAT)){
                //If we only have the date, add 23:59:59 as the end time
                return SERVER_DATE_TIME_FORMAT.parseDateTime(strDate+" 23:59:59").withZoneRetainFields(fromTimeZone).withZone(toTimeZone);
            }else{
                // Same reinterpret-then-convert step as in dateToString.
                return dateTimeFormatter.parseDateTime(strDate).withZoneRetainFields(fromTimeZone).withZone(toTimeZone);
            }
        }catch (UnsupportedOperationException | IllegalArgumentException e){
            // Joda throws IllegalArgumentException for text that does not fit the pattern and
            // UnsupportedOperationException for a formatter that cannot parse. Both reach callers
            // as one checked type.
            throw new DateException(e);
        }
    }

//endregion

//region ================ Time functions ================

    /**
     * Comprueba si hoy es la dateTime
     * @param dateTime dateTime a comprobar
     * @return true si es hoy
     */
    public static boolean isToday(DateTime dateTime)
    {
        // Compares dateTime's own year, month and day with now in the default zone. A value held
        // in another zone can fall on a different calendar day than the local one.
        DateTime today = DateTime.now();
        return dateTime.getYear() == today.getYear() && dateTime.getMonthOfYear() == today.getMonthOfYear() && dateTime.getDayOfMonth() == today.getDayOfMonth();
    }

    /**
     * Comprueba si el día anterior es la dateTime
     * @param dateTime dateTime a comprobar
     * @return true si es ayer
     */
    public static boolean isYesterday(DateTime dateTime)
    {
        // Shifting forward one day and reusing isToday handles month and year boundaries through
        // Joda's date arithmetic.
        return isToday(dateTime.plusDays(1));
    }

    /**
     * Comprueba si mañana es la dateTime
     * @param dateTime dateTime a comprobar
     * @return true si es mañana
     */
    public static boolean isTomorrow(DateTime dateTime)
    {
        return isToday(dateTime.minusDays(1));
    }

//endregion

//region ================ JSON Functions ================

    /**
     * Obtiene una dato String en JSON
     * @param json Objeto JSON
     * @param field Campo del valor String a obtener
     * @return String
     * @throws JSONException Si ocurre un error con el formato JSON del cliente
     */
    public static String getString(JSONObject json, String field) throws JSONException
    {
        // getString throws JSONException when the field is missing. A JSON null comes back as the
        // text "null", which is mapped to Java null.
        String temp = json.getString(field);
        return temp.equals("null") ? null : temp;
    }

    /**
     * Obtiene un dato Integer en JSON, si se encuentra como String se devuelve como Integer
     * @param json Objeto JSON
     * @param field Campo del valor Integer a obtener
     * @return Integer
     * @throws JSONException Si ocurre un error con el formato JSON del cliente
     */
    public static int getInt(JSONObject json, String field) throws JSONException
    {
        // Only Integer and String values are read. Any other type, including JSON null, yields 0.
        // Non-numeric text throws NumberFormatException, not JSONException.
        if(json.get(field) instanceof Integer)
            return json.getInt(field);
        if(json.get(field) instanceof String && !json.getString(field).equals("null"))
            return Integer.parseInt(json.getString(field));
        return 0;
    }

    /**
     * Obtiene un dato Double en JSON, si se encuentra como String se devuelve como Double
     * @param json Objeto JSON
     * @param field Campo del valor Double a obtener
     * @return Double
     * @throws JSONException Si ocurre un error con el formato JSON del cliente
     */
    public static double getDouble(JSONObject json, String field) throws JSONException
    {
        // Double and Integer values are read directly. Any other type yields 0.0, and non-numeric
        // text throws NumberFormatException.
        if(json.get(field) instanceof Double || json.get(field) instanceof Integer)
            return json.getDouble(field);
        if(json.get(field) instanceof String && !json.getString(field).equals("null"))
            return Double.parseDouble(json.getString(field));
        return 0.0d;
    }

//endregion

//region ================ Map Functions ================

    /**
     * Obtiene la lista de coordenadas necesarias para dibujar un círculo con el radio y
     * la cantidad de coordenadas indicada en un mapa especificando la coordenada del centro.
     * @param center LatLng del centro
     * @param radius Radio en metros
     * @param coordinatesQuantity Cantidad de coordenadas para el dibujo
     * @return List de LatLng
     */
    public static ArrayList<LatLng> coordinatesForCircle(LatLng center, double radius, int coordinatesQuantity)
    {
        // Returns coordinatesQuantity + 1 points, so the last point repeats the first at 360
        // degrees and closes the outline. For example, 4 gives angles 0, 90, 180, 270 and 360.
        ArrayList<LatLng> coordinates = new ArrayList<>();
        double dg = 360.0 / coordinatesQuantity;
        for(int i = 0; i < coordinatesQuantity + 1; ++i) {
            coordinates.add(pointAtDegree( center, radius, i * dg));
        }
        return coordinates;
    }

    /**
     * Obtener un LatLng teniendo un centro, un radio y un ángulo
     * @param center LatLng del centro
     * @param radius Radio en metros
     * @param angle Ángulo en grados
     * @return LatLng
     */
    private static LatLng pointAtDegree(LatLng center, double radius, double angle)
    {
        double destLatRad, destLng;
        // Spherical destination-point formula. Dividing the radius by the mean Earth radius in
        // metres gives the angular distance; 1000 m is about 1.57e-4 rad. The angle is a bearing:
        // 0 points north and 90 points east.
        double latRad = center.latitude * Math.PI / 180;
        double angularDistance = radius / 6371008.771415059;
        double bearingRad = angle * Math.PI / 180;
        destLatRad = Math.asin(Math.sin(latRad) * Math.cos(angularDistance) + Math.cos(latRad) * Math.sin(angularDistance) * Math.cos(bearingRad));
        destLng = center.longitude + Math.atan2(Math.sin(bearingRad) * Math.sin(angularDistance) * Math.cos(latRad), Math.cos(angularDistance) - Math.sin(latRad) * Math.sin(destLatRad)) * 180 / Math.PI;
        return new LatLng(destLatRad * 180 / Math.PI, destLng);
    }

//endregion

//region ================ String Functions ================

    /**
     * Indica si el texto coincide con una expresión regular
     * @param regex Expresión regular a utilizar
     * @param text Texto
     * @return true si coincide con la expresión regular
     */
    public static boolean isRegexValid(String regex, String text)
    {
        // The pattern is compiled on every call, and matches() requires the whole text to match.
        return Pattern.compile(regex).matcher(text).matches();
    }

    /**
     * Indica si un email es válido
     * @param email Dirección de correo a comprobar
     * @return true si es un email válido
     */
    public static boolean isEmailValid(String email)
    {
        // The whole string must match Android's built-in email pattern.
        return Patterns.EMAIL_ADDRESS.matcher(email).matches();
    }

//endregion

//region ================ RecyclerView Functions ================

    /**
     * Elimina todos los decoradores de un RecyclerView
     * @param recyclerView Lista a la que se le removerán los decoradores
     */
    public static void removeDecorationsFromRecyclerView(RecyclerView recyclerView)
    {
        // Always removes index 0, because each removal shifts the remaining decorations down.
        if(recyclerView.getItemDecorationCount() > 0)
            do {
                recyclerView.removeItemDecorationAt(0);
            } while(recyclerView.getItemDecorationCount() > 0);
    }

//endregion

//region ================ File Functions ================

    /**
     * Obtiene el arreglo de bytes de un archivo
     * @param file Archivo a obtener el arreglo de bytes
     * @return arreglo de bytes del archivo indicado
     * @throws IOException Si ocurre un error al obtener el arreglo de bytes del archivo
     */
    public static byte[] getFileBytes(File file) throws IOException
    {
        int size = (int) file.length();
        byte[] bytes = new byte[size];
        BufferedInputStream buf = new BufferedInputStream(new FileInputStream(file));
        buf.read(bytes, 0, size);
        buf.close();

        return bytes;
    }

    /**
     * Obtiene el tipo MIME (tipo de archivo) de un archivo
     * @param file Archivo a obtener
     * @return Tipo MIME
     */
    public static String getFileMimeType(File file)
    {
        // The extension comes from the file's URI string. The result is null when the extension
        // has no known MIME type.
        String fileExtension = MimeTypeMap.getFileExtensionFromUrl(Uri.fromFile(file).toString());
        return MimeTypeMap.getSingleton().getMimeTypeFromExtension(fileExtension);
    }

//endregion

//region ================ Currency Functions ================

    public static String getCurrencyFormattedValue(double value, double pickDegree)
    {
        // "$" is a literal here, not the locale currency sign. Output has up to two decimals with
        // no trailing zeros and grouping by thousands. A pickDegree of zero or less leaves the
        // value unscaled; value 2500 with pickDegree 100 prints "$25".
        DecimalFormat formatter = new DecimalFormat("$###,###.##");
        return formatter.format(pickDegree > 0 ? value / pickDegree : value);
    }

//endregion

}
