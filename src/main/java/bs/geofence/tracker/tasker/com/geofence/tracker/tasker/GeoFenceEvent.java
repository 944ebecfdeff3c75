/*
 * A mutable holder of one transition's action codes, notification flag and alert person, read by
 * GeofenceTransitionReceiver when a place is entered or left.
 */
package bs.geofence.tracker.tasker.com.geofence.tracker.tasker;

/**
 * The actions of one transition. Codes: ringer 1 silent, 2 ringer, 3 vibrate; wifi and bluetooth
 * 1 on, 2 off; brightness 1 low, 2 saver, 3 medium, 4 high. -1 leaves that setting as it is.
 */
public class GeoFenceEvent {

    private int ringerType = -1;
    private int wifiState = -1;
    private int brightnessType = -1;
    private int blueToothType = -1;
    /**
     * Has a getter only; it can be set just through the full constructor.
     */
    private int GPSstate = -1;
    /**
     * False by default, so no notification is posted unless it is set.
     */
    private boolean notificationActive;
    /**
     * Null by default, which sends no text message.
     */
    private Person alertPerson;
    /**
     * GeoFencingWraper passes 1 for the enter events it builds from the older screen; events made
     * with no arguments keep -1. It has no setter.
     */
    private int eventType = -1;

    /**
     * Every code stays -1, with no notification and no alert person, so applying such an event
     * changes nothing; GeoFencingWraper uses one as the exit event of a new place.
     */
    public GeoFenceEvent() {
    }

    public GeoFenceEvent(int ringerType, int wifiState, int brightnessType, int blueToothType,
                         int GPSstate, boolean notificationActive, Person alertPerson, int eventType) {
        this.ringerType = ringerType;
        this.wifiState = wifiState;
        this.brightnessType = brightnessType;
        this.blueToothType = blueToothType;
        this.GPSstate = GPSstate;
        this.notificationActive = notificationActive;
        this.alertPerson = alertPerson;
        this.eventType = eventType;
    }

    public int getRingerType() {
        return ringerType;
    }

    public void setRingerType(int ringerType) {
        this.ringerType = ringerType;
    }

    public int getWifiState() {
        return wifiState;
    }

    public void setWifiState(int wifiState) {
        this.wifiState = wifiState;
    }

    public int getBrightnessType() {
        return brightnessType;
    }

    public void setBrightnessType(int brightnessType) {
        this.brightnessType = brightnessType;
    }

    public int getBlueToothType() {
        return blueToothType;
    }

    public void setBlueToothType(int blueToothType) {
        this.blueToothType = blueToothType;
    }

    public int getGPSstate() {
        return GPSstate;
    }

    public boolean isNotificationActive() {
        return notificationActive;
    }

    public void setNotificationActive(boolean notificationActive) {
        this.notificationActive = notificationActive;
    }

    public Person getAlertPerson() {
        return alertPerson;
    }

    public void setAlertPerson(Person alertPerson) {
        this.alertPerson = alertPerson;
    }

    public int getEventType() {
        return eventType;
    }
}
