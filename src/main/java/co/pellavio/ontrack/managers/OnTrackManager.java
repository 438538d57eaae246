/*
 * Holds the app's process-wide session state in one eagerly built singleton: the organizations
 * loaded from a server response, with their users, trackables, route schedules, novelties and
 * areas, plus the item each screen has currently selected. processCacoResponse parses that
 * response, replaces the organization and survey lists, then normalizes organizations,
 * deduplicates load errors and rebuilds notification channels. Most query methods walk
 * organizations, then each user's trackables, then their route schedules, and return new lists.
 * Some of those lists are flattened Object lists in which each parent comes right before its
 * children. Two timers started by the constructor poll this shared state: one turns
 * server-reported start and finish statuses into local route state and notifications, the other
 * asks the main screen to refresh its status.
 */
package co.pellavio.ontrack.managers;

import android.os.Build;

import co.pellavio.ontrack.R;
import co.pellavio.ontrack.activities.MainActivity;
import co.pellavio.ontrack.entities.Area;
import co.pellavio.ontrack.entities.CurrentVersion;
import co.pellavio.ontrack.entities.DisplayableNotification;
import co.pellavio.ontrack.entities.FaceRecognitionPerson;
import co.pellavio.ontrack.entities.HealthEmployee;
import co.pellavio.ontrack.entities.HealthStudent;
import co.pellavio.ontrack.entities.HealthTermsAndConditions;
import co.pellavio.ontrack.entities.Issue;
import co.pellavio.ontrack.entities.IssueTicket;
import co.pellavio.ontrack.entities.Notification;
import co.pellavio.ontrack.entities.Novelty;
import co.pellavio.ontrack.entities.Organization;
import co.pellavio.ontrack.entities.Permission;
import co.pellavio.ontrack.entities.PersonInCharge;
import co.pellavio.ontrack.entities.Poll;
import co.pellavio.ontrack.entities.RouteSchedule;
import co.pellavio.ontrack.entities.ScanRouteSchedule;
import co.pellavio.ontrack.entities.ScheduleVisit;
import co.pellavio.ontrack.entities.SchoolTransportationContract;
import co.pellavio.ontrack.entities.Survey;
import co.pellavio.ontrack.entities.TermsAndConditions;
import co.pellavio.ontrack.entities.Trackable;
import co.pellavio.ontrack.entities.User;

import com.google.firebase.crashlytics.FirebaseCrashlytics;

import global.ontrack.utilsmodule.Operations;
import global.ontrack.utilsmodule.exceptions.WrongEntityFormatException;
import global.ontrack.utilsmodule.managers.SharedPreferencesManager;
import global.ontrack.utilsmodule.parameters.KeyParameters;

import java.util.ArrayList;
import java.util.Timer;
import java.util.TimerTask;

import org.joda.time.DateTime;
import org.joda.time.DateTimeZone;
import org.joda.time.Days;
import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class OnTrackManager {

    /**
     * Created when the class is initialized, so both timers start the first time any code touches
     * OnTrackManager, not when a load finishes.
     */
    private static final OnTrackManager instance = new OnTrackManager();

    private CurrentVersion currentVersion;
    private TermsAndConditions termsAndConditions;
    private HealthTermsAndConditions healthTermsAndConditions;
    /**
     * Starts empty rather than null, so the first checkRoutes tick and every query loop can run
     * before any response is processed. setOrganizations later swaps in the caller's list object
     * itself.
     */
    private ArrayList<Organization> organizations = new ArrayList<>();
    private ArrayList<Survey> surveys = new ArrayList<>();
    /**
     * Mixed-type list whose contents are set by callers. reset clears it in place.
     */
    private ArrayList<Object> activeRoutes = new ArrayList<>();
    /**
     * Becomes true on the first setOrganizations call. reset leaves it unchanged.
     */
    private boolean loaded;

    private Trackable selectedTrackable;
    private Trackable selectedHealthTrackableForm;
    private Trackable selectedHealthTrackableHistoric;
    private Trackable selectedHealthVaccinationTrackable;
    private User selectedHealthVaccinationUser;
    private Organization selectedProfileOrganization;
    private Organization selectedDigitalIdOrganization;
    private Organization selectedScanQrOrganization;
    private Organization selectedFaceRecognitionOrganization;
    private Organization selectedNotificationsOrganization;
    private Organization selectedHelpOrganization;
    private Organization selectedHealthReportOrganization;
    private Organization selectedContractOrganization;
    private Organization selectedScheduleVisitsOrganization;
    private Organization selectedPhoneBookOrganization;
    private Novelty currentNovelty;
    private Issue selectedIssue;
    private IssueTicket selectedIssueTicket;
    private PersonInCharge selectedPersonInCharge;
    private HealthStudent selectedStudent;
    private HealthEmployee selectedEmployee;
    private SchoolTransportationContract selectedContract;
    private ScheduleVisit selectedScheduleVisit;
    private FaceRecognitionPerson selectedFaceRecognitionPerson;
    /**
     * Holds the localized messages added by processCacoResponse for each organization that fails
     * to parse. removeRepeatedErrorMessages later replaces this list with a deduplicated copy.
     */
    private ArrayList<String> loadErrors = new ArrayList<>();
    /**
     * Epoch milliseconds of the most recent processCacoResponse call, stamped at its start.
     */
    private long lastCACOLoad;

    private ArrayList<ScanRouteSchedule> ambiguityRoutes = new ArrayList<>();
    /**
     * Initialized at its declaration, so it already exists when the constructor schedules on it.
     * Field initializers run before the constructor body.
     */
    private Timer timerRoutes = new Timer();
    private Timer timerStatus;
    /**
     * Has no initializer, so getPolls returns null until setPolls is called.
     */
    private ArrayList<Poll> polls;
    private Poll selectedPoll;
    private String key1;
    private String key2;
    private DateTimeZone lastTimeZone;

    private boolean catastropheMode;
    private boolean catastropheDemoViewed;

    public static OnTrackManager getInstance() {
        return instance;
    }

    private OnTrackManager() {
        // Runs checkRoutes on this timer's own thread right away, then every 10000 ms.
        // Timer.schedule with a period uses fixed delay on a single thread, so a slow run pushes
        // the next one back instead of overlapping it.
        timerRoutes.schedule(new TimerTask() {
            @Override
            public void run() {
                checkRoutes();
            }
        }, 0, 10000L);

        timerStatus = new Timer();
        // Uses a second Timer, so the status check every 20000 ms runs on a different thread from
        // the route check and is not held up by a slow checkRoutes pass.
        timerStatus.schedule(new TimerTask() {
            @Override
            public void run() {
                checkStatus();
            }
        }, 0, 20000L);
    }

    public CurrentVersion getCurrentVersion() {
        return currentVersion;
    }

    public void setCurrentVersion(CurrentVersion currentVersion) {
        this.currentVersion = currentVersion;
    }

    public TermsAndConditions getTermsAndConditions() {
        return termsAndConditions;
    }

    public void setTermsAndConditions(TermsAndConditions termsAndConditions) {
        this.termsAndConditions = termsAndConditions;
    }

    public HealthTermsAndConditions getHealthTermsAndConditions() {
        return healthTermsAndConditions;
    }

    public void setHealthTermsAndConditions(HealthTermsAndConditions healthTermsAndConditions) {
        this.healthTermsAndConditions = healthTermsAndConditions;
    }

    /**
     * Returns the live list, not a copy. reset clears this same object, so a caller still holding
     * it sees it empty afterward.
     */
    public ArrayList<Organization> getOrganizations() {
        return organizations;
    }

    /**
     * Replaces the list reference without copying it and marks the manager loaded, even when the
     * new list is empty.
     */
    public void setOrganizations(ArrayList<Organization> organizations) {
        this.loaded = true;
        this.organizations = organizations;
    }

    public boolean isLoaded() {
        return loaded;
    }

    public ArrayList<Survey> getSurveys() {
        return surveys;
    }

    public void setSurveys(ArrayList<Survey> surveys) {
        this.surveys = surveys;
    }

    public ArrayList<Poll> getPolls() {
        return polls;
    }

    public void setPolls(ArrayList<Poll> polls) {
        this.polls = polls;
    }

    public Trackable getSelectedTrackable() {
        return selectedTrackable;
    }

    public void setSelectedTrackable(Trackable selectedTrackable) {
        this.selectedTrackable = selectedTrackable;
    }

    public Trackable getSelectedHealthTrackableForm() {
        return selectedHealthTrackableForm;
    }

    public void setSelectedHealthTrackableForm(Trackable selectedHealthTrackableForm) {
        this.selectedHealthTrackableForm = selectedHealthTrackableForm;
    }

    public Trackable getSelectedHealthTrackableHistoric() {
        return selectedHealthTrackableHistoric;
    }

    public void setSelectedHealthTrackableHistoric(Trackable selectedHealthTrackableHistoric) {
        this.selectedHealthTrackableHistoric = selectedHealthTrackableHistoric;
    }

    public Trackable getSelectedHealthVaccinationTrackable() {
        return selectedHealthVaccinationTrackable;
    }

    public void setSelectedHealthVaccinationTrackable(Trackable selectedHealthVaccinationTrackable) {
        this.selectedHealthVaccinationTrackable = selectedHealthVaccinationTrackable;
    }

    public User getSelectedHealthVaccinationUser() {
        return selectedHealthVaccinationUser;
    }

    public void setSelectedHealthVaccinationUser(User selectedHealthVaccinationUser) {
        this.selectedHealthVaccinationUser = selectedHealthVaccinationUser;
    }

    public ArrayList<Object> getActiveRoutes() {
        return activeRoutes;
    }

    public void setActiveRoutes(ArrayList<Object> activeRoutes) {
        this.activeRoutes = activeRoutes;
    }

    public Organization getSelectedProfileOrganization() {
        return selectedProfileOrganization;
    }

    public void setSelectedProfileOrganization(Organization selectedProfileOrganization) {
        this.selectedProfileOrganization = selectedProfileOrganization;
    }

    public Organization getSelectedDigitalIdOrganization() {
        return selectedDigitalIdOrganization;
    }

    public void setSelectedDigitalIdOrganization(Organization selectedDigitalIdOrganization) {
        this.selectedDigitalIdOrganization = selectedDigitalIdOrganization;
    }

    public Organization getSelectedScanQrOrganization() {
        return selectedScanQrOrganization;
    }

    public void setSelectedScanQrOrganization(Organization selectedScanQrOrganization) {
        this.selectedScanQrOrganization = selectedScanQrOrganization;
    }

    public Organization getSelectedFaceRecognitionOrganization() {
        return selectedFaceRecognitionOrganization;
    }

    public void setSelectedFaceRecognitionOrganization(Organization selectedFaceRecognitionOrganization) {
        this.selectedFaceRecognitionOrganization = selectedFaceRecognitionOrganization;
    }

    public Organization getSelectedNotificationsOrganization() {
        return selectedNotificationsOrganization;
    }

    public void setSelectedNotificationsOrganization(Organization selectedNotificationsOrganization) {
        this.selectedNotificationsOrganization = selectedNotificationsOrganization;
    }

    public Organization getSelectedHelpOrganization() {
        return selectedHelpOrganization;
    }

    public void setSelectedHelpOrganization(Organization selectedHelpOrganization) {
        this.selectedHelpOrganization = selectedHelpOrganization;
    }

    public Organization getSelectedHealthReportOrganization() {
        return selectedHealthReportOrganization;
    }

    public void setSelectedHealthReportOrganization(Organization selectedHealthReportOrganization) {
        this.selectedHealthReportOrganization = selectedHealthReportOrganization;
    }

    public Organization getSelectedContractOrganization() {
        return selectedContractOrganization;
    }

    public void setSelectedContractOrganization(Organization selectedContractOrganization) {
        this.selectedContractOrganization = selectedContractOrganization;
    }

    public Organization getSelectedScheduleVisitsOrganization() {
        return selectedScheduleVisitsOrganization;
    }

    public void setSelectedScheduleVisitsOrganization(Organization selectedScheduleVisitsOrganization) {
        this.selectedScheduleVisitsOrganization = selectedScheduleVisitsOrganization;
    }

    public Organization getSelectedPhoneBookOrganization() {
        return selectedPhoneBookOrganization;
    }

    public void setSelectedPhoneBookOrganization(Organization selectedPhoneBookOrganization) {
        this.selectedPhoneBookOrganization = selectedPhoneBookOrganization;
    }

    public Novelty getCurrentNovelty() {
        return currentNovelty;
    }

    public void setCurrentNovelty(Novelty currentNovelty) {
        this.currentNovelty = currentNovelty;
    }

    public Issue getSelectedIssue() {
        return selectedIssue;
    }

    public void setSelectedIssue(Issue selectedIssue) {
        this.selectedIssue = selectedIssue;
    }

    public IssueTicket getSelectedIssueTicket() {
        return selectedIssueTicket;
    }

    public void setSelectedIssueTicket(IssueTicket selectedIssueTicket) {
        this.selectedIssueTicket = selectedIssueTicket;
    }

    public PersonInCharge getSelectedPersonInCharge() {
        return selectedPersonInCharge;
    }

    public void setSelectedPersonInCharge(PersonInCharge selectedPersonInCharge) {
        this.selectedPersonInCharge = selectedPersonInCharge;
    }

    public HealthStudent getSelectedStudent() {
        return selectedStudent;
    }

    public void setSelectedStudent(HealthStudent selectedStudent) {
        this.selectedStudent = selectedStudent;
    }

    public HealthEmployee getSelectedEmployee() {
        return selectedEmployee;
    }

    public void setSelectedEmployee(HealthEmployee selectedEmployee) {
        this.selectedEmployee = selectedEmployee;
    }

    public SchoolTransportationContract getSelectedContract() {
        return selectedContract;
    }

    public void setSelectedContract(SchoolTransportationContract selectedContract) {
        this.selectedContract = selectedContract;
    }

    public ScheduleVisit getSelectedScheduleVisit() {
        return selectedScheduleVisit;
    }

    public void setSelectedScheduleVisit(ScheduleVisit selectedScheduleVisit) {
        this.selectedScheduleVisit = selectedScheduleVisit;
    }

    public FaceRecognitionPerson getSelectedFaceRecognitionPerson() {
        return selectedFaceRecognitionPerson;
    }

    public void setSelectedFaceRecognitionPerson(FaceRecognitionPerson selectedFaceRecognitionPerson) {
        this.selectedFaceRecognitionPerson = selectedFaceRecognitionPerson;
    }

    /**
     * Returns the current list object. removeRepeatedErrorMessages assigns a new one, so a
     * reference kept from before that call no longer sees later additions.
     */
    public ArrayList<String> getLoadErrors() {
        return loadErrors;
    }

    public long getLastCACOLoad() {
        return lastCACOLoad;
    }

    public void setLastCACOLoad(long lastCACOLoad) {
        this.lastCACOLoad = lastCACOLoad;
    }

    public ArrayList<ScanRouteSchedule> getAmbiguityRoutes() {
        return ambiguityRoutes;
    }

    public void setAmbiguityRoutes(ArrayList<ScanRouteSchedule> ambiguityRoutes) {
        this.ambiguityRoutes = ambiguityRoutes;
    }

    public Poll getSelectedPoll() {
        return selectedPoll;
    }

    public void setSelectedPoll(Poll selectedPoll) {
        this.selectedPoll = selectedPoll;
    }

    public String getKey1() {
        return key1;
    }

    public String getKey2() {
        return key2;
    }

    public void setKey1(String key1) {
        this.key1 = key1;
    }

    public void setKey2(String key2) {
        this.key2 = key2;
    }

    /**
     * Linear scan in list order. Returns the first organization with that id, or null when none
     * matches or the list is empty.
     */
    public Organization getOrganizationById(int organizationId) {
        for (Organization organization: organizations) {
            if (organization.getId() == organizationId) {
                return organization;
            }
        }
        return null;
    }

    /**
     * Concatenates every organization's user trackables into a new list, in organization order,
     * keeping duplicates across organizations. checkRoutes calls this while holding the instance
     * lock.
     */
    public ArrayList<Trackable> getAllTrackables() {
        ArrayList<Trackable> trackables = new ArrayList<>();
        for (Organization organization: organizations) {
            trackables.addAll(organization.getUser().getTrackables());
        }
        return trackables;
    }

    public ArrayList<Trackable> getAllStudents() {
        ArrayList<Trackable> trackables = new ArrayList<>();
        for (Organization organization: organizations) {
            for (Trackable trackable: organization.getUser().getTrackables()) {
                // Keeps only trackables whose type is 3.
                if (trackable.getType() == 3) {
                    trackables.add(trackable);
                }
            }
        }
        return trackables;
    }

    public ArrayList<Trackable> getAllTrackablesForHealth() {
        ArrayList<Trackable> trackables = new ArrayList<>();
        for (Organization organization: organizations) {
            // An organization contributes only when it is not flagged without service and has
            // isShowC19 set. For example, if one of three organizations lacks service, only the
            // trackables of the other two can be included.
            if (!organization.isWithoutService() && organization.isShowC19()) {
                trackables.addAll(organization.getUser().getTrackables());
            }
        }
        return trackables;
    }

    public ArrayList<Object> getAllPeopleForVaccinationCertificate() {
        ArrayList<Object> people = new ArrayList<>();
        for (Organization organization: organizations) {
            if (!organization.isWithoutService() && organization.isShowC19()) {
                // The user itself is added ahead of its trackables only when its role equals the
                // caretaker key. The result therefore mixes User and Trackable objects, and
                // callers must check each element's type.
                if (organization.getUser().getRole().equals(KeyParameters.User.CARETAKER_KEY.getValue())) {
                    people.add(organization.getUser());
                }
                people.addAll(organization.getUser().getTrackables());
            }
        }
        return people;
    }

    public ArrayList<Trackable> getAllTrackablesForHealthCaretakerReport() {
        ArrayList<Trackable> trackables = new ArrayList<>();
        for (Organization organization: organizations) {
            // Uses the same filter as getAllTrackablesForHealth, and additionally requires that
            // the user has no trackable of its own (getUserTrackable is null).
            if (!organization.isWithoutService() && organization.isShowC19() &&
                    organization.getUser().getUserTrackable() == null) {
                trackables.addAll(organization.getUser().getTrackables());
            }
        }
        return trackables;
    }

    public ArrayList<RouteSchedule> getAllRouteSchedules() {
        ArrayList<RouteSchedule> routeSchedules = new ArrayList<>();
        for (Organization organization: organizations) {
            for (Trackable trackable: organization.getUser().getTrackables()) {
                for (RouteSchedule routeSchedule: trackable.getRouteSchedules()) {
                    // Deduplicates by id across trackables and keeps the first object seen. If two
                    // trackables both list schedule id 7, it appears once, taken from the earlier
                    // trackable. The check is a linear scan, so its cost grows with the square of
                    // the schedule count.
                    if (!hasRouteSchedule(routeSchedules, routeSchedule.getId())) {
                        routeSchedules.add(routeSchedule);
                    }
                }
            }
        }
        return routeSchedules;
    }

    private boolean hasRouteSchedule(ArrayList<RouteSchedule> routeSchedules, int routeScheduleId) {
        for (RouteSchedule routeSchedule: routeSchedules) {
            if (routeSchedule.getId() == routeScheduleId) {
                return true;
            }
        }
        return false;
    }

    public ArrayList<Trackable> getTrackablesForNovelties() {
        ArrayList<Trackable> trackables = new ArrayList<>();
            for (Organization organization: organizations) {
                // Adds the trackables of each organization that grants CREATE_NOVELTY, in
                // organization order.
                if (organization.hasPermission(Permission.PermissionType.CREATE_NOVELTY)) {
                    trackables.addAll(organization.getUser().getTrackables());
                }
            }
        return trackables;
    }

    public ArrayList<Organization> getOrganizationsForNovelties() {
        ArrayList<Organization> organizationTrackables = new ArrayList<>();
        for (Organization organization: organizations) {
            if (organization.hasPermission(Permission.PermissionType.CREATE_NOVELTY)) {
                organizationTrackables.add(organization);
            }
        }
        return organizationTrackables;
    }

    public ArrayList<Organization> getOrganizationsForFaceRecognition() {
        ArrayList<Organization> organizationTrackables = new ArrayList<>();
        for (Organization organization: organizations) {
                if (organization.getOrganizationSettings().isFaceRecognition()) {
                    organizationTrackables.add(organization);
                }
        }
        return organizationTrackables;
    }

    /**
     * Returns true as soon as one organization does not require the caretaker photo. Returns false
     * when all of them require it or there are no organizations.
     */
    public boolean hasNoMandatoryNoveltyCaretakerPhoto() {
        for (Organization organization: organizations) {
            if (!organization.getOrganizationSettings().isMandatoryNoveltyCaretakerPhoto()) {
                return true;
            }
        }
        return false;
    }

    public ArrayList<Organization> getOrganizationsForContracts() {
        ArrayList<Organization> contractOrganizations = new ArrayList<>();
        for (Organization organization: organizations) {
            if (organization.areContractsEnabled()) {
                contractOrganizations.add(organization);
            }
        }
        return contractOrganizations;
    }

    public ArrayList<Organization> getOrganizationsWithDigitalId() {
        ArrayList<Organization> digitalIdOrganizations = new ArrayList<>();
        for (Organization organization: organizations) {
            if (organization.isDigitalId()) {
                digitalIdOrganizations.add(organization);
            }
        }
        return digitalIdOrganizations;
    }

    public ArrayList<Organization> getOrganizationsWithQRScan() {
        ArrayList<Organization> qrOrganizations = new ArrayList<>();
        for (Organization organization: organizations) {
            // An organization needs both vehicle QR reading enabled and a user with its own
            // trackable; one missing either is left out.
            if (organization.canReadQRFromVehicle() &&
                    organization.getUser().getUserTrackable() != null) {
                qrOrganizations.add(organization);
            }
        }
        return qrOrganizations;
    }

    public ArrayList<Organization> getOrganizationsWithOTC() {
        ArrayList<Organization> otcOrganizations = new ArrayList<>();
        for (Organization organization: organizations) {
            // Unlike the health trackable methods, this filter checks only isShowC19 and not
            // isWithoutService.
            if (organization.isShowC19()) {
                otcOrganizations.add(organization);
            }
        }
        return otcOrganizations;
    }

    public ArrayList<Organization> getOrganizationsWithPhoneBook() {
        ArrayList<Organization> phoneBookOrganizations = new ArrayList<>();
        for (Organization organization: organizations) {
            // Keeps organizations that have at least one phone book contact.
            if (!organization.getPhoneBookContacts().isEmpty()) {
                phoneBookOrganizations.add(organization);
            }
        }
        return phoneBookOrganizations;
    }

    public ArrayList<Organization> getOrganizationsWithMarketModule() {
        // This local list shadows the field, so the loop reads this.organizations explicitly.
        ArrayList<Organization> organizations = new ArrayList<>();
        for (Organization organization: this.organizations) {
            if (organization.getOrganizationSettings().isMarketModule()) {
                organizations.add(organization);
            }
        }
        return organizations;
    }

    public ArrayList<Object> getAllTrackablesWithRoutes() {
        ArrayList<Object> trackables = new ArrayList<>();
        for (Organization organization: organizations) {
            for (Trackable trackable: organization.getUser().getTrackables()) {
                // Builds a flattened list in which each trackable with at least one route schedule
                // is followed directly by those schedules; trackables without schedules are left
                // out. For example, trackable A with schedules s1 and s2 plus trackable B with
                // none gives [A, s1, s2].
                if (!trackable.getRouteSchedules().isEmpty()) {
                    trackables.add(trackable);
                    trackables.addAll(trackable.getRouteSchedules());
                }
            }
        }
        return trackables;
    }

    /**
     * Returns the first trackable whose code equals the argument, searching organizations and then
     * trackables in order, or null if none matches.
     */
    public Trackable getTrackableByCode(String trackableCode) {
        ArrayList<Trackable> trackables = new ArrayList<>();
        for (Organization organization: organizations) {
            for (Trackable trackable: organization.getUser().getTrackables()) {
                if (trackable.getCode().equals(trackableCode)) {
                    return trackable;
                }
            }
        }
        return null;
    }

    public ArrayList<Area> getAllAreas() {
        ArrayList<Area> areas = new ArrayList<>();
        for (Organization organization: organizations) {
            // Areas are concatenated across organizations without deduplication.
            if (!organization.getUser().getAreas().isEmpty()) {
                areas.addAll(organization.getUser().getAreas());
            }
        }
        return areas;
    }

    public ArrayList<Object> getAllOrganizationsWithAreas() {
        ArrayList<Object> areas = new ArrayList<>();
        for (Organization organization: organizations) {
            // Each organization with areas is followed by its areas, giving an Object list such as
            // [org1, a1, a2, org2, a3].
            if (!organization.getUser().getAreas().isEmpty()) {
                areas.add(organization);
                areas.addAll(organization.getUser().getAreas());
            }
        }
        return areas;
    }

    public ArrayList<Object> getAllOrganizationsWithNovelties() {
        ArrayList<Object> novelties = new ArrayList<>();
        for (Organization organization: organizations) {
            // Null and empty novelty lists are both skipped, so an organization without novelties
            // adds no header entry.
            if (organization.getUser().getNovelties() != null &&
                    !organization.getUser().getNovelties().isEmpty()) {
                novelties.add(organization);
                // Each flag makes sure its localized label is inserted only once per organization,
                // right before the first novelty of that kind in list order. For example,
                // novelties n1 and n2 for today followed by n3 for another day give [org,
                // todayLabel, n1, n2, otherDayLabel, n3].
                boolean hasToday = false;
                boolean hasOtherDays = false;
                for (Novelty novelty: organization.getUser().getNovelties()) {
                    if (novelty.isForToday() && !hasToday) {
                        hasToday = true;
                        novelties.add(ApplicationManager.getContext().getString(R.string.novelty_for_today));
                    }
                    if (!novelty.isForToday() && !hasOtherDays) {
                        hasOtherDays = true;
                        novelties.add(ApplicationManager.getContext().getString(R.string.novelty_for_other_day));
                    }
                    novelties.add(novelty);
                }
            }
        }
        return novelties;
    }

    public ArrayList<Object> getAllOrganizationsWithAnnouncements() {
        ArrayList<Object> announcements = new ArrayList<>();
        for (Organization organization: organizations) {
            // Uses the same header-then-items layout as the areas list, but for announcements.
            if (!organization.getUser().getAnnouncements().isEmpty()) {
                announcements.add(organization);
                announcements.addAll(organization.getUser().getAnnouncements());
            }
        }
        return announcements;
    }

    public ArrayList<Organization> getOrganizationsThatCanScheduleVisits() {
        ArrayList<Organization> scheduleVisitsOrganizations = new ArrayList<>();
        for (Organization organization: organizations) {
            if (organization.getUser().canScheduleVisits()) {
                scheduleVisitsOrganizations.add(organization);
            }
        }
        return scheduleVisitsOrganizations;
    }

    public int getCompleteNumberOfUnreadAnnouncements() {
        int total = 0;
        for (Organization organization: organizations) {
            // Sums unread counts across organizations, giving 0 when there are none.
            total += organization.getUser().getUnreadAnnouncements();
        }
        return total;
    }

    /**
     * Searches only the trackables of organizations with the given id, and returns the first code
     * match or null.
     */
    public Trackable getTrackableByOrganizationIdAndCode(int organizationId, String code) {
        for (Organization organization: organizations) {
            if (organization.getId() == organizationId) {
                for (Trackable trackable: organization.getUser().getTrackables()) {
                    if (trackable.getCode().equals(code)) {
                        return trackable;
                    }
                }
            }
        }
        return null;
    }

    /**
     * Has a side effect: before returning the first trackable that has route schedules, it sets
     * that trackable's selected route schedule to its first one. Returns null if no trackable has
     * any schedule.
     */
    public Trackable getAnyTrackableForAction() {
        for (Organization organization: organizations) {
            for (Trackable trackable: organization.getUser().getTrackables()) {
                if (!trackable.getRouteSchedules().isEmpty()) {
                    trackable.setSelectedRouteSchedule(trackable.getRouteSchedules().get(0));
                    return trackable;
                }
            }
        }
        return null;
    }

    public Trackable getTrackableForNotificationClick(int organizationId, String trackableCode, int selectedRouteScheduleId) {
        for (Organization organization: organizations) {
            if (organization.getId() == organizationId) {
                for (Trackable trackable: organization.getUser().getTrackables()) {
                    // With a code of "-1" the code is not compared, and any trackable of the
                    // organization can match through getRouteScheduleById. Otherwise the code must
                    // match, and the schedule id is searched in that trackable's list. On both
                    // paths the found schedule becomes the trackable's selected one before it is
                    // returned.
                    if (!trackableCode.equals("-1")) {
                        if (trackable.getCode().equals(trackableCode)) {
                            for (RouteSchedule routeSchedule: trackable.getRouteSchedules()) {
                                if (routeSchedule.getId() == selectedRouteScheduleId) {
                                    trackable.setSelectedRouteSchedule(routeSchedule);
                                    return trackable;
                                }
                            }
                        }
                    } else {
                        RouteSchedule routeSchedule = trackable.getRouteScheduleById(selectedRouteScheduleId);
                        if (routeSchedule != null) {
                            trackable.setSelectedRouteSchedule(routeSchedule);
                            return trackable;
                        }
                    }
                }
            }
        }
        return null;
    }

    /**
     * Matches on the id of each schedule's route, not on the schedule id. Returns the first match
     * across all organizations, or null.
     */
    public RouteSchedule getRouteScheduleByRouteId(int routeId) {
        for (Organization organization: organizations) {
            for (Trackable trackable: organization.getUser().getTrackables()) {
                for (RouteSchedule routeSchedule: trackable.getRouteSchedules()) {
                    if (routeSchedule.getRoute().getId() == routeId) {
                        return routeSchedule;
                    }
                }
            }
        }
        return null;
    }

    /**
     * Delegates normalization to each organization. processCacoResponse calls it right after
     * installing a new list.
     */
    public void checkAndFixUserInformation() {
        for (Organization organization: organizations) {
            organization.checkAndFix();
        }
    }

    /**
     * Keeps the first occurrence of each message in order; for example, [A, B, A] becomes [A, B].
     * It assigns a fresh list instead of editing the old one in place.
     */
    public void removeRepeatedErrorMessages() {
        ArrayList<String> errors = new ArrayList<>();
        for (String error: loadErrors) {
            if (!errors.contains(error)) {
                errors.add(error);
            }
        }
        loadErrors = errors;
    }

    /**
     * Clears the novelty on every route schedule whose novelty id equals qualifierId, across all
     * trackables. A schedule reached through several trackables is therefore visited each time it
     * appears.
     */
    public void removeNovelty(int qualifierId) {
        for (Organization organization: organizations) {
            for (Trackable trackable: organization.getUser().getTrackables()) {
                for (RouteSchedule routeSchedule: trackable.getRouteSchedules()) {
                    if (routeSchedule.getNovelty() != null &&
                            routeSchedule.getNovelty().getId() == qualifierId) {
                        routeSchedule.setNovelty(null);
                    }
                }
            }
        }
    }

    /**
     * Runs on the route timer thread every 10 seconds. It finds schedules whose server status says
     * started or finished without a device while the local active flag disagrees, flips the local
     * state, then notifies the listener and drives the main screen. Because the flag is flipped on
     * the first detection, later ticks skip that schedule until the status changes again.
     */
    private void checkRoutes() {
        // Does nothing until organizations are loaded. The null check covers setOrganizations
        // having been given null.
        if (organizations != null && !organizations.isEmpty()) {
            // These id lists live for one pass only. The same schedule id therefore gets at most
            // one notification of each kind per tick, even when several trackables carry schedules
            // with that id.
            ArrayList<Integer> routeSchedulesStartedWithoutDeviceNotification = new ArrayList<>();
            ArrayList<Integer> routeSchedulesFinishedWithoutDeviceNotification = new ArrayList<>();
            ArrayList<Trackable> trackables;
            // Only the trackable snapshot is taken under the instance lock, which reset also holds
            // while clearing organizations. The trackables and schedules themselves are shared
            // objects and are changed below without the lock.
            synchronized (this) {
                trackables = getAllTrackables();
            }
            for (Trackable trackable: trackables) {
                for (RouteSchedule routeSchedule: trackable.getRouteSchedules()) {
                    // Start transition: the server status is started without device while the
                    // schedule is still inactive locally.
                    if (routeSchedule.getRouteScheduleStatus() == RouteSchedule.RouteScheduleStatus.STARTED_WITHOUT_DEVICE
                            && !routeSchedule.isActive()) {
                        // The state changes happen even when no listener is registered. In that
                        // case the notification for this transition is skipped rather than
                        // postponed, since the next tick sees the schedule as active.
                        routeSchedule.setActive(true);
                        routeSchedule.setWithoutDevice(true);
                        routeSchedule.setCurrentRouteScheduleStatus(RouteSchedule.RouteScheduleStatus.STARTED_WITHOUT_DEVICE);
                        if (ApplicationManager.getOnTrackListener() != null) {
                            // A notification is considered only if the user has a notification
                            // with this abbreviation at all. hasNotificationEnabled then decides
                            // whether it is shown, but the id is recorded either way.
                            if (trackable.getOrganization().getUser().getNotificationByAbbreviation(Notification.NotificationType.EV_RS) != null) {
                                boolean contains = false;
                                for (int routeScheduleId: routeSchedulesStartedWithoutDeviceNotification) {
                                    if (routeScheduleId == routeSchedule.getId()) {
                                        contains = true;
                                        break;
                                    }
                                }
                                if (!contains) {
                                    routeSchedulesStartedWithoutDeviceNotification.add(routeSchedule.getId());
                                    if (trackable.getOrganization().getUser().hasNotificationEnabled(Notification.NotificationType.EV_RS)) {
                                        Notification.NotificationType notificationType = Notification.NotificationType.EV_RS;
                                        // Builds the resource name from the type's value with
                                        // hyphens removed and lowercased, so a value such as
                                        // "AB-CD" would look up notification_abcd_name. If no such
                                        // string exists, getIdentifier returns 0 and getString
                                        // throws Resources.NotFoundException.
                                        String notificationName = ApplicationManager.getContext().getString(ApplicationManager.getContext().getResources().getIdentifier("notification_" + Notification.NotificationType.EV_RS.getValue().replace("-", "").toLowerCase() + "_name","string",ApplicationManager.getContext().getPackageName()));
                                        String notificationDescription = ApplicationManager.getContext().getString(R.string.push_message_event_route_started, routeSchedule.getRoute().getName());
                                        DisplayableNotification displayableNotification = new DisplayableNotification(notificationType, notificationName, notificationDescription, R.raw.new_notification);
                                        ApplicationManager.getOnTrackListener().onNewNotification(displayableNotification);
                                    }
                                }
                            }
                            // Tells the listener to start the route only when the listener is the
                            // main activity and this schedule, compared by id, is the one selected
                            // for the selected trackable.
                            if (selectedTrackable != null && selectedTrackable.getSelectedRouteSchedule() != null
                                    && selectedTrackable.getSelectedRouteSchedule().getId() == routeSchedule.getId()) {
                                if (ApplicationManager.getOnTrackListener() instanceof MainActivity) {
                                    ApplicationManager.getOnTrackListener().startRoute(routeSchedule);
                                }
                            }
                        }
                    } else if (routeSchedule.getRouteScheduleStatus() == RouteSchedule.RouteScheduleStatus.FINISHED_WITHOUT_DEVICE
                            && routeSchedule.isActive()) {
                        // The finish transition mirrors the start one: the server status is
                        // finished without device while the schedule is still active locally, so
                        // active and withoutDevice are cleared.
                        routeSchedule.setActive(false);
                        routeSchedule.setWithoutDevice(false);
                        routeSchedule.setCurrentRouteScheduleStatus(RouteSchedule.RouteScheduleStatus.FINISHED_WITHOUT_DEVICE);
                        if (ApplicationManager.getOnTrackListener() != null) {
                            // Uses the EV_RF type and the route-ended message, with its own
                            // per-pass id list.
                            if (trackable.getOrganization().getUser().getNotificationByAbbreviation(Notification.NotificationType.EV_RF) != null) {
                                boolean contains = false;
                                for (int routeScheduleId: routeSchedulesFinishedWithoutDeviceNotification) {
                                    if (routeScheduleId == routeSchedule.getId()) {
                                        contains = true;
                                        break;
                                    }
                                }
                                if (!contains) {
                                    routeSchedulesFinishedWithoutDeviceNotification.add(routeSchedule.getId());
                                    if (trackable.getOrganization().getUser().hasNotificationEnabled(Notification.NotificationType.EV_RF)) {
                                        Notification.NotificationType notificationType = Notification.NotificationType.EV_RF;
                                        String notificationName = ApplicationManager.getContext().getString(ApplicationManager.getContext().getResources().getIdentifier("notification_" + Notification.NotificationType.EV_RF.getValue().replace("-", "").toLowerCase() + "_name","string",ApplicationManager.getContext().getPackageName()));
                                        String notificationDescription = ApplicationManager.getContext().getString(R.string.push_message_event_route_ended, routeSchedule.getRoute().getName());
                                        DisplayableNotification displayableNotification = new DisplayableNotification(notificationType, notificationName, notificationDescription, R.raw.new_notification);
                                        ApplicationManager.getOnTrackListener().onNewNotification(displayableNotification);
                                    }
                                }
                            }
                            // finishRoute is sent under the same selected-schedule and
                            // main-activity conditions as startRoute.
                            if (selectedTrackable != null && selectedTrackable.getSelectedRouteSchedule() != null
                                    && selectedTrackable.getSelectedRouteSchedule().getId() == routeSchedule.getId()) {
                                if (ApplicationManager.getOnTrackListener() instanceof MainActivity) {
                                    ApplicationManager.getOnTrackListener().finishRoute(routeSchedule);
                                }
                            }
                        }
                    }
                }
            }
        }
    }

    /**
     * Runs every 20 seconds on the status timer thread. It asks for updateStatus only when the
     * main activity is the listener and the selected trackable's selected schedule is both active
     * and available; otherwise that tick does nothing.
     */
    private void checkStatus() {
        if (ApplicationManager.getOnTrackListener() != null &&
                ApplicationManager.getOnTrackListener() instanceof MainActivity) {
            if (selectedTrackable != null && selectedTrackable.getSelectedRouteSchedule() != null
                    && selectedTrackable.getSelectedRouteSchedule().isActive() &&
                    selectedTrackable.getSelectedRouteSchedule().isAvailable()) {
                ApplicationManager.getOnTrackListener().updateStatus();
            }
        }
    }

    /**
     * Collects the notifications available to every organization's user, keeping the first one per
     * abbreviation. It then has ApplicationManager remove channels and add them back for that set.
     * processCacoResponse calls this only on API 26 and later.
     */
    public void createNotificationChannels() {
        ArrayList<Notification> availableNotifications = new ArrayList<>();
        for (Organization organization: organizations) {
            for (Notification notification: organization.getUser().getAvailableNotifications()) {
                if (!hasNotification(notification, availableNotifications)) {
                    availableNotifications.add(notification);
                }
            }
        }
        ApplicationManager.removeNotificationChannels(availableNotifications);
        ApplicationManager.addNotificationChannels(availableNotifications);
    }

    private boolean hasNotification(Notification notification, ArrayList<Notification> availableNotifications) {
        for (Notification n: availableNotifications) {
            // Matches notifications by their abbreviation.
            if (notification.getAbbreviation() == n.getAbbreviation()) {
                return true;
            }
        }
        return false;
    }

    public DateTimeZone getLastTimeZone() {
        return lastTimeZone;
    }

    public void setLastTimeZone(DateTimeZone lastTimeZone) {
        this.lastTimeZone = lastTimeZone;
    }

    /**
     * Returns true with a one-in-five chance, but only when the stored last tracked route date is
     * 1 to 3 whole days before today. For example, a route tracked two days ago gives 2, which is
     * in range, while one tracked earlier today gives 0, which is not. A false roll removes the
     * stored date, so later calls return false until a date is stored again; a true roll keeps it.
     * Any exception, such as a parse failure, returns false.
     */
    public boolean shouldRate() {
        try {
            if (SharedPreferencesManager.getSharedPreference("LAST_DATE_TRACKED_ROUTE") != null) {
                // The current time is set to 23:59:59.999 in the device's default zone before
                // conversion to UTC, while the stored date is parsed and set to end of day in UTC.
                // Setting both to end of day makes Days.daysBetween count day boundaries.
                DateTime currentDateTime = DateTime.now().withHourOfDay(23).withMinuteOfHour(59).withSecondOfMinute(59).withMillisOfSecond(999).withZone(Operations.UTC_TIME_ZONE);
                DateTime trackedDate = Operations.stringToDate(Operations.SERVER_DATE_FORMAT, Operations.UTC_TIME_ZONE, Operations.UTC_TIME_ZONE, SharedPreferencesManager.getSharedPreference("LAST_DATE_TRACKED_ROUTE")).withHourOfDay(23).withMinuteOfHour(59).withSecondOfMinute(59).withMillisOfSecond(999);
                if (Days.daysBetween(trackedDate, currentDateTime).getDays() >= 1 &&
                        Days.daysBetween(trackedDate, currentDateTime).getDays() <= 3) {
                    // Math.random() is in [0, 1), so this yields an integer from 1 to 5. For
                    // example, 0.85 gives 4.25 + 1 = 5.25, truncated to 5, which counts as a hit.
                    int randomNumberOfTimes = (int) ((Math.random() * (5)) + 1);
                    boolean shouldRate = randomNumberOfTimes == 5;
                    if (!shouldRate) {
                        SharedPreferencesManager.removeSharedPrefrence("LAST_DATE_TRACKED_ROUTE");
                    }
                    return shouldRate;
                }
            }
        } catch (Exception e) {
            return false;
        }
        return false;
    }

    /**
     * Uses the same one-in-five roll as shouldRate, with no date condition and no stored state
     * touched.
     */
    public boolean shouldRateApp() {
        int randomNumberOfTimes = (int) ((Math.random() * (5)) + 1);
        return randomNumberOfTimes == 5;
    }

    /**
     * Clears every route schedule's novelty regardless of id, unlike removeNovelty.
     */
    public void removeNovelties() {
        for (Organization organization: organizations) {
            for (Trackable trackable: organization.getUser().getTrackables()) {
                for (RouteSchedule routeSchedule: trackable.getRouteSchedules()) {
                    if (routeSchedule.getNovelty() != null) {
                        routeSchedule.setNovelty(null);
                    }
                }
            }
        }
    }

    public boolean isCatastropheMode() {
        return catastropheMode;
    }

    public void setCatastropheMode(boolean catastropheMode) {
        this.catastropheMode = catastropheMode;
    }

    public boolean isCatastropheDemoViewed() {
        return catastropheDemoViewed;
    }

    public void setCatastropheDemoViewed(boolean catastropheDemoViewed) {
        this.catastropheDemoViewed = catastropheDemoViewed;
    }

    /**
     * Parses the server response into this manager. Optional sections (versions, both terms and
     * surveys) are read only when present, but the organizations array is required. Without it,
     * getJSONArray throws JSONException after the version and terms were already updated and
     * before the organization list is replaced. Calls go through getInstance, which returns this
     * same singleton.
     */
    public void processCacoResponse(JSONObject response) throws JSONException {
        // Stamped first, so the time is recorded even if parsing later throws.
        OnTrackManager.getInstance().setLastCACOLoad(DateTime.now().getMillis());

        if (response.has(KeyParameters.Version.VERSIONS_KEY.getValue())) {
            JSONArray versions = response.getJSONArray(KeyParameters.Version.VERSIONS_KEY.getValue());
            for (int i = 0; i < versions.length(); i++) {
                JSONObject jsonObject = versions.getJSONObject(i);
                String os = Operations.getString(jsonObject, KeyParameters.Version.FK_OS_KEY.getValue());
                // Only entries whose OS equals "Android", ignoring case, are parsed. The first one
                // that parses and has a non-null version is kept, and the loop stops there.
                // Entries that fail to parse are reported to Crashlytics, and the scan continues.
                if (os != null && os.equalsIgnoreCase("Android")) {
                    try {
                        CurrentVersion currentVersion = new CurrentVersion(jsonObject);
                        if (currentVersion.getVersion() != null) {
                            OnTrackManager.getInstance().setCurrentVersion(currentVersion);
                            break;
                        }
                    } catch (WrongEntityFormatException e) {
                        FirebaseCrashlytics.getInstance().recordException(e);
                    }
                }
            }
        }

        // A malformed terms object is reported, and the previously stored terms stay in place.
        if (response.has(KeyParameters.TermsAndConditions.KEY.getValue())) {
            try {
                JSONObject jsonObject = response.getJSONObject(KeyParameters.TermsAndConditions.KEY.getValue());
                TermsAndConditions termsAndConditions = new TermsAndConditions(jsonObject);
                OnTrackManager.getInstance().setTermsAndConditions(termsAndConditions);
            } catch (WrongEntityFormatException e) {
                FirebaseCrashlytics.getInstance().recordException(e);
            }
        }

        if (response.has(KeyParameters.TermsAndConditions.HEALTH_TERMS_AND_CONDITIONS_KEY.getValue())) {
            try {
                JSONObject jsonObject = response.getJSONObject(KeyParameters.TermsAndConditions.HEALTH_TERMS_AND_CONDITIONS_KEY.getValue());
                HealthTermsAndConditions healthTermsAndConditions = new HealthTermsAndConditions(jsonObject);
                OnTrackManager.getInstance().setHealthTermsAndConditions(healthTermsAndConditions);
            } catch (WrongEntityFormatException e) {
                FirebaseCrashlytics.getInstance().recordException(e);
            }
        }

        // Builds a fresh list so the stored one is swapped in whole at the end. A malformed
        // organization is skipped, reported, and adds a localized error message. Two bad
        // organizations add the same message twice, which removeRepeatedErrorMessages reduces to
        // one.
        JSONArray jsonData = response.getJSONArray(KeyParameters.Organization.ORGANIZATIONS_KEY.getValue());
        ArrayList<Organization> organizations = new ArrayList<>();
        for (int i = 0; i < jsonData.length(); i++) {
            JSONObject jsonObject = jsonData.getJSONObject(i);
            try {
                Organization organization = new Organization(jsonObject);
                organizations.add(organization);
            } catch (WrongEntityFormatException e) {
                FirebaseCrashlytics.getInstance().recordException(e);
                OnTrackManager.getInstance().getLoadErrors().add(ApplicationManager.getContext().getString(R.string.main_activity_organization_error));
            }
        }

        ArrayList<Survey> surveys = new ArrayList<>();
        // Even when the surveys key is absent, the stored surveys are replaced with an empty list.
        if (response.has(KeyParameters.Survey.SURVEYS_KEY.getValue())) {
            JSONArray jsonSurveys = response.getJSONArray(KeyParameters.Survey.SURVEYS_KEY.getValue());
            for (int i = 0; i < jsonSurveys.length(); i++) {
                try {
                    Survey survey = new Survey(jsonSurveys.getJSONObject(i));
                    surveys.add(survey);
                } catch (WrongEntityFormatException e) {
                    // Surveys with a wrong format are skipped.
                }
            }
        }

        // Order matters here: the new organizations must be installed before
        // checkAndFixUserInformation and createNotificationChannels, because both read the field.
        // setOrganizations also marks the manager loaded.
        OnTrackManager.getInstance().setOrganizations(organizations);
        OnTrackManager.getInstance().setSurveys(surveys);

        OnTrackManager.getInstance().checkAndFixUserInformation();

        OnTrackManager.getInstance().removeRepeatedErrorMessages();

        // Notification channels exist only from API 26 (Android O), so older devices skip the
        // rebuild.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            OnTrackManager.getInstance().createNotificationChannels();
        }
    }

    /**
     * Clears the loaded data and some of the selections. organizations is cleared in place under
     * the lock checkRoutes uses for its snapshot, so a caller still holding the list from
     * getOrganizations sees it empty. Surveys, polls, keys, loaded and the other selections keep
     * their values.
     */
    public void reset() {
        synchronized (this) {
            organizations.clear();
        }
        loadErrors.clear();

        selectedTrackable = null;
        selectedHealthTrackableForm = null;
        selectedHealthTrackableHistoric = null;
        // Cleared in place like organizations, so references obtained from getActiveRoutes are
        // emptied too.
        activeRoutes.clear();
        selectedProfileOrganization = null;

        // Both catastrophe flags go back to false.
        this.catastropheMode = false;
        this.catastropheDemoViewed = false;
    }
}
