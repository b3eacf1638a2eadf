/*
 * Header data from the invite-msg request. MyTeamActivity shows totalCount as the team size and
 * refererName as the user's inviter.
 */
package com.vellator.fanshop.activities.banmadiandian.myteam;

import java.io.Serializable;

public class TeamMemberInfo implements Serializable {
    private static final long serialVersionUID = 3706147734916571204L;
    public String refererId;
    /**
     * Shown as plain text in the header by concatenating it with an empty string.
     */
    public int totalCount;
    public String refererName;

    @Override
    public String toString() {
        return "TeamMemberInfo{" +
                "refererId='" + refererId + '\'' +
                ", totalCount=" + totalCount +
                ", refererName='" + refererName + '\'' +
                '}';
    }
}
