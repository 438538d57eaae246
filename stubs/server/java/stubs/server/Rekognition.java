/*
 * Picks the operation from the text after the dot in the target header and runs it against
 * collections, users and faces held in maps for the server's lifetime.
 */
package stubs.server;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import stubs.server.StubServer.Req;
import stubs.server.StubServer.Res;

import java.security.MessageDigest;
import java.util.ArrayList;
import java.util.Base64;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.UUID;

import static stubs.server.Store.obj;
import static stubs.server.Store.str;

/**
 * Stand-in for AWS Rekognition face collections, with only the operations AwsManager calls, in the
 * AWS JSON 1.1 protocol: POST /rekognition/ with the operation in the X-Amz-Target header. Each
 * collection keeps its users and indexed faces in memory.
 *
 * Matching is a plain stand-in: IndexFaces takes a JPEG or PNG (else InvalidImageFormatException)
 * and records the SHA-256 digest of its bytes as the face; SearchUsersByImage matches a user with
 * similarity 100 when the searched image's digest equals one of that user's faces, and no user
 * otherwise.
 */
final class Rekognition {

    private static final class Face {
        final String id = UUID.randomUUID().toString(), imageId = UUID.randomUUID().toString(), externalImageId, digest;
        String userId;

        Face(String externalImageId, String digest) {
            this.externalImageId = externalImageId;
            this.digest = digest;
        }

        JsonObject json() {
            return obj("FaceId", id, "ImageId", imageId, "ExternalImageId", externalImageId, "Confidence", 99.9,
                    "BoundingBox", box(), "UserId", userId);
        }
    }

    private static final class Collection {
        final List<String> users = new ArrayList<>();
        final Map<String, Face> faces = new LinkedHashMap<>();
    }

    private final Map<String, Collection> collections = new HashMap<>();

    private Rekognition() { }

    static void register(StubServer server) {
        Rekognition rekognition = new Rekognition();
        server.route("POST /rekognition/", rekognition::handle);
    }

    private Res handle(Req r) {
        String operation = r.target == null ? "" : r.target.substring(r.target.indexOf('.') + 1);
        JsonObject in = r.json != null && r.json.isJsonObject() ? r.json.getAsJsonObject() : new JsonObject();
        String collectionId = str(in, "CollectionId"), userId = str(in, "UserId");
        if (operation.equals("CreateCollection")) {
            if (collections.containsKey(collectionId)) return error("ResourceAlreadyExistsException", "Collection exists: " + collectionId);
            collections.put(collectionId, new Collection());
            // The ARN here is only a collection path, while Rekognition returns a full ARN
            // carrying region and account.
            return ok(obj("CollectionArn", "aws:rekognition:collection/" + collectionId, "FaceModelVersion", "7.0", "StatusCode", 200));
        }
        Collection c = collections.get(collectionId);
        if (c == null) return error("ResourceNotFoundException", "Collection not found: " + collectionId);
        switch (operation) {
            case "CreateUser":
                if (c.users.contains(userId)) return error("ConflictException", "User exists: " + userId);
                c.users.add(userId);
                return ok(new JsonObject());
            case "IndexFaces": {
                String digest = digest(in);
                if (digest == null) return error("InvalidImageFormatException", "Request has invalid image format");
                Face face = new Face(str(in, "ExternalImageId"), digest);
                c.faces.put(face.id, face);
                JsonArray records = new JsonArray();
                // Exactly one face record is returned for any accepted image, whereas Rekognition
                // returns one record per detected face, possibly none, and lists the faces it
                // skipped in UnindexedFaces.
                records.add(obj("Face", face.json(), "FaceDetail", obj("BoundingBox", box(), "Confidence", 99.9)));
                return ok(obj("FaceRecords", records, "FaceModelVersion", "7.0", "UnindexedFaces", new JsonArray()));
            }
            case "AssociateFaces": {
                if (!c.users.contains(userId)) return error("ResourceNotFoundException", "User not found: " + userId);
                JsonArray associated = new JsonArray(), failed = new JsonArray();
                for (JsonElement id : in.getAsJsonArray("FaceIds")) {
                    Face face = c.faces.get(id.getAsString());
                    if (face != null && face.userId == null) {
                        face.userId = userId;
                        associated.add(obj("FaceId", face.id));
                    } else {
                        failed.add(obj("FaceId", id.getAsString(), "Reasons", reasons(face == null ? "FACE_NOT_FOUND" : "ASSOCIATED_TO_A_DIFFERENT_USER")));
                    }
                }
                return ok(obj("AssociatedFaces", associated, "UnsuccessfulFaceAssociations", failed, "UserStatus", "ACTIVE"));
            }
            case "ListFaces": {
                JsonArray faces = new JsonArray();
                // All matching faces come back in one reply, because the MaxResults and NextToken
                // paging of the Rekognition API is ignored here.
                for (Face face : c.faces.values()) if (userId == null || userId.equals(face.userId)) faces.add(face.json());
                return ok(obj("Faces", faces, "FaceModelVersion", "7.0"));
            }
            case "SearchUsersByImage": {
                String digest = digest(in);
                if (digest == null) return error("InvalidImageFormatException", "Request has invalid image format");
                JsonArray matches = new JsonArray();
                for (String user : c.users)
                    for (Face face : c.faces.values())
                        if (user.equals(face.userId) && face.digest.equals(digest)) {
                            matches.add(obj("Similarity", 100, "User", obj("UserId", user, "UserStatus", "ACTIVE")));
                            break;
                        }
                return ok(obj("UserMatches", matches, "FaceModelVersion", "7.0",
                        "SearchedFace", obj("FaceDetail", obj("BoundingBox", box(), "Confidence", 99.9))));
            }
            case "DeleteFaces": {
                JsonArray deleted = new JsonArray();
                for (JsonElement id : in.getAsJsonArray("FaceIds")) if (c.faces.remove(id.getAsString()) != null) deleted.add(id.getAsString());
                return ok(obj("DeletedFaces", deleted));
            }
            case "DeleteUser":
                if (!c.users.remove(userId)) return error("ResourceNotFoundException", "User not found: " + userId);
                for (Face face : c.faces.values()) if (userId.equals(face.userId)) face.userId = null;
                return ok(new JsonObject());
            default:
                return error("UnknownOperationException", "Unknown operation " + r.target);
        }
    }

    /** SHA-256 of the request's Image.Bytes when they are a JPEG or PNG, else null. */
    private static String digest(JsonObject in) {
        byte[] bytes;
        try {
            bytes = Base64.getDecoder().decode(str(in.getAsJsonObject("Image"), "Bytes"));
        } catch (RuntimeException e) {
            return null;
        }
        boolean jpeg = bytes.length > 3 && (bytes[0] & 0xff) == 0xFF && (bytes[1] & 0xff) == 0xD8;
        boolean png = bytes.length > 8 && (bytes[0] & 0xff) == 0x89 && bytes[1] == 'P' && bytes[2] == 'N' && bytes[3] == 'G';
        if (!jpeg && !png) return null;
        try {
            StringBuilder hex = new StringBuilder();
            for (byte b : MessageDigest.getInstance("SHA-256").digest(bytes)) hex.append(String.format("%02x", b));
            return hex.toString();
        } catch (Exception e) {
            throw new IllegalStateException(e);
        }
    }

    private static JsonObject box() {
        return obj("Width", 0.5, "Height", 0.6, "Left", 0.25, "Top", 0.2);
    }

    private static JsonArray reasons(String reason) {
        JsonArray a = new JsonArray();
        a.add(reason);
        return a;
    }

    private static Res ok(JsonObject body) {
        return new Res(200, body);
    }

    private static Res error(String type, String message) {
        return new Res(400, obj("__type", type, "message", message));
    }
}
