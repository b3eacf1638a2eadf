/*
 * Serializable carrier for share content, holding two separate sets of title, text, image and page
 * URL strings plus a QQ-specific URL. Every field defaults to null, and the accessors store and
 * return values without checks, so filling one set leaves the other untouched.
 */
package com.vellator.fanshop.entities;

import java.io.Serializable;

/**
 * 分享内容参数
 **/
public class ShareParams implements Serializable {

	/**
	 * The shareSign fields are private and independent of the share fields below; a value set
	 * through setShareSignTitle is not returned by getSharetitle.
	 */
	private String shareSignContent;
	private String shareSignTitle;
	private String shareSignImg;
	private String shareSignUrl;
	/**
	 * 分享标题
	 **/
	String sharetitle;
	/**
	 * 分享内容
	 **/
	String shareContent;
	/**
	 * 分享图片链接
	 **/
	String shareImgUrl;
	/**
	 * 分享页面链接
	 **/
	String sharePageUrl;

	/**
	 * Package-private like the share fields, so classes in this package can read it directly as
	 * well as through getQq_shareUrl.
	 */
	String qq_shareUrl;


	public String getShareSignContent() {
		return shareSignContent;
	}

	public void setShareSignContent(String shareSignContent) {
		this.shareSignContent = shareSignContent;
	}

	public String getShareSignTitle() {
		return shareSignTitle;
	}

	public void setShareSignTitle(String shareSignTitle) {
		this.shareSignTitle = shareSignTitle;
	}

	public String getShareSignImg() {
		return shareSignImg;
	}

	public void setShareSignImg(String shareSignImg) {
		this.shareSignImg = shareSignImg;
	}

	public String getShareSignUrl() {
		return shareSignUrl;
	}

	public void setShareSignUrl(String shareSignUrl) {
		this.shareSignUrl = shareSignUrl;
	}

	public String getSharetitle() {
		return sharetitle;
	}

	public void setSharetitle(String sharetitle) {
		this.sharetitle = sharetitle;
	}

	public String getShareContent() {
		return shareContent;
	}

	public void setShareContent(String shareContent) {
		this.shareContent = shareContent;
	}

	public String getShareImgUrl() {
		return shareImgUrl;
	}

	public void setShareImgUrl(String shareImgUrl) {
		this.shareImgUrl = shareImgUrl;
	}

	public String getSharePageUrl() {
		return sharePageUrl;
	}

	public void setSharePageUrl(String sharePageUrl) {
		this.sharePageUrl = sharePageUrl;
	}

	public String getQq_shareUrl() {
		return qq_shareUrl;
	}

	public void setQq_shareUrl(String qq_shareUrl) {
		this.qq_shareUrl = qq_shareUrl;
	}
}
