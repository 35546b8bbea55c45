/*
 * Video item with public fields for display text, game details, comment and user lists, dimensions
 * held as strings, and storage locations for the video and its cover.
 */
package com.bellefen.mecool.resultbean;

import java.util.List;

public class VideoBean {
    public int percent;
    public int id;
    public String name;
    public String nameIcon;
    public String url;
    public String poster;
    public String title;
    public String content;
    public String game_id;
    public List<UserBean> game_user_list;
    public List<CommentBean> commentinfo;
    public String game_version;

    public String width;
    public String height;


    // 🍬 oss存储视频封面的仓库
    public String picturebucket;
    // 🍬 oss存储视频封面的文件名
    public String picturefilename;
    // 🍬 oss存储视频的仓库
    public String bucket;
    // 🍬 oss存储视频的文件名
    public String filename;

    public VideoBean() {

    }


    /**
     * 传入封面和视频Url
     */
    public VideoBean(String poster, String url) {
        // Poster comes first in the arguments and url second; every other field keeps its default
        // of 0 or null.
        this.url = url;
        this.poster = poster;
    }
}
