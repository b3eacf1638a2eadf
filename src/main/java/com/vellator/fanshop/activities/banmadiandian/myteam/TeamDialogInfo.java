/*
 * Holds one member's details from the user-msg request. MyTeamCardFragment passes it straight to
 * TeamDialog, and toString prints every field.
 */
package com.vellator.fanshop.activities.banmadiandian.myteam;

import java.io.Serializable;

public class TeamDialogInfo implements Serializable {
    private static final long serialVersionUID = 221529102577374067L;
    /**
     * The total is numeric while the balance arrives as a String, so the two need different
     * handling before any arithmetic.
     */
    public double totalPoint;
    public String wxCode;
    public String balancePoint;
    public String nickName;
    public long regDate;
    public String inviteCode;
    public String inviteId;
    public String headImg;

    @Override
    public String toString() {
        return "TeamDialogInfo{" +
                "totalPoint=" + totalPoint +
                ", wxCode='" + wxCode + '\'' +
                ", balancePoint='" + balancePoint + '\'' +
                ", nickName='" + nickName + '\'' +
                ", regDate=" + regDate +
                ", inviteCode='" + inviteCode + '\'' +
                ", inviteId='" + inviteId + '\'' +
                ", headImg='" + headImg + '\'' +
                '}';
    }
}
