/*
 * Holds the day's check-in tasks, reached through data.task_list.day. Each DayBean carries its id,
 * gold reward and title, four kind markers, an int status and a finish list of requirement and
 * progress pairs.
 */
package com.zennoria.yzjapplication.bean;

import java.util.List;

/**
 * signin/task: the day's check-in tasks. Of look, invite_reg, share and order_num the one that is
 * not "0" tells the task's kind; status 0 = to do, 1 = reward ready, other = done.
 */
public class SignDataBean {
    private int code;
    private DataBean data;

    public DataBean getData() {
        return data;
    }

    public static class DataBean {
        private TaskListBean task_list;

        public TaskListBean getTask_list() {
            return task_list;
        }

        public static class TaskListBean {
            private List<DayBean> day;

            public List<DayBean> getDay() {
                return day;
            }

            /**
             * The kind markers are strings, so test them with "0".equals(value); a missing key
             * reads null, and calling equals on the literal avoids a NullPointerException.
             */
            public static class DayBean {
                private String id;
                private String gold;
                private String title;
                private String look;
                private String invite_reg;
                private String share;
                private String order_num;
                /**
                 * status is an int, so an absent value reads 0, the same as a task still to do.
                 */
                private int status;
                private List<FinishBean> finish;

                public String getId() {
                    return id;
                }

                public String getGold() {
                    return gold;
                }

                public String getTitle() {
                    return title;
                }

                public String getLook() {
                    return look;
                }

                public String getInvite_reg() {
                    return invite_reg;
                }

                public String getShare() {
                    return share;
                }

                public String getOrder_num() {
                    return order_num;
                }

                public int getStatus() {
                    return status;
                }

                public List<FinishBean> getFinish() {
                    return finish;
                }

                /**
                 * require is a string while finish is a double; for example require "3" with
                 * finish 2.0 needs require parsed before the two can be compared.
                 */
                public static class FinishBean {
                    private String require;
                    /**
                     * Reads 0.0 when absent.
                     */
                    private double finish;

                    public String getRequire() {
                        return require;
                    }

                    public double getFinish() {
                        return finish;
                    }
                }
            }
        }
    }
}
