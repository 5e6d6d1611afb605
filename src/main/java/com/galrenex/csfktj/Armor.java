package com.galrenex.csfktj;

public class Armor {
    byte id;
    boolean isBuy;
    boolean isEquip;
    short price;// 价格
    byte defencePercent;// 本身所带来的防御百分比
    short defence;// 完整的防御力
    short addDefence;
    short addPrice;

    void initArmor() {
//        the armor with id 0 starts bought and equipped
        if (this.id == 0) {
            this.isBuy = true;
            this.isEquip = true;
            // The starting armor adds no defence; other ids keep their loaded fields.
            this.defence = 0;
        }
    }
}
