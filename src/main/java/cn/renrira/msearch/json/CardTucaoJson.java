/*
 * Data for a tucao card: a title plus a TucaoData holding two lists of CardTucaoJsonDetail, multi
 * and common. Either list, or data itself, reads as null when not set, since no setter exists.
 */
package cn.renrira.msearch.json;

import cn.renrira.msearch.bean.CardTucaoJsonDetail;

import java.util.ArrayList;

/** 吐槽卡片的数据：多图段子 multi 和单图段子 common */
public class CardTucaoJson {

    private String title;
    private TucaoData data;

    public String getTitle() {
        return title;
    }

    public TucaoData getData() {
        return data;
    }

    public static class TucaoData {
        private ArrayList<CardTucaoJsonDetail> multi;
        private ArrayList<CardTucaoJsonDetail> common;

        public ArrayList<CardTucaoJsonDetail> getMulti() {
            return multi;
        }

        public ArrayList<CardTucaoJsonDetail> getCommon() {
            return common;
        }
    }
}
