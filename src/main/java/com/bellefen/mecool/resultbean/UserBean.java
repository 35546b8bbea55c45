/*
 * Carries one user's profile as plain fields with getters and setters and has no logic of its own.
 * Numeric fields default to 0 and string fields to null when a response leaves them out, so a
 * count or flag cannot tell a missing value from a zero.
 */
package com.bellefen.mecool.resultbean;

/**
 * 用户信息实体类: the "userinfo" object of posts and profiles, and the datalist of the self-profile
 * replies. Counts are only filled in the full profile.
 */
public class UserBean {

    /**
     * userid : 74
     * nickname : User 74
     * headimage : default.head
     * coverimage : default.cover
     * level : 1
     * followed : 0
     * gender : 2 (index into R.array.gender; 2 means not set)
     * gendertype / birthdaytype : who can see it (WhoCanSeeBean title)
     * birthday : yyyy-MM-dd
     */

    private int userid;
    private String nickname;
    private String headimage;
    private String coverimage;
    private int level;
    /**
     * Stored as an int flag; nothing here turns it into a boolean.
     */
    private int followed;
    /**
     * An absent gender reads as 0, not as the value 2 that the note above gives for "not set".
     * Callers that need "not set" therefore depend on the response filling this field.
     */
    private int gender;
    /**
     * Kept as a string title rather than an index, unlike gender.
     */
    private String gendertype;
    /**
     * Stored as text; no parsing or format check happens here.
     */
    private String birthday;
    private String birthdaytype;
    private String location;
    private String email;
    /**
     * A 0 in any of these three counts means either no activity or a response that left the count
     * out.
     */
    private int postcount;
    private int likecount;
    private int commentcount;

    public int getUserid() {
        return userid;
    }

    public void setUserid(int userid) {
        this.userid = userid;
    }

    public String getNickname() {
        return nickname;
    }

    public void setNickname(String nickname) {
        this.nickname = nickname;
    }

    public String getHeadimage() {
        return headimage;
    }

    public void setHeadimage(String headimage) {
        this.headimage = headimage;
    }

    public String getCoverimage() {
        return coverimage;
    }

    public void setCoverimage(String coverimage) {
        this.coverimage = coverimage;
    }

    public int getLevel() {
        return level;
    }

    public void setLevel(int level) {
        this.level = level;
    }

    public int getFollowed() {
        return followed;
    }

    public void setFollowed(int followed) {
        this.followed = followed;
    }

    public int getGender() {
        return gender;
    }

    public void setGender(int gender) {
        this.gender = gender;
    }

    public String getGendertype() {
        return gendertype;
    }

    public void setGendertype(String gendertype) {
        this.gendertype = gendertype;
    }

    public String getBirthday() {
        return birthday;
    }

    public void setBirthday(String birthday) {
        this.birthday = birthday;
    }

    public String getBirthdaytype() {
        return birthdaytype;
    }

    public void setBirthdaytype(String birthdaytype) {
        this.birthdaytype = birthdaytype;
    }

    public String getLocation() {
        return location;
    }

    public void setLocation(String location) {
        this.location = location;
    }

    public String getEmail() {
        return email;
    }

    public void setEmail(String email) {
        this.email = email;
    }

    public int getPostcount() {
        return postcount;
    }

    public void setPostcount(int postcount) {
        this.postcount = postcount;
    }

    public int getLikecount() {
        return likecount;
    }

    public void setLikecount(int likecount) {
        this.likecount = likecount;
    }

    public int getCommentcount() {
        return commentcount;
    }

    public void setCommentcount(int commentcount) {
        this.commentcount = commentcount;
    }
}
