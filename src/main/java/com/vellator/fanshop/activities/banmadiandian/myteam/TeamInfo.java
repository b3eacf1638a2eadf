/*
 * One row of the team list as returned by the invite-list request. TeamCardAdapter renders it, and
 * MyTeamCardFragment sends its userId when the card is tapped.
 */
package com.vellator.fanshop.activities.banmadiandian.myteam;

import java.io.Serializable;

public class TeamInfo implements Serializable {
    private static final long serialVersionUID = 3706147734916571204L;

    public String headImg;
    public int inviteCount;
    /**
     * Picks the card's badge: 1 and 2 have their own, and every other value shows the level-0
     * badge.
     */
    public int level;
    public String nickName;
    public int refererId;
    public String refererName;
    public long regDate;
    /**
     * Sent as "inviteUserId" to fetch this member's details for the dialog.
     */
    public int userId;


    @Override
    public String toString() {
        return "TeamInfo{" +
                "headImg='" + headImg + '\'' +
                ", inviteCount=" + inviteCount +
                ", level=" + level +
                ", nickName='" + nickName + '\'' +
                ", refererId=" + refererId +
                ", refererName='" + refererName + '\'' +
                ", regDate=" + regDate +
                ", userId=" + userId +
                '}';
    }
}
