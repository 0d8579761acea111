/*
 * Immutable pair of a gold amount and a tip index, which DataDaoUtils builds from a question row.
 */
package com.bralazo.draw.guess.by.word.model.db.bean;

/**
 * Level reward of a question in draw_data.db.
 */
public class Reward {

    /**
     * Boxed, but DataDaoUtils fills both fields from getLong, so they are never null when it
     * builds them.
     */
    private Long gold;
    private Long tip_index;

    public Reward(Long gold, Long tip_index) {
        this.gold = gold;
        this.tip_index = tip_index;
    }

    public Long getGold() {
        return gold;
    }

    public Long getTip_index() {
        return tip_index;
    }
}
