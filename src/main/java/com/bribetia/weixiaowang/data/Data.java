/*
 * Keeps one shared, app-wide store of in-memory lists of bean objects, one list per kind of data,
 * each reached through its own get/set pair. Callers get the single instance from getInstance,
 * then either read a list with its getter or swap in a whole new list with its setter. The class
 * has no other logic: nothing here loads, filters, copies or clears the data. Every list starts as
 * an empty ArrayList, so a getter called before its setter returns an empty list rather than null.
 */
package com.bribetia.weixiaowang.data;

import com.bribetia.weixiaowang.bean.ActivityCommentListBean;
import com.bribetia.weixiaowang.bean.AddressListBean;
import com.bribetia.weixiaowang.bean.BabyEventBean;
import com.bribetia.weixiaowang.bean.BabyReadBean;
import com.bribetia.weixiaowang.bean.BabyScoreBean;
import com.bribetia.weixiaowang.bean.BabySeriesBean;
import com.bribetia.weixiaowang.bean.BabyTreeBean;
import com.bribetia.weixiaowang.bean.ChildListBean;
import com.bribetia.weixiaowang.bean.ClassCourseListBean;
import com.bribetia.weixiaowang.bean.ClassQuestionReplyListBean;
import com.bribetia.weixiaowang.bean.ClassVideoListBean;
import com.bribetia.weixiaowang.bean.CommentBean;
import com.bribetia.weixiaowang.bean.EventListBean;
import com.bribetia.weixiaowang.bean.EventShowBean;
import com.bribetia.weixiaowang.bean.FavListBean;
import com.bribetia.weixiaowang.bean.GradeCourseTypeBean;
import com.bribetia.weixiaowang.bean.ItemListBean;
import com.bribetia.weixiaowang.bean.MagazineDetailBean;
import com.bribetia.weixiaowang.bean.MagazineListBean;
import com.bribetia.weixiaowang.bean.MsgListBean;
import com.bribetia.weixiaowang.bean.ShopcartListBean;

import java.util.ArrayList;

public class Data {
	/**
	 * The one instance behind getInstance; it stays null until the first getInstance call creates
	 * it.
	 */
	private static Data data;
	/**
	 * Keeping the constructor private leaves getInstance as the only way to reach an object of
	 * this class. So every caller works on the same set of lists.
	 */
	private Data(){
		
	}
	//课堂elist
	private ArrayList<MagazineListBean> mMagazineListBean = new ArrayList<MagazineListBean>();
	//课堂详情
	private ArrayList<MagazineDetailBean> mMagazineDetailBean = new ArrayList<MagazineDetailBean>();
	//购物车
	private ArrayList<ShopcartListBean> mShopcartListBean = new ArrayList<ShopcartListBean>();
	//收藏
	private ArrayList<FavListBean> mFavListBean = new ArrayList<FavListBean>();
	/**
	 * Starts empty like every other list field, and holds that empty list until setChildListBean
	 * stores a different one.
	 */
	private ArrayList<ChildListBean> mChildListBean = new ArrayList<ChildListBean>();
	//地址
	private ArrayList<AddressListBean> mAddressListBean = new ArrayList<AddressListBean>();
	//评论
	private ArrayList<CommentBean> mCommentBean = new ArrayList<CommentBean>();
	//玩具列表
	private ArrayList<ItemListBean> mItemListBean = new ArrayList<ItemListBean>();
	//早教推荐书单
	private ArrayList<BabyReadBean> mBabyReadBean = new ArrayList<BabyReadBean>();
	//早教课程树
	private ArrayList<BabyTreeBean> mBabyTreeBean = new ArrayList<BabyTreeBean>();
	//早教课程系列课
	private ArrayList<BabySeriesBean> mBabySeriesBean = new ArrayList<BabySeriesBean>();
	//早教日历上的当日课程
	private ArrayList<BabyEventBean> mBabyEventBean = new ArrayList<BabyEventBean>();
	//积分
	private ArrayList<BabyScoreBean> mBabyScoreBean = new ArrayList<BabyScoreBean>();
	//所有活动历程列表
	private ArrayList<EventListBean> mEventListBean = new ArrayList<EventListBean>();
	//单个活动
	private ArrayList<EventShowBean> mEventShowBean = new ArrayList<EventShowBean>();
	//活动评论
	private ArrayList<ActivityCommentListBean> mActivityCommentListBean = new ArrayList<ActivityCommentListBean>();
	//精彩视频
	private ArrayList<ClassVideoListBean> mClassVideoListBean = new ArrayList<ClassVideoListBean>();
	//精彩课程
	private ArrayList<ClassCourseListBean> mClassCourseListBean = new ArrayList<ClassCourseListBean>();
	
	/**
	 * Also starts as an empty list, and only setClassQuestionReplyListBean replaces it.
	 */
	private ArrayList<ClassQuestionReplyListBean> mClassQuestionReplyListBean = new ArrayList<ClassQuestionReplyListBean>();
	//课程分类
	private ArrayList<GradeCourseTypeBean> mGradeCourseTypeBean = new ArrayList<GradeCourseTypeBean>();
	//消息
	private ArrayList<MsgListBean> mMsgListBean = new ArrayList<MsgListBean>();
	
	
	/**
	 * Creates the instance on the first call and returns that same object on every later call.
	 * Data stored through one caller's reference is therefore visible to all callers.
	 */
	public static Data getInstance(){
		// This is true only on the first call. After that the stored instance is reused, so the
		// field lists are set up only once.
		if(data==null){
			data = new Data();
		}
		return data;
	}
	/**
	 * Returns the stored list itself, not a copy. Adding to or removing from the returned list
	 * changes the shared state directly, without calling the setter.
	 */
	public ArrayList<MsgListBean> getMsgListBean() {
		return mMsgListBean;
	}
	/**
	 * Replaces the stored reference instead of copying items into the old list. A list handed out
	 * earlier by the getter keeps its old contents and no longer matches what this getter returns.
	 * Passing null makes the getter return null.
	 */
	public void setMsgListBean(ArrayList<MsgListBean> mMsgListBean) {
		this.mMsgListBean = mMsgListBean;
	}
	public ArrayList<GradeCourseTypeBean> getGradeCourseTypeBean() {
		return mGradeCourseTypeBean;
	}
	/**
	 * Like the other setters, this stores the caller's list as given, so later changes the caller
	 * makes to that list show through getGradeCourseTypeBean.
	 */
	public void setGradeCourseTypeBean(
			ArrayList<GradeCourseTypeBean> mGradeCourseTypeBean) {
		this.mGradeCourseTypeBean = mGradeCourseTypeBean;
	}
	public ArrayList<ClassQuestionReplyListBean> getClassQuestionReplyListBean() {
		return mClassQuestionReplyListBean;
	}
	public void setClassQuestionReplyListBean(
			ArrayList<ClassQuestionReplyListBean> mClassQuestionReplyListBean) {
		this.mClassQuestionReplyListBean = mClassQuestionReplyListBean;
	}
	public ArrayList<ClassCourseListBean> getClassCourseListBean() {
		return mClassCourseListBean;
	}
	public void setClassCourseListBean(
			ArrayList<ClassCourseListBean> mClassCourseListBean) {
		this.mClassCourseListBean = mClassCourseListBean;
	}
	/**
	 * The store has no link between lists. Reading this list does not fill or update the matching
	 * detail list, and the reverse is also true.
	 */
	public ArrayList<MagazineListBean> getMagazineListBean() {
		return mMagazineListBean;
	}
	public void setMagazineListBean(ArrayList<MagazineListBean> mMagazineListBean) {
		this.mMagazineListBean = mMagazineListBean;
	}
	public ArrayList<MagazineDetailBean> getMagazineDetailBean() {
		return mMagazineDetailBean;
	}
	public void setMagazineDetailBean(
			ArrayList<MagazineDetailBean> mMagazineDetailBean) {
		this.mMagazineDetailBean = mMagazineDetailBean;
	}
	public ArrayList<ShopcartListBean> getShopcartListBean() {
		return mShopcartListBean;
	}
	/**
	 * Here the parameter name differs from the field, so the field is assigned without this. The
	 * effect is the same as the other setters.
	 */
	public void setShopcartListBean(ArrayList<ShopcartListBean> ShopcartListBean) {
		mShopcartListBean = ShopcartListBean;
	}
	public ArrayList<FavListBean> getFavListBean() {
		return mFavListBean;
	}
	public void setFavListBean(ArrayList<FavListBean> mFavListBean) {
		this.mFavListBean = mFavListBean;
	}
	public ArrayList<ChildListBean> getChildListBean() {
		return mChildListBean;
	}
	public void setChildListBean(ArrayList<ChildListBean> mChildListBean) {
		this.mChildListBean = mChildListBean;
	}
	public ArrayList<AddressListBean> getAddressListBean() {
		return mAddressListBean;
	}
	public void setAddressListBean(ArrayList<AddressListBean> mAddressListBean) {
		this.mAddressListBean = mAddressListBean;
	}
	public ArrayList<CommentBean> getCommentBean() {
		return mCommentBean;
	}
	/**
	 * Every caller gets the same comment list. Code that sets a new list for one screen replaces
	 * what any other code reads from getCommentBean.
	 */
	public void setCommentBean(ArrayList<CommentBean> mCommentBean) {
		this.mCommentBean = mCommentBean;
	}
	public ArrayList<ItemListBean> getItemListBean() {
		return mItemListBean;
	}
	public void setItemListBean(ArrayList<ItemListBean> mItemListBean) {
		this.mItemListBean = mItemListBean;
	}
	public ArrayList<BabyReadBean> getBabyReadBean() {
		return mBabyReadBean;
	}
	public void setBabyReadBean(ArrayList<BabyReadBean> mBabyReadBean) {
		this.mBabyReadBean = mBabyReadBean;
	}
	public ArrayList<BabyTreeBean> getBabyTreeBean() {
		return mBabyTreeBean;
	}
	public void setBabyTreeBean(ArrayList<BabyTreeBean> mBabyTreeBean) {
		this.mBabyTreeBean = mBabyTreeBean;
	}
	public ArrayList<BabySeriesBean> getBabySeriesBean() {
		return mBabySeriesBean;
	}
	public void setBabySeriesBean(ArrayList<BabySeriesBean> mBabySeriesBean) {
		this.mBabySeriesBean = mBabySeriesBean;
	}
	/**
	 * Returns whatever was last stored. If nothing was stored, it returns the empty list created
	 * with the field.
	 */
	public ArrayList<BabyEventBean> getBabyEventBean() {
		return mBabyEventBean;
	}
	public void setBabyEventBean(ArrayList<BabyEventBean> mBabyEventBean) {
		this.mBabyEventBean = mBabyEventBean;
	}
	public ArrayList<BabyScoreBean> getBabyScoreBean() {
		return mBabyScoreBean;
	}
	public void setBabyScoreBean(ArrayList<BabyScoreBean> mBabyScoreBean) {
		this.mBabyScoreBean = mBabyScoreBean;
	}
	public ArrayList<EventListBean> getEventListBean() {
		return mEventListBean;
	}
	public void setEventListBean(ArrayList<EventListBean> mEventListBean) {
		this.mEventListBean = mEventListBean;
	}
	public ArrayList<EventShowBean> getEventShowBean() {
		return mEventShowBean;
	}
	public void setEventShowBean(ArrayList<EventShowBean> mEventShowBean) {
		this.mEventShowBean = mEventShowBean;
	}
	/**
	 * Returns the live shared list, same as the other getters. Iterating it while other code adds
	 * to that same list can fail under ArrayList's concurrent-modification checks.
	 */
	public ArrayList<ActivityCommentListBean> getActivityCommentListBean() {
		return mActivityCommentListBean;
	}
	public void setActivityCommentListBean(
			ArrayList<ActivityCommentListBean> mActivityCommentListBean) {
		this.mActivityCommentListBean = mActivityCommentListBean;
	}
	public ArrayList<ClassVideoListBean> getClassVideoListBean() {
		return mClassVideoListBean;
	}
	/**
	 * The last setter follows the same rule as the others. It swaps the stored reference, so any
	 * list obtained earlier from getClassVideoListBean no longer matches the stored one.
	 */
	public void setClassVideoListBean(ArrayList<ClassVideoListBean> mClassVideoListBean) {
		this.mClassVideoListBean = mClassVideoListBean;
	}
	
	
	

}
