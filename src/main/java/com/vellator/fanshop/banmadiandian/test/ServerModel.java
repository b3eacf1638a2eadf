/*
 * Holds one serializable element record with an id, position, parent id, picture, title and extra
 * text, plus a list of child records. Each child carries the same fields and an untyped children
 * list, so the tree is typed only two levels deep. Both toString methods print every field, and
 * children print through the list's own toString.
 */
package com.vellator.fanshop.banmadiandian.test;

import java.io.Serializable;
import java.util.List;

public class ServerModel implements Serializable {
    /**
     * A fixed serialVersionUID keeps serialized instances readable after recompiling, as long as
     * the fields stay compatible.
     */
    private static final long serialVersionUID = -5109510884740283240L;

    public int elementId;
    public int index;
    public int parentElement;
    public String pic;
    public String title;
    public String extend;
    public List<ChildrenBean> children;

    @Override
    public String toString() {
        return "MsgBean{" +
                "elementId=" + elementId +
                ", index=" + index +
                ", parentElement=" + parentElement +
                ", pic='" + pic + '\'' +
                ", title='" + title + '\'' +
                ", extend='" + extend + '\'' +
                ", children=" + children +
                '}';
    }

    public static class ChildrenBean implements Serializable {

        public int elementId;
        public String extend;
        public int index;
        public int parentElement;
        public String pic;
        public String title;
        public List<?> children;

        @Override
        public String toString() {
            return "ChildrenBean{" +
                    "elementId=" + elementId +
                    ", extend='" + extend + '\'' +
                    ", index=" + index +
                    ", parentElement=" + parentElement +
                    ", pic='" + pic + '\'' +
                    ", title='" + title + '\'' +
                    ", children=" + children +
                    '}';
        }
    }
}
