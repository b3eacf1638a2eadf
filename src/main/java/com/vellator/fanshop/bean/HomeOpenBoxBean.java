package com.vellator.fanshop.bean;

import java.io.Serializable;

/**
 * Gson model of v1/public/home/openBox (the home screen's treasure box), shown by AdDialog:
 * status and, in msg, the box's picture, title and the link it opens.
 */
public class HomeOpenBoxBean implements Serializable {

    private String status;
    private MsgBean msg;

    public String getStatus() {
        return status;
    }

    public MsgBean getMsg() {
        return msg;
    }

    public static class MsgBean implements Serializable {

        private String pic;
        private String title;
        private String url;

        public String getPic() {
            return pic;
        }

        public String getTitle() {
            return title;
        }

        public String getUrl() {
            return url;
        }
    }
}
