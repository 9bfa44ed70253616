/*
 * Carries nine string values for one list entry: srcid, id, srcsrcid, content, cls, read_status,
 * srcsrccls, srcsrc_title and created_at. They are set one by one or all through a single
 * constructor, with no parsing or checks.
 */
package com.bribetia.weixiaowang.bean;

/** 消息对象 */
public class MsgListBean {

	private String srcid;

	private String id;

	private String content;

	private String srcsrcid;

	private String cls;

	private String read_status;

	private String srcsrccls;

	private String srcsrc_title;

	private String created_at;

	/**
	 * Leaves all nine fields null.
	 */
	public MsgListBean() {
		super();
	}

	/**
	 * The parameters run srcid, id, srcsrcid, content, while the fields declare content before
	 * srcsrcid. Each value still goes to its same-named field, so a caller must pass srcsrcid
	 * third and content fourth.
	 */
	public MsgListBean(String srcid, String id, String srcsrcid,
			String content, String cls, String read_status, String srcsrccls,
			String srcsrc_title, String created_at) {
		super();
		this.srcid = srcid;
		this.id = id;
		this.content = content;
		this.srcsrcid = srcsrcid;
		this.cls = cls;
		this.read_status = read_status;
		this.srcsrccls = srcsrccls;
		this.srcsrc_title = srcsrc_title;
		this.created_at = created_at;
	}

	public String getCreated_at() {
		return created_at;
	}

	public void setCreated_at(String created_at) {
		this.created_at = created_at;
	}

	public String getSrcsrc_title() {
		return srcsrc_title;
	}

	public void setSrcsrc_title(String srcsrc_title) {
		this.srcsrc_title = srcsrc_title;
	}

	public String getRead_status() {
		return read_status;
	}

	public void setRead_status(String read_status) {
		this.read_status = read_status;
	}

	public String getSrcsrccls() {
		return srcsrccls;
	}

	public void setSrcsrccls(String srcsrccls) {
		this.srcsrccls = srcsrccls;
	}

	public String getSrcid() {
		return srcid;
	}

	public void setSrcid(String srcid) {
		this.srcid = srcid;
	}

	public String getId() {
		return id;
	}

	public void setId(String id) {
		this.id = id;
	}

	public String getContent() {
		return content;
	}

	public void setContent(String content) {
		this.content = content;
	}

	public String getSrcsrcid() {
		return srcsrcid;
	}

	public void setSrcsrcid(String srcsrcid) {
		this.srcsrcid = srcsrcid;
	}

	public String getCls() {
		return cls;
	}

	public void setCls(String cls) {
		this.cls = cls;
	}

}
