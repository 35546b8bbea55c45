/*
 * Groups three GameBean lists for the discover page: recent, recommended and favorites. It is
 * built either with the Builder or with the no-argument constructor plus setters. The lists are
 * stored by reference as given, so later changes to a caller's list show up here, and any list
 * never set stays null.
 */
package com.bellefen.mecool.bean;

import com.bellefen.mecool.resultbean.GameBean;

import java.util.List;

public class DiscoverPageBean {
    /**
     * Package-private, so classes in this package can read these fields directly besides the
     * getters.
     */
    List<GameBean> recent;
    List<GameBean> recommended;
    List<GameBean> favorites;

    /**
     * Each Builder list is passed through its setter; a list not given to the Builder leaves its
     * field null.
     */
    private DiscoverPageBean(Builder builder) {
        setRecent(builder.recent);
        setRecommended(builder.recommended);
        setFavorites(builder.favorites);
    }

    public DiscoverPageBean(){

    }

    public List<GameBean> getRecent() {
        return recent;
    }

    public void setRecent(List<GameBean> recent) {
        this.recent = recent;
    }

    public List<GameBean> getRecommended() {
        return recommended;
    }

    public void setRecommended(List<GameBean> recommended) {
        this.recommended = recommended;
    }

    public List<GameBean> getFavorites() {
        return favorites;
    }

    public void setFavorites(List<GameBean> favorites) {
        this.favorites = favorites;
    }


    public static final class Builder {
        private List<GameBean> recent;
        private List<GameBean> recommended;
        private List<GameBean> favorites;

        public Builder() {
        }

        public Builder recent(List<GameBean> val) {
            recent = val;
            return this;
        }

        public Builder recommended(List<GameBean> val) {
            recommended = val;
            return this;
        }

        public Builder favorites(List<GameBean> val) {
            favorites = val;
            return this;
        }

        public DiscoverPageBean build() {
            return new DiscoverPageBean(this);
        }
    }
}
