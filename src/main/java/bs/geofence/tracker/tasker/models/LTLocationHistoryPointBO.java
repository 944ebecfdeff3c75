/*
 * Holds one location history point as read from LTDataBaseSQLite, plus a flag the history screen
 * sets in memory. Fields mirror the table columns, and only the title and the selection flag can
 * change after construction.
 */
package bs.geofence.tracker.tasker.models;

import android.location.Location;

/**
 * One recorded point of the location history, as stored in LTDataBaseSQLite.
 */
public class LTLocationHistoryPointBO {

    /**
     * The table's autoincrement row id, used to rewrite this row with updateTransactionQuery.
     */
    private int id;
    private Location point;
    /**
     * Date and time keep the text stored in the table, unparsed.
     */
    private String date;
    private String time;
    private String caption;
    private String title;

    /**
     * Set while the segment starting at this point is drawn on its own on the history map.
     */
    private boolean ui_Selected = false;

    public LTLocationHistoryPointBO(int id, Location point, String date, String time,
                                    String caption, String title) {
        this.id = id;
        this.point = point;
        this.date = date;
        this.time = time;
        this.caption = caption;
        this.title = title;
    }

    public int getID() {
        return id;
    }

    public Location getPoint() {
        return point;
    }

    public String getDate() {
        return date;
    }

    public String getTime() {
        return time;
    }

    public String getCaption() {
        return caption;
    }

    public String getTitle() {
        return title;
    }

    /**
     * Changes only this object; the table keeps its old title until the row is rewritten.
     */
    public void setTitle(String title) {
        this.title = title;
    }

    public boolean isUi_Selected() {
        return ui_Selected;
    }

    public void setUi_Selected(boolean ui_Selected) {
        this.ui_Selected = ui_Selected;
    }
}
