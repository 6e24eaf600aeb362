/*
 * Read-only holder: a list of DataBean items, each exposing one description string through a
 * getter.
 */
package com.garsanex.dependencieslib.bean;

import java.util.List;

/**
 * 车型选项列表（下拉选择用），每项有一段描述文字。
 */
public class CarType {

    private List<DataBean> data;

    public List<DataBean> getData() {
        return data;
    }

    public static class DataBean {
        private String description;

        public String getDescription() {
            return description;
        }
    }
}
