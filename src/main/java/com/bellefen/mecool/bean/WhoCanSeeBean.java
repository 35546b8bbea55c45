package com.bellefen.mecool.bean;

import java.util.ArrayList;
import java.util.List;

/**
 * 谁可以看：one choice of the gender / birthday visibility list. Two beans are equal when their
 * titles are, so a saved title finds its row with indexOf.
 */
public class WhoCanSeeBean {

    private static final String[] TITLES = {"Everyone", "Followers", "Only me"};

    private String title;
    private boolean select;

    public WhoCanSeeBean(String title) {
        this.title = title;
    }

    /**
     * A fresh list of every choice, none selected.
     */
    public static List<WhoCanSeeBean> generateList() {
        // New beans on each call, so selection marks never carry over between lists.
        List<WhoCanSeeBean> list = new ArrayList<>();
        for (String title : TITLES) {
            list.add(new WhoCanSeeBean(title));
        }
        return list;
    }

    public static String getDefault() {
        // The first entry of TITLES; reordering TITLES changes the default.
        return TITLES[0];
    }

    public String getTitle() {
        return title;
    }

    public boolean isSelect() {
        return select;
    }

    public void setSelect(boolean select) {
        this.select = select;
    }

    @Override
    public boolean equals(Object o) {
        if (this == o) return true;
        if (!(o instanceof WhoCanSeeBean)) return false;
        // select is ignored, so a selected and an unselected bean with the same title are equal;
        // two null titles are equal too.
        return title != null ? title.equals(((WhoCanSeeBean) o).title) : ((WhoCanSeeBean) o).title == null;
    }

    @Override
    public int hashCode() {
        // Hashes the title alone, to stay consistent with equals.
        return title != null ? title.hashCode() : 0;
    }
}
