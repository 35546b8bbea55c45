/*
 * Music track record that can travel in an Intent or Bundle as a Parcelable: the server's fields
 * plus a cut range chosen on the client. The parcel constructor reads the fields in exactly the
 * order that writeToParcel writes them, so the two must change together. CREATOR is what Android
 * uses to rebuild instances from a parcel.
 */
package com.bellefen.mecool.bean;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * 音乐
 */
public class MusicBean implements Parcelable {

    /**
     * musicid : 3
     * url : https://.../track.mp3
     * size : 2345678 (bytes)
     * trackname / artist / logourl
     * length : 180000 (ms)
     */

    private int musicid;
    private String url;
    private long size;
    private String trackname;
    private String artist;
    private String logourl;
    /**
     * Length is in milliseconds, as the sample shows, the same unit as the cut range below.
     */
    private int length;

    /**
     * Client-only: the chosen cut range in ms; endTime 0 means not cut yet.
     */
    private int startTime;
    /**
     * A cut from 30 s to 45 s is stored as startTime 30000 and endTime 45000; both 0 means uncut.
     */
    private int endTime;

    public MusicBean() {
    }

    /**
     * Each read must match its write in type and position; size is the only long, so reading it
     * with readInt would misalign every field after it.
     */
    protected MusicBean(Parcel in) {
        musicid = in.readInt();
        url = in.readString();
        size = in.readLong();
        trackname = in.readString();
        artist = in.readString();
        logourl = in.readString();
        length = in.readInt();
        startTime = in.readInt();
        endTime = in.readInt();
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeInt(musicid);
        dest.writeString(url);
        dest.writeLong(size);
        dest.writeString(trackname);
        dest.writeString(artist);
        dest.writeString(logourl);
        dest.writeInt(length);
        dest.writeInt(startTime);
        dest.writeInt(endTime);
    }

    @Override
    public int describeContents() {
        // No file descriptors are written, so no special content flags are reported.
        return 0;
    }

    public static final Creator<MusicBean> CREATOR = new Creator<MusicBean>() {
        @Override
        public MusicBean createFromParcel(Parcel in) {
            return new MusicBean(in);
        }

        @Override
        public MusicBean[] newArray(int size) {
            // Only allocates the array; its entries stay null until filled.
            return new MusicBean[size];
        }
    };

    public int getMusicid() {
        return musicid;
    }

    public void setMusicid(int musicid) {
        this.musicid = musicid;
    }

    public String getUrl() {
        return url;
    }

    public void setUrl(String url) {
        this.url = url;
    }

    public long getSize() {
        return size;
    }

    public void setSize(long size) {
        this.size = size;
    }

    public String getTrackname() {
        return trackname;
    }

    public void setTrackname(String trackname) {
        this.trackname = trackname;
    }

    public String getArtist() {
        return artist;
    }

    public void setArtist(String artist) {
        this.artist = artist;
    }

    public String getLogourl() {
        return logourl;
    }

    public void setLogourl(String logourl) {
        this.logourl = logourl;
    }

    public int getLength() {
        return length;
    }

    public void setLength(int length) {
        this.length = length;
    }

    public int getStartTime() {
        return startTime;
    }

    public void setStartTime(int startTime) {
        this.startTime = startTime;
    }

    public int getEndTime() {
        return endTime;
    }

    public void setEndTime(int endTime) {
        this.endTime = endTime;
    }
}
