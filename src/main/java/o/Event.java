package o;

import java.util.Date;

/**
 * A tracking event of the in-read SDK: the URL to call, when it was made, its tries and when it is due.
 */
public class Event {

    private final long id;
    private final String url;
    private final Date date;
    private int tryCount;
    private Date lastTryDate;
    private Date nextDate;

    public Event(long id, String url, Date date) {
        this.id = id;
        this.url = url;
        this.date = date;
        this.nextDate = date;
    }

    public long getId() {
        return id;
    }

    public String getUrl() {
        return url;
    }

    public Date getDate() {
        return date;
    }

    public int getTryCount() {
        return tryCount;
    }

    public void setTryCount(int tryCount) {
        this.tryCount = tryCount;
    }

    public Date getLastTryDate() {
        return lastTryDate;
    }

    public void setLastTryDate(Date lastTryDate) {
        this.lastTryDate = lastTryDate;
    }

    public Date getNextDate() {
        return nextDate;
    }

    public void setNextDate(Date nextDate) {
        this.nextDate = nextDate;
    }
}
