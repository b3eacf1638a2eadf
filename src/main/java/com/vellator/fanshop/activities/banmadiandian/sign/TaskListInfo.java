/*
 * Holds the daySign/taskList reply: coinTask feeds the first list and dayCoinTask the second, both
 * with the same fields.
 */
package com.vellator.fanshop.activities.banmadiandian.sign;

import java.io.Serializable;
import java.util.List;

public class TaskListInfo implements Serializable
{

    public List<CoinTaskBean> coinTask;
    public List<DayCoinTaskBean> dayCoinTask;

    public static class CoinTaskBean {
        public int state;
        public String name;
        public String icon;
        public int point;
        public String desc;
        /**
         * id picks which screen a pending task opens, while taskId is what award sends to claim
         * the reward.
         */
        public int id;
        public int type;
        public int taskId;
    }

    public static class DayCoinTaskBean {
        public int state;
        public String name;
        public String icon;
        public int point;
        public String desc;
        public int id;
        public int type;
        public int taskId;
    }
}
