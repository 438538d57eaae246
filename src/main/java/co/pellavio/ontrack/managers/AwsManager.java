package co.pellavio.ontrack.managers;

import android.os.Handler;
import android.os.Looper;

import co.pellavio.ontrack.R;

import com.amazonaws.AmazonServiceException;
import com.amazonaws.auth.BasicAWSCredentials;
import com.amazonaws.internal.StaticCredentialsProvider;
import com.amazonaws.regions.Region;
import com.amazonaws.regions.Regions;
import com.amazonaws.services.rekognition.AmazonRekognitionClient;
import com.amazonaws.services.rekognition.model.AssociateFacesRequest;
import com.amazonaws.services.rekognition.model.CreateCollectionRequest;
import com.amazonaws.services.rekognition.model.CreateUserRequest;
import com.amazonaws.services.rekognition.model.DeleteFacesRequest;
import com.amazonaws.services.rekognition.model.DeleteUserRequest;
import com.amazonaws.services.rekognition.model.Face;
import com.amazonaws.services.rekognition.model.FaceRecord;
import com.amazonaws.services.rekognition.model.Image;
import com.amazonaws.services.rekognition.model.IndexFacesRequest;
import com.amazonaws.services.rekognition.model.IndexFacesResult;
import com.amazonaws.services.rekognition.model.ListFacesRequest;
import com.amazonaws.services.rekognition.model.ListFacesResult;
import com.amazonaws.services.rekognition.model.QualityFilter;
import com.amazonaws.services.rekognition.model.ResourceNotFoundException;
import com.amazonaws.services.rekognition.model.SearchUsersByImageRequest;
import com.amazonaws.services.rekognition.model.UserMatch;

import java.nio.ByteBuffer;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

/**
 * Face enrolment and recognition with AWS Rekognition face collections. Every person is one
 * Rekognition user whose id is the external id built by the screens ("t:::" + trackable code or
 * "p:::" + user id); each accepted photo is one face associated with that user.
 *
 * Calls run on a background thread and every listener method is called on the main thread.
 */
public class AwsManager {

    private static final String ACCESS_KEY = "YOUR_AWS_ACCESS_KEY";
    private static final String SECRET_KEY = "YOUR_AWS_SECRET_KEY";
    private static final Regions REGION = Regions.US_WEST_2;
    private static final String COLLECTION_ID = "ontrack-faces";

    /**
     * Minimum similarity (percent) for a face to count as a user's.
     */
    private static final float USER_MATCH_THRESHOLD = 90f;

    private static final String NO_MATCH_MESSAGE = "No registered face matches this photo.";

    private static final ExecutorService executor = Executors.newCachedThreadPool();
    private static final Handler mainHandler = new Handler(Looper.getMainLooper());

    /**
     * Null uses the region's public endpoint.
     */
    private static String endpoint;
    private static AmazonRekognitionClient client;

    /* region Listeners */
    public interface AwsCreateUserListener {
        void onSuccess();

        /**
         * The photo's face already belongs to another user (the message is that user's id).
         */
        void onFaceExists(String message);

        void onFailure(String message);
    }

    public interface AwsAddFaceListener {
        void onSuccess();

        void onFailure(String message);
    }

    public interface AwsSearchUserListener {
        void onUserFound(int faceRecords);

        void onUserNotFound();

        void onFailure(String message);
    }

    public interface AwsRecognizeListener {
        /**
         * @param similarity similarity in percent
         * @param face id of the recognized user
         */
        void onSuccess(float similarity, String face);

        void onFailure(String message);

        /**
         * More than one user matches the photo.
         */
        void onConflict(List<UserMatch> userMatches);
    }

    public interface AwsDeleteUserListener {
        void onSuccess();

        void onFailure(String message);
    }
    /* endregion */

    /* region Client */
    /**
     * Points the client at another Rekognition endpoint (e.g. a local stand-in server); null goes
     * back to the region's endpoint. Takes effect on the next call.
     */
    public static synchronized void setEndpoint(String endpoint) {
        AwsManager.endpoint = endpoint;
        client = null;
    }

    private static synchronized AmazonRekognitionClient getClient() {
        if (client == null) {
            client = new AmazonRekognitionClient(new StaticCredentialsProvider(new BasicAWSCredentials(ACCESS_KEY, SECRET_KEY)));
            client.setRegion(Region.getRegion(REGION));
            if (endpoint != null) {
                client.setEndpoint(endpoint);
                client.setSignerRegionOverride(REGION.getName());
            }
        }
        return client;
    }

    private static Image image(ByteBuffer imageBytes) {
        // Each request reads its own view of the buffer, so the same photo can be sent twice.
        return new Image().withBytes(imageBytes.duplicate());
    }

    private static String errorMessage(Exception e) {
        if (e instanceof AmazonServiceException && ((AmazonServiceException) e).getErrorMessage() != null) {
            return ((AmazonServiceException) e).getErrorMessage();
        }
        return e.getMessage() != null ? e.getMessage() : ApplicationManager.getContext().getString(R.string.face_recognition_take_photo_activity_upload_error);
    }

    private static void onMain(Runnable runnable) {
        mainHandler.post(runnable);
    }
    /* endregion */

    /* region Operations */
    /**
     * Enrols a new person with the first photo: fails with onFaceExists when the face already
     * belongs to another user, else creates the user and adds the face to it.
     */
    public static void createUser(ByteBuffer imageBytes, String userId, AwsCreateUserListener listener) {
        executor.execute(() -> {
            try {
                AmazonRekognitionClient rekognition = getClient();
                List<UserMatch> matches;
                try {
                    matches = rekognition.searchUsersByImage(new SearchUsersByImageRequest()
                            .withCollectionId(COLLECTION_ID)
                            .withImage(image(imageBytes))
                            .withUserMatchThreshold(USER_MATCH_THRESHOLD)
                            .withMaxUsers(1)).getUserMatches();
                } catch (ResourceNotFoundException e) {
                    // First enrolment ever: the collection does not exist yet.
                    rekognition.createCollection(new CreateCollectionRequest().withCollectionId(COLLECTION_ID));
                    matches = null;
                }
                if (matches != null && !matches.isEmpty() && !userId.equals(matches.get(0).getUser().getUserId())) {
                    String matchedUserId = matches.get(0).getUser().getUserId();
                    onMain(() -> listener.onFaceExists(matchedUserId));
                    return;
                }
                rekognition.createUser(new CreateUserRequest().withCollectionId(COLLECTION_ID).withUserId(userId));
                String error = indexAndAssociate(rekognition, imageBytes, userId);
                if (error != null) {
                    rekognition.deleteUser(new DeleteUserRequest().withCollectionId(COLLECTION_ID).withUserId(userId));
                    onMain(() -> listener.onFailure(error));
                } else {
                    onMain(listener::onSuccess);
                }
            } catch (Exception e) {
                String message = errorMessage(e);
                onMain(() -> listener.onFailure(message));
            }
        });
    }

    /**
     * Adds another photo's face to an existing user.
     */
    public static void addFace(ByteBuffer imageBytes, String userId, AwsAddFaceListener listener) {
        executor.execute(() -> {
            try {
                String error = indexAndAssociate(getClient(), imageBytes, userId);
                if (error != null) {
                    onMain(() -> listener.onFailure(error));
                } else {
                    onMain(listener::onSuccess);
                }
            } catch (Exception e) {
                String message = errorMessage(e);
                onMain(() -> listener.onFailure(message));
            }
        });
    }

    /**
     * Indexes the largest face of the photo and associates it with the user. Returns null on
     * success, else the message to show.
     */
    private static String indexAndAssociate(AmazonRekognitionClient rekognition, ByteBuffer imageBytes, String userId) {
        IndexFacesResult indexFacesResult = rekognition.indexFaces(new IndexFacesRequest()
                .withCollectionId(COLLECTION_ID)
                .withImage(image(imageBytes))
                .withExternalImageId(userId)
                .withMaxFaces(1)
                .withQualityFilter(QualityFilter.AUTO));
        List<String> faceIds = new ArrayList<>();
        for (FaceRecord faceRecord : indexFacesResult.getFaceRecords()) {
            faceIds.add(faceRecord.getFace().getFaceId());
        }
        if (faceIds.isEmpty()) {
            return ApplicationManager.getContext().getString(R.string.face_recognition_take_photo_activity_upload_error);
        }
        rekognition.associateFaces(new AssociateFacesRequest()
                .withCollectionId(COLLECTION_ID)
                .withUserId(userId)
                .withFaceIds(faceIds)
                .withUserMatchThreshold(USER_MATCH_THRESHOLD));
        return null;
    }

    /**
     * Counts the faces stored for the user; none (or no collection yet) is onUserNotFound.
     */
    public static void searchUser(String userId, AwsSearchUserListener listener) {
        executor.execute(() -> {
            try {
                int faceRecords = listFaces(getClient(), userId).size();
                if (faceRecords > 0) {
                    onMain(() -> listener.onUserFound(faceRecords));
                } else {
                    onMain(listener::onUserNotFound);
                }
            } catch (ResourceNotFoundException e) {
                onMain(listener::onUserNotFound);
            } catch (Exception e) {
                String message = errorMessage(e);
                onMain(() -> listener.onFailure(message));
            }
        });
    }

    private static List<String> listFaces(AmazonRekognitionClient rekognition, String userId) {
        List<String> faceIds = new ArrayList<>();
        String nextToken = null;
        do {
            ListFacesResult result = rekognition.listFaces(new ListFacesRequest()
                    .withCollectionId(COLLECTION_ID)
                    .withUserId(userId)
                    .withNextToken(nextToken));
            for (Face face : result.getFaces()) {
                faceIds.add(face.getFaceId());
            }
            nextToken = result.getNextToken();
        } while (nextToken != null);
        return faceIds;
    }

    /**
     * Finds the user the photo's face belongs to. Two or more users above the threshold are a
     * conflict; none is a failure.
     */
    public static void recognize(ByteBuffer imageBytes, AwsRecognizeListener listener) {
        executor.execute(() -> {
            try {
                List<UserMatch> matches = getClient().searchUsersByImage(new SearchUsersByImageRequest()
                        .withCollectionId(COLLECTION_ID)
                        .withImage(image(imageBytes))
                        .withUserMatchThreshold(USER_MATCH_THRESHOLD)
                        .withMaxUsers(5)).getUserMatches();
                if (matches == null || matches.isEmpty()) {
                    onMain(() -> listener.onFailure(NO_MATCH_MESSAGE));
                } else if (matches.size() > 1) {
                    onMain(() -> listener.onConflict(matches));
                } else {
                    UserMatch match = matches.get(0);
                    onMain(() -> listener.onSuccess(match.getSimilarity(), match.getUser().getUserId()));
                }
            } catch (Exception e) {
                String message = errorMessage(e);
                onMain(() -> listener.onFailure(message));
            }
        });
    }

    /**
     * Deletes the user's faces and then the user.
     */
    public static void deleteUser(String userId, AwsDeleteUserListener listener) {
        executor.execute(() -> {
            try {
                AmazonRekognitionClient rekognition = getClient();
                List<String> faceIds = listFaces(rekognition, userId);
                if (!faceIds.isEmpty()) {
                    rekognition.deleteFaces(new DeleteFacesRequest().withCollectionId(COLLECTION_ID).withFaceIds(faceIds));
                }
                rekognition.deleteUser(new DeleteUserRequest().withCollectionId(COLLECTION_ID).withUserId(userId));
                onMain(listener::onSuccess);
            } catch (Exception e) {
                String message = errorMessage(e);
                onMain(() -> listener.onFailure(message));
            }
        });
    }
    /* endregion */
}
