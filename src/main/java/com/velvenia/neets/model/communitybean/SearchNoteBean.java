package com.velvenia.neets.model.communitybean;

import java.util.List;

/** A page of notes found by a keyword. */
public class SearchNoteBean {
    private List<ListBean> list;
    private int total;

    public List<ListBean> getList() {
        return list;
    }

    public int getTotal() {
        return total;
    }

    public static class ListBean {
        private int id;
        private int noteType;
        private String content;
        private String nickName;
        private int liked;
        private int likeCount;
        private NoteVideoBean noteVideo;

        public int getId() {
            return id;
        }

        /** 2: a video note. */
        public int getNoteType() {
            return noteType;
        }

        public String getContent() {
            return content;
        }

        public String getNickName() {
            return nickName;
        }

        public int getLiked() {
            return liked;
        }

        public void setLiked(int liked) {
            this.liked = liked;
        }

        public int getLikeCount() {
            return likeCount;
        }

        public void setLikeCount(int likeCount) {
            this.likeCount = likeCount;
        }

        public NoteVideoBean getNoteVideo() {
            return noteVideo;
        }
    }

    public static class NoteVideoBean {
        private String videoUrl;
        private double width;
        private double height;

        public String getVideoUrl() {
            return videoUrl;
        }

        public double getWidth() {
            return width;
        }

        public double getHeight() {
            return height;
        }
    }
}
