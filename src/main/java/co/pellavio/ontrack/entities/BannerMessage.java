/*
 * Immutable banner content: a type, a title, body text and an integer sound id passed straight
 * through.
 */
package co.pellavio.ontrack.entities;

public class BannerMessage {
    private Type type;
    private String title;
    private String message;
    private int sound;

    /**
     * The body argument is stored as the message that getMessage returns.
     */
    public BannerMessage(Type type, String title, String body, int soundID) {
        this.type = type;
        this.title = title;
        this.message = body;
        this.sound = soundID;
    }

    public Type getType() {
        return type;
    }

    public String getTitle() {
        return title;
    }

    public String getMessage() {
        return message;
    }

    public int getSound() {
        return sound;
    }

    public enum Type {NORMAL, PERMANENT, TEMPORAL}
}
