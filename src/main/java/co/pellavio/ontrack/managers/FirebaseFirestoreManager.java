/*
 * Keeps the estimated times of route schedules in step with Firestore's route_estimates
 * collection. connectRouteSchedules walks the route schedules of every trackable held by
 * OnTrackManager. For each schedule that has a stop, it listens to the document named after that
 * schedule's id. Each snapshot updates the schedule's current stop through searchCurrentStop and
 * sets the estimated time for the schedule's own stop. It then notifies the app listener when that
 * schedule is the one currently selected. Only schedules present at call time get a listener, so
 * OnTrackManager must already hold the trackables.
 */
package co.pellavio.ontrack.managers;

import co.pellavio.ontrack.entities.RouteSchedule;
import co.pellavio.ontrack.entities.Trackable;

import com.google.firebase.crashlytics.FirebaseCrashlytics;
import com.google.firebase.firestore.DocumentReference;
import com.google.firebase.firestore.FirebaseFirestore;

import global.ontrack.utilsmodule.Operations;
import global.ontrack.utilsmodule.exceptions.DateException;

import java.util.List;
import java.util.Map;

import org.joda.time.DateTime;

public class FirebaseFirestoreManager {
    /**
     * NOT_ASSIGNED is the estimated_time value meaning no estimate; it is compared with equals.
     */
    private static final String COLLECTION_NAME = "route_estimates", ESTIMATED_TIME = "estimated_time", NOT_ASSIGNED = "N/A";

    private static final FirebaseFirestoreManager instance = new FirebaseFirestoreManager();
    private FirebaseFirestore db;

    private FirebaseFirestoreManager() {
        db = FirebaseFirestore.getInstance();
    }

    public static FirebaseFirestoreManager getInstance() {
        return instance;
    }

    /**
     * Creates a snapshot listener for each route schedule that has a stop
     */
    public void connectRouteSchedules() {
        for (Trackable t : OnTrackManager.getInstance().getAllTrackables()) {
            for (RouteSchedule s : t.getRouteSchedules()) {
                if (s.getStop() != null) {
                    // The document id is the schedule id as a string, so each schedule maps to one
                    // document.
                    DocumentReference docRef = db.collection(COLLECTION_NAME).document(String.valueOf(s.getId()));
                    // The returned registration is not kept, so each call to this method adds new
                    // listeners alongside any earlier ones.
                    docRef.addSnapshotListener((documentSnapshot, e) -> {
                        if (documentSnapshot != null && documentSnapshot.exists()) {
                            Map<String, Object> data = documentSnapshot.getData();
                            s.setCurrentStop(searchCurrentStop(data));
                            // Stop entries are keyed by stop number as text; for example, stop 3
                            // is read with data.get("3").
                            Map<String, String> stopDataMap = (Map<String, String>) data.get(String.valueOf(s.getStop().getNumber()));
                            if (stopDataMap != null) {
                                String estimatedTime = stopDataMap.get(ESTIMATED_TIME);

                                /*
                                 * A stop marked as N/A has no estimated time
                                 */
                                if (!estimatedTime.equals(NOT_ASSIGNED)) {
                                    try {
                                        // The server time is converted from UTC to local time. On
                                        // a parse failure the error is recorded and the previous
                                        // estimated time is kept.
                                        s.setEstimatedTime(Operations.stringToDate(Operations.SERVER_DATE_TIME_FORMAT, Operations.UTC_TIME_ZONE, Operations.LOCAL_TIME_ZONE, estimatedTime));
                                    } catch (DateException ex) {
                                        FirebaseCrashlytics.getInstance().recordException(ex);
                                    }
                                } else {
                                    s.setEstimatedTime(null);
                                }

                                // Only the selected schedule of the selected trackable triggers a
                                // UI update; the trackable is matched by code and the schedule by
                                // id.
                                if (OnTrackManager.getInstance().getSelectedTrackable() != null && OnTrackManager.getInstance().getSelectedTrackable().getSelectedRouteSchedule() != null) {
                                    if (OnTrackManager.getInstance().getSelectedTrackable().getCode().equals(t.getCode())) {
                                        if (OnTrackManager.getInstance().getSelectedTrackable().getSelectedRouteSchedule().getId() == s.getId()) {
                                            try {
                                                // Any exception from the listener is reported to
                                                // Crashlytics instead of escaping the snapshot
                                                // callback.
                                                ApplicationManager.getOnTrackListener().updateEstimatedTime();
                                            } catch (Exception e1) {
                                                FirebaseCrashlytics.getInstance().recordException(e1);
                                            }
                                        }
                                    }
                                }
                            }
                        }
                    });
                }
            }
        }
    }

    /**
     * Parses the Firestore's document to get the current stop
     *
     * @param data Document data containing all the stops with their estimated time
     * @return Current stop based on the document information
     */
    private int searchCurrentStop(Map<String, Object> data) {
        // Stays 0 when no stop has an entry for today.
        int currentStopNumber = 0;
        // Any cast failure, missing dates list or non-numeric key ends the scan early. The method
        // then returns the highest stop found up to that point.
        try {
            for (String stopNumber : data.keySet()) {

                Map<String, Object> stopData = (Map<String, Object>) data.get(stopNumber);

                List<String> dates = (List<String>) stopData.get("dates");

                for (String date : dates) {
                    // Today's date, in server date format, is matched as a substring of each
                    // stored date, so a date-time entry matches on its day part. Entries for stops
                    // "2" and "5" that both contain today's date give 5.
                    if (date.contains(Operations.dateToString(Operations.SERVER_DATE_FORMAT, Operations.LOCAL_TIME_ZONE, Operations.UTC_TIME_ZONE, DateTime.now()))) {
                        int sn = Integer.parseInt(stopNumber);
                        if (sn > currentStopNumber) {
                            currentStopNumber = sn;
                        }
                    }
                }
            }
        } catch (Exception ignore) {
        }
        return currentStopNumber;
    }
}
