/*
 * Groups the type, title, message and sound resource of a notification ready to show. It can be
 * turned into a banner message.
 */
package co.pellavio.ontrack.entities;

public class DisplayableNotification {

    private Notification.NotificationType abbreviation;

    private String title;

    private String message;

    private int sound;

    public DisplayableNotification(Notification.NotificationType abbreviation, String title, String message, int sound) {
        this.abbreviation = abbreviation;
        this.title = title;
        this.message = message;
        this.sound = sound;
    }

    public Notification.NotificationType getAbbreviation() {
        return abbreviation;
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

    /**
     * The banner is always TEMPORAL. The notification type is not carried over to it.
     */
    public BannerMessage toBannerMessage() {
        return new BannerMessage(BannerMessage.Type.TEMPORAL, title, message, sound);
    }

}
