/*
 * Builds a category model from one JSON object. fromJson fills a list of Bannel from "banners", a
 * list of Category from "child", and the object's own id, pic and name, then returns true. A null
 * object leaves every field untouched and returns false. Each list stays null when its array is
 * missing or empty, so callers of the list getters must check for null. toString prints every
 * field, including both lists.
 */
package com.vellator.fanshop.entities;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

public class CategoryHome extends BaseEntity implements Serializable {
    private int id;
    private List<Bannel> bannels;
    private List<Category> cateChildList;
    private String pic;
    private String name;

    @Override
    public boolean fromJson(JSONObject jsonObj) {
        if (jsonObj != null) {
            // optJSONArray returns null for a missing or non-array key, which is why the null
            // check comes before the length test.
            JSONArray banners = jsonObj.optJSONArray("banners");
            if (banners != null && banners.length()>0){
                bannels = new ArrayList<Bannel>();
                for (int i = 0; i < banners.length(); i++) {
                    JSONObject bannel = banners.optJSONObject(i);
                    Bannel bannel1 = new Bannel();
                    String pic = bannel.optString("pic");
                    bannel1.setPic(pic);
                    // The JSON key "name" is stored as the banner's title, not as a name.
                    String title = bannel.optString("name");
                    bannel1.setTitle(title);
                    bannels.add(bannel1);
                }
            }

            JSONArray childs = jsonObj.optJSONArray("child");
            // This uses the same guard as the banners: a missing or empty array leaves
            // cateChildList as it was, so a reused instance keeps its previous list when the new
            // JSON has no children.
            if (childs != null && childs.length()>0){
                cateChildList = new ArrayList<Category>();
                for (int i = 0; i < childs.length(); i++) {
                    JSONObject child = childs.optJSONObject(i);
                    Category category = new Category();
                    // The child id is read as a string here, while the outer id below is read with
                    // optInt.
                    String id = child.optString("id");
                    String name = child.optString("name");
                    child.optString("parentId");
                    String pic = child.optString("pic");
                    child.optString("pid");
                    category.setId(id);
                    // The same pic string is set as both the category's url and its pic.
                    category.setUrl(pic);
                    category.setPic(pic);
                    category.setName(name);
                    cateChildList.add(category);
                }
            }
            // The outer fields are read after both lists. optInt yields 0 when id is missing or
            // cannot be converted to a number.
            this.id = jsonObj.optInt("id");
            this.pic = jsonObj.optString("pic");
            this.name = jsonObj.optString("name");
            return true;
        }
        return false;
    }

    public int getId() {
        return id;
    }

    public void setId(int id) {
        this.id = id;
    }


    public String getPic() {
        return pic;
    }

    public void setPic(String pic) {
        this.pic = pic;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public List<Bannel> getBannels() {
        return bannels;
    }

    public void setBannels(List<Bannel> bannels) {
        this.bannels = bannels;
    }

    public List<Category> getCateChildList() {
        return cateChildList;
    }

    public void setCateChildList(List<Category> cateChildList) {
        this.cateChildList = cateChildList;
    }

    @Override
    public String toString() {
        return "CategoryHome{" +
                "id=" + id +
                ", bannels=" + bannels +
                ", cateChildList=" + cateChildList +
                ", pic='" + pic + '\'' +
                ", name='" + name + '\'' +
                '}';
    }
}
