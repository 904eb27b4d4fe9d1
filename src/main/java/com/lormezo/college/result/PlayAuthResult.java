/*
 * Holds one playable item's data as a bean whose String accessors never hand back null: each
 * String setter stores "" for null, and each String getter maps a field that was never set, and so
 * is still null, to "". Object-typed fields have no such handling, so they keep and return exactly
 * what was set, null included. int fields start at 0 when never set and take any value without
 * range checks. Getters and setters do not depend on each other, so they can be called in any
 * order.
 */
package com.lormezo.college.result;

public class PlayAuthResult {

    /**
     * Stays null until setMongoId runs; getMongoId still reads it as "" in that case.
     */
    private String mongoId;
    private String uid;
    private String kid;
    private String cid;
    private String bid;
    private String type;
    /**
     * Declared Object, so a caller must test the runtime type before use; it may also come back
     * null.
     */
    private Object buyStatus;
    private String title;
    private String verticalCover;
    private String lateralCover;
    private String mediaResource;
    private Object praise;
    /**
     * Starts at 0 if never set; negative or very large values are stored as given.
     */
    private int duration;
    /**
     * Object, like buyStatus, with no null handling in its getter or setter.
     */
    private Object watchLenth;
    private String charge;
    private Object recommend;
    /**
     * Plain int with no unit conversion or bounds; it starts at 0 when unset.
     */
    private int price;
    private Object introduction;
    private Object knowledgeIntroduce;
    private Object teacherName;
    private Object teacherLevel;
    private Object teacherHeadImage;
    private Object attent;
    private Object teacherIntroduce;
    private Object otherBeats;
    private Object commentPage;
    /**
     * The counters here start at 0 when unset; commentNum is declared Object rather than int, so
     * it can be null.
     */
    private int starLevel;
    private int watchNum;
    private int praiseNum;
    private int shareNum;
    /**
     * Read it with a type check, since its getter may return null or any object type.
     */
    private Object commentNum;

    public String getMongoId() {
        // Maps an unset field to "", so a fresh instance reads as "" rather than null.
        return mongoId ==null?"":mongoId;
    }

    public void setMongoId(String mongoId) {
        // Storing "" here means direct field reads also see "" after any set call, even a null
        // one.
        this.mongoId = mongoId ==null?"":mongoId;
    }

    public String getUid() {
        return uid ==null?"":uid;
    }

    public void setUid(String uid) {
        this.uid = uid ==null?"":uid;
    }

    public String getKid() {
        return kid==null?"":kid;
    }

    public void setKid(String kid) {
        this.kid = kid == null?"":kid;
    }

    public String getCid() {
        return cid==null?"":cid;
    }

    public void setCid(String cid) {
        this.cid = cid==null?"":cid;
    }

    public String getBid() {
        return bid==null?"":bid;
    }

    public void setBid(String bid) {
        this.bid = bid==null?"":bid;
    }

    public String getType() {
        return type==null?"":type;
    }

    public void setType(String type) {
        this.type = type==null?"":type;
    }

    public Object getBuyStatus() {
        // Returned as stored, so a null set or an unset field both read as null.
        return buyStatus;
    }

    public void setBuyStatus(Object buyStatus) {
        this.buyStatus = buyStatus;
    }

    public String getTitle() {
        return title==null?"":title;
    }

    public void setTitle(String title) {
        this.title = title==null?"":title;
    }

    public String getVerticalCover() {
        return verticalCover==null?"":verticalCover;
    }

    public void setVerticalCover(String verticalCover) {
        this.verticalCover = verticalCover==null?"":verticalCover;
    }

    public String getLateralCover() {
        return lateralCover==null?"":lateralCover;
    }

    public void setLateralCover(String lateralCover) {
        this.lateralCover = lateralCover==null?"":lateralCover;
    }

    public String getMediaResource() {
        // A resource that was never set reads as "", so a caller should test for empty before
        // using it.
        return mediaResource==null?"":mediaResource;
    }

    public void setMediaResource(String mediaResource) {
        this.mediaResource = mediaResource==null?"":mediaResource;
    }

    public Object getPraise() {
        return praise;
    }

    public void setPraise(Object praise) {
        this.praise = praise;
    }

    public int getDuration() {
        return duration;
    }

    public void setDuration(int duration) {
        this.duration = duration;
    }

    public Object getWatchLenth() {
        return watchLenth;
    }

    public void setWatchLenth(Object watchLenth) {
        this.watchLenth = watchLenth;
    }

    public String getCharge() {
        // Same null-to-empty rule as the other String getters, so an unset charge reads as "".
        return charge==null?"":charge;
    }

    public void setCharge(String charge) {
        this.charge = charge==null?"":charge;
    }

    public Object getRecommend() {
        return recommend;
    }

    public void setRecommend(Object recommend) {
        this.recommend = recommend;
    }

    public int getPrice() {
        return price;
    }

    public void setPrice(int price) {
        this.price = price;
    }

    public Object getIntroduction() {
        return introduction;
    }

    public void setIntroduction(Object introduction) {
        this.introduction = introduction;
    }

    public Object getKnowledgeIntroduce() {
        return knowledgeIntroduce;
    }

    public void setKnowledgeIntroduce(Object knowledgeIntroduce) {
        this.knowledgeIntroduce = knowledgeIntroduce;
    }

    public Object getTeacherName() {
        return teacherName;
    }

    public void setTeacherName(Object teacherName) {
        this.teacherName = teacherName;
    }

    public Object getTeacherLevel() {
        return teacherLevel;
    }

    public void setTeacherLevel(Object teacherLevel) {
        this.teacherLevel = teacherLevel;
    }

    public Object getTeacherHeadImage() {
        return teacherHeadImage;
    }

    public void setTeacherHeadImage(Object teacherHeadImage) {
        this.teacherHeadImage = teacherHeadImage;
    }

    public Object getAttent() {
        return attent;
    }

    public void setAttent(Object attent) {
        this.attent = attent;
    }

    public Object getTeacherIntroduce() {
        return teacherIntroduce;
    }

    public void setTeacherIntroduce(Object teacherIntroduce) {
        this.teacherIntroduce = teacherIntroduce;
    }

    public Object getOtherBeats() {
        return otherBeats;
    }

    public void setOtherBeats(Object otherBeats) {
        this.otherBeats = otherBeats;
    }

    public Object getCommentPage() {
        return commentPage;
    }

    public void setCommentPage(Object commentPage) {
        this.commentPage = commentPage;
    }

    public int getStarLevel() {
        return starLevel;
    }

    public void setStarLevel(int starLevel) {
        this.starLevel = starLevel;
    }

    public int getWatchNum() {
        return watchNum;
    }

    public void setWatchNum(int watchNum) {
        this.watchNum = watchNum;
    }

    public int getPraiseNum() {
        return praiseNum;
    }

    public void setPraiseNum(int praiseNum) {
        this.praiseNum = praiseNum;
    }

    public int getShareNum() {
        return shareNum;
    }

    public void setShareNum(int shareNum) {
        this.shareNum = shareNum;
    }

    public Object getCommentNum() {
        // Returned untouched, unlike the int counters just above, which cannot be null.
        return commentNum;
    }

    public void setCommentNum(Object commentNum) {
        this.commentNum = commentNum;
    }
}
