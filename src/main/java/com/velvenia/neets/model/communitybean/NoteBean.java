/*
 * A community note as received: ids, author, topic, text, an optional video and counters. Only
 * likeCount and liked have setters, so those are the only two values a screen can change locally
 * after a like or unlike. noteVideo stays null when not provided, so check noteType and null
 * before using it.
 */
package com.velvenia.neets.model.communitybean;

/** A note (text, or video when noteType is 2) with its author, topic and likes. */
public class NoteBean {
    private int id;
    private int topicId;
    private String topicName;
    private String userId;
    private String nickName;
    private String avatar;
    private String title;
    private String content;
    private int noteType;
    private NoteVideo noteVideo;
    private int likeCount;
    private int liked;
    private int replyCount;

    public int getId() {
        return id;
    }

    public int getTopicId() {
        return topicId;
    }

    public String getTopicName() {
        return topicName;
    }

    public String getUserId() {
        return userId;
    }

    public String getNickName() {
        return nickName;
    }

    public String getAvatar() {
        return avatar;
    }

    public String getTitle() {
        return title;
    }

    public String getContent() {
        return content;
    }

    public int getNoteType() {
        return noteType;
    }

    public NoteVideo getNoteVideo() {
        return noteVideo;
    }

    public int getLikeCount() {
        return likeCount;
    }

    /**
     * The count and the liked flag are separate fields, so changing one leaves the other alone; a
     * like on a note with likeCount 4 needs both likeCount 5 and liked 1.
     */
    public void setLikeCount(int likeCount) {
        this.likeCount = likeCount;
    }

    /** 1 when the caller liked it. */
    public int getLiked() {
        return liked;
    }

    public void setLiked(int liked) {
        this.liked = liked;
    }

    public int getReplyCount() {
        return replyCount;
    }

    /**
     * Width and height are ints that stay 0 when not provided, so any aspect ratio computed from
     * them must guard against division by zero.
     */
    public static class NoteVideo {
        private String videoUrl;
        private int width;
        private int height;

        public String getVideoUrl() {
            return videoUrl;
        }

        public int getWidth() {
            return width;
        }

        public int getHeight() {
            return height;
        }
    }
}
