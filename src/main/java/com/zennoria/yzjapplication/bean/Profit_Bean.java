/*
 * Holds an earnings report: data splits into top and count summaries plus one section per income
 * type (tk, line, trader, act, agent_level, other). Every section extends SectionBean for name,
 * total, num and money; line, trader and agent_level add num_text and money_text, while tk, act
 * and other carry an options list instead. The option types of act and other extend
 * TkBean.OptionsBean without change, so code written for that type accepts options of all three
 * sections. All figures are strings as received.
 */
package com.zennoria.yzjapplication.bean;

import java.util.List;

/**
 * extra/profit: the earnings report of one period, one section per income type.
 */
public class Profit_Bean {
    private DataBean data;

    public DataBean getData() {
        return data;
    }

    public static class DataBean {
        /**
         * top and count are plain summaries outside the SectionBean family.
         */
        private TopBean top;
        private CountBean count;
        private TkBean tk;
        private LineBean line;
        private TraderBean trader;
        private ActBean act;
        private AgentLevelBean agent_level;
        private OtherBean other;

        public TopBean getTop() {
            return top;
        }

        public CountBean getCount() {
            return count;
        }

        public TkBean getTk() {
            return tk;
        }

        public LineBean getLine() {
            return line;
        }

        public TraderBean getTrader() {
            return trader;
        }

        public ActBean getAct() {
            return act;
        }

        public AgentLevelBean getAgent_level() {
            return agent_level;
        }

        public OtherBean getOther() {
            return other;
        }

        public static class TopBean {
            /**
             * money, cum_earnings, pick_up and pre_earnings are strings; parse them before summing
             * or comparing.
             */
            private String money;
            private String cum_earnings;
            private String pick_up;
            private String pre_earnings;

            public String getMoney() {
                return money;
            }

            public String getCum_earnings() {
                return cum_earnings;
            }

            public String getPick_up() {
                return pick_up;
            }

            public String getPre_earnings() {
                return pre_earnings;
            }
        }

        public static class CountBean {
            /**
             * day, yes, month and pre_mon are four separate period figures; none is derived from
             * another here.
             */
            private String day;
            private String yes;
            private String month;
            private String pre_mon;

            public String getDay() {
                return day;
            }

            public String getYes() {
                return yes;
            }

            public String getMonth() {
                return month;
            }

            public String getPre_mon() {
                return pre_mon;
            }
        }

        /** A section's name and totals. */
        public static class SectionBean {
            /**
             * Subclasses reach these private fields only through the getters below.
             */
            private String name;
            private String total;
            private String num;
            private String money;

            public String getName() {
                return name;
            }

            public String getTotal() {
                return total;
            }

            public String getNum() {
                return num;
            }

            public String getMoney() {
                return money;
            }
        }

        /**
         * Adds only an options list; unlike LineBean it has no section-level num_text or
         * money_text, since those labels sit on each option.
         */
        public static class TkBean extends SectionBean {
            private List<OptionsBean> options;

            public List<OptionsBean> getOptions() {
                return options;
            }

            /** One option of a section, with its own figures and their labels. */
            public static class OptionsBean {
                private String name;
                private String num;
                private String money;
                /**
                 * val is a string next to num and money; nothing here relates it to them.
                 */
                private String val;
                private String num_text;
                private String money_text;

                public String getName() {
                    return name;
                }

                public String getNum() {
                    return num;
                }

                public String getMoney() {
                    return money;
                }

                public String getVal() {
                    return val;
                }

                public String getNum_text() {
                    return num_text;
                }

                public String getMoney_text() {
                    return money_text;
                }
            }
        }

        /**
         * Adds num_text and money_text at section level; TraderBean and AgentLevelBean extend it
         * unchanged, so all three read alike.
         */
        public static class LineBean extends SectionBean {
            private String num_text;
            private String money_text;

            public String getNum_text() {
                return num_text;
            }

            public String getMoney_text() {
                return money_text;
            }
        }

        /**
         * Adds nothing; trader is read exactly as a LineBean.
         */
        public static class TraderBean extends LineBean {
        }

        public static class AgentLevelBean extends LineBean {
        }

        /**
         * Same shape as TkBean, but its list is typed OptionsBeanX; since OptionsBeanX adds
         * nothing, an act option reads like a tk option.
         */
        public static class ActBean extends SectionBean {
            private List<OptionsBeanX> options;

            public List<OptionsBeanX> getOptions() {
                return options;
            }

            /**
             * Empty subclass of TkBean.OptionsBean; it inherits all six option values.
             */
            public static class OptionsBeanX extends TkBean.OptionsBean {
            }
        }

        /**
         * Same shape as ActBean, with OptionsBeanXX as its option type.
         */
        public static class OtherBean extends SectionBean {
            private List<OptionsBeanXX> options;

            public List<OptionsBeanXX> getOptions() {
                return options;
            }

            /**
             * Adds nothing to TkBean.OptionsBean.
             */
            public static class OptionsBeanXX extends TkBean.OptionsBean {
            }
        }
    }
}
