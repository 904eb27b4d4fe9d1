package com.lormezo.college.events;

import com.lormezo.college.result.CourseDetailResult;
import com.lormezo.college.service.FileInfo;

/**
 * Event payloads posted on EventBus; subscribers match on the nested class type, so each class is
 * its own channel.
 */
public class CEvent {
    public static class OrderType {
        public final int type;
        public OrderType(int type) {
            this.type = type;
        }
    }

    public static class SearchCourse {
        public final String keyWord;

        public SearchCourse(String keyWord) {
            this.keyWord = keyWord;
        }
    }
    public static class SearchTeacher {
        public final String keyWord;
        public SearchTeacher(String keyWord) {
            this.keyWord = keyWord;
        }
    }

    public static class CourseDetail {
       public final CourseDetailResult result;

        public CourseDetail(CourseDetailResult result) {
            this.result = result;
        }
    }

    /**
     * Carries no data; receiving it is the whole signal, and CollectionFragment answers it by
     * reloading page 1.
     */
    public static class RefrashComment {
    }

    public static class RefrashTeacher {
       public final String id;
       public final int isSub;

        public RefrashTeacher(String id, int isSub) {
            this.id = id;
            this.isSub = isSub;
        }
    }


    public static class RefrashCollect {
    }

    public static class RefrashInfo {
    }
    public static class UploadVideoCur {
    }
    public static class GetVideoCur {
    }

    /**
     * Passes the FileInfo whose download progress changed so listeners can redraw that item.
     */
    public static class RefrashProgress {
      public final FileInfo fileInfo;
        public RefrashProgress(FileInfo fileInfo) {
            this.fileInfo = fileInfo;
        }
    }

    public static class PaySus {
    }

}
