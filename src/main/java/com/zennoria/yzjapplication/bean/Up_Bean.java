/*
 * Holds the parsed agent level page answer: a code and one DataBean describing the reachable
 * level, the tasks leading to it (list) and its benefits (info). Tasks and benefits are nested
 * beans, so a screen reads getData().getList() and getData().getInfo().
 */
package com.zennoria.yzjapplication.bean;

import java.util.List;

/**
 * agent/levelindex: the level the agent can reach, its tasks (list), the benefits it brings
 * (info) and the total progress.
 */
public class Up_Bean {
    private int code;
    private DataBean data;

    public int getCode() {
        return code;
    }

    public DataBean getData() {
        return data;
    }

    /**
     * total_progress and each task's progress are strings, so a progress bar has to parse them.
     * Nothing here gives list or info an empty default, so callers check them for null before
     * iterating.
     */
    public static class DataBean {
        private String agentarea;
        private String header;
        private String title;
        private String total_progress;
        private List<ListBean> list;
        private List<InfoBean> info;

        public String getAgentarea() {
            return agentarea;
        }

        public String getHeader() {
            return header;
        }

        public String getTitle() {
            return title;
        }

        public String getTotal_progress() {
            return total_progress;
        }

        public List<ListBean> getList() {
            return list;
        }

        public List<InfoBean> getInfo() {
            return info;
        }

        /** One task: type is "fans", "order", "commission" or "price"; status 0 = to do. */
        public static class ListBean {
            /**
             * type is the value compared against the four kinds above; type_name, type_con and
             * progress are passed through unchanged as text.
             */
            private String type;
            private String type_name;
            private String type_con;
            private String progress;
            /**
             * status is the only number in a task and is compared as an int, unlike the string
             * fields around it.
             */
            private int status;

            public String getType() {
                return type;
            }

            public String getType_name() {
                return type_name;
            }

            public String getType_con() {
                return type_con;
            }

            public String getProgress() {
                return progress;
            }

            public int getStatus() {
                return status;
            }
        }

        /** One benefit of the level: a name and its value. */
        public static class InfoBean {
            private String name;
            private String value;

            public String getName() {
                return name;
            }

            public String getValue() {
                return value;
            }
        }
    }
}
