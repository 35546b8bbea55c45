/*
 * Holds the same three fields as GameBeen (id, version string, file string) with plain getters and
 * setters, but as a separate type. toString prefixes the output with GameSqlBeen, so log lines
 * show which of the two types was printed.
 */
package com.bellefen.mecool.bean;

public class GameSqlBeen {

    /**
     * gameId : 1
     * gameVerson : string
     * gameFile : string
     */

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

    @Override
    public String toString() {
        // With id 1 and both strings unset this yields GameSqlBeen{gameId=1, gameVerson='null',
        // gameFile='null'}, since null strings print as the word null.
        return "GameSqlBeen{" +
                "gameId=" + gameId +
                ", gameVerson='" + gameVerson + '\'' +
                ", gameFile='" + gameFile + '\'' +
                '}';
    }
}
