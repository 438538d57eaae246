package co.pellavio.ontrack.entities;

import androidx.core.content.ContextCompat;

import co.pellavio.ontrack.R;
import co.pellavio.ontrack.managers.ApplicationManager;
import co.pellavio.ontrack.managers.OnTrackManager;

import com.google.firebase.crashlytics.FirebaseCrashlytics;
import com.nostra13.universalimageloader.core.ImageLoader;

import de.hdodenhof.circleimageview.CircleImageView;

import global.ontrack.utilsmodule.Operations;
import global.ontrack.utilsmodule.exceptions.DateException;
import global.ontrack.utilsmodule.exceptions.WrongEntityFormatException;
import global.ontrack.utilsmodule.parameters.KeyParameters;

import java.util.ArrayList;
import java.util.Iterator;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Entidad que contiene la información de un trackable.
 */
public class Trackable {

    private int id;
    private String code;
    private int fkOrganization;
    private String name;
    private String firstName;
    private String lastName;
    private int type;
    private String course;
    private String image;

    private ArrayList<RouteSchedule> routeSchedules;
    /**
     * Not set by the constructor, so it stays null until setSelectedRouteSchedule is called.
     */
    private RouteSchedule selectedRouteSchedule;

    private boolean iAm;
    private HealthForm healthForm;
    private ArrayList<CompletedHealthForm> completedHealthForms;

    private boolean filledHealthForm;
    private boolean omitedHealthComorbidityForm;

    private VaccinationCertificate vaccinationCertificate;

    private Rating rating;

    private Course newCourse;
    private Level newLevel;

    private HealthForm healthComorbidityForm;

    /**
     * Constructor principal de la entidad Trackable.
     * @param jsonObject JSONObject con la información del Trackable.
     * @throws WrongEntityFormatException Excepción del formato de datos del objeto.
     */
    public Trackable (JSONObject jsonObject) throws WrongEntityFormatException {
        try {
            this.id = Operations.getInt(jsonObject, KeyParameters.General.ID_KEY.getValue());
            this.code = Operations.getString(jsonObject, KeyParameters.Trackable.CODE_KEY.getValue());
            this.fkOrganization = Operations.getInt(jsonObject, KeyParameters.Organization.FK_ORGANIZATION_KEY.getValue());

            this.name = Operations.getString(jsonObject, KeyParameters.General.NAME_KEY.getValue());
            this.firstName = Operations.getString(jsonObject, KeyParameters.General.FIRST_NAME_KEY.getValue());
            this.lastName = Operations.getString(jsonObject, KeyParameters.General.LAST_NAME_KEY.getValue());

            this.type = Operations.getInt(jsonObject, KeyParameters.General.TYPE_KEY.getValue());
            this.course = Operations.getString(jsonObject, KeyParameters.Trackable.TRACKABLE_COURSE_KEY.getValue());
            this.image = Operations.getString(jsonObject, KeyParameters.General.IMAGE_KEY.getValue());

            // The schedules key is required. getJSONArray throws if it is absent, and then the
            // whole trackable fails. A single bad schedule is only logged and skipped, so the list
            // can end up empty.
            this.routeSchedules = new ArrayList();
            JSONArray jsonASchedules = jsonObject.getJSONArray(KeyParameters.RouteSchedule.ROUTE_SCHEDULES_KEY.getValue());
            for (int i = 0; i < jsonASchedules.length(); i++) {
                JSONObject jsonOSchedule = jsonASchedules.getJSONObject(i);
                try {
                    this.routeSchedules.add(new RouteSchedule(jsonOSchedule));
                } catch (WrongEntityFormatException | DateException wee) {
                    FirebaseCrashlytics.getInstance().recordException(wee);
                    // The message uses this.name, so name must be assigned before this loop runs.
                    OnTrackManager.getInstance().getLoadErrors().add(ApplicationManager.getContext().getString(R.string.main_activity_route_error, this.name));
                }
            }

            // When the key is absent, iAm keeps its default of false. If the key is present with a
            // non-boolean value, getBoolean throws.
            if (jsonObject.has(KeyParameters.Trackable.I_AM_KEY.getValue())) {
                this.iAm = jsonObject.getBoolean(KeyParameters.Trackable.I_AM_KEY.getValue());
            }

            // Always created, even with no health data, so getCompletedHealthForms never returns
            // null.
            this.completedHealthForms = new ArrayList();
            if (jsonObject.has(KeyParameters.HealthForm.HEALTH_KEY.getValue())) {
                JSONObject jsonOHealth = jsonObject.getJSONObject(KeyParameters.HealthForm.HEALTH_KEY.getValue());
                if (jsonOHealth.has(KeyParameters.HealthForm.FORM_KEY.getValue())) {
                    JSONObject jsonOForm = jsonOHealth.getJSONObject(KeyParameters.HealthForm.FORM_KEY.getValue());
                    try {
                        // A malformed health form fails the whole trackable. Bad history entries
                        // are only logged.
                        this.healthForm = new HealthForm(jsonOForm);
                    } catch (WrongEntityFormatException e) {
                        throw e;
                    }
                }

                if (jsonOHealth.has(KeyParameters.CompletedHealthForm.HISTORY_KEY.getValue())) {
                    JSONArray jsonAHistory = jsonOHealth.getJSONArray(KeyParameters.CompletedHealthForm.HISTORY_KEY.getValue());
                    for (int i = 0; i < jsonAHistory.length(); i++) {
                        JSONObject jsonOHistory = jsonAHistory.getJSONObject(i);
                        try {
                            this.completedHealthForms.add(new CompletedHealthForm(jsonOHistory));
                        } catch (WrongEntityFormatException | DateException wee) {
                            FirebaseCrashlytics.getInstance().recordException(wee);
                        }
                    }

                    // filled is read only when a history array exists, and there it is required.
                    // Otherwise filledHealthForm stays false.
                    this.filledHealthForm = jsonOHealth.getBoolean(KeyParameters.HealthForm.FILLED_KEY.getValue());
                }

                if (jsonOHealth.has("comorbidity_form")) {
                    JSONObject jsonOForm = jsonOHealth.getJSONObject("comorbidity_form");
                    try {
                        // As with the main form, a malformed comorbidity form fails the whole
                        // trackable.
                        this.healthComorbidityForm = new HealthForm(jsonOForm);
                    } catch (WrongEntityFormatException e) {
                        throw e;
                    }
                }

                if (jsonOHealth.has(KeyParameters.VaccinationCertificate.KEY.getValue())) {
                    JSONObject jsonVCertificate = jsonOHealth.getJSONObject(KeyParameters.VaccinationCertificate.KEY.getValue());
                    try {
                        // A malformed certificate is logged and the field left null; the trackable
                        // still loads.
                        this.vaccinationCertificate = new VaccinationCertificate(jsonVCertificate);
                    } catch (WrongEntityFormatException wee) {
                        FirebaseCrashlytics.getInstance().recordException(wee);
                    }
                }
            }

            if (jsonObject.has(KeyParameters.Rating.GRADE_KEY.getValue())) {
                try {
                    // Entity format errors for rating, new course and new level are ignored and
                    // leave the field null. A non-object value still throws JSONException from
                    // getJSONObject and fails the trackable.
                    this.rating = new Rating(jsonObject.getJSONObject(KeyParameters.Rating.GRADE_KEY.getValue()));
                } catch (WrongEntityFormatException wee) {

                }
            }

            if (jsonObject.has(KeyParameters.Course.NEW_COURSE_KEY.getValue())) {
                try {
                    this.newCourse = new Course(jsonObject.getJSONObject(KeyParameters.Course.NEW_COURSE_KEY.getValue()));
                } catch (WrongEntityFormatException wee) {

                }
            }

            if (jsonObject.has(KeyParameters.Level.NEW_LEVEL_KEY.getValue())) {
                try {
                    this.newLevel = new Level(jsonObject.getJSONObject(KeyParameters.Level.NEW_LEVEL_KEY.getValue()));
                } catch (WrongEntityFormatException wee) {

                }
            }
        } catch (JSONException je) {
            // Every JSONException from the required reads above ends here, tagged TRACKABLE.
            throw new WrongEntityFormatException(je, WrongEntityFormatException.WrongEntityFormatExceptionTypes.TRACKABLE.getValue());
        }
    }

    /**
     * Método que regresa el id del trackable.
     * @return int con el id del trackable.
     */
    public int getId () {
        return this.id;
    }

    /**
     * Método que regresa el código del trackable.
     * @return String con el código del trackable.
     */
    public String getCode () {
        return this.code;
    }

    /**
     * Método que regresa el nombre completo del trackable.
     * @return String con el nombre completo del trackable.
     */
    public String getName () {
        return this.name;
    }

    /**
     * Método que regresa el primer nombre del trackable.
     * @return String con el primer nombre del trackable.
     */
    public String getFirstName () {
        return this.firstName;
    }

    /**
     * Método que regresa el apellido del trackable.
     * @return String con el apellido del trackable.
     */
    public String getLastName () {
        return this.lastName;
    }

    /**
     * Método que regresa el curso del trackable.
     * @return String con el curso del trackable.
     */
    public String getCourse () {
        return this.course;
    }

    /**
     * Método que regresa el nuevo curso del trackable.
     * @return Course con el nuevo curso del trackable.
     */
    public Course getNewCourse () {
        return this.newCourse;
    }

    /**
     * Método que regresa el nuevo nivel del trackable.
     * @return Level con el nuevo nivel del trackable.
     */
    public Level getNewLevel () {
        return this.newLevel;
    }

    /**
     * Método que regresa el tipo de trackable.
     * @return int con el tipo de trackable.
     */
    public int getType () {
        return this.type;
    }

    /**
     * Método que regresa el URL de la imagen del trackable.
     * @return String con el URL de la imagen del trackable.
     */
    public String getImage () {
        return this.image;
    }

    /**
     * Método que actualiza el URL de la imagen del trackable.
     */
    public void setImage (String image) {
        this.image = image;
    }

    /**
     * Método que regresa el health form del trackable.
     * @return HealthForm que contiene la lista de preguntas del formulario.
     */
    public HealthForm getHealthForm () {
        return this.healthForm;
    }

    /**
     * Método que regresa la booleana que indica si el trackable llenó su formulario al menos una vez.
     * @return boolean que regresa true si llenó el formulario y false si no.
     */
    public boolean getFilledHealthForm () {
        return this.filledHealthForm;
    }

    /**
     * Método que regresa si el usuario omitió o no el formulario de comorbidities.
     * @return True si omitió el formulario y false si no.
     */
    public boolean isOmitedHealthComorbidityForm() {
        return omitedHealthComorbidityForm;
    }

    /**
     * Método que permite agregar si el usuario omitió o no el formulario de comorbidities.
     * @param omitedHealthComorbidityForm booleana que indica si omitió el formulario.
     */
    public void setOmitedHealthComorbidityForm(boolean omitedHealthComorbidityForm) {
        this.omitedHealthComorbidityForm = omitedHealthComorbidityForm;
    }

    /**
     * Método que actualiza la booleana que indica si el trackable llenó su formulario al menos una vez.
     * @param filledHealthForm booleana que indica si llenó el formulario al menos una vez.
     */
    public void setFilledHealthForm (boolean filledHealthForm) {
        this.filledHealthForm = filledHealthForm;
    }

    /**
     * Método que actualiza el formulario de salud del trackable.
     * @param healthForm formulario de salud del trackable.
     */
    public void setHealthForm (HealthForm healthForm) {
        this.healthForm = healthForm;
    }

    /**
     * Método que actualiza el formulario de salud de comorbidities del trackable.
     * @param healthComorbidityForm formulario de salud de comorbidities del trackable.
     */
    public void setHealthComorbidityForm (HealthForm healthComorbidityForm) {
        this.healthComorbidityForm = healthComorbidityForm;
    }

    /**
     * Método que regresa el formulario de salud de comorbidities del trackable.
     * @return HealthForm de comorbidities del trackable.
     */
    public HealthForm getHealthComorbidityForm() {
        return healthComorbidityForm;
    }

    /**
     * Método que regresa la lista de RouteSchedule del trackable.
     * @return ArrayList de RouteSchedule.
     */
    public ArrayList<RouteSchedule> getRouteSchedules () {
        // Returns the internal list itself, so changes by the caller, including checkAndFix
        // removals, are shared.
        return this.routeSchedules;
    }

    /**
     * Método que regresa la RouteSchedule seleccionada del trackable.
     * @return RouteSchedule que está seleccionado.
     */
    public RouteSchedule getSelectedRouteSchedule () {
        return this.selectedRouteSchedule;
    }

    /**
     * Método que regresa la lista de CompletedHealthForm del trackable.
     * @return ArrayList de CompletedHealthForm.
     */
    public ArrayList<CompletedHealthForm> getCompletedHealthForms () {
        return this.completedHealthForms;
    }

    /**
     * Método que actualiza la RouteSchedule seleccionada del trackable.
     * @param selectedRouteSchedule RouteSchedule que se desea marcar como seleccionado.
     */
    public void setSelectedRouteSchedule (RouteSchedule selectedRouteSchedule) {
        this.selectedRouteSchedule = selectedRouteSchedule;
    }

    /**
     * Método que regresa el VaccinationCertificate del trackable.
     * @return VaccinationCertificate del trackable.
     */
    public VaccinationCertificate getVaccinationCertificate () {
        return this.vaccinationCertificate;
    }

    /**
     * Método que actualiza el VaccinationCertificate del trackable.
     * @param vaccinationCertificate nuevo VaccinationCertificate para el trackable.
     */
    public void setVaccinationCertificate (VaccinationCertificate vaccinationCertificate) {
        this.vaccinationCertificate = vaccinationCertificate;
    }

    /**
     * Método que indica si el trackable es el usuario.
     * @return boolean que indica si el trackable es el usuario.
     */
    public boolean iAm () {
        return this.iAm;
    }

    /**
     * Método que regresa la calificación del trackable.
     * @return Rating con la calificación del trackable.
     */
    public Rating getRating () {
        return this.rating;
    }

    /**
     * Método que regresa la organización a la que está relacionado el trackable.
     * @return Organization relacionada a un trackable.
     */
    public Organization getOrganization () {
        // Matching is by code and fkOrganization, not by instance, so a separately parsed copy of
        // this trackable still finds its organization. Returns null when no user in any
        // organization lists it.
        for (Organization organization : OnTrackManager.getInstance().getOrganizations()) {
            for (Trackable trackable : organization.getUser().getTrackables()) {
                if (trackable.getCode().equals(this.code) && trackable.fkOrganization == this.fkOrganization) {
                    return organization;
                }
            }
        }

        return null;
    }

    /**
     * Método que regresa la RouteSchedule de acuerdo con su ID.
     * @param routeScheduleId ID de la RouteSchedule.
     * @return RouteSchedule que corresponde con el ID.
     */
    public RouteSchedule getRouteScheduleById (int routeScheduleId) {
        // Returns the first schedule whose id matches, or null if none does.
        for (RouteSchedule routeSchedule : this.routeSchedules) {
            if (routeSchedule.getId() == routeScheduleId) {
                return routeSchedule;
            }
        }

        return null;
    }

    /**
     * Método que regresa la RouteSchedule de acuerdo con el ID de su Route.
     * @param routeId ID de la Route.
     * @return RouteSchedule que corresponde con el ID de la Route.
     */
    public RouteSchedule getRouteScheduleByRouteId (int routeId) {
        // Returns the first schedule on that route; other schedules on the same route are never
        // returned.
        for (RouteSchedule routeSchedule : this.routeSchedules) {
            if (routeSchedule.getRoute().getId() == routeId) {
                return routeSchedule;
            }
        }

        return null;
    }

    /**
     * Método que regresa las rutas para una novedad correspondientes.
     * @return ArrayList de Route no públicas cuya novedad no tiene como destino la misma ruta.
     */
    public ArrayList<Route> getRoutesForNovelty () {
        ArrayList<Route> routes = new ArrayList();
        for (RouteSchedule rs : this.routeSchedules) {
            // A route is kept when it is not public and either it has no novelty, or the novelty
            // has no destination route, or the destination is a different route. Keep this
            // condition identical to the one in getRouteSchedulessForNovelty.
            if (!rs.getRoute().isPublic() && (rs.getNovelty() == null || (rs.getNovelty().getSelectedDestinationRoute() == null) || (rs.getNovelty().getSelectedDestinationRoute() != null && rs.getNovelty().getSelectedDestinationRoute().getId() != rs.getRoute().getId()))) {
                routes.add(rs.getRoute());
            }
        }

        return routes;
    }

    /**
     * Método que regresa las RouteSchedule para una novedad correspondientes.
     * @return ArrayList de RouteSchedule con rutas no públicas cuya novedad no tiene como destino la misma ruta.
     */
    public ArrayList<RouteSchedule> getRouteSchedulessForNovelty () {
        ArrayList<RouteSchedule> routeSchedules = new ArrayList();
        for (RouteSchedule rs : this.routeSchedules) {
            // Same filter as getRoutesForNovelty, but returns the schedules instead of their
            // routes.
            if (!rs.getRoute().isPublic() && (rs.getNovelty() == null || (rs.getNovelty().getSelectedDestinationRoute() == null) || (rs.getNovelty().getSelectedDestinationRoute() != null && rs.getNovelty().getSelectedDestinationRoute().getId() != rs.getRoute().getId()))) {
                routeSchedules.add(rs);
            }
        }

        return routeSchedules;
    }

    /**
     * Método que valida que la información no venga vacía.
     * @return boolean que regresa true si la información está bien escrita y false si no.
     */
    public boolean checkAndFix () {
        // Schedules are pruned only when code and name are both non-null.
        if (this.code != null && this.name != null) {
            // The iterator is used so invalid schedules can be removed during the loop. Removing
            // through the list inside a for-each would throw ConcurrentModificationException.
            Iterator<RouteSchedule> iterator = this.routeSchedules.iterator();
            while (iterator.hasNext()) {
                if (!iterator.next().checkAndFix()) {
                    iterator.remove();
                }
            }

            // The list stays pruned even when false is returned. A trackable whose schedules were
            // all removed is reported invalid.
            if (!this.routeSchedules.isEmpty()) {
                return true;
            }
        }

        return false;
    }

    /**
     * Método que setea el drawable default para image view.
     * @param circleImageView CircleImageView que tendrá la imagen del trackable.
     * @param imagePath URL de la imagen del trackable.
     */
    public static void setImageDrawable (CircleImageView circleImageView, String imagePath) {
        // Null, empty and the literal text "null" all fall back to the placeholder drawable.
        if (imagePath != null && !imagePath.isEmpty() && !imagePath.equals("null")) {
            ImageLoader.getInstance().displayImage(imagePath, circleImageView);
        } else {
            circleImageView.setImageDrawable(ContextCompat.getDrawable(ApplicationManager.getContext(), R.drawable.trackable_placeholder));
        }
    }

}
