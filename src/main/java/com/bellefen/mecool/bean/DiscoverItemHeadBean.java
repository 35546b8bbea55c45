/*
 * Head row of the discover list: getItemType always returns NewDiscoverAdapter.ITEM_HEAD, so the
 * adapter renders it with its head layout. It holds a has-data flag, a title and a game flag, set
 * through either constructor, the Builder or the setters. As a Parcelable it writes the flag as a
 * byte, then title, then flagOfGame, and the Parcel constructor reads them back in that same
 * order. CREATOR lets Android rebuild instances from a Parcel, e.g. when passed in an Intent or
 * saved state.
 */
package com.bellefen.mecool.bean;

import android.os.Parcel;
import android.os.Parcelable;

import com.chad.library.adapter.base.entity.MultiItemEntity;
import com.bellefen.mecool.adapter.NewDiscoverAdapter;

public class DiscoverItemHeadBean implements MultiItemEntity, Parcelable {

    private boolean isHaveData;
    private String title;
    private String flagOfGame;

    /**
     * Leaves title null; only the flag and game flag are set.
     */
    public DiscoverItemHeadBean(boolean isHaveData, String flagOfGame) {
        this.isHaveData = isHaveData;
        this.flagOfGame = flagOfGame;
    }

    /**
     * Leaves both title and flagOfGame null.
     */
    public DiscoverItemHeadBean(boolean isHaveData) {
        this.isHaveData = isHaveData;
    }

    /**
     * Copies the three Builder values through the setters; any Builder value left unset arrives as
     * false or null.
     */
    private DiscoverItemHeadBean(Builder builder) {
        setHaveData(builder.isHaveData);
        setTitle(builder.title);
        setFlagOfGame(builder.flagOfGame);
    }

    public boolean isHaveData() {
        return isHaveData;
    }

    public void setHaveData(boolean isHaveData) {
        this.isHaveData = isHaveData;
    }

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public String getFlagOfGame() {
        return flagOfGame;
    }

    public void setFlagOfGame(String flagOfGame) {
        this.flagOfGame = flagOfGame;
    }

    @Override
    public int getItemType() {
        return NewDiscoverAdapter.ITEM_HEAD;
    }

    public static final class Builder {
        private boolean isHaveData;
        private String title;
        private String flagOfGame;

        public Builder() {
        }

        public Builder isHaveData(boolean val) {
            isHaveData = val;
            return this;
        }

        public Builder title(String val) {
            title = val;
            return this;
        }

        public Builder flagOfGame(String val) {
            flagOfGame = val;
            return this;
        }

        public DiscoverItemHeadBean build() {
            return new DiscoverItemHeadBean(this);
        }
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // Stored as 1 or 0 and read back as any non-zero byte meaning true.
        dest.writeByte(this.isHaveData ? (byte) 1 : (byte) 0);
        dest.writeString(this.title);
        dest.writeString(this.flagOfGame);
    }

    /**
     * Must read in exactly the order writeToParcel writes; swapping the two readString calls would
     * put the title into flagOfGame and vice versa.
     */
    protected DiscoverItemHeadBean(Parcel in) {
        this.isHaveData = in.readByte() != 0;
        this.title = in.readString();
        this.flagOfGame = in.readString();
    }

    public static final Creator<DiscoverItemHeadBean> CREATOR = new Creator<DiscoverItemHeadBean>() {
        @Override
        public DiscoverItemHeadBean createFromParcel(Parcel source) {
            return new DiscoverItemHeadBean(source);
        }

        @Override
        public DiscoverItemHeadBean[] newArray(int size) {
            return new DiscoverItemHeadBean[size];
        }
    };
}
