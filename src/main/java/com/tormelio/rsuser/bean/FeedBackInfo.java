/*
 * Holds the feedback reasons together with their selection state for a form. setSimpleReson keeps
 * a single reason selected and clears the child choices under every other reason.
 * checkFeedInfoModel decides whether the current selection is complete. A reason of type "radio"
 * needs one of its children picked, and any other reason needs non-blank reasontext.
 */
package com.tormelio.rsuser.bean;

import java.util.List;

/**
 * 用户反馈的原因列表 ticket/reason.
 * type 为 "radio" 的原因要在 children 里再选一项; 其余 (如 id 10000 "其他") 填写 reasontext
 */
public class FeedBackInfo extends BaseBean {
    private List<FeedBackContent> body;

    public List<FeedBackContent> getBody() {
        return body;
    }

    /**
     * 是否已选好反馈信息: 选中了一个原因, 且单选原因选了子项, 文字原因填了内容
     */
    public boolean checkFeedInfoModel() {
        // With no reasons loaded, nothing can be selected.
        if (body == null) {
            return false;
        }
        for (int i = 0; i < body.size(); i++) {
            FeedBackContent content = body.get(i);
            // Only the first checked reason is judged, because the method returns on it. When
            // selection goes through setSimpleReson, that is the single chosen reason.
            if (!content.isCheck()) {
                continue;
            }
            // Comparing from the constant side lets a null type fall through to the text branch
            // instead of throwing.
            if ("radio".equals(content.getType())) {
                List<FeedBackContent.ChildrenEntity> children = content.getChildren();
                if (children != null) {
                    for (int j = 0; j < children.size(); j++) {
                        if (children.get(j).isChidCheck()) {
                            return true;
                        }
                    }
                }
                // A checked radio reason with no children, or with none of its children picked, is
                // incomplete.
                return false;
            }
            String text = content.getReasontext();
            // Whitespace-only text is rejected: "  " trims to an empty string and gives false,
            // while null also gives false.
            return text != null && !text.trim().isEmpty();
        }
        // Reached only when no reason is checked.
        return false;
    }

    /**
     * 单选: 选中 position 这一项, 其余原因及其子项取消选中
     */
    public void setSimpleReson(int position) {
        if (body == null) {
            return;
        }
        for (int i = 0; i < body.size(); i++) {
            FeedBackContent content = body.get(i);
            // A position outside 0..size-1 matches no reason, so every reason ends up unchecked
            // and its children are cleared.
            if (i == position) {
                // The chosen reason's children keep their state, so a child picked earlier under
                // it stays picked.
                content.setIsCheck(true);
            } else {
                content.setIsCheck(false);
                // Clearing the children of the other reasons means no stale child choice is still
                // set when one of them is chosen later.
                List<FeedBackContent.ChildrenEntity> children = content.getChildren();
                if (children != null) {
                    for (int j = 0; j < children.size(); j++) {
                        children.get(j).setIsChidCheck(false);
                    }
                }
            }
        }
    }

    public static class FeedBackContent {
        private int id;
        private String reason;
        private String type;
        private List<ChildrenEntity> children;
        /**
         * isCheck and reasontext are the fields that can change here; checkFeedInfoModel reads
         * them together with type and children.
         */
        private boolean isCheck;
        private String reasontext;

        public int getId() {
            return id;
        }

        public String getReason() {
            return reason;
        }

        public String getType() {
            return type;
        }

        public List<ChildrenEntity> getChildren() {
            return children;
        }

        public boolean isCheck() {
            return isCheck;
        }

        public void setIsCheck(boolean isCheck) {
            this.isCheck = isCheck;
        }

        public String getReasontext() {
            return reasontext;
        }

        public void setReasontext(String reasontext) {
            this.reasontext = reasontext;
        }

        public static class ChildrenEntity {
            private int id;
            private String reason;
            private boolean isChidCheck;

            public int getId() {
                return id;
            }

            public String getReason() {
                return reason;
            }

            public boolean isChidCheck() {
                return isChidCheck;
            }

            public void setIsChidCheck(boolean isChidCheck) {
                this.isChidCheck = isChidCheck;
            }

            @Override
            public String toString() {
                return "ChildrenEntity{" +
                        "id=" + id +
                        ", reason='" + reason + '\'' +
                        ", isChidCheck=" + isChidCheck +
                        '}';
            }
        }

        @Override
        public String toString() {
            return "FeedBackContent{" +
                    "id=" + id +
                    ", reason='" + reason + '\'' +
                    ", type='" + type + '\'' +
                    ", children=" + children +
                    ", isCheck=" + isCheck +
                    ", reasontext='" + reasontext + '\'' +
                    '}';
        }
    }

    @Override
    public String toString() {
        return "FeedBackInfo{" +
                "body=" + body +
                '}';
    }
}
