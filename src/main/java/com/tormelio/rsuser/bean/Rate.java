/*
 * Pairs an int score with a list of tag ids; the no-argument constructor leaves score at 0 and tag
 * null.
 */
package com.tormelio.rsuser.bean;

import java.util.List;

public class Rate {
    private int score;
    private List<Integer> tag;

    public void setScore(int score) {
        this.score = score;
    }
    public Rate(){}
    public Rate(int score, List<Integer> tag) {
        this.score = score;
        this.tag = tag;
    }

    public void setTag(List<Integer> tag) {
        this.tag = tag;
    }

    public int getScore() {
        return score;
    }

    public List<Integer> getTag() {
        return tag;
    }
}
