/*
 * An immutable holder of the alert contact's number, email and name; GeofenceTransitionReceiver
 * reads only the number.
 */
package bs.geofence.tracker.tasker.com.geofence.tracker.tasker;

/**
 * The person to alert when a place's transition happens. An empty number sends nothing.
 */
public class Person {

    private String number;
    private String email;
    private String name;

    public Person(String number, String email, String name) {
        this.number = number;
        this.email = email;
        this.name = name;
    }

    /**
     * Must not be null when the person is attached to an event, since the receiver calls isEmpty
     * on it.
     */
    public String getNumber() {
        return number;
    }

    public String getEmail() {
        return email;
    }

    public String getName() {
        return name;
    }
}
