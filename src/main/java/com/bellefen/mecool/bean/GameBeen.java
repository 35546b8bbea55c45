/*
 * Holds a game's id, version string and file string with plain getters and setters. toString
 * prints all three for logging. No field is validated, so the strings may be null and the id stays
 * 0 until set.
 */
package com.bellefen.mecool.bean;

/**
 * GameId : 88      公共
 * GameVerson : string  需要下载的
 * GameFile : string   需要下载的
 */

public class GameBeen {

    private int gameId;
    private String gameVerson;
    private String gameFile;

    public int getGameId() {
        return gameId;
    }

    public void setGameId(int gameId) {
        this.gameId = gameId;
    }

    public String getGameVerson() {
        return gameVerson;
    }

    public void setGameVerson(String gameVerson) {
        this.gameVerson = gameVerson;
    }

    public String getGameFile() {
        return gameFile;
    }

    public void setGameFile(String gameFile) {
        this.gameFile = gameFile;
    }

    /**
     * With id 88 and both strings unset this yields GameBeen{gameId=88, gameVerson='null',
     * gameFile='null'}, since string concatenation prints null as the word null.
     */
    @Override
    public String toString() {
        return "GameBeen{" +
                "gameId=" + gameId +
                ", gameVerson='" + gameVerson + '\'' +
                ", gameFile='" + gameFile + '\'' +
                '}';
    }
}
