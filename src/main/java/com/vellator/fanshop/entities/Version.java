package com.vellator.fanshop.entities;

import java.io.Serializable;

/**
 * A newer app version found at start, kept in the preferences ("version") for the update prompt
 * on the main screen: version code and name, size, description, download address and the name
 * of its share QR picture.
 */
public class Version implements Serializable {

    private String vcode;
    private String version;
    private String vsize;
    private String desc;
    private String downloadurl;
    private String shareQRName;

    public void setVcode(String vcode) {
        this.vcode = vcode;
    }

    public String getVersion() {
        return version;
    }

    public void setVersion(String version) {
        this.version = version;
    }

    public String getVsize() {
        return vsize;
    }

    public void setVsize(String vsize) {
        this.vsize = vsize;
    }

    public String getDesc() {
        return desc;
    }

    public void setDesc(String desc) {
        this.desc = desc;
    }

    public String getDownloadurl() {
        return downloadurl;
    }

    public void setDownloadurl(String downloadurl) {
        this.downloadurl = downloadurl;
    }

    public void setShareQRName(String shareQRName) {
        this.shareQRName = shareQRName;
    }
}
