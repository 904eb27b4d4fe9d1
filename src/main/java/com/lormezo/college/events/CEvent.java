/*
 * Defines the event types the app sends over EventBus as static nested classes, each a small value
 * holder matched by its class, as CollectionFragment's subscriber to RefrashCollect shows. Classes
 * with no fields carry nothing but their type, so receiving one is itself the signal. Fields set
 * in a constructor are final and can't be reassigned once posted; RefreshPages is the one class
 * with a field, bean, set after construction.
 */
package com.lormezo.college.events;

import android.graphics.Bitmap;

import com.lormezo.college.result.CourseDetailResult;
import com.lormezo.college.result.RecommendResult;
import com.lormezo.college.service.FileInfo;

public class CEvent {
    /**
     * Carries one int order type, passed through as given with no range check here.
     */
    public static class OrderType {
        public final int type;
        public OrderType(int type) {
            this.type = type;
        }
    }

    /**
     * Holds the keyword as given, with no trimming or null check, so receivers must cope with
     * empty or null text.
     */
    public static class SearchCourse {
        public final String keyWord;

        public SearchCourse(String keyWord) {
            this.keyWord = keyWord;
        }
    }
    /**
     * Same shape as SearchCourse but a distinct class, so course searches and teacher searches
     * reach different subscribers.
     */
    public static class SearchTeacher {
        public final String keyWord;
        public SearchTeacher(String keyWord) {
            this.keyWord = keyWord;
        }
    }

    /**
     * Holds a reference to the loaded CourseDetailResult, so every receiver sees the same object.
     */
    public static class CourseDetail {
       public final CourseDetailResult result;

        public CourseDetail(CourseDetailResult result) {
            this.result = result;
        }
    }

    public static class RefrashComment {
    }

    /**
     * isSub is an int rather than a boolean, so the meaning of each value is agreed between sender
     * and receiver, not checked here.
     */
    public static class RefrashTeacher {
       public final String id;
       public final int isSub;

        public RefrashTeacher(String id, int isSub) {
            this.id = id;
            this.isSub = isSub;
        }
    }


    /**
     * No payload; CollectionFragment reloads its first page of collections on receiving it, if a
     * token and user id are stored.
     */
    public static class RefrashCollect {
    }

    public static class RefrashInfo {
    }
    public static class UploadVideoCur {
    }
    public static class GetVideoCur {
    }

    /**
     * Holds a FileInfo reference, so receivers read that object's state when they handle the
     * event, not a snapshot taken at posting.
     */
    public static class RefrashProgress {
      public final FileInfo fileInfo;
        public RefrashProgress(FileInfo fileInfo) {
            this.fileInfo = fileInfo;
        }
    }

    public static class PaySus {
    }

    /**
     * A comment typed in the comment dialog, or a reply when isSubComment.
     */
    public static class HomeCommentary {
        public final String commentary;
        public final boolean isSubComment;

        public HomeCommentary(String commentary, boolean isSubComment) {
            this.commentary = commentary;
            this.isSubComment = isSubComment;
        }
    }

    /**
     * The short video now shown (bean), so the author page beside it can follow.
     */
    public static class RefreshPages {
        /**
         * type is fixed at construction while bean is set separately, so getBean returns null
         * until setBean has been called.
         */
        public final int type;
        private RecommendResult.ListBean bean;

        public RefreshPages(int type) {
            this.type = type;
        }

        public RecommendResult.ListBean getBean() {
            return bean;
        }

        public void setBean(RecommendResult.ListBean bean) {
            this.bean = bean;
        }
    }

    public static class canLeftScroll {
        public final boolean canScroll;

        public canLeftScroll(boolean canScroll) {
            this.canScroll = canScroll;
        }
    }

    public static class changeFooterBg {
        public final boolean isDark;

        public changeFooterBg(boolean isDark) {
            this.isDark = isDark;
        }
    }

    /**
     * The new comment count (as shown) of a video.
     */
    public static class commentChange {
        public final String commentNum;
        public final String videoId;

        public commentChange(String commentNum, String videoId) {
            this.commentNum = commentNum;
            this.videoId = videoId;
        }
    }

    /**
     * Asks the group chat to reload its messages; message is null after the history was wiped.
     */
    public static class getGroupMessage {
        public final Object message;

        public getGroupMessage(Object message) {
            this.message = message;
        }
    }

    public static class onUpDraftBox {
    }

    /**
     * Upload progress of a video in percent; -1 failed, 101 published.
     */
    public static class onUploadProgress {
        /**
         * videoId is a long here, while commentChange and showComment carry video ids as Strings,
         * so receivers comparing them must convert.
         */
        public final long videoId;
        public final int progress;

        public onUploadProgress(long videoId, int progress) {
            this.videoId = videoId;
            this.progress = progress;
        }
    }

    public static class setCurrentPager {
        public final int position;

        public setCurrentPager(int position) {
            this.position = position;
        }
    }

    public static class shareSus {
    }

    public static class showComment {
        public final String commentNum;
        public final String videoId;
        public final String userId;

        public showComment(String commentNum, String videoId, String userId) {
            this.commentNum = commentNum;
            this.videoId = videoId;
            this.userId = userId;
        }
    }

    public static class showShare {
        /**
         * All share fields are Strings, including image, and each is stored as given without
         * checks.
         */
        public final String title;
        public final String text;
        public final String image;
        public final String url;
        public final String videoId;

        public showShare(String title, String text, String image, String url, String videoId) {
            this.title = title;
            this.text = text;
            this.image = image;
            this.url = url;
            this.videoId = videoId;
        }
    }

    public static class signOut {
    }

    /**
     * The coupon picked for a payment: a picture of its card, its type, id, amount and discount.
     */
    public static class transferCoupon {
        /**
         * card is a Bitmap reference held as given; coupAmount is a double while coupDiscount is
         * kept as a String.
         */
        public final Bitmap card;
        public final int coupType;
        public final String crid;
        public final double coupAmount;
        public final String coupDiscount;

        public transferCoupon(Bitmap card, int coupType, String crid, double coupAmount, String coupDiscount) {
            this.card = card;
            this.coupType = coupType;
            this.crid = crid;
            this.coupAmount = coupAmount;
            this.coupDiscount = coupDiscount;
        }
    }

    public static class vpChange {
    }

}
