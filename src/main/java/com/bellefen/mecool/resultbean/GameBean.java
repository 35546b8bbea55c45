/*
 * Game entry that is both a row in a multi-type list and a Parcelable, so a list adapter can show
 * it and Android components can pass it to each other. Identity rests on gameid alone: equals and
 * hashCode ignore every other field, so two beans with the same id but different names collapse
 * into one entry in a hash set or map. A static helper picks one of twelve background drawables at
 * random.
 */
package com.bellefen.mecool.resultbean;

import android.os.Parcel;
import android.os.Parcelable;

import com.chad.library.adapter.base.entity.MultiItemEntity;
import com.bellefen.mecool.adapter.NewDiscoverAdapter;
import com.bellefen.mecool.R;

import java.util.Objects;

public class GameBean implements MultiItemEntity, Parcelable {
    /**
     * downloadurl :
     * logo :
     * gameid : 1
     * md5 : 2709537374a4f7cd3bf3e8235569cd10
     * name : 魂环
     * videonumber : 5
     * icon : dfeaf94e13a50f7120ebe8aad2984d45.png
     * size : 4.5
     * version : 4.13.4
     */

    private String downloadurl;
    private String logo;
    private int gameid;
    private String md5;
    private String name;
    private String videonumber;
    private String icon;
    private double size;
    private String version;
    /**
     * Starts at 0 until setIsfavorite changes it.
     */
    private int isfavorite = 0; // 是否已收藏

    /**
     * Package-private, so classes in this package can set it directly as well as through
     * setBottomColor.
     */
    int bottomColor;

    public GameBean() {

    }

    /**
     * Matches only on gameid after confirming the exact same class, so a subclass instance never
     * equals a plain GameBean even with the same id.
     */
    @Override
    public boolean equals(Object obj) {
        if (this == obj) return true;
        if (obj == null || getClass() != obj.getClass()) return false;
        GameBean gameBean = (GameBean) obj;
        return gameid == gameBean.gameid;
    }

    /**
     * Hashes gameid alone to stay consistent with equals, so equal beans land in the same hash
     * bucket.
     */
    @Override
    public int hashCode() {
        return Objects.hash(gameid);
    }

    public String getDownloadurl() {
        return downloadurl;
    }

    public void setDownloadurl(String downloadurl) {
        this.downloadurl = downloadurl;
    }

    public String getLogo() {
        return logo;
    }

    public void setLogo(String logo) {
        this.logo = logo;
    }

    public int getGameid() {
        return gameid;
    }

    public void setGameid(int gameid) {
        this.gameid = gameid;
    }

    public String getMd5() {
        return md5;
    }

    public void setMd5(String md5) {
        this.md5 = md5;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getVideonumber() {
        return videonumber;
    }

    public void setVideonumber(String videonumber) {
        this.videonumber = videonumber;
    }

    public String getIcon() {
        return icon;
    }

    public void setIcon(String icon) {
        this.icon = icon;
    }

    public double getSize() {
        return size;
    }

    public void setSize(double size) {
        this.size = size;
    }

    public String getVersion() {
        return version;
    }

    public void setVersion(String version) {
        this.version = version;
    }

    public int getIsfavorite() {
        return isfavorite;
    }

    public void setIsfavorite(int isfavorite) {
        this.isfavorite = isfavorite;
    }

    public int getBottomColor() {
        return bottomColor;
    }

    public void setBottomColor(int bottomColor) {
        this.bottomColor = bottomColor;
    }

    public static int generateRandomDrawable() {
        int[] list = {R.drawable.random_shape_1,
                R.drawable.random_shape_2,
                R.drawable.random_shape_3,
                R.drawable.random_shape_4,
                R.drawable.random_shape_5,
                R.drawable.random_shape_6,
                R.drawable.random_shape_7,
                R.drawable.random_shape_8,
                R.drawable.random_shape_9,
                R.drawable.random_shape_10,
                R.drawable.random_shape_11,
                R.drawable.random_shape_12,
        };
        // Math.random() returns a value in [0, 1), so the product lies in [0, 12) and truncation
        // gives 0 to 11, always a valid index; for example 0.99 times 12 is 11.88, which becomes
        // 11.
        int index = (int) (Math.random() * list.length);
        return list[index];
    }

    /**
     * The multi-type adapter reads this value to choose the row layout, so every GameBean shows as
     * a game item.
     */
    @Override
    public int getItemType() {
        return NewDiscoverAdapter.ITEM_GAME;
    }

    public static final Creator<GameBean> CREATOR = new Creator<GameBean>() {
        @Override
        public GameBean createFromParcel(Parcel in) {
            return new GameBean(in);
        }

        @Override
        public GameBean[] newArray(int size) {
            return new GameBean[size];
        }
    };

    /**
     * Returns 0 because the bean holds no file descriptors.
     */
    @Override
    public int describeContents() {
        return 0;
    }

    /**
     * Writes ten values in a fixed order that the Parcel constructor reads back in the same order;
     * adding, removing or reordering a field on one side without the other shifts every later
     * read.
     */
    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(downloadurl);
        dest.writeString(logo);
        dest.writeInt(gameid);
        dest.writeString(md5);
        dest.writeString(name);
        dest.writeString(videonumber);
        dest.writeString(icon);
        dest.writeDouble(size);
        dest.writeString(version);
        dest.writeInt(bottomColor);
    }

    protected GameBean(Parcel in) {
        downloadurl = in.readString();
        logo = in.readString();
        gameid = in.readInt();
        md5 = in.readString();
        name = in.readString();
        videonumber = in.readString();
        icon = in.readString();
        size = in.readDouble();
        version = in.readString();
        bottomColor = in.readInt();
    }
}
