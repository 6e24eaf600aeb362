package com.norbevan.vcytravel.net.result;

/** Track id that RECORD_USER_TRACK hands out. */
public class TrackIdBean {
    private int trackId;

    public int getTrackId() {
        return trackId;
    }

    public void setTrackId(int trackId) {
        this.trackId = trackId;
    }
}
