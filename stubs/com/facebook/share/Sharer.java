package com.facebook.share;

/**
 * Stand-in for the Facebook SDK's sharer type (sign-in and sharing service): the result of a
 * finished share.
 */
public interface Sharer {

    final class Result {
        private final String postId;

        public Result(String postId) {
            this.postId = postId;
        }

        /** The id of the post made, as the share result gave it (may be null). */
        public String getPostId() {
            return postId;
        }

        @Override
        public String toString() {
            return "Sharer.Result{postId=" + postId + "}";
        }
    }
}
