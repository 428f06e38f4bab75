/*
 * Plain holder for one review. Every field, the star rating included, is a String as received, so
 * the caller must parse star before using it as a number. Unlike Benfit, City and Garage it is not
 * Serializable, so it can't go into an Intent extra as a Serializable.
 */
package com.lanrolix.washcar.model;

/**
 * 商品评价（createDate 为 yyyyMMddHHmmss）
 */
public class Appraise {

	private String commentId;
	private String userNickname;
	private String createDate;
	private String content;
	private String star;

	public String getCommentId() {
		return commentId;
	}

	public void setCommentId(String commentId) {
		this.commentId = commentId;
	}

	public String getUserNickname() {
		return userNickname;
	}

	public void setUserNickname(String userNickname) {
		this.userNickname = userNickname;
	}

	public String getCreateDate() {
		return createDate;
	}

	public void setCreateDate(String createDate) {
		this.createDate = createDate;
	}

	public String getContent() {
		return content;
	}

	public void setContent(String content) {
		this.content = content;
	}

	public String getStar() {
		return star;
	}

	public void setStar(String star) {
		this.star = star;
	}
}
