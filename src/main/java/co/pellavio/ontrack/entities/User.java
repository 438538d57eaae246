package co.pellavio.ontrack.entities;

import co.pellavio.ontrack.R;
import co.pellavio.ontrack.managers.ApplicationManager;
import co.pellavio.ontrack.managers.OnTrackManager;

import com.google.firebase.crashlytics.FirebaseCrashlytics;

import global.ontrack.utilsmodule.Operations;
import global.ontrack.utilsmodule.exceptions.WrongEntityFormatException;
import global.ontrack.utilsmodule.parameters.KeyParameters;

import java.util.ArrayList;
import java.util.Iterator;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class User {
	
	private int id;
	private String firstName;
	private String lastName;
	private String idNumber;
	private String mobilePhone;
	private String address;
	private String city;
	private int fkPersonRole;
	private String image;
	private int unreadAnnouncements;
	private String role;
	private ArrayList<Trackable> trackables;
	private ArrayList<Notification> availableNotifications;
	private ArrayList<Area> areas;
	private boolean canScheduleVisits;
	private ArrayList<SchoolTransportationContract> schoolTransportationContracts;
	private VaccinationCertificate vaccinationCertificate;
	private IdentificationType identificationType;

	private ArrayList<Announcement> announcements;
	private ArrayList<PersonInCharge> peopleInCharge;
	private ArrayList<ScheduleVisit> scheduleVisits;
	private ArrayList<Issue> issues;
	private ArrayList<Novelty> novelties;
	
	/**
	 * Instantiates a new User.
	 *
	 * @param json the json
	 * @throws WrongEntityFormatException the wrong entity format exception
	 */
	public User(JSONObject json) throws WrongEntityFormatException {
		// The id and the trackables, notifications and areas arrays are required. Missing any of
		// them raises a JSONException, which turns into a USER WrongEntityFormatException and no
		// User is built.
		try {
            this.id = json.getInt(KeyParameters.General.ID_KEY.getValue());
            this.firstName = Operations.getString(json, KeyParameters.General.FIRST_NAME_KEY.getValue());
			this.lastName = Operations.getString(json, KeyParameters.General.LAST_NAME_KEY.getValue());
			this.idNumber = Operations.getString(json, KeyParameters.Person.ID_NUMBER_KEY.getValue());
			this.mobilePhone = Operations.getString(json, KeyParameters.General.MOBILE_PHONE_KEY.getValue());
			this.address = Operations.getString(json, KeyParameters.General.ADDRESS_KEY.getValue());
			// Null when the key is absent, as opposed to whatever Operations.getString gives for a
			// key that is present.
			this.city = json.has(KeyParameters.Person.CITY_KEY.getValue()) ? Operations.getString(json, KeyParameters.Person.CITY_KEY.getValue()) : null;
			this.fkPersonRole = Operations.getInt(json, KeyParameters.PersonRole.FK_PERSON_ROLE_KEY.getValue());
			this.image = Operations.getString(json, KeyParameters.General.IMAGE_KEY.getValue());
			this.unreadAnnouncements = json.getInt(KeyParameters.User.UNREAD_MESSAGES_KEY.getValue());
			this.role = Operations.getString(json, KeyParameters.Person.ROLE_KEY.getValue());


            this.trackables = new ArrayList<>();
            JSONArray trackablesArray = json.getJSONArray(KeyParameters.Trackable.TRACKABLES_KEY.getValue());
            for (int i = 0; i < trackablesArray.length(); i++) {
                JSONObject trackableJson = trackablesArray.getJSONObject(i);
                // A single malformed trackable is skipped rather than failing the user. It is
                // recorded in Crashlytics and a readable message is queued in the manager's load
                // errors.
                try {
                    this.trackables.add(new Trackable(trackableJson));
                } catch (WrongEntityFormatException e) {
                	FirebaseCrashlytics.getInstance().recordException(e);
					OnTrackManager.getInstance().getLoadErrors().add(ApplicationManager.getContext().getString(R.string.main_activity_trackable_error));
                }
            }

             this.availableNotifications = new ArrayList<>();
            JSONArray notificationsArray = json.getJSONArray(KeyParameters.Notification.AVAILABLE_NOTIFICATIONS_KEY.getValue());
            for (int i = 0; i < notificationsArray.length(); i++) {
                JSONObject notificationJson = notificationsArray.getJSONObject(i);
                // Bad notifications are skipped and recorded in Crashlytics only. Unlike
                // trackables and areas, they add nothing to the load errors.
                try {
                    this.availableNotifications.add(new Notification(notificationJson));
                } catch (WrongEntityFormatException e) {
                	FirebaseCrashlytics.getInstance().recordException(e);
                }
            }

            this.areas = new ArrayList<>();
            JSONArray areasArray = json.getJSONArray(KeyParameters.Area.AREAS_KEY.getValue());
            for (int i = 0; i < areasArray.length(); i++) {
                // Each Area gets this User while construction is still running. Trackables and
                // notifications are filled by then; contracts, certificate, identification type
                // and the later lists are not.
                try {
                    this.areas.add(new Area(areasArray.getJSONObject(i), this));
                } catch (WrongEntityFormatException e) {
                	FirebaseCrashlytics.getInstance().recordException(e);
					OnTrackManager.getInstance().getLoadErrors().add(ApplicationManager.getContext().getString(R.string.main_activity_area_error));
                }
            }

            // Stays false when the key is absent.
            if (json.has(KeyParameters.Person.CAN_SCHEDULE_VISITS_KEY.getValue())) {
				this.canScheduleVisits = json.getBoolean(KeyParameters.Person.CAN_SCHEDULE_VISITS_KEY.getValue());
			}

			this.schoolTransportationContracts = new ArrayList<>();

            if (json.has(KeyParameters.SchoolTransportationContract.SCHOOL_TRANSPORTATION_CONTRACTS_KEY.getValue())) {
				JSONArray schoolTransportationArray = json.getJSONArray(KeyParameters.SchoolTransportationContract.SCHOOL_TRANSPORTATION_CONTRACTS_KEY.getValue());
				// There is no per-item catch here, so any exception from one contract escapes and
				// aborts the whole User.
				for (int i = 0; i < schoolTransportationArray.length(); i++) {
					JSONObject schoolTransportationArrayJson = schoolTransportationArray.getJSONObject(i);
					schoolTransportationContracts.add(new SchoolTransportationContract(schoolTransportationArrayJson));
				}
			}

            if (json.has(KeyParameters.VaccinationCertificate.KEY.getValue())) {
            	JSONObject vaccinationCertificateJson = json.getJSONObject(KeyParameters.VaccinationCertificate.KEY.getValue());
            	// A bad certificate is recorded in Crashlytics and the field stays null.
            	try {
					this.vaccinationCertificate = new VaccinationCertificate(vaccinationCertificateJson);
				} catch (WrongEntityFormatException e) {
                	FirebaseCrashlytics.getInstance().recordException(e);
				}
			}

            if (json.has(KeyParameters.IdentificationType.KEY.getValue())) {
				// A malformed identification type is dropped without any record, and the field
				// stays null.
				try {
					this.identificationType = new IdentificationType(json.getJSONObject(KeyParameters.IdentificationType.KEY.getValue()));
				} catch (WrongEntityFormatException ignore) {}
			}

			// These start empty, while issues and novelties stay null until their setters are
			// called.
			this.announcements = new ArrayList<>();
			this.peopleInCharge = new ArrayList<>();
			this.scheduleVisits = new ArrayList<>();
			
        } catch (JSONException e) {
        	throw new WrongEntityFormatException(e, WrongEntityFormatException.WrongEntityFormatExceptionTypes.USER.getValue());
        }
	}

	/**
	 * Person id - Integer
	 * @return the id
	 */
	public int getId() {
		return this.id;
	}

	/**
	 * Person first name - String
	 * @return the first name
	 */
	public String getFirstName() {
		return this.firstName;
	}

	/**
	 * Person first name - String
	 * @param firstName the first name
	 */
	public void setFirstName(final String firstName) {
		this.firstName = firstName;
	}

	/**
	 * Person last name - String
	 * @return the last name
	 */
	public String getLastName() {
		return this.lastName;
	}

	/**
	 * Person last name - String
	 * @param lastName the last name
	 */
	public void setLastName(final String lastName) {
		this.lastName = lastName;
	}

	/**
	 * Person mobile phone - String
	 * @return the mobile phone
	 */
	public String getMobilePhone() {
		return this.mobilePhone;
	}

	/**
	 * Person mobile phone - String
	 * @param mobilePhone the mobile phone
	 */
	public void setMobilePhone(final String mobilePhone) {
		this.mobilePhone = mobilePhone;
	}

	/**
	 * Person address - String
	 * @return the address
	 */
	public String getAddress() {
		return this.address;
	}

	/**
	 * Person address - String
	 * @param address the address
	 */
	public void setAddress(final String address) {
		this.address = address;
	}

	/**
	 * Person city - String
	 * @return the city
	 */
	public String getCity() {
		return this.city;
	}

	/**
	 * Person city - String
	 * @param city the city
	 */
	public void setCity(final String city) {
		this.city = city;
	}

	/**
	 * Person role - Integer
	 * @return the fk person role
	 */
	public int getFkPersonRole() {
		return this.fkPersonRole;
	}

	/**
	 * Person image - String
	 * @return the image
	 */
	public String getImage() {
		return this.image;
	}

	/**
	 * Person idType - IdentificationType
	 * @return the identification type
	 */
	public IdentificationType getIdentificationType() {
		return this.identificationType;
	}

	/**
	 * Person idType - IdentificationType
	 * @param identificationType the identification type
	 */
	public void setIdentificationType(final IdentificationType identificationType) {
		this.identificationType = identificationType;
	}

	/**
	 * Person idNumber - String
	 * @return the id number
	 */
	public String getIdNumber() {
		return this.idNumber;
	}

	/**
	 * Person idNumber - String
	 * @param idNumber the id number
	 */
	public void setIdNumber(String idNumber) {
		this.idNumber = idNumber;
	}

	/**
	 * Person role - String
	 * @return the role
	 */
	public String getRole() {
		return this.role;
	}

	/**
	 * Person image - String
	 * @param image the image
	 */
	public void setImage(final String image) {
		this.image = image;
	}

	/**
	 * Trackables associated with the person
	 * @return the trackables
	 */
	public ArrayList<Trackable> getTrackables() {
		return this.trackables;
	}

	/**
	 * Notifications available to person
	 * @return the available notifications
	 */
	public ArrayList<Notification> getAvailableNotifications() {
		return this.availableNotifications;
	}

	/**
	 * Areas of person
	 * @return the areas
	 */
	public ArrayList<Area> getAreas() {
		return this.areas;
	}

	/**
	 * Number of messages the person has not read
	 * @return the unread announcements
	 */
	public int getUnreadAnnouncements() {
		return this.unreadAnnouncements;
	}

	/**
	 * Number of messages the person has not read
	 * @param unreadAnnouncements the unread announcements
	 */
	public void setUnreadAnnouncements(final int unreadAnnouncements) {
		this.unreadAnnouncements = unreadAnnouncements;
	}

	/**
	 * Announcements received by the person
	 * @return the announcements
	 */
	public ArrayList<Announcement> getAnnouncements() {
		return this.announcements;
	}

	/**
	 * Announcements received by the person
	 * @param announcements the announcements
	 */
	public void setAnnouncements(final ArrayList<Announcement> announcements) {
		this.announcements = announcements;
	}

	/**
	 * Person issues
	 * @return the issues
	 */
	public ArrayList<Issue> getIssues() {
		return this.issues;
	}

	/**
	 * Person issues
	 * @param issues the issues
	 */
	public void setIssues(final ArrayList<Issue> issues) {
		this.issues = issues;
	}

	/**
	 * Person novelties
	 * @return the novelties
	 */
	public ArrayList<Novelty> getNovelties() {
		return this.novelties;
	}

	/**
	 * Person novelties
	 * @param novelties the novelties
	 */
	public void setNovelties(final ArrayList<Novelty> novelties) {
		this.novelties = novelties;
	}

	/**
	 * People in charge of the person
	 * @return the people in charge
	 */
	public ArrayList<PersonInCharge> getPeopleInCharge() {
		return this.peopleInCharge;
	}

	/**
	 * Visits scheduled by the person
	 * @return the scheduled visits
	 */
	public ArrayList<ScheduleVisit> getScheduleVisits() {
		return this.scheduleVisits;
	}

	/**
	 * Visits scheduled by the person
	 * @param scheduleVisits the scheduled visits
	 */
	public void setScheduleVisits(final ArrayList<ScheduleVisit> scheduleVisits) {
		this.scheduleVisits = scheduleVisits;
	}

	/**
	 * Can this user schedule visits?
	 * @return true if visits can be scheduled by this person
	 */
	public boolean canScheduleVisits() {
		return this.canScheduleVisits;
	}

	/**
	 * Get School Transportation Contracts
	 * @return School Transportation Contracts
	 */
	public ArrayList<SchoolTransportationContract> getSchoolTransportationContracts() {
		return this.schoolTransportationContracts;
	}

	/**
	 * Get Vaccination Certificate
	 * @return Vaccination Certificate
	 */
	public VaccinationCertificate getVaccinationCertificate() {
		return this.vaccinationCertificate;
	}

	/**
	 * Set Vaccination Certificate
	 * @param vaccinationCertificate Vaccination Certificate
	 */
	public void setVaccinationCertificate(VaccinationCertificate vaccinationCertificate) {
		this.vaccinationCertificate = vaccinationCertificate;
	}

	/**
	 * Finds the manager's organization whose user has this user's id. Returns null when none does.
	 */
	public Organization getOrganization() {
		ArrayList<Organization> organizations = OnTrackManager.getInstance().getOrganizations();

		for (Organization organization : organizations) {
			if (this.id == organization.getUser().getId()) {
				return organization;
			}
		}
		return null;
	}

	/**
	 * Get notification by type - Notification
	 * @param notificationType the notification type
	 * @return Notification
	 */
	public Notification getOrganizationNotificationByAbbreviation(Notification.NotificationType notificationType) {
		// Matches on type whether or not the notification is enabled; returns the first match or
		// null.
		for (Notification notification : this.availableNotifications) {
			if (notification.getAbbreviation() == notificationType) {
				return notification;
			}
		}
		return null;
	}
	
	/**
	 * Get enabled notification by type - Notification
	 * @param notificationType the notification type
	 * @return Notification
	 */
	public Notification getNotificationByAbbreviation(Notification.NotificationType notificationType) {		
		// Only enabled notifications are considered, so a disabled entry of the same type is
		// passed over and a later enabled one can still be returned.
		for (Notification notification : this.availableNotifications) {
			if (notification.isEnabled()) {
				if (notification.getAbbreviation() == notificationType) {
					return notification;
				}
			}
		}
		return null;
	}

	/**
	 * Check if the person has a notification enabled
	 * @param notificationType the notification type
	 * @return true if person has notification enabled
	 */
	public boolean hasNotificationEnabled(Notification.NotificationType notificationType) {
		for (Notification notification : this.availableNotifications) {
			if (notification.getAbbreviation() == notificationType) {
				if (notification.isEnabled()) {
					return true;
				}
			}
		}
		return false;
	}

	/**
	 * Get person area by id
	 * @param id area id
	 * @return Area
	 */
	public Area getAreaById(int id) {
		Area a = null;
		for (Area area : this.areas) {
			if (area.getId() == id) {
				a = area;
				break;
			}
		}
		return a;
	}

	/**
	 * Find route by id
	 * @param id route id
	 * @return The Route
	 */
	public Route getRouteById(int id) {
		Route r = null;

		for (int i = 0; i < this.getAllRoutes().size(); i++) {
			Route route = this.getAllRoutes().get(i);
			if (route.getId() == id) {
				r = route;
				break;
			}
		}
		return r;
	}

	/**
	 * Get all routes of trackable of the person
	 * @return ArrayList of Route
	 */
	public ArrayList<Route> getAllRoutes() {
		// Routes are deduplicated by id, keeping the first Route object seen, in trackable order
		// and then schedule order. For example, trackable A with routes 3 and 5 and trackable B
		// with routes 5 and 7 give [3, 5, 7].
		ArrayList<Route> routes = new ArrayList<>();
		for (Trackable trackable : this.trackables) {
			for (int i = 0; i < trackable.getRouteSchedules().size(); i++)
			{
				if (!this.hasRoute(routes, trackable.getRouteSchedules().get(i).getRoute().getId())) {
					routes.add(trackable.getRouteSchedules().get(i).getRoute());
				}
			}
		}
		return routes;
	}

	/**
	 * Does this person have a specific route?
	 * @param routes A set of routes
	 * @param routeId A specific route
	 * @return true if the route is in the set
	 */
	private boolean hasRoute(ArrayList<Route> routes, int routeId) {
		for (Route route : routes) {
			if (route.getId() == routeId) {
				return true;
			}
		}
		return false;
	}

	/**
	 * Change notification status in the set of notifications of the person
	 * @param id notification id
	 * @param newStatus notification status
	 */
	public void changeNotificationStatus(int id, boolean newStatus) {
		// Only the first notification with this id is changed. An unknown id does nothing.
		for (Notification notification : this.availableNotifications) {
			if (notification.getId() == id) {
				notification.setEnabled(newStatus);
				break;
			}
		}
	}

	/**
	 * Requires setIssues to have been called first; issues is not set by the constructor.
	 */
	public boolean hasIssueTickets() {
		for (Issue issue : this.issues) {
			if (!issue.getIssueTickets().isEmpty()) {
				return true;
			}
		}
		return false;
	}

	/**
	 * Returns a flat, untyped list with each issue followed by its tickets. Issues without tickets
	 * are left out. For example, I1{T1,T2}, I2{}, I3{T3} gives [I1, T1, T2, I3, T3].
	 */
	public ArrayList getIssuesWithTickets() {
		ArrayList list = new ArrayList();
		for (Issue issue : this.issues) {
			if (!issue.getIssueTickets().isEmpty()) {
				list.add(issue);
				list.addAll(issue.getIssueTickets());
			}
		}
		return list;
	}

	/**
	 * Get areas of a route
	 * @param route the route
	 * @return Array of areas
	 */
	public ArrayList<Area> getAreasForRoute(int route) {
		ArrayList<Area> addedAreas = new ArrayList<>();
		for (Area area :  this.areas) {
			if(area.hasRoute(route)) {
				addedAreas.add(area);
			}
		}
		return addedAreas;
	}

	/**
	 * Replaces the count loaded from JSON with the number of unread entries in the local
	 * announcements list.
	 */
	public void updateUnreadMessages() {
		int count = 0;
		for (Announcement a : this.announcements) {
			if (!a.isRead()) {
				count++;
			}
		}
		this.unreadAnnouncements = count;
	}

	public ArrayList<Notification> getFilterableNotifications() {
		ArrayList<Notification> filterableNotifications = new ArrayList<>();
		for (Notification notification : this.availableNotifications) {
			// Keeps only notifications whose abbreviation value starts with one of these three
			// prefixes.
			if (notification.getAbbreviation().getValue().startsWith("EV") || notification.getAbbreviation().getValue().startsWith("FA") || notification.getAbbreviation().getValue().startsWith("RE")) {
				filterableNotifications.add(notification);
			}
		}
		return filterableNotifications;
	}

	/**
	 * The type must be among the filterable notifications and also be marked to show.
	 */
	public boolean hasFilterableNotification(Notification.NotificationType type) {
		ArrayList<Notification> filterableNotifications = this.getFilterableNotifications();
		for (Notification notification : filterableNotifications) {
			if (notification.getAbbreviation() == type) {
				if (notification.isShow()) {
					return true;
				}
			}
		}
		return false;
	}

	/**
	 * Returns the first trackable with type 4 that also reports iAm(), or null.
	 */
	public Trackable getUserTrackable() {
		for (Trackable trackable : this.trackables) {
			if (trackable.getType() == 4 && trackable.iAm()) {
				return trackable;
			}
		}
		return null;
	}

	/**
	 * When the user has its own trackable, this returns a new list without every trackable where
	 * iAm() is true. Otherwise it returns the internal list itself, so changes to the result
	 * change this User.
	 */
	public ArrayList<Trackable> getRealTrackables() {
		Trackable userTrackable = this.getUserTrackable();
		if(userTrackable != null) {
			ArrayList<Trackable> realTrackables = new ArrayList<>();
			for (Trackable trackable : this.trackables) {
				if (!trackable.iAm()) {
					realTrackables.add(trackable);
				}
			}
			return realTrackables;
		} else {
			return this.trackables;
		}

	}
	
	/**
	 * Returns false when either name is missing or no trackables are left. Those early returns
	 * happen before notifications and areas are pruned, so a rejected user keeps its invalid
	 * entries.
	 */
	public boolean checkAndFix() {
		if(this.firstName == null || this.lastName == null) {
			return false;
		}
		
		// Each trackable gets its own checkAndFix, but the result is ignored and no trackable is
		// removed. The emptiness test below only catches a user that had no trackables at all.
		for(Trackable trackable :  this.trackables) {
			trackable.checkAndFix();
		}
		
		if(this.trackables.isEmpty()) {
			return false;
		}
		
		// The iterator's remove is used so entries can be dropped during the loop without a
		// ConcurrentModificationException.
		Iterator<Notification> notificationsIteratior = this.availableNotifications.iterator();
		while (notificationsIteratior.hasNext()) {
			Notification notification = notificationsIteratior.next();
			if(!notification.checkAndFix()) {
				notificationsIteratior.remove();
			}
		}

		Iterator<Area> areasIterator = this.areas.iterator();
		while (areasIterator.hasNext()) {
			Area area = areasIterator.next();
			if(!area.checkAndFix()) {
				areasIterator.remove();
			}
		}

		return true;
	}

	public String getFullName() {
		// A null name is written as the text "null".
		return this.firstName + " " + this.lastName;
	}

	
}
